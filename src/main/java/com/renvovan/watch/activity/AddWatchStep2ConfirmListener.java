/*
 * Click handler for the bind confirmation dialog of the second add-watch step; it carries the text
 * captured when it was constructed.
 */
package com.renvovan.watch.activity;

import android.view.View;

import com.renvovan.watch.R;

/**
 * Any button closes the dialog; only dia_right passes the stored text on to requestBind.
 */
final class AddWatchStep2ConfirmListener implements View.OnClickListener
{
    final AddWatchStep2Activity activity;
    /**
     * Fixed at construction and passed to requestBind unchanged.
     */
    private final String text;

    AddWatchStep2ConfirmListener(AddWatchStep2Activity activity, String text)
    {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(View view)
    {
        activity.dismissBindedDialog();
        if(view.getId() == R.id.dia_right)
            AddWatchStep2Activity.requestBind(activity, text);
    }
}
