package com.renvovan.watch.view;

import android.widget.AbsListView;

/**
 * A scroll listener of XListView that is told about its own scrolls.
 */
public interface ScrollCallback extends AbsListView.OnScrollListener {
}
