// Stand-in for the LINE Game SDK (LINE SDK model): the signed-in user's profile.
package jp.line.android.sdk.model;

public class Profile extends User {
	public String statusMessage;
}
