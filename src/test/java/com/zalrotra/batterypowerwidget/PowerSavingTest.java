/*
 * Covers the app's power-saving reactions through Host. Setup turns Bluetooth on, sets turning
 * services off when idle and restoring them on screen on, and places a widget. Each test then
 * sends battery, screen, power and connectivity broadcasts. It checks the radios, the idle alarm
 * and the two services, the sounds played, the wake lock and master auto sync.
 */
package com.zalrotra.batterypowerwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.provider.Settings;

import com.zalrotra.batterypowerwidget.services.PhoneIdleService;
import com.zalrotra.batterypowerwidget.services.WidgetUpdateService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PowerSavingTest {

    private final Host host = new Host();
    private WifiManager wifi;
    private ShadowAlarmManager alarms;

    @Before
    public void placeWidgetWithRadiosOn() {
        wifi = (WifiManager) host.app.getSystemService(Context.WIFI_SERVICE);
        alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
        // Bluetooth is turned on in both the secure setting and the adapter. Wifi needs no setup,
        // since it already reads enabled, as BatteryAlarmTest checks.
        Settings.Secure.putInt(host.app.getContentResolver(), Settings.Secure.BLUETOOTH_ON, 1);
        BluetoothAdapter.getDefaultAdapter().enable();
        host.prefs().edit().putBoolean("turnOffServicesOnIdle", true).putBoolean("restoreServicesOnScreenOn", true)
                .commit();
        host.placeWidget();
    }

    @Test
    public void radiosGoOffOnlyWhenIdleAlarmFiresAndScreenOnRestoresThem() {
        host.prefs().edit().putInt("turnOffServicesMinutes", 7).commit();
        // 50% keeps the battery out of the low case that the next test uses 5% for.
        host.battery(50, false);
        // A screen off followed at once by a screen on leaves no idle alarm, no PhoneIdleService
        // and both radios still on.
        host.broadcast(Intent.ACTION_SCREEN_OFF);
        host.broadcast(Intent.ACTION_SCREEN_ON);
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(host.isRunning(PhoneIdleService.class));
        assertTrue(wifi.isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        // now is taken before screen off. The idle alarm must then fall 7 minutes, or 420000 ms,
        // later, within a one-second delta.
        long now = System.currentTimeMillis();
        host.broadcast(Intent.ACTION_SCREEN_OFF);
        // Screen off stops WidgetUpdateService and starts PhoneIdleService, and screen on reverses
        // both.
        assertFalse(host.isRunning(WidgetUpdateService.class));
        assertTrue(host.isRunning(PhoneIdleService.class));
        assertEquals(now + 7 * 60 * 1000, alarms.peekNextScheduledAlarm().triggerAtTime, 1000);
        // The radios go off only when the alarm fires, not at screen off.
        assertTrue(host.fireAlarm());
        assertFalse(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // With restoreServicesOnScreenOn set, screen on turns both radios back on.
        host.broadcast(Intent.ACTION_SCREEN_ON);
        assertFalse(host.isRunning(PhoneIdleService.class));
        assertTrue(host.isRunning(WidgetUpdateService.class));
        assertTrue(wifi.isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void radiosStayOffOnScreenOnWhileBatteryIsLowOrRestoreIsOff() {
        // At 5%, wifi stays off after screen on even though restore is set.
        host.battery(5, false);
        host.broadcast(Intent.ACTION_SCREEN_OFF);
        host.fireAlarm();
        host.broadcast(Intent.ACTION_SCREEN_ON);
        assertFalse(wifi.isWifiEnabled());

        // With restore turned off, the same sequence at 50% also leaves wifi off.
        host.prefs().edit().putBoolean("restoreServicesOnScreenOn", false).commit();
        host.battery(50, false);
        host.broadcast(Intent.ACTION_SCREEN_OFF);
        host.fireAlarm();
        host.broadcast(Intent.ACTION_SCREEN_ON);
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void screenOffAndOnSoundOnlyWithNotificationsOnAndWhenSilentOnlyIfAllowed() {
        // played records every sound a MediaPlayer was given, and players keeps each player's
        // shadow so its final state can be checked.
        final List<DataSource> played = new ArrayList<DataSource>();
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource sound) {
                played.add(sound);
                // Each sound lasts 100 ms with no preparation delay, so every one finishes within
                // the one-second idle below.
                return new ShadowMediaPlayer.MediaInfo(100, 0);
            }
        });
        host.battery(50, false);
        host.broadcast(Intent.ACTION_SCREEN_OFF);
        host.broadcast(Intent.ACTION_SCREEN_ON);
        // screenOnOffNotifications is not set yet, so screen off and on play nothing.
        assertEquals(0, played.size());

        host.prefs().edit().putBoolean("screenOnOffNotifications", true).commit();
        host.broadcast(Intent.ACTION_SCREEN_OFF);
        host.broadcast(Intent.ACTION_SCREEN_ON);
        // Once it is set, one sound plays for screen off and one for screen on.
        assertEquals(2, played.size());
        ((AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        host.broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(2, played.size());
        host.prefs().edit().putBoolean("playNotifocationSoundsWhenSilent", true).commit();
        host.broadcast(Intent.ACTION_SCREEN_ON);
        assertEquals(3, played.size());
        // each player is released once its sound has played
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void carModeBluetoothFollowsCharger() {
        // With carMode set, unplugging turns Bluetooth off and plugging in turns it back on.
        // Bluetooth starts on from setup.
        host.prefs().edit().putBoolean("carMode", true).commit();
        host.battery(50, false);
        host.broadcast(Intent.ACTION_POWER_DISCONNECTED);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        host.broadcast(Intent.ACTION_POWER_CONNECTED);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void screenStaysOnWhileChargingUntilUnpluggedOrPreferenceCleared() {
        host.prefs().edit().putBoolean("screenOnCharge", true).commit();
        // The sticky battery state already reports charging when the connect broadcast arrives.
        host.battery(50, true);
        host.broadcast(Intent.ACTION_POWER_CONNECTED);
        // getLatestWakeLock returns the most recently created lock, so each check looks at the
        // newest lock the app made.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        host.broadcast(Intent.ACTION_POWER_DISCONNECTED);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        host.broadcast(Intent.ACTION_POWER_CONNECTED);
        // Clicking the check box on the real preferences screen clears screenOnCharge while
        // plugged in. host.run() then delivers the app's reaction, and the lock must be released.
        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        CheckBoxPreference screenOnCharge = (CheckBoxPreference) prefs.findPreference("screenOnCharge");
        screenOnCharge.performClick(prefs.getPreferenceScreen());
        host.run();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // set again while on battery: nothing to keep on until a charger is plugged in
        host.battery(50, false);
        host.broadcast(Intent.ACTION_POWER_DISCONNECTED);
        // This click sets the preference again while unplugged, so no lock is held.
        screenOnCharge.performClick(prefs.getPreferenceScreen());
        host.run();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void mobileDataWithWifiOffTurnsAutoSyncOff() {
        host.prefs().edit().putBoolean("turnOffAutoSyncOnMobileData", true).commit();
        // Sync starts on. A connected mobile network with wifi still on leaves it on.
        ContentResolver.setMasterSyncAutomatically(true);
        ConnectivityManager connectivity = (ConnectivityManager) host.app
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This registers a connected mobile network in the connectivity shadow for the broadcast
        // below.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        host.broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(ContentResolver.getMasterSyncAutomatically());

        // With wifi off, mobile is the only link, so the next connectivity broadcast turns master
        // sync off.
        wifi.setWifiEnabled(false);
        host.broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertFalse(ContentResolver.getMasterSyncAutomatically());
    }
}
