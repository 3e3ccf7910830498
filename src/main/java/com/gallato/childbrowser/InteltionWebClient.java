/*
 * Enforces WhiteListManager's access rules on one ContentBrowser tab. shouldOverrideUrlLoading
 * cancels blocked links, and onPageStarted checks the URL again and sets allowLoadPage.
 * onLoadResource and onPageFinished read allowLoadPage to stop, blank or title the tab. Saved HTTP
 * credentials are cleared on each page start, and auth requests show a login dialog. The nested
 * Chrome class handles JavaScript confirm dialogs, opens new windows as new tabs and drives the
 * progress bar.
 */
package com.gallato.childbrowser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;

public class InteltionWebClient extends WebViewClient {

	/**
	 * False until an allowed page starts, so resources of a blocked or not yet checked page are
	 * stopped.
	 */
	boolean allowLoadPage = false;

	ContentBrowser contentBrowser;

	public InteltionWebClient(ContentBrowser cb) {

		contentBrowser = cb;

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true cancels the navigation; false lets the WebView load it.
		if (!isAllowedToAccess(url)) {
			InteltionUtil.showAlert();
			return true;
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Saved HTTP usernames and passwords are wiped for both contexts at every page start, so
		// they do not carry over to later pages.
		if (ChildBrowser.childBrowser != null) {
			WebViewDatabase.getInstance(ChildBrowser.childBrowser)
					.clearHttpAuthUsernamePassword();
		}
		if (contentBrowser != null) {
			WebViewDatabase.getInstance(contentBrowser)
					.clearHttpAuthUsernamePassword();

		}

		if (!allowLoadPage) {
			view.clearView();
		}
		if (!isAllowedToAccess(url)) {
			view.stopLoading();
			view.clearView();
			allowLoadPage = false;
			InteltionUtil.showAlert();
			// A blocked page is kept from drawing; the allowed branch turns drawing back on.
			view.setWillNotDraw(true);
			System.out.println("Can not access this web");
		} else {

			allowLoadPage = true;
			view.setWillNotDraw(false);

		}
		// Runs for blocked URLs too, so the address field shows the refused URL.
		contentBrowser.setURL(url);
		contentBrowser.updateButton();
	}

	public void loadCannotAccessPage(WebView view, String url) {
		String html = "<html><header>can not access " + url
				+ "</header><body>Page Not Allow to Access</body></html>";
		String mimetype = "text/html";
		String encoding = "utf-8";

		view.loadDataWithBaseURL(null, html, mimetype, encoding, null);

	}

	@Override
	public void onPageFinished(WebView view, String url) {

		logLine(view, "onPageFinished() called: url = " + url);
		if (ChildBrowser.childBrowser != null) {
			// Allowed pages give the tab their title; blocked ones get the fixed cannot-access
			// string and a cleared view.
			if (allowLoadPage) {
				String header = view.getTitle();
				System.out.println("HEADER : " + header);
				ChildBrowser.childBrowser.setTabTitle(
						contentBrowser.indexTab, header);
				contentBrowser.setURL(url);
			} else {

				ChildBrowser.childBrowser.setTabTitle(
						contentBrowser.indexTab,
						ChildBrowser.childBrowser
								.getString(R.string.tab_header_can_not_access));
				view.clearView();
			}

			contentBrowser.updateButton();
		}

	}

	/**
	 * Allows one login dialog at a time; it is reset when no stored credentials are found.
	 */
	private boolean isAuthenPopup = false;

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
			String host, String realm) {
		System.out.println(">>>>>>>> onReceivedHttpAuthRequest :" + host + ":"
				+ realm + ":" + handler + ":" + view.getUrl());
		if (!isAuthenPopup) {
			isAuthenPopup = true;
			AlertDialog alert = AuthenticationUtil.getLoginDialog(
					contentBrowser, view, host, host, realm, handler);
			alert.show();

		}
		// Stored credentials, when present, answer the request at once, while the dialog is still
		// open.
		String[] usernamePassword = view.getHttpAuthUsernamePassword(host, realm);
		if (usernamePassword != null) {
			System.out.println("user:" + usernamePassword[0]);
			handler.proceed(usernamePassword[0], usernamePassword[1]);
		} else {
			isAuthenPopup = false;
			System.out.println("usernamePassword  = null");
		}
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		logLine(view, "onLoadResource() called: url = " + url);

		// Runs for every subresource, so a page refused at start cannot pull in more content.
		if (!allowLoadPage) {
			view.stopLoading();
			view.setWillNotDraw(true);
			view.clearView();
		} else {
			view.setWillNotDraw(false);
		}
	}

	public static boolean isAllowedToAccess(String url) {
		return WhiteListManager.canAccessThisSite(url);
	}

	static class Chrome extends WebChromeClient {
		ContentBrowser contentBrowser;

		public Chrome(ContentBrowser cb) {
			contentBrowser = cb;
		}

		/**
		 * Returning true means the app answers the dialog itself; yes, no and cancel each resolve
		 * the JsResult, so the page script is never left waiting.
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {

			AlertDialog.Builder dialog = new AlertDialog.Builder(contentBrowser);
			dialog.setTitle(url);
			dialog.setMessage(message);

			dialog.setPositiveButton(android.R.string.yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							result.confirm();

						}
					});

			dialog.setNegativeButton(android.R.string.no,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							result.cancel();

						}
					});

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			dialog.create();
			dialog.show();

			return true;
		}

		/**
		 * Opens a new tab and takes the current activity as that tab's ContentBrowser. Its WebView
		 * is handed back through the transport message. Returns false, refusing the window, when
		 * no ChildBrowser exists.
		 */
		public boolean onCreateWindow(WebView view, boolean isDialog,
				boolean isUserGesture, Message resultMsg) {

			System.out.println("new new new " + view.getUrl() + ":::::::"
					+ resultMsg + ":D = " + isDialog + ":U = " + isUserGesture);
			boolean handle = false;
			if (ChildBrowser.childBrowser != null) {
				ChildBrowser.childBrowser.addTab(view.getUrl());
				ContentBrowser cb = (ContentBrowser) ChildBrowser.childBrowser
						.getCurrentActivity();
				WebView.WebViewTransport transport = ((WebView.WebViewTransport) resultMsg.obj);
				transport.setWebView(cb.webview);
				resultMsg.sendToTarget();
				handle = true;
			}

			return handle;

		}

		/**
		 * Progress runs from 0 to 100 and is copied straight to this tab's bar.
		 */
		public void onProgressChanged(WebView view, int progress) {
			System.out.println("P = " + progress);
			contentBrowser.progress.setProgress(progress);
		}
	}

	public void logLine(WebView view, String msg) {
		System.out.println(msg);

	}
}
