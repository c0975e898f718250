/*
 * Pulls a token from a successful retry reply. For example, data {"token":"abc"} passes "abc"
 * through InputVerifyTokenRetryUpdater to onTokenReceived on the UI thread. Other codes toast
 * result.data.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class InputVerifyTokenRetryCallback implements ResultCallback {

    InputVerifyTokenRetryCallback(final InputVerifycodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final Result result) {
        activity.hideProgress();

        if (result.resultCode == 9999) {
            try {
                final JSONObject json = new JSONObject(result.data.toString());
                final String token = json.getString("token");
                activity.runOnUiThread(new InputVerifyTokenRetryUpdater(this, token));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            activity.showToast(result.data.toString());
        }
    }

    final InputVerifycodeActivity activity;
}
