/*
 * Acts as the extension entry point the AIR runtime loads: it creates the context that registers
 * the native functions, and it defines the name constants both sides share. Each constant serves
 * twice: as the key ActionScript calls a function by, and as the code of the status event that
 * carries that function's result back. Renaming one therefore changes both contracts and must be
 * matched in the ActionScript code.
 */
package com.caltabex.mobile.anenative.android.line;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class StzLineExtension implements FREExtension {

	/**
	 * Log tag used by this class and by some handlers.
	 */
	public static final String TAG = "toz";
	
	public static final String LINE_INIT = "initialize";
	public static final String LINE_CHECK_ROOTING = "checkRooting";
	public static final String LINE_GET_CORE_INFO = "getLineCoreInfo";
	public static final String LINE_GET_MY_FRIENDS = "requestMyFriendList";
	public static final String LINE_GET_MY_GAME_FRIENDS = "requestMyGameFriendList";
	public static final String LINE_GET_MY_PROFILE = "requestMyProfile";
	public static final String LINE_LOG_IN = "login";
	public static final String LINE_LOG_IN_WITHOUT_VIEW = "loginWithoutView";
	public static final String LINE_LOG_OUT = "logout";
	public static final String LINE_NELO_LOG = "neloLog";
	public static final String LINE_SEND_MESSAGE = "sendMessage";
	public static final String LINE_PURCHASE = "purchase";
	public static final String LINE_REQUEST_PRODUCT_REQUEST = "requestProductRequest";
	public static final String LINE_SHOW_BOARD = "showBoard";
	public static final String LINE_SHOW_NOTICE = "showNotice";
	
	public static final String GROWTHY_TRACK_CUSTOM = "growthyTrackCustomEvent";
	public static final String GROWTHY_SEND_PROFILE = "growthySendProfileEvent";
	public static final String GROWTHY_TRACK_PRESENT_SENT = "growthyTrackPresentSentEvent";
	public static final String GROWTHY_TRACK_PRESENT_RECEIVED_FROM_USER = "growthyTrackPresentReceivedFromUser";
	public static final String GROWTHY_TRACK_PRESENT_RECEIVED_FROM_ADMIN = "growthyTrackPresentReceivedFromAdmin";
	public static final String GROWTHY_TRACK_SEQUENTIAL = "growthyTrackSequentialEvent";
	public static final String GROWTHY_FLUSH_ALL = "growthyFlushAllEvent";
	public static final String GROWTHY_FLUSH_CUSTOM = "growthyFlushCustomEvent";
	public static final String GROWTHY_FLUSH_PRESENT_RECEIVED = "growthyFlushPresentReceivedEvent";
	public static final String GROWTHY_FLUSH_PRESENT_SENT = "growthyFlushPresentSentEvent";
	public static final String GROWTHY_FLUSH_SEQUENTIAL = "growthyFlushSequentialEvent";
	
	/**
	 * Unlike the others, this function's handler sends no status event back.
	 */
	public static final String LINE_LGCORE_DISABLE_RESUME = "disableLGcoreResume";
	

	@Override
	public FREContext createContext(String arg0) {
		Log.d(TAG,"Line Extension created!!");
		return new StzLineContext();
	}

	@Override
	public void dispose() {
		Log.d(TAG,"Line Extension disposed!!");
	}

	@Override
	public void initialize() {
		Log.d(TAG,"Line Extension initialized!!");
	}

}
