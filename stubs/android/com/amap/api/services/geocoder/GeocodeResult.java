/*
 * Stand-in for AMap's search SDK GeocodeResult: the real search SDK needs AMap's web service,
 * which can't be reached here. The app only names the type (forward geocoding is never asked for).
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
