/*
 * Turns a reply with code 9999 into ActivityStats parsed from the body object and forwards it.
 * WatchRequests.requestSport wraps its callback in this handler.
 */
package com.renvovan.watch.api;

import com.renvovan.watch.R;
import com.renvovan.watch.WatchApp;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.ActivityStats;

import org.json.JSONException;
import org.json.JSONObject;

final class ObjectResultHandler implements ResultCallback {
    private final ResultCallback callback;

    ObjectResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Result result) {
        if (result.resultCode == 9999) {
            JSONObject json;
            try {
                json = new JSONObject(result.data.toString());
                result.data = new ActivityStats(json);
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not a JSON object becomes code 9998, and data is replaced by the
                // app's R.string.no_data text instead of keeping the raw body.
                result.resultCode = 9998;
                result.data = WatchApp.getInstance().getString(R.string.no_data);
            }
        }
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
