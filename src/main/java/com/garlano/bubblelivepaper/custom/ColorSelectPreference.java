/*
 * Dialog preference that stores a color int under its key. Each time the dialog is built it reads
 * the stored color, black if none, and seeds a new ColorPickerView with it; on a positive close it
 * writes the picker's current color back with commit.
 */
package com.garlano.bubblelivepaper.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.garlano.bubblelivepaper.R;

public class ColorSelectPreference extends DialogPreference {
    private static final String TAG = "ColorSelectPreference";
    /**
     * Replaced on every dialog build, so onDialogClosed reads the picker of the dialog just shown.
     */
    private ColorPickerView picker;
    private Context context;
    private SharedPreferences preferences;
    /**
     * Created once in the constructor and reused for every later commit.
     */
    private SharedPreferences.Editor editor;
    private int color = 0;

    public ColorSelectPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        editor = preferences.edit();

        this.setSummary(R.string.settings_background_color_select);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {

        if (positiveResult) {
            // Only the positive button saves; a cancel leaves the stored color and this field
            // untouched.
            color = picker.getSelectColor();


            editor.putInt(this.getKey(), color);
            editor.commit();
        }

    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);

        // Read again on each opening so the picker starts from the latest saved value.
        color = preferences.getInt(this.getKey(), Color.BLACK);
        picker = new ColorPickerView(context, color);

        layout.addView(picker);
        builder.setView(layout);
        super.onPrepareDialogBuilder(builder);

    }


}
