/*
 * Holds the log tag, a debug switch, a phase label and result code/message pairs shared by the
 * package. Every success code is positive and every fail code negative. Most families mirror each
 * other, for example login 201 and -201, and purchase 210 and -210.
 */
package com.caltabex.mobile.anenative.android.line;

public class Constants {
	
	
	public static final String TAG = "toz";
	/**
	 * This is mutable at runtime. PurchaseNetworkHttp logs its request URL only when this equals
	 * exactly 1.
	 */
	public static int STZ_LINE_DEBUG = 0;
	
	public static String PHASE = "REAL";
	
	public static final int RESULT_STATE_GENERAL_FAIL_CODE = -1;
	public static final String RESULT_STATE_GENERAL_FAIL_MSG = "fail";
	public static final int RESULT_STATE_GENERAL_SUCCESS_CODE = 200;
	public static final String RESULT_STATE_GENERAL_SUCCESS_MSG = "success";
	
	/**
	 * Authentication and general failure do not mirror a success code: -403 and -1 have no
	 * positive counterpart.
	 */
	public static final int RESULT_STATE_AUTHENTICATION_FAIL_CODE = -403;
	public static final String RESULT_STATE_AUTHENTICATION_FAIL_MSG = "authentication fail";
	
	public static final int RESULT_STATE_LOGIN_FAIL_CODE = -201;
	public static final String RESULT_STATE_LOGIN_FAIL_MSG = "login fail";
	public static final int RESULT_STATE_LOGIN_SUCCESS_CODE = 201;
	public static final String RESULT_STATE_LOGIN_SUCCESS_MSG = "login success";
	
	/**
	 * Logout defines only a success pair here, with no matching fail code.
	 */
	public static final int RESULT_STATE_LOGOUT_SUCCESS_CODE = 202;
	public static final String RESULT_STATE_LOGOUT_SUCCESS_MSG = "logout success";
	
	public static final int RESULT_STATE_GET_CORE_INFO_FAIL_CODE = -203;
	public static final String RESULT_STATE_GET_CORE_INFO_FAIL_MSG = "get coreinfo fail";
	public static final int RESULT_STATE_GET_CORE_INFO_SUCCESS_CODE = 203;
	public static final String RESULT_STATE_GET_CORE_INFO_SUCCESS_MSG = "get core info success";
	
	public static final int RESULT_STATE_PURCHASE_FAIL_CODE = -210;
	public static final String RESULT_STATE_PURCHASE_FAIL_MSG = "purchase fail";
	public static final int RESULT_STATE_PURCHASE_SUCCESS_CODE = 210;
	public static final String RESULT_STATE_PURCHASE_SUCCESS_MSG = "purchase success";
	
	
	
}
