/*
 * Reacts to a tap in the member list by making the tapped entry the current watch, both on
 * MainActivity and in the WatchApp singleton. It then opens the add screen with request code 1 or
 * the info screen with request code 2, so the activity can tell the two results apart.
 */
package com.renvovan.watch.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvovan.watch.WatchApp;
import com.renvovan.watch.model.FamilyMember;

final class BabyItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity activity;
	
	BabyItemClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes activity.watches directly, so that list must stay in the same order as
        // the items the adapter shows.
        activity.currentWatch = ((FamilyMember)activity.watches.get(position));
        WatchApp.getInstance().setBaby(activity.currentWatch);
        // The "Baby_Add" entry opens the add screen with no added baby. Other entries open their
        // info screen.
        if (activity.currentWatch.getId() == "Baby_Add")
        {
            WatchApp.getInstance().setAddedBaby(null);
            activity.startActivityForResult(new Intent(activity, AddWatchActivity.class), 1);
        }
        else
        {
            activity.startActivityForResult(new Intent(activity, BabyInfoActivity.class), 2);
        }
    }
}
