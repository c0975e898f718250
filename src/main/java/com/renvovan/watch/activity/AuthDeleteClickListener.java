package com.renvovan.watch.activity;

import android.view.View;

import com.renvovan.watch.R;
import com.renvovan.watch.model.BabyBinding;

final class AuthDeleteClickListener implements View.OnClickListener
{
    final AuthManageActivity activity;
    private final BabyBinding authInfo;

    AuthDeleteClickListener(AuthManageActivity activity, BabyBinding authInfo)
    {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    @Override
    public final void onClick(View view)
    {
        // Closed on any button first, so cancelling needs no branch; only dia_right passes
        // authInfo to deleteAuth.
        activity.dismissDeleteDialog();
        if(view.getId() == R.id.dia_right)
            AuthManageActivity.deleteAuth(activity, authInfo);
    }
}
