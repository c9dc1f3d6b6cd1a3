package com.caltabex.mobile.anenative.android.expansion;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Native extension entry point for the expansion files. The AIR runtime calls createContext to get
 * the context that serves the ActionScript call.
 */
public class StzExpansionExtension implements FREExtension {

	public static final String TAG = "toz";

	/** The function name for ActionScript, and the event code of its result. */
	public static final String DO_STZ_UPDATE_EXPANSION = "doStzUpdateExpansion";

	@Override
	public FREContext createContext(String arg0) {
		Log.d(TAG, "Expansion Extension created!!");
		return new StzExpansionContext();
	}

	@Override
	public void dispose() {
		Log.d(TAG, "Expansion Extension disposed!!");
	}

	@Override
	public void initialize() {
		Log.d(TAG, "Expansion Extension initialized!!");
	}
}
