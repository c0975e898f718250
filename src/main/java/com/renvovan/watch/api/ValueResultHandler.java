/*
 * Replaces the body of a reply with code 9999 with the string under its "value" key, then forwards
 * the result to the wrapped callback.
 */
package com.renvovan.watch.api;

import com.renvovan.watch.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ValueResultHandler implements ResultCallback {
    private final ResultCallback callback;

    ValueResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Result result) {
        if (result.resultCode == 9999) {
            try {
                result.data = new JSONObject(result.data.toString()).getString("value");
            } catch (JSONException e) {
                // On a parse failure the code stays 9999 and data keeps the whole raw body text.
                e.printStackTrace();
            }
        }
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
