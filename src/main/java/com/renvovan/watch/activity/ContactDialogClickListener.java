/*
 * Handles the contact confirm dialog. Either button closes it, and only the button with id
 * dia_right goes on to delete the contact.
 */
package com.renvovan.watch.activity;

import android.view.View;

import com.renvovan.watch.R;

final class ContactDialogClickListener implements View.OnClickListener
{
	final ModifyContactActivity activity;
	
	ContactDialogClickListener(ModifyContactActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View view)
    {
        activity.dismissDialog();
        if (view.getId() == R.id.dia_right)
        {
        	ModifyContactActivity.deleteContact(activity);
        }
    }
}
