// Stand-in for the AMap 2D map SDK's icon factory (com.amap.api.maps2d.model.BitmapDescriptorFactory).
package com.amap.api.maps2d.model;

public class BitmapDescriptorFactory {

    /** The default pin in the given hue (0-360; 240 is blue). */
    public static BitmapDescriptor defaultMarker(float hue) {
        // The hue is ignored here.
        return new BitmapDescriptor();
    }
}
