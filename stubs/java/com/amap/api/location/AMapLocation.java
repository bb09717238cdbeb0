// Stand-in for the AMap location SDK's fix (com.amap.api.location.AMapLocation): a position with
// its address parts, or an error code other than 0 when no fix could be had.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    int errorCode;
    String errorInfo = "success";
    String province = "";
    String city = "";
    String district = "";
    String street = "";
    String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    /** 0 for a fix; any other value means locating failed and only getErrorInfo is meaningful. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /** The full address text. */
    public String getAddress() {
        return address;
    }
}
