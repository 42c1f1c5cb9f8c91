/*
 * Checks parts outside the widget flow. It covers the banner factory's choice for each network
 * code and when banners report their ad visible in real activity layouts. It also covers which
 * framework node provider the compat wrapper builds at the test's API level. Only the second test
 * starts app activities, and it does so through Host.
 */
package com.zalrotra.batterypowerwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.accessibility.AccessibilityNodeProviderCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeProvider;

import com.zalrotra.ads.AdBannerFactory;
import com.zalrotra.ads.AdMobBanner;
import com.zalrotra.ads.AdNetwork;
import com.zalrotra.ads.MobFoxBanner;
import com.zalrotra.ads.NullAdBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    private final Host host = new Host();

    @Test
    public void factoryPicksBannerByNetworkAndAdMobForAnyOther() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // NONE gives the null banner, while MOBFOX and ADMOB give their own banner types.
        assertTrue(AdBannerFactory.createBanner(activity, "id", AdNetwork.NONE) instanceof NullAdBanner);
        assertTrue(AdBannerFactory.createBanner(activity, "id", AdNetwork.MOBFOX) instanceof MobFoxBanner);
        assertTrue(AdBannerFactory.createBanner(activity, "id", AdNetwork.ADMOB) instanceof AdMobBanner);
        // An unknown code such as 99 falls back to AdMob, not to the null banner.
        assertTrue(AdBannerFactory.createBanner(activity, "id", 99) instanceof AdMobBanner);
    }

    @Test
    public void bannersNeedAVisibleAdLayoutAndShowTheirAdOnceLoaded() {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // In an activity with no ad layout, both banner kinds report no visible ad.
        assertFalse(new AdMobBanner(plain).isAdVisible());
        assertFalse(new MobFoxBanner(plain, "id").isAdVisible());

        // Opened through Host, so anything the activity starts is also run.
        Activity info = host.open(new Intent(host.app, BatteryInfoActivity.class));
        assertEquals(View.VISIBLE, info.findViewById(R.id.adView).getVisibility());
        // Hiding the parent adLayout makes AdMob report no visible ad, even though adView itself
        // is still VISIBLE.
        info.findViewById(R.id.adLayout).setVisibility(View.GONE);
        assertFalse(new AdMobBanner(info).isAdVisible());

        Activity settings = host.open(new Intent(host.app, PhoneSettings.class));
        ViewGroup adLayout = (ViewGroup) settings.findViewById(R.id.adLayout);
        // In PhoneSettings, adView is GONE and the layout's second child is VISIBLE. With that
        // arrangement, MobFoxBanner reports its ad visible.
        assertEquals(View.GONE, settings.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, adLayout.getChildAt(1).getVisibility());
        assertTrue(new MobFoxBanner(settings, "id").isAdVisible());
    }

    @Test
    public void nodeProviderIsTheFrameworkOneForThisApiLevel() {
        // The no-argument constructor goes through IMPL, which the static block chose by SDK
        // level.
        Object provider = new AccessibilityNodeProviderCompat().getProvider();
        assertTrue(provider instanceof AccessibilityNodeProvider);
        // the API 19 variant, which also answers findFocus
        assertEquals("android.support.v4.view.accessibility.AccessibilityNodeProviderCompatKitKat$1", provider.getClass().getName());
        assertNull(((AccessibilityNodeProvider) provider).findFocus(0));
        // Any search text gives an empty list, because the bridge returns a new empty list.
        assertTrue(((AccessibilityNodeProvider) provider).findAccessibilityNodeInfosByText("Wifi", 0).isEmpty());
    }
}
