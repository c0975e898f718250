/*
 * Runs on the UI thread after an avatar arrives. The list adapter is always refreshed, and the
 * large image changes only when the member is the watch currently shown.
 */
package com.renvovan.watch.activity;

import android.graphics.Bitmap;

import com.renvovan.watch.model.FamilyMember;

final class AvatarUpdateRunnable implements Runnable
{
	final AvatarResultListener owner;
	private final FamilyMember watchInfo;
	private final Bitmap avatar;
	
	AvatarUpdateRunnable(AvatarResultListener owner, FamilyMember watchInfo, Bitmap avatar)
	{
		this.owner = owner;
		this.watchInfo = watchInfo;
		this.avatar = avatar;
	}
	
	public final void run()
    {
        owner.activity.babyAdapter.refresh();
        // Matching is by id through equals, not by object, so a different FamilyMember instance
        // with the same id still updates the image.
        if (watchInfo.getId().equals(owner.activity.currentWatch.getId()))
        {
        	owner.activity.babyImage.setImageBitmap(avatar);
        }
    }
    
}
