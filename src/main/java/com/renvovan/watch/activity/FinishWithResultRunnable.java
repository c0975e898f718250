package com.renvovan.watch.activity;

final class FinishWithResultRunnable implements Runnable
{
    final AddWatchStep2RequestHandler parent;

    @Override
    public final void run()
    {
        // -1 is Activity.RESULT_OK, telling the caller the request succeeded.
        parent.activity.setResult(-1);
        parent.activity.finish();
    }

    FinishWithResultRunnable(AddWatchStep2RequestHandler parent)
    {
        this.parent = parent;
    }
}
