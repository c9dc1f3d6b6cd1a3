package com.caltabex.mobile.anenative.android.line.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltabex.mobile.anenative.android.line.LineWrapper;
import com.caltabex.mobile.anenative.android.line.LineWrapperListener;
import com.caltabex.mobile.anenative.android.line.StzLineContext;

public class LineNeloLogFunction implements FREFunction {

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {

        try{

            // Five arguments in fixed order: an int priority, then the reason, error type, log
            // message and error code. A non-int first argument or a shorter array throws and is
            // reported as a "neloLog" error with code -1.
            int priority                = freObjects[0].getAsInt();
            String reason               = freObjects[1].getAsString();
            String errorType            = freObjects[2].getAsString();
            String logMessage           = freObjects[3].getAsString();
            String errorCode            = freObjects[4].getAsString();

            Log.d("toz", "[Native] call LineNeloLogFunction");
            LineWrapper.setOnPostGeneralExecuteListener(
                    new LineWrapperListener.OnPostGeneralExecuteListener() {
                        // Both callbacks log under the same tag. Only the success flag and the
                        // "success" or "error" label in the event tell them apart.
                        public void onSuccess(int resultState, String resultStateMsg) {
                            Log.i("toz", "[LineNeloLog] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg);
                            StzLineContext.dispatchLineStatusEvent("neloLog", true, "success", resultState, resultStateMsg);
                        }

                        public void onFail(int resultState, String resultStateMsg) {
                            Log.i("toz", "[LineNeloLog] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg);
                            StzLineContext.dispatchLineStatusEvent("neloLog", false, "error", resultState, resultStateMsg);
                        }
                    });

            // The wrapper takes the arguments in a different order than they arrive
            LineWrapper.getLineWrapper(freContext.getActivity()).neloLog(priority, logMessage, errorType, errorCode, reason);

        }catch (Exception ex) {
            ex.printStackTrace();
            Log.d("toz", "[ERROR][Native] call ( LineNeloLogFunction )  , desc [ " + ex.toString() + " ]");
            StzLineContext.dispatchLineStatusEvent("neloLog" , false, "error", -1, ex.toString());
        }

        // Always null; results come only as events.
        return null;
    }

}
