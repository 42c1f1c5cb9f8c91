/*
 * Watches connectivity changes for the owning WidgetUpdateService. Nothing happens unless Wi-Fi is
 * off, the mobile network reports CONNECTED, the turnOffAutoSyncOnMobileData preference is set and
 * auto-sync is on. In that case it records mobileDataState, switches auto-sync off through the
 * service and broadcasts UPDATE_AUTO_SYNC. Any exception is printed and swallowed.
 */
package com.zalrotra.batterypowerwidget.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalrotra.batterypowerwidget.toggles.RadioToggles;
import com.zalrotra.batterypowerwidget.utils.Feedback;
import com.zalrotra.batterypowerwidget.utils.PrefsStore;

final class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Gives the receiver its preferences context, the auto-sync check and the broadcast sender;
     * set once by the constructor.
     */
    final WidgetUpdateService service;

    NetworkChangeReceiver(WidgetUpdateService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        Feedback.logDebug("Network change receiver...");

        try {

            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo
                    = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // getNetworkInfo returns null on devices with no mobile network type, and then nothing
            // is done.
            if (networkInfo != null) {

                PrefsStore ps = new PrefsStore(service.getBaseContext());

                if (!RadioToggles.isWifiEnabled(context)) {
                    // if mobile data is on
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {

                        if (ps.getBoolean("turnOffAutoSyncOnMobileData", false)
                                && service.isAutoSyncEnabled(context)) {

                            // Recorded before auto-sync is switched off, so the flag is set even
                            // if the switch fails inside turnOffAutoSync, which swallows its
                            // errors.
                            ps.putBoolean("mobileDataState", true);

                            WidgetUpdateService.turnOffAutoSync(context);
                            Intent updateIntent = new Intent();
                            updateIntent.setAction("com.zalrotra.batterypowerwidget.UPDATE_AUTO_SYNC");
                            // Receivers of this action can refresh anything that shows the
                            // auto-sync state.
                            service.sendBroadcast(updateIntent);
                        }
                    }

                } else {
                    ps.getBoolean("mobileDataState", true);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
