/*
 * Holds a whitelist index loaded from a file on external storage and decides whether a URL may be
 * opened; loadFileToMEM must run first, since until then every non-blank URL is refused.
 */
package com.gallato.childbrowser;

import whitelist_engine.Index;

public class WhiteListManager {

	public static final String FILE_PATH = "/mnt/sdcard/Download/";
	public static final String FILE_VERSION_PATH = "/mnt/sdcard/Download/version.txt";

	public static final String URL_WHITELIST_HOST = "http://whitelist-host.example/";
	public static final String URL_WHITELIST_VERSION_LINK = "version.txt";
	public static final String URL_WHITELIST_FOLDER_LINK = "whitelist/";
	public static String URL_WHITELIST_FILE_LINK = null;
	public static String URL_WHITELIST_SORT_TAG = "sorted";
	
	public static Index whitelistDb;
	
	public static void loadFileToMEM() {
		// The path is the download folder, then the sort tag, then the file link; a missing file
		// leaves whitelistDb as it was.
		String pathToFile = FILE_PATH + URL_WHITELIST_SORT_TAG + URL_WHITELIST_FILE_LINK;
		if (InteltionUtil.isFileExist(pathToFile))
			whitelistDb = Index.createFromFile(pathToFile);
	}
	
	public static boolean canAccessThisSite(String urlToCheck) {
		if (InteltionUtil.isBlank(urlToCheck)) return true; // an empty address is allowed
		if (whitelistDb != null) {
			try {
				return whitelistDb.check(urlToCheck);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return false;
	}
	
}
