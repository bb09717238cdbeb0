// Stand-in for the AMap search SDK's geocoder (com.amap.api.services.geocoder.GeocodeSearch). No
// search service is reached from this machine: a reverse lookup answers the address given by the
// system property ixnoza.address, or no result (an answer without an address) when it is not set.
// Answers come through the main looper with code 1000, the search SDK's success code.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The query's point, radius and coordinate type are ignored, so every lookup gets the same
     * answer. AMap's geocoder instead looks up the point it is given.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        if (target == null) {
            return;
        }
        String text = System.getProperty("ixnoza.address");
        final RegeocodeResult result = new RegeocodeResult(text == null ? null : new RegeocodeAddress(text));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onRegeocodeSearched(result, 1000);
            }
        });
    }
}
