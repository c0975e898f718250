/*
 * Receives the result of adding a watch in step 2 and routes it to the UI. Code 9999 toasts
 * success and, when data holds a FamilyMember, posts AddWatchSuccessRunnable. Any other code reads
 * errorCode from result.data as JSON, then either posts AddWatchApprovalRunnable or toasts the
 * mapped message.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.R;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.FamilyMember;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.media.ErrorMessageMapper;

import org.json.JSONException;
import org.json.JSONObject;

/** 子Handler：添加设备结果回调 */
final class AddWatchStep2ResultHandler implements ResultCallback {
    final AddWatchStep2Activity activity;
    /**
     * The string given at construction, passed unchanged to AddWatchApprovalRunnable.
     */
    private final String value;

    AddWatchStep2ResultHandler(AddWatchStep2Activity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void onResult(Result result) {
        activity.hideProgress();
        if (result.resultCode == 9999) {
            activity.showToastRes(R.string.error_success);
            if (result.data != null) {
                FamilyMember device = (FamilyMember) result.data;
                activity.runOnUiThread(new AddWatchSuccessRunnable(this, device));
            }
        } else {
            try {
                String errorCode = new JSONObject((String) result.data).getString("errorCode");
                // The match ignores case, so any casing of BabyError.APPROVAL_REQUIRED opens the
                // approval dialog.
                if ("BabyError.APPROVAL_REQUIRED".equalsIgnoreCase(errorCode)) {
                    activity.runOnUiThread(new AddWatchApprovalRunnable(this, value));
                } else {
                    activity.showToast(ErrorMessageMapper.getErrorMessage(errorCode));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.showToastRes(R.string.error_fail);
            }
        }
    }
}
