/*
 * Drives the AdMob adView already in the activity layout. loadAd requests an ad and keeps the view
 * hidden until the listener reports a load. isAdVisible checks that the layout's container and
 * view exist and that the container is visible.
 */
package com.zalrotra.ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrotra.batterypowerwidget.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public final class AdMobBanner extends AdBanner
{

	public AdMobBanner(Activity activity) {
		super(activity, "");
	}

	public void loadAd() {
		try {
			final AdView adView = (AdView)activity.findViewById(R.id.adView);
			
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			// The view stays hidden until onAdLoaded shows it, so no empty space appears if no ad
			// arrives.
			adView.setVisibility(View.GONE);
			adView.setAdListener(new AdListener() {
		      @Override
		      public void onAdLoaded() {
		        adView.setVisibility(View.VISIBLE);
		      }
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isAdVisible() {
		try {
			RelativeLayout adLayout = 
					(RelativeLayout) activity.findViewById(R.id.adLayout);
			AdView adView = (AdView) activity.findViewById(R.id.adView);
			
			if (adLayout == null || adView == null) {
				return false;
			}
			
			if (adLayout.getVisibility() != View.VISIBLE) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// This line is also reached when a lookup throws, so an exception counts as visible.
		return true;
	}
}
