// Stand-in for ExoPlayer 2.8's DownloadManager (com.google.android.exoplayer2.offline), which is
// not served. Written from its callers, G.initDownloadManager, activity/DemoDownloadService,
// activity/DownloadTracker and the stand-in DownloadService: downloads each action's URI over
// HTTP into a file of the cache, at most maxSimultaneousDownloads at once on worker threads,
// and tells its listeners of each task's state on the main looper.
package com.google.android.exoplayer2.offline;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DownloadManager {

    /**
     * Told on the main looper.
     */
    public interface Listener {

        void onTaskStateChanged(DownloadManager downloadManager, TaskState taskState);

        /**
         * All tasks have finished.
         */
        void onIdle(DownloadManager downloadManager);
    }

    /**
     * A task's state when it was asked for.
     */
    public static final class TaskState {

        public static final int STATE_QUEUED = 0;
        public static final int STATE_STARTED = 1;
        public static final int STATE_COMPLETED = 2;
        public static final int STATE_FAILED = 3;

        public final int taskId;
        public final DownloadAction action;
        public final int state;
        /**
         * 0 to 100, or -1 while the length is not known.
         */
        public final float downloadPercentage;
        public final long downloadedBytes;

        private TaskState(int taskId, DownloadAction action, int state, float downloadPercentage,
                long downloadedBytes) {
            this.taskId = taskId;
            this.action = action;
            this.state = state;
            this.downloadPercentage = downloadPercentage;
            this.downloadedBytes = downloadedBytes;
        }
    }

    private static final String TAG = "DownloadManager";

    private final DownloaderConstructorHelper constructorHelper;
    private final int maxSimultaneousDownloads;
    private final int minRetryCount;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Queued and started tasks, oldest first; touched on the main thread only.
     */
    private final List<Task> tasks = new ArrayList<>();
    private int nextTaskId;
    private int startedCount;

    /**
     * A failed fetch is tried again up to minRetryCount times. ExoPlayer keeps unfinished
     * actions in actionFile across restarts; the stand-in keeps its queue in memory only, so the
     * file is not used.
     */
    public DownloadManager(DownloaderConstructorHelper constructorHelper, int maxSimultaneousDownloads,
            int minRetryCount, File actionFile) {
        this.constructorHelper = constructorHelper;
        this.maxSimultaneousDownloads = maxSimultaneousDownloads;
        this.minRetryCount = minRetryCount;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Queues a download of the action's URI and starts it when a slot is free; call on the main
     * thread. Returns the task id.
     */
    public int handleAction(DownloadAction action) {
        Task task = new Task(nextTaskId++, action);
        tasks.add(task);
        notifyTaskStateChanged(task);
        maybeStartTasks();
        return task.id;
    }

    /**
     * States of the queued and started tasks.
     */
    public TaskState[] getAllTaskStates() {
        TaskState[] states = new TaskState[tasks.size()];
        for (int i = 0; i < states.length; i++) {
            states[i] = tasks.get(i).getTaskState();
        }
        return states;
    }

    public boolean isIdle() {
        return tasks.isEmpty();
    }

    private void maybeStartTasks() {
        for (int i = 0; i < tasks.size() && startedCount < maxSimultaneousDownloads; i++) {
            Task task = tasks.get(i);
            if (task.state == TaskState.STATE_QUEUED) {
                task.state = TaskState.STATE_STARTED;
                startedCount++;
                notifyTaskStateChanged(task);
                new Thread(task, TAG + "-" + task.id).start();
            }
        }
    }

    private void onTaskFinished(Task task, boolean completed) {
        task.state = completed ? TaskState.STATE_COMPLETED : TaskState.STATE_FAILED;
        tasks.remove(task);
        startedCount--;
        notifyTaskStateChanged(task);
        maybeStartTasks();
        if (tasks.isEmpty()) {
            for (Listener listener : listeners) {
                listener.onIdle(this);
            }
        }
    }

    private void notifyTaskStateChanged(Task task) {
        TaskState taskState = task.getTaskState();
        for (Listener listener : listeners) {
            listener.onTaskStateChanged(this, taskState);
        }
    }

    private final class Task implements Runnable {

        final int id;
        final DownloadAction action;
        int state = TaskState.STATE_QUEUED;
        // Written by the worker thread, read for progress on the main thread.
        volatile long downloadedBytes;
        volatile long length = -1;

        Task(int id, DownloadAction action) {
            this.id = id;
            this.action = action;
        }

        TaskState getTaskState() {
            float percentage = length > 0 ? downloadedBytes * 100f / length : -1;
            return new TaskState(id, action, state, percentage, downloadedBytes);
        }

        /**
         * Worker thread: fetches the file, trying again after a failure, then reports back on
         * the main looper.
         */
        @Override
        public void run() {
            boolean completed = false;
            for (int attempt = 0; attempt <= minRetryCount && !completed; attempt++) {
                try {
                    download();
                    completed = true;
                } catch (IOException e) {
                    Log.w(TAG, "Download failed: " + action.uri, e);
                }
            }
            final boolean result = completed;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onTaskFinished(Task.this, result);
                }
            });
        }

        /**
         * Writes to a .part file first, so the cache file appears only when it is whole.
         */
        private void download() throws IOException {
            File file = constructorHelper.getCache().getFile(action.uri);
            File partFile = new File(file.getPath() + ".part");
            file.getParentFile().mkdirs();
            HttpDataSource dataSource = constructorHelper.createHttpDataSource();
            OutputStream output = null;
            try {
                downloadedBytes = 0;
                length = dataSource.open(action.uri);
                output = new FileOutputStream(partFile);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
                    output.write(buffer, 0, read);
                    downloadedBytes += read;
                }
            } finally {
                dataSource.close();
                if (output != null) {
                    output.close();
                }
            }
            if (!partFile.renameTo(file)) {
                throw new IOException("Cannot move " + partFile + " to " + file);
            }
        }
    }
}
