// Stand-in for the LINE Game SDK (LGCore) and the services behind it: LINE sign-in, friends and
// messages, the billing store, Nelo logging, Litmus and the board and notice pages. It answers from
// what it is given and from the account, friends and products in linegame.json.
package com.linecorp.lgcore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.linecorp.lgcore.api.LGCoreAPI;
import com.linecorp.lgcore.enums.LGCoreCommand;
import com.linecorp.lgcore.enums.LGCoreStatus;
import com.linecorp.lgcore.listener.LGChannelAPIListener;
import com.linecorp.lgcore.listener.LGCoreListener;
import com.linecorp.lgcore.model.LGCoreInfoModel;
import com.linecorp.lgcore.model.LGGetFriendsRequestModel;
import com.linecorp.lgcore.model.LGInAppBillingModel;
import com.linecorp.lgcore.model.LGLanBoardModel;
import com.linecorp.lgcore.model.LGLoginData;
import com.linecorp.lgcore.model.LGNeloModel;
import com.linecorp.lgcore.model.LGProductInfoModel;
import com.linecorp.lgcore.model.LGPushRegisterModel;
import com.linecorp.lgcore.model.LGSendMessageModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Scanner;
import java.util.UUID;

import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.User;
import jp.line.android.sdk.model.Users;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LGCore implements LGCoreAPI {
	private static final String TAG = "LGCore";
	private static final int SUCCESS = LGCoreStatus.STAT_SUCCESS.getCode();
	private static final int FAIL = LGCoreStatus.STAT_FAIL.getCode();

	private static LGCore instance;
	/** The store answers unpaid; nothing but a test sets this. */
	private static boolean storePaid = false;

	public final Activity activity;
	private final String appId;
	private final LGCoreListener listener;
	private final JSONObject data;
	private String languageCode;

	public LGCore(Activity activity, String appId, LGCoreListener listener) {
		this.activity = activity;
		this.appId = appId;
		this.listener = listener;
		InputStream in = LGCore.class.getResourceAsStream("/linegame.json");
		try {
			data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} catch (JSONException e) {
			throw new IllegalStateException("linegame.json", e);
		}
		instance = this;
	}

	public static LGCore getInstance() {
		return instance;
	}

	/** The phase is REAL unless linegame/LGConfig.properties on external storage names another. */
	public LGCoreInfoModel getLGCoreInfo() {
		String phase = "REAL";
		File config = new File(Environment.getExternalStorageDirectory(), "linegame/LGConfig.properties");
		if (config.exists()) {
			Properties properties = new Properties();
			try (InputStream in = new FileInputStream(config)) {
				properties.load(in);
				phase = properties.getProperty("phase", phase);
			} catch (Exception e) {
				Log.e(TAG, "can't read " + config, e);
			}
		}
		Locale locale = Locale.getDefault();
		return new LGCoreInfoModel(appId, phase, locale.getCountry(), languageCode != null ? languageCode : locale.getLanguage());
	}

	@Override
	public void setLANLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	@Override
	public void pause(Activity activity, boolean finishing) {
		Log.i(TAG, "pause");
	}

	@Override
	public void resume(Activity activity) {
		Log.i(TAG, "resume");
	}

	@Override
	public void dispose() {
		if (instance == this) {
			instance = null;
		}
	}

	private SharedPreferences auth() {
		return activity.getSharedPreferences("lgcore_auth", Context.MODE_PRIVATE);
	}

	private static JSONObject error(String message) {
		JSONObject error = new JSONObject();
		try {
			error.put("message", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return error;
	}

	private void signIn(String accessToken) {
		try {
			auth().edit().putString("accessToken", accessToken).commit();
			JSONObject appInfo = new JSONObject().put("appId", appId);
			LGLoginData login = new LGLoginData(profile(), accessToken, UUID.randomUUID().toString(), "LINE", appInfo);
			listener.onGameStart(LGCoreCommand.CMD_LOGIN.getCode(), SUCCESS, login);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void login(Activity activity) {
		signIn(UUID.randomUUID().toString());
	}

	@Override
	public void loginWithoutView(Activity activity, boolean silent) {
		String accessToken = auth().getString("accessToken", null);
		if (accessToken == null) {
			listener.onGameExit(LGCoreCommand.CMD_LOGIN.getCode(), FAIL, error("no saved login"), null);
		} else {
			signIn(accessToken);
		}
	}

	@Override
	public void deleteAuthInfo(boolean all) {
		auth().edit().clear().commit();
	}

	private Profile profile() throws JSONException {
		JSONObject account = data.getJSONObject("account");
		Profile profile = new Profile();
		profile.mid = account.getString("mid");
		profile.displayName = account.getString("displayName");
		profile.pictureUrl = account.getString("pictureUrl");
		profile.statusMessage = account.getString("statusMessage");
		return profile;
	}

	@Override
	public void getMyProfile(LGChannelAPIListener listener) {
		try {
			listener.onGetMyProfileAsyncComplete(SUCCESS, "success", profile());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private List<User> friends(boolean gameOnly) {
		List<User> friends = new ArrayList<User>();
		try {
			JSONArray all = data.getJSONArray("friends");
			for (int i = 0; i < all.length(); i++) {
				JSONObject friend = all.getJSONObject(i);
				if (!gameOnly || friend.getBoolean("game")) {
					User user = new User();
					user.mid = friend.getString("mid");
					user.displayName = friend.getString("displayName");
					user.pictureUrl = friend.getString("pictureUrl");
					friends.add(user);
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return friends;
	}

	/** The page from model.start (0 is the first friend), at most model.count long. */
	private static Users page(List<User> friends, LGGetFriendsRequestModel model) {
		Users users = new Users();
		users.start = model.start;
		users.count = model.count;
		users.total = friends.size();
		int from = Math.min(Math.max(model.start, 0), friends.size());
		int to = Math.max(from, Math.min(from + model.count, friends.size()));
		users.userList = new ArrayList<User>(friends.subList(from, to));
		users.display = users.userList.size();
		return users;
	}

	@Override
	public void getMyFriends(LGGetFriendsRequestModel model, LGChannelAPIListener listener) {
		listener.onGetMyFriendsAsyncComplete(SUCCESS, "success", page(friends(false), model));
	}

	@Override
	public void getMyGameFriends(LGGetFriendsRequestModel model, LGChannelAPIListener listener) {
		listener.onGetMyGameFriendsAsyncComplete(SUCCESS, "success", page(friends(true), model));
	}

	@Override
	public void sendMessage(LGSendMessageModel model, LGChannelAPIListener listener) {
		List<String> mids = new ArrayList<String>();
		for (User friend : friends(false)) {
			mids.add(friend.mid);
		}
		for (String recipient : model.recipients) {
			if (!mids.contains(recipient)) {
				listener.onSendMessageAsyncComplete(FAIL, "not a friend: " + recipient);
				return;
			}
		}
		Log.i(TAG, "message " + model.contentType + " " + model.metadata + " to " + model.recipients);
		listener.onSendMessageAsyncComplete(SUCCESS, "success");
	}

	@Override
	public void sendNeloLogWithLogLevel(LGNeloModel model) {
		Log.i("Nelo", model.toString());
	}

	/** Litmus: an su binary or a build signed with test keys marks the device as rooted. */
	@Override
	public void detectRootingAndGameCheating() {
		String found = null;
		for (String path : new String[] { "/system/bin/su", "/system/xbin/su" }) {
			if (new File(path).exists()) {
				found = path;
			}
		}
		if (found == null && Build.TAGS != null && Build.TAGS.contains("test-keys")) {
			found = "test-keys";
		}
		if (found != null) {
			listener.onGameExit(LGCoreCommand.CMD_LITMUS.getCode(), FAIL, error("rooted device: " + found), null);
		} else {
			listener.onGamePause(LGCoreCommand.CMD_LITMUS.getCode(), SUCCESS, new JSONObject(), error("clean device"));
		}
	}

	@Override
	public void setClientInfoToPush(LGPushRegisterModel model) {
		Log.i(TAG, "push device registered: " + model.deviceId);
	}

	private JSONObject product(String productId) throws JSONException {
		JSONArray products = data.getJSONArray("products");
		for (int i = 0; i < products.length(); i++) {
			if (products.getJSONObject(i).getString("productId").equals(productId)) {
				return products.getJSONObject(i);
			}
		}
		return null;
	}

	@Override
	public List<LGProductInfoModel> getProductsInfo(ArrayList<String> productIds) {
		List<LGProductInfoModel> result = new ArrayList<LGProductInfoModel>();
		try {
			for (String productId : productIds) {
				JSONObject product = product(productId);
				if (product != null) {
					String currency = product.getString("currency");
					String symbol = Currency.getInstance(currency).getSymbol(Locale.US);
					result.add(new LGProductInfoModel(productId, currency, symbol + product.getString("price"), product.getString("price")));
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return result;
	}

	@Override
	public void doInAppPurchase(LGInAppBillingModel model) {
		int command = LGCoreCommand.CMD_BILLING.getCode();
		try {
			if (product(model.productId) == null) {
				listener.onInAppBillingResult(command, FAIL, error("unknown product: " + model.productId), null);
			} else if (!storePaid) {
				listener.onInAppBillingResult(command, FAIL, error("unpaid: " + model.productId), null);
			} else {
				JSONObject result = new JSONObject().put("txid", model.txid).put("productId", model.productId)
						.put("price", model.price).put("currency", model.currency).put("consumable", model.consumable);
				listener.onInAppBillingResult(command, SUCCESS, new JSONObject(), result);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void sendBillingResult(int requestCode, int resultCode, Intent data) {
		listener.onInAppBillingResult(LGCoreCommand.CMD_BILLING.getCode(), FAIL, error("unpaid: store result " + resultCode), null);
	}

	@Override
	public void showBoardWithTermId(LGLanBoardModel model) {
		new AlertDialog.Builder(activity).setTitle("Board: " + model.title)
				.setMessage("category " + model.category + ", term " + model.termId).setPositiveButton("OK", null).show();
	}

	@Override
	public void showNotice(boolean networkConnected) {
		new AlertDialog.Builder(activity).setTitle("Notice")
				.setMessage(networkConnected ? "network connected" : "network not connected").setPositiveButton("OK", null).show();
	}
}
