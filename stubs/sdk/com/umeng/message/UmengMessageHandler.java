// Stand-in for the Umeng push SDK's message handler (com.umeng.message): shows a notification
// message, leaves a custom message to the app. Null arguments are tolerated.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    private static final String CHANNEL_ID = "umeng_push";
    private static int nextId = 1;

    /** The application context, given by PushAgent when the handler is set. */
    Context appContext;

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Context c = context != null ? context : appContext;
        Notification notification = getNotification(c, msg);
        if (notification != null && c != null) {
            NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(nextId++, notification);
        }
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** The notification for msg, or null when there is no message to show. */
    public Notification getNotification(Context context, UMessage msg) {
        Context c = context != null ? context : appContext;
        if (msg == null || c == null) {
            return null;
        }
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = c.getApplicationInfo().icon;
        return new NotificationCompat.Builder(c, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setAutoCancel(true)
                .build();
    }
}
