/*
 * Parses a reply with code 9999 whose body is a bare JSON array into a List of LocationPoint, one
 * per element in order, and forwards it. WatchRequests.requestLocationHistory is the caller.
 */
package com.renvovan.watch.api;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.LocationPoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class FenceListHandler implements ResultCallback {
    private final ResultCallback callback;

    FenceListHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Result result) {
        if (result.resultCode == 9999) {
            JSONArray array;
            try {
                // The body must be a top-level array, not an object holding "content"; otherwise
                // the JSONException path sets code 9998. An empty array gives an empty list.
                array = new JSONArray(result.data.toString());
                int n = array.length();
                List<LocationPoint> list = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    list.add(new LocationPoint(array.getJSONObject(i)));
                }
                result.data = list;
            } catch (JSONException e) {
                e.printStackTrace();
                result.resultCode = 9998;
            }
        }
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
