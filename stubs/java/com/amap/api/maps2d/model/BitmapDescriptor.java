// Stand-in for the AMap 2D map SDK's marker icon (com.amap.api.maps2d.model.BitmapDescriptor). The
// stand-in map draws nothing, so the icon carries nothing.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
