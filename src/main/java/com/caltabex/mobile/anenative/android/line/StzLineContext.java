/*
 * Serves as the native side of an AIR extension context. It hands the runtime a table from
 * ActionScript function names to FREFunction handlers, and gives those handlers static helpers
 * that send results back as status events. Each constructed context stores itself in a static
 * field, and every static dispatch helper sends through that stored context; while none exists,
 * the event is dropped. A handler asks LineWrapper for work, and its listener later calls
 * dispatchLineStatusEvent or one of the dispatch*Async methods. These wrap code, message and data
 * into a {"result":{...}} JSON string and pass it to FREContext.dispatchStatusEventAsync.
 */
package com.caltabex.mobile.anenative.android.line;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.caltabex.mobile.anenative.android.line.function.LineCheckRootingFunction;
import com.caltabex.mobile.anenative.android.line.function.LineDisableLGCoreResumeFunction;
import com.caltabex.mobile.anenative.android.line.function.LineGetCoreInfoFunction;
import com.caltabex.mobile.anenative.android.line.function.LineGetMyFriendsFunction;
import com.caltabex.mobile.anenative.android.line.function.LineGetMyGameFriendsFunction;
import com.caltabex.mobile.anenative.android.line.function.LineGetMyProfileFunction;
import com.caltabex.mobile.anenative.android.line.function.LineGrowthyFlushAllEventFunction;
import com.caltabex.mobile.anenative.android.line.function.LineGrowthyFlushCustomEventFunction;
import com.caltabex.mobile.anenative.android.line.function.LineGrowthyFlushPresentReceivedEventFunction;
import com.caltabex.mobile.anenative.android.line.function.LineGrowthyFlushPresentSentEventFunction;
import com.caltabex.mobile.anenative.android.line.function.LineGrowthyFlushSequentialEventFunction;
import com.caltabex.mobile.anenative.android.line.function.LineGrowthySendProfileEventFunction;
import com.caltabex.mobile.anenative.android.line.function.LineGrowthyTrackCustomEventFunction;
import com.caltabex.mobile.anenative.android.line.function.LineGrowthyTrackPresentRecievedFromAdminEventFunction;
import com.caltabex.mobile.anenative.android.line.function.LineGrowthyTrackPresentRecievedFromUserEventFunction;
import com.caltabex.mobile.anenative.android.line.function.LineGrowthyTrackPresentSentEventFunction;
import com.caltabex.mobile.anenative.android.line.function.LineGrowthyTrackSequentialEventFunction;
import com.caltabex.mobile.anenative.android.line.function.LineInitFunction;
import com.caltabex.mobile.anenative.android.line.function.LineLogInFunction;
import com.caltabex.mobile.anenative.android.line.function.LineLogInWithOutViewFunction;
import com.caltabex.mobile.anenative.android.line.function.LineLogOutFunction;
import com.caltabex.mobile.anenative.android.line.function.LineNeloLogFunction;
import com.caltabex.mobile.anenative.android.line.function.LinePurchaseFunction;
import com.caltabex.mobile.anenative.android.line.function.LineRequestProductFunction;
import com.caltabex.mobile.anenative.android.line.function.LineSendMessageFunction;
import com.caltabex.mobile.anenative.android.line.function.LineShowBoardFunction;
import com.caltabex.mobile.anenative.android.line.function.LineShowNoticeFunction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StzLineContext extends FREContext{
	
	/**
	 * Holds the most recently constructed context. A new one replaces it and dispose leaves it
	 * set, so the static helpers keep sending through it.
	 */
	private static StzLineContext contextInstance = null;

	/**
	 * Registers itself as the shared instance while being built, so the instance is in place
	 * before the runtime can call getFunctions on it.
	 */
	public StzLineContext() {
		super();
		contextInstance = this;
	}

	@Override
	public void dispose() {
		Log.i("toz", "StzLineExtensionContext dispose!!");
	}

	@Override
	public Map<String, FREFunction> getFunctions(){
		Log.i("toz","StzLineExtensionContext.getFunctions");
		
		Map<String, FREFunction> map = new HashMap<String, FREFunction>();
		
		map.put(StzLineExtension.LINE_INIT, new LineInitFunction());
		map.put(StzLineExtension.LINE_CHECK_ROOTING, new LineCheckRootingFunction());
		map.put(StzLineExtension.LINE_GET_CORE_INFO, new LineGetCoreInfoFunction());
		map.put(StzLineExtension.LINE_GET_MY_FRIENDS, new LineGetMyFriendsFunction());
		map.put(StzLineExtension.LINE_GET_MY_GAME_FRIENDS, new LineGetMyGameFriendsFunction());
		map.put(StzLineExtension.LINE_GET_MY_PROFILE, new LineGetMyProfileFunction());
		map.put(StzLineExtension.LINE_LOG_IN, new LineLogInFunction());
		map.put(StzLineExtension.LINE_LOG_IN_WITHOUT_VIEW, new LineLogInWithOutViewFunction());
		map.put(StzLineExtension.LINE_LOG_OUT, new LineLogOutFunction());
		map.put(StzLineExtension.LINE_NELO_LOG, new LineNeloLogFunction());
		map.put(StzLineExtension.LINE_SEND_MESSAGE, new LineSendMessageFunction());
		map.put(StzLineExtension.LINE_PURCHASE, new LinePurchaseFunction());
		map.put(StzLineExtension.LINE_REQUEST_PRODUCT_REQUEST, new LineRequestProductFunction());
		map.put(StzLineExtension.LINE_SHOW_BOARD, new LineShowBoardFunction());
		map.put(StzLineExtension.LINE_SHOW_NOTICE, new LineShowNoticeFunction());
		map.put(StzLineExtension.GROWTHY_TRACK_CUSTOM, new LineGrowthyTrackCustomEventFunction());
		map.put(StzLineExtension.GROWTHY_SEND_PROFILE, new LineGrowthySendProfileEventFunction());
		map.put(StzLineExtension.GROWTHY_TRACK_PRESENT_SENT, new LineGrowthyTrackPresentSentEventFunction());
		map.put(StzLineExtension.GROWTHY_TRACK_PRESENT_RECEIVED_FROM_USER, new LineGrowthyTrackPresentRecievedFromUserEventFunction());
		map.put(StzLineExtension.GROWTHY_TRACK_PRESENT_RECEIVED_FROM_ADMIN, new LineGrowthyTrackPresentRecievedFromAdminEventFunction());
		map.put(StzLineExtension.GROWTHY_TRACK_SEQUENTIAL, new LineGrowthyTrackSequentialEventFunction());
		map.put(StzLineExtension.GROWTHY_FLUSH_ALL, new LineGrowthyFlushAllEventFunction());
		map.put(StzLineExtension.GROWTHY_FLUSH_CUSTOM, new LineGrowthyFlushCustomEventFunction());
		map.put(StzLineExtension.GROWTHY_FLUSH_PRESENT_RECEIVED, new LineGrowthyFlushPresentReceivedEventFunction());
		map.put(StzLineExtension.GROWTHY_FLUSH_PRESENT_SENT, new LineGrowthyFlushPresentSentEventFunction());
		map.put(StzLineExtension.GROWTHY_FLUSH_SEQUENTIAL, new LineGrowthyFlushSequentialEventFunction());
		map.put(StzLineExtension.LINE_LGCORE_DISABLE_RESUME, new LineDisableLGCoreResumeFunction());
		
		return map;
	}
	
	/**
	 * Returns null until the first context is constructed.
	 */
	public static StzLineContext getInstance(){
		return contextInstance;
	}
	
	/**
	 * Wraps the two result fields in a data object and dispatches it. For example,
	 * (LINE_CHECK_ROOTING, false, "error", -1, "boom") sends code checkRooting with
	 * {"result":{"code":0,"msg":"error","data":{"resultState":-1,"resultStateMsg":"boom"}}}. A
	 * null resultStateMsg drops that key, because org.json's put removes a mapping when the value
	 * is null.
	 */
	public static void dispatchLineStatusEvent(String eventName, boolean success, String msg, int resultState, String resultStateMsg) {
		JSONObject data = new JSONObject();
		try {
			data.put("resultState", resultState);
			data.put("resultStateMsg", resultStateMsg);
			
			dispatchStatusEventAsync(eventName, success, msg, data);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	/**
	 * Turns the success flag into code 1 or 0, serializes through toJsonData, and sends the string
	 * as the status event's level with eventName as its code. Failures are only printed, so
	 * callers never see an exception, and with no stored context nothing is sent.
	 */
	public static void dispatchStatusEventAsync(String eventName, boolean success, String msg, JSONObject data) {
		int result_code = 0;
		if(success) {
			result_code = 1;
		} else {
			result_code = 0;
		}
		try {
			String data_str = toJsonData(result_code, msg, data);
			
			// Logs the full payload only when the debug constant is 1.
			if(Constants.STZ_LINE_DEBUG == 1) {
				Log.d("toz", "StzLineContext.dispatchStatusEventAsync, code = " + eventName + " data="+data_str);
			}
			
			if(contextInstance != null) {
				contextInstance.dispatchStatusEventAsync(eventName, data_str);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Follows the same flow as dispatchStatusEventAsync but with a JSONArray as data. Its debug
	 * log carries the same label, so the two are told apart only by payload.
	 */
	public static void dispatchStatusEventJsonArrayAsync(String eventName, boolean success, String msg, JSONArray data) {
		int result_code = 0;
		if(success) {
			result_code = 1;
		} else {
			result_code = 0;
		}
		try {
			String data_str = toJsonArrayData(result_code, msg, data);
			
			if(Constants.STZ_LINE_DEBUG == 1) {
				Log.d("toz", "StzLineContext.dispatchStatusEventAsync, code = " + eventName + " data="+data_str);
			}
			
			if(contextInstance != null) {
				contextInstance.dispatchStatusEventAsync(eventName, data_str);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Nests code, msg and data under a single "result" key; e.g. (1, "success", {"a":2}) gives
	 * {"result":{"code":1,"msg":"success","data":{"a":2}}}. A null message or null data leaves
	 * that key out. Since "result" is added last, an exception inside leaves the returned string
	 * as "{}".
	 */
	public static String toJsonData(int code, String message, JSONObject data) {
		JSONObject ret_json = new JSONObject();
		try {
			JSONObject tmp_json = new JSONObject();
			tmp_json.put("code", code);
			tmp_json.put("msg", message);
			tmp_json.put("data", data);
			
			ret_json.put("result", tmp_json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret_json.toString();
	}
	
	/**
	 * Works as the array counterpart of toJsonData: a null array omits "data", and an empty one
	 * gives "data":[].
	 */
	public static String toJsonArrayData(int code, String message, JSONArray array) {
		JSONObject ret_json = new JSONObject();
		try {
			JSONObject tmp_json = new JSONObject();
			tmp_json.put("code", code);
			tmp_json.put("msg", message);
			tmp_json.put("data", array);
			
			ret_json.put("result", tmp_json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret_json.toString();
	}
}
