// Stand-in for Google's Play expansion zip library: the entries of an expansion (zip) file, read
// with java.util.zip.
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
	public static final class ZipEntryRO {
		public final String mZipFileName;
		public final String mFileName;
		public final long mCompressedLength;
		public final long mUncompressedLength;
		public final long mCRC32;

		ZipEntryRO(String zipFileName, ZipEntry entry) {
			mZipFileName = zipFileName;
			mFileName = entry.getName();
			mCompressedLength = entry.getCompressedSize();
			mUncompressedLength = entry.getSize();
			mCRC32 = entry.getCrc();
		}

		public String getZipFileName() {
			return mZipFileName;
		}
	}

	private final ZipFile zip;
	private final List<ZipEntryRO> entries = new ArrayList<ZipEntryRO>();

	public ZipResourceFile(String zipFileName) throws IOException {
		zip = new ZipFile(zipFileName);
		for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
			entries.add(new ZipEntryRO(zipFileName, e.nextElement()));
		}
	}

	public ZipEntryRO[] getAllEntries() {
		return entries.toArray(new ZipEntryRO[0]);
	}

	/**
	 * A path with no entry throws NullPointerException here, since getEntry gives null; the
	 * library's ZipResourceFile returns null.
	 */
	public InputStream getInputStream(String assetPath) throws IOException {
		return zip.getInputStream(zip.getEntry(assetPath));
	}
}
