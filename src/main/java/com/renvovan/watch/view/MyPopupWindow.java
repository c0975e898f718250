/*
 * A popup window that fills the screen in both directions. When built from a view it is focusable
 * and accepts outside touches. showAtView pins its top-left corner to a view's on-screen position
 * and keeps that view as the anchor until dismiss clears it.
 */
package com.renvovan.watch.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The Class MyPopupWindow.
 */
public class MyPopupWindow extends PopupWindow {

    /**
     * Instantiates a new my popup window.
     *
     * @param anchor the anchor
     */
    public MyPopupWindow(View anchor) {
        super(anchor, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
    }

    /**
     * {@inheritDoc}
     */
    public MyPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clear background.
     */
    public final void clearBackground() {
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Show at view.
     *
     * @param view the view
     */
    public final void showAtView(View view) {
        anchor = view;
        int[] location = new int[2];
        // location is filled with the view's screen x and y. With NO_GRAVITY they are absolute
        // coordinates, so a view at (40, 300) puts the popup corner at (40, 300).
        anchor.getLocationOnScreen(location);
        showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // The reference is dropped so a dismissed popup no longer holds the view.
        anchor = null;
    }

    /**
     * The anchor.
     */
    private View anchor;
}
