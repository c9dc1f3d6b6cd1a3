// Stand-in for the LINE Game SDK: the app's listener for profile, friends and messages.
package com.linecorp.lgcore.listener;

import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.Users;

public interface LGChannelAPIListener {
	void onGetMyProfileAsyncComplete(int status, String statusMessage, Profile profile);

	void onGetMyFriendsAsyncComplete(int status, String statusMessage, Users users);

	void onGetMyGameFriendsAsyncComplete(int status, String statusMessage, Users users);

	void onSendMessageAsyncComplete(int status, String statusMessage);
}
