/*
 * Logs the user out of LINE on request from the AIR side and reports the result as "logout" status
 * events. A logout listener is registered on LineWrapper first, then logout runs on the wrapper
 * for the context's activity.
 */
package com.caltabex.mobile.anenative.android.line.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltabex.mobile.anenative.android.line.LineWrapper;
import com.caltabex.mobile.anenative.android.line.LineWrapperListener;
import com.caltabex.mobile.anenative.android.line.StzLineContext;

public class LineLogOutFunction implements FREFunction {

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {

        try{
            Log.d("toz", "[Native] call LineLogOutFunction");
            LineWrapper.setOnPostLogoutExecuteListener(
                    new LineWrapperListener.OnPostLogoutExecuteListener() {
                        public void onLogOut(int resultState, String resultStateMsg) {
                            // Unlike the login callbacks, these log lines are not gated by the
                            // debug flag and are written on every result.
                            Log.i("toz", "[LineLogout] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg);
                            StzLineContext.dispatchLineStatusEvent("logout", true, "success", resultState, resultStateMsg);
                        }

                        public void onLogOutFail(int resultState, String resultStateMsg) {
                            Log.i("toz", "[LineLogoutFail] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg);
                            StzLineContext.dispatchLineStatusEvent("logout", false, "error", resultState, resultStateMsg);
                        }
                    });

            LineWrapper.getLineWrapper(freContext.getActivity()).logout();

        }catch (Exception ex) {
            ex.printStackTrace();
            Log.d("toz", "[ERROR][Native] call ( LineLogOutFunction )  , desc [ " + ex.toString() + " ]");
            // Exceptions while starting report code -1 with ex.toString(), which includes the
            // exception class name, rather than the localized message the login function sends.
            StzLineContext.dispatchLineStatusEvent("logout" , false, "error", -1, ex.toString());
        }

        return null;
    }

}
