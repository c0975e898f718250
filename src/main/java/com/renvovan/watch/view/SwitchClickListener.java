/*
 * Click listener that flips a SwitchButton's on flag and redraws its background.
 */
package com.renvovan.watch.view;

import android.view.View;

/**
 * Toggles the switch on click.
 */
final class SwitchClickListener implements View.OnClickListener {

    /**
     * The switch button.
     */
    final SwitchButton button;

    SwitchClickListener(SwitchButton switchButton) {
        button = switchButton;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View v) {
        // The flag changes first so updateBackground draws the new state. Two clicks restore the
        // original state.
        button.on = !button.on;
        button.updateBackground();
    }
}
