/*
 * Button handler for BabyInfoActivity's avatar source dialog; it routes the choice to the
 * activity's gallery or camera flow.
 */
package com.renvovan.watch.activity;

import android.view.View;

import com.renvovan.watch.R;

final class BabyInfoDialogListener implements View.OnClickListener {
    final BabyInfoActivity activity;

    BabyInfoDialogListener(BabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Both buttons close the icon dialog first: dia_left picks from the gallery, dia_right
        // takes a photo.
        activity.dismissIconDialog();
        // Any other view id only closes the dialog.
        if (view.getId() == R.id.dia_left) {
            activity.pickFromGallery();
        } else if (view.getId() == R.id.dia_right) {
            activity.capturePhoto();
        }
    }
}
