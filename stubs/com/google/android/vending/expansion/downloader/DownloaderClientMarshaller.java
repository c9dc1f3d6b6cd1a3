// Stand-in for Google's Play expansion downloader library, as this app's fork of it: the client's stub, which
// receives the download service's reports, and the start of the service.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

public class DownloaderClientMarshaller {
	static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int DOWNLOAD_REQUIRED = 2;

	public static IStub CreateStub(final IDownloaderClient client, Class<?> downloaderService) {
		return new IStub() {
			private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED) {
						client.onDownloadStateChanged(msg.arg1);
					}
				}
			});

			public Messenger getMessenger() {
				return messenger;
			}

			/** Connects to the running download service, or when it starts. */
			public void connect(Context c) {
				if (DownloaderService.running != null) {
					client.onServiceConnected(DownloaderService.running.messenger);
				} else {
					DownloaderService.waiting.add(client);
				}
			}

			public void disconnect(Context c) {
				DownloaderService.waiting.remove(client);
			}
		};
	}

	private static boolean delivered(Context context, boolean main) {
		long size = main ? Constants.STZX_SIZE_MAIN_EXPANSION : Constants.STZX_SIZE_PATCH_EXPANSION;
		int version = main ? Constants.STZX_EXPANSION_MAIN_VERSION : Constants.STZX_EXPANSION_PATCH_VERSION;
		return size <= 0 || Helpers.doesFileExist(context, Helpers.getExpansionAPKFileName(context, main, version), size, false);
	}

	/** Answers NO_DOWNLOAD_REQUIRED when every expansion file is delivered; else starts the service. */
	public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass)
			throws NameNotFoundException {
		if (delivered(context, true) && delivered(context, false)) {
			return NO_DOWNLOAD_REQUIRED;
		}
		context.startService(new Intent(context, serviceClass).putExtra("EPI", notificationClient));
		return DOWNLOAD_REQUIRED;
	}
}
