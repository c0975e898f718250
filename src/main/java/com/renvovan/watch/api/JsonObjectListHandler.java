/*
 * A chain step like the other JSON handlers, but for lists: on code 9999 each element of the
 * parsed array becomes a SosContact. The finished ArrayList replaces result.data before the result
 * is passed to the next callback.
 */
package com.renvovan.watch.api;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.SosContact;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** [设计] 把查询结果中Result.data从JSONArray转换为SosContact的List的处理器. */
final class JsonObjectListHandler implements ResultCallback {

    private final ResultCallback next;

    /** 构造Json转Model的列表处理器. */
    JsonObjectListHandler(ResultCallback next) {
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

                ArrayList<SosContact> data = new ArrayList<SosContact>();

                for (int i = 0; i < count; i++) {
                    json = jsonArray.getJSONObject(i);

                    data.add(new SosContact(json));
                }

                result.data = data;
            } catch (JSONException e) {
                e.printStackTrace();

                result.resultCode = 9998;
                // On failure data is also overwritten with the string "Fail", so the next callback
                // never sees the raw JSON. Any element that is not a JSON object fails here too,
                // and the partly built list is discarded.
                result.data = "Fail";
            }
        }

        if (next != null) {
            next.onResult(result);
        }
    }

}
