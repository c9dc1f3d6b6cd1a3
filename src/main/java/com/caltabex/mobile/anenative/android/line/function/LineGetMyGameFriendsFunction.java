/*
 * Fetches a page of the user's game friends through LineWrapper and reports it as a
 * requestMyGameFriendList status event. Control runs from argument parsing to listener setup to
 * the wrapper call. The listener later flattens Users into a JSON object holding the paging fields
 * and a contacts array, or sends a failure through dispatchLineStatusEvent.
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

public class LineGetMyGameFriendsFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			Log.d("toz","[Native] call LineGetMyGameFriendsFunction");

			// The arguments are the start and the count of the page, passed straight to
			// getMyGameFriends. A bad argument throws here and is sent as error -1.
			int start = args[0].getAsInt();
			int count = args[1].getAsInt();

			// Set before getMyGameFriends is called, so the listener exists when results come
			// back.
			LineWrapper.setOnPostGetMyGameFriendsExecuteListener(new LineWrapperListener.OnPostGetMyGameFriendsExecuteListener() {
				@Override
				public void onSuccess(int resultState, String resultStateMsg, Users users) {
					if( Constants.STZ_LINE_DEBUG == 1 ) {
						Log.i("toz", "[LineMyGameFriends] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg);
					}

					JSONObject value = new JSONObject();

					JSONArray contacts = new JSONArray();

					try {
						// Copies the paging fields as they are; contacts hold mid, pictureUrl and
						// displayName per user, so a page of three users gives three contact
						// objects in list order.
						value.put("count", users.count);
						value.put("display", users.display);
						value.put("start", users.start);
						value.put("total", users.total);

						// With a null list, the contacts array is still added, empty.
						if(users.userList != null){
							for(int i = 0; i < users.userList.size(); i++){
								User user = users.userList.get(i);
								JSONObject contactObject = new JSONObject();

								contactObject.put("mid", user.mid);
								contactObject.put("pictureUrl", user.pictureUrl);
								contactObject.put("displayName", user.displayName);

								contacts.put(contactObject);
							}
						}
						value.put("contacts", contacts);

					} catch (JSONException e) {
						e.printStackTrace();
						// resultState -1 marks a local JSON failure, distinct from the states the
						// wrapper passes to onFail.
						StzLineContext.dispatchLineStatusEvent(StzLineExtension.LINE_GET_MY_GAME_FRIENDS, false, "error", -1, e.getLocalizedMessage());
						// The return keeps the success dispatch below from also running.
						return;
					}

					StzLineContext.dispatchStatusEventAsync(StzLineExtension.LINE_GET_MY_GAME_FRIENDS, true, "success",value);
				}

				@Override
				public void onFail(int resultState, String resultStateMsg) {
					Log.i("toz", "[LineMyGameFriends] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg);

					// Wrapper failures go out with the message "fail" and the wrapper's own state
					// and text.
					StzLineContext.dispatchLineStatusEvent(StzLineExtension.LINE_GET_MY_GAME_FRIENDS, false, "fail", resultState,resultStateMsg);
				}
			});

			LineWrapper.getLineWrapper(context.getActivity()).getMyGameFriends(start, count);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("toz","[ERROR][Native] call ( LineGetMyGameFriendsFunction )  , desc [ " + e.toString()  + " ]");

			StzLineContext.dispatchLineStatusEvent(StzLineExtension.LINE_GET_MY_GAME_FRIENDS, false, "error", -1, e.getLocalizedMessage());
		}

		return null;
	}

}
