/*
 * Reacts to battery, power and widget broadcasts. Battery changes are stored in preferences and
 * forwarded to WidgetUpdateService, while charger plug and unplug events drive car mode
 * (Bluetooth) and an optional dim-screen wake lock. onReceive dispatches on the action, and the
 * power work goes through handlePowerEvent, applyCarMode and setWakeLock. The wake lock lives in a
 * static field, so it is shared by every instance of the receiver and outlives a single broadcast.
 */
package com.zalrotra.batterypowerwidget.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.zalrotra.batterypowerwidget.toggles.RadioToggles;
import com.zalrotra.batterypowerwidget.utils.PrefsStore;
import com.zalrotra.batterypowerwidget.utils.Feedback;
import com.zalrotra.batterypowerwidget.services.WidgetUpdateService;

public class BatteryInfoReceiver extends BroadcastReceiver {
	
	/**
	 * Shared by all receiver instances; replaced on each enable and released on disable.
	 */
	protected static PowerManager.WakeLock wakeLock;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {  
			String action = intent.getAction();

			// Built before the branch and started for every action at the end. Only the
			// battery-changed and update branches give it an action, so power and screen-lock
			// events start the service with a bare intent.
			Intent i = new Intent(context, WidgetUpdateService.class);
			if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				// save the battery state
				PrefsStore prefs = new PrefsStore(context);
				// Missing extras are stored as 0, or for charging as the unknown status.
				prefs.putInt("level", intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)) ;
				prefs.putInt("charging", intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN));
				prefs.putInt("voltage", intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0));

				i.setAction(Intent.ACTION_BATTERY_CHANGED);	
				Feedback.logDebug("In BatteryInfoReceiver, ACTION_BATTERY_CHANGED, Calling WidgetUpdateService");
			} else if (action.equals("com.zalrotra.batterypowerwidget.UPDATE_WIDGET")) {
				i.setAction("com.zalrotra.batterypowerwidget.UPDATE_WIDGET");
				Feedback.logDebug("In BatteryInfo, UPDATE_ACTION, Calling WidgetUpdateService");
			} else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
				handlePowerEvent(context, 1);
			} else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
				handlePowerEvent(context, 0);
			} else if (action.equals("com.zalrotra.batterypowerwidget.update_screen_lock")) {
				// The screen-lock update is handled like a charger being connected while one is
				// plugged in (the sticky battery broadcast tells); on battery it only releases the lock.
				Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				if (battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0) {
					handlePowerEvent(context, 1);
				} else {
					setWakeLock(context, false);
				}
			}

            context.startService(i);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Any value other than 0 or 1 changes nothing.
	 */
	private void handlePowerEvent(Context context, int charging) {
		// 0 = discharging
		// 1 = charging
		PrefsStore prefs = new PrefsStore(context);
		// Defaults to off when never set, so plugging in then releases the lock rather than taking
		// it.
		boolean screenOnCharge = prefs.getBoolean("screenOnCharge", false);
		if (charging == 0) {
			setWakeLock(context, false);
			applyCarMode(context, false);
		} else if (charging == 1) {
			applyCarMode(context, true);
			if (screenOnCharge) {
				setWakeLock(context, true);
			} else {
				setWakeLock(context, false);
			}
		}
	}

	/**
	 * Does nothing unless the carMode preference is on. Otherwise Bluetooth follows the charger:
	 * on when plugged in, off when unplugged.
	 */
	private void applyCarMode(Context context, boolean connected) {
		PrefsStore prefs = new PrefsStore(context);
		boolean enableCarMode = prefs.getBoolean("carMode", false);
		if (!enableCarMode) return;
		RadioToggles.setBluetoothEnabled(context, connected);
	}
	
	/**
	 * Enabling takes a fresh dim-screen lock and disabling releases the current one. Exceptions on
	 * either path are printed and not rethrown.
	 */
	private void setWakeLock(Context context, boolean enable) {

        if (enable) {
            try {
                // release a lock still held so it is not lost when replaced
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "BatteryPowerWidget");
                wakeLock.acquire();
            } catch (Exception e) {
                e.printStackTrace();
            }
 
        } else {
            try {
                wakeLock.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
