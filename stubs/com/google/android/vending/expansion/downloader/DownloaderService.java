// Stand-in for Google's Play expansion downloader library, as this app's fork of it: the download service. It may
// download only with a licence from Google Play's licence server, which can't be had: that server's
// stand-in always refuses, so the service reports STATE_FAILED_UNLICENSED.
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public abstract class DownloaderService extends Service {
	static DownloaderService running;
	/** Clients that connected before the service ran. */
	static final List<IDownloaderClient> waiting = new ArrayList<IDownloaderClient>();

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE) {
				client = msg.replyTo;
				report(state);
			} else if (msg.what == DownloaderServiceMarshaller.MSG_SET_DOWNLOAD_FLAGS) {
				flags = msg.arg1;
			} else if (msg.what == DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD) {
				download();
			}
		}
	};
	final Messenger messenger = new Messenger(handler);
	private Messenger client;
	private int state = IDownloaderClient.STATE_IDLE;
	private int flags;

	public abstract String getPublicKey();

	/** Each new download state, for the app. */
	protected abstract void onDownloadStateChanged(int newState);

	@Override
	public void onCreate() {
		super.onCreate();
		running = this;
		for (IDownloaderClient waiter : waiting) {
			waiter.onServiceConnected(messenger);
		}
		waiting.clear();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.post(new Runnable() {
			public void run() {
				download();
			}
		});
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		running = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	/** Google Play's licence server, which can't be had: its stand-in refuses every key. */
	private boolean licensed(String publicKey) {
		return false;
	}

	private void download() {
		if (!licensed(getPublicKey())) {
			state = IDownloaderClient.STATE_FAILED_UNLICENSED;
			report(state);
			onDownloadStateChanged(state);
		}
	}

	private void report(int newState) {
		if (client != null) {
			try {
				client.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, newState, 0));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
