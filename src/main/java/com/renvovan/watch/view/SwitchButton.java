package com.renvovan.watch.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renvovan.watch.R;

/**
 * The Class SwitchButton.
 */
public class SwitchButton extends TextView {

    /**
     * Instantiates a new switch button view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new SwitchClickListener(this));
        Resources resources = context.getResources();
        offDrawable = resources.getDrawable(R.drawable.ic_close);
        // Both drawables load once. No background is applied until setOn runs, so the layout
        // background shows until then.
        onDrawable = resources.getDrawable(R.drawable.ic_open);
    }

    /**
     * Update background.
     */
    final void updateBackground() {
        // The whole background is swapped, replacing any background set in the layout.
        if (on) {
            setBackgroundDrawable(onDrawable);
        } else {
            setBackgroundDrawable(offDrawable);
        }
    }

    /**
     * Sets whether the switch is on.
     *
     * @param on the new on status.
     */
    public final void setOn(boolean on) {
        // Setting on directly leaves the image stale; go through setOn.
        this.on = on;
        updateBackground();
    }

    /**
     * On status.
     */
    boolean on;

    /**
     * The on drawable drawable
     */
    private Drawable onDrawable;

    /**
     * The off drawable.
     */
    private Drawable offDrawable;
}
