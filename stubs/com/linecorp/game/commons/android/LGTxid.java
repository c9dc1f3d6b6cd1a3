// Stand-in for the LINE Game SDK: transaction ids.
package com.linecorp.game.commons.android;

import java.util.UUID;

public class LGTxid {
	/** A new id each call. */
	public static String get() {
		return UUID.randomUUID().toString();
	}
}
