package com.renvovan.watch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.watch.R;

/**
 * The Class XListViewFooter.
 *
 */
public class XListViewFooter extends LinearLayout {

    /** The normal state. */
    public static final int STATE_NORMAL = 0;

    /** The ready state. */
    public static final int STATE_READY = 1;

    /** The loading state. */
    public static final int STATE_LOADING = 2;

    /** {@inheritDoc} */
    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /** {@inheritDoc} */
    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflate the list footer view.
     *
     * @param context the context
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Inflated with no parent, so its layout params are set by hand after adding.
        // contentView's params are cast to LinearLayout params, so its parent in the layout must
        // be a LinearLayout.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
        addView(layout);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = layout.findViewById(R.id.xlistview_footer_content);
        progressBar = layout.findViewById(R.id.xlistview_footer_progressbar);
        hintView = (TextView) layout.findViewById(R.id.xlistview_footer_hint_textview);
    }

    /**
     * Get the bottom margin.
     *
     * @return the bottom margin
     */
    public final int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * Set the bottom margin.
     *
     * @param bottomMargin the bottom margin
     */
    public final void setBottomMargin(int bottomMargin) {
        // A negative margin is ignored and the last value kept, so dragging past zero stops at the
        // previous margin rather than 0.
        if (bottomMargin < 0) {
            return;
        }
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = bottomMargin;
        contentView.setLayoutParams(lp);
    }

    /**
     * Set the footer state.
     *
     * @param state the footer state
     */
    public final void setState(int state) {
        // All views are hidden first, then the one for the state is shown; any value other than
        // READY or LOADING shows the load-more hint.
        hintView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.release_to_refresh);
        } else if (state == STATE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.load_more);
        }
    }

    /**
     * Show footer.
     */
    public final void show() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // show and hide change only contentView's height; the footer view stays in the list either
        // way.
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    /**
     * Hide footer.
     */
    public final void hide() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    /** The loading view. */
    private View contentView, progressBar;

    /** The footer hint text view. */
    private TextView hintView;

    /** The context. */
    private Context context;
}
