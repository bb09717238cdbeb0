/*
 * Small static helpers: reading the app's version from the package manager, converting dp to
 * pixels, formatting and checking money text with BigDecimal, and turning AMap location results
 * into display text. Failed lookups and unparsable text fall back to 0, "", the input unchanged or
 * the location-failed text.
 */
package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * App version, dp sizes, money text and location text.
 */
public class AppUtil {

    /** The text shown when a location lookup failed. */
    private static final String LOCATION_FAILED = "定位失败";

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no extra details; on NameNotFoundException null is returned, which
            // both version getters map to a default.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The version code of the app, sent with every signed request; 0 if it cannot be read.
     */
    public static int getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The version name of the app, e.g. "1.0"; "" if it cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 7dp at density 1.5 is 10.5,
        // plus 0.5 gives 11; 3dp at 2.75 is 8.25, plus 0.5 gives 8.75, cut to 8.
        return (int) (dp * scale + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * A numeric amount with two decimals ("12.5" gives "12.50"); any other text, such as "2.1万"
     * or "3.5%", is returned as it is, and null as "".
     */
    public static String formatDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            // BigDecimal keeps the exact decimal and DecimalFormat rounds half-even, so "1.005"
            // gives "1.00" and "1.015" gives "1.02". " 3 " gives "3.00"; text blank after trimming
            // throws and comes back unchanged.
            return new DecimalFormat("0.00").format(new BigDecimal(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * A money amount with two decimals, as formatDecimal.
     */
    public static String formatMoney(String money) {
        return formatDecimal(money);
    }

    /**
     * True when the text is not an amount that can be paid: not a number, not above zero, or
     * with more than two decimals.
     */
    public static boolean isInvalidAmount(String amount) {
        try {
            BigDecimal value = new BigDecimal(amount.trim());
            // scale counts the written decimals: "1.50" (scale 2) passes, "1.505" (scale 3) fails,
            // "0" and "-5" fail on signum, and "1E+2" has scale -2 and passes as 100.
            return value.signum() <= 0 || value.scale() > 2;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * The address of a location result for the address bar, or "定位失败" when locating failed.
     */
    public static String formatAddress(AMapLocation location) {
        // A non-zero error code counts as failure even when an address is present.
        if (location == null || location.getErrorCode() != 0 || TextUtils.isEmpty(location.getAddress())) {
            return LOCATION_FAILED;
        }
        return location.getAddress();
    }

    /**
     * The text shown for a location result: its address, or "定位失败" when locating failed.
     */
    public static String getLocationText(AMapLocation location) {
        return formatAddress(location);
    }

    /**
     * The address a location result carries ("" when it has none), for storing.
     */
    public static String getAddress(AMapLocation location) {
        // Unlike formatAddress, this ignores the error code and returns whatever address the
        // result holds.
        if (location == null || location.getAddress() == null) {
            return "";
        }
        return location.getAddress();
    }
}
