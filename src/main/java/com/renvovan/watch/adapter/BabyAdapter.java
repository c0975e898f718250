/*
 * Binds FamilyMember entries to child picker rows of an avatar and a nickname, sizing avatars from
 * the width and height given to setSize. getView picks the avatar source: a cached thumbnail, the
 * member's own bitmap, or a bundled drawable from decodeAvatar. It then scales the image and
 * stores the result back on the member so later binds skip the work. setSelectedIndex and
 * setBabies redraw the list at once.
 */
package com.renvovan.watch.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.watch.R;
import com.renvovan.watch.media.BitmapUtils;
import com.renvovan.watch.model.FamilyMember;

import java.util.ArrayList;

/**
 * Adapter for the child picker. The selected row shows an enlarged thumbnail, and other rows show
 * the avatar at exactly width x height. Thumbnails and scaled avatars made here are cached back on
 * the FamilyMember.
 */
public final class BabyAdapter extends BaseAdapter {
    
    private Context context;
    private ArrayList babies;
    /**
     * Row that gets the enlarged image; starts at the first row.
     */
    private int selectedIndex = 0;
    /**
     * Stay 0 until setSize is called, and getView uses them as they are.
     */
    private int width;
    private int height;
    
    public BabyAdapter(Context context) {
        this.context = context;
    }
    
    /**
     * Out-of-range positions, including any position when the list is null or empty, give null.
     */
    private FamilyMember getBaby(int position) {
        FamilyMember baby = null;
        if (position >= 0 && position <= (getCount() - 1)) {
            baby = (FamilyMember) babies.get(position);
        }
        return baby;
    }
    
    /**
     * Redraws rows without replacing the list, for changes made to members in place.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }
    
    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }
    
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
    
    public final void setBabies(ArrayList list) {
        this.babies = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return babies == null ? 0 : babies.size();
    }

    @Override
    public final Object getItem(int position) {
        return getBaby(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_baby, null);
            BabyHolder holder = new BabyHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }
        final FamilyMember baby = getBaby(position);
        BabyHolder holder = (BabyHolder) convertView.getTag();
        holder.nameView.setText(baby.getNickname());
        // Selected row: the image is 1.5 times the normal size, so width 80 and height 60 give 120
        // by 90, with fractions cut off by the int cast.
        if (selectedIndex == position) {
            // A stored thumbnail is reused as is, without checking its size against the current
            // width and height.
            if (baby.getThumbnail() != null) {
                holder.iconView.setImageBitmap(baby.getThumbnail());
            } else {
                Bitmap bitmap = baby.getAvatarBitmap();
                if (bitmap == null) {
                    bitmap = decodeAvatar(baby, width, height);
                } else {
                    // Only the member's own avatar is cut to a circle; the bundled image is used
                    // as decoded.
                    bitmap = BitmapUtils.toCircle(bitmap);
                }
                bitmap = BitmapUtils.scale(bitmap, (int)(width * 1.5f), (int)(height * 1.5f));
                baby.setThumbnail(bitmap);
                holder.iconView.setImageBitmap(bitmap);
            }
        } else {
            Bitmap bitmap = baby.getAvatarBitmap();
            if (bitmap == null) {
                // The bundled image is not kept as the avatar, so the member still counts as
                // having none.
                bitmap = decodeAvatar(baby, width, height);
            } else if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                // The scaled copy replaces the member's avatar, so the next bind at the same size
                // skips this step. For example, a 200 by 200 avatar at size 96 by 96 is stored as
                // 96 by 96.
                bitmap = BitmapUtils.scale(bitmap, width, height);
                baby.setAvatarBitmap(bitmap);
            }
            holder.iconView.setImageBitmap(bitmap);
        }
        return convertView;
    }
    
    /**
     * Decodes the add-child drawable for the entry whose id is Baby_Add and the default child
     * drawable otherwise, at the requested size.
     */
    private Bitmap decodeAvatar(final FamilyMember baby, int width, int height) {
        int resId;
        if (baby.getId() == "Baby_Add") {
            resId = R.drawable.ic_baby_add;
        } else {
            resId = R.drawable.ic_baby_default;
        }
        return BitmapUtils.decodeScaledResource(context.getResources(), resId, width, height);
    }

}
