/*
 * Builds and posts one notification through chained setters: set the title, content and tap
 * intent, then call showNotify with an id. From API 26 on, the matching channel is created on
 * every post. It gets high importance when a sound is named, and low importance with its sound
 * removed otherwise.
 */
package com.velsazo.hystation.ui.widget;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Posts a pushed message as a notification that opens the given intent when tapped. A message
 * that names a sound gets the channel with sound, any other the silent one.
 */
public class CustomNotification {
    private static final String CHANNEL_SOUND = "hystation_push";
    private static final String CHANNEL_SILENT = "hystation_push_silent";
    private final Context context;
    private final String sound;
    private String title = "";
    private String content = "";
    private PendingIntent pendingIntent;

    public CustomNotification(Context context, String sound) {
        // Keeps the application context, so a passed Activity is not held by this object.
        this.context = context.getApplicationContext();
        this.sound = sound;
    }

    public CustomNotification setContent(String content) {
        this.content = content;
        return this;
    }

    public CustomNotification setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomNotification setJumpIntent(Intent intent, int requestCode) {
        // FLAG_UPDATE_CURRENT makes a later intent with the same requestCode replace the extras of
        // an earlier one; FLAG_IMMUTABLE is added from API 23, where it exists.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        pendingIntent = PendingIntent.getActivity(context, requestCode, intent, flags);
        return this;
    }

    public void showNotify(int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // An empty sound string counts the same as null and selects the silent channel.
        boolean withSound = sound != null && sound.length() > 0;
        String channelId = withSound ? CHANNEL_SOUND : CHANNEL_SILENT;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(channelId, "消息通知",
                    withSound ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_LOW);
            if (!withSound) {
                channel.setSound(null, null);
            }
            // Creating a channel that already exists does not change its importance or sound, so
            // those stay as first created.
            manager.createNotificationChannel(channel);
        }
        int icon = context.getApplicationInfo().icon;
        // Falls back to a system chat icon when the app has no icon; without setJumpIntent the
        // content intent is null and the notification has no tap action.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (withSound) {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }
        // Posting again with the same id replaces the earlier notification.
        manager.notify(id, builder.build());
    }
}
