/*
 * Wraps a callback so that a reply with code 9999 reaches it as a SosContact built from the body
 * text. A body that fails to parse reaches it with code 9998 instead.
 */
package com.renvovan.watch.api;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.SosContact;

import org.json.JSONException;
import org.json.JSONObject;

final class ContactResultHandler implements ResultCallback {
    private final ResultCallback callback;

    ContactResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Result result) {
        if (result.resultCode == 9999) {
            try {
                result.data = new SosContact(new JSONObject(result.data.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
                // Only the code changes here, so data still holds the raw body text when the
                // callback sees 9998.
                result.resultCode = 9998;
            }
        }
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
