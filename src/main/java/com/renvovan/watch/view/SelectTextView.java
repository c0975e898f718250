package com.renvovan.watch.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renvovan.watch.R;

/**
 * The Class SelectTextView.
 */
public class SelectTextView extends TextView {

    /**
     * {@inheritDoc}
     */
    public SelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new SelectClickListener(this));
        Resources resources = context.getResources();
        // setCompoundDrawables draws nothing without bounds, so the icon's minimum size is set
        // once here.
        icon = resources.getDrawable(R.drawable.ic_select);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
    }

    /**
     * Update icon.
     */
    final void updateIcon() {
        if (checked) {
            // Checked shows the icon below the text; unchecked removes every compound drawable.
            setCompoundDrawables(null, null, null, icon);
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Sets the checked.
     *
     * @param checked the new checked
     */
    public final void setChecked(boolean checked) {
        // The view starts unchecked with no icon until this is called.
        this.checked = checked;
        updateIcon();
    }

    /**
     * Checks if is checked.
     *
     * @return true, if is checked
     */
    public final boolean isChecked() {
        return checked;
    }

    /**
     * The checked.
     */
    boolean checked;

    /**
     * The select icon.
     */
    private Drawable icon;
}
