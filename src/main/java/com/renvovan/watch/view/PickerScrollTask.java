package com.renvovan.watch.view;

import android.os.Handler;

import java.util.TimerTask;

/**
 * The Class PickerScrollTask.
 */
final class PickerScrollTask extends TimerTask {

    /**
     * Set picker view and handler.
     *
     * @param pickerView The picker view.
     * @param handler    The handler.
     */
    public PickerScrollTask(PickerView pickerView, Handler handler) {
        super();
        picker = pickerView;
        this.handler = handler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        // This runs on the Timer thread, so it only posts a message; the view is changed on the
        // handler's thread.
        handler.sendMessage(handler.obtainMessage());
    }

    /**
     * The picker view.
     */
    final PickerView picker;

    /**
     * The handler.
     */
    Handler handler;
}
