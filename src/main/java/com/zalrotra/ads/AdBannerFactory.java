/*
 * Picks a banner subclass from a network code and records that code in a static field: NONE gives
 * a no-op banner, MOBFOX the MobFox banner, and any other code AdMob.
 */
package com.zalrotra.ads;

import android.app.Activity;

public final class AdBannerFactory
{
  private static int currentAdType = AdNetwork.ADMOB;

  public static AdBanner createBanner(Activity activity, String publisherId, int adType)
  {
    currentAdType = adType;
    AdBanner banner;
    // any network other than "none" and MobFox falls back to AdMob
    if (currentAdType == AdNetwork.NONE)
      banner = new NullAdBanner(activity);
    else if (currentAdType == AdNetwork.MOBFOX)
      banner = new MobFoxBanner(activity, publisherId);
    else
      banner = new AdMobBanner(activity);
    return banner;
  }
}
