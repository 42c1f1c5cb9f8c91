/*
 * Keeps a screen on/off receiver registered while the service lives, and acts when started with
 * SCREEN_ON_OFF_ACTION. Screen off stops WidgetUpdateService and screen on starts it; in car mode
 * with power connected, Bluetooth follows the screen. With turnOffServicesOnIdle set, screen off
 * starts PhoneIdleService and schedules the idle alarm. Screen on stops that service, cancels the
 * alarm, may restore the radio states saved under the psm_ keys, and clears powerSavingActivated.
 */
package com.zalrotra.batterypowerwidget.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.util.Log;

import com.zalrotra.batterypowerwidget.R;
import com.zalrotra.batterypowerwidget.Widget;
import com.zalrotra.batterypowerwidget.toggles.MobileDataHelper;
import com.zalrotra.batterypowerwidget.toggles.RadioToggles;
import com.zalrotra.batterypowerwidget.utils.Feedback;
import com.zalrotra.batterypowerwidget.utils.PrefsStore;
import com.zalrotra.batterypowerwidget.receivers.ScreenOnOffReceiver;

public class ScreenOnOffService extends Service {

    /**
     * Static, so every instance shares it; onCreate replaces it and onDestroy unregisters
     * whichever receiver it holds.
     */
    private static BroadcastReceiver screenReceiver;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // register screen on/off changes
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("android.intent.action.SCREEN_ON");
        iFilter.addAction("android.intent.action.SCREEN_OFF");
        screenReceiver = new ScreenOnOffReceiver();
        registerReceiver(screenReceiver, iFilter);
    }

    @Override
    public void onDestroy() {
        try {
            // Unregistering a receiver that is not registered throws, so the error is logged and
            // the service still shuts down.
            if (screenReceiver != null) unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            Log.e(Widget.widgetName, "Error unregistering widget", e);
        }
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        String action = "";

        try {
            // A null intent, as on a restarted service, throws here; the exception is ignored and
            // the empty action then matches nothing below.
            action = intent.getAction();
        } catch (Exception e) {
        }

        // getAction itself may return null for an intent that has no action.
        if (action == null) {
            return;
        }

        if (action.equals("com.zalrotra.batterypowerwidget.SCREEN_ON_OFF_ACTION")) {

            Feedback.logDebug("processScreenOnOffEvent...");

            Context context = getBaseContext();
            PrefsStore ps = new PrefsStore(context);

            boolean turnOffServicesOnIdle = ps.getBoolean("turnOffServicesOnIdle", false);
            boolean restoreServicesOnScreenOn = ps.getBoolean("restoreServicesOnScreenOn", false);
            boolean powerSavingActivated;

            // Minutes of screen-off before the idle alarm fires; 5 if never set.
            int turnOffServicesAfter = ps.getInt("turnOffServicesMinutes", 5);

            // Read now, before the screen-on branch below resets it to false.
            powerSavingActivated = ps.getBoolean("powerSavingActivated", false);

            // True is treated as screen off; a missing extra counts as screen on.
            boolean screenOff = intent.getBooleanExtra("screen_state", false);
            if (screenOff) {
                Feedback.logDebug("*** Screen off, stopping ScreenOnOffService");
                ServiceLauncher.stopWidgetService(this);
            } else {
                Feedback.logDebug("*** Screen on, starting ScreenOnOffService");
                ServiceLauncher.startWidgetService(this);
            }

            // in car mode while on power, bluetooth follows the screen state
            boolean isPowerConnected = false;
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver registers nothing and returns the last sticky battery
            // broadcast, giving the current status without waiting for a change.
            Intent batteryStatus = registerReceiver(null, ifilter);

            // charging status
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

            // plugged case
            int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // Counts as connected when plugged into AC or USB, or when the status reports charging
            // from any other source; the -1 from a missing extra matches none of these.
            isPowerConnected = (plugged == BatteryManager.BATTERY_PLUGGED_AC)
                    || (plugged == BatteryManager.BATTERY_PLUGGED_USB) || isCharging;

            if (isPowerConnected) {
                PrefsStore prefsStore = new PrefsStore(this);
                if (prefsStore.getBoolean("carMode", false)) {
                    // Bluetooth is switched on when the screen turns on and off when it turns off.
                    RadioToggles.setBluetoothEnabled(this, !screenOff);
                }
            }

            Feedback.logDebug("check turnOffServicesOnIdle");
            if (turnOffServicesOnIdle) {
                Feedback.logDebug("turnOffServicesOnIdle is true");
                if (screenOff) {
                    ServiceLauncher.startPhoneIdleService(this);

                    if (shouldPlayNotification(this)) {
                        Feedback.playSound(this, R.raw.screen_off_01);
                    }

                    // # of minutes till the next alarm
                    Feedback.logDebug("Setting phone idle alarm in " + turnOffServicesAfter + " minutes.");
                    // scheduleIdleAlarm takes seconds, so the default 5 minutes becomes 300; a
                    // stored 0 would become a cancel instead of a schedule.
                    turnOffServicesAfter = turnOffServicesAfter * 60;
                    // PhoneIdleReceiver marks power saving as active once the alarm has saved
                    // and switched off the radios.
                    ServiceLauncher.scheduleIdleAlarm(context, turnOffServicesAfter);
                } else {

                    // Stop the PhoneIdleService if the screen goes on while running
                    try {
                        Intent phoneIdleServiceIntent = new Intent(this, PhoneIdleService.class);
                        this.stopService(phoneIdleServiceIntent);
                    } catch (Exception e) {
                        Log.d(Widget.widgetName, "Error stopping phone idle service: " + e);
                    }

                    if (shouldPlayNotification(this)) {
                        Feedback.playSound(this, R.raw.screen_on_01);
                    }

                    // A delay of 0 cancels the pending idle alarm, so it cannot fire while the
                    // screen is on.
                    ServiceLauncher.scheduleIdleAlarm(context, 0);


                    Feedback.logDebug("Check if need to restore services...." + turnOffServicesOnIdle + ", "
                            + powerSavingActivated + ", " + restoreServicesOnScreenOn);
                    // check if we have to restore the services/settings
                    if (turnOffServicesOnIdle && powerSavingActivated && restoreServicesOnScreenOn) {
                        // Restoring needs all three conditions: idle handling on, power saving
                        // actually activated, and the restore preference set.
                        Feedback.logDebug("Restoring services.");
                        restoreServicesOnScreenOn();
                    }

                    // Cleared on every screen-on while idle handling is enabled, so a later
                    // restore needs a fresh activation.
                    ps.putBoolean("powerSavingActivated", false);
                }
            }
        }
    }

    /**
     * Plays only when isPhoneIdle is true (its default) and screen on/off notifications are
     * enabled; in silent mode the playNotifocationSoundsWhenSilent preference decides. For
     * example, notifications on, phone silent and that preference false gives false.
     */
    private static boolean shouldPlayNotification(Context context) {
        boolean play = false;

        PrefsStore prefsStore = new PrefsStore(context);

        if (prefsStore.getBoolean("isPhoneIdle", true)) {
            boolean notificationsOn = prefsStore.getBoolean("screenOnOffNotifications", false);
            boolean playNotificationSoundsWhenSilent = prefsStore.getBoolean("playNotifocationSoundsWhenSilent", false);
            if (RadioToggles.isSilent(context))
                play = playNotificationSoundsWhenSilent;
            else
                play = true;
            if (!notificationsOn)
                play = false;
        }

        return play;
    }

    /**
     * Restores only when the stored battery level exceeds batteryAlarmTrigger minus 5, the
     * threshold WidgetUpdateService uses for its low battery alarm. With the default trigger of 10
     * the level must be above 5, so at 5% or lower the radios stay off.
     */
    private void restoreServicesOnScreenOn() {

        PrefsStore prefs = new PrefsStore(this);

        int batteryAlarmTrigger = prefs.getInt("batteryAlarmTrigger", 10);
        if (prefs.getInt("level", 0) > (batteryAlarmTrigger - 5)) {

            final Context context = this;

            PrefsStore ps = new PrefsStore(context);

            Feedback.logDebug("restoreAllServices...");

            // Each psm_ key defaults to false, so the calls below switch off any radio whose state
            // was never saved rather than leave it alone.
            Feedback.logDebug("Reading GPS state: " + ps.getBoolean("psm_gps", false));
            Feedback.logDebug("Reading Wifi state: " + ps.getBoolean("psm_wifi", false));
            Feedback.logDebug("Reading Bluetooth state: " + ps.getBoolean("psm_bluetooth", false));
            Feedback.logDebug("Reading Gprs state: " + ps.getBoolean("psm_data_gprs", false));

            // These are the states RadioToggles.saveState stored when the idle alarm fired.
            RadioToggles.setGpsEnabled(context, ps.getBoolean("psm_gps", false));

            RadioToggles.setWifiEnabled(context, ps.getBoolean("psm_wifi", false));

            RadioToggles.setBluetoothEnabled(context, ps.getBoolean("psm_bluetooth", false));

            MobileDataHelper.setMobileData(context, ps.getBoolean("psm_data_gprs", false));
        }

    }

}
