// Stand-in for the LINE Game SDK: the network state.
package com.linecorp.lgcore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.linecorp.lgcore.LGCore;

public class LGNetworkUtil {
	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) LGCore.getInstance().activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
