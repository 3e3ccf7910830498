/*
 * Holds Robolectric shadow classes. The three tab shadows declare no @Implementation method, so
 * every call on TabActivity, TabHost and TabSpec runs the framework's own code. The other two each
 * change one call so that DownloadManager requests and tab activity launches work on the host JVM.
 */
package com.gallato.childbrowser;

import android.app.DownloadManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's host settings, not the app: its own TabActivity, TabHost and TabSpec fakes keep a
 * list and start no tab activity. These replace them with shadows that replace no method, so the
 * framework's own tab code runs. Registered for every run in robolectric.properties.
 */
public class HostShadows {

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/**
	 * A shadow needs no superclass; with no methods, this one only displaces Robolectric's own
	 * TabSpec shadow.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/**
	 * The platform takes ContentBrowser's "Download/" as the Download folder; Robolectric's fake
	 * wants the bare name.
	 */
	@Implements(DownloadManager.Request.class)
	public static class PublicDirRequest extends ShadowDownloadManager.ShadowRequest {
		@Override
		@Implementation
		protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) throws Exception {
			// new File("Download/").getPath() drops the trailing slash, so the inherited shadow
			// receives "Download".
			return super.setDestinationInExternalPublicDir(new File(dirType).getPath(), subPath);
		}
	}

	/** LocalActivityManager's launch asks this on SDK 35; the host has no SDK sandbox. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// false makes every intent count as an ordinary activity intent, so the launch goes
			// on.
			return false;
		}
	}
}
