/*
 * Drawer listener that moves the content view with slide progress. The left drawer pushes the
 * content right and shrinks it to 80%, and the right drawer slides it left without scaling; a
 * drawer closing calls the matching hook, chosen by the drawer's tag. Each drawer view needs a
 * non-null "LEFT" or "RIGHT" tag, or getTag().equals throws.
 */
package com.renvovan.watch.base;

import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;

final class DrawerAnimationListener
    implements DrawerListener
{
    final BaseFragmentActivity activity;

    @Override
    public final void onDrawerClosed(View view)
    {
        if(view.getTag().equals("LEFT"))
            activity.onLeftDrawerClosed();
        else
        if(view.getTag().equals("RIGHT"))
            BaseFragmentActivity.onRightDrawerClosed();
    }

    @Override
    public final void onDrawerOpened(View view)
    {
    }

    @Override
    public final void onDrawerSlide(View view, float slideOffset)
    {
        // Worked example: at slideOffset 0.5, remaining is 0.5 and percent is 0.9; fully open, at
        // offset 1, percent is 0.8; closed, at offset 0, it is 1.
        float remaining = 1 - slideOffset;
        float percent = 0.8F + 0.2F * remaining;
        if(view.getTag().equals("LEFT"))
        {
            // Shift the content along with the left menu and shrink it around its left edge
            ViewHelper.setTranslationX(activity.drawerContent, (1 - remaining) * view.getMeasuredWidth());
            // On platforms where View lacks pivot and scale setters, nineoldandroids sets
            // NEEDS_PROXY and the AnimatorProxy wrapper applies these values instead.
            if(AnimatorProxy.NEEDS_PROXY)
            {
                // A pivot x of 0 keeps the content's left edge fixed, so shrinking does not pull
                // it away from the menu.
                AnimatorProxy.wrap(activity.drawerContent).setPivotX(0);
            } else
            {
                activity.drawerContent.setPivotX(0);
            }
            View contentView = activity.drawerContent;
            // Pivoting at half height makes the content shrink evenly from top and bottom.
            int pivotY = activity.drawerContent.getMeasuredHeight() / 2;
            if(AnimatorProxy.NEEDS_PROXY)
            {
                AnimatorProxy.wrap(contentView).setPivotY(pivotY);
            } else
            {
                contentView.setPivotY(pivotY);
            }
            activity.drawerContent.invalidate();
            contentView = activity.drawerContent;
            if(AnimatorProxy.NEEDS_PROXY)
            {
                AnimatorProxy.wrap(contentView).setScaleX(percent);
            } else
            {
                contentView.setScaleX(percent);
            }
            contentView = activity.drawerContent;
            if(AnimatorProxy.NEEDS_PROXY)
            {
                AnimatorProxy.wrap(contentView).setScaleY(percent);
            } else
            {
                contentView.setScaleY(percent);
            }
        } else
        if(view.getTag().equals("RIGHT"))
            ViewHelper.setTranslationX(activity.drawerContent, -view.getMeasuredWidth() * slideOffset);
    }

    @Override
    public final void onDrawerStateChanged(int newState)
    {
    }

    DrawerAnimationListener(BaseFragmentActivity activity)
    {
        this.activity = activity;
    }
}
