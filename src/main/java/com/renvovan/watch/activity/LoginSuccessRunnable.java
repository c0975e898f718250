/*
 * Opens MainActivity and finishes the login activity on the UI thread, so that Back from the main
 * screen does not return to login.
 */
package com.renvovan.watch.activity;

import android.content.Intent;

final class LoginSuccessRunnable implements Runnable
{
	final LoginResultListener owner;
	
	LoginSuccessRunnable(LoginResultListener owner)
	{
		this.owner = owner;
	}
	
    public final void run()
    {
        owner.activity.startActivity(new Intent(owner.activity, MainActivity.class));
        owner.activity.finish();
    }
    
}
