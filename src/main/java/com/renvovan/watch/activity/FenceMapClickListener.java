/*
 * Sets the fence center from a map tap. A new fence is built from the watch's device id, the
 * tapped point and the current radius only when none exists; an existing fence object is kept.
 * Marker and circle are made visible again, which undoes FenceClearUpdater.
 */
package com.renvovan.watch.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.renvovan.watch.model.Geofence;

final class FenceMapClickListener implements AMap.OnMapClickListener {

    FenceMapClickListener(final FenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapClick(final LatLng latLng) {
        if (activity.fence == null) {
            activity.fence = new Geofence(activity.watch.getWatchDeviceId(), latLng.latitude, latLng.longitude, activity.radius);
        }

        if (activity.centerMarker != null) {
            activity.centerMarker.setVisible(true);
        }

        if (activity.scopeCircle != null) {
            activity.scopeCircle.setVisible(true);
        }

        activity.updateCenter(latLng);
    }

    final FenceActivity activity;
}
