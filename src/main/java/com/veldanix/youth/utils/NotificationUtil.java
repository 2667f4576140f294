/*
 * Posts notifications and creates the channels they use. Each posted notification takes its id
 * from a counter kept in SharedPreferences, so a new one appears beside earlier ones instead of
 * replacing them. On Android 8.0 and later, a channel must be created before notifications posted
 * to it are shown, so createNotificationChannel must run first.
 */
package com.veldanix.youth.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class NotificationUtil {
    /**
     * Default channel id and its user-visible name.
     */
    public static final String CHANNEL_ID = "com.veldanix.youth";
    public static final String CHANNEL_NAME = "示例学堂";

    /**
     * Separate channel for study messages.
     */
    public static final String CHANNEL_ID_STUDY = "study";
    public static final String CHANNEL_NAME_STUDY = "学习消息";

    /**
     * Preferences file holding the id counter; NOTIFICATION_ID is its key.
     */
    public static final String SP_NAME = "notify_id";
    private static final String NOTIFICATION_ID = "notification_id";

    /**
     * 显示通知
     */
    public static void showNotification(Context context, String channelId, int resId, int iconId, String title, String content, PendingIntent intent) {

        // resId supplies the large icon, and iconId the small status-bar icon.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setLargeIcon(bitmap)
                .setSmallIcon(iconId)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(intent)
                .build();

        NotificationManagerCompat manager = NotificationManagerCompat.from(context);

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        // The first call uses id 0 and stores 1, the next uses 1, and so on; commit writes the new
        // value synchronously.
        int id = sp.getInt(NOTIFICATION_ID, 0);
        if (manager != null) {
            manager.notify(id, notification);
        }

        //更新id
        sp.edit().putInt(NOTIFICATION_ID, id + 1).commit();
    }

    /**
     * 创建通知通道
     *
     * @param channelId   通道id
     * @param channelName 通道名称
     * @param importance  通道重要级  {@link NotificationManager#IMPORTANCE_DEFAULT}
     */
    public static void createNotificationChannel(Context context, String channelId, String channelName, int importance) {

        // NotificationChannel exists only from Android 8.0, so this needs API 26 or above.
        NotificationChannel channel = new NotificationChannel(channelId, channelName,
                importance);

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // getSystemService can return null, in which case no channel is created.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }
}
