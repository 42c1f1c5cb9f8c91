/*
 * The context is not kept. Both methods go straight to ContentResolver's static master sync
 * switch, which applies to every account on the device.
 */
package com.zalrotra.batterypowerwidget;

import android.content.ContentResolver;
import android.content.Context;

/**
 * Reads and sets the phone's master auto sync setting.
 */
public final class AutoSyncHelper {

	public AutoSyncHelper(Context context) {
	}

	public boolean isEnabled() {
		return ContentResolver.getMasterSyncAutomatically();
	}

	public void setEnabled(boolean enabled) {
		ContentResolver.setMasterSyncAutomatically(enabled);
	}
}
