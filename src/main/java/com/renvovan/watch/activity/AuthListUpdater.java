/*
 * Replaces the person adapter's contents with the fetched list, and AuthListCallback runs it on
 * the UI thread.
 */
package com.renvovan.watch.activity;

import java.util.ArrayList;

final class AuthListUpdater implements Runnable
{
    final AuthListCallback parent;
    private final ArrayList list;

    @Override
    public final void run()
    {
        parent.activity.personAdapter.setPersons(list);
    }

    AuthListUpdater(AuthListCallback parent, ArrayList list)
    {
        this.parent = parent;
        this.list = list;
    }
}
