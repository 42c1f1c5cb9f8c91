/*
 * Static entry points that start and stop the widget, phone-idle and screen on/off services, and
 * arm or cancel the idle alarm that delivers PhoneIdleReceiver. The stop helpers log failures
 * instead of throwing, while the start helpers let exceptions reach the caller.
 */
package com.zalrotra.batterypowerwidget.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalrotra.batterypowerwidget.Widget;
import com.zalrotra.batterypowerwidget.receivers.PhoneIdleReceiver;

import java.util.Calendar;

public final class ServiceLauncher {

    public static void startWidgetService(Context context) {
        context.startService(new Intent(context, WidgetUpdateService.class));
    }

    // schedules the phone idle alarm in the given number of seconds, 0 cancels it
    public static void scheduleIdleAlarm(Context context, int seconds) {
        // The fixed request code and target make every call produce the same PendingIntent, so a
        // new schedule replaces an earlier alarm and cancel matches it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1963112,
                new Intent(context, PhoneIdleReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (seconds != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.SECOND, seconds);
            // Uses wall-clock time with RTC_WAKEUP, so the alarm wakes the device; for example,
            // 300 seconds fires five minutes after this call.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void stopWidgetService(Context context) {
        try {
            context.stopService(new Intent(context, WidgetUpdateService.class));
        } catch (Exception e) {
            Log.d(Widget.widgetName, "Error stopping battery service: " + e);
        }
    }

    public static void startPhoneIdleService(Context context) {
        context.startService(new Intent(context, PhoneIdleService.class));
    }

    public static void startScreenOnOffService(Context context) {
        context.startService(new Intent(context, ScreenOnOffService.class));
    }

    public static void stopScreenOnOffService(Context context) {
        try {
            context.stopService(new Intent(context, ScreenOnOffService.class));
        } catch (Exception e) {
            Log.d(Widget.widgetName, "Error stopping screenOnOff service: " + e);
        }
    }
}
