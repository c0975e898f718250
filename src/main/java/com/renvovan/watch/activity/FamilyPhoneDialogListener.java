/*
 * Button handler for BabyInfoActivity's family phone input dialog: the left button cancels, and
 * the right one submits the typed number.
 */
package com.renvovan.watch.activity;

import android.view.View;
import android.widget.EditText;

import com.renvovan.watch.R;

final class FamilyPhoneDialogListener implements View.OnClickListener {
    final BabyInfoActivity activity;

    FamilyPhoneDialogListener(BabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clicks on other view ids do nothing and leave the dialog open.
        if (view.getId() == R.id.dia_left) {
            activity.dismissFamilyPhoneDialog();
        } else if (view.getId() == R.id.dia_right) {
            // The entered text is read before the dialog closes, then sent.
            EditText input = (EditText) activity.familyPhoneDialog.findViewById(R.id.dia_input);
            activity.dismissFamilyPhoneDialog();
            // The text is sent as typed, even when empty; nothing here checks it.
            activity.updateFamilyPhone(input.getText().toString());
        }
    }
}
