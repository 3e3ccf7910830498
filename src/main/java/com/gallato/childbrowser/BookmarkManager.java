/*
 * Keeps bookmarks in two static parallel lists, with titles and URLs at matching indexes, and
 * mirrors them into the calling activity's private preferences. loadBookmark fills the lists.
 * addBookmark, deleteBookmark and the edit dialog each change them and write them back at once.
 * displayBookmark lists the titles in a dialog: a tap opens a tab through the running
 * ChildBrowser, and a long press opens a menu to open, edit or delete.
 */
package com.gallato.childbrowser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

public class BookmarkManager {

	/**
	 * The count is stored under BOOKMARK_LENGHT, and entry i is stored under the header and link
	 * keys with i appended. For example, the first bookmark uses BOOKMARK_HEADER0 and
	 * BOOKMARK_LINK0.
	 */
	public static final String BOOKMARK_HEADER = "BOOKMARK_HEADER";
	public static final String BOOKMARK_LINK = "BOOKMARK_LINK";
	public static final String BOOKMARK_LENGHT = "BOOKMARK_LENGHT";
	public static final String BOOKMARK = "BOOKMARK";

	/**
	 * Both lists must stay the same length. Every method adds, sets or removes at the same index
	 * in both.
	 */
	public static ArrayList<String> headers;
	public static ArrayList<String> urlLink;

	static {
		headers = new ArrayList<String>();
		urlLink = new ArrayList<String>();
	}

	public static void loadBookmark(Activity ac) {

		String header;
		String url;

		// getPreferences is per activity, so bookmarks come back only when loaded through the
		// activity class that saved them.
		SharedPreferences prefs = ac.getPreferences(Context.MODE_PRIVATE);
		int length = prefs.getInt(BOOKMARK_LENGHT, 0);
		headers.clear();
		urlLink.clear();

		for (int i = 0; i < length; i++) {
			header = BOOKMARK_HEADER + i;
			url = BOOKMARK_LINK + i;
			// A missing key yields null, so an entry can hold a null title or URL.
			headers.add(prefs.getString(header, null));
			urlLink.add(prefs.getString(url, null));
		}
	}

	public static void saveBookmark(Activity ac) {
		String header;
		String url;

		SharedPreferences prefs = ac.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// Keys left over from a longer list stay stored but are never read, because loading stops
		// at the stored count. For example, shrinking from 3 entries to 2 leaves BOOKMARK_HEADER2
		// behind.
		editor.putInt(BOOKMARK_LENGHT, headers.size());

		for (int i = 0; i < headers.size(); i++) {
			header = BOOKMARK_HEADER + i;
			url = BOOKMARK_LINK + i;
			editor.putString(header, headers.get(i));
			editor.putString(url, urlLink.get(i));
		}

		editor.commit();
	}

	public static void addBookmark(Activity ac, String header, String url) {

		// URLs are unique by exact match. Adding a known URL replaces the title at its index and
		// keeps its position.
		int duplicateIndex = indexOfUrl(url);
		if (duplicateIndex == -1) {
			headers.add(header);
			urlLink.add(url);
		} else {
			headers.set(duplicateIndex, header);
			urlLink.set(duplicateIndex, url);

		}

		saveBookmark(ac);

	}

	/**
	 * Returns the first index whose URL equals url exactly, or -1. url must be non-null because
	 * equals is called on it.
	 */
	public static int indexOfUrl(String url) {
		int result = -1;
		for (int i = 0; i < urlLink.size(); i++) {

			if (url.equals(urlLink.get(i))) {
				result = i;
				break;
			}
		}

		return result;

	}

	/**
	 * index must be inside the lists. Removing it shifts later entries down by one before the list
	 * is persisted.
	 */
	public static void deleteBookmark(Activity ac, int index) {
		headers.remove(index);
		urlLink.remove(index);

		saveBookmark(ac);
	}

	public static void displayBookmark(Activity ac) {

		final Dialog dialog = new Dialog(ac);
		dialog.setTitle(R.string.dialog_bookmark_title);
		dialog.setContentView(R.layout.bookmark);
		final ListView listViews = (ListView) dialog.findViewById(R.id.all_bookmark);

		// The adapter wraps the live headers list, so edits and deletions show once the ListView
		// is invalidated.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ac, android.R.layout.simple_list_item_1, headers);

		listViews.setAdapter(adapter);

		listViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {

				ChildBrowser.childBrowser.addTab(urlLink.get(index));

				dialog.dismiss();
			}
		});
		listViews.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
				BookmarkManager.popUpMenuDialog(dialog, listViews, index);
				return true;
			}
		});
		dialog.show();
	}

	/**
	 * dc and list are the bookmark dialog and its ListView, kept so the menu can close or refresh
	 * them. indexSelect is the chosen bookmark.
	 */
	public static void popUpMenuDialog(final Dialog dc, final ListView list, final int indexSelect) {
		ArrayList<String> menus = new ArrayList<String>();
		menus.add(dc.getContext().getString(R.string.open));
		menus.add(dc.getContext().getString(R.string.edit));
		menus.add(dc.getContext().getString(R.string.delete));

		final Dialog dialog = new Dialog(dc.getContext());
		dialog.setTitle(R.string.dialog_bookmark_menu_title);
		dialog.setContentView(R.layout.bookmark);
		final ListView listViews = (ListView) dialog.findViewById(R.id.all_bookmark);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(dc.getContext(), android.R.layout.simple_list_item_1, menus);

		listViews.setAdapter(adapter);

		listViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {

				// Positions follow the order the entries were added: 0 open, 1 edit, 2 delete.
				// Opening closes both dialogs. Editing closes only the menu, so the list stays
				// open for its refresh. Deleting persists through ChildBrowser, the activity whose
				// preferences are loaded at start.
				switch (index) {
				case 0:
					ChildBrowser.childBrowser.addTab(urlLink.get(indexSelect));
					dialog.dismiss();
					dc.dismiss();
					break;
				case 1:
					popupEditBookmarkDialog(dc, list, indexSelect);
					dialog.dismiss();
					break;
				case 2:
					deleteBookmark(ChildBrowser.childBrowser, indexSelect);
					list.invalidateViews();
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
		dialog.show();
	}

	public static void popupEditBookmarkDialog(final Dialog dc, final ListView list, final int indexSelect) {

		AlertDialog.Builder builder = new AlertDialog.Builder(dc.getContext());
		builder.setCancelable(true);
		builder.setTitle(R.string.dialog_bookmark_edit_title);
		builder.setInverseBackgroundForced(true);

		LayoutInflater inflater = LayoutInflater.from(dc.getContext());
		View bookmarkEditView = inflater.inflate(R.layout.bookmark_edit, null);
		final EditText header = (EditText) bookmarkEditView.findViewById(R.id.editHeader);
		final EditText url = (EditText) bookmarkEditView.findViewById(R.id.editUrl);
		header.setText(headers.get(indexSelect));
		url.setText(urlLink.get(indexSelect));

		builder.setView(bookmarkEditView);

		builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				String newHeader = header.getText().toString();
				String newLink = url.getText().toString();

				// Saving writes straight to the selected index without the duplicate-URL check
				// that addBookmark does, then refreshes the list and persists it.
				headers.set(indexSelect, newHeader);
				urlLink.set(indexSelect, newLink);
				
				list.invalidateViews();
				saveBookmark(ChildBrowser.childBrowser);
				dialog.dismiss();

			}
		});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

}
