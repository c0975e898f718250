/*
 * Button handler for BabyInfoActivity's alias input dialog: the left button cancels, and the right
 * one submits the typed alias.
 */
package com.renvovan.watch.activity;

import android.view.View;
import android.widget.EditText;

import com.renvovan.watch.R;

final class AliasDialogListener implements View.OnClickListener {
    final BabyInfoActivity activity;

    AliasDialogListener(BabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clicks on other view ids do nothing and leave the dialog open.
        if (view.getId() == R.id.dia_left) {
            activity.dismissAliasDialog();
        } else if (view.getId() == R.id.dia_right) {
            // The entered text is read before the dialog closes, then sent.
            EditText input = (EditText) activity.aliasDialog.findViewById(R.id.dia_input);
            activity.dismissAliasDialog();
            // The text goes as typed, even when empty; nothing here trims or checks it.
            activity.updateAlias(input.getText().toString());
        }
    }
}
