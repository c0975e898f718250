/*
 * Turns a reply with code 9999 into a Geofence built from the body object and forwards the result.
 * Any exception while parsing changes the code to 9998 and leaves the raw body in data.
 */
package com.renvovan.watch.api;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.Geofence;

import org.json.JSONObject;

final class GeoFenceHandler implements ResultCallback {
    private final ResultCallback callback;

    GeoFenceHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Result result) {
        if (result.resultCode == 9999) {
            try {
                result.data = new Geofence(new JSONObject(result.data.toString()));
            } catch (Exception e) {
                e.printStackTrace();
                result.resultCode = 9998;
            }
        }
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
