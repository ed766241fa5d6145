/*
 * A Robolectric test of the right drawer's catalogue row, tapped twice. The first tap runs the
 * storage permission request through Dexter's activity and queues one system download of the PDF.
 * The second tap happens after the file exists and a PDF viewer has been registered, and it opens
 * the file through a chooser. tearDown stops the backend server.
 */
package app.ir.alaks.iran;

import static app.ir.alaks.iran.Screens.clickRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Job 24: the right drawer's catalogue row asks for storage, downloads the PDF, then opens it. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * The menu button opens the right drawer, and row 1 there is the catalogue row.
     */
    private static void tapCatalogue(MainActivity main) {
        main.findViewById(R.id.menu).performClick();
        clickRow(main.findViewById(R.id.drawer_setting_right), 1);
    }

    @Test
    public void theCatalogueIsDownloadedThenOpensInAPdfViewer() throws Exception {
        // public folders such as Download lie in external storage, as on a device
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        MainActivity main = MainScreen.open();
        tapCatalogue(main);
        // Dexter's screen asks for the permission and the user grants it
        DexterActivity ask = Robolectric.buildActivity(DexterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(ask).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission is granted both in the shadow application and in the result callback, so
        // Dexter reports it as granted.
        ask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("download start", ShadowToast.getTextOfLatestToast().trim());
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is queued, for the catalogue URL, with Download/catalog.pdf in
        // external storage as its destination.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals(G.BASE_URL + "/uploads/catalog.pdf", request.getUri().toString());
        File pdf = new File(Environment.getExternalStorageDirectory(), "Download/catalog.pdf");
        assertEquals(pdf, new File(request.getDestination().getPath()));

        // the system's download manager fetches the file, and a PDF viewer is installed
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, pdf.toPath());
        }
        // An activity is registered for ACTION_VIEW of application/pdf in the default category, so
        // the second tap finds a viewer to offer.
        ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.ViewerActivity");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        pdfs.addDataType("application/pdf");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(viewer, pdfs);

        tapCatalogue(main);
        Backend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file is shared through the app's content provider URI under external_files, not as a
        // file path, and is marked as a PDF.
        assertEquals("content://app.ir.alaks.iran.provider/external_files/Download/catalog.pdf", open.getData().toString());
        assertEquals("application/pdf", open.getType());
        // Because the file already existed, the second tap queued no new download.
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }
}
