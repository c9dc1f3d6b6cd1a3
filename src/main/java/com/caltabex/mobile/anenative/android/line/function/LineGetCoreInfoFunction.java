/*
 * Answers getLineCoreInfo by asking LineWrapper for core info through a listener and sending the
 * result back as a status event. On success it combines the model's phase, country code and
 * language code with mobile codes read from the device's TelephonyManager into one data object.
 * Failures and exceptions go out on the same event code through dispatchLineStatusEvent.
 */
package com.caltabex.mobile.anenative.android.line.function;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.linecorp.lgcore.model.LGCoreInfoModel;
import com.caltabex.mobile.anenative.android.line.Constants;
import com.caltabex.mobile.anenative.android.line.LineWrapper;
import com.caltabex.mobile.anenative.android.line.LineWrapperListener;
import com.caltabex.mobile.anenative.android.line.StzLineContext;
import com.caltabex.mobile.anenative.android.line.StzLineExtension;

import org.json.JSONException;
import org.json.JSONObject;

public class LineGetCoreInfoFunction implements FREFunction {

	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		try {
			Log.d("toz","[Native] call LineGetCoreInfoFunction");

			LineWrapper.setOnPostGetCoreInfoExecuteListener(new LineWrapperListener.OnPostGetCoreInfoExecuteListener() {
				@Override
				public void onSuccess(int resultState, String resultStateMsg, LGCoreInfoModel model) {
					if( Constants.STZ_LINE_DEBUG == 1 ) {
						Log.i("toz", "[LineGetCoreInfo] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg);
					}

					JSONObject data = new JSONObject();
					try {
						data.put("phase", model.phase());
						data.put("countryCode", model.countryCode());
						data.put("languageCode", model.languageCode());

						Context c = context.getActivity().getApplicationContext();
						TelephonyManager tm = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
						// Operator code: first three digits are the MCC, the rest the MNC
						String carrierCode = tm.getNetworkOperator();
						int mcc, mnc;
						// Only operator strings longer than three characters yield codes. "310260"
						// gives mcc 310 and mnc 260, and "44005" gives mnc 5 because parseInt
						// drops the leading zero. A null or short value leaves both keys out.
						if(carrierCode != null && carrierCode.length() > 3){
							mcc = Integer.parseInt(carrierCode.substring(0, 3));
                            mnc = Integer.parseInt(carrierCode.substring(3));
                            data.put("mcc", mcc);
                            data.put("mnc", mnc);
                        }
					} catch (JSONException e) {
						e.printStackTrace();
						StzLineContext.dispatchLineStatusEvent(StzLineExtension.LINE_GET_CORE_INFO, false, "error", -1, e.getLocalizedMessage());
						// Returning here keeps a success event from following the error event.
						return;
					}

					StzLineContext.dispatchStatusEventAsync(StzLineExtension.LINE_GET_CORE_INFO, true, "success", data);
				}

				@Override
				public void onFail(int resultState, String resultStateMsg) {
					// Logs regardless of the debug flag, unlike onSuccess; the message sent here
					// is "fail" rather than "error".
					Log.i("toz", "[LineGetCoreInfo] resultState = " + resultState + ", resultStateMsg = " + resultStateMsg);

					StzLineContext.dispatchLineStatusEvent(StzLineExtension.LINE_GET_CORE_INFO, false, "fail", resultState, resultStateMsg);
				}
			});

			LineWrapper.getLineWrapper(context.getActivity()).getLineCoreInfo();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("toz","[ERROR][Native] call ( LineGetCoreInfoFunction )  , desc [ " + e.toString()  + " ]");

			// getLocalizedMessage may be null, in which case resultStateMsg is omitted from the
			// data.
			StzLineContext.dispatchLineStatusEvent(StzLineExtension.LINE_GET_CORE_INFO, false, "error", -1, e.getLocalizedMessage());
		}

		return null;
	}

}
