/*
 * Handles the loaded geofence. On code 9999 it stores result.data as the activity's fence, and
 * FenceLoadUpdater centers the map on it from the UI thread. Any other code leaves fence unchanged
 * and shows the no-data message.
 */
package com.renvovan.watch.activity;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.renvovan.watch.R;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.Geofence;

final class FenceLoadCallback implements ResultCallback {

    FenceLoadCallback(final FenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final Result result) {
        activity.hideProgress();

        if (result.resultCode == 9999) {
            activity.fence = (Geofence) result.data;
            activity.runOnUiThread(new FenceLoadUpdater(this));
        } else {
            // Both the watch and its location can be null. If either is missing, the camera stays
            // where it is.
            if (activity.watch != null && activity.watch.getLocation() != null) {
                final LatLng position = new LatLng(activity.watch.getLocation().getLatitude(), activity.watch.getLocation().getLongitude());
                // CameraPosition takes target, zoom, tilt and bearing, so this is zoom 15, tilt 0
                // and bearing 30, the same view FenceLoadUpdater uses.
                activity.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(position, 15.0f, 0.0f, 30.0f)));
            }
            activity.showToastRes(R.string.no_data);
        }
    }

    final FenceActivity activity;
}
