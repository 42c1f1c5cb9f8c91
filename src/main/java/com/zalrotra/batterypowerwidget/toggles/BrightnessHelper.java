/*
 * Reads the system screen-brightness settings.
 */
package com.zalrotra.batterypowerwidget.toggles;

import android.content.Context;
import android.provider.Settings;

public final class BrightnessHelper {

    public static boolean isAutoBrightness(Context pContext) {
        // A missing setting reads as manual.
        return Settings.System.getInt(pContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /**
     * Example: 128 gives 0.502, minus 0.06 is 0.442, divided by 0.94 is about 0.47; the default
     * 255 gives exactly 1.
     */
    public static float getBrightness(Context c) {
        // return the brightness map to 0-1, from 0-255
        return ((Settings.System.getInt(c.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f) - 0.06f) / 0.94f;
    }
}
