// Stand-in for the AMap 2D map SDK's map (com.amap.api.maps2d.AMap). No map is drawn on this
// machine; the map makes and keeps markers and keeps the info window adapter they use.
package com.amap.api.maps2d;

import android.view.View;

import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private InfoWindowAdapter infoWindowAdapter;

    private final List<Marker> markers = new ArrayList<Marker>();

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** The markers added to the map, oldest first. */
    public List<Marker> getMapScreenMarkers() {
        // Every marker ever added comes back here; the SDK returns only those in the visible
        // screen area.
        return new ArrayList<Marker>(markers);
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
