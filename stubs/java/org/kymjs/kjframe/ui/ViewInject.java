// A small stand-in for the KJFrameLibrary API, written for this app.
package org.kymjs.kjframe.ui;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

/**
 * Short messages for the user.
 */
public final class ViewInject {

    private ViewInject() {
    }

    /**
     * Shows msg as a short toast, on the top KJActivity or, when none is alive (for example
     * while only the home screen is open), on the application.
     */
    public static void toast(String msg) {
        Context context = KJActivityStack.create().topActivity();
        if (context == null) {
            context = currentApplication();
        }
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** The running Application, read from the framework's ActivityThread; null if unavailable. */
    static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
