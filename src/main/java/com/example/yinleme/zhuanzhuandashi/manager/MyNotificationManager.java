/*
 * Builds and posts the app's notifications from one lazily made shared instance. The private
 * constructor fetches the system NotificationManager from the App context. On API 26 and later it
 * also registers the channel under CHANNEL_ID with default importance, so each builder from
 * getBuilder is bound to a channel that already exists. create posts through the same manager. The
 * channel is registered only in the constructor, so the first getInstance call must come before
 * any builder is posted.
 */
package com.example.yinleme.zhuanzhuandashi.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.example.yinleme.zhuanzhuandashi.App;
import com.example.yinleme.zhuanzhuandashi.R;

/**
 * 通知管理类: builders carry the app icon and, on Android 8 and later, the app's channel, which is
 * created on first use.
 */
public class MyNotificationManager {
    private static volatile MyNotificationManager mInstance;
    /**
     * Used both to register the channel and to bind every builder to it; the two uses must stay
     * equal or builders would point at a channel that was never registered.
     */
    private static final String CHANNEL_ID = "zhuanzhuandashi";
    private NotificationManager notificationManager;

    public static MyNotificationManager getInstance() {
        if (mInstance == null) {
            synchronized (MyNotificationManager.class) {
                if (mInstance == null) {
                    mInstance = new MyNotificationManager();
                }
            }
        }
        return mInstance;
    }

    private MyNotificationManager() {
        notificationManager = (NotificationManager) App.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8 (API 26); older versions ignore the channel id passed
        // to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    App.getApp().getString(R.string.title_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * setWhen stamps the time this builder is made, not the time the notification is posted.
     */
    public NotificationCompat.Builder getBuilder() {
        return new NotificationCompat.Builder(App.getApp(), CHANNEL_ID)
                .setSmallIcon(R.mipmap.logo5)
                .setWhen(System.currentTimeMillis());
    }

    /**
     * Shows a notification that opens pendingIntent and goes away when tapped. Id 1, beside the
     * download progress of MyDownManager (id 0).
     */
    public void create(String title, String content, PendingIntent pendingIntent) {
        Notification notification = getBuilder()
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        notificationManager.notify(1, notification);
    }
}
