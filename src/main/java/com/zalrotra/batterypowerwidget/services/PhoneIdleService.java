/*
 * The service does no work itself beyond one debug log line per start, and it cannot be bound.
 */
package com.zalrotra.batterypowerwidget.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalrotra.batterypowerwidget.utils.Feedback;

/**
 * Runs while the phone is idle: started on screen off and by the idle alarm, stopped on screen on.
 */
public class PhoneIdleService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // The null check keeps logging from throwing when the service is started with no intent.
        Feedback.logDebug("PhoneIdleService started, action = " + (intent == null ? null : intent.getAction()));
    }
}
