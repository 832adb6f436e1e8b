/*
 * Closes at once when the audio permissions are already held; otherwise it asks for them and, once
 * the user answers, stores whether all were granted as the blow sensor setting before finishing.
 * onCreate creates the preference editor that onRequestPermissionsResult later writes through.
 */
package com.garlano.bubblelivepaper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.garlano.bubblelivepaper.d.Logger;
import com.garlano.bubblelivepaper.d.Permissions;

public class RequestRecordAudioPermissionActivity extends Activity {

    /**
     * Attributes
     */
    private static final String logTag = RequestRecordAudioPermissionActivity.class.getSimpleName();

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(logTag, "");

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        // check android permissions
        if (Permissions.hasPermissions(this, Permissions.AUDIO_PERMISSIONS)) {
            // Nothing needs asking, so the activity closes without touching the blow setting.
            finish();
        }
        else {
            // request permissions
            Permissions.requestAudio(this);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for any other request code are ignored and the activity stays open.
        if (requestCode == 9997) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0) {
                // enable the blow sensor only if all permissions were granted
                prefsEditor.putBoolean(getString(R.string.settings_key_sensor_blow), checkGrantResults(grantResults));
                // commit writes synchronously, so the value is stored before finish; an empty
                // result array leaves the stored value unchanged.
                prefsEditor.commit();
            }

            // closing this activity
            finish();
        }
    }

    /**
     * Returns false at the first entry that is not granted, e.g. [GRANTED, DENIED] gives false;
     * the caller only passes non-empty arrays.
     */
    private boolean checkGrantResults(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }
}
