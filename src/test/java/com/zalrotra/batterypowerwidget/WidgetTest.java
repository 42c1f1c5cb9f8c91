/*
 * Checks the home screen widget through a Host: placeWidget() creates one, battery() delivers a
 * battery state, and widget() returns the widget's current view, so assertions read its text,
 * image and layout. Images are compared by the resource id Robolectric records when a drawable is
 * made from a resource, so each test names the expected drawable directly.
 */
package com.zalrotra.batterypowerwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrotra.batterypowerwidget.services.ScreenOnOffService;
import com.zalrotra.batterypowerwidget.services.WidgetUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Host host = new Host();

    private static int image(View widget) {
        return shadowOf(((ImageView) widget.findViewById(R.id.battery)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void providerStartsBothServicesWhenPlacedAndStopsThemWhenDeleted() {
        int id = host.placeWidget();
        assertTrue(host.isRunning(WidgetUpdateService.class));
        assertTrue(host.isRunning(ScreenOnOffService.class));

        // Broadcasts are delivered by calling onReceive on the provider directly, in the order the
        // system sends them, with the deletion first.
        shadowOf(AppWidgetManager.getInstance(host.app)).getAppWidgetProviderFor(id).onReceive(host.app,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // the system disables the provider once its last widget is gone
        shadowOf(AppWidgetManager.getInstance(host.app)).getAppWidgetProviderFor(id).onReceive(host.app,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        // The services are checked only after host.run(), so stopping them is expected from work
        // that the broadcasts queued.
        host.run();
        assertFalse(host.isRunning(WidgetUpdateService.class));
        assertFalse(host.isRunning(ScreenOnOffService.class));
    }

    @Test
    public void batteryBroadcastShowsLevelImageChargingIconAndClickOpensControlPanel() {
        int id = host.placeWidget();
        host.battery(76, true);
        View widget = host.widget(id);
        assertEquals("76", ((TextView) widget.findViewById(R.id.batterytext)).getText().toString());
        // 76 falls in the 70 bucket; see the bucket rule in the next test.
        assertEquals(R.drawable.battery1_70, image(widget));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.charging).getVisibility());

        // A click anywhere on the widget's root is expected to start the control panel.
        widget.performClick();
        assertEquals(new ComponentName(host.app, MainActivity.class),
                shadowOf(host.app).getNextStartedActivity().getComponent());
    }

    @Test
    public void levelBucketsAreBoundedAboveAndZeroIsPadded() {
        int id = host.placeWidget();
        // The pairs fit bucket = (level − 1) / 10 × 10 in integer arithmetic, so each bucket
        // includes its upper bound: 10 gives 9 / 10 × 10 = 0, 11 gives 10, 90 gives 80 and 91
        // gives 90.
        int[][] levelToImage = { { 10, R.drawable.battery1_00 }, { 11, R.drawable.battery1_10 },
                { 90, R.drawable.battery1_80 }, { 91, R.drawable.battery1_90 } };
        for (int[] pair : levelToImage) {
            host.battery(pair[0], false);
            assertEquals("level " + pair[0], pair[1], image(host.widget(id)));
        }
        // After non-charging broadcasts the icon is expected to be INVISIBLE, not GONE, so it
        // keeps its space in the layout.
        assertEquals(View.INVISIBLE, host.widget(id).findViewById(R.id.charging).getVisibility());
        host.battery(0, false);
        // Level 0 is expected as " 0%", with a leading space, unlike the "76" shown in the test
        // above.
        assertEquals(" 0%", ((TextView) host.widget(id).findViewById(R.id.batterytext)).getText().toString());
    }

    @Test
    public void leavingPreferencesWithThemeTwoRedrawsWidgetInThemeTwo() {
        int id = host.placeWidget();
        host.battery(55, false);
        assertEquals(R.layout.widget_theme1, host.widget(id).getSourceLayoutResId());

        // setup() takes the activity through create, start and resume, so the later pause is a
        // real transition.
        ActivityController<PreferencesActivity> prefs = Robolectric.buildActivity(PreferencesActivity.class).setup();
        ((android.preference.ListPreference) prefs.get().findPreference("theme")).setValue("2");
        // The redraw is expected when the screen is left, not on setValue; level 55 then maps to
        // battery2_50 in the second theme's set.
        prefs.pause();
        host.run();
        assertEquals(R.layout.widget_theme2, host.widget(id).getSourceLayoutResId());
        assertEquals(R.drawable.battery2_50, image(host.widget(id)));
    }
}
