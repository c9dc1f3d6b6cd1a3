/*
 * Robolectric tests of the app's Android entry points: MainApp's start (clearing notifications,
 * keeping app_param and the launch URI, resetting the badge), routing of activity results to the
 * AIR extension's status events, the flavour MainApps, push messages becoming notifications and
 * badge broadcasts, and GetVersionCode's output. NotificationUtil.APP_PARAM and
 * FREContext.statusEvents are static and outlive a test. So tests compare against a size taken
 * before acting, or read the last broadcast, rather than assuming empty lists.
 */
package com.linecorp.LGANIPANG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.caltabex.mobile.anenative.android.caltabex.util.NotificationUtil;
import com.caltabex.mobile.anenative.android.line.AirCase;
import com.nhn.npush.NPushBaseIntentService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class AppTest extends AirCase {

	@Override
	protected Intent launchIntent() {
		// A notification posted before the start, which MainApp clears.
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(1, new Notification());
		return new Intent(Intent.ACTION_VIEW, Uri.parse("LGANIPANG://?trtype=push&trid=7")).putExtra("app_param", "LGANIPANG://?trid=7");
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Robolectric records every broadcast in order. Tests read badge_count with a default of -1,
	 * so a broadcast without the extra fails instead of passing as 0.
	 */
	private static List<Intent> badges() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
	}

	/**
	 * Delivers the payload to NPushIntentService with the trackId extra, then settles the host
	 * before the caller inspects notifications and broadcasts.
	 */
	private void push(String payload, String trackId) {
		Bundle extras = new Bundle();
		extras.putString("trackId", trackId);
		NPushBaseIntentService.deliverMessage(RuntimeEnvironment.getApplication(), NPushIntentService.class, payload, extras);
		host.settle();
	}

	@Test
	public void mainAppStartClearsNotificationsAndKeepsTheLaunch() {
		assertEquals(0, Shadows.shadowOf(notifications()).size());
		assertEquals("LGANIPANG://?trid=7", NotificationUtil.APP_PARAM);
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("LGANIPANG://?trtype=push&trid=7", context.getSharedPreferences("growthy", Context.MODE_PRIVATE).getString("launchUri", null));
		// The first broadcast after start carries badge count 0.
		assertEquals(0, badges().get(0).getIntExtra("badge_count", -1));
	}

	@Test
	public void onlyTheStoreRequestCodeReachesTheSdk() throws Exception {
		init();
		call("purchase", "gem_10", "Gem", "USD", "desc", "0.99", "img", "r", "a", 0, 1);
		// Taken before the results, so the next event's index is known despite earlier tests'
		// events.
		int before = FREContext.statusEvents.size();
		app.get().onActivityResult(1, Activity.RESULT_OK, new Intent());
		// Request code 1 adds no status event.
		assertEquals(before, FREContext.statusEvents.size());
		app.get().onActivityResult(10001, Activity.RESULT_OK, new Intent());
		// Request code 10001 adds the event at index before. Its second field is JSON, and
		// resultStateMsg reads "store result -1" because Activity.RESULT_OK is -1.
		JSONObject result = new JSONObject(FREContext.statusEvents.get(before)[1]).getJSONObject("result");
		assertTrue(result.getJSONObject("data").getString("resultStateMsg").contains("store result -1"));
	}

	@Test
	public void flavourMainAppsStart() {
		Class<?>[] flavours = { com.caltabex.mobile.anipang2.google.line.dev.MainApp.class,
				com.caltabex.mobile.anipang2.google.line.devstable.MainApp.class,
				com.caltabex.mobile.anipang2.google.line.service.MainApp.class,
				com.caltabex.mobile.anipang2.google.line.stage.MainApp.class };
		for (Class<?> flavour : flavours) {
			// Posted anew for each flavour, so each flavour's own start must clear it.
			notifications().notify(1, new Notification());
			Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("app_param", flavour.getName());
			Robolectric.buildActivity(flavour.asSubclass(Activity.class), intent).setup();
			assertEquals(flavour.getName(), NotificationUtil.APP_PARAM);
			assertEquals(0, Shadows.shadowOf(notifications()).size());
		}
		// Started with no app_param extra, APP_PARAM becomes "" instead of keeping the last
		// flavour's name.
		Robolectric.buildActivity(com.caltabex.mobile.anipang2.google.line.dev.MainApp.class).setup();
		assertEquals("", NotificationUtil.APP_PARAM);
	}

	@Test
	public void aPushMessagePostsANotificationThatOpensMainAppAndRaisesTheBadge() {
		push("A heart arrived", "tr1");
		Notification notification = Shadows.shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("A heart arrived", notification.tickerText.toString());
		// The intent wrapped in the notification's PendingIntent.
		Intent open = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainApp.class.getName(), open.getComponent().getClassName());
		// The trid comes from the trackId extra, "tr1".
		assertEquals("LGANIPANG://?trtype=push&trid=tr1", open.getStringExtra("app_param"));
		// A tap while MainApp runs reaches it as a new intent.
		app.newIntent(open);
		assertEquals("LGANIPANG://?trtype=push&trid=tr1", NotificationUtil.APP_PARAM);
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("LGANIPANG://?trtype=push&trid=tr1", context.getSharedPreferences("growthy", Context.MODE_PRIVATE).getString("launchUri", null));
		// One saved message gives badge 1; the second push gives two notifications and badge 2.
		assertEquals(1, badges().get(badges().size() - 1).getIntExtra("badge_count", -1));

		push("Another", "tr2");
		assertEquals(2, Shadows.shadowOf(notifications()).size());
		assertEquals(2, badges().get(badges().size() - 1).getIntExtra("badge_count", -1));

		// Emptying the saved messages restarts the count, so the third push gives badge 1 rather
		// than 3.
		NPushIntentService.removeAllSavedMessage(RuntimeEnvironment.getApplication());
		push("Third", "tr3");
		assertEquals(1, badges().get(badges().size() - 1).getIntExtra("badge_count", -1));
	}

	@Test
	public void theBadgeStopsAtEleven() {
		for (int i = 0; i < 12; i++) {
			push("message " + i, "t" + i);
		}
		// Twelve pushes leave the badge at 11, not 12.
		assertEquals(11, badges().get(badges().size() - 1).getIntExtra("badge_count", -1));
	}

	@Test
	public void getVersionCodePrintsTheVersion() {
		// Restored in finally, so a throwing main doesn't leave later output in the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			GetVersionCode.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// trim drops the line ending that println adds.
		assertEquals("1.0.0", printed.toString().trim());
	}
}
