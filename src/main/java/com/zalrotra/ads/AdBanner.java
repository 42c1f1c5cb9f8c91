/*
 * Base banner that holds the hosting activity and publisher id; by default loading does nothing
 * and the banner reports itself visible.
 */
package com.zalrotra.ads;

import android.app.Activity;

public class AdBanner
{
  public Activity activity = null;
  public String publisherId = null;
  public Object tag = null;

  public AdBanner(Activity activity, String publisherId)
  {
    this.activity = activity;
    this.publisherId = publisherId;
  }

  public boolean isAdVisible()
  {
    return true;
  }

  public void loadAd()
  {
  }
}
