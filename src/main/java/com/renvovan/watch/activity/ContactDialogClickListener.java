package com.renvovan.watch.activity;

import android.view.View;

import com.renvovan.watch.R;

final class ContactDialogClickListener implements View.OnClickListener
{
	final ModifyContactActivity activity;
	
	ContactDialogClickListener(ModifyContactActivity a)
	{
		activity = a;
	}
	
	public final void onClick(View paramView)
    {
        // Dismisses for either button. Only the right button deletes the contact.
        activity.dismissDialog();
        if (paramView.getId() == R.id.dia_right)
        {
        	ModifyContactActivity.deleteContact(activity);
        }
    }
}
