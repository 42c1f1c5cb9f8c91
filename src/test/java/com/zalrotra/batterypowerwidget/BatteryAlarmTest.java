/*
 * Drives the widget's low-battery handling through Host. Setup turns the alarm preference on and
 * places a widget. Each test then sends battery broadcasts and checks notification id 100, the
 * vibrator and the saved radio states. alarmPosted reads the notification and then cancels all, so
 * every check sees only what the latest broadcast posted.
 */
package com.zalrotra.batterypowerwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatteryAlarmTest {

    private final Host host = new Host();
    /**
     * This is fetched in setup and used by every test and by alarmPosted.
     */
    private NotificationManager notifications;

    @Before
    public void placeWidgetWithAlarmOn() {
        notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // commit() writes at once, before the widget is placed and before any broadcast.
        host.prefs().edit().putBoolean("alarmOnLowBattery", true).commit();
        host.placeWidget();
    }

    /** Whether the alarm's notification is up; the user then clears it. */
    private boolean alarmPosted() {
        boolean posted = shadowOf(notifications).getNotification(100) != null;
        // Cancelling here means a later call returns true only if the app posts again.
        notifications.cancelAll();
        return posted;
    }

    @Test
    public void lowBatteryVibratesNotifiesOnceAndIsRaisedAgainAfterRecovery() {
        host.prefs().edit().putBoolean("batteryAlarmVibrate", true).commit();
        host.battery(5, false);
        // With batteryAlarmVibrate set, a 5% battery vibrates for 1000 ms.
        assertEquals(1000, shadowOf((Vibrator) host.app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        Notification notification = shadowOf(notifications).getNotification(100);
        assertNotNull(notification);
        assertEquals(new ComponentName(host.app, MainActivity.class),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent());
        assertTrue(alarmPosted());

        // Dropping further to 4% posts nothing new, and recovery to 50% posts nothing either.
        // Going back down to 5% raises the alarm a second time.
        host.battery(4, false);
        assertFalse(alarmPosted());
        host.battery(50, false);
        assertFalse(alarmPosted());
        host.battery(5, false);
        assertTrue(alarmPosted());
    }

    @Test
    public void alarmSoundsAtTriggerLessFiveAndNotAbove() {
        // With the trigger at 20, 16% stays quiet and 15% (20 less 5) raises the alarm.
        host.prefs().edit().putInt("batteryAlarmTrigger", 20).commit();
        host.battery(16, false);
        assertFalse(alarmPosted());
        host.battery(15, false);
        assertTrue(alarmPosted());
    }

    @Test
    public void lowBatteryWithServicesOffSavesRadioStatesAndSwitchesChosenOnesOff() {
        // The alarm is off but turning services off on low battery is on. turnOffBluetooth false
        // leaves Bluetooth running.
        host.prefs().edit().putBoolean("alarmOnLowBattery", false).putBoolean("batteryTurnOffServicesOnLow", true)
                .putBoolean("turnOffBluetooth", false).commit();
        // Both the secure setting and the adapter are turned on, so Bluetooth starts enabled.
        Settings.Secure.putInt(host.app.getContentResolver(), Settings.Secure.BLUETOOTH_ON, 1);
        BluetoothAdapter.getDefaultAdapter().enable();
        WifiManager wifi = (WifiManager) host.app.getSystemService(Context.WIFI_SERVICE);
        assertTrue(wifi.isWifiEnabled());

        host.battery(5, false);
        // Both psm_ keys record that the radio was on, including Bluetooth, even though Bluetooth
        // itself is left on.
        assertTrue(host.prefs().getBoolean("psm_wifi", false));
        assertTrue(host.prefs().getBoolean("psm_bluetooth", false));
        assertFalse(wifi.isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // No notification appears because alarmOnLowBattery was set false above.
        assertNull(shadowOf(notifications).getNotification(100));
    }
}
