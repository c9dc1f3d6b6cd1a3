/*
 * Records a Growthy sequential event from a name and value string and optionally flushes the
 * sequential queue. The outcome is reported as a "growthyTrackSequentialEvent" status event. All
 * arguments are read before tracking, so a missing or mistyped one records nothing.
 */
package com.caltabex.mobile.anenative.android.line.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltabex.mobile.anenative.android.line.LineWrapper;
import com.caltabex.mobile.anenative.android.line.StzLineContext;

public class LineGrowthyTrackSequentialEventFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {		
		
		try {
			// The value is taken as a string, not a number, and is passed on in that form.
			String seqName = args[0].getAsString();
			String seqValue = args[1].getAsString();
			// Arguments are the sequence name, its value and a flush flag. Only exactly 1 flushes
			// the sequential events.
			int flush = args[2].getAsInt();
			
			Log.d("toz", "[Native] call LineGrowthyTrackSequentialEventFunction");	
			// Tracked first, so a flush flag of 1 sends this event together with any earlier
			// queued ones.
			LineWrapper.getLineWrapper(context.getActivity()).trackSequentialEvent(seqName, seqValue);
			if(flush == 1) LineWrapper.getLineWrapper(context.getActivity()).flushSequentialEvents();
			
			// Success is sent with state 1 and "ok" as soon as the wrapper calls return.
			StzLineContext.dispatchLineStatusEvent("growthyTrackSequentialEvent", true, "success", 1, "ok");
		}
		catch (Exception exception) {
			exception.printStackTrace();
			Log.d("toz", "[ERROR][Native] call ( LineGrowthyTrackSequentialEventFunction )  , desc [ " + exception.toString() + " ]");
			// Any exception becomes an "error" event with state -1 and exception.toString().
			StzLineContext.dispatchLineStatusEvent("growthyTrackSequentialEvent", false, "error", -1, exception.toString());
		}

		return null;
	}
	
}
