package com.caltabex.mobile.anenative.android.expansion;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.caltabex.mobile.anenative.android.expansion.function.DoStzUpdateExpansionFunction;
import com.caltabex.mobile.anenative.android.line.StzLineContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Context for the expansion extension. As in StzLineContext, the newest instance is kept in a static
 * so the expansion activity can send its result back to ActionScript.
 */
public class StzExpansionContext extends FREContext {

	private static StzExpansionContext contextInstance = null;

	public StzExpansionContext() {
		super();
		contextInstance = this;
	}

	@Override
	public void dispose() {
		Log.i("toz", "StzExpansionContext dispose!!");
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> map = new HashMap<String, FREFunction>();
		map.put(StzExpansionExtension.DO_STZ_UPDATE_EXPANSION, new DoStzUpdateExpansionFunction());
		return map;
	}

	/**
	 * Sends the same envelope as StzLineContext.dispatchLineStatusEvent: the data object holds only
	 * resultState and resultStateMsg.
	 */
	public static void dispatchExpansionStatusEvent(String eventName, boolean success, String msg, int resultState, String resultStateMsg) {
		try {
			JSONObject data = new JSONObject();
			data.put("resultState", resultState);
			data.put("resultStateMsg", resultStateMsg);

			// With no context yet, the event is dropped.
			if (contextInstance != null) {
				contextInstance.dispatchStatusEventAsync(eventName, StzLineContext.toJsonData(success ? 1 : 0, msg, data));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
