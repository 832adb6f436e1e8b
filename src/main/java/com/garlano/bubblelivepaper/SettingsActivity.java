/*
 * Shows the wallpaper settings screen from an XML preference layout and keeps each preference's
 * summary and enabled state in step with the stored values. onCreate loads the layout and
 * registers the activity as a shared preference listener. onResume rebuilds every summary and
 * click or change listener through setupPreferences. onSharedPreferenceChanged routes each changed
 * key to a small updater. Turning on the blow sensor depends on the audio permissions and hands
 * off to RequestRecordAudioPermissionActivity when they are missing. The photo background is
 * picked through an image intent, and the returned bitmap is saved internally and recorded under
 * the background photo key.
 */
package com.garlano.bubblelivepaper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.garlano.bubblelivepaper.custom.ColorSelectPreference;
import com.garlano.bubblelivepaper.d.ImageUtils2;
import com.garlano.bubblelivepaper.d.Logger;
import com.garlano.bubblelivepaper.d.Permissions;

public class SettingsActivity extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * Attributes
	 */
    private static final String logTag = SettingsActivity.class.getSimpleName();
	
	/**
	 * Default shared preferences, set in initPreferences, read by every updater and unregistered
	 * in onDestroy.
	 */
	private SharedPreferences prefs;
	/**
	 * Editor used for the bubble size default and the saved photo name, written with commit each
	 * time.
	 */
	private SharedPreferences.Editor prefsEditor;

    /**
     * Preference widgets looked up by key in setupPreferences; the contact, bubble size and
     * background updaters use these cached references, so they rely on onResume having run.
     */
    private CheckBoxPreference contactPref;
    private ListPreference bubbleSizePref;

	private ListPreference backgroundTypePref;
	private ColorSelectPreference backgroundColorPref;
	private PreferenceScreen backgroundPhotoPref;

    private CheckBoxPreference touchPref;
    private CheckBoxPreference blowPref;
    private CheckBoxPreference shakePref;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// load preferences from xml
		addPreferencesFromResource(R.xml.settings);
        Logger.info(logTag, "");

		// get the default shared preferences
		initPreferences();
	}

	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 0 produces a dialog, the loading spinner; any other id returns null.
		switch (id) {
			case 0:
				return createLoadingDialog();
		}

		return null;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one the photo preference click starts; because that intent asks
        // for return-data, the image arrives as a Bitmap in the "data" extra.
        if (requestCode == 2) {
			if (data != null && data.getExtras() != null) {
				try {
					Bitmap bmp = data.getExtras().getParcelable("data");

					// resize
					int w = getWallpaperDesiredMinimumWidth();
					int h = getWallpaperDesiredMinimumHeight();
					bmp = Bitmap.createScaledBitmap(bmp, w, h, true);

					// A fixed name means each new photo replaces the previously saved one, and the
					// preference only ever holds this name.
					String imageName = "bg_img_name";
					ImageUtils2.saveInternalBitmap(this, imageName, bmp);

					// save the key in the shared preferences
					prefsEditor.putString(getString(R.string.settings_key_background_photo), imageName);
					prefsEditor.commit();

					// Frees the pixel memory once the bitmap has been written out; bmp must not be
					// used after this.
					bmp.recycle();

				} catch (Exception e) {
					// Any failure while reading, scaling or saving is only printed, and the stored
					// photo key is left as it was.
					e.printStackTrace();
				}
			}
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// unregister the preference change listener
        prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding on every resume makes the screen reflect values stored while another
		// activity, such as the permission request or the image picker, was in front.
		setupPreferences();
	}
	
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Each key is tested on its own; keys that match none, such as the background color or
        // photo, need no summary change.
        if (key.equals(getString(R.string.settings_key_additional_contact)) )
			updateContactSummary();

		if (key.equals(getString(R.string.settings_key_bubble_size_level)) )
			updateBubbleSizeSummary();

		if (key.equals(getString(R.string.settings_key_background_type)) )
			updateBackgroundPreferences();

		if (key.equals(getString(R.string.settings_key_sensor_touch)) )
			updateTouchSummary();

        // This updater also sets the checkbox, because the value can be written by
        // RequestRecordAudioPermissionActivity rather than by the checkbox itself.
        if (key.equals(getString(R.string.settings_key_sensor_blow)) )
            updateBlowPreference();

        if (key.equals(getString(R.string.settings_key_sensor_shake)) )
            updateShakeSummary();
	}


	/**
	 * Initializes the preferences
	 */
	private void initPreferences() {

		// get the preferences
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Seeds the bubble size level with "0" so setupPreferences can parse it and show the first
		// entry on a fresh install.
		prefsEditor = prefs.edit();

		// default bubble size level
        if (!prefs.contains(getString(R.string.settings_key_bubble_size_level)))
			prefsEditor.putString(getString(R.string.settings_key_bubble_size_level), "0");
		// Runs even when nothing was put, which then leaves the stored values as they are.
		prefsEditor.commit();


        // register this activity as the listener whenever a key changes
		prefs.registerOnSharedPreferenceChangeListener(this);
	}


	/**
	 * Setups the preference UI
	 */
	private void setupPreferences() {
		// contact preference
        contactPref = (CheckBoxPreference) findPreference(
                getString(R.string.settings_key_additional_contact) );
        // The summary names the action a tap would take: the "disable" text is shown while the
        // option is on.
        if (prefs.getBoolean(getString(R.string.settings_key_additional_contact), false))
            contactPref.setSummary(R.string.settings_additional_disable_contact);
		else
            contactPref.setSummary(R.string.settings_additional_enable_contact);

        bubbleSizePref = (ListPreference) findPreference(
                getString(R.string.settings_key_bubble_size_level) );
        // The stored string is an entry index, e.g. "2" shows getEntries()[2] as the summary, so
        // it must be numeric and within the entries array.
        int selectedIndex = Integer.parseInt(
                prefs.getString(getString(R.string.settings_key_bubble_size_level), "0"));
        bubbleSizePref.setSummary(bubbleSizePref.getEntries()[selectedIndex]);


		// background settings
		backgroundTypePref = (ListPreference) findPreference(
				getString(R.string.settings_key_background_type));
		// selectedIndex is reused for the background type and also decides below which of the
		// color and photo preferences is enabled.
		selectedIndex = Integer.parseInt(
				prefs.getString(getString(R.string.settings_key_background_type), "0"));
		backgroundTypePref.setSummary(backgroundTypePref.getEntries()[selectedIndex]);

		// background color and photo
		backgroundColorPref = (ColorSelectPreference) findPreference(
				getString(R.string.settings_key_background_color));
		// Both start disabled and one is turned back on by the selectedIndex check below.
		backgroundColorPref.setEnabled(false);

		backgroundPhotoPref = (PreferenceScreen) findPreference(
				getString(R.string.settings_key_background_photo));
		backgroundPhotoPref.setEnabled(false);
		// A click picks an image, which onActivityResult gets back as a bitmap under request code 2.
		backgroundPhotoPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
				pickIntent.putExtra("crop", "true");
				pickIntent.putExtra("return-data", true);
				startActivityForResult(pickIntent, 2);
				return true;
			}
		});

		if (selectedIndex == 0) { // custom color
			backgroundColorPref.setEnabled(true);
			backgroundPhotoPref.setEnabled(false);
		}
		else { // photo background
			backgroundColorPref.setEnabled(false);
			backgroundPhotoPref.setEnabled(true);
		}


        // touch sensor
        touchPref = (CheckBoxPreference) findPreference(
                getString(R.string.settings_key_sensor_touch) );
        if (prefs.getBoolean(getString(R.string.settings_key_sensor_touch), false))
            touchPref.setSummary(R.string.settings_sensor_disable_touch);
        else
            touchPref.setSummary(R.string.settings_sensor_enable_touch);

        // blow noise sensor
        blowPref = (CheckBoxPreference) findPreference(
                getString(R.string.settings_key_sensor_blow) );

        // Returning false vetoes the change so the box stays as it was, whether the user was
        // checking or unchecking it. If the permission activity later stores true,
        // updateBlowPreference checks the box.
        blowPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // check android permissions
                if (!Permissions.hasPermissions(SettingsActivity.this, Permissions.AUDIO_PERMISSIONS)) {

                    startActivity( new Intent(SettingsActivity.this, RequestRecordAudioPermissionActivity.class)
                    );

                    // return false to do not enable the preference when we don't have permissions
                    return false;
                }
                // return true to enable the preference if we have permissions
                return true;
            }
        });

        // The summary shows the opposite action to the stored state, as for the other checkboxes.
        if (prefs.getBoolean(getString(R.string.settings_key_sensor_blow), false))
            blowPref.setSummary(R.string.settings_sensor_disable_blow);
        else
            blowPref.setSummary(R.string.settings_sensor_enable_blow);

        // shake sensor
        shakePref = (CheckBoxPreference) findPreference(
                getString(R.string.settings_key_sensor_shake) );
        if (prefs.getBoolean(getString(R.string.settings_key_sensor_shake), false))
            shakePref.setSummary(R.string.settings_sensor_disable_shake);
        else
            shakePref.setSummary(R.string.settings_sensor_enable_shake);
	}


    /**
     * Looks the preference up again instead of relying on the cached field, then shows the
     * opposite action to the current state.
     */
    private void updateShakeSummary() {
        shakePref = (CheckBoxPreference) findPreference(
                getString(R.string.settings_key_sensor_shake) );
        if (prefs.getBoolean(getString(R.string.settings_key_sensor_shake), false))
            shakePref.setSummary(R.string.settings_sensor_disable_shake);
        else
            shakePref.setSummary(R.string.settings_sensor_enable_shake);
    }


	private void updateBlowPreference() {
		blowPref = (CheckBoxPreference) findPreference(
				getString(R.string.settings_key_sensor_blow) );
		// Reads the stored value and forces the checkbox to match, which matters when the value
		// was written outside this checkbox.
		boolean blowEnabled = prefs.getBoolean(getString(R.string.settings_key_sensor_blow), false);
		if(blowEnabled)
			blowPref.setSummary(R.string.settings_sensor_disable_blow);
		else
			blowPref.setSummary(R.string.settings_sensor_enable_blow);
		blowPref.setChecked(blowEnabled);
	}


    private void updateTouchSummary() {
        touchPref = (CheckBoxPreference) findPreference(
                getString(R.string.settings_key_sensor_touch) );
        if (prefs.getBoolean(getString(R.string.settings_key_sensor_touch), false))
            touchPref.setSummary(R.string.settings_sensor_disable_touch);
        else
            touchPref.setSummary(R.string.settings_sensor_enable_touch);
    }
	
	
	private void updateBackgroundPreferences() {
		// Same index rule as setupPreferences: 0 enables the color picker and disables the photo
		// screen, and any other index does the reverse.
		int selectedIndex = Integer.parseInt(
				prefs.getString(getString(R.string.settings_key_background_type), "0"));
		backgroundTypePref.setSummary(backgroundTypePref.getEntries()[selectedIndex]);

		if (selectedIndex == 0) { // custom color
			backgroundColorPref.setEnabled(true);
			backgroundPhotoPref.setEnabled(false);
		}
		else {
			backgroundColorPref.setEnabled(false);
			backgroundPhotoPref.setEnabled(true);
		}
	}

	
	private void updateBubbleSizeSummary() {
		// Keeps the summary equal to the entry at the stored index, e.g. "1" shows the second
		// entry.
		int selectedIndex = Integer.parseInt(
				prefs.getString(getString(R.string.settings_key_bubble_size_level), "0"));
        bubbleSizePref.setSummary(bubbleSizePref.getEntries()[selectedIndex]);
	}


    private void updateContactSummary() {
        if (prefs.getBoolean(getString(R.string.settings_key_additional_contact), false))
            contactPref.setSummary(R.string.settings_additional_disable_contact);
        else
            contactPref.setSummary(R.string.settings_additional_enable_contact);
    }


	/**
	 * Builds an indeterminate spinner with the contact loading message. Since setCancelable(false)
	 * blocks back-press cancellation, the listener that finishes the activity runs only if cancel
	 * is called in code.
	 */
	private Dialog createLoadingDialog() {
		ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.settings_additional_loading_contact));
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		
		return pd;
	}
}
