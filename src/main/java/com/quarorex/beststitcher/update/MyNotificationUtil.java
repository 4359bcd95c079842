/*
 * Builds and posts notifications under a single ID fixed per instance, so the start, progress,
 * done and error notices each replace the one before. builderNotification supplies the shared
 * base: icon, title, text, timestamp, ongoing and not auto-cancelling; each show method adjusts
 * that base. On Android O and later the channel is created lazily in afterO and reused. The done
 * notice opens the APK installer with a FileProvider URI on N and later, and a file URI before
 * that.
 */
package com.quarorex.beststitcher.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 通知栏工具
 */
public final class MyNotificationUtil {

    /**
     * The -1 default is always replaced by the constructor argument.
     */
    private int mNotifyID = -1;
    public String DEFAULT_CHANNEL_ID;
    public String DEFAULT_CHANNEL_NAME;

    private NotificationChannel channel;

    public MyNotificationUtil(int notifyID, String channelId, String channelName) {
        mNotifyID = notifyID;

        DEFAULT_CHANNEL_ID = channelId;
        DEFAULT_CHANNEL_NAME = channelName;
    }

    private NotificationCompat.Builder builderNotification(Context context, int icon, String title, String content) {

        // Below O the channel id stays empty; NotificationCompat ignores channels on those
        // versions.
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = getNotificationChannelId();
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setWhen(System.currentTimeMillis())
                .setContentText(content)
                .setAutoCancel(false)
                .setOngoing(true);
        return builder;
    }

    public void showNotification(Context context, int icon, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel has to exist before posting on O and later; showProgressNotification
            // skips this step, so it relies on an earlier showNotification or
            // showErrorNotification call on the same instance.
            afterO(manager);
        }
        NotificationCompat.Builder builder = builderNotification(context, icon, title, content)
                .setDefaults(NotificationCompat.DEFAULT_SOUND);
        manager.notify(mNotifyID, builder.build());
    }

    public void showProgressNotification(Context context, int icon, String title, String content, int max, int progress) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = builderNotification(context, icon, title, content)
                .setProgress(max, progress, max == -1);
        manager.notify(mNotifyID, builder.build());
    }

    public void showDoneNotification(Context context, int icon, String title, String content, String authority, File file) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ongoing progress notice is removed first, so the completion notice arrives as a
        // fresh one under the same ID.
        manager.cancel(mNotifyID);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = FileProvider.getUriForFile(context, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            contentUri = Uri.fromFile(file);
        }
        // The APK MIME type makes the package installer the handler for the tap.
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0, so the tap
        // always opens the newest file URI.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification = builderNotification(context, icon, title, content)
                .setContentIntent(pIntent)
                .build();
        // The flag is added to the built notification, so a tap dismisses it even though the base
        // builder set auto-cancel to false.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        manager.notify(mNotifyID, notification);
    }

    public void showErrorNotification(Context context, int icon, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            afterO(manager);
        }
        NotificationCompat.Builder builder = builderNotification(context, icon, title, content)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(NotificationCompat.DEFAULT_SOUND);
        manager.notify(mNotifyID, builder.build());
    }

    /**
     * Static and takes an explicit ID, so it can cancel a notification without an instance.
     */
    public static void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    public boolean notificationEnable(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        return notificationManagerCompat.areNotificationsEnabled();
    }

    private void afterO(NotificationManager manager) {
        // The channel object is built once per instance; registering it again with the same ID
        // does not create a second channel.
        if (this.channel == null) {
            // Low importance: on O and later the channel's settings win over the builder's
            // DEFAULT_SOUND, so these notices make no sound there.
            this.channel = new NotificationChannel(DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            this.channel.enableLights(true);
            this.channel.setShowBadge(true);
        }
        manager.createNotificationChannel(channel);
    }

    private String getNotificationChannelId() {
        return DEFAULT_CHANNEL_ID;
    }
}
