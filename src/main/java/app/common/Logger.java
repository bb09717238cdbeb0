/*
 * Thin wrappers over android.util.Log that drop every message unless the static isDebug flag is
 * set.
 */
package app.common;

import android.util.Log;

/**
 * Log lines that are written only while isDebug is on (AppConfig.debugMode at start).
 */
public class Logger {

    /**
     * Copied once from AppConfig.debugMode when Logger loads; set isDebug itself to switch logging
     * at run time.
     */
    public static boolean isDebug = AppConfig.debugMode;

    public static void debug(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }
}
