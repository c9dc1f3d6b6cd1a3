// Stand-in for the LINE Game SDK: keeps the URI the app was launched with.
package com.linecorp.common.android.scc.impl;

import android.content.Context;
import android.net.Uri;

public class SCCLaunchUriManager {
	public static void save(Context context, Uri uri) {
		context.getSharedPreferences("scc", Context.MODE_PRIVATE).edit()
				.putString("launchUri", uri == null ? null : uri.toString()).commit();
	}
}
