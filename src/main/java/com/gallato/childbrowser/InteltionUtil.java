/*
 * Static helpers for the browser: alert dialogs on a shared context, reading a file into lines,
 * checks for network and for a file's existence, and turning typed text into a URL that the scheme
 * tests below can classify. Both showAlert methods use the context set by init, so init must run
 * before either one. The other methods take what they need as arguments.
 */
package com.gallato.childbrowser;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class InteltionUtil {

	/**
	 * Shared by every caller; it holds whatever init was last given.
	 */
	public static Context context;

	public static void init(Context c) {
		context = c;
	}

	public static void showAlert() {
		showAlert(context.getString(R.string.dialog_can_not_access));
	}

	public static void showAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		// A null listener means the OK button only dismisses the dialog.
		builder.setPositiveButton(R.string.ok, null);
		builder.create().show();
	}

	/** The file's lines in order, or null when it can't be read. */
	public static Vector<String> getStringFromFile(String path) {
		Vector<String> lines = new Vector<String>();
		// Any IOException makes the whole result null, whether it comes from opening, reading or
		// the close in finally. An empty file gives an empty Vector.
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					lines.add(line);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			return null;
		}
		return lines;
	}

	public static String filterNonAscii(String s) {
		// Example: "café" becomes "caf".
		return s.replaceAll("[^\\x00-\\x7F]", "");
	}

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	public static boolean haveNetworkConnection(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/** What was typed in the address bar, with http:// put before an address that names no scheme. */
	public static String getUrl(String typed) {
		String url = typed.trim();
		if (url.length() == 0 || url.matches("(?i)([a-z][a-z0-9+.-]*://|about:|tel:|mailto:|geo:|google\\.streetview:).*")) {
			return url;
		}
		return "http://" + url;
	}

	public static boolean isCall(String url) {
		// regionMatches ignores case and gives false, not an exception, for a string shorter than
		// the prefix.
		return url.regionMatches(true, 0, "tel:", 0, 4);
	}

	public static boolean isMailTo(String url) {
		return url.regionMatches(true, 0, "mailto:", 0, 7);
	}

	public static boolean isGeo(String url) {
		return url.regionMatches(true, 0, "geo:", 0, 4);
	}

	public static boolean isGoogleStreetView(String url) {
		return url.regionMatches(true, 0, "google.streetview:", 0, 18);
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
}
