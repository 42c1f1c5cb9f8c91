/*
 * show() builds a new dialog on each call from the fields fixed at construction. It reads the
 * stored int through PrefsStore, puts it on a SeekBar shifted down by min, and rewrites the label
 * on every move. Only the OK listener writes, adding min back, so a saved value always lies
 * between min and max.
 */
package com.zalrotra.batterypowerwidget.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalrotra.batterypowerwidget.utils.PrefsStore;

/**
 * A seek bar for a whole number kept in the default preferences under one key, with the value
 * shown beside it. OK stores the value; Cancel stores nothing.
 */
class NumberPreferenceDialog {

	private final Context context;
	private final String key;
	private final String title;
	private final int min;
	private final int max;
	private final int defValue;
	private final String unit;

	NumberPreferenceDialog(Context context, String key, String title, int min, int max, int defValue, String unit) {
		this.context = context;
		this.key = key;
		this.title = title;
		this.min = min;
		this.max = max;
		this.defValue = defValue;
		this.unit = unit;
	}

	public void show() {
		// This is created per show(), and the OK listener captures it for the later write.
		final PrefsStore prefs = new PrefsStore(context);
		final TextView valueText = new TextView(context);
		final SeekBar seekBar = new SeekBar(context);
		// SeekBar counts from 0, so the bar holds the value less min.
		seekBar.setMax(max - min);
		// setProgress clamps to 0..max-min. With min 1 and max 90, a stored 0 gives progress -1,
		// clamped to 0, which shows as 1. A stored 120 shows as 90.
		seekBar.setProgress(prefs.getInt(key, defValue) - min);
		// The label is taken from the bar rather than the stored value, so it shows the clamped
		// figure that OK would save.
		valueText.setText((seekBar.getProgress() + min) + unit);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				valueText.setText((progress + min) + unit);
			}

			public void onStartTrackingTouch(SeekBar bar) {
			}

			public void onStopTrackingTouch(SeekBar bar) {
			}
		});

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// These padding values are raw pixels, not density-independent units.
		layout.setPadding(25, 10, 25, 10);
		layout.addView(valueText);
		layout.addView(seekBar);

		new AlertDialog.Builder(context)
				.setTitle(title)
				.setView(layout)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The bar is read when OK is pressed. With min 1, a progress of 6 saves 7.
						prefs.putInt(key, seekBar.getProgress() + min);
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}
}
