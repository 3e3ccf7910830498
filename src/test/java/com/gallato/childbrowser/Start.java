/*
 * Sets up ChildBrowser, lets the main looper run whatever startup posted, then prints each tab's
 * title, the current tab's address bar and the URL its WebView last loaded. It asserts nothing, so
 * it fails only if startup throws.
 */
package com.gallato.childbrowser;

import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Starts the real ChildBrowser in Robolectric, the app's host here, and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		ChildBrowser browser = Robolectric.buildActivity(ChildBrowser.class).setup().get();
		ShadowLooper.idleMainLooper();
		TabWidget tabs = browser.getTabWidget();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Tab indicators are TextViews, as ChildBrowserTest's title helper also assumes.
			System.out.println("tab " + i + ": " + ((TextView) tabs.getChildAt(i)).getText());
		}
		ContentBrowser tab = (ContentBrowser) browser.getCurrentActivity();
		System.out.println("address bar: " + tab.editUrl.getText());
		System.out.println("WebView loaded: " + org.robolectric.Shadows.shadowOf(tab.webview).getLastLoadedUrl());
	}
}
