/*
 * Carries out BaseFragmentActivity's UI requests on the handler's thread. 201 shows a short toast,
 * 202 shows the progress dialog, creating it if needed, and 203 hides it; any other code is
 * dropped through a static no-op.
 */
package com.renvovan.watch.base;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class BaseFragmentActivityHandler extends Handler
{
    /**
     * These have the same values as BaseActivityHandler's codes but are declared separately.
     */
    static final int MSG_SHOW_TOAST = 201;
    static final int MSG_SHOW_PROGRESS = 202;
    static final int MSG_HIDE_PROGRESS = 203;

    final BaseFragmentActivity activity;

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case MSG_SHOW_TOAST: 
            // obj must be non-null for toast and progress.
            Toast.makeText(activity.getApplicationContext(), message.obj.toString(), Toast.LENGTH_SHORT).show();
            break;

        case MSG_SHOW_PROGRESS: 
            String text = message.obj.toString();
            // The dialog is created once per activity, so a repeated 202 only replaces the text.
            if(activity.progressDialog == null)
            {
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setIndeterminate(false);
                activity.progressDialog.setCancelable(false);
                // Back presses and outside touches are ignored, so only 203 or onDestroy removes
                // it.
                activity.progressDialog.setCanceledOnTouchOutside(false);
                activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            }
            activity.progressDialog.setMessage(text);
            if(!activity.progressDialog.isShowing())
                activity.progressDialog.show();
            break;

        case MSG_HIDE_PROGRESS: 
            if(activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            break;

        default:
            // The message is not passed on, so custom codes sent to this handler have no effect.
            BaseFragmentActivity.onUnknownMessage();
            break;
        }
    }

    BaseFragmentActivityHandler(BaseFragmentActivity activity)
    {
        // The no-argument Handler binds to the looper of the thread that constructs the activity.
        super();
        this.activity = activity;
    }
}
