/*
 * Resolves the launcher activity from the manifest as a launcher would, with a MAIN/LAUNCHER
 * intent limited to this package, and then builds it. It must be a SettingsTabActivity whose tab
 * holds SettingsActivity with its preferences loaded, and whose bottom ad layout is visible with
 * an AdView first.
 */
package com.garlano.bubblelivepaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTabActivityTest {

    /** The app's start: the manifest's launcher activity, with SettingsActivity in its tab. */
    @Test
    public void launcherShowsSettingsInItsTabAndTheBanner() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // get(0) takes the first match. asSubclass below fails the test if that activity is not a
        // SettingsTabActivity.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<?> start = Class.forName(info.activityInfo.name);

        SettingsTabActivity tabs = Robolectric
                .buildActivity(start.asSubclass(SettingsTabActivity.class)).setup().get();

        SettingsActivity settings = (SettingsActivity) tabs.getCurrentActivity();
        assertNotNull(settings);
        assertNotNull(settings.findPreference(settings.getString(R.string.settings_key_sensor_blow)));

        RelativeLayout ads = tabs.findViewById(R.id.ad_layout_bottom);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, ads.getVisibility());
    }
}
