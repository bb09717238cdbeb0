// Stand-in for the AMap 2D map SDK's location source (com.amap.api.maps2d.LocationSource); only the
// listener type the app names.
package com.amap.api.maps2d;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
