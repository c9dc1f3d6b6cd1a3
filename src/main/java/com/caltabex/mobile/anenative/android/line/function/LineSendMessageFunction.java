/*
 * Sends a LINE message described by six string arguments from the AIR side and reports the result
 * as "sendMessage" status events. It registers a general listener on LineWrapper, the same setter
 * the nelo log function uses, then calls sendMessage on the wrapper for the context's activity.
 * Success and failure both carry the wrapper's state code and message, while an exception during
 * setup reports code -1.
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

public class LineSendMessageFunction implements FREFunction {

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {

        try{
            // Six string arguments: content type, comma-separated recipient mids, then the
            // metadata, additional metadata, location and extra JSON. They are passed to
            // sendMessage in the same order.
            String contentType              = freObjects[0].getAsString();
            String recipientMids            = freObjects[1].getAsString();
            String metadataJson             = freObjects[2].getAsString();
            String additionalMetadataJson   = freObjects[3].getAsString();

            String locationJson             = freObjects[4].getAsString();
            String extraJson                = freObjects[5].getAsString();

            Log.d("toz", "[Native] call LineSendMessageFunction");
            // The listener is set before sendMessage runs, so it is in place for the result that
            // call reports.
            LineWrapper.setOnPostGeneralExecuteListener(
                    new LineWrapperListener.OnPostGeneralExecuteListener() {
                        public void onSuccess(int resultState, String resultStateMsg) {

                            // Without braces, the debug flag guards only the log line; the
                            // dispatch below always runs.
                            if(Constants.STZ_LINE_DEBUG == 1)
                                Log.i("toz", "[LineSendMsg] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg);

                            StzLineContext.dispatchLineStatusEvent("sendMessage", true, "success", resultState, resultStateMsg);
                        }

                        public void onFail(int resultState, String resultStateMsg) {
                            if(Constants.STZ_LINE_DEBUG == 1)
                                Log.i("toz", "[LineSendMsg] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg);

                            StzLineContext.dispatchLineStatusEvent("sendMessage", false, "error", resultState, resultStateMsg);
                        }
                    });

            // Arguments go through as the received strings; nothing here parses the JSON values.
            LineWrapper.getLineWrapper(freContext.getActivity()).sendMessage(
                    contentType, recipientMids, metadataJson, additionalMetadataJson, locationJson, extraJson
            );

        }catch (Exception ex) {
            ex.printStackTrace();
            Log.d("toz", "[ERROR][Native] call ( LineSendMessageFunction )  , desc [ " + ex.toString() + " ]");
            // An array shorter than six throws on indexing before the listener is set, so only
            // this error event with code -1 is sent.
            StzLineContext.dispatchLineStatusEvent("sendMessage" , false, "error", -1, ex.toString());
        }

        return null;
    }

}
