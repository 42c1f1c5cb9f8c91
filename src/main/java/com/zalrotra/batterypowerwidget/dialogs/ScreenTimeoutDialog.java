/*
 * TIMEOUTS and LABELS are parallel arrays, so the index picked in the list selects the matching
 * milliseconds. An entry added to one array must be added to the other at the same position.
 */
package com.zalrotra.batterypowerwidget.dialogs;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;

/**
 * Lists the screen timeouts with the current one checked; choosing one sets it and closes the list.
 */
public final class ScreenTimeoutDialog {

	/**
	 * These are in milliseconds, the unit SCREEN_OFF_TIMEOUT uses. For example, 600000 is 10
	 * minutes.
	 */
	private static final int[] TIMEOUTS = { 15000, 30000, 60000, 120000, 600000 };
	private static final String[] LABELS = { "15 seconds", "30 seconds", "1 minute", "2 minutes", "10 minutes" };

	private final Context context;

	public ScreenTimeoutDialog(Context context) {
		this.context = context;
	}

	public void show() {
		final ContentResolver resolver = context.getContentResolver();
		// If the setting is missing, the -1 default is returned, which no entry matches.
		int current = Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, -1);
		// -1 checks nothing when the current timeout is not in the list.
		int checked = -1;
		for (int i = 0; i < TIMEOUTS.length; i++) {
			if (TIMEOUTS[i] == current) {
				checked = i;
			}
		}
		new AlertDialog.Builder(context)
				.setTitle("Screen timeout")
				.setSingleChoiceItems(LABELS, checked, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The choice is written immediately on tap; there is no OK button to
						// confirm or cancel it.
						Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, TIMEOUTS[which]);
						dialog.dismiss();
					}
				})
				.show();
	}
}
