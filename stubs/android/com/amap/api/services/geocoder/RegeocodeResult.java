/*
 * Stand-in for AMap's search SDK RegeocodeResult: the real search SDK needs AMap's web service,
 * which can't be reached here. The answer of a reverse geocode.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress address;

    public RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
