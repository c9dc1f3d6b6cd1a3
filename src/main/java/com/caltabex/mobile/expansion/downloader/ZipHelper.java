/*
 * Unpacks a zip archive onto disk. unzip walks the entries in archive order, making a folder for
 * each directory entry and copying each file entry through one shared 64 KB buffer.
 */
package com.caltabex.mobile.expansion.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipHelper {
	/**
	 * Extracts every entry of the zip file, folders too, under targetDir.
	 */
	public static void unzip(String zipFileName, File targetDir) throws IOException {
		ZipFile zip = new ZipFile(zipFileName);
		try {
			byte[] buffer = new byte[64 * 1024];
			for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				File target = new File(targetDir, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// A file entry can come before the entry for its folder, or with no folder entry
				// at all, so its parent folders are made here.
				target.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				try {
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
					}
				} finally {
					// The finally block closes both streams even when a read or write throws; the
					// outer finally closes the archive.
					out.close();
					in.close();
				}
			}
		} finally {
			zip.close();
		}
	}
}
