/*
 * Handles location updates for the add-location screen by message code. Code 0 shows a locating
 * hint, and code 1 displays a location result and saves it to preferences. Code 2 stops the
 * location client, and code 1 always posts code 2, so one result ends locating.
 */
package com.ixnoza;

import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;

import app.common.AppUtil;

import org.kymjs.kjframe.utils.PreferenceHelper;

class LocationHandler extends Handler {
    final AddLocationActivity activity;

    LocationHandler(AddLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.addressView.setText("正在定位...");
                break;
            case 1:
                AMapLocation aMapLocation = (AMapLocation) msg.obj;
                String address = AppUtil.getLocationText(aMapLocation);
                activity.addressView.setText(address);
                PreferenceHelper.write(activity.aty, "other", "address", AppUtil.getAddress(aMapLocation));
                // Coordinates are saved only when the text is not the failure string, so a failed
                // fix keeps the last saved coordinates. The address is written either way.
                if (!address.equals("定位失败")) {
                    PreferenceHelper.write(activity.aty, "other", "longitude", "" + aMapLocation.getLongitude());
                    PreferenceHelper.write(activity.aty, "other", "latitude", "" + aMapLocation.getLatitude());
                }
                activity.handler.sendEmptyMessage(2);
                break;
            case 2:
                activity.locationClient.stopLocation();
                break;
            default:
                break;
        }
    }
}
