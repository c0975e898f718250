/*
 * Writes one value to two places: the baby model's nickname and the aliasText view. It reaches the
 * activity through the owning AliasUpdateCallback.
 */
package com.renvovan.watch.activity;

final class BabyInfoFirstFieldUpdater implements Runnable {

    BabyInfoFirstFieldUpdater(final AliasUpdateCallback callback, final String value) {
        owner = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        owner.activity.baby.setNickname(value);
        owner.activity.aliasText.setText(value);
    }

    final AliasUpdateCallback owner;
    private final String value;
}
