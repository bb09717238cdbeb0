// Stand-in for the AMap 2D map SDK's map (com.amap.api.maps2d.AMap). No map is drawn on this
// machine; the map makes markers and keeps the info window adapter they use.
package com.amap.api.maps2d;

import android.view.View;

import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

public class AMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private InfoWindowAdapter infoWindowAdapter;

    public Marker addMarker(MarkerOptions options) {
        return new Marker(this, options);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** The adapter set by setInfoWindowAdapter, for the markers. */
    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    /** There is no drawn map to move. */
    public void animateCamera(CameraUpdate update) {
    }
}
