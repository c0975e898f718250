/*
 * Handles the two buttons of the add-watch input dialog. The left one only closes the dialog. The
 * right one reads the typed watch id and, if it is not blank, closes the dialog and opens step 2
 * with that id.
 */
package com.renvovan.watch.activity;

import android.view.View;
import android.widget.EditText;

import com.renvovan.watch.R;
import com.renvovan.watch.media.StringUtils;

/** 子Handler：对话框取消/确定点击处理 */
final class AddWatchClickListener implements View.OnClickListener {
    final AddWatchActivity activity;

    AddWatchClickListener(AddWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The left button only calls dismissInputDialog.
        if (view.getId() == R.id.dia_left) {
            activity.dismissInputDialog();
        } else if (view.getId() == R.id.dia_right) {
            EditText input = (EditText) activity.inputDialog.findViewById(R.id.dia_input);
            String watchId = input.getText().toString();
            // A blank id, as StringUtils.isBlank judges it, keeps the dialog open and shows the
            // device-id hint.
            if (StringUtils.isBlank(watchId)) {
                AddWatchActivity.showDevIdHint(activity);
            } else {
                // dismissInputDialog runs before step 2 opens with the entered id.
                activity.dismissInputDialog();
                activity.openStep2(watchId);
            }
        }
    }
}
