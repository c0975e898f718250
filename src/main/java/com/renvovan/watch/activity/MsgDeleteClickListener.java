package com.renvovan.watch.activity;

import android.view.View;

import com.renvovan.watch.R;

final class MsgDeleteClickListener implements View.OnClickListener
{
	final MsgActivity activity;
	private final String id;
	
	MsgDeleteClickListener(MsgActivity activity, String id)
	{
		this.activity = activity;
		this.id = id;
	}
	
	public final void onClick(View view)
    {
        // The dialog closes for either button. Only the right button agrees to the request with the
        // bound id.
        activity.dismissDialog();
        if (view.getId() == R.id.dia_right)
        {
            MsgActivity.agreeRequest(activity, id);
        }
    }
    
}
