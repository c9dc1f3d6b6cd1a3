// Stand-in for the push sample's NotiResult: what one push message carries.
package com.linecorp.lgsdktest.domain;

public class NotiResult {
	private String payload;
	private String trackId;
	private String uri;

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public String getTrackId() {
		return trackId;
	}

	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
