/*
 * Caches a person row's alias, phone and delete views for reuse.
 */
package com.renvovan.watch.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PersonHolder {

    public TextView aliasView;
    public TextView phoneView;
    public ImageView deleteView;
    
}
