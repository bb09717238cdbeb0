// Stand-in for the AMap 2D map SDK's marker settings (com.amap.api.maps2d.model.MarkerOptions).
package com.amap.api.maps2d.model;

/**
 * Only title and snippet are kept here; AMap's options also keep the anchor, icon, position and
 * draggability for the marker.
 */
public class MarkerOptions {

    String title;
    String snippet;

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }
}
