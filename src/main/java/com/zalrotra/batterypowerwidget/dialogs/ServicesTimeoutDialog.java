/*
 * The bounds are 1 to 90 minutes, default 5. PowerSavingTest shows the stored minutes set the
 * delay of the idle alarm after screen off.
 */
package com.zalrotra.batterypowerwidget.dialogs;

import android.content.Context;

/**
 * Sets how many idle minutes pass before services are turned off, stored under
 * "turnOffServicesMinutes".
 */
public final class ServicesTimeoutDialog extends NumberPreferenceDialog {

	public ServicesTimeoutDialog(Context context) {
		super(context, "turnOffServicesMinutes", "Turn off services after", 1, 90, 5, " minutes");
	}
}
