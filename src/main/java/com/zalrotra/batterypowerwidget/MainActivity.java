/*
 * onCreate wires every toggle and button to this one onClick listener. onResume copies each live
 * setting from RadioToggles, MobileDataHelper and BrightnessHelper into the check boxes and the
 * state text. onClick writes a box's new state back through the same helpers, and the buttons and
 * menu items only start other activities. The views are looked up once in onCreate, so onResume
 * and onClick both depend on setContentView having run first.
 */
package com.zalrotra.batterypowerwidget;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrotra.batterypowerwidget.toggles.BrightnessHelper;
import com.zalrotra.batterypowerwidget.toggles.MobileDataHelper;
import com.zalrotra.batterypowerwidget.toggles.RadioToggles;

/**
 * The control panel: toggles for the radios, ringer and vibration, the phone's airplane mode and
 * brightness, and the way into the battery information, phone settings and setup screens.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * These are assigned in onCreate and read in onResume and onClick. They stay null if a layout
	 * lacks the matching id.
	 */
	private CheckBox wifiToggle;
	private CheckBox bluetoothToggle;
	private CheckBox gpsToggle;
	private CheckBox dataToggle;
	private CheckBox ringerToggle;
	private CheckBox vibrateToggle;
	private TextView phoneStateText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		wifiToggle = (CheckBox) findViewById(R.id.toggleWifi);
		bluetoothToggle = (CheckBox) findViewById(R.id.toggleBluetooth);
		gpsToggle = (CheckBox) findViewById(R.id.toggleGps);
		dataToggle = (CheckBox) findViewById(R.id.toggleData);
		ringerToggle = (CheckBox) findViewById(R.id.toggleRinger);
		vibrateToggle = (CheckBox) findViewById(R.id.toggleVibrate);
		phoneStateText = (TextView) findViewById(R.id.textPhoneState);
		// Every id here must exist in R.layout.main, or findViewById returns null and
		// setOnClickListener throws. An id added here also needs a case in onClick, or its clicks
		// do nothing.
		int[] clickable = { R.id.toggleWifi, R.id.toggleBluetooth, R.id.toggleGps, R.id.toggleData, R.id.toggleRinger,
				R.id.toggleVibrate, R.id.btnBatteryInfo, R.id.btnPhoneSettings, R.id.btnSetup };
		for (int id : clickable) {
			findViewById(id).setOnClickListener(this);
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The flag defaults to false, so the dialog appears on every launch until true is stored
		// under cookie_consent. prefs is handed to the dialog.
		if (!prefs.getBoolean("cookie_consent", false)) {
			CookieConsentDialog.show(this, prefs);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The states may have changed elsewhere while the panel was hidden.
		wifiToggle.setChecked(RadioToggles.isWifiEnabled(this));
		bluetoothToggle.setChecked(RadioToggles.isBluetoothEnabled(this));
		gpsToggle.setChecked(RadioToggles.isGpsEnabled(this));
		dataToggle.setChecked(MobileDataHelper.isMobileDataEnabled(this));
		ringerToggle.setChecked(RadioToggles.isRingerNormal(this));
		vibrateToggle.setChecked(RadioToggles.isVibrateOn(this));
		// The value from getBrightness is scaled by 100 and rounded, so 0.457 shows as 46%. When
		// automatic brightness is on, the word Auto replaces the number.
		String brightness = BrightnessHelper.isAutoBrightness(this) ? "Auto"
				: Math.round(BrightnessHelper.getBrightness(this) * 100) + "%";
		// Airplane mode and brightness get no check box here, only this text, which is rebuilt on
		// every resume.
		phoneStateText.setText("Airplane mode: " + (RadioToggles.isAirplaneModeOn(this) ? "on" : "off")
				+ "\nBrightness: " + brightness);
	}

	/**
	 * A check box has already toggled when this runs, so isChecked() holds the state asked for.
	 */
	@Override
	public void onClick(View view) {
		// An id with no case falls through without effect.
		switch (view.getId()) {
		case R.id.toggleWifi:
			// The box is not read back after a setter, so it shows the requested state until the
			// next onResume reads the real one.
			RadioToggles.setWifiEnabled(this, wifiToggle.isChecked());
			break;
		case R.id.toggleBluetooth:
			RadioToggles.setBluetoothEnabled(this, bluetoothToggle.isChecked());
			break;
		case R.id.toggleGps:
			RadioToggles.setGpsEnabled(this, gpsToggle.isChecked());
			break;
		case R.id.toggleData:
			MobileDataHelper.setMobileData(this, dataToggle.isChecked());
			break;
		case R.id.toggleRinger:
			RadioToggles.setRingerOn(this, ringerToggle.isChecked());
			break;
		case R.id.toggleVibrate:
			RadioToggles.setVibrateOn(this, vibrateToggle.isChecked());
			break;
		case R.id.btnBatteryInfo:
			// The started activity covers this panel. Returning to it runs onResume, which
			// refreshes every toggle.
			startActivity(new Intent(this, BatteryInfoActivity.class));
			break;
		case R.id.btnPhoneSettings:
			startActivity(new Intent(this, PhoneSettings.class));
			break;
		case R.id.btnSetup:
			startActivity(new Intent(this, PreferencesActivity.class));
			break;
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the items inflated from R.menu.main show.
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * This returns true only for help and about, so any other item is left unhandled and false
	 * goes back to the framework.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.help:
			startActivity(new Intent(getBaseContext(), Information.class));
			return true;
		case R.id.about:
			startActivity(new Intent(getBaseContext(), About.class));
			return true;
		default:
			return false;
		}
	}
}
