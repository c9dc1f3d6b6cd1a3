// Stand-in for the LINE Game SDK: the app's listener for sign-in, Litmus and billing results.
package com.linecorp.lgcore.listener;

import com.linecorp.lgcore.model.LGLoginData;

import org.json.JSONObject;

public interface LGCoreListener {
	void onGameStart(int command, int status, LGLoginData data);

	void onGamePause(int command, int status, JSONObject error, JSONObject result);

	void onGameResume(int command, int status, JSONObject error, JSONObject result);

	void onGameRestart(int command, int status, JSONObject error, JSONObject result);

	void onGameExit(int command, int status, JSONObject error, JSONObject result);

	void onInAppBillingResult(int command, int status, JSONObject error, JSONObject result);

	void onNoticeResult(int command, int status, JSONObject error, JSONObject result);
}
