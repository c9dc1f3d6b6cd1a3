package com.caltabex.mobile.anenative.android.line;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.linecorp.LGANIPANG.MainApp;
import com.linecorp.lgcore.LGCore;

import example.AirHost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Launches MainApp and loads the extensions through the start example, which does AIR's part. */
@RunWith(RobolectricTestRunner.class)
public abstract class AirCase {
	protected AirHost host;
	protected ActivityController<MainApp> app;

	@Before
	public void launch() {
		// The wrapper, the SDK and AIR's event list are static: start each test afresh.
		ReflectionHelpers.setStaticField(LineWrapper.class, "lineWrapper", null);
		ReflectionHelpers.setStaticField(LineWrapper.class, "lgCoreAPI", null);
		ReflectionHelpers.setStaticField(LineWrapper.class, "disalbeLGCoreResume", true);
		ReflectionHelpers.setStaticField(LGCore.class, "instance", null);
		FREContext.statusEvents.clear();
		host = new AirHost();
		app = host.launch(launchIntent());
	}

	@After
	public void reset() {
		ReflectionHelpers.setStaticField(LGCore.class, "storePaid", false);
	}

	protected Intent launchIntent() {
		return new Intent(Intent.ACTION_MAIN);
	}

	/** Calls a function; Strings and Integers become FREObjects. Answers the "result" of each event it sent. */
	protected List<JSONObject> call(String name, Object... args) throws Exception {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			objects[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i]) : FREObject.newObject((String) args[i]);
		}
		int before = FREContext.statusEvents.size();
		host.call(name, objects);
		List<JSONObject> results = new ArrayList<JSONObject>();
		for (String[] event : FREContext.statusEvents.subList(before, FREContext.statusEvents.size())) {
			if (!event[0].equals(name)) {
				throw new AssertionError("event " + event[0] + " from " + name);
			}
			results.add(new JSONObject(event[1]).getJSONObject("result"));
		}
		return results;
	}

	/** The one event a call sends. */
	protected JSONObject one(String name, Object... args) throws Exception {
		List<JSONObject> results = call(name, args);
		if (results.size() != 1) {
			throw new AssertionError(name + " sent " + results);
		}
		return results.get(0);
	}

	protected JSONObject init() throws Exception {
		return one("initialize", "LGANIPANG", "configKey", 10, "1234", "REAL", "", 0);
	}

	protected JSONObject login() throws Exception {
		init();
		return one("login", "channel", "device");
	}

	/** The state of a dispatchLineStatusEvent answer. */
	protected static int state(JSONObject result) throws Exception {
		return result.getJSONObject("data").getInt("resultState");
	}
}
