/*
 * Tracks tags and their URLs in two static lists kept index-aligned, plus the tag in focus; adds,
 * removes and updates touch both lists at the same index.
 */
package com.gallato.childbrowser;

import java.util.ArrayList;

public class TagManager {

	static ArrayList<String> allTag = new ArrayList<String>();
	static ArrayList<String> urlLink = new ArrayList<String>();
	public static String currentTag;

	public static boolean haveTag() {
		return allTag.size() > 0;
	}
	
	public static void addTag(String tag) {
		allTag.add(tag);
		// The tag text serves as its URL until updateUrl replaces it.
		urlLink.add(tag);
		currentTag = tag;
	}
	
	public static int size() {
		return allTag.size();
	}

	public static void clearTag() {
		currentTag = null;
		allTag = new ArrayList<String>();
		urlLink = new ArrayList<String>();
	}

	public static void removeCurrentTag() {
		removeTag(currentTag); 
	}

	public static String getCurrentUrl() {
		for (int i = 0; i < allTag.size(); i++)
			if (currentTag.equalsIgnoreCase(allTag.get(i)))
				return urlLink.get(i);
		return null;
	}

	public static void removeTag(String tag) {
		for (int i = 0; i < allTag.size(); i++)
			if (tag.equalsIgnoreCase(allTag.get(i))) {
				allTag.remove(i);
				urlLink.remove(i);
				// Focus moves to the first remaining tag, e.g. after adding A then B and removing
				// b, currentTag becomes A; when none remain it is left unchanged.
				if (allTag.size() > 0)
					currentTag = allTag.get(0);
				break;
			}		
	}

	public static void updateUrl(String tag, String url) {
		for (int i = 0; i < allTag.size(); i++)
			if (tag.equalsIgnoreCase(allTag.get(i))) {
				urlLink.set(i, url);
				break;
			}		
	}
	
}
