/*
 * Bridges an ActionScript call to a LINE profile request and reports the outcome as
 * "requestMyProfile" status events through StzLineContext. It first registers a result listener on
 * LineWrapper. It then starts getMyProfile on the wrapper bound to the current activity, so the
 * listener is in place when the result comes back. On success the listener sends a JSON object. On
 * failure it sends the state code and message.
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

import jp.line.android.sdk.model.Profile;

import org.json.JSONException;
import org.json.JSONObject;

public class LineGetMyProfileFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {		
		
		try {
			Log.d("toz", "[Native] call LineGetMyProfileFunction");
			
            LineWrapper.setOnPostGetMyProfileExecuteListener( new LineWrapperListener.OnPostGetMyProfileExecuteListener(){
				
				@Override
				public void onSuccess(int resultState, String resultStateMsg, Profile profile) {
	                if (Constants.STZ_LINE_DEBUG == 1)
						Log.i("toz", "[LineMyProfile] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg);
				
					// Builds the success payload from the Profile fields and the state code.
					// resultStateMsg is added only when it is non-null, so in that case the key is
					// absent rather than null.
					JSONObject json = new JSONObject();
	                try {
	                	json.put("displayName", profile.displayName);
						json.put("mid", profile.mid);
						json.put("pictureUrl", profile.pictureUrl);
						json.put("statusMessage", profile.statusMessage);
						json.put("resultState", resultState);
						
						if(resultStateMsg!=null) json.put("resultStateMsg", resultStateMsg);
					} catch (JSONException e) {
						// A JSONException turns this success into an "error" event with state -1,
						// and the return skips the success dispatch below.
						e.printStackTrace();
						
						//implementation, if fail case
						StzLineContext.dispatchLineStatusEvent("requestMyProfile", false, "error", -1, e.getLocalizedMessage());
						
						return;
					}
	                // Only success goes out through dispatchStatusEventAsync with a JSON object.
	                // Every failure path here uses dispatchLineStatusEvent with a code and message
	                // instead.
	                StzLineContext.dispatchStatusEventAsync("requestMyProfile", true, "success", json);
				}
				
				@Override
				public void onFail(int resultState, String resultStateMsg) {
	                // Logged unconditionally, unlike onSuccess, which logs only when
	                // STZ_LINE_DEBUG is 1. The SDK's state code and message are forwarded
	                // unchanged as a "fail" event.
	                Log.i("toz", "[LineMyProfile] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg);
	                
	                //implementation, if fail case
	                StzLineContext.dispatchLineStatusEvent("requestMyProfile", false, "fail", resultState, resultStateMsg);
				}						
			} );
			
            // Only starts the request. Success is reported later by the listener, so nothing is
            // dispatched here.
            LineWrapper.getLineWrapper(context.getActivity()).getMyProfile();
		}
		catch (Exception exception) {
			// Exceptions raised while registering the listener or starting the request become an
			// "error" event with state -1 and the localized message.
			exception.printStackTrace();
			Log.d("toz", "[ERROR][Native] call ( LineGetMyProfileFunction )  , desc [ " + exception.toString() + " ]");
			
			//implementation, if fail case
			StzLineContext.dispatchLineStatusEvent("requestMyProfile", false, "error", -1, exception.getLocalizedMessage());
		}

        return null;
    }
    
}
