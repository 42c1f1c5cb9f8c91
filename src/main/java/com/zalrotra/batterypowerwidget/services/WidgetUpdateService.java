/*
 * Keeps the home-screen widget current and raises the low battery alarm. The constructor creates a
 * NetworkChangeReceiver, which onCreate registers for connectivity changes and onDestroy
 * unregisters. The first onStart also registers a BatteryInfoReceiver for battery, power, screen
 * and two app actions. A start with ACTION_BATTERY_CHANGED runs the alarm check against the level
 * stored in preferences. Every start, whatever its action, then rebuilds the widget views from the
 * stored level, charging status and theme and, when they could be built, pushes them to the Widget
 * provider.
 */
package com.zalrotra.batterypowerwidget.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.zalrotra.batterypowerwidget.AutoSyncHelper;
import com.zalrotra.batterypowerwidget.MainActivity;
import com.zalrotra.batterypowerwidget.R;
import com.zalrotra.batterypowerwidget.Widget;
import com.zalrotra.batterypowerwidget.toggles.RadioToggles;
import com.zalrotra.batterypowerwidget.utils.Feedback;
import com.zalrotra.batterypowerwidget.utils.PrefsStore;
import com.zalrotra.batterypowerwidget.receivers.BatteryInfoReceiver;

public class WidgetUpdateService extends Service {

    /**
     * Null until the first onStart, which uses it as a flag so the receiver is registered once per
     * service instance.
     */
    BatteryInfoReceiver batteryReceiver = null;
    private BroadcastReceiver networkReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public WidgetUpdateService() {
        // Built in the constructor so it exists before onCreate registers it.
        networkReceiver = new NetworkChangeReceiver(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Feedback.logDebug("Registering receivers...");

        registerReceiver(networkReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Feedback.logDebug("Unregistering phoneStateChange and BatteryInfo receivers...");

        // shut down the battery receiver
        if (batteryReceiver != null) {
            try {
                unregisterReceiver(batteryReceiver);
            } catch (Exception e) {
                Log.e(Widget.widgetName, "Error unregistering widget", e);
            }
        }

        try {
            // Throws if the receiver was never registered; the error is printed and shutdown
            // continues.
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        RemoteViews updateViews;

        String action = "";

        Feedback.logDebug("------------------- start");
        try {
            // A null intent throws here; the action stays empty, so only the else-branch log runs
            // before the widget update.
            action = intent.getAction();
        } catch (Exception e) {
        }

        // Registration happens here rather than in onCreate and lasts until onDestroy unregisters
        // it.
        if (batteryReceiver == null) {
            Feedback.logDebug("Registering battery receiver");
            batteryReceiver = new BatteryInfoReceiver();

            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            iFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            iFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            iFilter.addAction(Intent.ACTION_SCREEN_ON);
            iFilter.addAction(Intent.ACTION_SCREEN_OFF);
            iFilter.addAction("com.zalrotra.batterypowerwidget.update_screen_lock");
            iFilter.addAction("com.zalrotra.batterypowerwidget.UPDATE_WIDGET");
            registerReceiver(batteryReceiver, iFilter);
        }

        if (action != null) {

            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {

                PrefsStore prefs = new PrefsStore(this.getBaseContext());
                // The level comes from preferences, not from the intent; 0 if it was never stored.
                int level = prefs.getInt("level", 0);

                Feedback.logDebug("WidgetUpdateService.onStart, action = " + action + ", level=" + level);

                // check settings

                try {

                    //checkForAlarm
                    PrefsStore ps = new PrefsStore(this.getBaseContext());

                    Feedback.logDebug("Checking for alarm...");

                    boolean alarmOnLowBattery = ps.getBoolean("alarmOnLowBattery", false);
                    // ScreenOnOffService reads the same preference key for notification sounds in
                    // silent mode.
                    boolean playAlarmSoundsWhenSilent = ps.getBoolean("playNotifocationSoundsWhenSilent", false);

                    Feedback.logDebug("alarmOnLowBattery = " + alarmOnLowBattery);

                    int batteryAlarmTrigger = ps.getInt("batteryAlarmTrigger", 10);
                    // The effective threshold is the stored trigger minus 5, so the default of 10
                    // makes the alarm fire at 5% or below.
                    batteryAlarmTrigger = batteryAlarmTrigger - 5;
                    boolean batteryTurnOffServicesOnLow = ps.getBoolean("batteryTurnOffServicesOnLow", false);
                    // The alarm is armed by default; it is disarmed after it fires, and armed
                    // again once the level is back above the trigger.
                    boolean lowBatteryAlarm = ps.getBoolean("batteryAlarmEnabled", true);

                    if (!lowBatteryAlarm) {
                        // Rearms only once the level is strictly above the threshold; with trigger
                        // 10, level 6 rearms and level 5 does not.
                        if (level > batteryAlarmTrigger) {
                            Feedback.logDebug("Setting lowBatteryAlarm to true");
                            setBatteryAlarmEnabled(true);
                        }
                        // disabled
                        Feedback.logDebug("Alarm not enabled. Exiting checkForAlarm...");
                    } else {
                        Feedback.logDebug("Alarm is enabled");

                        if (batteryTurnOffServicesOnLow) {
                            // While the alarm is armed and the level is at or below the threshold,
                            // this runs on every battery-changed start, since only the alarm
                            // branch below disarms it.
                            if (level <= batteryAlarmTrigger) {
                                // turn off widget services
                                RadioToggles.saveState(this);
                            }
                        }

                        if (alarmOnLowBattery) {
                            if (level <= batteryAlarmTrigger) {

                                Feedback.logDebug("batteryLevel is <= batteryAlarmTrigger");

                                boolean vibrate = ps.getBoolean("batteryAlarmVibrate", false);
                                boolean isSilent = RadioToggles.isSilent(this);

                                // Silent mode forces a vibration even if batteryAlarmVibrate is
                                // off.
                                if (isSilent) {
                                    vibrate = true;
                                    Feedback.logDebug("isSilent, vibrate is on");
                                }

                                if (vibrate) {
                                    Feedback.logDebug("Vibrating phone");
                                    Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                                    v.vibrate(1000);
                                }

                                // The sound is skipped only when the phone is silent and sounds in
                                // silent mode are not allowed.
                                if (isSilent && !playAlarmSoundsWhenSilent) {
                                    Feedback.logDebug("Not playing alarm sound...");
                                } else {
                                    Feedback.logDebug("Playing alarm sound...");
                                    Feedback.playSound(this, R.raw.battery_low_01);
                                }

                                Feedback.logDebug("Displaying notification and setting LowBatteryAlarm to false");
                                // display notification
                                NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                                int icon = R.drawable.icon;
                                // setLatestEventInfo receives line2 as the content title and this
                                // level text, for example "Battery level is 4%", as the content
                                // text.
                                CharSequence title = "Battery level is " + level + "%";
                                CharSequence line2 = "Battery level low...";
                                long when = System.currentTimeMillis();

                                Notification notification = new Notification(icon, line2, when);
                                Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
                                // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this
                                // request, so tapping the notification opens MainActivity with the
                                // new intent.
                                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                                Context context = getApplicationContext();

                                notification.setLatestEventInfo(context, line2, title, contentIntent);
                                notification.ledOnMS = 200;
                                notification.ledOffMS = 200;
                                // The LED blinks 200 ms on and 200 ms off in the colour rgb(148,
                                // 0, 211).
                                notification.ledARGB = Color.rgb(148, 0, 211);

                                // A fixed id means each new low battery alert replaces the
                                // previous notification instead of stacking.
                                final int HELLO_ID = 100;
                                mNM.notify(HELLO_ID, notification);

                                // disable alarm so it's not triggered again until the level
                                // has risen above the trigger
                                setBatteryAlarmEnabled(false);
                            }
                        }
                    }

                } catch (Exception e) {
                    // A failure in the alarm check is only logged, so the widget is still updated
                    // below.
                    Log.e(Widget.widgetName, e.toString());
                }


            } else {
                Feedback.logDebug("WidgetUpdateService.onStart, action = " + action);
            }

        }

        // Runs on every start, whatever the action and even after an earlier failure.
        updateViews = buildWidgetViews(this);

        // Null when buildWidgetViews failed before creating the views.
        if (updateViews != null) {
            try {
                Intent defineIntent = new Intent(this, MainActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(this,
                        0, defineIntent, 0);
                updateViews.setOnClickPendingIntent(R.id.widget, pendingIntent);
            } catch (Exception e) {
                Log.e(Widget.widgetName, "Error creating intents", e);
            }

            try {
                Feedback.logDebug("Updating widget");
                // Naming the provider class updates every instance of this widget at once.
                ComponentName cn = new ComponentName(this, Widget.class);
                AppWidgetManager manager = AppWidgetManager.getInstance(this);
                if (manager != null && updateViews != null) {
                    manager.updateAppWidget(cn, updateViews);
                }
            } catch (Exception e) {
                Log.e(Widget.widgetName, "Error staring widget", e);
            }
        }

    }

    /**
     * Static so NetworkChangeReceiver can call it; failures in AutoSyncHelper are printed and
     * ignored.
     */
    static void turnOffAutoSync(Context context) {
        try {
            new AutoSyncHelper(context).setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBatteryAlarmEnabled(boolean enabled) {
        PrefsStore ps = new PrefsStore(getBaseContext());
        // The battery-changed check reads this as batteryAlarmEnabled, which counts as armed when
        // unset.
        ps.putBoolean("batteryAlarmEnabled", enabled);
    }

    /**
     * Reports false when AutoSyncHelper throws, so a failure never leads NetworkChangeReceiver to
     * switch auto-sync off.
     */
    final boolean isAutoSyncEnabled(final Context context) {
        boolean autoSyncEnabled = false;
        try {
            autoSyncEnabled = (new AutoSyncHelper(context).isEnabled());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return autoSyncEnabled;
    }

    /**
     * Builds the widget views from preferences only. Any exception is logged: if it happens before
     * the RemoteViews is created the result is null and onStart skips the update, otherwise the
     * partly filled views are returned.
     */
    private RemoteViews buildWidgetViews(Context context) {

        RemoteViews updateViews = null;

        try {
            PrefsStore prefs = new PrefsStore(this.getBaseContext());
            int level = prefs.getInt("level", 0);
            // The theme is stored as a string; a non-numeric value throws NumberFormatException
            // before the views exist, which gives a null result.
            int theme = Integer.parseInt(prefs.getString("theme", "1"));
            Feedback.logDebug("Battery level is " + level + "%");
            boolean isCharging = false;
            // The stored value is a BatteryManager status; only STATUS_CHARGING shows the charging
            // icon, so FULL or an unset value hides it.
            int status = prefs.getInt("charging", BatteryManager.BATTERY_STATUS_UNKNOWN);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                isCharging = true;
            }
            // layouts and battery drawables are laid out one per theme
            updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_theme1 + (theme - 1));

            // Each theme's image sits (theme - 1) ids after the theme 1 image. Levels fall into
            // tens by strict greater-than: 85 and 90 both show the 80 image, 91 shows the 90
            // image, and 10 or below shows the 00 image.
            if (level > 90)
                updateViews.setImageViewResource(R.id.battery, R.drawable.battery1_90 + (theme - 1));
            else if (level > 80)
                updateViews.setImageViewResource(R.id.battery, R.drawable.battery1_80 + (theme - 1));
            else if (level > 70)
                updateViews.setImageViewResource(R.id.battery, R.drawable.battery1_70 + (theme - 1));
            else if (level > 60)
                updateViews.setImageViewResource(R.id.battery, R.drawable.battery1_60 + (theme - 1));
            else if (level > 50)
                updateViews.setImageViewResource(R.id.battery, R.drawable.battery1_50 + (theme - 1));
            else if (level > 40)
                updateViews.setImageViewResource(R.id.battery, R.drawable.battery1_40 + (theme - 1));
            else if (level > 30)
                updateViews.setImageViewResource(R.id.battery, R.drawable.battery1_30 + (theme - 1));
            else if (level > 20)
                updateViews.setImageViewResource(R.id.battery, R.drawable.battery1_20 + (theme - 1));
            else if (level > 10)
                updateViews.setImageViewResource(R.id.battery, R.drawable.battery1_10 + (theme - 1));
            else
                updateViews.setImageViewResource(R.id.battery, R.drawable.battery1_00 + (theme - 1));

            updateViews.setViewVisibility(R.id.batterytext, View.VISIBLE);
            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift as
            // charging starts or stops.
            updateViews.setViewVisibility(R.id.charging, (isCharging ? View.VISIBLE : View.INVISIBLE));
            String levelStr = String.valueOf(level);
            // Zero is shown as " 0%" while any other level is the bare number; for example, 57
            // shows as "57".
            updateViews.setTextViewText(R.id.batterytext, level == 0 ? " 0%" : levelStr);
        } catch (Exception e) {
            Log.e(Widget.widgetName, "Error updating views", e);
        }

        return updateViews;
    }

}
