/*
 * Button handler for BabyInfoActivity's delete confirmation dialog; it holds only the activity,
 * where all state and requests live.
 */
package com.renvovan.watch.activity;

import android.view.View;

import com.renvovan.watch.R;

final class BabyInfoConfirmDialogListener implements View.OnClickListener {
    final BabyInfoActivity activity;

    BabyInfoConfirmDialogListener(BabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Closed on any button; only dia_right deletes the baby.
        activity.dismissDeleteDialog();
        if (view.getId() == R.id.dia_right) {
            activity.deleteBaby();
        }
    }
}
