package com.caltabex.mobile.anenative.android.caltabex.util;

public class NotificationUtil {
	/**
	 * The "app_param" extra MainApp was launched with; empty when it had none.
	 */
	public static String APP_PARAM = "";
}
