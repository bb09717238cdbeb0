// Stand-in for the AMap 2D map SDK's marker (com.amap.api.maps2d.model.Marker). The stand-in map
// draws nothing; showing the info window asks the map's info window adapter for its view.
package com.amap.api.maps2d.model;

import android.view.View;

import com.amap.api.maps2d.AMap;

public class Marker {

    private final AMap map;

    private final MarkerOptions options;

    /** Made by AMap.addMarker. */
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void showInfoWindow() {
        AMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter != null) {
            View window = adapter.getInfoWindow(this);
            if (window == null) {
                // The view is dropped here; the SDK shows it above the marker.
                adapter.getInfoContents(this);
            }
        }
    }
}
