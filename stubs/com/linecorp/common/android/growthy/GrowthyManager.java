// Stand-in for the LINE Game SDK: Growthy analytics. Tracked events wait in a queue of their kind; a flush hands the
// queue to the analytics service, which here writes each event to android.util.Log (tag "Growthy").
package com.linecorp.common.android.growthy;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GrowthyManager {
	public enum LoginType {
		LINE_LOGIN
	}

	private static GrowthyManager instance;

	private final String user;
	private final Map<String, List<String>> queues = new LinkedHashMap<String, List<String>>();

	private GrowthyManager(String user) {
		this.user = user;
	}

	public static GrowthyManager getInstance(Context context) {
		if (instance == null) {
			instance = new GrowthyManager(null);
		}
		return instance;
	}

	public static GrowthyManager getInstance(Context context, String mid, LoginType loginType) {
		if (instance == null || !mid.equals(instance.user)) {
			instance = new GrowthyManager(mid);
		}
		return instance;
	}

	public static void saveLaunchUri(Context context, Uri uri) {
		context.getSharedPreferences("growthy", Context.MODE_PRIVATE).edit()
				.putString("launchUri", uri == null ? null : uri.toString()).commit();
	}

	public void start() {
		Log.i("Growthy", "start user=" + user);
	}

	public void stop() {
		Log.i("Growthy", "stop user=" + user);
	}

	private void track(String kind, String event) {
		if (!queues.containsKey(kind)) {
			queues.put(kind, new ArrayList<String>());
		}
		queues.get(kind).add(event);
	}

	private void flush(String kind) {
		List<String> events = queues.remove(kind);
		if (events != null) {
			for (String event : events) {
				Log.i("Growthy", "user=" + user + " " + kind + " " + event);
			}
		}
	}

	public void trackSequentialEvent(String name, String value) {
		track("sequential", name + "=" + value);
	}

	public void sendProfile(String json, boolean force) {
		track("profile", json);
		if (force) {
			flush("profile");
		}
	}

	public void trackPresentSentEvent(String toUserId, String content, String tag) {
		track("presentSent", "to=" + toUserId + " " + content + " " + tag);
	}

	public void trackPresentReceivedEventFromUser(String fromUserId, String content, String tag) {
		track("presentReceived", "from=" + fromUserId + " " + content + " " + tag);
	}

	public void trackPresentReceivedEventFromAdmin(String content, String tag) {
		track("presentReceived", "from=admin " + content + " " + tag);
	}

	public void trackCustomEvent(String event, String json) {
		track("custom", event + " " + json);
	}

	public void flushPresentSentEvents() {
		flush("presentSent");
	}

	public void flushPresentReceivedEvents() {
		flush("presentReceived");
	}

	public void flushSequentialEvents() {
		flush("sequential");
	}

	public void flushCustomEvents() {
		flush("custom");
	}

	public void flushAllEvents() {
		for (String kind : new ArrayList<String>(queues.keySet())) {
			flush(kind);
		}
	}
}
