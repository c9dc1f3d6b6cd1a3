package com.caltabex.mobile.expansion.downloader;

import java.util.Comparator;

/**
 * Compares dotted versions part by part as numbers, a missing part counting as 0, so "1.10" is
 * newer than "1.9" and "1.0" equals "1".
 */
public class VersionComparator implements Comparator<String> {
	@Override
	public int compare(String a, String b) {
		String[] left = a.split("\\.");
		String[] right = b.split("\\.");
		for (int i = 0; i < Math.max(left.length, right.length); i++) {
			long l = i < left.length ? Long.parseLong(left[i].trim()) : 0;
			long r = i < right.length ? Long.parseLong(right[i].trim()) : 0;
			if (l != r) {
				return l < r ? -1 : 1;
			}
		}
		return 0;
	}
}
