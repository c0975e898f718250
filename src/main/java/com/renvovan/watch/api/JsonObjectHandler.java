/*
 * Wraps a ResultCallback so that, only for result code 9999, the string form of result.data
 * becomes a single SosContact. A JSON parse error sets the code to 9998 and leaves data untouched.
 * The result is then handed to the next callback when that is not null.
 */
package com.renvovan.watch.api;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.SosContact;

import org.json.JSONException;
import org.json.JSONObject;

/** [设计] 把查询结果中Result.data从JSONObject转换为SosContact的处理器. */
final class JsonObjectHandler implements ResultCallback {

    private final ResultCallback next;

    /** 构造Json转Model处理器. */
    JsonObjectHandler(ResultCallback next) {
        this.next = next;
    }

    @Override
    public final void onResult(Result result) {
        // 9999时解析data, 解析失败时返回码置为9998
        if (result.resultCode == 9999) {
            try {
                JSONObject json = new JSONObject(result.data.toString());

                result.data = new SosContact(json);

            } catch (JSONException e) {
                e.printStackTrace();

                result.resultCode = 9998;
            }
        }

        if (next != null) {
            next.onResult(result);
        }
    }
}
