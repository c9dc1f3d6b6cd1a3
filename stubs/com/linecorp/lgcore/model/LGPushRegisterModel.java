// Stand-in for the LINE Game SDK: the push device id to register.
package com.linecorp.lgcore.model;

public class LGPushRegisterModel {
	public final String deviceId;

	private LGPushRegisterModel(String deviceId) {
		this.deviceId = deviceId;
	}

	public static LGPushRegisterModel create(String deviceId) {
		return new LGPushRegisterModel(deviceId);
	}
}
