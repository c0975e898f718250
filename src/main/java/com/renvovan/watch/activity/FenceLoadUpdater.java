/*
 * Applies a loaded fence to the map. It copies the fence's radius into the activity as an int,
 * dropping any fraction, moves the camera to the fence's center at zoom 15, and passes that center
 * to updateCenter. activity.fence must be non-null.
 */
package com.renvovan.watch.activity;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

final class FenceLoadUpdater implements Runnable {

    FenceLoadUpdater(final FenceLoadCallback callback) {
        owner = callback;
    }

    @Override
    public final void run() {
        owner.activity.radius = (int) owner.activity.fence.getRadius();
        final LatLng center = new LatLng(owner.activity.fence.getLatitude(), owner.activity.fence.getLongitude());
        owner.activity.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(center, 15.0f, 0.0f, 30.0f)));

        owner.activity.updateCenter(center);
    }

    final FenceLoadCallback owner;
}
