/*
 * Drives the app's screens under Robolectric through a shared Host: each test opens an activity
 * with open(), acts on its views, dialogs or preferences as a user would, then checks the
 * resulting system state, the shown text or the next started activity. Started activities are read
 * from Robolectric's queue, which getNextStartedActivity empties one entry at a time, so the
 * checks follow the order of the clicks. The dialog helpers read whichever alert dialog was shown
 * last, so each seekBar() call must come after the click that opens its dialog.
 */
package com.zalrotra.batterypowerwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.preference.Preference;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalrotra.batterypowerwidget.utils.Feedback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own Host.
     */
    private final Host host = new Host();

    private Activity open(Class<? extends Activity> screen) {
        return host.open(new Intent(host.app, screen));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private ComponentName startedScreen() {
        // Takes the oldest queued start and removes it; with nothing started
        // getNextStartedActivity gives null, and getComponent() then throws a
        // NullPointerException.
        return shadowOf(host.app).getNextStartedActivity().getComponent();
    }

    /** The seek bar at the given place in the latest dialog's own view. */
    private static SeekBar seekBar(int index) {
        // The index counts the direct children of the dialog's view, so it depends on the order of
        // views in that layout: the tests below expect 5 to be the music volume bar and 1 the bar
        // in the preference dialogs.
        return (SeekBar) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(index);
    }

    @Test
    public void controlPanelTogglesSwitchRadiosAndRingerAndOpensScreens() {
        // Consent is stored before the screen opens so that the cookie notice stays away, which
        // the next check relies on.
        host.prefs().edit().putBoolean("cookie_consent", true).commit();
        Activity panel = open(MainActivity.class);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        WifiManager wifi = (WifiManager) host.app.getSystemService(Context.WIFI_SERVICE);
        AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        // One click is expected to flip each setting from its starting state: Wi-Fi ends off,
        // Bluetooth on, and the ringer leaves normal mode.
        panel.findViewById(R.id.toggleWifi).performClick();
        assertFalse(wifi.isWifiEnabled());
        panel.findViewById(R.id.toggleBluetooth).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        panel.findViewById(R.id.toggleRinger).performClick();
        assertNotEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // The two arrays are index-matched: the button at i must start the screen at i, and each
        // pass consumes exactly one queued start.
        int[] buttons = { R.id.btnBatteryInfo, R.id.btnPhoneSettings, R.id.btnSetup };
        Class<?>[] screens = { BatteryInfoActivity.class, PhoneSettings.class, PreferencesActivity.class };
        for (int i = 0; i < buttons.length; i++) {
            panel.findViewById(buttons[i]).performClick();
            assertEquals(new ComponentName(host.app, screens[i]), startedScreen());
        }
        // The Help entry of the options menu is expected to start Information rather than show a
        // dialog.
        shadowOf(panel).clickMenuItem(R.id.help);
        assertEquals(new ComponentName(host.app, Information.class), startedScreen());
    }

    @Test
    public void cookieNoticeShowsOnEachStartUntilOkStoresConsent() {
        // With no stored consent the first open shows the notice, and cancelling it must leave the
        // preference unset.
        open(MainActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        assertFalse(host.prefs().getBoolean("cookie_consent", false));

        open(MainActivity.class);
        // Two in total, the cancelled notice plus the new one, so cancelling does not suppress the
        // notice on the next start.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // The neutral button is the OK that records consent; host.run() comes before the check so
        // that any work the click queued has been carried out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        host.run();
        assertTrue(host.prefs().getBoolean("cookie_consent", false));
        open(MainActivity.class);
        // Still two after a third open, because with consent stored no further notice is shown.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void batteryInfoShowsStateAndAbsenceAndOpensPowerUsage() {
        // Sticky, so a receiver that registers later, as the screen's is expected to during
        // open(), still gets this state.
        host.app.sendStickyBroadcast(
                Host.battery(45, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB));
        Activity info = open(BatteryInfoActivity.class);
        String[] shown = { text(info, R.id.biPresent), text(info, R.id.biLevel), text(info, R.id.biPlugged),
                text(info, R.id.biStatus), text(info, R.id.biHealth), text(info, R.id.biTemperature),
                text(info, R.id.biVoltage), text(info, R.id.biTechnology) };
        // Only the level 45, charging and USB come from this call; the other shown values are not
        // passed here, so they come from Host.battery.
        assertEquals("[Yes, 45%, USB, Charging, Good, 31 C / 87 F, 4100 mV, Li-ion]", java.util.Arrays.toString(shown));

        // A plain broadcast that carries only EXTRA_PRESENT set to false; the level field is
        // expected to switch to the absence message.
        host.app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, false));
        host.run();
        assertEquals("Battery not present...", text(info, R.id.biLevel));
        info.findViewById(R.id.btnPowerUsage).performClick();
        // The power usage button is expected to start the system summary by its action, not by a
        // component.
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(host.app).getNextStartedActivity().getAction());
    }

    @Test
    public void phoneSettingsShortcutFallsBackAndDialogsSetVolumeAndTimeout() {
        Activity settings = open(PhoneSettings.class);
        // From here on, startActivity throws ActivityNotFoundException for any intent with no
        // registered ResolveInfo, so only actions passed to resolvable() can start.
        shadowOf(host.app).checkActivities(true);
        // Only the general wireless settings action is made resolvable, so the shortcut is
        // expected to end on it whatever it tries first.
        resolvable(Settings.ACTION_WIRELESS_SETTINGS);
        settings.findViewById(R.id.psWifiSettings).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(host.app).getNextStartedActivity().getAction());

        settings.findViewById(R.id.psVolumeSettings).performClick();
        // Moving the music bar to 3 is expected to set the music stream volume at once, with no OK
        // press.
        seekBar(5).setProgress(3);
        AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The timeout is in milliseconds; 30000 is expected to be the second choice, checked
        // position 1.
        Settings.System.putInt(host.app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        settings.findViewById(R.id.psScreenTimeout).performClick();
        AlertDialog timeouts = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, timeouts.getListView().getCheckedItemPosition());
        // Picking the fourth choice, position 3, is expected to store 120000 ms and close the
        // dialog at once.
        shadowOf(timeouts).clickOnItem(3);
        assertEquals(120000, Settings.System.getInt(host.app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertFalse(timeouts.isShowing());
    }

    /** An intent that the phone has an activity for. */
    private Intent resolvable(String action) {
        // Registering this ResolveInfo for the bare action lets startActivity succeed under
        // checkActivities(true); the activity name is only a label, set to the action itself.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = action;
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
        // A fresh intent with the same action, for passing to code that starts it.
        return new Intent(action);
    }

    @Test
    public void startFirstActivityStartsFirstThatResolvesAndFailsWhenNoneDoes() {
        // Any open activity will do here; About only supplies the context for startFirstActivity.
        Activity screen = open(About.class);
        shadowOf(host.app).checkActivities(true);
        // Intents are tried in order: the first has no match and is skipped without throwing, the
        // second starts, so the result is true.
        assertTrue(Feedback.startFirstActivity(screen, new Intent("none.such.ACTION"), resolvable("some.ACTION")));
        assertEquals("some.ACTION", shadowOf(host.app).getNextStartedActivity().getAction());
        // False both when every intent fails and when none are given, and neither call queues a
        // start, as the null check below shows.
        assertFalse(Feedback.startFirstActivity(screen, new Intent("none.such.ACTION")));
        assertFalse(Feedback.startFirstActivity(screen));
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }

    @Test
    public void preferencesEnableRadioBoxesAndDialogsRetitleTheirPreferences() {
        PreferencesActivity prefs = (PreferencesActivity) open(PreferencesActivity.class);
        Preference alarm = prefs.findPreference("batteryAlarmTrigger");
        Preference minutes = prefs.findPreference("turnOffServicesMinutes");
        // Titles are built from stored values, and before any change the alarm level reads 5%.
        assertEquals("Battery alarm level: 5%", alarm.getTitle().toString());
        String[] radios = { "turnOffWifi", "turnOffBluetooth", "turnOffGps", "turnOffGprs" };
        // The idle radios start disabled and are all expected to become enabled once the idle
        // checkbox is clicked.
        assertFalse(prefs.findPreference(radios[0]).isEnabled());
        prefs.findPreference("turnOffServicesOnIdle").performClick(prefs.getPreferenceScreen());
        for (String radio : radios) {
            assertTrue(radio, prefs.findPreference(radio).isEnabled());
        }

        alarm.performClick(prefs.getPreferenceScreen());
        // Alarm progress maps straight to a percentage: 15 becomes 15% after OK.
        seekBar(1).setProgress(15);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run();
        assertEquals("Battery alarm level: 15%", alarm.getTitle().toString());
        minutes.performClick(prefs.getPreferenceScreen());
        // The minutes bar is offset by one: progress 29 is expected to be stored as 30 and shown
        // in the title as 30.
        seekBar(1).setProgress(29);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run();
        assertEquals(30, host.prefs().getInt("turnOffServicesMinutes", 0));
        assertEquals("Turn off services after 30 minutes idle", minutes.getTitle().toString());
    }

    @Test
    public void aboutAndInformationShowTheirTextAndCloseOnOk() {
        Activity about = open(About.class);
        // The text is compared whole, so any change to the version or its wording breaks this
        // check.
        assertEquals("Battery Power Widget version 0.69", text(about, R.id.textVersion));
        about.findViewById(R.id.btnOk).performClick();
        // isFinishing() turns true once finish() has been called, which is how closing on OK is
        // observed.
        assertTrue(about.isFinishing());

        Activity information = open(Information.class);
        assertTrue(text(information, R.id.textMain).startsWith("Thank you for installing Battery Power Widget."));
        information.findViewById(R.id.btnOk).performClick();
        assertTrue(information.isFinishing());
    }
}
