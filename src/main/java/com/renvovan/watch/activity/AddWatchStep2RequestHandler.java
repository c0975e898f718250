/*
 * Handles the reply to the add-watch bind request. Success toasts apply_success and then ends the
 * screen from the UI thread; failure leaves the screen open and shows the server's text.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.R;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

/**
 * Only result code 9999 counts as success; any other code shows result.data as a toast.
 */
final class AddWatchStep2RequestHandler implements ResultCallback
{
    final AddWatchStep2Activity activity;

    AddWatchStep2RequestHandler(AddWatchStep2Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onResult(Result result)
    {
        // Hidden before branching so the progress dialog closes on both outcomes.
        activity.hideProgress();
        if(result.resultCode == 9999)
        {
            activity.showToastRes(R.string.apply_success);
            // FinishWithResultRunnable reaches the activity through this handler, and is posted so
            // finishing runs on the main thread.
            activity.runOnUiThread(new FinishWithResultRunnable(this));
        } else
        {
            // data must be non-null here, because its text is the toast.
            activity.showToast(result.data.toString());
        }
    }
}
