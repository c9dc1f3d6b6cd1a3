/*
 * Starts a LINE purchase from ten arguments passed by the AIR side and reports the result as
 * "purchase" status events. After reading the arguments, it registers a purchase listener on
 * LineWrapper and then calls purchase on the wrapper for the context's activity, with the values
 * in the order they arrived. A success event forwards the wrapper's JSON result. Failures carry
 * the wrapper's state code, or -1 when starting the purchase throws.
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

import org.json.JSONObject;

public class LinePurchaseFunction implements FREFunction {

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {

        try{

            // Indexes 0 to 7 are read as strings, price included, and 8 and 9 as ints; a missing
            // or mistyped argument throws before the listener is set and is reported as an error
            // with code -1.
            String productId                = freObjects[0].getAsString();
            String productName              = freObjects[1].getAsString();
            String currencyCode             = freObjects[2].getAsString();
            String description              = freObjects[3].getAsString();
            String price                    = freObjects[4].getAsString();
            String imageUrl                 = freObjects[5].getAsString();

            String royaltyInfo              = freObjects[6].getAsString();
            String quantifiedAssetId        = freObjects[7].getAsString();
            int quantifiedAssetReloadFlag   = freObjects[8].getAsInt();
            int quantifiedAssetAmount       = freObjects[9].getAsInt();
            Log.d("toz", "[Native] call LinePurchaseFunction");

            LineWrapper.setOnPostPurchaseExecuteListener(
                    new LineWrapperListener.OnPostPurchaseExecuteListener() {
                        public void onSuccess(int resultState, String resultStateMsg, JSONObject resObject) {

                            // resObject.toString() is only evaluated when debug logging is on.
                            if(Constants.STZ_LINE_DEBUG == 1){
                                Log.i("toz", "[LinePurchase] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg + ", resObject=" + resObject.toString());
                            }

                            // The result object is dispatched as received, so its keys are
                            // whatever the wrapper put in it.
                            StzLineContext.dispatchStatusEventAsync("purchase", true, "success", resObject);
                        }

                        public void onFail(int resultState, String resultStateMsg) {
                            if(Constants.STZ_LINE_DEBUG == 1){
                                Log.i("toz", "[LinePurchase] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg);
                            }
                            StzLineContext.dispatchLineStatusEvent("purchase", false, "error", resultState, resultStateMsg);
                        }
                    });

            LineWrapper.getLineWrapper(freContext.getActivity()).purchase(
                    productId, productName, currencyCode, description, price, imageUrl,
                    royaltyInfo, quantifiedAssetId, quantifiedAssetReloadFlag, quantifiedAssetAmount);

        }catch (Exception ex) {
            ex.printStackTrace();
            // Only the log line depends on the debug flag; the error event is dispatched either
            // way.
            if(Constants.STZ_LINE_DEBUG == 1) {
                Log.d("toz", "[ERROR][Native] call ( LinePurchaseFunction )  , desc [ " + ex.toString() + " ]");
            }
            StzLineContext.dispatchLineStatusEvent("purchase" , false, "error", -1, ex.toString());
        }

        return null;
    }

}
