package com.renvovan.watch.activity;

final class FinishWithResultRunnable implements Runnable
{
    final AddWatchCallback parent;

    @Override
    public final void run()
    {
        // -1 is Activity.RESULT_OK, telling the caller the request succeeded.
        parent.activity.setResult(-1);
        parent.activity.finish();
    }

    FinishWithResultRunnable(AddWatchCallback parent)
    {
        this.parent = parent;
    }
}
