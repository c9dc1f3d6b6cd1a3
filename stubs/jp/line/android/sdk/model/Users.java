// Stand-in for the LINE Game SDK (LINE SDK model): one page of users with its paging numbers.
package jp.line.android.sdk.model;

import java.util.List;

public class Users {
	public int start;
	public int count;
	public int display;
	public int total;
	public List<User> userList;
}
