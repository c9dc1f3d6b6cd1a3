/*
 * Sends a Growthy profile event built from an ActionScript JSON string and optionally flushes it,
 * then reports the outcome as a "growthySendProfileEvent" status event. Both arguments are read
 * before the wrapper is touched, so a bad argument ends in an error event without any send.
 */
package com.caltabex.mobile.anenative.android.line.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltabex.mobile.anenative.android.line.LineWrapper;
import com.caltabex.mobile.anenative.android.line.StzLineContext;

public class LineGrowthySendProfileEventFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {		
		
		try {
			// Expects the profile JSON in args[0] and an int flag in args[1]. Only exactly 1 means
			// flush now; 0, 2 or -1 all mean false.
			String json = args[0].getAsString();
			boolean bFlushNow = (args[1].getAsInt() == 1 ) ? true : false;
			
			Log.d("toz", "[Native] call LineGrowthySendProfileEventFunction");	
			// The JSON string is passed as received, and this code does not parse it; the flush
			// choice is handed to the wrapper.
			LineWrapper.getLineWrapper(context.getActivity()).growthySendProfileEvent(json, bFlushNow);
			// Success is reported with state 1 and "ok" as soon as the wrapper call returns.
			StzLineContext.dispatchLineStatusEvent("growthySendProfileEvent", true, "success", 1, "ok");
		}
		catch (Exception exception) {
			// Fewer than two arguments, or a flag that is not an int, throws here and is reported
			// as an "error" event with state -1.
			exception.printStackTrace();
			Log.d("toz", "[ERROR][Native] call ( LineGrowthySendProfileEventFunction )  , desc [ " + exception.toString() + " ]");
			StzLineContext.dispatchLineStatusEvent("growthySendProfileEvent", false, "error", -1, exception.toString());
		}

		return null;
	}
	
}
