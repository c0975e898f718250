/*
 * Caches an alarm row's switch, time and repeat views for reuse.
 */
package com.renvovan.watch.adapter;

import android.widget.TextView;

import com.renvovan.watch.view.SwitchButton;

final class AlarmHolder {

    SwitchButton switchButton;
    public TextView timeView;
    public TextView repeatView;
    
}
