/*
 * Keeps the homepage URL in the activity's private preferences under "HOME_PAGE" and caches it in
 * DEFAULT_URL; getUrl falls back to "about:blank" when the cache is null.
 */
package com.gallato.childbrowser;

import android.app.Activity;
import android.content.SharedPreferences;

public class HomepageManager {

	public final static String HOME_PAGE = "HOME_PAGE";

	public static String DEFAULT_URL = "about:blank";

	public static void loadHomePage(Activity browser) {
		// getPreferences is scoped to the activity class, so loading and saving must use the same
		// kind of activity.
		SharedPreferences prefs = browser.getPreferences(Activity.MODE_PRIVATE);
		DEFAULT_URL = prefs.getString(HOME_PAGE, DEFAULT_URL);
	}

	public static void saveHomePage(Activity browser, String url) {
		SharedPreferences prefs = browser.getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(HOME_PAGE, url);
		editor.commit();
		DEFAULT_URL = url;
	}

	public static String getUrl() {
		return DEFAULT_URL == null ? "about:blank" : DEFAULT_URL;
	}
}
