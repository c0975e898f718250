package com.renvovan.watch.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The Class TestDrawerLayout.
 */
public class TestDrawerLayout extends DrawerLayout {

    /**
     * Instantiates a new drawer layout.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public TestDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The drawer may intercept only touches strictly right of and below the anchor's screen
        // top-left; elsewhere children get the event. With no anchor set, the exception is caught
        // and nothing is intercepted.
        boolean retValue = false;
        try {
            float x = ev.getRawX();
            float y = ev.getRawY();
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            boolean region = x > location[0] && y > location[1];
            if (region) {
                retValue = super.onInterceptTouchEvent(ev);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retValue;
    }

    /**
     * Sets the anchor view.
     *
     * @param view the new anchor view
     */
    public final void setAnchorView(View view) {
        anchorView = view;
    }

    /**
     * The anchor view.
     */
    private View anchorView;
}
