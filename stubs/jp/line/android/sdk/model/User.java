// Stand-in for the LINE Game SDK (LINE SDK model): a LINE user.
package jp.line.android.sdk.model;

public class User {
	public String mid;
	public String displayName;
	public String pictureUrl;
}
