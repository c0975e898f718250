/*
 * Writes one value to two places: the baby model's short number and the familyPhoneText view. It
 * reaches the activity through the owning FamilyPhoneUpdateCallback.
 */
package com.renvovan.watch.activity;

final class BabyInfoThirdFieldUpdater implements Runnable {

    BabyInfoThirdFieldUpdater(final FamilyPhoneUpdateCallback callback, final String value) {
        owner = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        owner.activity.baby.setShortNumber(value);
        owner.activity.familyPhoneText.setText(value);
    }

    final FamilyPhoneUpdateCallback owner;
    private final String value;
}
