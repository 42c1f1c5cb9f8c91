/*
 * Presents a menu of shortcuts into the system settings. onCreate loads a banner ad and an
 * interstitial, then registers the activity itself as the click listener for seven rows, and
 * onClick routes each row id to a dialog or a settings screen. The adLoaded flag links the
 * interstitial's listener to onPause, which shows the ad when the user leaves, but only once
 * loading has finished. An options menu opens the help and about screens.
 */
package com.zalrotra.batterypowerwidget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrotra.ads.AdBanner;
import com.zalrotra.ads.AdBannerFactory;
import com.zalrotra.ads.AdNetwork;
import com.zalrotra.batterypowerwidget.dialogs.ScreenTimeoutDialog;
import com.zalrotra.batterypowerwidget.dialogs.VolumeSettingsDialog;
import com.zalrotra.batterypowerwidget.utils.Feedback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PhoneSettings extends Activity implements View.OnClickListener {
	LinearLayout volumeSettingsLayout;
	LinearLayout screenTimeoutLayout;
	LinearLayout wifiSettingsLayout;
	LinearLayout bluetoothSettingsLayout;
	LinearLayout gpsSettingsLayout;
	LinearLayout gprsSettingsLayout;
	LinearLayout manageAppsLayout;
	
	private AdBanner adHelper = null;

    InterstitialAd interstitialAd;
    boolean adLoaded = false;
    
    /**
     * The flag is set only from this callback, and only if the interstitial reports itself loaded,
     * so onPause never calls show on an ad that has not arrived.
     */
    private AdListener adListener = new AdListener() {
    	public void onAdLoaded() {
    		if (interstitialAd.isLoaded()) {
    			adLoaded = true;
    		}
    	}
    };
	
	@Override
	public void onClick(View view) {
		Intent intent;
		// Every branch runs inside one try, so any exception is swallowed and the tap simply does
		// nothing. That includes ActivityNotFoundException when no app handles a settings intent.
		try {
			switch (view.getId()) {
			case R.id.psVolumeSettings:
				VolumeSettingsDialog dialog = new VolumeSettingsDialog(PhoneSettings.this);
				dialog.open();
				break;
			case R.id.psScreenTimeout:
				ScreenTimeoutDialog screenTimeoutDialog = new ScreenTimeoutDialog(PhoneSettings.this);
				screenTimeoutDialog.show();
				break;
			case R.id.psWifiSettings:
				intent = new Intent((Intent.ACTION_MAIN));
				intent.setClassName("com.android.settings", "com.android.settings.wifi.WifiSettings");
				// Hands Feedback.startFirstActivity the explicit Wi-Fi component of the stock
				// Settings app, followed by the generic wireless and Wi-Fi settings actions, in
				// that order.
				Feedback.startFirstActivity(PhoneSettings.this,
						intent,
						new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS),
						new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
						);
				break;
			case R.id.psBluetoothSettings:
				intent = new Intent((Intent.ACTION_MAIN));
				intent.setClassName("com.android.settings", "com.android.settings.bluetooth.BluetoothSettings");
				Feedback.startFirstActivity(PhoneSettings.this,
						intent,
						new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS)
						);
				break;
			case R.id.psGpsSettings:
				// GPS goes straight to the public location settings action with no alternatives,
				// so it relies on the surrounding catch if that screen is missing.
				startActivity(new Intent(
						android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				break;
			case R.id.psGprsSettings:
				// The mobile data screen is addressed as an explicit component in the phone app,
				// and the wireless settings action is the only other intent passed.
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setClassName("com.android.phone", "com.android.phone.Settings");
				Feedback.startFirstActivity(PhoneSettings.this,
						intent,
						new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS)
						);
				break;
			case R.id.psManageApps:
				Feedback.startFirstActivity(PhoneSettings.this,
						new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS),
						// backup action
						new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)
						);
				break;
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.phone_settings);
        
        adHelper = AdBannerFactory.createBanner(PhoneSettings.this, this.getResources().getString(R.string.MobFoxPublisherId), AdNetwork.MOBFOX);
        // finish only schedules the activity to close and execution continues, so the ad still
        // loads and the rows below are still registered.
        if (!adHelper.isAdVisible()) {
        	finish();
        }
        adHelper.loadAd();
        
        // create ad interstitial
    	adLoaded = false;
    	interstitialAd = new InterstitialAd(PhoneSettings.this);
    	interstitialAd.setAdUnitId(this.getResources().getString(R.string.adUnitId));
    	AdRequest adRequest = new AdRequest.Builder().build();
    	interstitialAd.setAdListener(adListener);
    	interstitialAd.loadAd(adRequest);
    	
        // register buttons
		
		volumeSettingsLayout = (LinearLayout) findViewById(R.id.psVolumeSettings);
		// Each row's id must match a case in onClick, which is the only place taps on these rows
		// are handled.
		volumeSettingsLayout.setOnClickListener(this);
		screenTimeoutLayout = (LinearLayout) findViewById(R.id.psScreenTimeout);
		screenTimeoutLayout.setOnClickListener(this);
		wifiSettingsLayout = (LinearLayout) findViewById(R.id.psWifiSettings);
		wifiSettingsLayout.setOnClickListener(this);
		bluetoothSettingsLayout = (LinearLayout) findViewById(R.id.psBluetoothSettings);
		bluetoothSettingsLayout.setOnClickListener(this);
		gpsSettingsLayout = (LinearLayout) findViewById(R.id.psGpsSettings);
		gpsSettingsLayout.setOnClickListener(this);
		gprsSettingsLayout = (LinearLayout) findViewById(R.id.psGprsSettings);
		gprsSettingsLayout.setOnClickListener(this);
		manageAppsLayout = (LinearLayout) findViewById(R.id.psManageApps);
		manageAppsLayout.setOnClickListener(this);
	}

	public boolean onCreateOptionsMenu(Menu menu) {		
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.id.help:
				startActivity(new Intent(getBaseContext(), Information.class));
				return true;
			case R.id.about:
				startActivity(new Intent(getBaseContext(), About.class));
				return true;
			default:
				// Returning false for any other item leaves it to the default menu handling.
				return false;
		}
	}

	@Override
	public void onPause() {
		// The interstitial is shown when the user leaves this screen, and only if the listener has
		// marked it as loaded. A shown ad is used up, so it is shown once.
		if (adLoaded) {
			interstitialAd.show();
			adLoaded = false;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
