/*
 * Binds SosContact entries to rows showing name, phone number, a family short number and an SOS
 * type label. The family label is read from WatchApp's string resources when the adapter is
 * created, so the application must already exist.
 */
package com.renvovan.watch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvovan.watch.R;
import com.renvovan.watch.WatchApp;
import com.renvovan.watch.model.SosContact;

import java.util.ArrayList;

public final class ContactAdapter extends BaseAdapter {

    private ArrayList contacts;

    private String familyLabel = WatchApp.getInstance().getString(R.string.family_phone);

    /**
     * Returns null outside 0 to size minus one, including while the list is empty.
     */
    public final SosContact getContact(int position) {
        SosContact contact = null;
        int size = getCount();
        if (size > 0 && position >= 0 && position < size) {
            contact = (SosContact) contacts.get(position);
        }
        return contact;
    }

    public final void setContacts(ArrayList list) {
        this.contacts = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public final Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The holder is built only for new rows; recycled rows reuse it.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact,
                    null);
            ContactHolder holder = new ContactHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.familyPhoneView = (TextView) convertView.findViewById(R.id.tv_familyphone);
            convertView.setTag(holder);
        }
        SosContact contact = getContact(position);
        ContactHolder holder = (ContactHolder) convertView.getTag();
        holder.nameView.setText(contact.getName());
        holder.phoneView.setText(contact.getPhoneNumber());
        // For a label L and short number 123, the row shows L: 123.
        holder.familyPhoneView.setText(familyLabel + ": " + contact.getShortNumber());
        // The literal goes first in each equals, so a null type reaches the else branch instead of
        // throwing. SOS1, SOS2 and SOS3 map to the ma, da and sos strings.
        if ("SOS1".equals(contact.getSosType())) {
            holder.typeView.setText(R.string.ma);
        } else if ("SOS2".equals(contact.getSosType())) {
            holder.typeView.setText(R.string.da);
        } else if ("SOS3".equals(contact.getSosType())) {
            holder.typeView.setText(R.string.sos);
        } else {
            // Cleared so a recycled row does not keep the previous contact's type.
            holder.typeView.setText("");
        }
        return convertView;
    }

}
