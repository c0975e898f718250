/*
 * Works like ContentArrayHandler but builds ChatMessage objects, and reverses the order of the
 * "content" array before forwarding the list to the wrapped callback.
 */
package com.renvovan.watch.api;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ContentListHandler implements ResultCallback {
    private final ResultCallback callback;

    ContentListHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Result result) {
        if (result.resultCode == 9999) {
            try {
                JSONArray messageList = new JSONObject(result.data.toString()).getJSONArray("content");
                int length = messageList.length();
                List<ChatMessage> list = new ArrayList<>();
                if (length > 0) {
                    // Walks from the last element down, so content [a, b, c] yields the list [c,
                    // b, a].
                    for (int i = length - 1; i >= 0; i--) {
                        list.add(new ChatMessage(messageList.getJSONObject(i)));
                    }
                }
                result.data = list;
            } catch (Exception e) {
                e.printStackTrace();
                // Parse failures of any kind give code 9997, with data still holding the raw body.
                result.resultCode = 9997;
            }
        }
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
