/*
 * open() adds one label and one bar per stream. Each bar runs from 0 to that stream's maximum and
 * starts at its current volume. Moving a bar sets the volume at once, so the dialog has nothing to
 * save at the end.
 */
package com.zalrotra.batterypowerwidget.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * One labelled seek bar for each of the ring, notification, music and alarm streams; moving a bar
 * sets that stream's volume.
 */
public final class VolumeSettingsDialog {

	/**
	 * STREAMS[i] pairs with LABELS[i], so both arrays must keep the same length and order.
	 */
	private static final int[] STREAMS = { AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION,
			AudioManager.STREAM_MUSIC, AudioManager.STREAM_ALARM };
	private static final String[] LABELS = { "Ringer", "Notifications", "Media", "Alarm" };

	private final Context context;

	public VolumeSettingsDialog(Context context) {
		this.context = context;
	}

	public void open() {
		final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(25, 10, 25, 10);
		for (int i = 0; i < STREAMS.length; i++) {
			// The stream is copied to a final local so each listener keeps the stream of its own
			// bar.
			final int stream = STREAMS[i];
			TextView label = new TextView(context);
			label.setText(LABELS[i]);
			layout.addView(label);
			SeekBar seekBar = new SeekBar(context);
			seekBar.setMax(am.getStreamMaxVolume(stream));
			// The starting position is set before the listener is attached, so opening the dialog
			// writes no volume.
			seekBar.setProgress(am.getStreamVolume(stream));
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
					// With flags 0, the volume is set without showing the system volume panel or
					// playing a sound.
					am.setStreamVolume(stream, progress, 0);
				}

				public void onStartTrackingTouch(SeekBar bar) {
				}

				public void onStopTrackingTouch(SeekBar bar) {
				}
			});
			layout.addView(seekBar);
		}
		new AlertDialog.Builder(context)
				.setTitle("Volume")
				.setView(layout)
				.setPositiveButton("OK", null)
				.show();
	}
}
