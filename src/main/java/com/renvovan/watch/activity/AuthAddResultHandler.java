/*
 * Reply handler for adding an authorised person on AuthManageActivity; a success reloads the
 * person list, so the new entry comes from the server's data.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.R;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class AuthAddResultHandler implements ResultCallback
{
    final AuthManageActivity activity;

    @Override
    public final void onResult(Result result)
    {
        // Each branch closes the progress itself: success with loadPersons, failure with
        // hideProgress.
        if(result.resultCode == 9999)
        {
            activity.showToastRes(R.string.error_success);
            activity.loadPersons();
        } else
        {
            activity.hideProgress();
            // data must be non-null, since its text is the toast.
            activity.showToast(result.data.toString());
        }
    }

    AuthAddResultHandler(AuthManageActivity activity)
    {
        this.activity = activity;
    }
}
