package com.renvovan.watch.activity;

final class BabyInfoFirstFieldUpdater implements Runnable {

    BabyInfoFirstFieldUpdater(final BabyInfoFirstFieldCallback callback, final String value) {
        owner = callback;
        this.value = value;
    }

    /**
     * Updates the model and the visible alias text together. It runs on the UI thread because it
     * touches a view.
     */
    @Override
    public final void run() {
        owner.activity.baby.setAlias(value);
        owner.activity.aliasText.setText(value);
    }

    final BabyInfoFirstFieldCallback owner;
    private final String value;
}
