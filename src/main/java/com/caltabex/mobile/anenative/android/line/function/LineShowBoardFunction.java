/*
 * Opens a LINE board for a category, term ID and title passed from the AIR side. No listener is
 * set and no status event is sent, so a failure, including a missing argument, is only printed and
 * the caller gets no notice.
 */
package com.caltabex.mobile.anenative.android.line.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltabex.mobile.anenative.android.line.LineWrapper;

public class LineShowBoardFunction implements FREFunction {

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {

        try{
            String category                     = freObjects[0].getAsString();
            String termId                       = freObjects[1].getAsString();
            String title                        = freObjects[2].getAsString();

            Log.d("toz", "[Native] call LineShowBoardFunction");
            LineWrapper.getLineWrapper(freContext.getActivity())
                            .showBoardWithTermId(category, termId, title);

        }catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
