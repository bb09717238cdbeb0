// Stand-in for the AMap search SDK's found address (com.amap.api.services.geocoder.RegeocodeAddress).
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    /** The full address text. */
    public String getFormatAddress() {
        return formatAddress;
    }
}
