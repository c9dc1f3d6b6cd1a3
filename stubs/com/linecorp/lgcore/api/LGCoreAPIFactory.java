// Stand-in for the LINE Game SDK: makes the SDK instance.
package com.linecorp.lgcore.api;

import android.app.Activity;

import com.linecorp.lgcore.LGCore;
import com.linecorp.lgcore.listener.LGCoreListener;

public class LGCoreAPIFactory {
	public static LGCoreAPI createInstance(Activity activity, String appId, int timeout, String configKey,
			String gcmProjectNumber, LGCoreListener listener) {
		return new LGCore(activity, appId, listener);
	}
}
