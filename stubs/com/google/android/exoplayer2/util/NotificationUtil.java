// Stand-in for ExoPlayer 2.8's NotificationUtil (com.google.android.exoplayer2.util), which is
// not served. Written from its callers, activity/DemoDownloadService (setNotification) and the
// stand-in DownloadService (createNotificationChannel).
package com.google.android.exoplayer2.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

public final class NotificationUtil {

    private NotificationUtil() {
    }

    /**
     * Makes a low-importance channel on API 26+; does nothing on older versions, which have no
     * channels.
     */
    public static void createNotificationChannel(Context context, String id, @StringRes int nameResourceId) {
        if (Util.SDK_INT >= 26) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(
                    id, context.getString(nameResourceId), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * Shows notification under id, or cancels the notification with that id when it is null.
     */
    public static void setNotification(Context context, int id, @Nullable Notification notification) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notification != null) {
            notificationManager.notify(id, notification);
        } else {
            notificationManager.cancel(id);
        }
    }
}
