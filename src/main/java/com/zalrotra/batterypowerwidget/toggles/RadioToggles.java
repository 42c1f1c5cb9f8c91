/*
 * Reads and switches the phone's radios and ringer: GPS, Wi-Fi, Bluetooth, mobile data, airplane
 * mode, and the ringer and vibrate settings. The getters catch failures and report off, so a
 * broken lookup reads as disabled. saveState ties them together for power saving: it stores each
 * radio's current state under the psm_ keys, then turns off those the user allows. Bluetooth is
 * reached through reflection, with the adapter class and instance cached in static fields after
 * the first call.
 */
package com.zalrotra.batterypowerwidget.toggles;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

import com.zalrotra.batterypowerwidget.Widget;
import com.zalrotra.batterypowerwidget.utils.PrefsStore;

import java.lang.reflect.Method;

public final class RadioToggles {

	/**
	 * Reflection cache filled by the first setBluetoothEnabled call and reused after that; static,
	 * so shared by all callers.
	 */
	private static Method defaultAdapterMethod;
	private static Object bluetoothAdapter;
	private static Class bluetoothAdapterClass;
	private static Class bluetoothServiceClass;

	/**
	 * Sets both the ringer mode and the ringer vibrate setting from two flags. Ring with vibrate
	 * is normal mode with vibrate on, and ring alone is normal with it off. Vibrate alone is
	 * vibrate mode, and neither is silent with vibrate off.
	 */
	private static void setRingerAndVibrate(Context pContext, boolean pRing, boolean pVibrate) {
		
		AudioManager am = (AudioManager) pContext.getSystemService(pContext.AUDIO_SERVICE);
		if (pRing) {
			if (pVibrate) {
				am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
			} else {
				am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
			}
		} else { 
			if (pVibrate) {
				am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
			} else {
				am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
			}
		}
	}
	
    public static boolean isSilent(Context pContext) {
        boolean isSilent = false;
        AudioManager am = (AudioManager) pContext.getSystemService(pContext.AUDIO_SERVICE);
        // Vibrate mode counts as silent; a mode other than the three listed leaves the result
        // false.
        switch (am.getRingerMode()) {
        case AudioManager.RINGER_MODE_SILENT:
            isSilent = true;
            break;
        case AudioManager.RINGER_MODE_VIBRATE:
            isSilent = true;
            break;
        case AudioManager.RINGER_MODE_NORMAL:
            isSilent = false;
            break;
        }

        return isSilent;
    }


    /**
     * Returns false only when an exception is thrown, not when the state fails to change.
     */
    public static boolean setGpsEnabled(Context pContext, boolean pEnabled) {
        boolean result = true;

        try {
            // The broadcast is sent only when the current state differs from the requested one, so
            // a call matching the current state sends nothing.
            if (isGpsEnabled(pContext) != pEnabled) {
                final Intent intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
                intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
                intent.setData(Uri.parse("3"));
                pContext.sendBroadcast(intent);
            }
        } catch (Exception e) {
            Log.d(Widget.widgetName, "Error enabling GPS", e);
            result = false;
        }

        return result;
    }


    public static boolean isGpsEnabled(Context pContext) {
        boolean enabled = false;

        try {
            final LocationManager lm = (LocationManager) pContext.getSystemService(Context.LOCATION_SERVICE);
            enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            Log.d(Widget.widgetName, "Failed to get GPS status", e);
        }

        return enabled;
    }


    public static void saveState(Context pContext) {
    	PrefsStore prefs = new PrefsStore(pContext);
        // Save the current state of the Wifi, Gps etc so they can be enabled again
    	com.zalrotra.batterypowerwidget.utils.Feedback.logDebug("Saving GPS state: " + isGpsEnabled(pContext));
    	com.zalrotra.batterypowerwidget.utils.Feedback.logDebug("Saving Wifi state: " + isWifiEnabled(pContext));
    	com.zalrotra.batterypowerwidget.utils.Feedback.logDebug("Saving Bluetooth state: " + isBluetoothEnabled(pContext));
    	com.zalrotra.batterypowerwidget.utils.Feedback.logDebug("Saving Gprs state: " + MobileDataHelper.isMobileDataEnabled(pContext));
    	
        // States must be stored before the radios are turned off below, or the saved values would
        // all read as off.
        prefs.putBoolean("psm_gps", isGpsEnabled(pContext));
        prefs.putBoolean("psm_wifi", isWifiEnabled(pContext));
        prefs.putBoolean("psm_bluetooth", isBluetoothEnabled(pContext));
        prefs.putBoolean("psm_data_gprs", MobileDataHelper.isMobileDataEnabled(pContext));

        // Disable services
        if (prefs.getBoolean(Widget.turnOffGpsKey, true)) {
            setGpsEnabled(pContext, false);
        }
       
        if (prefs.getBoolean(Widget.turnOffWifiKey, true)) {
            setWifiEnabled(pContext, false);
        }
        
        if (prefs.getBoolean(Widget.turnOffGprsKey, true)) {
        	MobileDataHelper.setMobileData(pContext, false);
        }

        if (prefs.getBoolean(Widget.turnOffBluetoothKey, true)) {
            setBluetoothEnabled(pContext, false);
        }
    }


    public static boolean isAirplaneModeOn(Context pContext) {
        // A missing setting reads as 0, which means airplane mode is off.
        return Settings.System.getInt(pContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }


    public static boolean isRingerNormal(Context pContext) {
        AudioManager am = (AudioManager) pContext.getSystemService(pContext.AUDIO_SERVICE);
        return am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }


    public static boolean isVibrateOn(Context pContext) {
        AudioManager am = (AudioManager) pContext.getSystemService(pContext.AUDIO_SERVICE);
        return am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON;
    }


    /**
     * Keeps the current vibrate setting and changes only the ringer.
     */
    public static void setRingerOn(Context pContext, boolean pRing) {
        setRingerAndVibrate(pContext, pRing, isVibrateOn(pContext));
    }


    /**
     * The ringer stays audible only if the mode is currently normal. Vibrate and silent both count
     * as not ringing, so from vibrate mode with pVibrate false the phone becomes silent.
     */
    public static void setVibrateOn(Context pContext, boolean pVibrate) {
        setRingerAndVibrate(pContext, isRingerNormal(pContext), pVibrate);
    }


    public static boolean isBluetoothEnabled(Context pContext) {
        boolean isBTenabled = false;

        try {
            // getInt without a default throws when the setting is absent; that is caught and
            // Bluetooth reads as off.
            isBTenabled = Settings.Secure.getInt(pContext.getContentResolver(), Settings.Secure.BLUETOOTH_ON) != 0;
        } catch (Exception e) {
            Log.d(Widget.widgetName, "Failed to get Bluetooth status", e);
        }

        return isBTenabled;
    }


    /**
     * Returns false when the adapter class can't be loaded or the call fails; otherwise returns
     * the Boolean that enable or disable gives back.
     */
    public static boolean setBluetoothEnabled(Context pContext, boolean pEnabled) {
        boolean result = true;

        // Loading repeats until the class is found: if Class.forName fails, the field stays null
        // and the next call tries again.
        if (bluetoothAdapterClass == null) {
            // Load the Bluetooth adapter class on first use
            try {
                bluetoothAdapterClass = Class.forName("android.bluetooth.BluetoothAdapter");
                defaultAdapterMethod = bluetoothAdapterClass.getMethod("getDefaultAdapter");
                bluetoothAdapter = defaultAdapterMethod.invoke(null);

                if (bluetoothAdapter == null) {
                    // No default adapter, fall back to the bluetooth system service
                    final Object service = pContext.getSystemService("bluetooth");

                    if (service != null) {
                        bluetoothServiceClass = service.getClass();
                    }
                }
            } catch (Exception e) {
                Log.d(Widget.widgetName, "Error enabling Bluetooth", e);
            }
        }

        if (bluetoothAdapterClass == null) {
            result = false;
        } else {
            try {
                // The method is looked up by name on each call and invoked on the cached adapter
                // instance.
                final String methodName = pEnabled ? "enable" : "disable";
                Method enableOrDisable = bluetoothAdapterClass.getMethod(methodName);
                result = (Boolean) enableOrDisable.invoke(bluetoothAdapter);
            } catch (Exception e) {
                Log.e(Widget.widgetName, "Error enabling/disabling bluetooth: " + e.toString());
                result = false;
            }
        }

        return result;
    }


    public static boolean isWifiEnabled(Context pContext) {
        boolean wifiEnabled = false;

        try {
            final WifiManager wm = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
            wifiEnabled = wm.isWifiEnabled();
        } catch (Exception e) {
            Log.d(Widget.widgetName, "Failed to get WiFi status", e);
        }

        return wifiEnabled;
    }


    /**
     * Failures are only logged, and the caller gets no result.
     */
    public static void setWifiEnabled(Context pContext, boolean pEnabled) {
        try {
            final WifiManager wm = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
            wm.setWifiEnabled(pEnabled);
        } catch (Exception e) {
            Log.d(Widget.widgetName, "Error enabling WiFi", e);
        }
    }
}
