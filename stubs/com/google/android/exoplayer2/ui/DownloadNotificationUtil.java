// Stand-in for ExoPlayer 2.8's DownloadNotificationUtil (com.google.android.exoplayer2.ui), which
// is not served. Written from its caller, activity/DemoDownloadService: builds the download
// notifications with the support library's NotificationCompat. The titles are plain English
// text, as the stand-in brings no resources.
package com.google.android.exoplayer2.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.google.android.exoplayer2.offline.DownloadManager.TaskState;

public final class DownloadNotificationUtil {

    private DownloadNotificationUtil() {
    }

    /**
     * An ongoing notification with one bar for the started tasks: the mean of their known
     * percentages, or a moving bar while no length is known.
     */
    public static Notification buildProgressNotification(Context context, @DrawableRes int smallIcon,
            String channelId, @Nullable PendingIntent contentIntent, @Nullable String message,
            TaskState[] taskStates) {
        int startedCount = 0;
        int knownCount = 0;
        float totalPercentage = 0;
        for (TaskState taskState : taskStates) {
            if (taskState.state != TaskState.STATE_STARTED) {
                continue;
            }
            startedCount++;
            if (taskState.downloadPercentage != -1) {
                knownCount++;
                totalPercentage += taskState.downloadPercentage;
            }
        }
        int progress = knownCount > 0 ? (int) (totalPercentage / knownCount) : 0;
        return newBuilder(context, smallIcon, channelId, contentIntent, message, "Downloading")
                .setProgress(100, progress, startedCount > 0 && knownCount == 0)
                .setOngoing(true)
                .setShowWhen(false)
                .build();
    }

    public static Notification buildDownloadCompletedNotification(Context context,
            @DrawableRes int smallIcon, String channelId, @Nullable PendingIntent contentIntent,
            @Nullable String message) {
        return newBuilder(context, smallIcon, channelId, contentIntent, message, "Download completed")
                .build();
    }

    public static Notification buildDownloadFailedNotification(Context context,
            @DrawableRes int smallIcon, String channelId, @Nullable PendingIntent contentIntent,
            @Nullable String message) {
        return newBuilder(context, smallIcon, channelId, contentIntent, message, "Download failed")
                .build();
    }

    private static NotificationCompat.Builder newBuilder(Context context, int smallIcon,
            String channelId, PendingIntent contentIntent, String message, String title) {
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(contentIntent);
    }
}
