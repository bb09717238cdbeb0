// Stand-in for the AMap 2D map SDK's camera move (com.amap.api.maps2d.CameraUpdate). The stand-in
// map draws nothing, so the move carries nothing.
package com.amap.api.maps2d;

public class CameraUpdate {

    CameraUpdate() {
    }
}
