/*
 * Turns a reply with code 9999 into a List of Notice, one per element of the body's "content"
 * array in server order, then forwards the result to the wrapped callback.
 */
package com.renvovan.watch.api;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.Notice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ContentArrayHandler implements ResultCallback {
    private final ResultCallback callback;

    ContentArrayHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Result result) {
        if (result.resultCode == 9999) {
            try {
                // Any failure is caught as Exception and reported as code 9997, with the raw body
                // left in data. This includes a body that is not JSON, a missing "content" key, or
                // an element that Notice rejects.
                JSONArray array = new JSONObject(result.data.toString()).getJSONArray("content");
                int n = array.length();
                List<Notice> notices = new ArrayList<>();
                // An empty "content" array still yields an empty list, so data holds a list and
                // never the raw body on success.
                if (n > 0) {
                    for (int i = 0; i < n; i++) {
                        notices.add(new Notice(array.getJSONObject(i)));
                    }
                }
                result.data = notices;
            } catch (Exception e) {
                e.printStackTrace();
                result.resultCode = 9997;
            }
        }
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
