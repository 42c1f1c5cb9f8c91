// Stand-in for the Google Mobile Ads SDK, which can't be had here: the listener the ad views call.
package com.google.android.gms.ads;

/**
 * The SDK's AdListener also has onAdFailedToLoad, onAdClosed and others; here only onAdLoaded
 * exists.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
