/*
 * Caches a notice row's icon, title, content and date views for reuse.
 */
package com.renvovan.watch.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MessageHolder {

    public ImageView iconView;
    public TextView contentView;
    public TextView dateView;
    public TextView titleView;
    
}
