/*
 * After a password change, this finishes every activity tracked by ActivityStack, starts
 * LoginActivity and then finishes the current activity as well.
 */
package com.renvovan.watch.activity;

import android.content.Intent;

import com.renvovan.watch.base.ActivityStack;

final class LogoutRunnable implements Runnable
{
	final PasswordModifyListener owner;
	
	LogoutRunnable(PasswordModifyListener owner)
	{
		this.owner = owner;
	}
	
    public final void run()
    {
        ActivityStack.finishAll();
        owner.activity.startActivity(new Intent(owner.activity, LoginActivity.class));
        owner.activity.finish();
    }
    
}
