// Stand-in for the LINE Game SDK: the result of a sign-in.
package com.linecorp.lgcore.model;

import jp.line.android.sdk.model.Profile;

import org.json.JSONObject;

public class LGLoginData {
	private final Profile profile;
	private final String accessToken, verifyToken, authType;
	private final JSONObject appInfo;

	public LGLoginData(Profile profile, String accessToken, String verifyToken, String authType, JSONObject appInfo) {
		this.profile = profile;
		this.accessToken = accessToken;
		this.verifyToken = verifyToken;
		this.authType = authType;
		this.appInfo = appInfo;
	}

	public Profile profile() {
		return profile;
	}

	public String accessToken() {
		return accessToken;
	}

	public String verifyToken() {
		return verifyToken;
	}

	public String authType() {
		return authType;
	}

	public JSONObject appInfo() {
		return appInfo;
	}
}
