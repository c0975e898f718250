/*
 * Pull-to-refresh header. A container inflated from xlistview_header starts at height 0, and that
 * layout height is the amount of header showing, read by getVisibleHeight and written by
 * setVisibleHeight as XListView drags and springs it back. setState moves the header between
 * normal, ready and refreshing. It swaps the arrow for the progress bar, rotates the arrow and
 * changes the hint text. A repeat of the current state is ignored.
 */
package com.renvovan.watch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvovan.watch.R;

/**
 * The Class XListViewHeader.
 */
public class XListViewHeader extends LinearLayout {

    /** The normal state. */
    public static final int STATE_NORMAL = 0;

    /** The ready state. */
    public static final int STATE_READY = 1;

    /** The refreshing state. */
    public static final int STATE_REFRESHING = 2;

    /** {@inheritDoc} */
    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /** {@inheritDoc} */
    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflate the list header view.
     *
     * @param context the context
     */
    private void initView(Context context) {
        // Height 0 keeps the header collapsed until a pull grows it.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(container, lp);
        // Bottom gravity keeps the container aligned to the bottom edge of this layout.
        setGravity(Gravity.BOTTOM);
        // These lookups find views inside the container, which is already a child of this layout.
        arrow = (ImageView) findViewById(R.id.xlistview_header_arrow);
        hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
        // The arrow rotates about its own centre from 0 to -180 degrees over 180 ms. setFillAfter
        // keeps it turned once the animation ends.
        rotateUp = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(rotateDuration);
        rotateUp.setFillAfter(true);
        // rotateDown is the exact reverse, taking the arrow from -180 back to 0.
        rotateDown = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(rotateDuration);
        rotateDown.setFillAfter(true);
    }

    /**
     * Get the visible height.
     *
     * @return the visible height
     */
    public final int getVisibleHeight() {
        // This is the pixel height last set on the container, 0 at start.
        return container.getLayoutParams().height;
    }

    /**
     * Set the header view state.
     *
     * @param newState the new header state
     */
    public final void setState(int newState) {
        // Repeated calls during a drag would otherwise restart the arrow animation on every move
        // event.
        if (newState == state) return;
        // Refreshing shows only the spinner, and every other state shows only the arrow.
        if (newState == STATE_REFRESHING) {
            arrow.clearAnimation();
            arrow.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        switch (newState) {
            case STATE_NORMAL:
                // The arrow is turned back only if ready had turned it up. Coming from refreshing,
                // clearing the animation drops the kept rotation instead.
                if (state == STATE_READY) {
                    arrow.startAnimation(rotateDown);
                }
                if (state == STATE_REFRESHING) {
                    arrow.clearAnimation();
                }
                hintView.setText(R.string.pull_to_refresh);
                break;
            case STATE_READY:
                if (state != STATE_READY) {
                    // Any running rotation is cleared so rotateUp always starts from 0 degrees.
                    arrow.clearAnimation();
                    arrow.startAnimation(rotateUp);
                    hintView.setText(R.string.release_to_refresh);
                }
                break;
            case STATE_REFRESHING:
                hintView.setText(R.string.loading);
                break;
            default:
                break;
        }
        // The new state is stored only after the switch, because the cases compare against the
        // previous state.
        state = newState;
    }

    /**
     * Set the visible height.
     *
     * @param height the visible height
     */
    public final void setVisibleHeight(int height) {
        // XListView adds drag deltas that can go below zero on an upward drag, so a computed
        // height of -12 is clamped to 0 and the header stays collapsed.
        if (height < 0) height = 0;
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    /** The rotate up animation. */
    private Animation rotateUp;

    /** The rotate duration. */
    private final int rotateDuration = 180;

    /** The rotate down animation. */
    private Animation rotateDown;

    /** The container. */
    private LinearLayout container;

    /** The arrow image. */
    private ImageView arrow;

    /** The progress bar. */
    private ProgressBar progressBar;

    /** The state. */
    private int state = STATE_NORMAL;

    /** The header hint text view. */
    private TextView hintView;
}
