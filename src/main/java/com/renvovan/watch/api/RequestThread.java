/*
 * Runs one HTTP call off the caller's thread. The method code picks the RestClient call, a failed
 * reply may have its body replaced by a readable message, and the result then goes to the
 * callback. Because run() invokes the callback directly, it executes on this background thread.
 */
package com.renvovan.watch.api;

import android.util.Log;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.media.ErrorMessageMapper;

import org.json.JSONException;
import org.json.JSONObject;

final class RequestThread extends Thread {
    private final boolean autoAlert;
    private final ResultCallback callback;
    private final String data;
    private final int requestMethod;
    private final String url;

    RequestThread(int requestMethod, String url, String data, boolean autoAlert, ResultCallback callback) {
        this.requestMethod = requestMethod;
        this.url = url;
        this.data = data;
        this.autoAlert = autoAlert;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Result result = null;
        // Method codes are 1 GET, 2 DELETE, 3 POST with data and 4 PUT with data; GET and DELETE
        // are called without the data string.
        switch (this.requestMethod) {
            case 1:
                result = RestClient.get(this.url);
                break;
            case 2:
                result = RestClient.delete(this.url);
                break;
            case 3:
                result = RestClient.post(this.url, this.data);
                break;
            case 4:
                result = RestClient.put(this.url, this.data);
                break;
        }
        // Every code other than 9999 is handled as an error and logged with its raw body.
        if (result.resultCode != 9999) {
            Log.e("----------", "handleErrorcode: " + this.autoAlert + " data: " + result.data);
            // With autoAlert set, the body is read as a JSON object and its "errorCode" string is
            // mapped through ErrorMessageMapper. If the body is not JSON or lacks "errorCode", the
            // exception is printed and data keeps the raw body.
            if (this.autoAlert && result.data != null) {
                try {
                    result.data = ErrorMessageMapper.getErrorMessage(new JSONObject((String) result.data).getString("errorCode"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // A null callback is allowed, as bindAccountDevice uses; the call is still made and its
        // result is dropped.
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
