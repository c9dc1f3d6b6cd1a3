/*
 * Groups one callback interface per asynchronous operation. Each interface has a success and a
 * failure method, both carrying an int state and a message. On the success side, login, core info,
 * purchase, profile, friends and game-friends listeners also deliver a result object.
 */
package com.caltabex.mobile.anenative.android.line;

import com.linecorp.lgcore.model.LGCoreInfoModel;
import com.linecorp.lgcore.model.LGLoginData;

import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.Users;

import org.json.JSONObject;

public class LineWrapperListener {
	public interface OnPostLoginExecuteListener {
		public void onLogIn(int state, String msg, LGLoginData loginData);
		
		public void onLogInFail(int state, String msg);
	}
	
	public interface OnPostLogoutExecuteListener {
		public void onLogOut(int state, String msg);
		
		public void onLogOutFail(int state, String msg);
	}
	
	public interface OnPostGetCoreInfoExecuteListener {
		public void onSuccess(int state, String msg, LGCoreInfoModel coreInfo);
		
		public void onFail(int state, String msg);
	}
	
	/**
	 * Purchase details arrive as a raw JSONObject rather than a model type, so field names are not
	 * checked at compile time.
	 */
	public interface OnPostPurchaseExecuteListener {
		public void onSuccess(int state, String msg, JSONObject purchaseInfo);
		
		public void onFail(int state, String msg);
	}
	
	
	public interface OnPostGetMyProfileExecuteListener {
		public void onSuccess(int state, String msg, Profile profile);
		
		public void onFail(int state, String msg);
	}
	
	/**
	 * Friends and game friends both deliver a Users object, so the listener type, not the payload
	 * type, tells the two results apart.
	 */
	public interface OnPostGetMyFriendsExecuteListener {
		public void onSuccess(int state, String msg, Users friends);
		
		public void onFail(int state, String msg);
	}
	
	public interface OnPostGetMyGameFriendsExecuteListener {
		public void onSuccess(int state, String msg, Users gameFriends);
		
		public void onFail(int state, String msg);
	}
	
	/**
	 * The general and check-rooting listeners have identical methods but are distinct types. An
	 * implementation of one cannot be passed where the other is required.
	 */
	public interface OnPostGeneralExecuteListener {
		public void onSuccess(int state, String msg);
		
		public void onFail(int state, String msg);
	}
	
	public interface OnPostCheckRootingExecuteListener {
		public void onSuccess(int state, String msg);
		
		public void onFail(int state, String msg);
	}
	
	
}
