package com.gallato.childbrowser;

import android.net.Uri;

public class UrlUtil {

	/** The last segment of the URL's path: the name a download is saved under. */
	public static String getFileName(String url) {
		return Uri.parse(url).getLastPathSegment();
	}
}
