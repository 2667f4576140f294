/*
 * Receives JPush broadcasts and routes them by action: custom messages become local notifications,
 * opened notifications bring the main screen forward, and arriving notifications are ignored. For
 * a message, the JSON extra is parsed into a PushMsg whose type code picks the activity a tap
 * should open. Types with no target and an absent extra still produce a notification, only without
 * a tap action. One Gson instance made in the constructor serves every message.
 */
package com.veldanix.youth.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.veldanix.youth.R;
import com.veldanix.youth.model.MessageType;
import com.veldanix.youth.model.entity.msg.PushMsg;
import com.veldanix.youth.ui.exercise.exercise.ExerciseActivity;
import com.veldanix.youth.ui.lesson.details.LessonDetailsActivity;
import com.veldanix.youth.ui.main.MainActivity;
import com.veldanix.youth.utils.NotificationUtil;

import cn.jpush.android.api.JPushInterface;

public class PushReceiver extends BroadcastReceiver {

    private Gson mGson;

    public PushReceiver() {
        mGson = new Gson();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        switch (intent.getAction()) {
            case JPushInterface.ACTION_MESSAGE_RECEIVED:
                handleMessage(context, bundle);
                break;
            case JPushInterface.ACTION_NOTIFICATION_RECEIVED:
                // Notifications JPush displays itself need no work on arrival.
                break;
            case JPushInterface.ACTION_NOTIFICATION_OPENED:
                handleNotification(context);
                break;
        }
    }

    /**
     * 点击通知栏
     */
    private void handleNotification(Context context) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        // NEW_TASK is required because a receiver's context is not an activity; CLEAR_TOP reuses a
        // running MainActivity and finishes the activities above it.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mainIntent);
    }

    /**
     * 将推送消息显示为通知
     */
    private void handleMessage(Context context, Bundle bundle) {
        // Without extras there is no title or message, so nothing is posted.
        if (bundle == null) return;
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // Gson returns null for a null or empty extra, which leads to the last branch.
        PushMsg msg = mGson.fromJson(extra, PushMsg.class);
        if (msg != null) {
            Intent intent = null;
            MessageType type = MessageType.getStatusValue(msg.getMessageTypeCode());
            // An unrecognised type code yields null and falls back to SystemNotify, which has no
            // case here, so intent stays null.
            switch (type == null ? MessageType.SystemNotify : type) {
                case ExerciesRemind:
                case TeacherRemind:
                    intent = ExerciseActivity.getIntentFromPushMsg(context, msg.getBusinessId());
                    break;
                case MomentRemind:
                    intent = LessonDetailsActivity.getIntenFromPushMsg(context, msg.getBusinessId());
                    break;
            }

            // FLAG_CANCEL_CURRENT replaces an earlier pending intent with the same business id so
            // the new extras apply; FLAG_IMMUTABLE keeps the receiving app from altering it.
            if (intent != null) {
                // One request code per business id, so an earlier notification keeps its own target.
                NotificationUtil.showNotification(context, NotificationUtil.CHANNEL_ID_STUDY,
                        R.mipmap.app_icon, R.mipmap.app_icon,
                        title,
                        message,
                        PendingIntent.getActivity(context, msg.getBusinessId(), intent,
                                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            } else {
                // Same notification without a tap action, for types that open no screen.
                NotificationUtil.showNotification(context, NotificationUtil.CHANNEL_ID_STUDY,
                        R.mipmap.app_icon, R.mipmap.app_icon, title, message, null);
            }
        } else {
            // Reached when the extra was absent, so only the title and message are shown.
            NotificationUtil.showNotification(context, NotificationUtil.CHANNEL_ID_STUDY,
                    R.mipmap.app_icon, R.mipmap.app_icon, title, message, null);
        }
    }
}
