/*
 * Decorates a ResultCallback: for result code 9999 it reparses the string form of result.data as a
 * JSON array and replaces data with one BabyBinding per element. On a parse error it sets the code
 * to 9998. It then passes the result to the next callback, if there is one.
 */
package com.renvovan.watch.api;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.BabyBinding;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** [设计] 把查询结果中Result.data从JSONArray转换为BabyBinding的List的处理器. */
final class JsonEntityListHandler implements ResultCallback {

    private final ResultCallback next;

    /** 构造Json转Model的列表处理器. */
    JsonEntityListHandler(ResultCallback next) {
        this.next = next;
    }

    @Override
    public final void onResult(Result result) {
        // 9999时解析data, 解析失败时返回码置为9998
        if (result.resultCode == 9999) {
            try {
                JSONArray jsonArray = new JSONArray(result.data.toString());

                int count = jsonArray.length();

                JSONObject json;

                ArrayList<BabyBinding> data = new ArrayList<BabyBinding>();

                for (int i = 0; i < count; i++) {
                    json = jsonArray.getJSONObject(i);

                    data.add(new BabyBinding(json));
                }

                // data is replaced only after every element has parsed, so a failure partway
                // through the array leaves the original data in place.
                result.data = data;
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
