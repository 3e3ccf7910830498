/*
 * Downloads the URL whitelist in the background and rebuilds the lookup index from it.
 * AutoCheckAndUpdateWhiteList copies a remote file to local storage; when its flag is set, it
 * turns each line into a pattern and installs the new index in WhiteListManager. Its UI callbacks
 * drive ChildBrowser's progress dialog and record the dialog's state in ProgressBarStateManager,
 * so that a re-created ChildBrowser can rebuild the dialog. At the end, either saveVersion or
 * finishDownloadVersion is called on the current ChildBrowser. waitingUntilMounted polls until
 * external storage is mounted.
 */
package com.gallato.childbrowser;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import whitelist_engine.IndexBuilder;

public class Downloader {

	public final static String FILE_DOWNLOAD_PATH = "Download/";

	/**
	 * Blocks the calling thread, checking the storage state every timeInterval ms at most timeout
	 * times; for example, 500 and 10 wait about 5 s at most.
	 */
	public static void waitingUntilMounted(Context context , long timeInterval, int timeout) {
		String state = Environment.getExternalStorageState();
		while (!state.equals(Environment.MEDIA_MOUNTED)) {
			try {
				Thread.sleep(timeInterval);
			} catch (InterruptedException e1) {
				Toast.makeText(context, e1.toString(), Toast.LENGTH_LONG).show();
				break;
			}
			state = Environment.getExternalStorageState();
			if (--timeout <= 0)
				break;

		}

		if (timeout == 0) {
			Toast.makeText(context, "Timeout", Toast.LENGTH_LONG).show();
		}

	}

	public static class AutoCheckAndUpdateWhiteList extends
			AsyncTask<String, Integer, String> {
		/**
		 * May be swapped for the current ChildBrowser.childBrowser in the callbacks, when the
		 * activity has been re-created.
		 */
		ChildBrowser browser;
		boolean isDownloadWhiteList = false;
		/**
		 * Used both for the input stream buffer and for the read array, so each read moves at most
		 * 1 MiB.
		 */
		public static final int BUFFER_SIZE = 1024 * 1024;

		public AutoCheckAndUpdateWhiteList(ChildBrowser activity,
				boolean isLoadWhiteList) {
			browser = activity;
			isDownloadWhiteList = isLoadWhiteList;
		}

		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog appears only for whitelist downloads, and only while a ChildBrowser
			// instance exists.
			if (isDownloadWhiteList && ChildBrowser.childBrowser != null) {
				browser.progressDownloadDialog.show();
				ProgressBarStateManager
						.setCurrentState(ProgressBarStateManager.STATE_DOWNLOADING);
			}
		}

		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			if (isDownloadWhiteList && ChildBrowser.childBrowser != null) {
				// A new ChildBrowser instance has no configured dialog yet, so it is rebuilt from
				// the stored state before it is updated.
				if (browser != ChildBrowser.childBrowser) {
					browser = ChildBrowser.childBrowser;
					ProgressBarStateManager
							.loadProgressBarFromState(browser);
				}
				// A value of zero or more sets the progress, -2 switches to the update-whitelist
				// message and state, and any other negative uses the second value. doInBackground
				// publishes only (-2, 0).
				if (progress[0] >= 0) {
					browser.progressDownloadDialog.setProgress(progress[0]);
				} else {
					if(progress[0] == -2){
						browser.progressDownloadDialog.setMessage(browser.getString(R.string.progress_message_update));
						ProgressBarStateManager
						.setCurrentState(ProgressBarStateManager.STATE_UPDATE_WHITELIST);
					}
					else{
						browser.progressDownloadDialog.setProgress(progress[1]);
					}
				}
			}
		}

		/**
		 * doInBackground returns null on every path, so this runs the same after success or
		 * failure. Nothing happens, not even the state reset, if no ChildBrowser exists.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (ChildBrowser.childBrowser != null) {
				if (browser != ChildBrowser.childBrowser) {
					browser = ChildBrowser.childBrowser;

					ProgressBarStateManager
							.loadProgressBarFromState(browser);
				}
				if (isDownloadWhiteList) {
					browser.progressDownloadDialog.dismiss();
					browser.saveVersion();

				}
				if (!isDownloadWhiteList) {

					browser.finishDownloadVersion();

				}
				ProgressBarStateManager
						.setCurrentState(ProgressBarStateManager.STATE_NO_PROGRESS_BAR);
			}
		}

		@Override
		protected String doInBackground(String... sUrl) {
			try {
				URL url = new URL(sUrl[0]);
				URLConnection connection = url.openConnection();

				BufferedInputStream input = new BufferedInputStream(connection
						.getInputStream(), BUFFER_SIZE);
				FileOutputStream fos = new FileOutputStream(sUrl[1]);
				BufferedOutputStream output = new BufferedOutputStream(fos);

				byte data[] = new byte[BUFFER_SIZE];
				while (true) {

					// read returns -1 only at end of stream; any other count is written out in
					// full.
					int count = input.read(data);
					if (count == -1)
						break;
					output.write(data, 0, count);

				}
				output.flush();
				output.close();
				input.close();

			} catch (final Exception e) {
				// A failed download is only reported, and the file at sUrl[1] is not used.
				if (ChildBrowser.childBrowser != null) ChildBrowser.childBrowser.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ChildBrowser.childBrowser,
								"Error:" + e, Toast.LENGTH_LONG).show();
						InteltionUtil.showAlert("Error:" + e+":"+e.getMessage());
					}
				});
				return null;
			}

			// The index is rebuilt only if the file exists and this is a whitelist download;
			// otherwise the task just ends.
			try {
				if (InteltionUtil.isFileExist(sUrl[1])) {

					// Load URL Whitelist
					if (isDownloadWhiteList) {

						publishProgress(-2, 0);
						Vector<String> webSites = InteltionUtil
								.getStringFromFile(sUrl[1]);
						IndexBuilder builder = new IndexBuilder();

						for (int i = 0; i < webSites.size(); i++) {
							// Only the first line passes through filterNonAscii; a null first line
							// is skipped, and later lines are added as they are.
							if (i == 0) {
								String rawdata = webSites.elementAt(0);
								if (rawdata != null) {

									rawdata = InteltionUtil
											.filterNonAscii(rawdata);
									builder.addPattern(rawdata);
								}
							} else {
								builder.addPattern(webSites.elementAt(i));
							}

						}
						// The new index replaces the global whitelistDb before it is written to
						// sUrl[2], so lookups use it even if the write fails.
						WhiteListManager.whitelistDb = builder.create();
						WhiteListManager.whitelistDb.writeToFile(sUrl[2]);

						WhiteListManager.URL_WHITELIST_FILE_LINK = sUrl[3];
						return null;
					}
				}

			} catch (final Exception e) {
				if (ChildBrowser.childBrowser != null) ChildBrowser.childBrowser.runOnUiThread(new Runnable() {
					public void run() {

						InteltionUtil.showAlert("Error2:" + e+":"+e.getMessage());
						Toast.makeText(ChildBrowser.childBrowser,
								"Error:" + e, Toast.LENGTH_LONG).show();
					}

				});
			}

			return null;

		}

		/**
		 * Needs a live ChildBrowser.childBrowser; it may be called from any thread, since the
		 * toast is posted to the UI thread.
		 */
		public static void showToastMessage(final String message) {
			ChildBrowser.childBrowser.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(ChildBrowser.childBrowser, message,
							Toast.LENGTH_LONG).show();

				}

			});
		}
	}
}
