/*
 * Tests doStzUpdateExpansion end to end. A local HTTP server on a free port serves version configs
 * from a map, and obb() writes expansion files into the app's OBB folder. Each test makes the call
 * through AirCase and checks the one status event, the files that were unpacked, or the expansion
 * activity's text. Before each test, static downloader state and the expansion paths in Constants
 * are reset, so a test never sees a file or service left by another.
 */
package com.caltabex.mobile.expansion.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.caltabex.mobile.anenative.android.expansion.StzExpansionExtension;
import com.caltabex.mobile.anenative.android.line.AirCase;
import com.google.android.vending.expansion.downloader.Constants;
import com.google.android.vending.expansion.downloader.DownloaderService;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

public class ExpansionTest extends AirCase {
	private static final String CALL = "doStzUpdateExpansion";
	/**
	 * Maps a request path to the config body it answers. A path with no entry gets a 404 with an
	 * empty body.
	 */
	private final Map<String, String> configs = new HashMap<String, String>();
	private HttpServer server;

	@Before
	public void serveConfigs() throws Exception {
		ReflectionHelpers.setStaticField(DownloaderService.class, "running", null);
		Constants.STZX_EXPANSION_STORAGE_PATH = "";
		Constants.STZX_EXPANSION_PATCH_FILENAME = "";
		// Port 0 lets the system choose a free port; url() reads the chosen port back from the
		// server's address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = configs.get(exchange.getRequestURI().getPath());
			byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	@After
	public void stopServing() {
		server.stop(0);
	}

	/**
	 * Registers the config under the path and returns the full URL for the call's version-url
	 * argument.
	 */
	private String url(String path, String config) {
		configs.put(path, config);
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** A live config whose exps list (key "en_US_exps" unless given) names one main file. */
	private static String live(String exps, int version, long size) {
		// Tests pass in the length that obb() returned as size, so the size listed in the config
		// matches the file on disk.
		return "{\"is_live\":1,\"store_prefix\":\"t\",\"storage_path\":\"/conf\",\"" + exps
				+ "\":[{\"type\":\"main\",\"url\":\"\",\"file\":\"main.obb\",\"version\":" + version + ",\"size\":" + size + "}]}";
	}

	/** Writes <type>.<version>.<package>.obb, holding levels/<type>.txt, into the OBB folder; a damaged one has a byte of its data changed. */
	private static long obb(String type, int version, boolean damaged) throws Exception {
		byte[] data = "stage one: 0123456789".getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			// A folder entry comes before the file entry, so unpacking meets both a directory and
			// a file.
			zip.putNextEntry(new ZipEntry("levels/"));
			ZipEntry entry = new ZipEntry("levels/" + type + ".txt");
			// A STORED entry needs its size and CRC before it is written. It also keeps the text
			// as plain bytes in the archive, which the damage step below relies on.
			entry.setMethod(ZipEntry.STORED);
			entry.setSize(data.length);
			CRC32 crc = new CRC32();
			crc.update(data);
			entry.setCrc(crc.getValue());
			zip.putNextEntry(entry);
			zip.write(data);
		}
		byte[] file = bytes.toByteArray();
		if (damaged) {
			// ISO-8859-1 maps each byte to exactly one char, so the index found in the text is
			// also the byte index. Changing that '0' to 'X' leaves the archive's recorded CRC
			// wrong for the data.
			String text = new String(file, StandardCharsets.ISO_8859_1);
			file[text.indexOf("0123456789")] = 'X';
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.linecorp.LGANIPANG");
		dir.mkdirs();
		// For example, obb("main", 3, false) writes main.3.<package>.obb under
		// Android/obb/<package>.
		Files.write(new File(dir, type + "." + version + ".com.linecorp.LGANIPANG.obb").toPath(), file);
		return file.length;
	}

	private JSONObject update(int mode, String storagePath, String versionUrl, String language) throws Exception {
		// The argument order is fixed: key, mode, storage path, version URL, 0, language, 1.
		return one(CALL, "key", mode, storagePath, versionUrl, 0, language, 1);
	}

	@Test
	public void withoutAVersionUrlTheShippedConfigNeedsNoExpansion() throws Exception {
		JSONObject result = update(0, "", "", "en_US");
		assertEquals("success", result.getString("msg"));
		// Without a version URL the call succeeds with state 305 and unpacks nothing.
		assertEquals(305, state(result));
	}

	@Test
	public void aDeliveredObbIsCheckedAndUnpackedIntoTheStoragePath() throws Exception {
		// Mode 0 unpacks under the app's data folder and writes a version file there; calling
		// again still succeeds and keeps the files. Mode 1 unpacks under external storage instead.
		long size = obb("main", 3, false);
		String url = url("/live.json", live("en_US_exps", 3, size));
		assertEquals("success", update(0, "/game", url, "en_US").getString("msg"));
		String dataDir = RuntimeEnvironment.getApplication().getApplicationInfo().dataDir;
		File unpacked = new File(dataDir, "game/levels/main.txt");
		assertEquals("stage one: 0123456789", new String(Files.readAllBytes(unpacked.toPath()), StandardCharsets.UTF_8));
		assertTrue(new File(dataDir, "version").exists());
		assertEquals("success", update(0, "/game", url, "en_US").getString("msg"));
		assertTrue(unpacked.exists());

		assertEquals("success", update(1, "/sdgame", url, "en_US").getString("msg"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "sdgame/levels/main.txt").exists());
	}

	@Test
	public void aPatchFileIsCheckedAndUnpackedOverItsMainFile() throws Exception {
		String patch = "},{\"type\":\"patch\",\"url\":\"\",\"file\":\"patch.obb\",\"version\":";
		long size = obb("main", 6, false);
		// Replacing "}]}", which closes the file list, splices in a second entry, so the config
		// lists a main file and a patch file of the same version.
		String url = url("/patched.json", live("en_US_exps", 6, size).replace("}]}", patch + "6,\"size\":" + obb("patch", 6, false) + "}]}"));
		File levels = new File(Environment.getExternalStorageDirectory(), "patched/levels");
		// The second round runs with the files already unpacked and has to succeed as well.
		for (int call = 0; call < 2; call++) {
			assertEquals("success", update(1, "/patched", url, "en_US").getString("msg"));
			assertTrue(new File(levels, "main.txt").exists());
			assertTrue(new File(levels, "patch.txt").exists());
		}
		size = obb("main", 7, false);
		String damaged = live("en_US_exps", 7, size).replace("}]}", patch + "7,\"size\":" + obb("patch", 7, true) + "}]}");
		// At version 7 the main file is sound but the patch is damaged, and the call answers 581.
		assertEquals(581, state(update(1, "/patched", url("/damaged-patch.json", damaged), "en_US")));
	}

	@Test
	public void anEmptyVersionFileMeansUnpackAgain() throws Exception {
		String dataDir = RuntimeEnvironment.getApplication().getApplicationInfo().dataDir;
		new File(dataDir, "game").mkdirs();
		// A game folder next to an empty version file still leads to a fresh unpack.
		new File(dataDir, "version").createNewFile();
		long size = obb("main", 3, false);
		assertEquals("success", update(0, "/game", url("/live.json", live("en_US_exps", 3, size)), "en_US").getString("msg"));
		assertTrue(new File(dataDir, "game/levels/main.txt").exists());
	}

	@Test
	public void aCheckCutShortByClosingTheScreenIsNoSuccess() throws Exception {
		long size = obb("main", 3, false);
		// The function is called directly instead of through host.call, so nothing settles before
		// the started activity is built and closed at once. The last event must then be a fail.
		FREContext context = new StzExpansionExtension().createContext("");
		FREObject[] args = { FREObject.newObject("key"), FREObject.newObject(0), FREObject.newObject("/game"),
				FREObject.newObject(url("/live.json", live("en_US_exps", 3, size))), FREObject.newObject(0), FREObject.newObject("en_US"), FREObject.newObject(1) };
		context.getFunctions().get(CALL).call(context, args);
		Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(StzExpansionActivity.class, started).setup().pause().stop().destroy();
		host.settle();
		String[] event = FREContext.statusEvents.get(FREContext.statusEvents.size() - 1);
		assertEquals("fail", new JSONObject(event[1]).getJSONObject("result").getString("msg"));
	}

	@Test
	public void aVersionServerThatAnswersTooLateLeavesTheShippedConfig() throws Exception {
		// This handler waits 10 seconds before answering. The call still answers 305, the same as
		// with no version URL, so the update does not wait for this answer.
		server.createContext("/late.json", exchange -> {
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
			}
			byte[] bytes = "{\"min_version\":{\"market\":2}}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		assertEquals(305, state(update(0, "", "http://127.0.0.1:" + server.getAddress().getPort() + "/late.json", "en_US")));
	}

	@Test
	public void anObbWhoseCrcDoesNotMatchFails() throws Exception {
		// With the main file damaged, the call answers fail with state 581 and the message invalid
		// obb.
		long size = obb("main", 4, true);
		JSONObject result = update(0, "/game", url("/damaged.json", live("en_US_exps", 4, size)), "en_US");
		assertEquals("fail", result.getString("msg"));
		assertEquals(581, state(result));
		assertEquals("invalid obb", result.getJSONObject("data").getString("resultStateMsg"));
	}

	@Test
	public void anUndeliveredObbStartsTheDownloadWhoseLicenceIsRefused() throws Exception {
		// No file is written for version 9, so the call starts the download. It ends with msg
		// cancel and state 15, and the message is the app's state_failed_unlicensed string, which
		// is looked up by resource name.
		JSONObject result = update(0, "/game", url("/missing.json", live("en_US_exps", 9, 1234)), "en_US");
		Context context = RuntimeEnvironment.getApplication();
		String unlicensed = context.getString(context.getResources().getIdentifier("state_failed_unlicensed", "string", context.getPackageName()));
		assertEquals("cancel", result.getString("msg"));
		assertEquals(15, state(result));
		assertEquals(unlicensed, result.getJSONObject("data").getString("resultStateMsg"));
		// The activity heard it too, through the client stub and the service proxy.
		int statusText = context.getResources().getIdentifier("statusText", "id", context.getPackageName());
		TextView status = (TextView) StzExpansionActivity.expansion_activity.findViewById(statusText);
		assertEquals(unlicensed, status.getText().toString());
	}

	@Test
	public void minimumVersionsAboveTheAppFail() throws Exception {
		// The tail of a config that lists only a main entry with an empty file name. Each case
		// below prefixes a different min_version to it.
		String noFiles = "\"is_live\":0,\"store_prefix\":\"t\",\"storage_path\":\"/g\",\"en_US_exps\":[{\"type\":\"main\",\"url\":\"\",\"file\":\"\",\"size\":0}]}";
		// A market minimum of 2 answers 599, and so does a client minimum of "1.0.1". Market 1
		// with client "1.0" answers 305, so the app's versions are not below those.
		JSONObject market = update(0, "", url("/market.json", "{\"min_version\":{\"market\":2}," + noFiles), "en_US");
		assertEquals("fail", market.getString("msg"));
		assertEquals(599, state(market));
		assertEquals(599, state(update(0, "", url("/client.json", "{\"min_version\":{\"client\":\"1.0.1\"}," + noFiles), "en_US")));
		assertEquals(305, state(update(0, "", url("/same.json", "{\"min_version\":{\"market\":1,\"client\":\"1.0\"}," + noFiles), "en_US")));
	}

	@Test
	public void aLanguageWithItsOwnListTakesItAndAnyOtherTakesEnUs() throws Exception {
		long size = obb("main", 5, false);
		// ko_KR has its own list, with a real file. The en_US list names an empty file, so fr_FR,
		// which falls back to en_US, answers 305, while ko_KR unpacks its main file.
		String config = live("ko_KR_exps", 5, size).replace("]}", "],\"en_US_exps\":[{\"type\":\"main\",\"url\":\"\",\"file\":\"\",\"version\":1,\"size\":0}]}");
		String url = url("/languages.json", config);
		assertEquals(305, state(update(1, "/lang", url, "fr_FR")));
		assertEquals("success", update(1, "/lang", url, "ko_KR").getString("msg"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "lang/levels/main.txt").exists());
	}

	@Test
	public void tooFewArgumentsOrAModeThatIsNoIntIsAnError() throws Exception {
		// Three arguments answer state -1, and a mode given as the String "zero" answers msg error
		// with state -1.
		assertEquals(-1, state(one(CALL, "key", 0, "")));
		JSONObject result = one(CALL, "key", "zero", "", "", 0, "en_US", 0);
		assertEquals("error", result.getString("msg"));
		assertEquals(-1, state(result));
	}
}
