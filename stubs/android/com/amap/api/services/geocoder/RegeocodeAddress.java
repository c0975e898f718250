/*
 * Stand-in for AMap's search SDK RegeocodeAddress: the real search SDK needs AMap's web service,
 * which can't be reached here. Holds the address text of a reverse geocode.
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;

    public RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
