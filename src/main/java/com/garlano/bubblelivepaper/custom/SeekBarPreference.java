/*
 * Dialog preference holding an int under its key, edited with a SeekBar and a text view showing
 * its progress above it. value follows the bar through the listener callbacks, is written with
 * commit only on a positive close, and is reloaded from storage after any close so the summary
 * shows the stored number.
 */
package com.garlano.bubblelivepaper.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "SeekBarPreference";
    private TextView valueText;
    private Context context;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private SeekBar seekBar;
    private int value = 10;


    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        editor = preferences.edit();

        // getKey works here because the superclass constructor has already read the key from
        // attrs; 10 is the default when nothing is stored.
        value = preferences.getInt(this.getKey(), value);
        this.setSummary(value + "");
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Saves value, which follows the bar's progress.
            editor.putInt(this.getKey(), value);
            editor.commit();
        }

        // value is read back from storage, so after Cancel the summary and the next opening show
        // the stored number.
        value = preferences.getInt(this.getKey(), value);
        this.setSummary(value + "");
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        // A fresh bar for each opening, with SeekBar's default maximum of 100.
        seekBar = new SeekBar(context);
        // The listener is attached before setProgress, so that call can reach onProgressChanged
        // while valueText is still unset on the first opening.
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(value);
        seekBar.setPadding(20, 20, 20, 20);

        valueText = new TextView(context);
        valueText.setText(value + "");
        valueText.setGravity(Gravity.CENTER);
        layout.addView(valueText);
        layout.addView(seekBar);
        builder.setView(layout);
        super.onPrepareDialogBuilder(builder);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for programmatic changes as well as user drags, so value matches the bar either
        // way.
        value = progress;
        // Guards the first setProgress call, which happens before valueText is created.
        if (valueText != null) {
            valueText.setText(progress + "");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reads the final progress once the drag ends, the same number the last onProgressChanged
        // stored.
        value = seekBar.getProgress();
        valueText.setText(value + "");
    }
}
