/*
 * Receives the ticks that PickerScrollTask posts every 10 ms after a release. Each tick moves the
 * PickerView offset 2 px toward zero and redraws. Once the offset is within 2 px, it snaps to 0,
 * cancels the task and reports the selected item once.
 */
package com.renvovan.watch.view;

import android.os.Handler;
import android.os.Message;

/**
 * The Class PickerHandler.
 */
final class PickerHandler extends Handler {

    /**
     * The picker view.
     */
    final PickerView picker;

    /**
     * Set the picker view.
     *
     * @param pickerView The picker view.
     */
    PickerHandler(PickerView pickerView) {
        super();
        picker = pickerView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void handleMessage(Message msg) {
        // Example: an offset of 7 steps to 5, then 3, then 1, and then snaps to 0.
        if (Math.abs(picker.offset) < 2f) {
            picker.offset = 0;
            //关闭定时器
            if (picker.scrollTask != null) {
                picker.scrollTask.cancel();
                picker.scrollTask = null;
                if (null != picker.listener) {
                    picker.listener.onSelect(picker.items.get(picker.selectedIndex));
                }
            }
        } else {
            //让offset越来越接近0
            picker.offset -= picker.offset / Math.abs(picker.offset) * 2f;
        }
        picker.invalidate();
    }
}
