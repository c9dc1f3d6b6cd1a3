/*
 * Fetches a page of the user's friends through LineWrapper and returns it to ActionScript as a
 * requestMyFriendList status event. The listener copies the Users paging fields, and each User's
 * mid, pictureUrl and displayName, into JSON. A JSON error, a wrapper failure or an exception
 * instead sends a failure event on the same code.
 */
package com.caltabex.mobile.anenative.android.line.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltabex.mobile.anenative.android.line.Constants;
import com.caltabex.mobile.anenative.android.line.LineWrapper;
import com.caltabex.mobile.anenative.android.line.LineWrapperListener;
import com.caltabex.mobile.anenative.android.line.StzLineContext;
import com.caltabex.mobile.anenative.android.line.StzLineExtension;

import jp.line.android.sdk.model.User;
import jp.line.android.sdk.model.Users;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineGetMyFriendsFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			Log.d("toz","[Native] call LineGetMyFriendsFunction");

			// args[0] is the start and args[1] the count of the page, both passed to getMyFriends
			// unchanged. A missing argument throws before the listener is set and is reported as
			// error -1.
			int start = args[0].getAsInt();
			int count = args[1].getAsInt();

			LineWrapper.setOnPostGetMyFriendsExecuteListener(new LineWrapperListener.OnPostGetMyFriendsExecuteListener() {
				@Override
				public void onSuccess(int resultState, String resultStateMsg, Users users) {
					if( Constants.STZ_LINE_DEBUG == 1 ) {
						Log.i("toz", "[LineMyFriends] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg);
					}

					// Result shape is
					// {"count","display","start","total","contacts":[{mid,pictureUrl,displayName},...]};
					// for example, two users returned give a contacts array of two objects in list
					// order.
					JSONObject value = new JSONObject();

					JSONArray contacts = new JSONArray();

					try {
						value.put("count", users.count);
						value.put("display", users.display);
						value.put("start", users.start);
						value.put("total", users.total);

						// A null userList still yields "contacts":[], so the key is present on
						// every successful result.
						if(users.userList != null){
							for(int i = 0; i < users.userList.size(); i++){
								User user = users.userList.get(i);
								JSONObject contactObject = new JSONObject();

								contactObject.put("mid", user.mid);
								contactObject.put("pictureUrl", user.pictureUrl);
								// A null field is left out of that contact object, because
								// org.json's put removes keys with null values.
								contactObject.put("displayName", user.displayName);

								contacts.put(contactObject);
							}
						}
						value.put("contacts", contacts);

					} catch (JSONException e) {
						e.printStackTrace();
						StzLineContext.dispatchLineStatusEvent(StzLineExtension.LINE_GET_MY_FRIENDS, false, "error", -1, e.getLocalizedMessage());
						// Stops here so no success event follows the error.
						return;
					}

					StzLineContext.dispatchStatusEventAsync(StzLineExtension.LINE_GET_MY_FRIENDS, true, "success",value);
				}

				@Override
				public void onFail(int resultState, String resultStateMsg) {
					// Logs whatever the debug flag; failures use the message "fail".
					Log.i("toz", "[LineMyFriends] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg);

					StzLineContext.dispatchLineStatusEvent(StzLineExtension.LINE_GET_MY_FRIENDS, false, "fail", resultState,resultStateMsg);
				}
			});

			LineWrapper.getLineWrapper(context.getActivity()).getMyFriends(start, count);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("toz","[ERROR][Native] call ( LineGetMyFriendsFunction )  , desc [ " + e.toString()  + " ]");

			// Sends with the message "error", which tells it apart from wrapper failures reported
			// as "fail".
			StzLineContext.dispatchLineStatusEvent(StzLineExtension.LINE_GET_MY_FRIENDS, false, "error", -1, e.getLocalizedMessage());
		}

		return null;
	}

}
