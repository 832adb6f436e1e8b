/*
 * Supplies Robolectric shadows that replace the framework's default shadows for the tab host
 * classes, so the real ActivityGroup, TabActivity, TabHost and TabSpec code runs and the tab's
 * activity is actually started. The four shadows add no behaviour of their own. Extending
 * ShadowActivity and ShadowViewGroup keeps the base shadow support while the real methods run.
 * NoSdkSandbox answers the one static check on the real launch path.
 */
package com.garlano.bubblelivepaper;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part, not the app's: Robolectric's own shadows of ActivityGroup, TabActivity, TabHost and TabSpec
 * only record a tab and never start its activity. These let the real classes run, so the tab
 * starts SettingsActivity as a device does. Named in robolectric.properties.
 */
public class HostShadows {

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** LocalActivityManager asks this when it launches the tab; a device answers false here. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false)
    public static class NoSdkSandbox {
        /**
         * Always false, so the launch goes on down the ordinary activity path.
         */
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
