// Stand-in for the LINE Game SDK: what the SDK knows of the app and the device.
package com.linecorp.lgcore.model;

public class LGCoreInfoModel {
	private final String appId, phase, countryCode, languageCode;

	public LGCoreInfoModel(String appId, String phase, String countryCode, String languageCode) {
		this.appId = appId;
		this.phase = phase;
		this.countryCode = countryCode;
		this.languageCode = languageCode;
	}

	public String appId() {
		return appId;
	}

	public String phase() {
		return phase;
	}

	public String countryCode() {
		return countryCode;
	}

	public String languageCode() {
		return languageCode;
	}
}
