/*
 * Shows chat messages as rows of three kinds: a date line for local entries, and bubbles for the
 * user's own messages and for others. Avatars missing on a message are fetched with HttpUtil.
 * ChatImageCallback stores the result on the message and, for own messages, in selfAvatar, which
 * later own rows then take without a download.
 */
package com.renvovan.watch.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.watch.R;
import com.renvovan.watch.api.HttpUtil;
import com.renvovan.watch.media.StringUtils;
import com.renvovan.watch.model.ChatMessage;

import java.util.ArrayList;

public final class ChatAdapter extends BaseAdapter {

    private View.OnClickListener clickListener;
    
    private ArrayList messages;
    
    /**
     * Avatar size passed in; read by ChatImageCallback when scaling downloads.
     */
    int width;
    int height;
    
    /**
     * First own avatar downloaded; copied onto later own messages in getView.
     */
    Bitmap selfAvatar;
    
    public ChatAdapter(View.OnClickListener clickListener, int avatarWidth, int avatarHeight) {
        this.clickListener = clickListener;
        this.width = avatarWidth;
        this.height = avatarHeight;
    }
    
    private ChatMessage getMessage(int position) {
        ChatMessage message = null;
        int size = getCount();
        if (size > 0 && position >= 0 && position < size) {
            message = (ChatMessage) messages.get(position);
        }
        return message;
    }
    
    public final void refresh() {
        notifyDataSetChanged();
    }
    
    public final void setMessages(ArrayList list) {
        this.messages = list;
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
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage message = getMessage(position);
        // A new view is inflated on every call, so the recycled row passed in is dropped and each
        // kind of row gets its own layout; local entries show only their creation time.
        if (message.isLocal()) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_date, null);
            TextView dateView = (TextView) convertView;
            dateView.setText(message.getCreateTime());
        } else {
            if (message.isMine()) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_content_mine, null);
                if (selfAvatar != null) {
                    message.setPhoto(selfAvatar);
                }
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_content_other, null);
            }
            View layoutContent = convertView.findViewById(R.id.layout_content);
            // The content area carries its message so the shared click listener knows which one
            // was tapped.
            layoutContent.setTag(message);
            layoutContent.setOnClickListener(clickListener);
            ImageView view = (ImageView) convertView.findViewById(R.id.iv_icon);
            if (message.getPhoto() != null) {
                view.setImageBitmap(message.getPhoto());
            } else if (!StringUtils.isBlank(message.getSenderAvatar()) && !message.isAvatarLoading()) {
                // Setting the flag first stops repeat requests while a download for this message
                // is still running. The callback clears it when done, so a failed download is
                // tried again on the next bind.
                message.setAvatarLoading(true);
                HttpUtil.downloadBitmapAsync(message.getSenderAvatar(),
                        new ChatImageCallback(this, message, view));
            }
        }
        return convertView;
    }

}
