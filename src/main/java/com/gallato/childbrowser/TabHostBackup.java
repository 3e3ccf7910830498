/*
 * Keeps a byte snapshot of a tab host by serializing the whole backup object, and rebuilds a fresh
 * copy from those bytes on request. Separately, a static array shared by all instances holds the
 * activities taken from the running browser, and isBackup reports whether that array has been
 * saved.
 */
package com.gallato.childbrowser;

import android.app.Activity;
import android.widget.TabHost;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class TabHostBackup implements Serializable {

	/**
	 * Shared across every instance and stays null until saveAllActivity runs.
	 */
	static Activity[] allActivity = null;
	
	public static boolean isBackup() {
		return allActivity != null;
	}
	
	
	public static void saveAllActivity() {
		allActivity = ChildBrowser.childBrowser.getAllActivity();
	}

	public Activity[] getAllActivity() {
		return allActivity;
	}

	private TabHost tabHostBackup;

	private byte[] dataTabHost;

	public TabHostBackup(TabHost tabHost) {
		this.tabHostBackup = tabHost;
		// The snapshot is taken at construction, and a serialization failure leaves it null, so
		// getTabHost then returns null.
		dataTabHost = serializeObject(this);
	}

	public boolean updateBackUp() {
		if (tabHostBackup == null)
			return false;
		dataTabHost = serializeObject(this);
		return true;
	}

	public TabHost getTabHost() {
		if (dataTabHost == null)
			return null;
		// Each call deserializes the bytes again, so callers get newly built objects rather than
		// the stored field.
		TabHostBackup obj = (TabHostBackup) deserializeObject(dataTabHost);
		return obj.tabHostBackup;
	}

	// using a serialize method for objects to byte
	public static byte[] serializeObject(Object o) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ObjectOutput out = new ObjectOutputStream(bos);
			out.writeObject(o);
			out.close();
			return bos.toByteArray();
		} catch (IOException ioe) {
			return null;
		}
	}

	public static Object deserializeObject(byte[] b) {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
					b));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (ClassNotFoundException cnfe) {
			System.out.println("deserializeObjectclass not found error" + cnfe);
			return null;
		} catch (IOException ioe) {
			System.out.println("deserializeObjectio error" + ioe);
			return null;
		}
	}
}
