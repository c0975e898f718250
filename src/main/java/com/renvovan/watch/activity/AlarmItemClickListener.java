/*
 * Opens ModifyAlarmActivity for the tapped alarm row, passing the row index as the "position"
 * extra, and waits for its result.
 */
package com.renvovan.watch.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class AlarmItemClickListener implements AdapterView.OnItemClickListener
{
    final AlarmActivity activity;

    AlarmItemClickListener(AlarmActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent intent = new Intent(activity, ModifyAlarmActivity.class);
        intent.putExtra("position", position);
        // Request code 1 is the value the owning activity's onActivityResult will see for this
        // screen.
        activity.startActivityForResult(intent, 1);
    }
}
