/*
 * Shared static configuration for the library. It holds the device language and country read once
 * when the class loads, the version numbers that getVersion joins, the cache key names, board and
 * log options, and the billing gateway parameter names and values that LGInAppBilling puts on each
 * purchase request. Most fields are public static and some are not final, so any caller can
 * reassign them at run time.
 */
package com.linecorp.lgcore;

import jp.naver.common.android.notice.util.LanguageUtil;

public class LGCoreConstants {
	/**
	 * Both codes are read once, when the class is first loaded. LGInAppBilling builds each
	 * purchase's Locale from these fields, so a device locale change after that point is not
	 * picked up unless they are reassigned.
	 */
	public static String languageCode = LanguageUtil.getLanguageCode();
	public static String countryCode = LanguageUtil.getCountryCode();

	public static String defaultLanguageCode = "en";
	public static String defaultMarketCode = "googleplay";
	public static final String getVersion() {
		return MAJOR_VERSION + "." + MINOR_VERSION + "." + PATCH_VERSION + "." + BUILD_VERSION;
	}

	public static String toChannelId = "1341301715";
	public static String eventType = "137299299800026303";
	/** GCM ProjectId */
	public static String GCM_PROJECT_NUMBER = "YOUR_GCM_PROJECT_NUMBER";
	/** Push Type */
	public static String PUSH_TYPE = "gcm";

	/** LGCORE VERSION */
	public static final int MAJOR_VERSION = 0;
	public static final int MINOR_VERSION = 5;
	public static final int PATCH_VERSION = 4;
	public static final int BUILD_VERSION = 152;

	/**
	 * Non-final, so callers may change the timeout at run time.
	 */
	public static int LGCORE_CONNECTION_TIMEOUT = 10000;

	public static final String NELO_SERVER_URL = "log-collector.example";
	public static final int NELO_SERVER_PORT = 10006;
	public static final String NELO_CUSTOM_FIELD_KEY = "StabilityCode";

	/**
	 * Key names under which login, profile, friend, present, ranking and lazy-profile data are
	 * stored.
	 */
	public static class CacheKeys {
		public static final String LOGIN_DATA = "LoginInfo";

		public static final String GET_MY_PROFILE = "MyProfile";
		public static final String GET_MY_FRIENDS = "MyFriends";
		public static final String GET_MY_GAME_FRIENDS = "MyGameFriends";

		public static final String PRESENT_COUNT = "PresentCount";
		public static final String PRESENT_EXCLUSION_WINDOW = "PresentExclusionWindow";
		public static final String PRESENT_LIST = "PresentList";
		public static final String PRESENT_METADATA = "PresentMetadata";
		public static final String PRESENT_SEND = "PresentSend";
		public static final String PRESENT_ACCEPT = "PresentAccept";
		public static final String RANKING_GETSCORES = "RankingGetScores";
		public static final String RANKING_MYSCORE = "RankingMyscore";

		public static final String LAZY_PROFILE_LOADING_DATA = "LazyProfile";
	}

	/** BOARD API */
	public static final long BOARD_LIST_SIZE = 20;
	public static final boolean BOARD_INCLUDE_BODY = false;
	public static final boolean BOARD_PC_VIEW = false;
	public static final long BOARD_CACHE_INTERVAL = 30;
	public static final int BOARD_NEW_MARK_TERM = 3;

	/** Litmus Log option*/
	public static final long LITMUS_LOG_OPTION = 0x4L | 0x10L | 0x20L | 0x40L | 0x80L;
	/**
	 * The OR of these flags gives 0x7F.
	 */
	public static final long LITMUS_FUNCTION_LOG_OPTION = 0x1L | 0x2L | 0x4L | 0x8L | 0x10L | 0x20L | 0x40L;

	/** For Purchase */
	public static final String HTTP_CONTENT_TYPE_BILLING_VALUE = "application/x-www-form-urlencoded";
	public static final String HTTP_CONTENT_TYPE_KEY = "Content-Type";
	public static final String BILLING_GW_SERVICEURL = "http://127.0.0.1/shopMock/ok";
	public static final String BILLING_GW_SERVICEURL_PASS = "Y";
	public static final String BILLING_GW_SET_FAIL_LOG_TAIL = "/register/log";
	public static final String BILLING_GW_CONFIRM_HEAD = "/purchase";
	public static final String BILLING_GW_CONFIRM_TAIL = "/confirm";
	public static final String BILLING_SHOP_NAME = "SHOP_GOOGLE";
	public static final String BILLING_STORE_CODE_VALUE = "GOOGLE";
	public static final String BILLING_CURRENCY_VALUE = "JPY";
	public static final String BILLING_PRODUCT_ID_KEY = "productId";
	public static final String BILLING_CPID_KEY = "cpId";
	public static final String BILLING_CPID_TAIL = "_GG";
	public static final String BILLING_STORE_CODE_KEY = "appStoreCode";
	public static final String BILLING_CURRENCY_KEY = "currency";
	public static final String BILLING_SHOP_ORDER_ID_KEY = "shopOrderId";
	public static final String BILLING_PRICE_KEY = "price";
	public static final String BILLING_RESERVATION_ORDER_ID_KEY = "reservationOrderId";
	public static final String BILLING_RESERVATION_STATUS_KEY = "reservationStatus";
	public static final String BILLING_GW_URL_KEY = "billingGWUrl";
}
