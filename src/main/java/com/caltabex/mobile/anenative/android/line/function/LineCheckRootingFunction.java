/*
 * Bridges the checkRooting call from ActionScript to LineWrapper. It installs a result listener,
 * starts the check for the context's activity and returns at once; the outcome arrives later as a
 * checkRooting status event.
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
import com.caltabex.mobile.anenative.android.line.StzLineExtension;

public class LineCheckRootingFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			Log.d("toz", "[Native] call LineCheckRootingFunction" );
			
			// Both callbacks forward resultState and resultStateMsg unchanged; only the success
			// flag and the message ("success" or "error") differ.
			LineWrapper.setOnPostCheckRootingExecuteListener(new LineWrapperListener.OnPostCheckRootingExecuteListener() {
				@Override
				public void onSuccess(int resultState, String resultStateMsg) {
					if( Constants.STZ_LINE_DEBUG == 1 ) {
						Log.i("toz", "[LineCheckRooting] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg);
					}
					StzLineContext.dispatchLineStatusEvent(StzLineExtension.LINE_CHECK_ROOTING, true, "success", resultState, resultStateMsg);
				}

				@Override
				public void onFail(int resultState, String resultStateMsg) {
					if( Constants.STZ_LINE_DEBUG == 1 ) {
						Log.i("toz", "[LineCheckRooting] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg);
					}
					StzLineContext.dispatchLineStatusEvent(StzLineExtension.LINE_CHECK_ROOTING, false, "error", resultState, resultStateMsg);
				}				
			});
			
			// The listener is set first so it exists before the check can report.
			LineWrapper.getLineWrapper(context.getActivity()).checkRooting();
			
		} catch (Exception e) {
			e.printStackTrace();
			if( Constants.STZ_LINE_DEBUG == 1 ) {
				Log.d("toz", "[ERROR][Native] call ( LineCheckRootingFunction )  , desc [ " + e.toString()  + " ]");
			}
			
			// A thrown exception is reported on the same event code with resultState -1 and the
			// exception text.
			StzLineContext.dispatchLineStatusEvent(StzLineExtension.LINE_CHECK_ROOTING, false, "error", -1, e.toString());
		}
		
		// ActionScript gets no return value; results come only through events.
		return null;
	}

}
