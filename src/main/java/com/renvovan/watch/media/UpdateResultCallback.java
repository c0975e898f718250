/*
 * Wraps the caller's callback for update checks. For a result code of 9999, the raw bytes are
 * replaced by a parsed DeviceInfo if that version is newer than the installed one, or by null
 * otherwise; other results pass through unchanged.
 */
package com.renvovan.watch.media;

import android.content.Context;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.DeviceInfo;

import java.io.ByteArrayInputStream;

final class UpdateResultCallback implements ResultCallback {
    private final Context context;
    private final ResultCallback callback;

    UpdateResultCallback(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onResult(Result result) {
        // 9999 carries the raw update XML in result.data
        if (result.resultCode == 9999) {
            byte[] updateData = (byte[]) result.data;
            DeviceInfo info = AppVersionUtils.parseUpdateInfo(new ByteArrayInputStream(updateData));
            result.data = null;
            // The comparison is strictly greater: with installed version 5, an update of 5 leaves
            // data null, while an update of 6 forwards the info.
            if (info != null && (info.getVersionCode() > AppVersionUtils.getVersionCode(context))) {
                result.data = info;
            }
        }
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
