/*
 * Receives push callbacks from NPushBaseIntentService and turns each message into a status-bar
 * notification that opens MainApp. onMessage builds the launch URI from the trackId extra, and
 * setNotification posts the notification and then raises the launcher badge. The badge count lives
 * in one SharedPreferences file under the package name plus "_badgecnt". Each notification adds
 * one to it, and removeAllSavedMessage, called from MainApp.onCreate, wipes that file and
 * broadcasts zero.
 */
package com.linecorp.LGANIPANG;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.linecorp.lgsdktest.domain.NotiResult;
import com.nhn.npush.NPushBaseIntentService;

import java.lang.reflect.Method;
import java.util.Random;

public class NPushIntentService extends NPushBaseIntentService {
	 /**
	  * Name of the preference file shared by the badge count and putSavedMessage entries;
	  * removeAllSavedMessage clears it as a whole.
	  */
	 private static final String PUSH_SAHRED_PREF_TAG = "stz_saved_push";
	@Override
	public void onRegistered(Context context, String registrationId, int code) {
		Log.i("NPushIntentService", "onRegistered(): registrationId : " + registrationId);        
	}

	@Override
	protected void onError(Context context, String errorId, int code) {
		Log.i("NPushIntentService", "onError() errorId: " + errorId + ", message: " + errorId);        
	}

	@Override
	protected void onMessage(Context context, Intent intent, String payload, int code) {
		Log.i("NPushIntentService", "onMessage() payload: " + payload);   
		Log.i("NPushIntentService", "onMessage() getExtras: " + intent.getExtras().toString());   

		String message = payload;
		String trackId="";
		String launchUri="";
		String appName=""; 

		NotiResult notiResult = new NotiResult();

		if( !TextUtils.isEmpty( message ) )
		{
			notiResult.setPayload( message );

			if(intent.getExtras().toString().length() >0)
			{
				// getString gives null when the extra is absent, and a null launchUri then makes
				// setNotification attach no data or app_param.
				trackId=intent.getExtras().getString("trackId");
				notiResult.setTrackId(trackId);
			}

			// the track id is passed on when no launch uri can be built
			launchUri = trackId;

			try
			{

				// If MainApp or getLineAppId cannot be found, control jumps to the catch with
				// launchUri still equal to trackId and appName still empty, because getAppName is
				// skipped.
				Class<?> action_handler = Class.forName( context.getPackageName() + ".MainApp");   										
				if( action_handler != null )
				{
					Method action_method = action_handler.getDeclaredMethod("getLineAppId");

					if( action_method != null )
					{

						launchUri = action_method.invoke( null ).toString() + "://?trtype=push&trid=" + notiResult.getTrackId();

						notiResult.setUri( launchUri );

						Log.i("NPushIntentService", "onMessage() setUri: " + notiResult.getUri());   
					}
				}


				appName = getAppName( context );

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// An empty payload still posts a notification, with an empty title and text and no
			// launch data, since launchUri stays empty.
			message = "";
		}

		setNotification(context, appName, message, launchUri);
	}

	@SuppressLint("NewApi")
	private void setNotification( final Context context, final String title, String message, String appParam ){
		try
		{
			if(context.getResources() == null) {
				Log.d( "GCMBaseIntentService", "set getResources is null " );
				return;
			}
			if(context.getPackageName() == null) {
				Log.d( "GCMBaseIntentService", "set getPackageName is null " );
				return;
			}
			
			int requestCode = 0;
	        int flags = 0;

			//Notification 
	        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);		
			// The explicit target is resolved by class name in the app's own package, the same
			// lookup onMessage uses.
			Intent launchIntent = new Intent(context, Class.forName( context.getPackageName() + ".MainApp") );
			if( appParam != null && !appParam.equals("") )
			{
				launchIntent.putExtra("app_param", appParam);      
				// The data URI equals app_param here, and MainApp hands it to
				// GrowthyManager.saveLaunchUri.
				launchIntent.setData(Uri.parse(appParam));
			}
			
			// With SINGLE_TOP and CLEAR_TOP, a MainApp already on top gets onNewIntent instead of
			// a new instance being created.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
			            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Every notification uses request code 0 with FLAG_UPDATE_CURRENT, so only those with
			// the same data URI (the same track id) share one PendingIntent.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, launchIntent, flags | PendingIntent.FLAG_UPDATE_CURRENT);

			// getIdentifier returns 0 when no drawable named icon exists.
			int smallIconId = context.getResources().getIdentifier("icon", "drawable", context.getPackageName());

			Notification notification = new Notification(smallIconId, message, System.currentTimeMillis());

			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_VIBRATE;

			Random r = new Random();   
			// The random id ranges from 0 to 999999, so successive pushes normally appear as
			// separate entries rather than replacing one.
			int notificationId = r.nextInt(1000000);

			notification.setLatestEventInfo(context, title, message, pendingIntent);			

			String tag = "caltabex";
			notificationManager.notify(tag, notificationId, notification);
			
			String badgePrefTag = context.getPackageName() + "_badgecnt";
			// Example: a stored 3 broadcasts and saves 4, while a stored 15 is read as 10 and
			// saves 11.
			int badgeCnt =  getBadgeCount(badgePrefTag); // get current badge count 

			// update badgecount & preference 
			resetAppBadge(context, badgeCnt+1);
			setBadgeCount(badgePrefTag, badgeCnt+1); // +1 = add current count;   
		}
		catch(Exception ex)
		{  
			ex.printStackTrace();
			Log.e( "GCMBaseIntentService", "[setNotification] Exception : " + ex.toString() );
		}

	}

	/**
	 * context로부터 어플리케이션 이름을 얻는다.
	 * @param context
	 * @return 어플리케이션 이름
	 */
	private String getAppName(Context context)
	{ 

		String packageName = "";
		try
		{
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInformation = packageManager.getApplicationInfo(context.getPackageName(), 0); 
			// Returns the application label, or an empty string when the package lookup fails.
			packageName = (String)(applicationInformation != null ? packageManager.getApplicationLabel(applicationInformation) : "");
		}
		catch ( PackageManager.NameNotFoundException nnfe ){ 

		}

		return packageName;

	}
	
	/**
	 * Drops every key in the push file, badge count included, then broadcasts a badge of zero so
	 * the launcher matches the reset count.
	 */
	public static   void removeAllSavedMessage( Context context ) {
		SharedPreferences pref = context.getSharedPreferences( PUSH_SAHRED_PREF_TAG , Context.MODE_PRIVATE );
		
		SharedPreferences.Editor editor = pref.edit();
		
		editor.clear();
		editor.commit();
		

		
		resetAppBadge( context, 0);
	
	}

	/**
	 * A null context or a negative count sends nothing. The broadcast carries the count, the
	 * package name and the MainApp class name, and any exception is swallowed.
	 */
	public static void resetAppBadge( Context context, int count ) {
		 
		if( context== null ) {
			return ;
		}
	
		if( count < 0 ) {
			return ;
		}
		 
		try {
						
			 // badge notification broadcast
			 String packageName = context.getPackageName();
			 String className = packageName + ".MainApp";
						
			 Log.d( "toz", "==== show app badge - pn : " + packageName + ", cn : " + className + ", badge : " + count );
			 
			Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			intent.putExtra( "badge_count", count);
			intent.putExtra("badge_count_package_name", packageName);
			intent.putExtra("badge_count_class_name", className);
			context.sendBroadcast(intent); 
					 
		}
		catch( Exception ex ) {
			
		}
	}
	
	/**
	 * Uses the application context rather than a passed one. A missing key reads as 0, negatives
	 * become 0 and values above 10 are capped at 10.
	 */
	private int getBadgeCount( final String key ) {
		SharedPreferences pref = getApplicationContext().getSharedPreferences( PUSH_SAHRED_PREF_TAG , Context.MODE_PRIVATE );
		int result = pref.getInt( key , 0 );
		if( result < 0 ) return 0;
		if( result > 10 ){
			result = 10;
		}
		
		return result;
	}
	
	
	/**
	 * Negative counts are stored as 0, and commit writes synchronously before returning.
	 */
	private void setBadgeCount(  final String key , int num ) {
		if( num < 0 ) {
			num = 0;
		}
		SharedPreferences pref = getApplicationContext().getSharedPreferences( PUSH_SAHRED_PREF_TAG , Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt( key , num );
		editor.commit(); 
	}

	/**
	 * Stores the message under its sequence number as a decimal string, so seqno 7 becomes key "7"
	 * in the shared push file.
	 */
	private void putSavedMessage( int seqno , String msg ) {
		SharedPreferences pref = getApplicationContext().getSharedPreferences( PUSH_SAHRED_PREF_TAG , Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = pref.edit();
		editor.putString( ""+seqno , msg );
		editor.commit(); 
	}
	 

	@Override
	protected void onUnregistered(Context context, String registrationId, int code) {            
		Log.i("NPushIntentService", "onUnregistered(): registrationId : " + registrationId);        
	}
}
