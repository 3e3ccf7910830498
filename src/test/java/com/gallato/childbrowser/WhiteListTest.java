/*
 * Tests the whitelist patterns and the update path. First an Index is built, written and read
 * back. Then the app fetches a version file, and the list it names, over HTTP from a local
 * UpdateServer that it reaches as a proxy. Files land in DIR, which setUp and the @After method
 * empty, so no test sees another's list. AsyncTask work is forced onto the calling thread, so a
 * download has finished by the time the main looper has idled.
 */
package com.gallato.childbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import updateserver.UpdateServer;
import whitelist_engine.Index;
import whitelist_engine.IndexBuilder;

/** The whitelist rules, and its update from the update server's stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {

	static final String DIR = "/mnt/sdcard/Download/";
	static final String NAME = "kids-list-2.txt";
	/**
	 * The version file, the list it names, and the sorted copy written from that list.
	 */
	static final String[] WRITTEN = { "version.txt", NAME, "sorted" + NAME };

	@Before
	public void setUp() {
		ChildBrowserTest.newProcess();
		new File(DIR).mkdirs();
		removeWritten();
		// AsyncTask work runs in the calling thread, its results once the main looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void removeWritten() {
		for (String name : WRITTEN) {
			new File(DIR + name).delete();
		}
	}

	@Test
	public void indexFollowsTheWhitelistFormatAndSurvivesItsFile() throws IOException {
		IndexBuilder builder = new IndexBuilder();
		for (String line : new String[] { "https://secure.example.com", "*.example.org", "example.net:8080",
				"example.edu:80", "kids.example.com/learn", "" }) {
			builder.addPattern(line);
		}
		File file = File.createTempFile("sorted", ".txt");
		builder.create().writeToFile(file.getPath());
		// The empty line is dropped and the rest come back in String order.
		assertEquals(Arrays.asList("*.example.org", "example.edu:80", "example.net:8080", "https://secure.example.com",
				"kids.example.com/learn"), Files.readAllLines(file.toPath()));
		// Reading back goes through IndexBuilder again, so the checks below run on what was saved.
		Index index = Index.createFromFile(file.getPath());
		file.delete();

		assertTrue(index.check("https://secure.example.com/x"));
		assertFalse("scheme", index.check("http://secure.example.com/x"));
		// *.example.org matches the bare name as well as subdomains of any depth.
		assertTrue(index.check("http://example.org/"));
		assertTrue(index.check("http://a.b.example.org/"));
		assertFalse("subdomain only with *.", index.check("http://www.example.net:8080/"));
		assertFalse("not a suffix of the name", index.check("http://badexample.org/"));
		assertTrue(index.check("http://example.net:8080/"));
		assertFalse("port", index.check("http://example.net/"));
		assertTrue("80 matches no port", index.check("http://example.edu/"));
		assertTrue(index.check("http://kids.example.com/learn/abc"));
		assertFalse("path prefix", index.check("http://kids.example.com/play"));
		assertFalse("no host", index.check("about:blank"));
	}

	HttpServer serve() throws IOException {
		// Port 0 lets the system pick a free port, which is read back from the server's address.
		HttpServer server = UpdateServer.start(Paths.get("stubs"), 0);
		// The JVM sends plain HTTP requests through the proxy set here, so the app's fetches from
		// its update host reach this local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		return server;
	}

	@Test
	public void updateFetchesTheNamedWhitelistAndUsesIt() throws IOException {
		HttpServer server = serve();
		try {
			ChildBrowser browser = Robolectric.buildActivity(ChildBrowser.class).setup().get();
			assertFalse(InteltionWebClient.isAllowedToAccess("http://www.example.org/"));
			ChildBrowserTest.choose(browser, R.id.menu_update_list);
			// The fetch runs inline, so one idle delivers every result to the main thread.
			ShadowLooper.idleMainLooper();

			// A finished update leaves the sorted file, records the version name, hides its dialog
			// and installs the list.
			assertTrue(new File(DIR + "sorted" + NAME).exists());
			assertEquals(NAME, WhiteListManager.URL_WHITELIST_FILE_LINK);
			assertFalse(browser.progressDownloadDialog.isShowing());
			assertTrue(InteltionWebClient.isAllowedToAccess("http://www.example.org/"));
			assertFalse(InteltionWebClient.isAllowedToAccess("http://www.example.com/"));

			ChildBrowserTest.newProcess();
			Robolectric.buildActivity(ChildBrowser.class).setup();
			assertTrue("the version and its sorted file are loaded at start",
					InteltionWebClient.isAllowedToAccess("http://www.example.org/"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void failedFetchIsAlerted() throws IOException {
		// Starting and stopping the server at once leaves the proxy pointing at a closed port, so
		// every fetch fails.
		serve().stop(0);
		ChildBrowser browser = Robolectric.buildActivity(ChildBrowser.class).setup().get();
		browser.checkVersion();
		ShadowLooper.idleMainLooper();
		// The failure alert starts with "Error:", and no progress dialog was ever made.
		assertTrue(ChildBrowserTest.alertMessage().startsWith("Error:"));
		assertNull(browser.progressDownloadDialog);

		// downloading fetches the named list even when a copy already exists; when the fetch
		// fails, the manager is left empty.
		write(NAME, "*.example.org\n");
		browser.downloading(NAME);
		ShadowLooper.idleMainLooper();
		assertNull("a file left from before is not installed", WhiteListManager.whitelistDb);
		assertNull(WhiteListManager.URL_WHITELIST_FILE_LINK);

		ChildBrowser.childBrowser = null; // the app is gone: a failed fetch doesn't crash it
		// Passes if execute completes without throwing while no activity is registered.
		new Downloader.AutoCheckAndUpdateWhiteList(browser, false).execute("http://updates.example/whitelist/version.txt",
				DIR + "version.txt");
	}

	static void write(String name, String text) throws IOException {
		FileWriter out = new FileWriter(DIR + name);
		out.write(text);
		out.close();
	}

	/** finishDownloadVersion downloads a version that is new, first or missing its files. */
	@Test
	public void updateDecision() throws IOException {
		// Tasks are dropped and never run, so a non-null progressDownloadDialog only shows that a
		// download was started.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		ChildBrowser browser = Robolectric.buildActivity(ChildBrowser.class).setup().get();
		// The version file begins with a byte order mark; the third case shows the mark doesn't
		// spoil the comparison with a known name.
		write("version.txt", "\uFEFF" + NAME + "\n");
		write(NAME, "*.example.org\n");
		write("sorted" + NAME, "*.example.org\n");
		// No known version, a different one, and the same one; only the same one skips the
		// download.
		String[] knownVersions = { null, "kids-list-1.txt", NAME };
		boolean[] downloads = { true, true, false };
		for (int i = 0; i < knownVersions.length; i++) {
			WhiteListManager.URL_WHITELIST_FILE_LINK = knownVersions[i];
			// Reset so that each pass sees only its own download.
			browser.progressDownloadDialog = null;
			browser.finishDownloadVersion();
			assertEquals(knownVersions[i], downloads[i], browser.progressDownloadDialog != null);
		}
		assertNotNull("the same version only loads its files", WhiteListManager.whitelistDb);

		// With the sorted file gone, even the known version downloads again.
		new File(DIR + "sorted" + NAME).delete();
		browser.finishDownloadVersion();
		assertNotNull("files missing", browser.progressDownloadDialog);
	}
}
