/*
 * Shows one browser tab: a WebView with an address field, go, back, forward and reload buttons,
 * and a progress bar. onCreate calls initConfig, which finds the views and installs the web and
 * chrome clients. It then takes the start URL and tab key from the intent extras, or from the
 * homepage and ChildBrowser when there are none, and loads it. loadUrl sends call, mail and map
 * URLs to other apps through intents and loads every other URL in the WebView. Each navigation
 * refreshes the address field and the enabled state of back and forward. Downloads pass the same
 * whitelist check as pages before they go to the system DownloadManager.
 */
package com.gallato.childbrowser;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ContentBrowser extends Activity implements
		TextView.OnEditorActionListener, View.OnClickListener, DownloadListener {
	public WebView webview;

	public EditText editUrl;

	/**
	 * Current address of the tab; setURL keeps it in step with the pages the web client reports.
	 */
	public String URL;

	public ProgressBar progress;

	public ImageButton bBtn, fBtn, gBtn, rBtn;

	/**
	 * Key for this tab in ChildBrowser's setTabUrl and setTabTitle; without extras it is
	 * ChildBrowser's tab index turned into a string.
	 */
	public String indexTab;

	public int tabId;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
				Window.PROGRESS_VISIBILITY_ON);

		setContentView(R.layout.content_browser);

		// Must run before loadUrl, because it assigns webview and editUrl, which loadUrl uses.
		initConfig();
		Bundle bundle = getIntent().getExtras();
		// Started without extras means the homepage in the current tab slot; otherwise the "URL"
		// and "INDEX" extras supply both values.
		if (bundle == null) {
			URL = HomepageManager.getUrl();
			indexTab = ChildBrowser.getIndexTab() + "";
		} else {
			URL = bundle.getString("URL");
			indexTab = bundle.getString("INDEX");
		}

		loadUrl(URL);
		linkListener();
		updateButton();

	}

	/**
	 * Called by the web client when a page starts and finishes. URL is always stored, but the tab
	 * entry and the address field change only while a ChildBrowser instance exists.
	 */
	public void setURL(String url) {
		URL = url;
		if (ChildBrowser.childBrowser != null) {
			ChildBrowser.childBrowser.setTabUrl(indexTab, url);
			editUrl.setText(url);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// saveState and restoreState carry the WebView's back and forward history across
		// re-creation of the activity.
		WebView w = (WebView) findViewById(R.id.wvBrowser);
		w.saveState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		WebView w = (WebView) findViewById(R.id.wvBrowser);
		w.restoreState(savedInstanceState);
	}

	public void initConfig() {
		InteltionUtil.init(this);

		mapInstance();
		webview.setDownloadListener(this);
		WebSettings webSettings = webview.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportMultipleWindows(false);
		// A cached copy is used whenever one exists, even an expired one; the network is used only
		// otherwise.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		
		// Both clients keep this activity so they can update the address field, the buttons and
		// the progress bar.
		final InteltionWebClient webClient = new InteltionWebClient(this);
		webview.setWebViewClient(webClient);
		final InteltionWebClient.Chrome wc = new InteltionWebClient.Chrome(this);
		webview.setWebChromeClient(wc);

	}

	public void mapInstance() {
		RelativeLayout control = (RelativeLayout) findViewById(R.id.layoutControl);
		webview = (WebView) findViewById(R.id.wvBrowser);
		editUrl = (EditText) control.findViewById(R.id.urlText);
		editUrl.setImeOptions(EditorInfo.IME_ACTION_DONE);
		progress = (ProgressBar) findViewById(R.id.progressLoad);

		gBtn = (ImageButton) control.findViewById(R.id.goBtn);
		rBtn = (ImageButton) control.findViewById(R.id.btnR);
		bBtn = (ImageButton) control.findViewById(R.id.btnB);
		fBtn = (ImageButton) control.findViewById(R.id.btnF);
	}

	/**
	 * Loads whatever is typed in the address field.
	 */
	public void loadUrl() {
		String url = editUrl.getText().toString();
		loadUrl(url);
	}

	/**
	 * The input is first normalized by InteltionUtil.getUrl. URLs accepted by isCall open the
	 * dialer (ACTION_DIAL), isMailTo opens ACTION_SENDTO, and isGeo or isGoogleStreetView opens
	 * ACTION_VIEW. Only the WebView branch writes the address field.
	 */
	public void loadUrl(String url) {

		String loadUrl = InteltionUtil.getUrl(url);
		if (InteltionUtil.isCall(loadUrl)) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(loadUrl));
			startActivity(intent);
		} else if (InteltionUtil.isMailTo(loadUrl)) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
					.parse(loadUrl));
			startActivity(intent);
		} else if (InteltionUtil.isGeo(loadUrl)
				|| InteltionUtil.isGoogleStreetView(loadUrl)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loadUrl));
			startActivity(intent);
		} else {
			editUrl.setText(loadUrl);
			webview.loadUrl(loadUrl);

		}

	}

	public void linkListener() {
		editUrl.setOnEditorActionListener(this);
		gBtn.setOnClickListener(this);
		bBtn.setOnClickListener(this);
		fBtn.setOnClickListener(this);
		rBtn.setOnClickListener(this);
	}

	/**
	 * Mirrors the WebView history: for example, on the first page of a tab both buttons are
	 * disabled.
	 */
	public void updateButton() {
		if (webview.canGoBack()) {
			bBtn.setEnabled(true);
		} else {
			bBtn.setEnabled(false);
		}
		if (webview.canGoForward()) {
			fBtn.setEnabled(true);
		} else {
			fBtn.setEnabled(false);
		}
	}

	/**
	 * The keyboard is hidden after the load starts, so the page is not covered by it.
	 */
	public void goToWebSite() {
		loadUrl();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editUrl.getWindowToken(), 0);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goBtn:
			goToWebSite();
			break;

		case R.id.btnB:
			goBack();
			break;

		case R.id.btnF:
			goForward();
			break;
		case R.id.btnR:
			webview.reload();
			editUrl.setText(webview.getUrl());
			break;

		// For a view with id 7777 the history is wiped; the updateButton that follows then
		// disables back and forward.
		case 7777:
			webview.clearHistory();
			break;
		}
		// Every click ends by refreshing the buttons, whatever its case.
		updateButton();
	}

	/**
	 * The field is set straight after goBack; onPageStarted sets it again through setURL once the
	 * page starts.
	 */
	public void goBack() {
		webview.goBack();
		editUrl.setText(webview.getUrl());
		updateButton();
	}

	public void goForward() {
		webview.goForward();
		editUrl.setText(webview.getUrl());
		updateButton();
	}

	public boolean canGoBack() {
		return webview.canGoBack();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		// The menu key opens ChildBrowser's options menu and is consumed even when no ChildBrowser
		// exists.
		case KeyEvent.KEYCODE_MENU:

			if (ChildBrowser.childBrowser != null) {
				ChildBrowser.childBrowser.openOptionsMenu();
			}
			return true;
		// Back walks the page history first; only on the first page does it fall through to the
		// default handling.
		case KeyEvent.KEYCODE_BACK:
			if (webview.canGoBack()) {
				goBack();
				return true;
			}
			break;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns false, so the editor's default action handling still runs after the load.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_GO
				|| actionId == EditorInfo.IME_ACTION_DONE) {
			goToWebSite();

		}
		return false;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		Toast.makeText(this, "Content Browser ::: ORIENTATION_CHANGE",
				Toast.LENGTH_LONG).show();
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Blocked URLs show an alert and nothing is queued. Allowed files go by mobile or Wi-Fi to the
	 * public "Download/" folder, under the name UrlUtil.getFileName gives.
	 */
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		if (!InteltionWebClient.isAllowedToAccess(url)) {
			InteltionUtil.showAlert();
			return;
		}
		String fileName = UrlUtil.getFileName(url);
		DownloadManager.Request req = new DownloadManager.Request(Uri
				.parse(url));
		req.setTitle(fileName);
		req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		req.setDescription(getString(R.string.download_notification));
		req.setMimeType(mimetype);
		req.setShowRunningNotification(true);
		req.setVisibleInDownloadsUi(true);
		req.setDestinationInExternalPublicDir("Download/", fileName);
		DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		dm.enqueue(req);
	}
}
