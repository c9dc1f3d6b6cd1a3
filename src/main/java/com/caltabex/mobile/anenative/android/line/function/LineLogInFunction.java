/*
 * Starts a LINE login from ActionScript with a channel id and a device profile id, and reports the
 * outcome as "login" status events. Both arguments are read first, then a login listener is
 * registered on LineWrapper, then login is called on the wrapper bound to the activity. The result
 * arrives later through the listener. Success sends the profile fields and tokens as a JSON
 * object. Failures send a state code and message, with -1 for local exceptions.
 */
package com.caltabex.mobile.anenative.android.line.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.linecorp.lgcore.model.LGLoginData;
import com.caltabex.mobile.anenative.android.line.Constants;
import com.caltabex.mobile.anenative.android.line.LineWrapper;
import com.caltabex.mobile.anenative.android.line.LineWrapperListener;
import com.caltabex.mobile.anenative.android.line.StzLineContext;

import org.json.JSONException;
import org.json.JSONObject;

public class LineLogInFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        try {
            Log.d("toz", "[Native] call LineLogInFunction");
            
            String channelId = args[0].getAsString();
			String deviceProfileId = args[1].getAsString();

             // Set before login is called, so the callbacks exist when the result comes back.
             LineWrapper.setOnPostLoginExecuteListener( new LineWrapperListener.OnPostLoginExecuteListener(){
	             
            	@Override
	            public void onLogIn( int resultState, String resultStateMsg, LGLoginData loginData ) {
	                if ( Constants.STZ_LINE_DEBUG == 1 )
	                    Log.i( "toz", "[LineLogin] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg );

	                //implementation, if login success
					JSONObject json = new JSONObject();
	                try {
						// Profile values are copied into flat keys. Renaming a key changes the
						// payload the caller receives.
						json.put("displayName", loginData.profile().displayName);
						json.put("mid", loginData.profile().mid);
						json.put("pictureUrl", loginData.profile().pictureUrl);
						json.put("statusMessage", loginData.profile().statusMessage);
						// The verify and access tokens travel in the same payload as the profile
						// fields, together with the auth type.
						json.put("verifyToken", loginData.verifyToken());
						json.put("accessToken", loginData.accessToken());
						json.put("authType", loginData.authType());
					} catch (JSONException e) {
						// A JSONException turns this login into an "error" event with state -1,
						// and the return skips the success dispatch.
						e.printStackTrace();
						//implementation, if login fail
						StzLineContext.dispatchLineStatusEvent("login", false, "error", -1, e.getLocalizedMessage());
						return;
					}
	                // Only success uses dispatchStatusEventAsync with a JSON object. The failure
	                // paths use dispatchLineStatusEvent with a code and message.
	                StzLineContext.dispatchStatusEventAsync("login", true, "success", json);

	            }

	            @Override
	            public void onLogInFail(int resultState, String resultStateMsg) {
	                // Logs only when STZ_LINE_DEBUG is 1. SDK failures are sent as "fail",
	                // distinct from the "error" label used for local exceptions.
	                if ( Constants.STZ_LINE_DEBUG == 1 )
	                    Log.i( "toz", "[LineLoginFail] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg );

	                //implementation, if login fail
	                StzLineContext.dispatchLineStatusEvent("login", false, "fail", resultState, resultStateMsg);
	            }

	        });

             // Only starts the login, so nothing is dispatched here on success.
             LineWrapper.getLineWrapper( context.getActivity()).login( channelId, deviceProfileId );
             
        } catch ( Exception exception ) {
            // A missing argument or wrong type throws before the listener is set. It is reported
            // with state -1 and the localized message.
            exception.printStackTrace();
            Log.d( "toz", "[ERROR][Native] call ( LineLogInFunction )  , desc [ " + exception.toString() + " ]" );
            
            //implementation, if login fail
            StzLineContext.dispatchLineStatusEvent("login", false, "error", -1, exception.getLocalizedMessage());
        }

        return null;
    }

}
