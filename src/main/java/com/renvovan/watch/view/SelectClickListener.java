/*
 * Click listener that flips a SelectTextView's checked flag and redraws its icon.
 */
package com.renvovan.watch.view;

import android.view.View;

/**
 * Toggles the checked state on click.
 */
final class SelectClickListener implements View.OnClickListener {

    /**
     * The select text view.
     */
    final SelectTextView view;

    SelectClickListener(SelectTextView selectTextView) {
        view = selectTextView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View v) {
        // The flag is flipped before updateIcon, so the icon is drawn from the new state. Each
        // click alternates the state.
        view.checked = !view.checked;
        view.updateIcon();
    }
}
