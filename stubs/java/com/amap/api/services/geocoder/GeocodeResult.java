// Stand-in for the AMap search SDK's geocoding answer (com.amap.api.services.geocoder.GeocodeResult).
// The app never asks for a geocoding, so no answer is ever made.
package com.amap.api.services.geocoder;

public class GeocodeResult {

    private GeocodeResult() {
    }
}
