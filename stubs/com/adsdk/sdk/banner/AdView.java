// Stand-in for the MobFox ad SDK, which can't be had here: a banner view made in code. It makes no
// network call; it delivers a blank ad a moment after it is made, on the main thread.
package com.adsdk.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;

public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context, String requestUrl, String publisherId, boolean includeLocation, boolean animation) {
        super(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (adListener != null) {
                    adListener.adLoadSucceeded(new Ad());
                }
            }
        });
    }

    public void setAdspaceHeight(int height) {
    }

    public void setAdspaceStrict(boolean strict) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }
}
