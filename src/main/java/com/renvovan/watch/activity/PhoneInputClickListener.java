/*
 * Handles the voice-monitor phone dialog. The right button reads the typed number, toasts the
 * input-phone hint if it is blank, and otherwise closes the dialog and starts saving the number.
 * The left button only closes the dialog.
 */
package com.renvovan.watch.activity;

import android.view.View;
import android.widget.EditText;

import com.renvovan.watch.R;
import com.renvovan.watch.media.StringUtils;

/** 子Handler：确认点击处理 */
final class PhoneInputClickListener implements View.OnClickListener {
    final WatchSettingActivity activity;

    PhoneInputClickListener(WatchSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.dia_right) {
            EditText textInput = (EditText) activity.voiceDialog.findViewById(R.id.dia_input);
            String text = textInput.getText().toString();
            if (StringUtils.isBlank(text)) {
                activity.showToastRes(R.string.input_phone);
            } else {
                // The number is already copied into text, so closing the dialog first does not
                // lose it.
                activity.dismissVoiceDialog();
                activity.saveMonitorNumber(text);
            }
        } else if (view.getId() == R.id.dia_left) {
            activity.dismissVoiceDialog();
        }
    }
}
