/*
 * Click listener that hands every click to its XListView's startLoadMore.
 */
package com.renvovan.watch.view;

import android.view.View;

/**
 * Starts loading more when the footer is clicked.
 */
final class FooterClickListener implements View.OnClickListener {

    /**
     * The list view.
     */
    final XListView listView;

    FooterClickListener(XListView xListView) {
        listView = xListView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View v) {
        // The clicked view v is ignored. Any view this listener is set on starts the same load.
        listView.startLoadMore();
    }
}
