/*
 * Runs ExoPlayer downloads as a foreground service, taking its DownloadManager from the
 * application object G. On API 21 and above it reschedules work through a PlatformScheduler job.
 * The foreground notification shows combined progress for all task states. Per-task completed or
 * failed notifications are posted under ids derived from each task id.
 */
package app.ir.alaks.iran.activity;

import android.app.Notification;
import android.support.annotation.Nullable;

import app.ir.alaks.iran.G;
import app.ir.alaks.iran.R;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadManager.TaskState;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationUtil;
import com.google.android.exoplayer2.util.NotificationUtil;
import com.google.android.exoplayer2.util.Util;

public class DemoDownloadService extends DownloadService {

    /**
     * Job id for the PlatformScheduler created in getScheduler.
     */
    private static final int JOB_ID = 1;
    private static final int FOREGROUND_NOTIFICATION_ID = 1;

    private static final String CHANNEL_ID = "download_channel";

    public DemoDownloadService() {
        super(
                FOREGROUND_NOTIFICATION_ID,
                DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
                CHANNEL_ID,
                R.string.exo_download_notification_channel_name);
    }

    @Override
    protected DownloadManager getDownloadManager() {
        // Assumes the running Application is a G; the manager is shared with the rest of the app
        // rather than created per service.
        return ((G) getApplication()).getDownloadManager();
    }

    @Override
    protected @Nullable
    PlatformScheduler getScheduler() {
        // PlatformScheduler relies on JobScheduler, available from API 21; below that no scheduler
        // is returned.
        return Util.SDK_INT >= 21 ? new PlatformScheduler(this, JOB_ID) : null;
    }

    @Override
    protected Notification getForegroundNotification(TaskState[] taskStates) {
        return DownloadNotificationUtil.buildProgressNotification(
                this,
                R.drawable.exo_controls_play,
                CHANNEL_ID,
                /* contentIntent= */ null,
                /* message= */ null,
                taskStates);
    }

    @Override
    protected void onTaskStateChanged(TaskState taskState) {
        // Removal actions post no notification at all.
        if (taskState.action.isRemoveAction) {
            return;
        }
        // States other than completed or failed leave this null, and passing null to
        // setNotification cancels any notification under that id.
        Notification notification = null;
        if (taskState.state == TaskState.STATE_COMPLETED) {
            notification =
                    DownloadNotificationUtil.buildDownloadCompletedNotification(
                            this,
                            R.drawable.exo_controls_play,
                            CHANNEL_ID,
                            /* contentIntent= */ null,
                            Util.fromUtf8Bytes(taskState.action.data));
        } else if (taskState.state == TaskState.STATE_FAILED) {
            notification =
                    DownloadNotificationUtil.buildDownloadFailedNotification(
                            this,
                            R.drawable.exo_controls_play,
                            CHANNEL_ID,
                            /* contentIntent= */ null,
                            Util.fromUtf8Bytes(taskState.action.data));
        }
        // The offset of 2 keeps task notifications away from the foreground id 1; for example,
        // task 0 posts under id 2.
        NotificationUtil.setNotification(this, taskState.taskId + 2, notification);
    }
}
