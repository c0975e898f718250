/*
 * Lists Notice entries as rows with an icon, a title, the notice text and its time. setMessages
 * swaps in a new list, while addMessages appends to the current one. getView picks the row's look
 * from messageType: BIND, LOWBAT and FENCE rows are white with red titles, SOS rows are red with
 * white text, and any other type falls back to a plain white row.
 */
package com.renvovan.watch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.watch.R;
import com.renvovan.watch.model.Notice;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Adapter for notices. Each type sets icon, title and the colours it shows, because rows are
 * recycled and would otherwise keep the previous row's look.
 */
public final class MessageAdapter extends BaseAdapter {
    
    /**
     * Raw list of Notice. After setMessages it is the caller's own list, so addMessages also
     * appends to that list.
     */
    private ArrayList messages;
    
    /**
     * Returns null outside 0 to size minus one, including while the list is empty.
     */
    public final Notice getMessage(int position) {
        Notice message = null;
        int size = getCount();
        if (size > 0 && position >= 0 && position < size) {
            message = (Notice) messages.get(position);
        }
        return message;
    }
    
    public final void setMessages(ArrayList list) {
        this.messages = list;
        notifyDataSetChanged();
    }
    
    /**
     * A null or empty list returns before notifying, so no redraw happens. Otherwise each notice
     * is appended in order and the rows redraw once.
     */
    public final void addMessages(ArrayList list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Starts a list when none was set, so adding works before any setMessages call.
        if (messages == null) {
            messages = new ArrayList();
        }
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            Notice notice = (Notice) iterator.next();
            messages.add(notice);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public final Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so callers go by position or getItem.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Holder views are looked up only for new rows; recycled rows reuse them.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg, null);
            MessageHolder holder = new MessageHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        }
        Notice message = getMessage(position);
        MessageHolder holder = (MessageHolder) convertView.getTag();
        // The literal goes first, so a null messageType reaches the else branch instead of
        // throwing.
        if ("BIND".equals(message.messageType)) {
            convertView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
            // The icon drawable is set as the view's background rather than its image.
            holder.iconView.setBackgroundResource(R.drawable.ic_msg_bind);
            holder.titleView.setText(parent.getResources().getString(R.string.type_bind));
            
            holder.titleView.setTextColor(parent.getContext().getResources().getColor(R.color.red));
            holder.contentView.setTextColor(parent.getContext().getResources().getColor(R.color.font_1));
            holder.dateView.setTextColor(parent.getContext().getResources().getColor(R.color.font_1));
        } else if ("LOWBAT".equals(message.messageType)) {
            convertView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
            holder.iconView.setBackgroundResource(R.drawable.ic_msg_battery);
            
            holder.titleView.setText(parent.getResources().getString(R.string.type_lowbat));
            holder.titleView.setTextColor(parent.getContext().getResources().getColor(R.color.red));
            holder.contentView.setTextColor(parent.getContext().getResources().getColor(R.color.font_1));
            holder.dateView.setTextColor(parent.getContext().getResources().getColor(R.color.font_1));
        } else if ("FENCE".equals(message.messageType)) {
            convertView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
            holder.iconView.setBackgroundResource(R.drawable.ic_msg_scope);
            
            holder.titleView.setText(parent.getResources().getString(R.string.type_unsafe_zone));
            holder.titleView.setTextColor(parent.getContext().getResources().getColor(R.color.red));
            holder.contentView.setTextColor(parent.getContext().getResources().getColor(R.color.font_1));
            holder.dateView.setTextColor(parent.getContext().getResources().getColor(R.color.font_1));
        } else if ("SOS".equals(message.messageType)) {
            // SOS inverts the scheme: red background with white title, content and date.
            convertView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.red));
            holder.iconView.setBackgroundResource(R.drawable.ic_msg_sos);
            
            holder.titleView.setText(parent.getResources().getString(R.string.type_sos));
            holder.titleView.setTextColor(parent.getContext().getResources().getColor(R.color.white));
            holder.contentView.setTextColor(parent.getContext().getResources().getColor(R.color.white));
            holder.dateView.setTextColor(parent.getContext().getResources().getColor(R.color.white));
        } else {
            // Any other type shows no title on white, whatever the recycled row showed before.
            convertView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
            holder.iconView.setBackgroundResource(R.drawable.ic_msg_battery);
            holder.titleView.setText("");
            holder.contentView.setTextColor(parent.getContext().getResources().getColor(R.color.font_1));
            holder.dateView.setTextColor(parent.getContext().getResources().getColor(R.color.font_1));
        }
        // Content and date are set after the branches, so every type shows them.
        holder.contentView.setText(message.content);
        holder.dateView.setText(message.createTime);
        return convertView;
    }
    
}
