// Stand-in for Google's Play expansion downloader library, as this app's fork of it: file names and the texts the
// download screen shows.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class Helpers {
	/** Put before the state message of a full storage. */
	public static String STR_PARAM_STAT = "";

	private static final String[] STATE_STRINGS = { "state_unknown", "state_idle", "state_fetching_url",
			"state_connecting", "state_downloading", "state_completed", "state_paused_network_unavailable",
			"state_paused_by_request", "state_paused_wifi_disabled", "state_paused_wifi_unavailable",
			"state_paused_wifi_disabled", "state_paused_wifi_unavailable", "state_paused_roaming",
			"state_paused_network_setup_failure", "state_paused_sdcard_unavailable", "state_failed_unlicensed",
			"state_failed_fetching_url", "state_failed_sdcard_full", "state_failed_cancelled", "state_failed" };

	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	/** The expansion files lie in <external storage>/Android/obb/<package>. */
	public static String generateSaveFileName(Context c, String fileName) {
		return Environment.getExternalStorageDirectory() + "/Android/obb/" + c.getPackageName() + File.separator + fileName;
	}

	public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
		File file = new File(generateSaveFileName(c, fileName));
		if (file.exists()) {
			if (file.length() == fileSize) {
				return true;
			}
			if (deleteFileOnMismatch) {
				file.delete();
			}
		}
		return false;
	}

	/**
	 * Looks the name up with getIdentifier, which gives 0 when the app has no such string; the
	 * library returns compiled R.string ids.
	 */
	public static int getDownloaderStringResourceIDFromState(Context c, int state) {
		String name = state > 0 && state < STATE_STRINGS.length ? STATE_STRINGS[state] : STATE_STRINGS[0];
		return c.getResources().getIdentifier(name, "string", c.getPackageName());
	}

	/** Bytes a millisecond as kilobytes a second. */
	public static String getSpeedString(float bytesPerMillisecond) {
		return String.format(Locale.US, "%.2f", bytesPerMillisecond * 1000 / 1024);
	}

	/**
	 * Always minutes:seconds, so 3,725,000 ms gives "62:05"; the library switches to hours:minutes
	 * past an hour.
	 */
	public static String getTimeRemaining(long timeRemainingMillis) {
		long seconds = timeRemainingMillis / 1000;
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	public static String getDownloadProgressString(long overallProgress, long overallTotal) {
		return String.format(Locale.US, "%.2fMB / %.2fMB", overallProgress / 1048576f, overallTotal / 1048576f);
	}
}
