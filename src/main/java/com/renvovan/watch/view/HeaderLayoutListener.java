/*
 * One-shot layout listener that copies the header content's measured height into its XListView.
 */
package com.renvovan.watch.view;

import android.view.ViewTreeObserver;

/**
 * Takes the header height from its first layout, then stops listening.
 */
final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The list view.
     */
    final XListView listView;

    HeaderLayoutListener(XListView xListView) {
        listView = xListView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onGlobalLayout() {
        // This runs on a global layout, after the header has been measured. Reading getHeight
        // before the first layout would give 0.
        listView.headerHeight = listView.headerContent.getHeight();
        // Removing itself makes this run once only. Later size changes of the header do not update
        // headerHeight.
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
