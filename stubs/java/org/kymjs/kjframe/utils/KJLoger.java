// A small stand-in for the KJFrameLibrary API, written for this app.
package org.kymjs.kjframe.utils;

import android.util.Log;

/**
 * Debug log.
 */
public final class KJLoger {

    private static final String TAG = "debug";

    private KJLoger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
