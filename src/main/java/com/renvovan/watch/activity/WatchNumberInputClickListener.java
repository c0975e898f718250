/*
 * Handles the SMS alarm dialog. The right button reads the typed number and the three reminder
 * check boxes, then saves them. A blank number only toasts the phone hint and keeps the dialog
 * open. The left button only closes the dialog.
 */
package com.renvovan.watch.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renvovan.watch.R;
import com.renvovan.watch.media.StringUtils;

/** 子Handler：电话输入确认点击处理 */
final class WatchNumberInputClickListener implements View.OnClickListener {
    final WatchSettingActivity activity;

    WatchNumberInputClickListener(WatchSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.dia_right) {
            EditText numberInput = (EditText) activity.smsDialog.findViewById(R.id.dia_input_number);
            String number = numberInput.getText().toString();
            if (!StringUtils.isBlank(number)) {
                activity.dismissSmsDialog();
                // The check boxes are read from smsDialog after dismissSmsDialog, so the dialog's
                // views must still be reachable once it is dismissed.
                CheckBox lowBatteryCheck = (CheckBox) activity.smsDialog.findViewById(R.id.cb_remind_lowpower);
                CheckBox sosCheck = (CheckBox) activity.smsDialog.findViewById(R.id.cb_remind_sos);
                CheckBox takeoffCheck = (CheckBox) activity.smsDialog.findViewById(R.id.cb_remind_takeoff);
                // Each box becomes "1" when checked and "0" otherwise, e.g. only SOS ticked gives
                // "0", "1", "0".
                String lowBat = lowBatteryCheck.isChecked() ? "1" : "0";
                String sos = sosCheck.isChecked() ? "1" : "0";
                String takeoff = takeoffCheck.isChecked() ? "1" : "0";
                activity.saveAlarm(number, lowBat, sos, takeoff);
            } else {
                activity.showToastRes(R.string.hint_user_phone);
            }
        } else if (v.getId() == R.id.dia_left) {
            activity.dismissSmsDialog();
        }
    }
}
