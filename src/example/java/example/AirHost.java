// The README's start: a short example doing Adobe AIR's part. It launches the app's MainApp under
// Robolectric (the Android host), loads the extensions as AIR does, makes the ActionScript calls it
// is given and prints every status event.
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltabex.mobile.anenative.android.expansion.StzExpansionExtension;
import com.caltabex.mobile.anenative.android.line.StzLineExtension;
import com.linecorp.LGANIPANG.MainApp;
import com.linecorp.LGANIPANG.NPushIntentService;
import com.nhn.npush.NPushBaseIntentService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs as a Robolectric test so that MainApp, the extensions and the Android services they reach
 * all run on shadowed Android classes inside a plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost {
	/**
	 * settle prints a log line only when its tag is one of these; all other log lines are read
	 * past without printing.
	 */
	private static final List<String> LOG_TAGS = Arrays.asList("LGCore", "Growthy", "Nelo");

	/**
	 * Each argument is one call: a function name, then its arguments; "app_param=X" launches with that
	 * extra. The system property airhost.storage names a folder to serve as the device's external storage.
	 */
	public static void main(String[] args) {
		// JUnitCore creates the AirHost instance itself, so the arguments reach run() through a
		// system property, one call per line. An argument that holds a newline therefore becomes
		// two calls.
		System.setProperty("airhost.calls", String.join("\n", args));
		Result result = JUnitCore.runClasses(AirHost.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// The exit status is 0 only when the test passed; any failure's trace has already gone to
		// standard error.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * Each function name maps to the FREFunction that serves it, and the map below maps it to the
	 * context it must be called with. Both are filled in extension order, so a name offered by a
	 * later extension replaces the earlier one.
	 */
	private final Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
	private final Map<String, FREContext> contexts = new HashMap<String, FREContext>();
	/**
	 * AsyncTask work is queued here and runs only when settle calls runAll, so background results
	 * land at a known point after each call.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	/**
	 * Holds the dialog that was printed last, so the same dialog is not printed again by a later
	 * settle.
	 */
	private Object lastDialog;
	/**
	 * These count how many status events, broadcasts and log items were already printed; settle
	 * starts from these counts, so each item is printed once.
	 */
	private int events, broadcasts, logs;
	/**
	 * Holds the notifications already printed; add returns false for one seen before.
	 */
	private final Set<Notification> shown = new HashSet<Notification>();

	@Test
	public void run() throws Exception {
		// Splitting an empty property gives a single empty string. For example, with no arguments
		// the list is [""], the next line removes it, the list is empty, and the calls are read
		// from standard input.
		List<String> calls = new ArrayList<String>(Arrays.asList(System.getProperty("airhost.calls", "").split("\n")));
		calls.remove("");
		Intent launch = new Intent(Intent.ACTION_MAIN);
		// Only the first call may carry the launch extra. For example, "app_param=abc" puts "abc"
		// under app_param and is not treated as a call.
		if (!calls.isEmpty() && calls.get(0).startsWith("app_param=")) {
			launch.putExtra("app_param", calls.remove(0).substring("app_param=".length()));
		}
		ActivityController<MainApp> app = launch(launch);
		if (calls.isEmpty()) {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			for (String line; (line = in.readLine()) != null;) {
				call(line);
			}
		} else {
			for (String line : calls) {
				call(line);
			}
		}
		// Ends the activity's lifecycle, then settles so that work started by destroy still runs
		// and its output is printed.
		app.pause().stop().destroy();
		settle();
	}

	/** Starts MainApp and loads the extensions as AIR does. */
	public ActivityController<MainApp> launch(Intent intent) {
		// This has to happen before the activity is built, so that MainApp and the extensions
		// already see this folder as external storage.
		if (System.getProperty("airhost.storage") != null) {
			ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("airhost.storage")));
		}
		// The override comes before setup, so even AsyncTasks started during launch go to the
		// paused executor.
		ShadowPausedAsyncTask.overrideExecutor(background);
		ActivityController<MainApp> app = Robolectric.buildActivity(MainApp.class, intent).setup();
		// The extensions load in this order, each initialized and then asked for a context of type
		// "", as the AIR runtime does.
		for (FREExtension extension : new FREExtension[] { new StzLineExtension(), new StzExpansionExtension() }) {
			extension.initialize();
			FREContext context = extension.createContext("");
			for (String name : context.getFunctions().keySet()) {
				functions.put(name, context.getFunctions().get(name));
				contexts.put(name, context);
			}
		}
		// Settling here prints whatever startup posted, before the first call is made.
		settle();
		return app;
	}

	/** Makes an ActionScript call, then settles. */
	public void call(String name, FREObject... args) {
		// The name has to be loaded: an unknown name gets a null function and this line throws
		// NullPointerException. The line-based call checks containsKey first.
		functions.get(name).call(contexts.get(name), args);
		settle();
	}

	/** A token in double quotes is a String; otherwise a whole number is an int and the rest Strings. */
	private void call(String line) {
		List<FREObject> args = new ArrayList<FREObject>();
		String name = null;
		// Group 1 takes a double-quoted token without its quotes and group 2 takes any run of
		// non-space characters. For example, `initialize "LGANIPANG" 10 -3 "7" abc` gives the name
		// initialize, then String, int 10, int -3, String "7" and String abc.
		Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
		while (m.find()) {
			if (name == null) {
				name = m.group(2);
			} else if (m.group(1) != null) {
				args.add(FREObject.newObject(m.group(1)));
			} else if (m.group(2).matches("-?\\d+")) {
				args.add(FREObject.newObject(Integer.parseInt(m.group(2))));
			} else {
				args.add(FREObject.newObject(m.group(2)));
			}
		}
		// A blank line has no tokens, so it is skipped and nothing is printed for it.
		if (name == null) {
			return;
		}
		System.out.println("> " + line.trim());
		// push is checked before the function map, so it takes precedence over any extension
		// function of the same name.
		if (name.equals("push")) {
			// The push SDK delivers a message: push <payload> [trackId]
			Bundle extras = new Bundle();
			extras.putString("trackId", args.size() > 1 ? args.get(1).getAsString() : "");
			NPushBaseIntentService.deliverMessage(RuntimeEnvironment.getApplication(), NPushIntentService.class,
					args.isEmpty() ? "" : args.get(0).getAsString(), extras);
			settle();
		} else if (functions.containsKey(name)) {
			call(name, args.toArray(new FREObject[0]));
		} else {
			System.out.println("no such function: " + name);
		}
	}

	/** Runs the main looper and the background tasks, launches what the calls started and prints what they showed. */
	public void settle() {
		Application application = RuntimeEnvironment.getApplication();
		// Each pass idles the main looper, runs the queued background tasks, then builds every
		// activity and service that was started. Any of these can post more work or start more
		// components, so the loop repeats until a whole pass starts nothing.
		for (boolean started = true; started;) {
			shadowOf(Looper.getMainLooper()).idle();
			started = background.runAll() > 0;
			Intent intent;
			while ((intent = shadowOf(application).getNextStartedActivity()) != null) {
				started = true;
				// setup takes the started activity through create, start and resume, as a real
				// launch would.
				Robolectric.buildActivity(component(intent), intent).setup();
			}
			while ((intent = shadowOf(application).getNextStartedService()) != null) {
				started = true;
				// Services are created and then given one start command, with flags 0 and start id
				// 1.
				Robolectric.buildService(component(intent), intent).create().startCommand(0, 1);
			}
		}
		for (; events < FREContext.statusEvents.size(); events++) {
			System.out.println("event " + FREContext.statusEvents.get(events)[0] + " " + FREContext.statusEvents.get(events)[1]);
		}
		// Only the newest dialog is checked, so if several appear within one settle, only the last
		// one that is still showing is printed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
			lastDialog = dialog;
			System.out.println("dialog " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		}
		NotificationManager nm = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (shown.add(n)) System.out.println("notification " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.tickerText);
		}
		List<Intent> sent = shadowOf(application).getBroadcastIntents();
		// The broadcast list keeps growing for the application's lifetime, so printing starts at
		// the count already printed.
		for (; broadcasts < sent.size(); broadcasts++) {
			System.out.println("broadcast " + sent.get(broadcasts).getAction() + " " + sent.get(broadcasts).getExtras());
		}
		List<ShadowLog.LogItem> items = ShadowLog.getLogs();
		for (; logs < items.size(); logs++) {
			if (LOG_TAGS.contains(items.get(logs).tag)) {
				System.out.println("log " + items.get(logs).tag + ": " + items.get(logs).msg);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> Class<T> component(Intent intent) {
		try {
			return (Class<T>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
