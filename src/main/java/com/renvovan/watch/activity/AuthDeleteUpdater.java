/*
 * Runs after an authorization is deleted: it shows the success toast and removes that binding from
 * the activity's person adapter, reaching the activity through its AuthDeleteResultHandler.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.R;
import com.renvovan.watch.model.BabyBinding;

final class AuthDeleteUpdater implements Runnable
{
    final AuthDeleteResultHandler parent;
    private final BabyBinding authInfo;

    @Override
    public final void run()
    {
        parent.activity.showToastRes(R.string.error_success);
        parent.activity.personAdapter.removePerson(authInfo);
    }

    AuthDeleteUpdater(AuthDeleteResultHandler parent, BabyBinding authInfo)
    {
        this.parent = parent;
        this.authInfo = authInfo;
    }
}
