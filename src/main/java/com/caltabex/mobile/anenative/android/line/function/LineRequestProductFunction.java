/*
 * Looks up LINE product information for one product ID and returns it to the AIR side as a JSON
 * array in a "requestProductRequest" status event. The wrapper call returns the list directly, so
 * no listener is registered and the success event is requested within this call rather than from a
 * callback.
 */
package com.caltabex.mobile.anenative.android.line.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.linecorp.lgcore.model.LGProductInfoModel;
import com.caltabex.mobile.anenative.android.line.LineWrapper;
import com.caltabex.mobile.anenative.android.line.StzLineContext;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineRequestProductFunction implements FREFunction {

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {

        try{

            String productId                = freObjects[0].getAsString();
            Log.d("toz", "[Native] call LineRequestProductFunction");

            List<LGProductInfoModel> tempResult = LineWrapper.getLineWrapper(freContext.getActivity())
                    .requestProductRequest(productId);

            JSONArray resultObj = new JSONArray();

            // A null list is not an error: the loop is skipped and an empty array is sent as
            // success.
            if(tempResult != null) {
                try{
                    // Each product becomes one object with productId, currency, displayPrice and
                    // price, in list order; two products give an array of two objects.
                    for(int i = 0 ; i < tempResult.size() ; i++) {
                        LGProductInfoModel p = tempResult.get(i);
                        JSONObject obj = new JSONObject();
                        obj.put("productId",        p.productId());
                        obj.put("currency",         p.currency());
                        obj.put("displayPrice",     p.displayPrice());
                        obj.put("price",            p.price());
                        resultObj.put(obj);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    StzLineContext.dispatchLineStatusEvent("requestProductRequest", false, "error", -1, e.getLocalizedMessage());
                    return null;
                }
            }

            StzLineContext.dispatchStatusEventJsonArrayAsync("requestProductRequest", true, "success", resultObj);

        }catch (Exception ex) {
            ex.printStackTrace();
            Log.d("toz", "[ERROR][Native] call ( LineRequestProductFunction )  , desc [ " + ex.toString() + " ]");
            StzLineContext.dispatchLineStatusEvent("requestProductRequest" , false, "error", -1, ex.toString());
        }

        return null;
    }

}
