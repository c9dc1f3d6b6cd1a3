// Stand-in for the LINE Game SDK: the commands its callbacks report.
package com.linecorp.lgcore.enums;

public enum LGCoreCommand {
	CMD_LOGIN(1), CMD_LITMUS(2), CMD_BILLING(3);

	private final int code;

	LGCoreCommand(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
