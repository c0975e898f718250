package com.renvovan.watch.view;

/**
 * The pull listener of XListView.
 */
public interface OnLoadMoreListener {

    /**
     * Called when the header is pulled past its height and released.
     */
    void onRefresh();

    /**
     * Called when the footer is pulled up or clicked.
     */
    void onLoadMore();
}
