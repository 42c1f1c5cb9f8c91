/*
 * Hosts the settings screen loaded from the preferences XML and keeps each row's title and enabled
 * state in step with the stored values. onCreate looks up rows by key and attaches listeners: the
 * two numeric settings open dialogs, and the idle checkbox enables or disables the four
 * per-service checkboxes. Between onResume and onPause the activity listens for preference
 * changes, refreshing titles and broadcasting a screen-lock update. On pause and on destroy it
 * broadcasts a widget update action.
 */
package com.zalrotra.batterypowerwidget;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.zalrotra.batterypowerwidget.dialogs.BatteryAlarmDialog;
import com.zalrotra.batterypowerwidget.dialogs.ServicesTimeoutDialog;

public class PreferencesActivity extends PreferenceActivity implements 
	SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

	private CheckBoxPreference screenOnChargePref;
	private CheckBoxPreference turnOffServicesOnIdlePref;
	private CheckBoxPreference turnOffWifiPref;
	private CheckBoxPreference turnOffBluetoothPref;
	private CheckBoxPreference turnOffGpsPref;
	private CheckBoxPreference turnOffGprsPref;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// prepare preferences
		addPreferencesFromResource(R.xml.preferences);

		// Every key looked up here must exist in the preferences XML, because findPreference
		// returns null otherwise and the next call throws.
		Preference batteryAlarmPref = findPreference("batteryAlarmTrigger");
		batteryAlarmPref.setOnPreferenceClickListener(batteryAlarmClickListener);

		screenOnChargePref = (CheckBoxPreference) findPreference("screenOnCharge");
		screenOnChargePref.setOnPreferenceClickListener(this);

		turnOffServicesOnIdlePref = (CheckBoxPreference) findPreference("turnOffServicesOnIdle");
		turnOffServicesOnIdlePref.setOnPreferenceClickListener(this);

		turnOffWifiPref = (CheckBoxPreference) findPreference("turnOffWifi");
		turnOffBluetoothPref = (CheckBoxPreference) findPreference("turnOffBluetooth");
		turnOffGpsPref = (CheckBoxPreference) findPreference("turnOffGps");
		turnOffGprsPref = (CheckBoxPreference) findPreference("turnOffGprs");
		// Runs after all four service checkboxes are found, because it dereferences each of them.
		updateServiceCheckboxes();

		Preference servicesMinutesPref = findPreference("turnOffServicesMinutes");
		servicesMinutesPref.setOnPreferenceClickListener(servicesMinutesClickListener);

		// Titles are filled once here from the stored values, and later changes reach them through
		// onSharedPreferenceChanged.
		updateBatteryAlarmTitle();
		updateServicesMinutesTitle();

	}

	private Preference.OnPreferenceClickListener batteryAlarmClickListener = new Preference.OnPreferenceClickListener() {
		public final boolean onPreferenceClick(Preference preference) {
			BatteryAlarmDialog dialog = new BatteryAlarmDialog(
					PreferencesActivity.this);
			dialog.show();
			return true;
		}
	};

	private Preference.OnPreferenceClickListener servicesMinutesClickListener = new Preference.OnPreferenceClickListener() {
		public final boolean onPreferenceClick(Preference preference) {
			ServicesTimeoutDialog dialog = new ServicesTimeoutDialog(
					PreferencesActivity.this);
			dialog.show();
			return true;
		}
	};

	@Override
	protected void onDestroy() {
		Intent in = new Intent();
		in.setAction("com.zalrotra.batterypowerwidget.UPDATE_WIDGET");
		sendBroadcast(in); 
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try
		{
			Intent in = new Intent();
			in.setAction("com.zalrotra.batterypowerwidget.UPDATE_WIDGET");
			sendBroadcast(in); 
			// Unregistering here pairs with registering in onResume, so change callbacks arrive
			// only while the screen is in the foreground.
			getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		}
		catch (Exception e) { }
	}

	/**
	 * For a CheckBoxPreference the checked state toggles before this listener runs, so
	 * updateServiceCheckboxes sees the new value. Returning false leaves the default click
	 * handling in place.
	 */
	public boolean onPreferenceClick(Preference preference) {
		if (preference.getKey().equals("turnOffServicesOnIdle")) {
			updateServiceCheckboxes();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Set up a listener whenever a key changes
		try
		{
			getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}
		catch (Exception e) { }
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals("batteryAlarmTrigger")) {
			updateBatteryAlarmTitle();
		} else if (key.equals("turnOffServicesMinutes")) {
			updateServicesMinutesTitle();
		} else if (key.equals("screenOnCharge")) {
			// Only this key triggers a broadcast here, while the other two handled keys just
			// refresh a title on this screen.
			Intent in = new Intent();
			in.setAction("com.zalrotra.batterypowerwidget.update_screen_lock");
			sendBroadcast(in);
		}
	}

	private void updateBatteryAlarmTitle() {
		Preference batteryAlarmPref = findPreference("batteryAlarmTrigger");
		batteryAlarmPref.setTitle(getResources().getString(R.string.batteryAlarmLevel, getBatteryAlarmText()));
	}

	private String getBatteryAlarmText() {
		try {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
			if (sp != null) {
				// getInt throws ClassCastException if the key holds a value that is not an int,
				// and the catch turns that into the default. For example, a stored 15 gives "15%"
				// and a missing key gives "5%".
				return sp.getInt("batteryAlarmTrigger", 5) + "%";
			}
		} catch (Exception e) { }
		return "5%";
	}

	private void updateServicesMinutesTitle() {
		Preference servicesMinutesPref = findPreference("turnOffServicesMinutes");
		servicesMinutesPref.setTitle(getResources().getString(R.string.psServicesOffMinutes, getServicesMinutesText()));
	}

	private void updateServiceCheckboxes() {
		// All four service checkboxes follow the idle checkbox: when it is unchecked they are
		// greyed out, and when it is checked they can be edited again.
		turnOffWifiPref.setEnabled(turnOffServicesOnIdlePref.isChecked());
		turnOffGpsPref.setEnabled(turnOffServicesOnIdlePref.isChecked());
		turnOffGprsPref.setEnabled(turnOffServicesOnIdlePref.isChecked());
		turnOffBluetoothPref.setEnabled(turnOffServicesOnIdlePref.isChecked());
	}


	private String getServicesMinutesText() {
		try {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
			if (sp != null) {
				// Works the same way without the percent sign: a stored 30 gives "30", and a
				// missing key or a failed read gives "5".
				return sp.getInt("turnOffServicesMinutes", 5)+"";
			}
		} catch (Exception e) { }
		return "5";
	}
}
