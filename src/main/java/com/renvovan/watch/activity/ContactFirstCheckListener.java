/*
 * Keeps the SOS checkboxes exclusive. When the box it is attached to becomes checked, sos1Box and
 * sos2Box are cleared, and unchecking clears nothing.
 */
package com.renvovan.watch.activity;

import android.widget.CompoundButton;

final class ContactFirstCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final ModifyContactActivity activity;
	
	ContactFirstCheckListener(ModifyContactActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onCheckedChanged(CompoundButton b, boolean isChecked)
    {
        if (isChecked)
        {
        	activity.sos2Box.setChecked(false);
        	activity.sos1Box.setChecked(false);
        }
    }

}
