// Stand-in for the Umeng push SDK's message handler (com.umeng.message.UmengMessageHandler). The app
// subclasses it; PushAgent hands it the messages a test delivers.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /**
     * Routes one arrived message: a "custom" message goes to dealWithCustomMessage, any other is
     * shown as the notification that getNotification builds.
     */
    public void handleMessage(Context context, UMessage msg) {
        if ("custom".equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
        } else {
            Notification notification = getNotification(context, msg);
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(msg.builder_id, notification);
        }
    }

    /** Called for a custom message; the default ignores it. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** Builds the default notification from the message's title and text. */
    public Notification getNotification(Context context, UMessage msg) {
        return new Notification.Builder(context)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true)
                .build();
    }
}
