/*
 * Initialises the LINE wrapper from seven ActionScript arguments and reports the outcome as
 * "initialize" status events. It first tries, by reflection, to call getLineAppId on a class named
 * MainApp in the app's own package, and only logs the result. Any failure there is printed and
 * ignored, so initialisation still proceeds. It then reads the arguments, registers a general
 * result listener, and calls init on the wrapper bound to the activity. The listener later
 * dispatches success or error.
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

import java.lang.reflect.Method;

public class LineInitFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try{
            // Builds the class name from the package name, so a package "a.b" looks up
            // "a.b.MainApp". invoke(null) below succeeds only if that method is static and takes
            // no arguments.
            Method getLineAppId = Class.forName(context.getActivity().getApplicationContext().getPackageName() + ".MainApp").getDeclaredMethod("getLineAppId");
            if (getLineAppId != null){
                // The value is only logged. The appId passed to init comes from args[0], not from
                // here.
                String result = getLineAppId.invoke(null).toString();
                Log.i("toz", "-- getLineAppId -- " + result);
            }
        }catch (Exception e){
            // A missing class or method, or a failing invoke, lands here and is only printed, so
            // the init step below still runs.
            e.printStackTrace();
        }
        
        try {
			// Arguments in order: app id, config key, timeout in seconds, GCM project number,
			// phase, language code, debug flag. A timeout of 30 becomes 30000.
			String appId = args[0].getAsString();
			String configKey = args[1].getAsString();
			// passed in seconds, used in milliseconds
			int timeout = args[2].getAsInt() * 1000;
			
			String gcmProjectNumber = args[3].getAsString();
			String phase = args[4].getAsString();
			String langCode = args[5].getAsString();
			// The debug flag is passed to init as given. Logging in this file is gated by
			// Constants.STZ_LINE_DEBUG instead.
			int debugFlag = args[6].getAsInt();
			
			Log.d("toz", "[Native] call LineInitFunction");

            // Registered before init is called so the callbacks are in place when init reports
            // back.
            LineWrapper.setOnPostGeneralExecuteListener( new LineWrapperListener.OnPostGeneralExecuteListener(){

				@Override
				public void onSuccess(int resultState, String resultStateMsg) {
	                if (Constants.STZ_LINE_DEBUG == 1) {
	                	Log.i("toz", "[LineInit] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg);
	                }
	                // The SDK's state code and message are forwarded unchanged. Success and
	                // failure differ only in the flag and the "success" or "error" label.
	                StzLineContext.dispatchLineStatusEvent("initialize", true, "success", resultState, resultStateMsg);
				}

				@Override
				public void onFail(int resultState, String resultStateMsg) {
	                if (Constants.STZ_LINE_DEBUG == 1) {
						Log.i("toz", "[LineInit] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg);
	                }
					// The state code here comes from the wrapper, unlike the -1 used for local
					// exceptions below.
					StzLineContext.dispatchLineStatusEvent("initialize", false, "error", resultState, resultStateMsg);
				}

			});

            // init takes the timeout before the config key, unlike the argument order, so keep the
            // two lists matched by name.
            LineWrapper.getLineWrapper(context.getActivity()).init(appId,
            													   timeout,
            													   configKey,
            													   gcmProjectNumber,
            													   phase,
            													   langCode,
            													   debugFlag
        	);
		}
		catch (Exception exception) {
			// Argument problems, such as fewer than seven args or a wrong type, are caught here
			// before init runs, and are reported with state -1.
			exception.printStackTrace();
			Log.d("toz", "[ERROR][Native] call ( LineInitFunction )  , desc [ " + exception.toString() + " ]");
			StzLineContext.dispatchLineStatusEvent("initialize", false, "error", -1, exception.toString());
		}

        return null;
    }
}
