/*
 * Drives the real ChildBrowser activity through Robolectric. Each test starts it with start(),
 * works a feature through menu items, buttons or WebView callbacks, and checks the tabs, address
 * bar, dialogs and the app's static managers. The app's state lives in static fields, so setUp
 * calls newProcess before every test. Tests that check what survives a restart call newProcess
 * again mid-test and start anew. Helpers play the WebView engine's part (visit), install a
 * whitelist directly (allow) and read back dialogs and toasts through Robolectric's shadows.
 */
package com.gallato.childbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import whitelist_engine.IndexBuilder;

/** The app's features, each through ChildBrowser as the app joins its parts. */
@RunWith(RobolectricTestRunner.class)
public class ChildBrowserTest {

	/**
	 * Set by start(); later steps drive this same activity through its lifecycle or recreate it.
	 */
	ActivityController<ChildBrowser> controller;
	ChildBrowser browser;

	/** The app keeps its state in static fields; a new process starts with them clean. */
	static void newProcess() {
		TagManager.clearTag();
		BookmarkManager.headers.clear();
		BookmarkManager.urlLink.clear();
		// about:blank is the home page the first test expects; tests that need another one change
		// it after start or through the menu.
		HomepageManager.DEFAULT_URL = "about:blank";
		// With no whitelist loaded, the web client blocks every non-empty address, as the
		// whitelist guard test shows.
		WhiteListManager.whitelistDb = null;
		WhiteListManager.URL_WHITELIST_FILE_LINK = null;
		ProgressBarStateManager.currentState = ProgressBarStateManager.STATE_NO_PROGRESS_BAR;
		TabHostBackup.allActivity = null;
		ChildBrowser.childBrowser = null;
	}

	@Before
	public void setUp() {
		newProcess();
	}

	ChildBrowser start() {
		// setup() runs create, start and resume, so the first tab exists when it returns.
		controller = Robolectric.buildActivity(ChildBrowser.class).setup();
		browser = controller.get();
		return browser;
	}

	ContentBrowser tab() {
		// The tab host's current child activity. The cast assumes that tab is a ContentBrowser, as
		// every tab in these tests is.
		return (ContentBrowser) browser.getCurrentActivity();
	}

	static InteltionWebClient client(ContentBrowser tab) {
		// The WebViewClient the tab installed on its WebView, read back from the shadow.
		return (InteltionWebClient) shadowOf(tab.webview).getWebViewClient();
	}

	/** Plays the WebView engine's part for a page load. */
	static void visit(ContentBrowser tab, String url) {
		// Robolectric's WebView only records loadUrl. The history entry and the
		// started-then-finished callbacks are therefore added by hand, in the order the engine
		// gives them.
		tab.webview.loadUrl(url);
		shadowOf(tab.webview).pushEntryToHistory(url);
		client(tab).onPageStarted(tab.webview, url, null);
		client(tab).onPageFinished(tab.webview, url);
	}

	static void allow(String... patterns) {
		IndexBuilder builder = new IndexBuilder();
		for (String pattern : patterns) {
			builder.addPattern(pattern);
		}
		// Puts the Index where a finished update would leave it, so a test needs no file or
		// server.
		WhiteListManager.whitelistDb = builder.create();
	}

	static void choose(ChildBrowser browser, int item) {
		// clickMenuItem delivers the item to the activity as a menu tap would.
		shadowOf((Activity) browser).clickMenuItem(item);
	}

	static String title(ChildBrowser browser, int i) {
		// Each tab indicator is a TextView showing the tab's title; i counts from 0 in the order
		// the tabs were added.
		return ((TextView) browser.getTabWidget().getChildAt(i)).getText().toString();
	}

	static String alertMessage() {
		// Reads only the newest alert dialog, so a test that needs one particular call's alert
		// resets the shadow first.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void startOpensTheHomePageInAFirstTab() {
		// After newProcess the home page is about:blank, so one tab opens and its title, address
		// bar and WebView all show it.
		start();
		assertEquals(1, browser.getTabWidget().getTabCount());
		assertEquals("about:blank", title(browser, 0));
		assertEquals("about:blank", shadowOf(tab().webview).getLastLoadedUrl());
		assertEquals("about:blank", tab().editUrl.getText().toString());
	}

	@Test
	public void goLoadsTheTypedAddressAndHidesTheKeyboard() {
		start();
		ContentBrowser tab = tab();
		InputMethodManager imm = (InputMethodManager) tab.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown first so the check below proves that Go hides it.
		imm.showSoftInput(tab.editUrl, 0);
		tab.editUrl.setText(" example.com ");
		tab.gBtn.performClick();
		assertEquals("http://example.com", shadowOf(tab.webview).getLastLoadedUrl());
		assertEquals("http://example.com", tab.editUrl.getText().toString());
		assertFalse(shadowOf(imm).isSoftInputVisible());

		tab.editUrl.setText("https://example.org/a");
		// The keyboard's Done action loads too, and an address that has a scheme is kept as typed.
		tab.editUrl.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("https://example.org/a", shadowOf(tab.webview).getLastLoadedUrl());
	}

	@Test
	public void whitelistGuardLoadsAllowedPagesAndBlocksTheRest() {
		start();
		ContentBrowser tab = tab();
		WebView view = tab.webview;
		// An empty address passes even with no whitelist loaded.
		assertTrue("an empty address is allowed", InteltionWebClient.isAllowedToAccess(""));
		// true from shouldOverrideUrlLoading stops the WebView's own load; false lets it load.
		assertTrue("no whitelist loaded: nothing is allowed", client(tab).shouldOverrideUrlLoading(view, "http://example.org/"));

		allow("*.example.org");
		assertFalse(client(tab).shouldOverrideUrlLoading(view, "http://www.example.org/"));
		visit(tab, "http://www.example.org/");
		assertEquals("http://www.example.org/", title(browser, 0));
		// An allowed load names the tab after the URL and records it as TagManager's current URL.
		assertEquals("http://www.example.org/", TagManager.getCurrentUrl());

		// Cleared so that alertMessage reads the alert from the blocked load below and not an
		// earlier one.
		ShadowAlertDialog.reset();
		assertTrue(client(tab).shouldOverrideUrlLoading(view, "http://example.com/"));
		assertEquals(string(R.string.dialog_can_not_access), alertMessage());
		// A blocked page that still reaches onPageStarted gets the cannot-access title, a cleared
		// view and drawing turned off.
		visit(tab, "http://example.com/");
		assertEquals(string(R.string.tab_header_can_not_access), title(browser, 0));
		assertTrue(shadowOf(view).wasClearViewCalled());
		assertTrue(view.willNotDraw());
	}

	@Test
	public void backForwardAndRefreshWalkTheHistory() {
		start();
		ContentBrowser tab = tab();
		allow("example.org");
		// Two visits give one step back and none forward.
		visit(tab, "http://example.org/1");
		visit(tab, "http://example.org/2");
		assertTrue(tab.bBtn.isEnabled());
		assertFalse(tab.fBtn.isEnabled());

		// Each history move rewrites the address bar and updates which buttons are enabled.
		tab.bBtn.performClick();
		assertEquals("http://example.org/1", tab.editUrl.getText().toString());
		assertFalse(tab.bBtn.isEnabled());
		assertTrue(tab.fBtn.isEnabled());

		tab.fBtn.performClick();
		assertEquals("http://example.org/2", tab.editUrl.getText().toString());
		// The tab consumes the Back key and moves its WebView back a page.
		assertTrue(tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("http://example.org/1", tab.webview.getUrl());

		tab.rBtn.performClick();
		// Refresh reloads the current page exactly once.
		assertEquals(1, shadowOf(tab.webview).getReloadInvocations());
	}

	@Test
	public void phoneMailAndMapLinksGoToOtherApps() {
		start();
		// Each scheme is paired with the intent action it must start: dial, send-to or view.
		String[][] links = { { "tel:123", Intent.ACTION_DIAL }, { "mailto:a@example.org", Intent.ACTION_SENDTO },
				{ "geo:1,2", Intent.ACTION_VIEW }, { "google.streetview:cbll=1,2", Intent.ACTION_VIEW } };
		for (String[] link : links) {
			tab().loadUrl(link[0]);
			// getNextStartedActivity takes the oldest started intent off the queue, so each pass
			// reads the intent its own load started.
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(link[1], intent.getAction());
			assertEquals(link[0], intent.getDataString());
		}
		// None of these links reach the WebView: it still shows the first tab's about:blank.
		assertEquals("about:blank", shadowOf(tab().webview).getLastLoadedUrl());
	}

	@Test
	public void allowedDownloadsAreEnqueuedAndBlockedOnesAlerted() {
		start();
		DownloadManager dm = (DownloadManager) tab().getSystemService(Context.DOWNLOAD_SERVICE);
		// Only paths under example.org/files are allowed, so the example.com download is refused.
		allow("example.org/files");
		tab().onDownloadStart("http://example.com/files/a.pdf", "", "", "application/pdf", 10);
		// A refused download enqueues no request and shows an alert instead.
		assertEquals(0, shadowOf(dm).getRequestCount());
		assertEquals(string(R.string.dialog_can_not_access), alertMessage());

		tab().onDownloadStart("http://example.org/files/a.pdf", "", "", "application/pdf", 10);
		DownloadManager.Request request = shadowOf(dm).getRequest(0);
		// The request is titled with the URL's last path segment and saved under Download in the
		// public storage folder.
		assertEquals("a.pdf", shadowOf(request).getTitle());
		assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/a.pdf"));
	}

	@Test
	public void siteLoginProceedsWithTheGivenNameAndPassword() {
		start();
		// Slots 0 and 1 record proceed's arguments and slot 2 records cancel, so each answer from
		// the dialog can be told apart.
		final String[] proceeded = new String[3];
		HttpAuthHandler handler = new HttpAuthHandler() {
			@Override
			public void proceed(String username, String password) {
				proceeded[0] = username;
				proceeded[1] = password;
			}

			@Override
			public void cancel() {
				proceeded[2] = "cancelled";
			}
		};
		client(tab()).onReceivedHttpAuthRequest(tab().webview, handler, "example.org", "kids");
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) login.findViewById(R.id.editUsername)).setText("ann");
		((EditText) login.findViewById(R.id.editPassword)).setText("secret");
		// Dialog buttons deliver their click and the dismissal through the main looper, so the
		// looper idles before the checks.
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("ann", proceeded[0]);
		assertEquals("secret", proceeded[1]);
		assertFalse(login.isShowing());

		client(tab()).onReceivedHttpAuthRequest(tab().webview, handler, "example.org", "kids");
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(second.isShowing());
		assertEquals("the page's request is answered", "cancelled", proceeded[2]);
		// Cleared so the Back-key check below can't pass on the previous cancel.
		proceeded[2] = null;
		client(tab()).onReceivedHttpAuthRequest(tab().webview, handler, "example.org", "kids");
		// Dialog.cancel is what the Back key does to a dialog, so cancelling must also answer the
		// handler.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		ShadowLooper.idleMainLooper();
		assertEquals("the Back key too", "cancelled", proceeded[2]);
	}

	@Test
	public void pageDialogsWindowsAndProgress() {
		start();
		ContentBrowser first = tab();
		InteltionWebClient.Chrome chrome = (InteltionWebClient.Chrome) shadowOf(first.webview).getWebChromeClient();
		// The receiver stores the dialog's answer once the JsResult is confirmed or cancelled.
		final Boolean[] answer = new Boolean[1];
		JsResult result = new JsResult(new JsResult.ResultReceiver() {
			public void onJsResultComplete(JsResult r) {
				answer[0] = r.getResult();
			}
		});
		// true tells the WebView that the app shows the confirm dialog itself and will answer
		// result.
		assertTrue(chrome.onJsConfirm(first.webview, "http://example.org/", "Sure?", result));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(answer[0]);
		chrome.onJsConfirm(first.webview, "http://example.org/", "Sure?", result);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		ShadowLooper.idleMainLooper();
		assertTrue("the Back key answers cancel", shadowOf(result).wasCancelled());

		// onCreateWindow must put the new tab's WebView into the transport carried by the message.
		WebView.WebViewTransport transport = first.webview.new WebViewTransport();
		Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
		assertTrue(chrome.onCreateWindow(first.webview, false, true, message));
		// A new window opens as a second tab, which becomes the current one.
		assertEquals(2, browser.getTabWidget().getTabCount());
		assertSame(tab().webview, transport.getWebView());

		// Progress reaches the first tab's bar even though the second tab is now current.
		chrome.onProgressChanged(first.webview, 40);
		assertEquals(40, first.progress.getProgress());
	}

	static int background(View view) {
		// Reads an indicator's background colour; the cast assumes the background is a
		// ColorDrawable.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void tabsOpenSwitchAndClose() {
		start();
		// Set after start, so only tabs opened from here on load it; the first tab keeps
		// about:blank.
		HomepageManager.DEFAULT_URL = "http://example.org/";
		choose(browser, R.id.new_tab);
		assertEquals(2, browser.getTabWidget().getTabCount());
		assertEquals(1, browser.tabHost.getCurrentTab());
		assertEquals("http://example.org/", shadowOf(tab().webview).getLastLoadedUrl());
		// The current tab's indicator is black and the others are white.
		assertEquals(0xFF000000, background(browser.getTabWidget().getChildAt(1)));
		assertEquals(0xFFFFFFFF, background(browser.getTabWidget().getChildAt(0)));

		// Tapping an indicator switches tabs and moves the black background to it.
		browser.getTabWidget().getChildAt(0).performClick();
		assertEquals(0, browser.tabHost.getCurrentTab());
		assertEquals(0xFF000000, background(browser.getTabWidget().getChildAt(0)));
		browser.getTabWidget().getChildAt(1).performClick();

		choose(browser, R.id.close_tab);
		// Closing hides the tab's indicator rather than removing it, and the view falls back to
		// tab 0.
		assertEquals(View.GONE, browser.getTabWidget().getChildAt(1).getVisibility());
		assertEquals(0, browser.tabHost.getCurrentTab());
		assertFalse(browser.isFinishing());
		choose(browser, R.id.close_tab);
		// Closing the last visible tab finishes the whole activity.
		assertTrue(browser.isFinishing());
	}

	@Test
	public void bookmarksAreAddedListedOpenedEditedDeletedAndKept() {
		start();
		allow("example.org");
		visit(tab(), "http://example.org/a");
		choose(browser, R.id.menu_add_bookmark);
		choose(browser, R.id.menu_add_bookmark);
		assertEquals("the same URL is replaced, not doubled", 1, BookmarkManager.urlLink.size());
		choose(browser, R.id.close_tab);
		// A restart in the same process keeps BookmarkManager's static lists, so start must not
		// append the stored bookmarks to them a second time.
		controller.pause().stop().destroy();
		start();
		assertEquals("a start in the same process loads them again, not twice", 1, BookmarkManager.urlLink.size());

		// With the static lists cleared, what follows comes from the app's storage alone.
		newProcess();
		start();
		assertEquals("http://example.org/a", BookmarkManager.urlLink.get(0));
		choose(browser, R.id.menu_bookmark);
		Dialog list = ShadowDialog.getLatestDialog();
		ListView bookmarks = (ListView) list.findViewById(R.id.all_bookmark);
		assertEquals("http://example.org/a", bookmarks.getAdapter().getItem(0));
		// Tapping a bookmark opens it in a new tab.
		bookmarks.performItemClick(null, 0, 0);
		assertEquals(2, browser.getTabWidget().getTabCount());
		assertEquals("http://example.org/a", shadowOf(tab().webview).getLastLoadedUrl());

		choose(browser, R.id.menu_bookmark);
		bookmarks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.all_bookmark);
		// The long-press menu is a new dialog whose list reuses the all_bookmark id; item 1 is
		// edit and item 2 is delete.
		assertTrue("the long press is consumed", bookmarks.getOnItemLongClickListener().onItemLongClick(bookmarks, null, 0, 0));
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.all_bookmark);
		assertEquals(string(R.string.edit), menu.getAdapter().getItem(1));
		menu.performItemClick(null, 1, 1);
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) edit.findViewById(R.id.editHeader)).setText("Fun");
		// Confirming stores the typed header as the bookmark's title.
		edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Fun", BookmarkManager.headers.get(0));

		// bookmarks still refers to the first list dialog; its long-press listener opens the menu
		// again, this time for item 2, delete.
		bookmarks.getOnItemLongClickListener().onItemLongClick(bookmarks, null, 0, 0);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.all_bookmark)).performItemClick(null, 2, 2);
		assertEquals(0, BookmarkManager.urlLink.size());
		// A fresh process shows that the deletion was written to storage too.
		newProcess();
		start();
		assertEquals(0, BookmarkManager.urlLink.size());
	}

	@Test
	public void homePageIsKeptAndUsedByNewTabs() {
		start();
		allow("example.org");
		visit(tab(), "http://example.org/home");
		// Makes the current page the home page and stores it, so a later process finds it.
		choose(browser, R.id.menu_set_home);

		newProcess();
		start();
		// The next process's first tab, and any new tab, load the stored home page instead of
		// about:blank.
		assertEquals("http://example.org/home", shadowOf(tab().webview).getLastLoadedUrl());
		choose(browser, R.id.new_tab);
		assertEquals("http://example.org/home", shadowOf(tab().webview).getLastLoadedUrl());
	}

	@Test
	public void updateWithoutNetworkIsAlerted() {
		start();
		ConnectivityManager cm = (ConnectivityManager) browser.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the update item shows the connect alert.
		shadowOf(cm).setActiveNetworkInfo(null);
		choose(browser, R.id.menu_update_list);
		assertEquals(string(R.string.dialog_have_to_connect_intertnet), alertMessage());
	}

	@Test
	public void recreationBringsBackTabsAndTheDownloadDialog() {
		start();
		choose(browser, R.id.new_tab);
		allow("example.org");
		visit(tab(), "http://example.org/2");
		// The task is made for the activity before recreation; STATE_DOWNLOADING is kept
		// statically in ProgressBarStateManager.
		Downloader.AutoCheckAndUpdateWhiteList task = new Downloader.AutoCheckAndUpdateWhiteList(browser, true);
		ProgressBarStateManager.setCurrentState(ProgressBarStateManager.STATE_DOWNLOADING);

		// recreate() destroys the activity and builds a new one from its saved state.
		ChildBrowser recreated = controller.recreate().get();
		assertEquals(2, recreated.getTabWidget().getTabCount());
		ContentBrowser tab = (ContentBrowser) recreated.getCurrentActivity();
		assertEquals("http://example.org/2", shadowOf(tab.webview).getLastLoadedUrl());
		// A progress update from the old activity's task shows the download dialog of the
		// recreated one.
		task.onProgressUpdate(10);
		assertTrue(recreated.progressDownloadDialog.isShowing());
	}

	@Test
	public void aTabKeepsItsHistoryAndShowsTheOrientationToast() {
		// A ContentBrowser started on its own, outside any tab host.
		ActivityController<ContentBrowser> tab = Robolectric.buildActivity(ContentBrowser.class).setup();
		shadowOf(tab.get().webview).pushEntryToHistory("http://example.org/1");
		shadowOf(tab.get().webview).pushEntryToHistory("http://example.org/2");
		assertTrue(tab.get().canGoBack());
		Bundle state = new Bundle();
		// The history passes only through the Bundle: the activity is destroyed before a new one
		// is set up from that state.
		tab.saveInstanceState(state).pause().stop().destroy();

		ContentBrowser restored = Robolectric.buildActivity(ContentBrowser.class).setup(state).get();
		assertEquals("http://example.org/2", restored.webview.getUrl());
		assertTrue(restored.canGoBack());

		restored.onConfigurationChanged(new Configuration());
		// An orientation change answers with this fixed toast text.
		assertEquals("Content Browser ::: ORIENTATION_CHANGE", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closeSavesTheWhitelistVersionAndTheMenuKeyOpensTheMenu() {
		start();
		ShadowWindowManagerImpl windows = Shadow.extract(browser.getWindowManager());
		// The Menu key in a tab is consumed and opens the options menu, which adds a panel window
		// beside the activity's own.
		assertTrue(tab().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertEquals("the options menu's panel is added", 2, windows.getViews().size());

		// The whitelist version name that closing must write to preferences.
		WhiteListManager.URL_WHITELIST_FILE_LINK = "kids-list-2.txt";
		choose(browser, R.id.menu_close);
		assertTrue(browser.isFinishing());
		// After finish and destroy, ChildBrowser.childBrowser is cleared and the version name sits
		// under CURRENT_FILE_INDEX in the activity's private preferences.
		controller.pause().stop().destroy();
		assertNull(ChildBrowser.childBrowser);
		assertEquals("kids-list-2.txt",
				browser.getPreferences(Context.MODE_PRIVATE).getString(ChildBrowser.CURRENT_FILE_INDEX, null));
	}

	@Test
	public void tabBackupKeepsEveryTabAndItsTabHost() {
		start();
		choose(browser, R.id.new_tab);
		// saveAllActivity is static and records every tab's activity; a TabHostBackup made
		// afterwards hands them back in tab order.
		TabHostBackup.saveAllActivity();
		assertTrue(TabHostBackup.isBackup());
		TabHostBackup backup = new TabHostBackup(browser.tabHost);
		assertEquals(2, backup.getAllActivity().length);
		assertSame(tab(), backup.getAllActivity()[1]);
		assertTrue(backup.updateBackUp());
	}

	@Test
	public void smallHelpersToastAndShowTheCannotAccessPage() {
		start();
		// With these arguments, waitingUntilMounted ends with a Timeout toast.
		Downloader.waitingUntilMounted(browser, 1, 2);
		assertEquals("Timeout", ShadowToast.getTextOfLatestToast());
		Downloader.AutoCheckAndUpdateWhiteList.showToastMessage("Updated");
		assertEquals("Updated", ShadowToast.getTextOfLatestToast());
		client(tab()).loadCannotAccessPage(tab().webview, "http://example.com/");
		// The cannot-access page is loaded as HTML data that names the refused URL.
		assertTrue(shadowOf(tab().webview).getLastLoadDataWithBaseURL().data.contains("can not access http://example.com/"));
	}
}
