/*
 * Replaces a reply body that has code 9999 and is not null with a FamilyMember parsed from it,
 * then passes the result on to the wrapped callback.
 */
package com.renvovan.watch.api;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.FamilyMember;

import org.json.JSONObject;

final class DeviceInfoHandler implements ResultCallback {
    private final ResultCallback callback;

    DeviceInfoHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Result result) {
        if (result.resultCode == 9999 && result.data != null) {
            try {
                result.data = new FamilyMember(new JSONObject(result.data.toString()));
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure here keeps code 9999 and clears data. A receiver must therefore
                // check data for null even on success.
                result.data = null;
            }
        }
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
