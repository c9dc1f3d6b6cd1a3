/*
 * On creation, removes the app's outstanding notifications and copies the launching intent's
 * "app_param" extra into the static NotificationUtil.APP_PARAM, then logs a creation message.
 */
package com.caltabex.mobile.anipang2.google.line.stage;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import air.com.adobe.appentry.AppEntry;
import com.caltabex.mobile.anenative.android.caltabex.util.NotificationUtil;

public class MainApp extends AppEntry {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            NotificationManager nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();

            Intent intent = getIntent();
            // Missing "app_param" extras produce an empty string.
            String appParam = intent.hasExtra("app_param") ? intent.getStringExtra("app_param") : "";

            NotificationUtil.APP_PARAM = appParam;
        } catch (Exception ignored) {}

        Log.i("toz", "STAGE CREATED");
    }
}
