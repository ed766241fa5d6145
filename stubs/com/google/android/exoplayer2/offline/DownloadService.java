// Stand-in for ExoPlayer 2.8's DownloadService (com.google.android.exoplayer2.offline), which is
// not served. Written from its caller, activity/DemoDownloadService: a service that is started
// with ACTION_ADD naming a URI (and title bytes) to download, hands it to its DownloadManager,
// shows a foreground progress notification while tasks run, passes each task's state to
// onTaskStateChanged and stops itself when the manager is idle.
package com.google.android.exoplayer2.offline;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.google.android.exoplayer2.offline.DownloadManager.TaskState;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.util.NotificationUtil;

public abstract class DownloadService extends Service {

    /**
     * Starts a download of the URI in KEY_URI; KEY_DATA holds the action's data bytes.
     */
    public static final String ACTION_ADD = "com.google.android.exoplayer.downloadService.action.ADD";
    public static final String KEY_URI = "uri";
    public static final String KEY_DATA = "data";

    public static final long DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL = 1000;

    private final int foregroundNotificationId;
    private final long foregroundNotificationUpdateInterval;
    private final String channelId;
    private final int channelName;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DownloadManager downloadManager;
    private DownloadManagerListener downloadManagerListener;
    private int lastStartId;

    /**
     * While tasks run, the foreground notification is rebuilt every update interval.
     */
    private final Runnable foregroundNotificationUpdater = new Runnable() {
        @Override
        public void run() {
            startForeground(foregroundNotificationId,
                    getForegroundNotification(downloadManager.getAllTaskStates()));
            handler.postDelayed(this, foregroundNotificationUpdateInterval);
        }
    };

    /**
     * channelName names the notification channel channelId, which is made on API 26+.
     */
    protected DownloadService(int foregroundNotificationId, long foregroundNotificationUpdateInterval,
            String channelId, @StringRes int channelName) {
        this.foregroundNotificationId = foregroundNotificationId;
        this.foregroundNotificationUpdateInterval = foregroundNotificationUpdateInterval;
        this.channelId = channelId;
        this.channelName = channelName;
    }

    /**
     * An intent that starts clazz with a download of action.
     */
    public static Intent buildAddActionIntent(Context context, Class<? extends DownloadService> clazz,
            DownloadAction action) {
        return new Intent(context, clazz)
                .setAction(ACTION_ADD)
                .putExtra(KEY_URI, action.uri.toString())
                .putExtra(KEY_DATA, action.data);
    }

    /**
     * Starts clazz with a download of action; foreground starts it as a foreground service
     * (needed on API 26+ when the app is in the background).
     */
    public static void startWithAction(Context context, Class<? extends DownloadService> clazz,
            DownloadAction action, boolean foreground) {
        Intent intent = buildAddActionIntent(context, clazz, action);
        if (foreground) {
            ContextCompat.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationUtil.createNotificationChannel(this, channelId, channelName);
        downloadManager = getDownloadManager();
        downloadManagerListener = new DownloadManagerListener();
        downloadManager.addListener(downloadManagerListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        if (intent != null && ACTION_ADD.equals(intent.getAction())) {
            downloadManager.handleAction(new DownloadAction(
                    Uri.parse(intent.getStringExtra(KEY_URI)), intent.getByteArrayExtra(KEY_DATA)));
        }
        if (downloadManager.isIdle()) {
            stop();
        } else {
            handler.removeCallbacks(foregroundNotificationUpdater);
            foregroundNotificationUpdater.run();
        }
        // The queue is in memory only, so a restart by the system would have nothing to do.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(foregroundNotificationUpdater);
        downloadManager.removeListener(downloadManagerListener);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected abstract DownloadManager getDownloadManager();

    /**
     * ExoPlayer restarts the service through it when its requirements are met; the stand-in
     * never asks for a restart, so it does not call this.
     */
    protected abstract @Nullable PlatformScheduler getScheduler();

    /**
     * The notification shown while tasks run; taskStates are the queued and started tasks.
     */
    protected abstract Notification getForegroundNotification(TaskState[] taskStates);

    /**
     * Called on the main thread for each change of a task's state.
     */
    protected abstract void onTaskStateChanged(TaskState taskState);

    private void stop() {
        handler.removeCallbacks(foregroundNotificationUpdater);
        stopForeground(true);
        stopSelf(lastStartId);
    }

    private final class DownloadManagerListener implements DownloadManager.Listener {

        @Override
        public void onTaskStateChanged(DownloadManager downloadManager, TaskState taskState) {
            DownloadService.this.onTaskStateChanged(taskState);
        }

        @Override
        public void onIdle(DownloadManager downloadManager) {
            stop();
        }
    }
}
