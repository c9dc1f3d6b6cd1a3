/*
 * Serves as a native-extension function called from ActionScript. It reads seven positional
 * arguments, registers a result listener on StzExpansionActivity and then starts that activity
 * with the arguments as intent extras. The listener reports success, fail or cancel through
 * StzExpansionContext.dispatchExpansionStatusEvent under the "doStzUpdateExpansion" name. Any
 * exception during setup is reported the same way as "error". The method always returns null, so
 * callers learn the outcome only from these events.
 */
package com.caltabex.mobile.anenative.android.expansion.function;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltabex.mobile.anenative.android.expansion.StzExpansionContext;
import com.caltabex.mobile.expansion.downloader.StzExpansionActivity;

public class DoStzUpdateExpansionFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// A short args array or a wrong-typed argument throws here and ends up in the catch below,
		// so the caller still gets exactly one event for the failed setup.
		try{
			// Indices 0 to 6 are fixed by position. Indices 1, 4 and 6 are read as ints and
			// forwarded as int extras, not booleans.
			String key = args[0].getAsString();
			int mode = args[1].getAsInt();
			String storagePath = args[2].getAsString();
			String versionUrl = args[3].getAsString();
			int isUseLocalVersion = args[4].getAsInt();
			String downloadLanguage = args[5].getAsString();
			int debug = args[6].getAsInt();
			
			Log.d("toz", "[Native] call DoUpdateExpansionFunction");
			
			Intent goToUpdate = new Intent(context.getActivity(), StzExpansionActivity.class);
			
			// With CLEAR_TOP, if the activity is already in the task, the activities above it are
			// closed instead of a second copy being stacked.
			goToUpdate.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			// The listener is registered before startActivity, so results the activity reports can
			// reach these callbacks.
			StzExpansionActivity.setOnPostExpansionExecuteListener(new StzExpansionActivity.OnPostExpansionExecuteListener() {

				@Override
				public void onExpansionResultOK(int state, String msg) {
					Log.d("toz", "[listener] result isSuccess : true, state:"+state+", msg: "+msg);
					StzExpansionContext.dispatchExpansionStatusEvent("doStzUpdateExpansion", true, "success", state, msg);
				}

				@Override
				public void onExpansionResultFail(int state, String msg) {
					Log.d("toz", "[listener] result isSuccess : false, state:"+state+", msg: "+msg);
					StzExpansionContext.dispatchExpansionStatusEvent("doStzUpdateExpansion", false, "fail", state, msg);
				}

				@Override
				public void onExpansionResultCancel(int state, String msg) {
					Log.d("toz", "[listener] result isSuccess : false, state:"+state+", msg: "+msg);
					StzExpansionContext.dispatchExpansionStatusEvent("doStzUpdateExpansion", false, "cancel", state, msg);
				}
			});
			
			goToUpdate.putExtra("StzExpansionGoogleLicensePublicKeyExtra", key);
			
			goToUpdate.putExtra("StzExpansionStorageModeExtra", mode);
			goToUpdate.putExtra("StzExpansionDebugExtra", debug);
			goToUpdate.putExtra("StzExpansionStoragePathExtra", storagePath);
			
			goToUpdate.putExtra("StzExpansionVersionUrlExtra", versionUrl);
			goToUpdate.putExtra("StzExpansionUseLocalVersionExtra", isUseLocalVersion);
			goToUpdate.putExtra("StzExpansionDownloadLanguageExtra", downloadLanguage);
			
			context.getActivity().startActivity(goToUpdate);
			
		}catch(Exception e) {
			Log.d("toz", "[ERROR][Native] call ( DoUpdateExpansionFunction )  , desc [ "+e.toString()+" ]");
			
			// Setup failures carry state -1 and the exception text as the message.
			StzExpansionContext.dispatchExpansionStatusEvent("doStzUpdateExpansion", false, "error", -1, e.toString())	;
		}

		return null;
	}

}
