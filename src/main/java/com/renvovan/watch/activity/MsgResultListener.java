/*
 * Forwards a 9999 list reply to MsgActivity's handler as a Message whose what is the code given at
 * construction. This lets one handler tell several requests apart. Other codes toast rs.data.
 */
package com.renvovan.watch.activity;

import java.util.ArrayList;

import android.os.Message;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class MsgResultListener implements ResultCallback
{
	final MsgActivity activity;
	private final int what;
	
	MsgResultListener(MsgActivity activity, int what)
	{
		this.activity = activity;
		this.what = what;
	}
	
    public void onResult(Result rs)
    {
        if (rs.resultCode == 9999)
        {
            ArrayList list = (ArrayList)rs.data;
            // The list travels as the Message's obj, and the handler processes it on its own
            // thread rather than on this callback's thread.
            Message message = activity.handler.obtainMessage(what, list);
            activity.handler.sendMessage(message);
        }
        else
        {
            activity.showToast(rs.data.toString());
        }
    }
    
}
