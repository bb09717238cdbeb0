// Stand-in for the AMap search SDK's reverse-geocoding answer
// (com.amap.api.services.geocoder.RegeocodeResult).
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    /** The address found, or null when nothing was found. */
    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
