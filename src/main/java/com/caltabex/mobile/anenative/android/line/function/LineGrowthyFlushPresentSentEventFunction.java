/*
 * Flushes the queued Growthy present-sent events through the activity's LineWrapper and reports
 * the outcome as a "growthyFlushPresentSentEvent" status event. The function returns null either
 * way, so callers must listen for that event.
 */
package com.caltabex.mobile.anenative.android.line.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltabex.mobile.anenative.android.line.LineWrapper;
import com.caltabex.mobile.anenative.android.line.StzLineContext;

public class LineGrowthyFlushPresentSentEventFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {		
		
		try {
			Log.d("toz", "[Native] call LineGrowthyFlushPresentSentEventFunction");	
			LineWrapper.getLineWrapper(context.getActivity()).flushPresentSentEvents();
			// Success is sent with state 1 and "ok" as soon as flushPresentSentEvents returns.
			StzLineContext.dispatchLineStatusEvent("growthyFlushPresentSentEvent", true, "success", 1, "ok");
		}
		catch (Exception exception) {
			exception.printStackTrace();
			Log.d("toz", "[ERROR][Native] call ( LineGrowthyFlushPresentSentEventFunction )  , desc [ " + exception.toString() + " ]");
			// An exception from the wrapper lookup or the flush is sent as an "error" event with
			// state -1.
			StzLineContext.dispatchLineStatusEvent("growthyFlushPresentSentEvent", false, "error", -1, exception.toString());
		}

		return null;
	}
	
}
