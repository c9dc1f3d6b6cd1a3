// Stand-in for the LINE Game SDK: a request for one page of friends.
package com.linecorp.lgcore.model;

public class LGGetFriendsRequestModel {
	public final int start, count;

	private LGGetFriendsRequestModel(int start, int count) {
		this.start = start;
		this.count = count;
	}

	public static LGGetFriendsRequestModel create(int start, int count) {
		return new LGGetFriendsRequestModel(start, count);
	}
}
