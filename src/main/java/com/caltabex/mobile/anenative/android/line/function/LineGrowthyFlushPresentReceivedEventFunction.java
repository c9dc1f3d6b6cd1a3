/*
 * Flushes the queued Growthy present-received events through the activity's LineWrapper and
 * reports the outcome as a "growthyFlushPresentReceivedEvent" status event. ActionScript gets the
 * outcome only from that event, since the function returns null in both cases.
 */
package com.caltabex.mobile.anenative.android.line.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltabex.mobile.anenative.android.line.LineWrapper;
import com.caltabex.mobile.anenative.android.line.StzLineContext;

public class LineGrowthyFlushPresentReceivedEventFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {		
		
		try {
			Log.d("toz", "[Native] call LineGrowthyFlushPresentReceivedEventFunction");	
			LineWrapper.getLineWrapper(context.getActivity()).flushPresentReceivedEvents();
			// Reported as success with state 1 and "ok" once flushPresentReceivedEvents returns
			// without throwing.
			StzLineContext.dispatchLineStatusEvent("growthyFlushPresentReceivedEvent", true, "success", 1, "ok");
		}
		catch (Exception exception) {
			exception.printStackTrace();
			Log.d("toz", "[ERROR][Native] call ( LineGrowthyFlushPresentReceivedEventFunction )  , desc [ " + exception.toString() + " ]");
			// Any exception becomes an "error" event with state -1 and exception.toString().
			StzLineContext.dispatchLineStatusEvent("growthyFlushPresentReceivedEvent", false, "error", -1, exception.toString());
		}

		return null;
	}
	
}
