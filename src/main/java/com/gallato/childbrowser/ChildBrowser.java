/*
 * Hosts browser tabs in a TabHost, each running a ContentBrowser, and keeps the whitelist file
 * current. A static counter gives every tab a string id. That id is the tab tag, the tag on its
 * title view and the key TagManager tracks, and the tab methods find tabs by matching it. The
 * update menu item downloads a version file naming the current whitelist. That whitelist is
 * downloaded when the name differs from the saved one or its files are missing.
 */
package com.gallato.childbrowser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public class ChildBrowser extends TabActivity implements TabHost.OnTabChangeListener {

	// static variable decleare
	public static ChildBrowser childBrowser;
	/**
	 * This is the preference key for the whitelist file name. The static instance above is set in
	 * onCreate and cleared in onDestroy, and BookmarkManager opens tabs through it.
	 */
	public static final String CURRENT_FILE_INDEX = "CURRENT_FILE";

	// tab variable delecare
	private static int indexCount = 0;
	public TabHost tabHost;
	public int currentIndex = 0;

	public ProgressDialog progressDownloadDialog;

	/**
	 * Post-increment gives ids "0", "1", "2" in order. The counter is static, so an id is never
	 * reused within the process, even after its tab closes.
	 */
	public static int getIndexTab() {
		return indexCount++;
	}

	/**
	 * Fetches the version file into the download directory. A failure to start the task is shown
	 * as an alert.
	 */
	public void checkVersion() {

		try {
			Downloader.AutoCheckAndUpdateWhiteList downloadFile = new Downloader.AutoCheckAndUpdateWhiteList(this, false);
			String url = "http://updates.example/whitelist/version.txt";
			downloadFile.execute(new String[] { url, "/mnt/sdcard/Download/version.txt"});

		} catch (Exception e) {
			InteltionUtil.showAlert(":" + e);
		}

	}

	/**
	 * The first line of the version file, stripped of non-ASCII characters, names the whitelist. A
	 * download starts when no name is saved, the name differs ignoring case, or the raw file or
	 * its sorted copy is missing. Otherwise the whitelist is loaded if not in memory, and the name
	 * is saved.
	 */
	public void finishDownloadVersion() {

		Vector<String> versionFile = InteltionUtil.getStringFromFile("/mnt/sdcard/Download/version.txt");

		if (versionFile != null) {
			String newVersion = versionFile.elementAt(0);
			newVersion = InteltionUtil.filterNonAscii(newVersion);

			// The name is appended to a directory and a URL, so anything but a bare file name is
			// refused.
			if (!isPlainFileName(newVersion)) {
				return;
			}

			boolean caseFileNotExist = (!InteltionUtil.isFileExist("/mnt/sdcard/Download/" + newVersion) || !InteltionUtil.isFileExist("/mnt/sdcard/Download/"
					+ WhiteListManager.URL_WHITELIST_SORT_TAG + newVersion));
			boolean caseHaveNewVersion = !newVersion.equalsIgnoreCase(WhiteListManager.URL_WHITELIST_FILE_LINK);
			boolean caseFirstTimeLoad = WhiteListManager.URL_WHITELIST_FILE_LINK == null;

			boolean isHaveToupdate = caseFirstTimeLoad || caseHaveNewVersion || caseFileNotExist;

			if (isHaveToupdate) {
				downloading(newVersion);
			} else {
				if (WhiteListManager.whitelistDb == null) {
					WhiteListManager.loadFileToMEM();
					saveVersion();
				}
			}
		}

	}

	/**
	 * A name passes only when it is non-empty, is neither . nor .., has no backslash, and comes
	 * back unchanged from File.getName. For example, "a/list.txt" fails because getName returns
	 * "list.txt".
	 */
	private static boolean isPlainFileName(String name) {
		if (name == null || name.length() == 0 || name.equals(".") || name.equals("..")) {
			return false;
		}
		return new File(name).getName().equals(name) && name.indexOf('\\') < 0;
	}

	public void downloading(String newFilename) {

		if (!isPlainFileName(newFilename)) {
			return;
		}

		if(progressDownloadDialog == null)
			progressDownloadDialog = new ProgressDialog(this);
		
		progressDownloadDialog.setTitle(R.string.progress_header);
		progressDownloadDialog.setMessage(getString(R.string.progress_message_download));
		progressDownloadDialog.setIndeterminate(false);
		progressDownloadDialog.setCancelable(false);
		progressDownloadDialog.setCanceledOnTouchOutside(false);
		progressDownloadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		

		Downloader.AutoCheckAndUpdateWhiteList downloadFile = new Downloader.AutoCheckAndUpdateWhiteList(this, true);
		try {

			String url = "http://updates.example/whitelist/" + newFilename;
			String file = "/mnt/sdcard/Download/" + newFilename;
			String sorted_file = "/mnt/sdcard/Download/" + WhiteListManager.URL_WHITELIST_SORT_TAG + newFilename;
			// The arguments are, in order, the whitelist URL, the raw file path, the sorted-copy
			// path and the bare name.
			downloadFile.execute(new String[] { url, file, sorted_file, newFilename });
		} catch (Exception e) {
			progressDownloadDialog.setMessage("Download :" + e);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.activity_child_browser);

		InteltionUtil.init(this);
		ChildBrowser.childBrowser = this;

		tabHost = getTabHost();
		tabHost.setOnTabChangedListener(this);
		tabHost.setup();

		// Existing tags mean TagManager's static state survived, so those URLs are reopened. The
		// tags are cleared first because addTab registers each tab again. Otherwise bookmarks, the
		// home page and the saved whitelist name load before the home tab opens.
		if (TagManager.haveTag()) {
			ArrayList<String> urls = TagManager.urlLink;

			TagManager.clearTag();

			for (int i = 0; i < urls.size(); i++) {
				addTab(urls.get(i));
			}

		} else {
			BookmarkManager.loadBookmark(this);
			HomepageManager.loadHomePage(this);

			loadFileVersion();

			if (WhiteListManager.whitelistDb == null) {
				WhiteListManager.loadFileToMEM();
			}
			addTab(HomepageManager.getUrl());
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.activity_child_browser, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		String url;
		String header;

		switch (item.getItemId()) {
		case R.id.menu_update_list:

			if (InteltionUtil.haveNetworkConnection(this)) {
				System.out.println("Connected");
				checkVersion();
			} else {
				System.out.println("Not Connected");
				InteltionUtil.showAlert(getString(R.string.dialog_have_to_connect_intertnet));
			}
			break;
		case R.id.menu_add_bookmark:
			// The bookmark takes the current tab's title text and the URL that TagManager holds
			// for the current tab.
			header = getCurrentHeaderTab();
			url = TagManager.getCurrentUrl();

			BookmarkManager.addBookmark(this, header, url);
			break;
		case R.id.menu_bookmark:
			BookmarkManager.displayBookmark(this);
			break;

		case R.id.menu_set_home:
			HomepageManager.saveHomePage(this, TagManager.getCurrentUrl());
			break;

		case R.id.menu_close:
			finish();
			break;

		case R.id.new_tab:
			addTab(HomepageManager.getUrl());
			break;
		case R.id.close_tab:
			removeCurrentTabAndView();
			break;
		}
		// Every item, known or not, is reported as handled.
		return true;
	}

	public void addTab(String url) {
		// The URL and the tab id go to ContentBrowser as extras. setTabTitle, getCurrentHeaderTab
		// and setTabUrl match the id on the title view's tag.
		Intent openBrowser = new Intent();
		openBrowser.setClass(this, ContentBrowser.class);
		openBrowser.putExtra("URL", url);
		String index = "" + getIndexTab();
		openBrowser.putExtra("INDEX", index);

		TabHost.TabSpec spec;
		final TextView title = new TextView(this);

		spec = tabHost.newTabSpec(index);
		title.setText(url);
		title.setTag(index);
		title.setLines(3);
		title.setGravity(Gravity.CENTER);

		try {
			XmlResourceParser xpp;
			xpp = getResources().getXml(R.drawable.text_color);
			ColorStateList cl = ColorStateList.createFromXml(getResources(), xpp);
			xpp.close();
			title.setTextColor(cl);
		} catch (Exception e) {
			Toast.makeText(this, "error set color = " + e, Toast.LENGTH_LONG).show();
		}

		tabHost.addTab(spec.setIndicator(title).setContent(openBrowser));

		// The new tab is selected and repainted at once. The id is registered with TagManager
		// last.
		onTabChanged(index);
		currentIndex = tabHost.getCurrentTab();
		TagManager.addTag(index);
	}

	private void removeCurrentTabAndView() {

		int numberOfTabs;
		int position;

		numberOfTabs = tabHost.getTabWidget().getChildCount();
		System.out.println("numberOfTabs = " + numberOfTabs);

		position = tabHost.getCurrentTab();
		System.out.println("position = " + position);

		// The tab is hidden rather than removed, so the widget's child count does not change. The
		// tab selected next is TagManager's current tag after removal.
		tabHost.getCurrentTabView().setVisibility(View.GONE);

		TagManager.removeCurrentTag();

		tabHost.setCurrentTabByTag(TagManager.currentTag);
		System.out.println("Activity " + this.getCurrentActivity());

		numberOfTabs = tabHost.getTabWidget().getChildCount();
		System.out.println("numberOfTabs = " + numberOfTabs);
		System.out.println("tab count = " + tabHost.getTabWidget().getTabCount());

		// The activity finishes once no tracked tab remains.
		if (TagManager.size() <= 0) {
			finish();
		}

	}

	/**
	 * Records the id in TagManager and paints every tab white with its cursor hidden. It then
	 * selects the tab and paints it black with its cursor visible.
	 */
	public void onTabChanged(String tabId) {
		TagManager.currentTag = tabId;
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#FFFFFF")); // unselected
			((TextView) tabHost.getTabWidget().getChildAt(i)).setCursorVisible(false);
		}
		tabHost.setCurrentTabByTag(TagManager.currentTag);
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#000000")); // selected
		((TextView) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())).setCursorVisible(true);
	}

	@Override
	protected void onDestroy() {
		// Static references are cleared first, and the whitelist name is saved before the tabs are
		// cleared.
		ChildBrowser.childBrowser = null;
		InteltionUtil.context = null;
		saveVersion();
		tabHost.clearAllTabs();
		super.onDestroy();
	}

	public void setTabTitle(String tagIndex, String title) {
		TextView txtTitle;
		final int length = tabHost.getTabWidget().getChildCount();

		for (int i = 0; i < length; i++) {
			System.out.println("Tag " + i + " : " + tabHost.getTabWidget().getChildAt(i).getTag());

			// Tags are decimal ids, so matching ignoring case amounts to an exact match.
			if (tagIndex.equalsIgnoreCase((String) tabHost.getTabWidget().getChildAt(i).getTag())) {
				txtTitle = (TextView) tabHost.getTabWidget().getChildAt(i);
				txtTitle.setText(title);

			}
		}

	}

	/**
	 * Returns the title of the tab whose tag matches TagManager's current tag, or null when no tab
	 * matches.
	 */
	public String getCurrentHeaderTab() {

		TextView txtTitle;
		final int length = tabHost.getTabWidget().getChildCount();
		String s = null;

		for (int i = 0; i < length; i++) {
			if (TagManager.currentTag.equalsIgnoreCase((String) tabHost.getTabWidget().getChildAt(i).getTag())) {
				txtTitle = (TextView) tabHost.getTabWidget().getChildAt(i);
				s = txtTitle.getText().toString();
				break;
			}
		}

		return s;

	}

	public void setTabUrl(String tagIndex, String url) {
		final int length = tabHost.getTabWidget().getChildCount();

		for (int i = 0; i < length; i++) {

			if (tagIndex.equalsIgnoreCase((String) tabHost.getTabWidget().getChildAt(i).getTag())) {
				// The URL reaches TagManager only when a tab view with that tag exists.
				TagManager.updateUrl(tagIndex, url);
			}
		}

	}
	
	@Override
	public Activity getCurrentActivity() {
		String tabTag = getTabHost().getCurrentTabTag();
		return getLocalActivityManager().getActivity(tabTag);
	}
	
	
	/**
	 * Entries follow TagManager.allTag order. An entry is null when the activity manager holds no
	 * activity under that tag.
	 */
	public Activity[] getAllActivity(){
		Activity[] allActivity;
		
		allActivity = new Activity[TagManager.allTag.size()];
		
		for(int i = 0; i< TagManager.allTag.size(); i++){
			String tag = TagManager.allTag.get(i);
			allActivity[i] = getLocalActivityManager().getActivity(tag);
		}
		
		return allActivity;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("----------------------------------------");
		System.out.println("Activity " + this.getCurrentActivity());
		if(this.getCurrentActivity() != null)
			System.out.println("Yessss");
		
		
		// Returning true marks every key as handled, so none reaches this activity's default key
		// handling.
		return true;
	}
	 
	/**
	 * Loads the saved whitelist file name, or null when none is saved, into WhiteListManager.
	 * saveVersion writes it back.
	 */
	public void loadFileVersion() {
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		WhiteListManager.URL_WHITELIST_FILE_LINK = prefs.getString(CURRENT_FILE_INDEX, null);
	}

	public void saveVersion() {
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(CURRENT_FILE_INDEX, WhiteListManager.URL_WHITELIST_FILE_LINK);

		editor.commit();
	}

}
