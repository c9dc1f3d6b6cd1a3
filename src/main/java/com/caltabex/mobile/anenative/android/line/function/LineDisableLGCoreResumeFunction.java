/*
 * Passes args[0], read as an int flag, to LineWrapper.doDisableLGCoreResume and returns null. No
 * status event is sent on any path, so a missing or non-numeric argument is only logged and
 * ActionScript is not told.
 */
package com.caltabex.mobile.anenative.android.line.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltabex.mobile.anenative.android.line.LineWrapper;
import com.caltabex.mobile.anenative.android.line.StzLineExtension;

public class LineDisableLGCoreResumeFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			int isDisable = args[0].getAsInt();
		
			Log.d(StzLineExtension.TAG, "[Native] call LineDisableLGCoreResumeFunction");
			LineWrapper.doDisableLGCoreResume(isDisable);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(StzLineExtension.TAG,"[ERROR][Native] call ( LineDisableLGCoreResumeFunction )  , desc [ " + e.toString()  + " ]");
		}
		
		return null;
	}

}
