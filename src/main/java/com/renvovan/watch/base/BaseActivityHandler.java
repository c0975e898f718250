/*
 * Carries out BaseActivity's UI requests on the handler's thread. 201 shows a short toast, 202
 * shows the activity's progress dialog with the given text, creating it if needed, and 203
 * dismisses it; any other code goes to handleOtherMessage.
 */
package com.renvovan.watch.base;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class BaseActivityHandler extends Handler
{
    /**
     * BaseActivity sends these codes, so a subclass's own message codes must avoid 201 to 203.
     */
    static final int MSG_SHOW_TOAST = 201;
    static final int MSG_SHOW_PROGRESS = 202;
    static final int MSG_HIDE_PROGRESS = 203;

    final BaseActivity activity;

    @Override
    public final void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case MSG_SHOW_TOAST: 
            // obj must be non-null.
            Toast.makeText(activity.getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
            break;

        case MSG_SHOW_PROGRESS: 
            // This case also reads obj, so a null text would throw here.
            String msgStr = msg.obj.toString();
            // The dialog is created once and reused, so a second 202 only changes the message and
            // never stacks a second dialog.
            if(activity.progressDialog == null)
            {
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setIndeterminate(false);
                // It cannot be cancelled by back or outside touches, so only a 203 message or
                // onDestroy closes it.
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.setCanceledOnTouchOutside(false);
                activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            }
            activity.progressDialog.setMessage(msgStr);
            if(!activity.progressDialog.isShowing())
                activity.progressDialog.show();
            break;

        case MSG_HIDE_PROGRESS: 
            if(activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            break;

        default:
            activity.handleOtherMessage(msg);
            break;
        }
    }

    BaseActivityHandler(BaseActivity activity)
    {
        // The no-argument Handler binds to the looper of the thread that constructs the activity.
        super();
        this.activity = activity;
    }
}
