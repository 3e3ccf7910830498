/*
 * Builds the HTTP login dialog for a pending WebView authentication request. The dialog uses the
 * username and password fields of the login layout. Every way of closing it answers the
 * HttpAuthHandler once: the login button proceeds with the typed text, and both the cancel button
 * and cancelling the dialog call cancel.
 */
package com.gallato.childbrowser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;

public class AuthenticationUtil {

	public static AlertDialog getLoginDialog(final ContentBrowser contentBrowser, final WebView webview, String title, final String host, final String realm,final HttpAuthHandler handler) {

		AlertDialog.Builder builder = new AlertDialog.Builder(contentBrowser);
		builder.setCancelable(true);
		builder.setTitle(title);
		builder.setInverseBackgroundForced(true);

		LayoutInflater inflater = LayoutInflater.from(contentBrowser);
		View loginView = inflater.inflate(R.layout.login, null);
		final EditText user = (EditText) loginView.findViewById(R.id.editUsername);
		final EditText pass = (EditText) loginView.findViewById(R.id.editPassword);
		builder.setView(loginView);

		builder.setPositiveButton(R.string.dialog_login_button, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				// Credentials are stored for this host and realm on the ContentBrowser's own
				// WebView and on the WebView passed in. Each store is skipped when that view is
				// null.
				if (contentBrowser.webview != null) {
					contentBrowser.webview.setHttpAuthUsernamePassword(host, realm, user.getText()
							.toString(), pass.getText().toString());
				}

				if (webview != null) {
					webview.setHttpAuthUsernamePassword(host, realm, user.getText().toString(), pass
							.getText().toString());
				}

				// The handler is answered only after the credentials are stored, using the same
				// text read again from both fields.
				handler.proceed(user.getText().toString(), pass.getText().toString());
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(R.string.dialog_cancel_button, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				handler.cancel();
				dialog.dismiss();

			}
		});

		// The dialog is cancelable, so the back key can close it without a button. This listener
		// makes that path cancel the request too.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				handler.cancel();
			}
		});

		return builder.create();
	}
}
