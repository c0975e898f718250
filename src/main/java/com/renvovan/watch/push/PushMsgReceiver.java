/*
 * Handles push service events. A successful bind sends its channel id to bindAccountDevice. An
 * arrived notification whose custom JSON has type "voice" makes ChatActivity reload its messages,
 * but only when it is the top of ActivityStack. A clicked notification opens SplashActivity. The
 * tag, message and unbind callbacks do nothing.
 */
package com.renvovan.watch.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.renvovan.watch.activity.ChatActivity;
import com.renvovan.watch.activity.SplashActivity;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.base.ActivityStack;
import com.renvovan.watch.media.StringUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * The Class PushMsgReceiver.
 */
public class PushMsgReceiver extends PushMessageReceiver {

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId) {
        // Only a successful bind (errorCode 0) passes its channel id on for binding.
        if (errorCode == 0) {
            WatchRequests.bindAccountDevice(channelId);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDelTags(Context context, int errorCode, List successTags, List failTags, String requestId) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onListTags(Context context, int errorCode, List tags, String requestId) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onMessage(Context context, String message, String customContent) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContent) {
        // A blank customContent skips JSON parsing altogether.
        if (!StringUtils.isBlank(customContent)) {
            try {
                JSONObject jObject = new JSONObject(customContent);
                // getString throws if "type" is absent, and the catch below then ignores the
                // notification.
                if ("voice".equals(jObject.getString("type"))) {
                    Activity topActivity = ActivityStack.top();
                    // The top activity is null when no activity is on the stack, and a null class
                    // name then fails the equals check below.
                    String className = topActivity == null ? null : topActivity.getComponentName().getClassName();
                    // The class name is compared before the cast, so the cast runs only when the
                    // top activity really is ChatActivity.
                    if ("com.renvovan.watch.activity.ChatActivity".equals(className)) {
                        ((ChatActivity) topActivity).loadMessages();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContent) {
        try {
            Intent intent = new Intent(context, SplashActivity.class);
            // The receiver's context is not an activity, and starting an activity from such a
            // context needs FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSetTags(Context context, int errorCode, List successTags, List failTags, String requestId) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {

    }
}
