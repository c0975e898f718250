/*
 * Stand-in for AMap's search SDK RegeocodeQuery: the real search SDK needs AMap's web service,
 * which can't be reached here. Holds the point to look up; the radius and coordinate type only
 * matter to the real service.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
