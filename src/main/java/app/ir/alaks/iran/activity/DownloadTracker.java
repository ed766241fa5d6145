package app.ir.alaks.iran.activity;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadManager.TaskState;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the list of completed downloads in the tracked actions file, one line per download:
 * the URI, a tab, and the title (the action's data as UTF-8, line breaks made spaces). The file
 * is read when the tracker is built, so downloads are still known after a restart.
 */
public class DownloadTracker implements DownloadManager.Listener {

    private static final String TAG = "DownloadTracker";

    private final File trackedActionsFile;
    /**
     * URI to title, in the order the downloads completed.
     */
    private final Map<String, String> downloads = new LinkedHashMap<>();

    /**
     * context and dataSourceFactory are what G hands over; only the file is needed to know
     * what is downloaded.
     */
    public DownloadTracker(Context context, DataSource.Factory dataSourceFactory, File trackedActionsFile) {
        this.trackedActionsFile = trackedActionsFile;
        loadDownloads();
    }

    public boolean isDownloaded(Uri uri) {
        return downloads.containsKey(uri.toString());
    }

    @Override
    public void onTaskStateChanged(DownloadManager downloadManager, TaskState taskState) {
        if (taskState.state == TaskState.STATE_COMPLETED) {
            String title = Util.fromUtf8Bytes(taskState.action.data).replace('\r', ' ').replace('\n', ' ');
            downloads.put(taskState.action.uri.toString(), title);
            saveDownloads();
        }
    }

    @Override
    public void onIdle(DownloadManager downloadManager) {
    }

    private void loadDownloads() {
        if (!trackedActionsFile.exists()) {
            return;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(trackedActionsFile), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                if (tab != -1) {
                    downloads.put(line.substring(0, tab), line.substring(tab + 1));
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to load tracked actions", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Rewrites the whole file.
     */
    private void saveDownloads() {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(trackedActionsFile), "UTF-8");
            for (Map.Entry<String, String> entry : downloads.entrySet()) {
                writer.write(entry.getKey() + "\t" + entry.getValue() + "\n");
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to store tracked actions", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.e(TAG, "Failed to store tracked actions", e);
                }
            }
        }
    }
}
