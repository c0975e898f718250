package com.renvovan.watch.activity;

import android.view.View;

import com.renvovan.watch.R;

final class MsgDeleteClickListener implements View.OnClickListener
{
	final MsgActivity activity;
	private final String name;
	
	MsgDeleteClickListener(MsgActivity a, String n)
	{
		activity = a;
		name = n;
	}
	
	public final void onClick(View paramView)
    {
        // The dialog closes for either button. Only the right button deletes the message with the
        // bound name.
        activity.hideDialog();
        if (paramView.getId() == R.id.dia_right)
        {
            activity.deleteMsg(name);
        }
    }
    
}
