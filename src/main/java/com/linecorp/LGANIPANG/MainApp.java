/*
 * Entry activity built on AppEntry. On creation it clears this app's notifications, records the
 * launch URI with GrowthyManager, copies the app_param extra into the static
 * NotificationUtil.APP_PARAM, and empties the push preference file and badge through
 * NPushIntentService. onNewIntent repeats the URI and app_param steps for each later intent.
 * Lifecycle events and activity results go to the LineWrapper instance.
 */
package com.linecorp.LGANIPANG;

import air.com.adobe.appentry.AppEntry;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.linecorp.common.android.growthy.GrowthyManager;
import com.caltabex.mobile.anenative.android.line.LineWrapper;
import com.caltabex.mobile.anenative.android.caltabex.util.NotificationUtil;

public class MainApp extends AppEntry 
{
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		
		//노티바로 노티 삭제
		try {
			
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			mNotificationManager.cancelAll();				

			Intent i = getIntent();
			
			GrowthyManager.saveLaunchUri(getApplicationContext(), getIntent().getData());
			
			// A missing extra gives an empty string rather than null, so APP_PARAM is never set to
			// null from this path.
			String app_param = i.hasExtra("app_param") ? i.getStringExtra("app_param") : "";
			
			NotificationUtil.APP_PARAM = app_param;
			
			//기존에 쌓여있던 메세지 삭제
			NPushIntentService.removeAllSavedMessage(getApplicationContext());

		
		} catch ( Exception e ){}
		
		Log.i("toz", "PuzzleTrio CREATED");
	}
	
	/** A tap on a push notification while MainApp runs brings its launch URI and app_param here. */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// The stored intent is replaced so later getIntent calls return this intent, not the one
		// that created the activity.
		setIntent(intent);
		GrowthyManager.saveLaunchUri(getApplicationContext(), intent.getData());
		NotificationUtil.APP_PARAM = intent.hasExtra("app_param") ? intent.getStringExtra("app_param") : "";
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//결제 onActivityResult 처리
		Log.i("toz", "onActivityResult is called. requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);
		
		LineWrapper.getLineWrapper(this).sendBillingResult(requestCode, resultCode, data); 
	}
	
	public static String getLineAppId()
	{
	    return "LGANIPANG";
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    Log.i("toz", "PuzzleTrio onPause");
	    LineWrapper.getLineWrapper(this).onPause();
	}
	  
	  
	@Override
	public void onResume() {
	    super.onResume();
	    Log.i("toz", "PuzzleTrio onResume");
	    LineWrapper.getLineWrapper(this).onResume();
	}
	  
	@Override
    public void onDestroy() {
		Log.i("toz", "PuzzleTrio onDestroy");
		LineWrapper.getLineWrapper(this).onDestroy();
		super.onDestroy();
	}
}
