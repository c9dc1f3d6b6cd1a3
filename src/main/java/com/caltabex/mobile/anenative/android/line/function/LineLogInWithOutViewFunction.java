/*
 * Starts a LINE login that shows no view, on a call from the AIR side, and reports the outcome
 * only through status events named "loginWithoutView". The call reads a nick ID and a uid,
 * registers a login listener on LineWrapper, and then runs the login on the wrapper for the
 * context's activity. On success the listener turns the login data into a JSON object. On failure,
 * or on any exception while starting, it sends a failure event with a state code, and call itself
 * always returns null.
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

public class LineLogInWithOutViewFunction implements FREFunction {
    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        try{
            Log.d("toz", "[Native] call LineLogInWithOutViewFunction");
            // Both arguments must be present and readable as strings; a shorter array throws and
            // ends in the catch below, which reports code -1 with the localized message.
            String nickID               = freObjects[0].getAsString();
            String uid                  = freObjects[1].getAsString();

            // The listener is set before loginWithOutView is called, so it is already in place for
            // the result that call reports.
            LineWrapper.setOnPostLoginExecuteListener(
                    new LineWrapperListener.OnPostLoginExecuteListener() {
                        public void onLogIn(int resultState, String resultStateMsg, LGLoginData loginData) {

                            if(Constants.STZ_LINE_DEBUG == 1) {
                                Log.i("toz", "[LineLogin] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg);
                            }
                            JSONObject finalResultObj = new JSONObject();

                            // Seven fields go into one object, four from the profile and three
                            // from the tokens and auth type; if put throws, an error event with
                            // code -1 is sent and the early return skips the success event.
                            try {
                                finalResultObj.put("displayName",       loginData.profile().displayName);
                                finalResultObj.put("mid",               loginData.profile().mid);
                                finalResultObj.put("pictureUrl",        loginData.profile().pictureUrl);
                                finalResultObj.put("statusMessage",     loginData.profile().statusMessage);
                                finalResultObj.put("verifyToken",       loginData.verifyToken());
                                finalResultObj.put("accessToken",       loginData.accessToken());
                                finalResultObj.put("authType",          loginData.authType());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                StzLineContext.dispatchLineStatusEvent("loginWithoutView", false, "error", -1, e.getLocalizedMessage());
                                return;
                            }

                            StzLineContext.dispatchStatusEventAsync("loginWithoutView", true, "success", finalResultObj);
                        }

                        public void onLogInFail(int resultState, String resultStateMsg) {
                            if(Constants.STZ_LINE_DEBUG == 1) {
                                Log.i("toz", "[LineLoginFail] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg);
                            }
                            StzLineContext.dispatchLineStatusEvent("loginWithoutView", false, "fail", resultState, resultStateMsg);
                        }
                    });

            LineWrapper.getLineWrapper(freContext.getActivity()).loginWithOutView(nickID, uid);

        }catch (Exception ex) {
            ex.printStackTrace();
            Log.d("toz", "[ERROR][Native] call ( LineLogInWithOutViewFunction )  , desc [ " + ex.toString() + " ]");
            StzLineContext.dispatchLineStatusEvent("loginWithoutView" , false, "error", -1, ex.getLocalizedMessage());
        }
        return null;
    }
}
