/*
 * Edits the meta-data in the package manager's live package info and reapplies it. Each step
 * counts how many lines two log calls leave in ShadowLog under a fresh tag. The @After method
 * restores log on at VERBOSE and reapplies it, because Logger keeps static state that other tests
 * share.
 */
package com.garlano.bubblelivepaper.d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Logger takes its switch and level from the manifest's meta-data. */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the mutable package info's meta-data, so a put here is seen by the next
     * applyLogConfig.
     */
    private Bundle metaData() {
        return shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
    }

    /**
     * One info call and one error call: 2 means both pass the level, 1 means only the error does.
     */
    private int logged(String tag) {
        Logger.info(tag, "info");
        Logger.error(tag, "error", new Exception());
        return ShadowLog.getLogsForTag(tag).size();
    }

    @After
    public void restore() throws Exception {
        metaData().putBoolean("log", true);
        metaData().putInt("log_level", Log.VERBOSE);
        Logger.applyLogConfig(context);
    }

    @Test
    public void logConfigGatesTheLogCalls() throws Exception {
        // The manifest: log on, from level INFO.
        Logger.enabled = false;
        Logger.applyLogConfig(context);
        assertEquals(2, logged("manifest"));

        metaData().putInt("log_level", Log.ERROR);
        Logger.applyLogConfig(context);
        assertEquals(1, logged("errors only"));

        metaData().putBoolean("log", false);
        Logger.applyLogConfig(context);
        assertEquals(0, logged("off"));

        // Without "log" nothing changes, the level included.
        metaData().remove("log");
        metaData().putInt("log_level", Log.VERBOSE);
        Logger.applyLogConfig(context);
        assertEquals(0, logged("unchanged"));
    }
}
