/*
 * Battery status screen. While the activity is resumed, a broadcast receiver turns battery-change
 * intents into labels for plug source, level percent, charge status, health, temperature, voltage
 * and technology. onCreate sets up an AdMob banner and starts loading an interstitial whose
 * listener flags readiness. onPause shows that interstitial if it is ready, then unregisters the
 * receiver that onResume registered. The options menu opens the help and about screens, and a
 * button opens the system power usage summary.
 */
package com.zalrotra.batterypowerwidget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrotra.ads.AdBanner;
import com.zalrotra.ads.AdBannerFactory;
import com.zalrotra.ads.AdNetwork;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class BatteryInfoActivity extends Activity
{
  InterstitialAd interstitialAd;
  private AdListener adListener = new AdListener()
  {
    public void onAdLoaded()
    {
      // The flag is set only if the ad reports it is loaded; onPause reads it.
      if (BatteryInfoActivity.this.interstitialAd.isLoaded())
        BatteryInfoActivity.this.interstitialReady = true;
    }
  };
  private AdBanner adBanner = null;
  private BroadcastReceiver batteryReceiver = new BroadcastReceiver()
  {
    public void onReceive(Context context, Intent intent)
    {
      String action = intent.getAction();
      // Only BATTERY_CHANGED carries data used here; the power connected and disconnected branches
      // do nothing.
      if (action.equals("android.intent.action.BATTERY_CHANGED"))
      {
        boolean present = intent.getBooleanExtra("present", false);
        int status = intent.getIntExtra("status", 0);
        int health = intent.getIntExtra("health", 0);
        // Level and scale default to -1, so a missing extra fails the check below and gives 0%.
        int level = intent.getIntExtra("level", -1);
        int scale = intent.getIntExtra("scale", -1);
        int plugged = intent.getIntExtra("plugged", -1);
        int voltage = intent.getIntExtra("voltage", 0);
        int temperature = intent.getIntExtra("temperature", 0);
        String technology = intent.getStringExtra("technology");
        // Without a battery only the level field is updated; the other fields keep their previous
        // or layout text.
        if (present)
        {
          int percent = 0;
          if ((level >= 0) && (scale > 0))
            percent = level * 100 / scale;
          TextView pluggedText = (TextView)BatteryInfoActivity.this.findViewById(R.id.biPlugged);
          String pluggedLabel = "Not plugged";
          // Any other source shows Not plugged.
          switch (plugged)
          {
          case BatteryManager.BATTERY_PLUGGED_AC:
            pluggedLabel = "AC";
            break;
          case BatteryManager.BATTERY_PLUGGED_USB:
            pluggedLabel = "USB";
            break;
          default:
            break;
          }
          pluggedText.setText(pluggedLabel);
          ((TextView)BatteryInfoActivity.this.findViewById(R.id.biPresent)).setText("Yes");
          ((TextView)BatteryInfoActivity.this.findViewById(R.id.biLevel)).setText(percent + "%");
          TextView statusText = (TextView)BatteryInfoActivity.this.findViewById(R.id.biStatus);
          String statusLabel = "Unknown";
          // BATTERY_STATUS_UNKNOWN and missing values show Unknown.
          switch (status)
          {
          case BatteryManager.BATTERY_STATUS_CHARGING:
            statusLabel = "Charging";
            break;
          case BatteryManager.BATTERY_STATUS_DISCHARGING:
            statusLabel = "Discharging";
            break;
          case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
            statusLabel = "Not charging";
            break;
          case BatteryManager.BATTERY_STATUS_FULL:
            statusLabel = "Fully charged";
            break;
          default:
            break;
          }
          statusText.setText(statusLabel);
          TextView healthText = (TextView)BatteryInfoActivity.this.findViewById(R.id.biHealth);
          String healthLabel = "Unknown";
          // Anything else shows Unknown.
          switch (health)
          {
          case BatteryManager.BATTERY_HEALTH_GOOD:
            healthLabel = "Good";
            break;
          case BatteryManager.BATTERY_HEALTH_OVERHEAT:
            healthLabel = "Over Heat";
            break;
          case BatteryManager.BATTERY_HEALTH_DEAD:
            healthLabel = "Dead";
            break;
          case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
            healthLabel = "Over Voltage";
            break;
          case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
            healthLabel = "Failure";
            break;
          default:
            break;
          }
          healthText.setText(healthLabel);
          TextView temperatureText = (TextView)BatteryInfoActivity.this.findViewById(R.id.biTemperature);
          // the extra is in tenths of a degree Celsius
          int celsius = temperature / 10;
          String celsiusLabel = celsius + " C";
          // Fahrenheit uses the already truncated whole degrees, since temperature / 10 is integer
          // division done first. For example, 365 gives 36, then 32 + 36 * 1.8 = 96.8, which is
          // cast to 96.
          int fahrenheit = (int)(32.0D + temperature / 10 * 1.8D);
          String temperatureLabel = celsiusLabel + " / " + fahrenheit + " F";
          temperatureText.setText(temperatureLabel);
          ((TextView)BatteryInfoActivity.this.findViewById(R.id.biVoltage)).setText(voltage + " mV");
          ((TextView)BatteryInfoActivity.this.findViewById(R.id.biTechnology)).setText(technology);
        }
        else
        {
          ((TextView)BatteryInfoActivity.this.findViewById(R.id.biLevel)).setText("Battery not present...");
        }
      }
      else if (action.equals("android.intent.action.ACTION_POWER_CONNECTED"))
      {
        // nothing to update on power connected
      }
      else if (action.equals("android.intent.action.ACTION_POWER_DISCONNECTED"))
      {
        // nothing to update on power disconnected
      }
    }
  };
  /**
   * Set true by the interstitial listener once the ad is loaded, and cleared in onCreate and after
   * the ad is shown in onPause.
   */
  boolean interstitialReady = false;
  private View.OnClickListener powerUsageListener = new View.OnClickListener()
  {
    public void onClick(View view)
    {
      // Opens the system battery usage screen through its action string.
      Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
      BatteryInfoActivity.this.startActivity(intent);
    }
  };

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.battery_info);
    // The network code is fixed to ADMOB, so the factory returns an AdMobBanner, which takes no
    // publisher id.
    this.adBanner = AdBannerFactory.createBanner(this, getResources().getString(R.string.MobFoxPublisherId), AdNetwork.ADMOB);
    // If the ad layout or view is missing, or the container is hidden, the activity finishes. The
    // rest of onCreate still runs, since finish only schedules closing.
    if (!this.adBanner.isAdVisible())
      finish();
    this.adBanner.loadAd();
    this.interstitialReady = false;
    this.interstitialAd = new InterstitialAd(this);
    this.interstitialAd.setAdUnitId(getResources().getString(R.string.adUnitId));
    AdRequest adRequest = new AdRequest.Builder().build();
    // The listener is attached before loadAd so the load callback cannot be missed.
    this.interstitialAd.setAdListener(this.adListener);
    this.interstitialAd.loadAd(adRequest);
    ((Button)findViewById(R.id.btnPowerUsage)).setOnClickListener(this.powerUsageListener);
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    super.onCreateOptionsMenu(menu);
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Starts true; only unmatched items clear it, so the framework can handle them.
    boolean handled = true;
    switch (item.getItemId())
    {
    case R.id.help:
      // Help and About each open as a separate activity on top of this one, which also triggers
      // onPause here.
      startActivity(new Intent(getBaseContext(), Information.class));
      break;
    case R.id.about:
      startActivity(new Intent(getBaseContext(), About.class));
      break;
    default:
      handled = false;
      break;
    }
    return handled;
  }

  public void onPause()
  {
    // The interstitial is shown whenever the screen is paused, for example by Back, Home, or
    // opening Help or About.
    if (this.interstitialReady)
    {
      // a shown ad is used up, so it is shown once
      this.interstitialAd.show();
      this.interstitialReady = false;
    }
    // Paired with the registration in onResume; unregistering a receiver that is not registered
    // would throw.
    unregisterReceiver(this.batteryReceiver);
    super.onPause();
  }

  protected void onResume()
  {
    super.onResume();
    // BATTERY_CHANGED is sticky, so registering delivers the current state at once and the fields
    // fill without waiting for a change.
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.intent.action.BATTERY_CHANGED");
    filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
    filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
    registerReceiver(this.batteryReceiver, filter);
  }

  protected void onSaveInstanceState(Bundle outState)
  {
    // Nothing extra is saved; the battery fields refill from the next broadcast after onResume.
    super.onSaveInstanceState(outState);
  }
}
