/*
 * Caches a contact row's name, phone, family number and type views.
 */
package com.renvovan.watch.adapter;

import android.widget.TextView;

final class ContactHolder {

    public TextView nameView;
    public TextView phoneView;
    public TextView familyPhoneView;
    public TextView typeView;
    
}
