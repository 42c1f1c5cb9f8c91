/*
 * Builds the widget from the app's metadata alone, with no class or layout names written into the
 * test: the provider found in the manifest gives its class and its initialLayout, Robolectric
 * creates one widget from them, and after a battery broadcast the launcher activity is opened.
 * describe() walks each view tree depth first and appends one line per visible leaf to a shared
 * StringBuilder, which is printed once at the end. Nothing is asserted.
 */
package com.zalrotra.batterypowerwidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start under Robolectric, its host here (README): places the widget through the
 * manifest's provider, delivers a battery broadcast, runs the services that the app starts, opens
 * the launcher activity that the manifest names, and prints what the widget and that screen show.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        PackageManager pm = host.app.getPackageManager();
        // Takes the first receiver of widget updates in this package, so the app is expected to
        // declare a provider; with none, get(0) throws IndexOutOfBoundsException.
        ActivityInfo provider = pm.queryBroadcastReceivers(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setPackage(host.app.getPackageName()), PackageManager.GET_META_DATA).get(0).activityInfo;
        XmlResourceParser info = provider.loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        // Steps past the XML prolog to the root element, whose attributes hold initialLayout.
        while (info.next() != XmlResourceParser.START_TAG) {
        }
        // Gives 0 when the attribute is absent.
        int initialLayout = info.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                "initialLayout", 0);
        @SuppressWarnings("unchecked")
        Class<? extends AppWidgetProvider> providerClass = (Class<? extends AppWidgetProvider>) Class
                .forName(provider.name);
        int widgetId = shadowOf(AppWidgetManager.getInstance(host.app)).createWidget(providerClass, initialLayout);
        host.run();
        host.battery(76, true);

        StringBuilder out = new StringBuilder("Home screen widget:\n");
        describe(host.widget(widgetId), out);
        Activity launcher = host.open(pm.getLaunchIntentForPackage(host.app.getPackageName()));
        out.append("\n").append(launcher.getTitle()).append(" (").append(launcher.getLocalClassName()).append("):\n");
        describe(launcher.getWindow().getDecorView(), out);
        // getLatestAlertDialog is null when no dialog was ever shown, and a dismissed dialog stays
        // the latest, hence both checks.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("\nDialog on top: ").append(shadowOf(dialog).getTitle()).append("\n");
            describe(shadowOf(dialog).getView(), out);
            out.append("[").append(dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText()).append("]\n");
        }
        System.out.println(out);
    }

    /**
     * The checks run from most specific down because CheckBox extends Button, which extends
     * TextView; an empty TextView matches no branch and prints nothing. An invisible or gone view
     * hides its whole subtree. For example, a visible Button labelled OK adds the line [OK].
     */
    private void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof CheckBox) {
            out.append(((CheckBox) view).isChecked() ? "[x] " : "[ ] ").append(((CheckBox) view).getText()).append("\n");
        } else if (view instanceof Button) {
            out.append("[").append(((Button) view).getText()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append(((TextView) view).getText()).append("\n");
        } else if (view instanceof ImageView) {
            // The resource id the drawable was created from gives its entry name, so an image set
            // from battery1_70 prints as (image battery1_70).
            int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            out.append("(image ").append(view.getResources().getResourceEntryName(image)).append(")\n");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
