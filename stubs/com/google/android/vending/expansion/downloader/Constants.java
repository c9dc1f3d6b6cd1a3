// Stand-in for Google's Play expansion downloader library, as this app's fork of it: the fork's settings, which
// the expansion activity fills from the extension call and the expansion config.
package com.google.android.vending.expansion.downloader;

public class Constants {
	public static int STZX_DEBUG = 0;
	public static String STZX_PUBLIC_KEY = "";
	public static int STZX_EXPANSION_STORAGE_MODE = 0;
	public static String STZX_EXPANSION_STORAGE_PATH = "";
	public static int STZX_USE_LOCAL_VERSION = 0;
	public static String STZX_DOWNLOAD_LANGUAGE = "";
	public static int STZX_IS_LIVE = 0;
	public static String STZX_DB_PREFIX = "";
	public static String STZX_LOCAL_META_FILE = "";

	public static String STZX_EXPANSION_MAIN_URL = "";
	public static String STZX_EXPANSION_MAIN_FILENAME = "";
	public static int STZX_EXPANSION_MAIN_VERSION = 1;
	public static long STZX_SIZE_MAIN_EXPANSION = 0;

	public static String STZX_EXPANSION_PATCH_URL = "";
	public static String STZX_EXPANSION_PATCH_FILENAME = "";
	public static int STZX_EXPANSION_PATCH_VERSION = 1;
	public static long STZX_SIZE_PATCH_EXPANSION = 0;

	/** The HTTP status the last download ended with. */
	public static int HTTP_FINAL_STATUS = 0;
}
