/*
 * Caches a child row's avatar and name views for reuse.
 */
package com.renvovan.watch.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class BabyHolder {

    public ImageView iconView;
    public TextView nameView;
    
}
