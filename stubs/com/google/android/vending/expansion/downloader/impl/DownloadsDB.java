// Stand-in for Google's Play expansion downloader library, as this app's fork of it: the download database, whose
// name the fork lets the app set.
package com.google.android.vending.expansion.downloader.impl;

public class DownloadsDB {
	public static String DATABASE_NAME = "DownloadsDB";
}
