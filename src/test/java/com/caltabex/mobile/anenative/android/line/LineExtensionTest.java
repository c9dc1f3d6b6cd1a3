/*
 * Tests the line extension's ActionScript functions end to end through AirCase. Each test launches
 * MainApp, makes calls, and checks the one status event a call answers by its code, msg and
 * data.resultState. Some tests also check the dialogs and log lines the calls leave behind. Static
 * SDK state is reset before each test by AirCase, so every test starts uninitialized and signed
 * out.
 */
package com.caltabex.mobile.anenative.android.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.linecorp.lgcore.LGCore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class LineExtensionTest extends AirCase {

	/**
	 * Collects the messages of one tag in the order they were logged. The log persists for the
	 * whole test, so indexes count from the test's start.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void initializeSucceedsAndTooFewArgumentsIsAnError() throws Exception {
		JSONObject result = init();
		assertEquals(1, result.getInt("code"));
		assertEquals(200, state(result));
		// Giving only two arguments answers state -1, instead of the 200 that a full initialize
		// answers.
		assertEquals(-1, state(one("initialize", "LGANIPANG", "configKey")));
	}

	@Test
	public void sandboxCopiesTheConfigIntoAnExistingLinegameFolderButNeverOverIt() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "linegame");
		one("initialize", "LGANIPANG", "key", 10, "1234", "SANDBOX", "", 0);
		// While the linegame folder is missing, a SANDBOX initialize writes no config, and it does
		// not create the folder either.
		assertFalse(folder.exists());

		folder.mkdirs();
		// Once the folder exists, even an ALPHA initialize writes the config with phase=SANDBOX,
		// and the core info then reports SANDBOX rather than the phase that was passed.
		one("initialize", "LGANIPANG", "key", 10, "1234", "ALPHA", "", 0);
		File config = new File(folder, "LGConfig.properties");
		assertTrue(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8).contains("phase=SANDBOX"));
		assertEquals("SANDBOX", one("getLineCoreInfo").getJSONObject("data").getString("phase"));

		// A config that is already there is left alone: after it is rewritten to ALPHA, a SANDBOX
		// initialize keeps it, and the reported phase stays ALPHA.
		Files.write(config.toPath(), "phase=ALPHA\n".getBytes(StandardCharsets.UTF_8));
		one("initialize", "LGANIPANG", "key", 10, "1234", "SANDBOX", "", 0);
		assertEquals("ALPHA", one("getLineCoreInfo").getJSONObject("data").getString("phase"));
	}

	@Test
	public void coreInfoNeedsInitializeAndCarriesTheOperatorCodes() throws Exception {
		// Before initialize, the core info answers msg fail with state -203.
		JSONObject before = one("getLineCoreInfo");
		assertEquals("fail", before.getString("msg"));
		assertEquals(-203, state(before));

		TelephonyManager tm = (TelephonyManager) app.get().getSystemService(Context.TELEPHONY_SERVICE);
		// The operator "45005" comes back as mcc 450 and mnc 5. languageCode follows the
		// initialize argument, while countryCode is US here.
		Shadows.shadowOf(tm).setNetworkOperator("45005");
		one("initialize", "LGANIPANG", "key", 10, "1234", "REAL", "ko", 0);
		JSONObject data = one("getLineCoreInfo").getJSONObject("data");
		assertEquals("REAL", data.getString("phase"));
		assertEquals("ko", data.getString("languageCode"));
		assertEquals("US", data.getString("countryCode"));
		assertEquals(450, data.getInt("mcc"));
		assertEquals(5, data.getInt("mnc"));
	}

	@Test
	public void loginAndLoginWithoutViewSignInTheAccount() throws Exception {
		init();
		// loginWithoutView fails before any login. After a login, it answers with the same
		// accessToken. With only one argument, it answers state -1.
		JSONObject first = one("loginWithoutView", "nick", "uid");
		assertEquals("fail", first.getString("msg"));

		JSONObject login = one("login", "channel", "device").getJSONObject("data");
		assertEquals("Mina", login.getString("displayName"));
		assertEquals("U4af4980629", login.getString("mid"));
		assertEquals("LINE", login.getString("authType"));
		assertNotNull(login.getString("pictureUrl"));
		assertNotNull(login.getString("statusMessage"));
		assertNotNull(login.getString("verifyToken"));

		JSONObject again = one("loginWithoutView", "nick", "uid").getJSONObject("data");
		assertEquals(login.getString("accessToken"), again.getString("accessToken"));
		assertEquals(-1, state(one("loginWithoutView", "nick")));
	}

	@Test
	public void afterLogoutTheUserCallsAnswerAuthenticationFail() throws Exception {
		login();
		// logout answers code 1 with state 202. After it, every call that needs the account
		// answers -403, and loginWithoutView fails again.
		JSONObject logout = one("logout");
		assertEquals(1, logout.getInt("code"));
		assertEquals(202, state(logout));

		assertEquals(-403, state(one("requestMyProfile")));
		assertEquals(-403, state(one("requestMyFriendList", 0, 10)));
		assertEquals(-403, state(one("requestMyGameFriendList", 0, 10)));
		assertEquals(-403, state(one("sendMessage", "text", "U1b2c3d4e01", "", "", "", "")));
		assertEquals(-403, state(one("neloLog", 3, "message", "a", "b", "c")));
		assertEquals("fail", one("loginWithoutView", "nick", "uid").getString("msg"));
	}

	@Test
	public void profileAndFriendPages() throws Exception {
		login();
		assertEquals("Mina", one("requestMyProfile").getJSONObject("data").getString("displayName"));

		// Asking for start 1 and display 1 returns a single contact out of a total of 3. The game
		// friend list is a separate list of 2, returned in a fixed order.
		JSONObject friends = one("requestMyFriendList", 1, 1).getJSONObject("data");
		assertEquals(1, friends.getInt("start"));
		assertEquals(1, friends.getInt("display"));
		assertEquals(3, friends.getInt("total"));
		assertEquals("Sora", friends.getJSONArray("contacts").getJSONObject(0).getString("displayName"));

		JSONObject gameFriends = one("requestMyGameFriendList", 0, 10).getJSONObject("data");
		assertEquals(2, gameFriends.getInt("total"));
		JSONArray contacts = gameFriends.getJSONArray("contacts");
		assertEquals("Jun", contacts.getJSONObject(0).getString("displayName"));
		assertEquals("Hana", contacts.getJSONObject(1).getString("displayName"));
	}

	@Test
	public void sendMessageGoesOnlyToFriendsAndNeedsJsonMetadata() throws Exception {
		login();
		// Receivers are comma-separated, and metadata has to be JSON. Sending to two friends
		// answers state 200.
		assertEquals(200, state(one("sendMessage", "text", "U1b2c3d4e01,U1b2c3d4e03", "{\"k\":\"v\"}", "", "", "")));

		// When any receiver is not a friend, the answer is code 0 with state 1, and the message
		// names that receiver.
		JSONObject stranger = one("sendMessage", "text", "U1b2c3d4e01,Ustranger", "", "", "", "");
		assertEquals(0, stranger.getInt("code"));
		assertEquals(1, state(stranger));
		assertTrue(stranger.getJSONObject("data").getString("resultStateMsg").contains("Ustranger"));

		assertEquals(-1, state(one("sendMessage", "text", "U1b2c3d4e01", "not json", "", "", "")));
	}

	@Test
	public void neloLogWritesTheEntry() throws Exception {
		login();
		// The assertion pins the whole log line: the order of the fields and which argument lands
		// in each. Changing how neloLog maps its arguments breaks this test.
		assertEquals(200, state(one("neloLog", 3, "message", "type", "code", "reason")));
		assertEquals("level=3 message=code errorType=type errorCode=reason reason=message", logs("Nelo").get(0));
	}

	@Test
	public void checkRootingReportsOnlyARootedDevice() throws Exception {
		init();
		// On an unrooted device checkRooting sends no event at all, so the call returns an empty
		// list.
		assertEquals(0, call("checkRooting").size());

		// Setting Build.TAGS to test-keys makes the device count as rooted. The answer is msg
		// error with state 1, and the message names the tag.
		ReflectionHelpers.setStaticField(Build.class, "TAGS", "test-keys");
		JSONObject rooted = one("checkRooting");
		assertEquals("error", rooted.getString("msg"));
		assertEquals(1, state(rooted));
		assertTrue(rooted.getJSONObject("data").getString("resultStateMsg").contains("test-keys"));
	}

	@Test
	public void productsAnswerTheKnownIdsInTheOrderAsked() throws Exception {
		init();
		// Three ids are asked for and two are answered: the unknown id is dropped, and the rest
		// keep the order they were asked in.
		JSONArray products = one("requestProductRequest", "heart_5,unknown,gem_10").getJSONArray("data");
		assertEquals(2, products.length());
		JSONObject heart = products.getJSONObject(0);
		assertEquals("heart_5", heart.getString("productId"));
		assertEquals("JPY", heart.getString("currency"));
		assertEquals("120", heart.getString("price"));
		assertEquals("¥120", heart.getString("displayPrice"));
		assertEquals("gem_10", products.getJSONObject(1).getString("productId"));
	}

	@Test
	public void purchaseIsUnpaidUnlessTheTestPays() throws Exception {
		init();
		// A full purchase takes ten arguments. With the store unpaid it answers code 0 and a
		// message containing unpaid. An unknown product says unknown product, and four arguments
		// answer state -1.
		JSONObject unpaid = one("purchase", "gem_10", "Gem", "USD", "desc", "0.99", "img", "r", "a", 0, 1);
		assertEquals(0, unpaid.getInt("code"));
		assertTrue(unpaid.getJSONObject("data").getString("resultStateMsg").contains("unpaid"));
		JSONObject unknown = one("purchase", "nothing", "Gem", "USD", "desc", "0.99", "img", "r", "a", 0, 1);
		assertTrue(unknown.getJSONObject("data").getString("resultStateMsg").contains("unknown product"));
		assertEquals(-1, state(one("purchase", "gem_10", "Gem", "USD", "desc")));

		// storePaid is static on LGCore, and AirCase.reset sets it back to false after each test.
		ReflectionHelpers.setStaticField(LGCore.class, "storePaid", true);
		JSONObject paid = one("purchase", "gem_10", "Gem", "USD", "desc", "0.99", "img", "r", "a", 0, 1);
		assertEquals(1, paid.getInt("code"));
		assertEquals("gem_10", paid.getJSONObject("data").getString("productId"));
		assertTrue(paid.getJSONObject("data").getBoolean("consumable"));
	}

	@Test
	public void boardAndNoticeShowADialogAndSendNoEvent() throws Exception {
		init();
		// showBoard and showNotice answer with no event, so the test checks the newest dialog
		// instead.
		assertEquals(0, call("showBoard", "cat", "term1", "Rules").size());
		assertEquals("category cat, term term1", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(0, call("showNotice").size());
		assertEquals("Notice", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void growthyQueuesTrackedEventsUntilTheirFlush() throws Exception {
		login();
		// With 0 as the last argument, each tracked event is queued and answers state 1. Queuing
		// adds no log line beyond the one already there.
		assertEquals(1, state(one("growthyTrackCustomEvent", "tap", "{}", 0)));
		assertEquals(1, state(one("growthyTrackSequentialEvent", "stage", "3", 0)));
		assertEquals(1, state(one("growthyTrackPresentSentEvent", "U1", "heart", "meta", 0)));
		assertEquals(1, state(one("growthyTrackPresentReceivedFromUser", "U2", "gem", "meta", 0)));
		assertEquals(1, state(one("growthyTrackPresentReceivedFromAdmin", "gift", "meta", 0)));
		assertEquals(1, state(one("growthySendProfileEvent", "{\"level\":3}", 0)));
		assertEquals(1, logs("Growthy").size());

		// Each flush writes its queued events. After the four flushes there are 6 lines, and
		// flushAll then adds the profile line at index 6.
		assertEquals(1, state(one("growthyFlushCustomEvent")));
		assertTrue(logs("Growthy").get(1).endsWith("custom tap {}"));
		assertEquals(1, state(one("growthyFlushSequentialEvent")));
		assertEquals(1, state(one("growthyFlushPresentSentEvent")));
		assertEquals(1, state(one("growthyFlushPresentReceivedEvent")));
		assertEquals(6, logs("Growthy").size());
		assertEquals(1, state(one("growthyFlushAllEvent")));
		assertEquals("user=U4af4980629 profile {\"level\":3}", logs("Growthy").get(6));

		// With 1 as the last argument the event is logged at once, one line more than after
		// flushAll.
		one("growthyTrackCustomEvent", "now", "{}", 1);
		assertEquals(8, logs("Growthy").size());
		assertEquals(-1, state(one("growthyTrackCustomEvent", "tap")));
	}

	@Test
	public void disableLGcoreResumeDecidesWhetherMainAppPausesTheSdkAndDestroyEndsIt() throws Exception {
		init();
		// AirCase starts each test with SDK resume disabled, so pausing and resuming MainApp logs
		// nothing for LGCore.
		app.pause().resume();
		assertEquals(0, logs("LGCore").size());

		// Passing 0 turns forwarding on, and pause then resume are logged. Passing 1 turns it off
		// again, so the count stays at 2.
		call("disableLGcoreResume", 0);
		app.pause().resume();
		assertEquals("[pause, resume]", logs("LGCore").toString());

		call("disableLGcoreResume", 1);
		app.pause().resume();
		assertEquals(2, logs("LGCore").size());

		// Destroying MainApp ends the SDK, so the core info answers -203 again, as it does before
		// initialize.
		app.pause().stop().destroy();
		assertEquals(-203, state(one("getLineCoreInfo")));
	}
}
