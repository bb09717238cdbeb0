// A small stand-in for the KJFrameLibrary API, written for this app.
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in the private SharedPreferences file named by fileName.
 */
public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String fileName, String k, String v) {
        prefs(context, fileName).edit().putString(k, v).commit();
    }

    public static void write(Context context, String fileName, String k, boolean v) {
        prefs(context, fileName).edit().putBoolean(k, v).commit();
    }

    /** The string stored under k, or null. */
    public static String readString(Context context, String fileName, String k) {
        return prefs(context, fileName).getString(k, null);
    }

    /** The boolean stored under k, or false. */
    public static boolean readBoolean(Context context, String fileName, String k) {
        return prefs(context, fileName).getBoolean(k, false);
    }

    /** Removes every value in the file. */
    public static void clean(Context context, String fileName) {
        prefs(context, fileName).edit().clear().commit();
    }
}
