/*
 * Checks the pages that right-drawer rows open in WebActivity. open reaches WebActivity through
 * HomeTest.main and the drawer. request builds the WebResourceRequest that client callbacks
 * expect. load fetches the last loaded URL itself and reports the outcome to the activity's
 * WebViewClient. The tests check the page address and text, that a failed sub-resource raises no
 * popup, and that a failed main page offers a retry popup whose button reloads.
 */
package app.ir.alaks.iran;

import static app.ir.alaks.iran.Screens.next;
import static app.ir.alaks.iran.HomeTest.frames;
import static app.ir.alaks.iran.HomeTest.row;
import static app.ir.alaks.iran.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ir.alaks.iran.activity.WebActivity;

/** Job 25: a right drawer row opens its page of the backend in the user's language. */
@RunWith(RobolectricTestRunner.class)
public class InfoPageTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The right drawer's row of this position, chosen, opens WebActivity. */
    private static WebActivity open(int position) throws Exception {
        // Language "2" is chosen so the pages load from the English part of the site.
        MainActivity main = HomeTest.main("2");
        main.findViewById(R.id.menu).performClick();
        frames(main);
        row(main.findViewById(R.id.drawer_setting_right), position).performClick();
        return next(main, WebActivity.class);
    }

    /** A GET of the url, as the WebView's engine tells its client of it. */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        // Only getUrl and isForMainFrame vary between requests; a false mainFrame marks a
        // sub-resource such as a favicon.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * Robolectric's WebView loads nothing: the page it was given is fetched here, as its engine
     * would, and its client told how that went. Gives the page, or null when it failed.
     */
    private static String load(WebView web) {
        // Reading the last loaded URL on each call means that, after retry reloads the page, a
        // second load fetches it again.
        String url = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // try-with-resources closes the stream whether or not the read succeeds.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // onPageFinished is called only after the whole page has been read.
            client.onPageFinished(web, url);
            return page;
        } catch (IOException e) {
            // Any IOException, such as a refused connection while Backend is stopped, is reported
            // as a main-frame ERROR_CONNECT, followed by onPageFinished, so the client sees both
            // callbacks.
            client.onReceivedError(web, request(url, true), new WebResourceError() {
                public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
                public CharSequence getDescription() { return e.toString(); }
            });
            client.onPageFinished(web, url);
            return null;
        }
    }

    @Test
    public void drawerRowOpensItsPageInTheUsersLanguage() throws Exception {
        Backend.start();
        // Row 4 opens the terms page, which must be requested from the /en/ path that the user's
        // language selects.
        WebActivity page = open(4);
        assertEquals("Terms of use", text(page.findViewById(R.id.tab)));
        WebView web = page.findViewById(R.id.webview);
        assertEquals(G.BASE_URL + "/en/Terms-of-use/", shadowOf(web).getLastLoadedUrl());
        assertTrue(load(web).contains("Damaged goods are taken back within seven days."));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPartOfThePageThatFailsShowsNoPopup() throws Exception {
        Backend.start();
        WebActivity page = open(4);
        WebView web = page.findViewById(R.id.webview);
        // A 404 for the favicon is sent as a sub-resource error before the page loads; the page
        // must still load, with no popup.
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, request(G.BASE_URL + "/favicon.ico", false),
                new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        assertTrue(load(web).contains("Damaged goods are taken back within seven days."));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pageThatFailsToLoadOffersRetry() throws Exception {
        Backend.start();
        WebActivity page = open(2);
        // The backend is stopped after the activity opens but before load, so only the page fetch
        // fails.
        Backend.stop();
        WebView web = page.findViewById(R.id.webview);
        assertNull(load(web));
        // The popup may be shown after the error callback returns, so the test waits for it.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        Backend.start();
        // Retry must show the progress bar and load the page again.
        popup.findViewById(R.id.retry).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.progressBar).getVisibility());
        assertTrue(load(web).contains("Sample Profile Co. has made aluminium profiles"));
        // The same dialog is still the latest, so the successful reload opened no new popup.
        assertEquals(popup, ShadowDialog.getLatestDialog());
    }
}
