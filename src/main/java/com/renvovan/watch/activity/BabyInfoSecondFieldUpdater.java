/*
 * Writes one value to two places: the baby model's phone number and the phoneText view. It reaches
 * the activity through the owning WatchPhoneUpdateCallback.
 */
package com.renvovan.watch.activity;

final class BabyInfoSecondFieldUpdater implements Runnable {

    BabyInfoSecondFieldUpdater(final WatchPhoneUpdateCallback callback, final String value) {
        owner = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        owner.activity.baby.setPhoneNumber(value);
        owner.activity.phoneText.setText(value);
    }

    final WatchPhoneUpdateCallback owner;
    private final String value;
}
