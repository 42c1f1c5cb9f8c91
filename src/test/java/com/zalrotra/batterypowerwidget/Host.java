/*
 * Each test builds one Host and sends every system event through it. The helpers send the event
 * and then call run(), so an assertion made after a helper sees the app's full reaction. Started
 * services are kept in the running map, keyed by class name, which isRunning reads. WidgetHost
 * forwards updates addressed to a whole provider to each placed widget, so widget(id) shows the
 * latest views.
 */
package com.zalrotra.batterypowerwidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.zalrotra.batterypowerwidget.toggles.RadioToggles;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does the host's part under Robolectric, which only records what the app asks of the system: it
 * runs the services that the app starts and stops, fires its due alarms and opens the activities
 * that it starts.
 */
public final class Host {

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * This map is keyed by component class name. A second start of a live service reuses its
     * controller, so onCreate runs once per service lifetime.
     */
    private final Map<String, ServiceController<?>> running = new HashMap<String, ServiceController<?>>();
    /**
     * The count rises across all services, so each startCommand gets a new id.
     */
    private int startId;

    /** A new process: RadioToggles looks the Bluetooth adapter up again, as the app does at start. */
    public Host() {
        // The static field is reset by reflection, and its name must match the field in
        // RadioToggles.
        ReflectionHelpers.setStaticField(RadioToggles.class, "bluetoothAdapterClass", null);
    }

    /**
     * The system's widget service: views pushed for a provider reach each placed widget of it.
     * Registered in robolectric.properties.
     */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // This delegates to the overload that takes an id list, so every placed widget of the
            // provider gets the same views. With none placed, nothing changes.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    public SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** Places one widget of the app's provider, as the launcher does, and lets the app act on it. */
    public int placeWidget() {
        // The initial layout is always widget_theme1, and the returned id is the one widget(id)
        // takes.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(Widget.class, R.layout.widget_theme1);
        // run() lets the app finish reacting to the new widget, for example by starting services,
        // before the id is returned.
        run();
        return id;
    }

    public View widget(int id) {
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
    }

    /** A battery broadcast as the system sends it, with the level out of 100. */
    public static Intent battery(int level, int status, int plugged) {
        // The scale is fixed at 100, so level 5 means 5%. Health, voltage 4100, temperature 315
        // and technology are the same on every call.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }

    /** Sends the battery state as the system does, sticky, and lets the app act on it. */
    public void battery(int level, boolean charging) {
        // Charging maps to AC power and discharging to unplugged (0). Because the broadcast is
        // sticky, a later registerReceiver for this action still receives the last state.
        app.sendStickyBroadcast(battery(level, charging ? BatteryManager.BATTERY_STATUS_CHARGING
                : BatteryManager.BATTERY_STATUS_DISCHARGING, charging ? BatteryManager.BATTERY_PLUGGED_AC : 0));
        run();
    }

    public void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        run();
    }

    /**
     * Delivers what waits on the main thread, then runs the service starts and stops that the app
     * asked for, until none is left.
     */
    public void run() {
        ShadowApplication shadow = shadowOf(app);
        // This loops because a service can post more work or start and stop further services. All
        // pending starts are handled before any stop.
        while (true) {
            // Idling the main looper first delivers queued broadcasts and messages, which may
            // queue more service starts.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadow.getNextStartedService();
            if (intent != null) {
                ServiceController<?> service = running.get(intent.getComponent().getClassName());
                if (service == null) {
                    service = Robolectric.buildService(componentClass(intent, Service.class), intent).create();
                    running.put(intent.getComponent().getClassName(), service);
                }
                // The flags are 0 and the id is new. continue idles the looper again before the
                // next intent is taken.
                service.withIntent(intent).startCommand(0, ++startId);
                continue;
            }
            intent = shadow.getNextStoppedService();
            if (intent == null) {
                // This returns only when neither a start nor a stop is pending.
                return;
            }
            // A stop for a service that is not running is ignored.
            ServiceController<?> service = running.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
    }

    /**
     * This is true from a start handled by run() until the matching stop.
     */
    public boolean isRunning(Class<? extends Service> service) {
        return running.containsKey(service.getName());
    }

    /** Fires the next alarm that the app has set, if any is set, and lets the app act on it. */
    public boolean fireAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Only the earliest scheduled alarm fires. With none scheduled, the method returns false
        // without calling run().
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        if (alarm == null) {
            return false;
        }
        alarms.fireAlarm(alarm);
        run();
        return true;
    }

    public Activity open(Intent intent) {
        // setup() takes the activity through create, start and resume before run() handles what
        // that caused.
        Activity opened = Robolectric.buildActivity(componentClass(intent, Activity.class), intent).setup().get();
        run();
        return opened;
    }

    /** The app's class that an explicit intent names. */
    private static <T> Class<? extends T> componentClass(Intent intent, Class<T> kind) {
        try {
            // Only explicit intents work, since a null component throws a NullPointerException. A
            // class that is not of the given kind makes asSubclass throw a ClassCastException.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(kind);
        } catch (ClassNotFoundException e) {
            // The checked exception is wrapped so callers need no throws clause.
            throw new IllegalArgumentException(e);
        }
    }
}
