/*
 * Clears the activity's fence and hides the center marker and scope circle when they exist.
 * Because fence is now null, the next map tap in FenceMapClickListener builds a new fence.
 */
package com.renvovan.watch.activity;

final class FenceClearUpdater implements Runnable {

    FenceClearUpdater(final FenceClearCallback callback) {
        owner = callback;
    }

    @Override
    public final void run() {
        owner.activity.fence = null;

        if (owner.activity.centerMarker != null) {
            owner.activity.centerMarker.setVisible(false);
        }

        if (owner.activity.scopeCircle != null) {
            owner.activity.scopeCircle.setVisible(false);
        }
    }

    final FenceClearCallback owner;
}
