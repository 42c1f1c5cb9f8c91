package com.zalrotra.batterypowerwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.zalrotra.batterypowerwidget.services.ServiceLauncher;

/**
 * Both services start when the widget is enabled and on every update. They stop on delete or
 * disable.
 */
public class Widget extends AppWidgetProvider {
    	
	public static String prefsFileName = "bpw_prefs";
	
	public static String turnOffWifiKey = "turnOffWifi";
	public static String turnOffGpsKey = "turnOffGps";
	public static String turnOffBluetoothKey = "turnOffBluetooth";
	public static String turnOffGprsKey = "turnOffGprs";
	
	public static String widgetName = "BatteryPowerWidget";	
	
	@Override  
	public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // onDeleted runs whenever any single instance is removed, so the services stop even if
        // other instances of the widget are still placed.
        ServiceLauncher.stopWidgetService(context);
		ServiceLauncher.stopScreenOnOffService(context);
    }

    @Override  
    public void onDisabled(Context context) {
        super.onDisabled(context);
        ServiceLauncher.stopWidgetService(context);
		ServiceLauncher.stopScreenOnOffService(context);
    }

    @Override  
    public void onEnabled(Context context) {
        super.onEnabled(context);
        ServiceLauncher.startWidgetService(context);
		ServiceLauncher.startScreenOnOffService(context);
    }

    @Override  
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Starting the services on each update brings them back after a stop from onDeleted.
		ServiceLauncher.startWidgetService(context);
		ServiceLauncher.startScreenOnOffService(context);
    }    
}
