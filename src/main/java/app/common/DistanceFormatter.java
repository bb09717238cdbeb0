/*
 * Turns a distance string in metres into list text, and converts an AMap search point into the
 * map's LatLng type.
 */
package app.common;

import android.text.TextUtils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.text.DecimalFormat;

/**
 * Distance text for lists and the map's point type for a searched point.
 */
public class DistanceFormatter {

    /**
     * A distance in metres as text: above 1000 in km ("1250" gives "1.25km"), else in m ("85"
     * gives "85.00m"). No distance (no location yet) gives "".
     */
    public static String format(String distance) {
        if (TextUtils.isEmpty(distance)) {
            return "";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        double metres = Double.parseDouble(distance);
        // Strictly above: exactly "1000" stays "1000.00m", while "1000.5" gives "1.00km".
        if (metres > 1000) {
            return df.format(metres / 1000) + "km";
        }
        return df.format(metres) + "m";
    }

    public static LatLng toLatLng(LatLonPoint point) {
        // Copies latitude and longitude into a new object.
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
