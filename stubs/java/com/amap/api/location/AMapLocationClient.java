// Stand-in for the AMap location SDK's client (com.amap.api.location.AMapLocationClient), acting as
// the device's location service. It reports the place given by the system properties
// ixnoza.latitude and ixnoza.longitude, with ixnoza.province, ixnoza.city, ixnoza.district and
// ixnoza.street as the address parts (the address is those parts joined), or a location error
// (error code 12) when latitude or longitude is not set. Fixes come through the main looper, the
// first at once and then one each interval, until stopLocation.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AMapLocationListener listener;

    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable fixTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(readLocation());
            }
            mainHandler.postDelayed(this, option.getInterval());
        }
    };

    /**
     * The context is ignored; no system location service is reached.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        mainHandler.removeCallbacks(fixTask);
        mainHandler.post(fixTask);
    }

    public void stopLocation() {
        mainHandler.removeCallbacks(fixTask);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation readLocation() {
        AMapLocation location = new AMapLocation("lbs");
        String latitude = System.getProperty("ixnoza.latitude");
        String longitude = System.getProperty("ixnoza.longitude");
        if (latitude == null || longitude == null) {
            location.errorCode = 12;
            location.errorInfo = "location service unavailable";
            return location;
        }
        location.setLatitude(Double.parseDouble(latitude));
        location.setLongitude(Double.parseDouble(longitude));
        location.province = System.getProperty("ixnoza.province", "");
        location.city = System.getProperty("ixnoza.city", "");
        location.district = System.getProperty("ixnoza.district", "");
        location.street = System.getProperty("ixnoza.street", "");
        location.address = location.province + location.city + location.district + location.street;
        return location;
    }
}
