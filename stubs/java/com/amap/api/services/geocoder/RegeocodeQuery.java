// Stand-in for the AMap search SDK's reverse-geocoding request
// (com.amap.api.services.geocoder.RegeocodeQuery).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * None of the arguments are kept, unlike AMap's query, which holds them for the search.
 */
public class RegeocodeQuery {

    /** point to look up, within radius metres; latLonType names its coordinate system. */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
    }
}
