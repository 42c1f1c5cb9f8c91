/*
 * MobFox banner. loadAd builds a new ad view for the stored publisher id and adds it to the
 * layout's adLayout container. Both it and the layout's own adView stay hidden until the SDK
 * reports a successful load. isAdVisible only checks that the container and adView exist and that
 * the container is visible.
 */
package com.zalrotra.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.banner.AdView;
import com.zalrotra.batterypowerwidget.R;

public final class MobFoxBanner extends AdBanner
{
  public MobFoxBanner(Activity activity, String publisherId)
  {
    super(activity, publisherId);
  }

  public boolean isAdVisible()
  {
    // The flag starts true, so an exception during the lookups leaves the banner reported as
    // visible.
    boolean visible = true;
    try
    {
      RelativeLayout adLayout = (RelativeLayout)this.activity.findViewById(R.id.adLayout);
      View adView = this.activity.findViewById(R.id.adView);
      if ((adLayout == null) || (adView == null))
      {
        visible = false;
      }
      else
      {
        if (adLayout.getVisibility() != View.VISIBLE)
          visible = false;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return visible;
  }

  public void loadAd()
  {
    try
    {
      final AdView adView = new AdView(this.activity, "http://my.mobfox.com/request.php", this.publisherId, true, true);
      Log.d("MobFox", "<<<<<<<>>>>>>>> Loading ad...");
      adView.setAdspaceHeight(50);
      adView.setAdspaceStrict(false);
      ((RelativeLayout)this.activity.findViewById(R.id.adLayout)).addView(adView);
      // The layout's own adView stays hidden, and the new view stays hidden until adLoadSucceeded
      // makes it visible.
      this.activity.findViewById(R.id.adView).setVisibility(View.GONE);
      adView.setVisibility(View.GONE);
      // Only adLoadSucceeded changes visibility. noAdFound just logs, so the view stays hidden
      // when no ad is served.
      adView.setAdListener(new AdListener()
      {
        public void adClicked()
        {
        }

        public void adClosed(Ad ad, boolean flag)
        {
        }

        public void adLoadSucceeded(Ad ad)
        {
          Log.d("MobFox", "<<<<<<<>>>>>>>> Ad load succeeded");
          adView.setVisibility(View.VISIBLE);
        }

        public void adShown(Ad ad, boolean flag)
        {
          Log.d("MobFox", "<<<<<<<>>>>>>>> Ad shown");
        }

        public void noAdFound()
        {
          Log.d("MobFox", "<<<<<<<>>>>>>>> No ad found!!!");
        }
      });
    }
    catch (Exception e)
    {
      // Any failure is only printed, for example a missing adLayout causing a null error at
      // addView, and the activity carries on without a banner.
      e.printStackTrace();
    }
  }
}
