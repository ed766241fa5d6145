/*
 * Robolectric tests of the ExoPlayer-based download service and of DownloadTracker, run against
 * the test backend server. The first test sends three add-action intents to one
 * DemoDownloadService and waits until G's DownloadManager is idle. It then checks the cached
 * files, the foreground and per-download notifications, and the tracker's tab-separated file. The
 * second test feeds actions to the manager directly while a tracker listens, starting from a file
 * that already holds an entry. Expected bytes are read from the server's data folder, so cached
 * files must match them exactly.
 */
package app.ir.alaks.iran;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowService;

import app.ir.alaks.iran.activity.DemoDownloadService;
import app.ir.alaks.iran.activity.DownloadTracker;

/** The download service: files from the backend into G's cache, notifications, the tracker. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * Two of these files are served by the backend and one is not; all three sit under G.BASE_URL.
     */
    private static final String VIDEO = G.BASE_URL + "/uploads/video/1.mp4";
    private static final String CATALOG = G.BASE_URL + "/uploads/catalog.pdf";
    private static final String MISSING = G.BASE_URL + "/uploads/video/missing.mp4";

    /**
     * The application under test, set in setUp after the server has started.
     */
    private G app;

    @Before
    public void setUp() {
        Backend.start();
        app = (G) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static DownloadAction action(String uri, String title) {
        // The title travels as the action's data in UTF-8 bytes and is shown as text in the
        // notifications and the tracker file.
        return new DownloadAction(Uri.parse(uri), title.getBytes(StandardCharsets.UTF_8));
    }

    private File downloadDirectory() {
        // getExternalFilesDir returns null when no external storage is available, and in that case
        // the internal files folder is used.
        File external = app.getExternalFilesDir(null);
        return external != null ? external : app.getFilesDir();
    }

    private static byte[] served(String path) throws Exception {
        // The path is relative to the working directory and points at the files the server sends.
        return Files.readAllBytes(new File("stubs/backend/data/uploads", path).toPath());
    }

    @Test
    public void downloadsServedFilesAndFailsTheMissingOne() throws Exception {
        Intent[] starts = {
                DownloadService.buildAddActionIntent(app, DemoDownloadService.class, action(VIDEO, "Factory video")),
                DownloadService.buildAddActionIntent(app, DemoDownloadService.class, action(CATALOG, "Catalogue")),
                DownloadService.buildAddActionIntent(app, DemoDownloadService.class, action(MISSING, "Lost file")),
        };
        // The service has to be declared so that the start intent resolves to it.
        assertNotNull(app.getPackageManager().resolveService(starts[0], 0));
        // Android creates the service once and hands it each start.
        ServiceController<DemoDownloadService> service =
                Robolectric.buildService(DemoDownloadService.class, starts[0]).create();
        // Start ids run from 1 to 3, so a stopSelf id equal to starts.length shows the service
        // stopped after the last start.
        for (int i = 0; i < starts.length; i++) {
            service.withIntent(starts[i]).startCommand(0, i + 1);
        }
        ShadowService shadowService = shadowOf(service.get());
        // Id 1 is the foreground progress notification; ids 2 to 4 below are the three results, in
        // start order.
        assertEquals(1, shadowService.getLastForegroundNotificationId());
        assertEquals("Downloading", shadowService.getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        DownloadManager manager = app.getDownloadManager();
        // Waiting also idles the main looper, so the manager's callbacks are delivered while the
        // downloads finish.
        Backend.waitFor(manager::isIdle);
        assertTrue(shadowService.isForegroundStopped() && shadowService.getStopSelfId() == starts.length);

        File cache = new File(downloadDirectory(), "downloads");
        // Each file is cached under its URL encoded by Uri.encode into one name, so slashes and
        // colons create no folders.
        assertArrayEquals(served("video/1.mp4"), Files.readAllBytes(new File(cache, Uri.encode(VIDEO)).toPath()));
        assertArrayEquals(served("catalog.pdf"), Files.readAllBytes(new File(cache, Uri.encode(CATALOG)).toPath()));
        // The failed download leaves no file in the cache.
        assertFalse(new File(cache, Uri.encode(MISSING)).exists());

        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertNotification("Download completed", "Factory video", notifications.getNotification(2));
        assertNotification("Download completed", "Catalogue", notifications.getNotification(3));
        assertNotification("Download failed", "Lost file", notifications.getNotification(4));

        File tracked = new File(downloadDirectory(), "tracked_actions");
        List<String> lines = Files.readAllLines(tracked.toPath(), StandardCharsets.UTF_8);
        // Only the two completed downloads are tracked, one "uri TAB title" line each.
        assertEquals(2, lines.size());
        assertTrue(lines.containsAll(Arrays.asList(VIDEO + "\tFactory video", CATALOG + "\tCatalogue")));
        // Still known after a restart.
        DownloadTracker restarted = new DownloadTracker(app, null, tracked);
        assertTrue(restarted.isDownloaded(Uri.parse(VIDEO)) && restarted.isDownloaded(Uri.parse(CATALOG)));
        assertFalse(restarted.isDownloaded(Uri.parse(MISSING)));
    }

    private static void assertNotification(String title, String text, Notification notification) {
        assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void trackerKeepsEarlierDownloadsAndRecordsOnlyCompletedOnes() throws Exception {
        File tracked = new File(app.getFilesDir(), "tracked_test");
        // One earlier entry is written first, to check that loading keeps it and that new entries
        // go after it.
        Files.write(tracked.toPath(), "https://old.example/a.mp4\tOld video\n".getBytes(StandardCharsets.UTF_8));
        DownloadTracker tracker = new DownloadTracker(app, null, tracked);
        DownloadManager manager = app.getDownloadManager();
        manager.addListener(tracker);
        manager.handleAction(action(MISSING, "Lost file"));
        // The newline inside this title is written as a space, which keeps one entry per line.
        manager.handleAction(action(CATALOG, "Catalogue\nsecond line"));
        Backend.waitFor(manager::isIdle);

        // The old entry comes first and the catalogue second; the failed download adds no line.
        assertEquals(Arrays.asList("https://old.example/a.mp4\tOld video", CATALOG + "\tCatalogue second line"),
                Files.readAllLines(tracked.toPath(), StandardCharsets.UTF_8));
        assertFalse(tracker.isDownloaded(Uri.parse(MISSING)));
        assertTrue(new DownloadTracker(app, null, tracked).isDownloaded(Uri.parse("https://old.example/a.mp4")));
    }
}
