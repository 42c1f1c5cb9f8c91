/*
 * Shows a dialog with the cookie notice and, when its one button is tapped, stores true under
 * "cookie_consent" in the given preferences. The title, the message and the button label all come
 * from string resources.
 */
package com.zalrotra.batterypowerwidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

public final class CookieConsentDialog {

	private static AlertDialog dialog = null;

	public static void show(Context context, final SharedPreferences prefs) {
		TextView tv = new TextView(context);
		tv.setTextSize(15);
		tv.setPadding(25, 10, 25, 35);
		SpannableString msg = new SpannableString(context.getText(R.string.cookie_message));
		// Linkify turns web addresses in the message into URL spans, and the LinkMovementMethod
		// set below is what makes tapping those spans open them.
		Linkify.addLinks(msg, Linkify.WEB_URLS);
		tv.setText(msg);
		tv.setMovementMethod(LinkMovementMethod.getInstance());

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		dialog = alertDialogBuilder.create();
		alertDialogBuilder.setTitle(context.getResources().getString(R.string.cookies_title));
		alertDialogBuilder.setView(tv);
		// The listener ignores which button was pressed, and commit writes the flag synchronously.
		alertDialogBuilder.setNeutralButton(context.getResources().getString(R.string.cookies_ok), new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int whichButton) {
				// update preferences
				prefs.edit().putBoolean("cookie_consent", true).commit();
			}
		});
		alertDialogBuilder.show();
		dialog.dismiss();
		// the shown dialog is the builder's own; the unused one is let go with its context
		dialog = null;
	}

}
