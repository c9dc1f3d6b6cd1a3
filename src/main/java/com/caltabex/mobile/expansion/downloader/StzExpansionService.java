package com.caltabex.mobile.expansion.downloader;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * The app's download service for the expansion files. Each download state goes to
 * StzExpansionActivity, which ends the update on the final ones.
 */
public class StzExpansionService extends DownloaderService {
	/**
	 * The Google Play licence key, set from the extension call before the service starts.
	 */
	public static String BASE64_PUBLIC_KEY = "";

	@Override
	public String getPublicKey() {
		return BASE64_PUBLIC_KEY;
	}

	@Override
	protected void onDownloadStateChanged(int newState) {
		StzExpansionActivity.setNotificationState(this, newState);
	}
}
