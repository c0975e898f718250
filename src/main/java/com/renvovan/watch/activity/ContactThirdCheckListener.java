/*
 * Keeps the SOS checkboxes exclusive. When its box becomes checked, sos2Box and sos3Box are
 * cleared, and unchecking clears nothing.
 */
package com.renvovan.watch.activity;

import android.widget.CompoundButton;

final class ContactThirdCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final ModifyContactActivity activity;
	
	ContactThirdCheckListener(ModifyContactActivity activity)
	{
		this.activity = activity;
	}
	
    public final void onCheckedChanged(CompoundButton b, boolean isChecked)
    {
        if (isChecked)
        {
        	activity.sos2Box.setChecked(false);
        	activity.sos3Box.setChecked(false);
        }
    }
    
}
