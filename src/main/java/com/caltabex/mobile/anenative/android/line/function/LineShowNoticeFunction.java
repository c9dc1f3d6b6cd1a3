/*
 * Shows the LINE notice screen for the context's activity; it takes no arguments, sends no status
 * event, and only prints any exception it catches.
 */
package com.caltabex.mobile.anenative.android.line.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltabex.mobile.anenative.android.line.LineWrapper;

public class LineShowNoticeFunction implements FREFunction {

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {

        try{
            Log.d("toz", "[Native] call LineShowNoticeFunction");
            LineWrapper.getLineWrapper(freContext.getActivity()).showNotice();
        }catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

}
