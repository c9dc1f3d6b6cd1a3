// Stand-in for the LINE Game SDK: one Nelo log entry.
package com.linecorp.lgcore.model;

public class LGNeloModel {
	private final String entry;

	private LGNeloModel(String entry) {
		this.entry = entry;
	}

	public static LGNeloModel create(int logLevel, String logMessage, String errorType, String errorCode, String reason) {
		return new LGNeloModel("level=" + logLevel + " message=" + logMessage + " errorType=" + errorType
				+ " errorCode=" + errorCode + " reason=" + reason);
	}

	@Override
	public String toString() {
		return entry;
	}
}
