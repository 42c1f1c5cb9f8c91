/*
 * Small helpers for user feedback and logging. They play a sound resource once, write debug lines
 * under the widget's log tag, and launch the first of several intents that starts.
 */
package com.zalrotra.batterypowerwidget.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import com.zalrotra.batterypowerwidget.Widget;

public final class Feedback {

    public static void playSound(Context pContext, int pSound) {
        final MediaPlayer mp = MediaPlayer.create(pContext, pSound);

        // create returns null when the resource can't be played, and then nothing happens.
        if (mp != null) {
            // the player is released once the sound has played
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        }
    }


    public static void logDebug(String pTag) {
    	Log.d(Widget.widgetName, pTag);
    }


    /**
     * Tries intents in order and stops at the first that starts. Only the last failure is logged;
     * false means none started, including when no intents are given.
     */
    public static boolean startFirstActivity(Context pContext, Intent... pIntents) {
        boolean result = false;
        int index = 0;
        final int length = pIntents.length;

        while (index < length) {
            try {
                pContext.startActivity(pIntents[index]);
                result = true;
                break;
            } catch (Exception e) {
                if ((index + 1) == length) {
                    Log.e(Widget.widgetName, "Error launching activity", e);
                }
            }

            ++index;
        }

        return result;
    }
}
