// Stand-in for the LINE Game SDK: the device's push id.
package com.linecorp.lgcore;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class LGNpush {
	/** Made once and kept in the app's preferences. */
	public static String getNPushDeviceId() {
		SharedPreferences prefs = LGCore.getInstance().activity.getSharedPreferences("npush", Context.MODE_PRIVATE);
		if (!prefs.contains("deviceId")) {
			prefs.edit().putString("deviceId", UUID.randomUUID().toString()).commit();
		}
		return prefs.getString("deviceId", null);
	}
}
