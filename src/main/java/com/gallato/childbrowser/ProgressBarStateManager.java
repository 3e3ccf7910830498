/*
 * Holds in a static field which whitelist progress dialog is showing, so that a new ChildBrowser
 * instance can rebuild it. Downloader sets the state as the task moves from downloading to index
 * rebuilding to done. loadProgressBarFromState creates the dialog if needed, then gives it a title
 * and message, makes it a spinner that cannot be cancelled and shows it.
 */
package com.gallato.childbrowser;

import android.app.ProgressDialog;

public class ProgressBarStateManager {
	public static final int STATE_DOWNLOADING = 51;

	public static final int STATE_UPDATE_WHITELIST = 52;

	public static final int STATE_NO_PROGRESS_BAR = 55;

	public static int currentState = STATE_NO_PROGRESS_BAR;

	public static void setCurrentState(int current) {
		currentState = current;
	}

	/**
	 * The two dialog states differ only in their message; STATE_NO_PROGRESS_BAR, or any unlisted
	 * value, leaves the browser's dialog untouched.
	 */
	public static void loadProgressBarFromState(ChildBrowser browser) {
		switch (currentState) {
		case STATE_DOWNLOADING:
			// A dialog the instance already has is reused and reconfigured rather than replaced.
			if (browser.progressDownloadDialog == null) {
				browser.progressDownloadDialog = new ProgressDialog(browser);
			}
			browser.progressDownloadDialog
					.setTitle(R.string.progress_header);
			browser.progressDownloadDialog
					.setMessage(browser.getString(R.string.progress_message_download));
			browser.progressDownloadDialog.setIndeterminate(false);
			browser.progressDownloadDialog.setCancelable(false);
			browser.progressDownloadDialog
					.setCanceledOnTouchOutside(false);
			browser.progressDownloadDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			browser.progressDownloadDialog.show();
			break;

		case STATE_UPDATE_WHITELIST:
			if (browser.progressDownloadDialog == null) {
				browser.progressDownloadDialog = new ProgressDialog(browser);
			}
			browser.progressDownloadDialog
					.setTitle(R.string.progress_header);
			browser.progressDownloadDialog
					.setMessage(browser.getString(R.string.progress_message_update));
			browser.progressDownloadDialog.setIndeterminate(false);
			browser.progressDownloadDialog.setCancelable(false);
			browser.progressDownloadDialog
					.setCanceledOnTouchOutside(false);
			browser.progressDownloadDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			browser.progressDownloadDialog.show();
			break;
		case STATE_NO_PROGRESS_BAR:

			break;

		}
	}
}
