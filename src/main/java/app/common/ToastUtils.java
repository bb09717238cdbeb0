/*
 * Shows short toasts; showDefault is another name for showShort.
 */
package app.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtils {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A toast of the default (short) length.
     */
    public static void showDefault(Context context, String msg) {
        showShort(context, msg);
    }
}
