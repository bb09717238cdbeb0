// Stand-in for the AMap 2D map SDK's camera factory (com.amap.api.maps2d.CameraUpdateFactory).
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public class CameraUpdateFactory {

    /** Centres the map on latLng at the given zoom level. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        // Both arguments are dropped here.
        return new CameraUpdate();
    }
}
