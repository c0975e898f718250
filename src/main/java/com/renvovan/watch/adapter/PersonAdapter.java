/*
 * Lists BabyBinding entries as rows with the child's nickname, the account phone number and a
 * delete icon. Every delete icon shares the listener given to the constructor and carries its
 * row's binding as tag, so the listener can read which binding was tapped. removePerson drops a
 * binding from the list and redraws.
 */
package com.renvovan.watch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.watch.R;
import com.renvovan.watch.model.BabyBinding;

import java.util.ArrayList;

public final class PersonAdapter extends BaseAdapter {

    private View.OnClickListener deleteListener;
    
    private ArrayList persons;
    
    public PersonAdapter(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Returns null outside 0 to size minus one, including while the list is empty.
     */
    private BabyBinding getPerson(int position) {
        BabyBinding person = null;
        int size = getCount();
        if (size > 0 && position >= 0 && position < size) {
            person = (BabyBinding) persons.get(position);
        }
        return person;
    }
    
    /**
     * Removes the first entry equal to binding and does nothing while no list is set. The list is
     * the one given to setPersons, so the caller's list changes too.
     */
    public final void removePerson(final BabyBinding binding) {
        if (persons != null) {
            persons.remove(binding);
            notifyDataSetChanged();
        }
    }
    
    public final void setPersons(final ArrayList list) {
        this.persons = list;
        notifyDataSetChanged();
    }
    
    @Override
    public final int getCount() {
        return persons == null ? 0 : persons.size();
    }

    @Override
    public final Object getItem(int position) {
        return getPerson(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person, null);
            PersonHolder holder = new PersonHolder();
            holder.aliasView = (TextView) convertView.findViewById(R.id.tv_alais);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.tv_delete);
            // Attached once per inflated row. The tag set below is refreshed on every bind so
            // recycled rows point at the right binding.
            holder.deleteView.setOnClickListener(deleteListener);
            convertView.setTag(holder);
        }
        BabyBinding person = getPerson(position);
        PersonHolder holder = (PersonHolder) convertView.getTag();
        holder.aliasView.setText(person.getBabyNickname());
        holder.phoneView.setText(person.getAccountPhoneNumber());
        holder.deleteView.setTag(person);
        return convertView;
    }

}
