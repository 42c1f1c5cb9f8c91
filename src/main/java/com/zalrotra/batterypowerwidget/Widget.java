package com.zalrotra.batterypowerwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;

import com.zalrotra.batterypowerwidget.services.ServiceLauncher;

/**
 * Both services start when the widget is enabled and on every update. They stop when the last
 * instance is deleted, or on disable.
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
        // onDeleted runs whenever any single instance is removed, after the system has dropped it,
        // so the services stop only when no other instance of the widget is still placed.
        if (AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, Widget.class)).length == 0) {
            ServiceLauncher.stopWidgetService(context);
            ServiceLauncher.stopScreenOnOffService(context);
        }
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
		// Starting the services on each update brings them back if they were stopped.
		ServiceLauncher.startWidgetService(context);
		ServiceLauncher.startScreenOnOffService(context);
    }    
}
