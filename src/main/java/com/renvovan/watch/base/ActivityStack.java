/*
 * Static registry of live activities; the base activities push themselves in onCreate and remove
 * themselves in onDestroy, and callers can read the newest one, finish every instance of a class,
 * or finish them all.
 */
package com.renvovan.watch.base;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

public final class ActivityStack {

    private static Stack activities;

    public static Activity top() {
        // Returns null when nothing is registered, instead of letting Stack.peek throw
        // EmptyStackException.
        return activities.isEmpty() ? null : (Activity) activities.peek();
    }

    public static void push(Activity activity) {
        activities.add(activity);
    }

    public static void finishInstances(Class cls) {
        // finish only asks each activity to close; the entries stay until each one's onDestroy
        // calls remove.
        Iterator iterator = activities.iterator();
        do {
            if (!iterator.hasNext())
                break;
            Activity activity = (Activity) iterator.next();
            if (activity.getClass().equals(cls))
                activity.finish();
        } while (true);
    }

    public static void finishAll() {
        Iterator iterator = activities.iterator();
        do {
            if (!iterator.hasNext())
                break;
            Activity activity = (Activity) iterator.next();
            activity.finish();
        } while (true);
        // The stack is emptied at once, so top returns null even before the finished activities
        // are destroyed.
        activities.clear();
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    static {
        activities = new Stack();
    }
}
