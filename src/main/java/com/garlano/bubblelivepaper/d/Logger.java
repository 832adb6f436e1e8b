/*
 * Static gate in front of android.util.Log: a message is passed on only when enabled is true and
 * its level is at least logLevel, otherwise the method returns 0 without logging. applyLogConfig
 * can override both settings from manifest meta-data.
 */
package com.garlano.bubblelivepaper.d;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class Logger {

    public static boolean enabled = true;

    /**
     * VERBOSE is the lowest level, so by default every level passes.
     */
    private static int logLevel = Log.VERBOSE;

    public static int info(String tag, String msg) {
        // Returns whatever Log.i returns, or 0 when the message is filtered out.
        return (enabled && Log.INFO >= logLevel) ? Log.i(tag, msg) : 0;
    }

    public static int infoThrowable(String tag, String msg, Throwable thr) {
        return (enabled && Log.INFO >= logLevel) ? Log.i(tag, msg, thr) : 0;
    }


    /**
     * log_level is read only when the log key is present; a missing package propagates as
     * NameNotFoundException to the caller.
     */
    public static void applyLogConfig(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        if (ai.metaData.containsKey("log")) {
            Logger.enabled = ai.metaData.getBoolean("log");
            if (ai.metaData.containsKey("log_level")) {
                Logger.logLevel = ai.metaData.getInt("log_level");
            }
        }
    }

    public static int error(String tag, String error, Throwable throwable) {
        // Passes when enabled and the threshold is ERROR or lower.
        if (enabled && Log.ERROR >= logLevel) {
            return Log.e(tag, error, throwable);
        } else {
            return 0;
        }
    }

}
