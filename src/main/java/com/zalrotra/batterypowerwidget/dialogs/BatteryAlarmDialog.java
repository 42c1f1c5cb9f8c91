/*
 * The range is 0 to 100 in whole percent, with 5 used when nothing is stored yet and the value
 * shown with a % suffix.
 */
package com.zalrotra.batterypowerwidget.dialogs;

import android.content.Context;

/**
 * Sets the battery alarm level in percent, stored under "batteryAlarmTrigger".
 */
public final class BatteryAlarmDialog extends NumberPreferenceDialog {

	public BatteryAlarmDialog(Context context) {
		super(context, "batteryAlarmTrigger", "Battery alarm level", 0, 100, 5, "%");
	}
}
