/*
 * Keeps the SOS checkboxes exclusive. When its box becomes checked, sos3Box and sos1Box are
 * cleared, and unchecking clears nothing.
 */
package com.renvovan.watch.activity;

import android.widget.CompoundButton;

final class ContactSecondCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final ModifyContactActivity activity;
	
	ContactSecondCheckListener(ModifyContactActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onCheckedChanged(CompoundButton b, boolean isChecked)
    {
        if (isChecked)
        {
        	activity.sos3Box.setChecked(false);
        	activity.sos1Box.setChecked(false);
        }
    }
    
}
