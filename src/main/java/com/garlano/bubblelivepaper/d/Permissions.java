/*
 * Groups the runtime permissions the app asks for and requests each group with its own request
 * code, 9999, 9998 or 9997, which the activity's permission result callback receives to tell the
 * requests apart. hasPermissions checks a group before asking.
 */
package com.garlano.bubblelivepaper.d;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class Permissions {

    /**
     * Both storage permissions go out in one request, so a single result callback covers the pair.
     */
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] CONTACTS_PERMISSIONS = {Manifest.permission.READ_CONTACTS};
    public static final String[] AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

    public static void requestStorage(Activity activity) {
        ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 9999);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Runtime permissions start at API 23; on 22 and below the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            for (String p : permissions) {
                if (ActivityCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        // Also reached for an empty array, which therefore counts as granted.
        return true;
    }

    public static void requestContacts(Activity activity) {
        ActivityCompat.requestPermissions(activity, CONTACTS_PERMISSIONS, 9998);
    }

    public static void requestAudio(Activity activity) {
        ActivityCompat.requestPermissions(activity, AUDIO_PERMISSIONS, 9997);
    }
}
