/*
 * Converts dp to pixels and reads the screen size, all from the display metrics of the context's
 * resources.
 */
package app.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp to pixels and the screen size in pixels.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 7dp at density 1.5 is 10.5,
        // plus 0.5, giving 11.
        return (int) (dp * scale + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
