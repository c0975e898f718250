package com.renvovan.watch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.renvovan.watch.R;

/**
 * The Class XListView.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** {@inheritDoc} */
    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /** {@inheritDoc} */
    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /** {@inheritDoc} */
    public XListView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Checks whether the scroll listener is a scroll callback; nothing is called on it.
     */
    private void notifyScrollListener() {
        if (scrollListener instanceof ScrollCallback) {
            AbsListView.OnScrollListener listener = scrollListener;
        }
    }

    /**
     * Initial the list view.
     *
     * @param context the context
     */
    private void initView(Context context) {
        // The decelerate interpolator slows the header and footer spring-back near its end.
        scroller = new Scroller(context, new DecelerateInterpolator());
        // super is needed because this class's setOnScrollListener only stores an outside
        // listener; the list reports to this view, which forwards.
        super.setOnScrollListener(this);
        headerView = new XListViewHeader(context);
        headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
        headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        // The header is added right away; the footer waits for the first setAdapter.
        addHeaderView(headerView);
        footerView = new XListViewFooter(context);
        ViewTreeObserver observer = headerView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new HeaderLayoutListener(this));
    }

    /**
     * Reset the header height.
     */
    private void resetHeaderHeight() {
        int height = headerView.getVisibleHeight();
        // There is nothing to animate when hidden, or while refreshing at or under full height.
        if (height == 0 || (refreshing && height <= headerHeight)) {
            return;
        }
        int targetHeight = 0;
        // While refreshing, an over-pulled header springs back to headerHeight; otherwise it
        // collapses to 0.
        if (refreshing && height > headerHeight) {
            targetHeight = headerHeight;
        }
        // scrollTarget 0 routes computeScroll's values to the header, 1 to the footer.
        scrollTarget = 0;
        // Animates by the difference over 400 ms. Height 150, headerHeight 100 and refreshing give
        // startScroll(0, 150, 0, -50).
        scroller.startScroll(0, height, 0, targetHeight - height, SCROLL_DURATION);
        invalidate();
    }

    /**
     * Start load more.
     */
    final void startLoadMore() {
        // A footer click while loading starts no second load.
        if (loading) {
            return;
        }
        loading = true;
        // The footer shows progress before the listener runs, so a listener that calls
        // stopLoadMore at once ends in the normal state.
        footerView.setState(XListViewFooter.STATE_LOADING);
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }

    /**
     * Stop refresh.
     */
    public final void stopRefresh() {
        // Acts only while refreshing; extra calls do nothing.
        if (refreshing) {
            refreshing = false;
            resetHeaderHeight();
        }
    }

    /**
     * Sets the pull refresh listener.
     *
     * @param listener the list view listener
     */
    public final void setRefreshListener(final OnLoadMoreListener listener) {
        refreshListener = listener;
    }

    /**
     * Sets the header time.
     *
     * @param time the header time
     */
    public final void setHeaderTime(String time) {
        headerTime.setText(time);
    }

    /**
     * Enable/disable pull refresh.
     *
     * @param enable the enable flag
     */
    public final void setPullRefreshEnabled(boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            // INVISIBLE keeps the content's space, and pulling still changes the header height.
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stop load more.
     */
    public final void stopLoadMore() {
        // Acts only while loading; extra calls do nothing.
        if (loading) {
            loading = false;
            footerView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * Enable/disable pull load more.
     *
     * @param enable the enable flag
     */
    public final void setPullLoadEnabled(boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            // When disabled, the footer content collapses to height 0 and clicks are dropped, but
            // the footer stays in the list.
            footerView.hide();
            footerView.setOnClickListener(null);
            setFooterDividersEnabled(false);
        } else {
            // Enabling resets loading, so a load still running is no longer tracked.
            loading = false;
            footerView.show();
            footerView.setState(XListViewFooter.STATE_NORMAL);
            setFooterDividersEnabled(true);
            // both "pull up" and "click" will be work
            footerView.setOnClickListener(new FooterClickListener(this));
        }
    }

    /** {@inheritDoc} */
    @Override
    public void computeScroll() {
        // Each frame applies the scroller's current y to header height or footer margin and asks
        // for another frame until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                headerView.setVisibleHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollListener();
        }
        super.computeScroll();
    }

    /** {@inheritDoc} */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for the footer checks in onTouchEvent, which compare the last visible position with
        // totalItemCount - 1.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // lastY is -1 between gestures; if ACTION_DOWN was missed, the first event seeds it so
        // deltaY starts at 0.
        if (lastY == -1) {
            lastY = event.getRawY();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Another finger comes or goes during the drag: the next move starts from where
                // the first finger then is.
                lastY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = event.getRawY() - lastY;
                lastY = event.getRawY();
                // At the top, a downward drag or an open header stretches the header by
                // deltaY/1.8: a 90 px drag adds 50 px.
                if (getFirstVisiblePosition() == 0 && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or pull down.
                    headerView.setVisibleHeight((int) (deltaY / OFFSET_RADIO) + headerView.getVisibleHeight());
                    if (pullRefreshEnabled && !refreshing) {
                        if (headerView.getVisibleHeight() > headerHeight) {
                            headerView.setState(XListViewHeader.STATE_READY);
                        } else {
                            headerView.setState(XListViewHeader.STATE_NORMAL);
                        }
                    }
                    // Keeps the list pinned at position 0 while the header grows.
                    setSelection(0); // scroll to top each time
                    notifyScrollListener();
                } else if (getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // last item, already pulled up or want to pull up.
                    float radio = -deltaY / OFFSET_RADIO;
                    // An upward drag (negative deltaY) grows the footer margin by -deltaY/1.8;
                    // setBottomMargin ignores a negative result.
                    int margin = (int) radio + footerView.getBottomMargin();
                    if (pullLoadEnabled && !loading) {
                        // More than 50 px of margin arms load more.
                        if (margin > PULL_LOAD_MORE_DELTA) {
                            footerView.setState(XListViewFooter.STATE_READY);
                        } else {
                            footerView.setState(XListViewFooter.STATE_NORMAL);
                        }
                    }
                    footerView.setBottomMargin(margin);
                }
                break;
            default:
                // Up and cancel count as a release.
                lastY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (pullRefreshEnabled && !refreshing && headerView.getVisibleHeight() > headerHeight) {
                        refreshing = true;
                        headerView.setState(XListViewHeader.STATE_REFRESHING);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // invoke load more.
                    if (pullLoadEnabled && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA && !loading) {
                        startLoadMore();
                    }
                    // scroll back
                    int bottomMargin = footerView.getBottomMargin();
                    if (bottomMargin > 0) {
                        scrollTarget = 1;
                        // The footer margin always animates back to 0 over 400 ms.
                        scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
                        invalidate();
                    }
                }
                break;
        }
        // The list still handles every event for normal scrolling and clicks.
        return super.onTouchEvent(event);
    }

    /** {@inheritDoc} */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only on the first setAdapter, so later adapter changes don't add it
        // again.
        if (!adapterSet) {
            adapterSet = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    /** {@inheritDoc} */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Only stores the listener for forwarding; the list's own scroll listener stays this view.
        scrollListener = listener;
    }

    /** The scroll back duration in milliseconds. */
    private static final int SCROLL_DURATION = 400;

    /** The drag resistance divisor. */
    private static final float OFFSET_RADIO = 1.8F;

    /** The footer pull distance that triggers load more. */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    /** The pull refresh enabled flag. */
    private boolean pullRefreshEnabled = true;

    /** The pull load enabled flag. */
    private boolean pullLoadEnabled;

    /** The refreshing flag. */
    private boolean refreshing = false;

    /** The loading flag. */
    private boolean loading;

    /** The header view. */
    private XListViewHeader headerView;

    /** The footer view. */
    private XListViewFooter footerView;

    /** The header content. */
    RelativeLayout headerContent;

    /** The adapter set flag. */
    private boolean adapterSet = false;

    /** The header height. */
    int headerHeight;

    /** The header time. */
    private TextView headerTime;

    /** The last Y. */
    private float lastY = -1;

    /** The scroller. */
    private Scroller scroller;

    /** The list view listener. */
    private OnLoadMoreListener refreshListener;

    /** The scroll listener. */
    private AbsListView.OnScrollListener scrollListener;

    /** The scroll target. */
    private int scrollTarget;

    /** The total count. */
    private int totalItemCount;
}
