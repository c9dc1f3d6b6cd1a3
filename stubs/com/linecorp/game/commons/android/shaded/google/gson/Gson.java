// Stand-in for the LINE Game SDK: its shaded copy of Gson, handed on to the real com.google.gson.Gson.
package com.linecorp.game.commons.android.shaded.google.gson;

public class Gson {
	private final com.google.gson.Gson gson = new com.google.gson.Gson();

	public <T> T fromJson(String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}
}
