/*
 * Closes the activity held by the AddWatchStep2RequestHandler that created it, as a Runnable
 * posted for later.
 */
package com.renvovan.watch.activity;

import android.app.Activity;

final class FinishWithResultRunnable implements Runnable
{
    final AddWatchStep2RequestHandler parent;

    @Override
    public final void run()
    {
        // Activity.RESULT_OK tells the caller the request succeeded.
        parent.activity.setResult(Activity.RESULT_OK);
        // setResult has to come before finish so the result travels with the closing activity.
        parent.activity.finish();
    }

    FinishWithResultRunnable(AddWatchStep2RequestHandler parent)
    {
        this.parent = parent;
    }
}
