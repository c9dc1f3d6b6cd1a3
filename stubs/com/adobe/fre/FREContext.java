// Stand-in for the Adobe AIR runtime: the native side of an extension context.
package com.adobe.fre;

import android.app.Activity;

import air.com.adobe.appentry.AppEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext {
	/** The ActionScript side: every status event dispatched, as {code, level}, in order. */
	public static final List<String[]> statusEvents = new ArrayList<String[]>();

	public Activity getActivity() {
		return AppEntry.running;
	}

	public void dispatchStatusEventAsync(String code, String level) {
		statusEvents.add(new String[] { code, level });
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();
}
