/*
 * Records a Growthy event for a present received from an admin, given content and tag from
 * ActionScript, and optionally flushes the present-received queue. The outcome is reported as a
 * "growthyTrackPresentReceivedFromAdmin" status event. All three arguments are read before the
 * wrapper is called, so a bad argument records nothing.
 */
package com.caltabex.mobile.anenative.android.line.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltabex.mobile.anenative.android.line.LineWrapper;
import com.caltabex.mobile.anenative.android.line.StzLineContext;

public class LineGrowthyTrackPresentRecievedFromAdminEventFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {		
		
		try {
			String content = args[0].getAsString();
			String tag = args[1].getAsString();
			// Arguments are content, tag and a flush flag. Only exactly 1 flushes the
			// present-received events.
			int flush = args[2].getAsInt();
			
			Log.d("toz", "[Native] call LineGrowthyTrackPresentRecievedFromAdminEventFunction");	
			// The event is tracked first, and the flush below then sends it along with anything
			// else already queued.
			LineWrapper.getLineWrapper(context.getActivity()).trackPresentReceivedEventFromAdmin(content, tag);
			// A second getLineWrapper call with the same activity is used for the flush.
			if(flush == 1) LineWrapper.getLineWrapper(context.getActivity()).flushPresentReceivedEvents();
			
			// The event name differs from the class name: "Received" is spelled correctly and
			// "Event" is dropped, so listeners must use this string.
			StzLineContext.dispatchLineStatusEvent("growthyTrackPresentReceivedFromAdmin", true, "success", 1, "ok");
		}
		catch (Exception exception) {
			exception.printStackTrace();
			Log.d("toz", "[ERROR][Native] call ( LineGrowthyTrackPresentRecievedFromAdminEventFunction )  , desc [ " + exception.toString() + " ]");
			// Any exception, including a missing argument or wrong type, is sent with state -1 and
			// exception.toString().
			StzLineContext.dispatchLineStatusEvent("growthyTrackPresentReceivedFromAdmin", false, "error", -1, exception.toString());
		}

		return null;
	}
	
}
