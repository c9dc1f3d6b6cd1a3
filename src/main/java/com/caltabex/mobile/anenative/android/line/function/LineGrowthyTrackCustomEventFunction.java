package com.caltabex.mobile.anenative.android.line.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltabex.mobile.anenative.android.line.LineWrapper;
import com.caltabex.mobile.anenative.android.line.StzLineContext;

public class LineGrowthyTrackCustomEventFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {		
		
		try {
			String event = args[0].getAsString();
			String json = args[1].getAsString();
			// Arguments are the event name, its JSON and a flush flag. Only a flag of exactly 1
			// flushes the custom events; any other number skips the flush.
			int flush = args[2].getAsInt();
			
			Log.d("toz", "[Native] call LineGrowthyTrackCustomEventFunction");	
			LineWrapper.getLineWrapper(context.getActivity()).trackCustomEvent(event, json);
			
			// Tracking runs first. If the flush then throws, the event is already tracked, yet an
			// error event with -1 is sent.
			if(flush == 1) LineWrapper.getLineWrapper(context.getActivity()).flushCustomEvents();
			
			StzLineContext.dispatchLineStatusEvent("growthyTrackCustomEvent", true, "success", 1, "ok");
		}
		catch (Exception exception) {
			exception.printStackTrace();
			Log.d("toz", "[ERROR][Native] call ( LineGrowthyTrackCustomEventFunction )  , desc [ " + exception.toString() + " ]");
			StzLineContext.dispatchLineStatusEvent("growthyTrackCustomEvent", false, "error", -1, exception.toString());
		}

		return null;
	}
	
}
