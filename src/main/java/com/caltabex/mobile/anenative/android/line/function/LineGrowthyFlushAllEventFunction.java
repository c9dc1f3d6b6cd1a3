/*
 * Flushes every queued Growthy event through the activity's LineWrapper and reports the outcome as
 * a "growthyFlushAllEvent" status event. The caller learns the result only from that event, since
 * the function always returns null.
 */
package com.caltabex.mobile.anenative.android.line.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltabex.mobile.anenative.android.line.LineWrapper;
import com.caltabex.mobile.anenative.android.line.StzLineContext;

public class LineGrowthyFlushAllEventFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {		
		
		try {
			Log.d("toz", "[Native] call LineGrowthyFlushAllEventFunction");
			LineWrapper.getLineWrapper(context.getActivity()).flushAllEvents();
			// Success is sent as soon as flushAllEvents returns, with state 1 and message "ok".
			StzLineContext.dispatchLineStatusEvent("growthyFlushAllEvent", true, "success", 1, "ok");
		}
		catch (Exception exception) {
			exception.printStackTrace();
			Log.d("toz", "[ERROR][Native] call ( LineGrowthyFlushAllEventFunction )  , desc [ " + exception.toString() + " ]");
			// Failures carry state -1 and exception.toString() as the message.
			StzLineContext.dispatchLineStatusEvent("growthyFlushAllEvent", false, "error", -1, exception.toString());
		}

		return null;
	}
	
}
