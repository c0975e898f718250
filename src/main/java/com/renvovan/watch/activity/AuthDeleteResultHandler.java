/*
 * Reply handler for removing one BabyBinding on AuthManageActivity; it keeps that binding so
 * AuthDeleteUpdater can remove its row on the main thread.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.BabyBinding;

/**
 * The row leaves the list only after the server confirms the delete; failures keep it and show the
 * server text.
 */
final class AuthDeleteResultHandler implements ResultCallback
{
    final AuthManageActivity activity;
    private final BabyBinding authInfo;

    @Override
    public final void onResult(Result result)
    {
        activity.hideProgress();
        // Success shows no toast here, unlike the sibling handlers; the updater alone reflects it.
        if(result.resultCode == 9999)
            activity.runOnUiThread(new AuthDeleteUpdater(this, authInfo));
        else
            activity.showToast(result.data.toString());
    }

    AuthDeleteResultHandler(AuthManageActivity activity, BabyBinding authInfo)
    {
        this.activity = activity;
        this.authInfo = authInfo;
    }
}
