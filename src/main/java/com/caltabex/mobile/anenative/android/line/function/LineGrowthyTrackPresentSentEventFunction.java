/*
 * Records a Growthy event for a present sent to another user, given the receiver's id, content and
 * tag, and optionally flushes the present-sent queue. The outcome is reported as a
 * "growthyTrackPresentSentEvent" status event. Arguments are all read before tracking, so a bad
 * argument means nothing is recorded.
 */
package com.caltabex.mobile.anenative.android.line.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltabex.mobile.anenative.android.line.LineWrapper;
import com.caltabex.mobile.anenative.android.line.StzLineContext;

public class LineGrowthyTrackPresentSentEventFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {		
		
		try {
			// The receiver id comes first, matching the order trackPresentSentEvent takes.
			String toUserId = args[0].getAsString();
			String content = args[1].getAsString();
			String tag = args[2].getAsString();
			// Arguments are the receiver's mid, content, tag and a flush flag. Only exactly 1
			// flushes the present-sent events.
			int flush = args[3].getAsInt();
			
			Log.d("toz", "[Native] call LineGrowthyTrackPresentSentEventFunction");	
			// Tracked before the optional flush so that a flush flag of 1 includes this event.
			LineWrapper.getLineWrapper(context.getActivity()).trackPresentSentEvent(toUserId, content, tag);
			
			if(flush == 1) LineWrapper.getLineWrapper(context.getActivity()).flushPresentSentEvents();
			
			// Success carries state 1 and "ok" whether or not a flush happened.
			StzLineContext.dispatchLineStatusEvent("growthyTrackPresentSentEvent", true, "success", 1, "ok");
		}
		catch (Exception exception) {
			exception.printStackTrace();
			Log.d("toz", "[ERROR][Native] call ( LineGrowthyTrackPresentSentEventFunction )  , desc [ " + exception.toString() + " ]");
			// A missing argument or wrong type is reported here with state -1.
			StzLineContext.dispatchLineStatusEvent("growthyTrackPresentSentEvent", false, "error", -1, exception.toString());
		}

		return null;
	}
	
}
