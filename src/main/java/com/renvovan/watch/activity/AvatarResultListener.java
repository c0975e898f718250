/*
 * Receives a downloaded avatar for one member and crops it to a circle. It stores the result on
 * that member, then posts AvatarUpdateRunnable to refresh the views. A reply with any code other
 * than 9999 is dropped without a message.
 */
package com.renvovan.watch.activity;

import android.graphics.Bitmap;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.media.BitmapUtils;
import com.renvovan.watch.model.FamilyMember;

final class AvatarResultListener implements ResultCallback
{
	final MainActivity activity;
	private final FamilyMember watchInfo;
	
	AvatarResultListener(MainActivity activity, FamilyMember watchInfo)
	{
		this.activity = activity;
		this.watchInfo = watchInfo;
	}
	
    public void onResult(Result rs)
    {
        if (rs.resultCode == 9999)
        {
            // On this path rs.data is cast to Bitmap, so a 9999 reply must carry one or the cast
            // throws.
            Bitmap bitmap = BitmapUtils.toCircle((Bitmap)rs.data);
            watchInfo.setAvatarBitmap(bitmap);
            activity.runOnUiThread(new AvatarUpdateRunnable(this, watchInfo, bitmap));
        }
    }
    
}
