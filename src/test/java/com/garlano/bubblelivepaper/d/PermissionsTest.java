/*
 * Checks the Permissions helpers against a plain activity. Each request helper must reach the
 * activity with its own request code and permission list. hasPermissions must need every listed
 * permission to be granted.
 */
package com.garlano.bubblelivepaper.d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Permission requests. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    @Test
    public void requestsReachTheActivityWithTheirCodes() {
        // A bare Activity is enough, because its shadow records the last permission request.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Permissions.requestStorage(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Storage uses 9999, contacts 9998 and audio 9997. SettingsActivityTest expects the same
        // 9997 from the audio permission activity.
        assertEquals(9999, request.requestCode);
        assertArrayEquals(Permissions.STORAGE_PERMISSIONS, request.requestedPermissions);

        Permissions.requestContacts(activity);
        request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(9998, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS}, request.requestedPermissions);

        Permissions.requestAudio(activity);
        request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(9997, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
    }

    @Test
    public void hasPermissionsOnlyWhenAllAreGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No permission is granted at first. Read alone is still not enough, and the check passes
        // only once write is granted as well.
        assertFalse(Permissions.hasPermissions(activity, Permissions.STORAGE_PERMISSIONS));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertFalse(Permissions.hasPermissions(activity, Permissions.STORAGE_PERMISSIONS));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(Permissions.hasPermissions(activity, Permissions.STORAGE_PERMISSIONS));
    }
}
