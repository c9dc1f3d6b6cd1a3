// Stand-in for Naver's push SDK (NPush): the service that receives push messages and registration
// results and hands them to the app's subclass.
package com.nhn.npush;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class NPushBaseIntentService extends Service {
	/** A push message: the payload in EXTRA_PAYLOAD, the other extras (such as trackId) beside it. */
	public static final String ACTION_MESSAGE = "com.nhn.npush.action.MESSAGE";
	/** A registration result: EXTRA_REGISTRATION_ID on success, EXTRA_ERROR on failure. */
	public static final String ACTION_REGISTRATION = "com.nhn.npush.action.REGISTRATION";
	public static final String ACTION_UNREGISTRATION = "com.nhn.npush.action.UNREGISTRATION";
	public static final String EXTRA_PAYLOAD = "payload";
	public static final String EXTRA_REGISTRATION_ID = "registrationId";
	public static final String EXTRA_ERROR = "error";
	public static final String EXTRA_CODE = "code";

	/** What the push SDK does when a message arrives: starts the app's push service with it. */
	public static void deliverMessage(Context context, Class<? extends NPushBaseIntentService> service, String payload, Bundle extras) {
		Intent intent = new Intent(context, service).setAction(ACTION_MESSAGE).putExtras(extras).putExtra(EXTRA_PAYLOAD, payload);
		context.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			int code = intent.getIntExtra(EXTRA_CODE, 0);
			if (ACTION_MESSAGE.equals(intent.getAction())) {
				onMessage(this, intent, intent.getStringExtra(EXTRA_PAYLOAD), code);
			} else if (ACTION_REGISTRATION.equals(intent.getAction())) {
				if (intent.hasExtra(EXTRA_ERROR)) {
					onError(this, intent.getStringExtra(EXTRA_ERROR), code);
				} else {
					onRegistered(this, intent.getStringExtra(EXTRA_REGISTRATION_ID), code);
				}
			} else if (ACTION_UNREGISTRATION.equals(intent.getAction())) {
				onUnregistered(this, intent.getStringExtra(EXTRA_REGISTRATION_ID), code);
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	protected abstract void onMessage(Context context, Intent intent, String payload, int code);

	protected abstract void onRegistered(Context context, String registrationId, int code);

	protected abstract void onError(Context context, String errorId, int code);

	protected abstract void onUnregistered(Context context, String registrationId, int code);
}
