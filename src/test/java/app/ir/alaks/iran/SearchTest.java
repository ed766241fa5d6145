/*
 * Tests the search screen, opened from the main screen's top bar. A keyword lists matching
 * products page by page, and a row opens a product screen that carries the product id and where it
 * was opened from. An empty keyword gives a popup and makes no list, while a keyword with no match
 * shows a picture in result_text. A later keyword replaces the rows already shown, also when it is
 * first typed offline and then reloaded. Each test starts the backend, and tearDown stops it.
 */
package app.ir.alaks.iran;

import static app.ir.alaks.iran.Screens.next;
import static app.ir.alaks.iran.HomeTest.row;
import static app.ir.alaks.iran.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import app.ir.alaks.iran.activity.ProductActivity;
import app.ir.alaks.iran.activity.SearchActivty;

/** Job 12: searching products by a keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Stops the backend after each test, so the next test starts it from fresh data.
     */
    @After
    public void tearDown() {
        Backend.stop();
    }

    /** Main's top bar search button: the search screen. */
    private static SearchActivty open() throws Exception {
        // Builds the main screen, clicks its search button and returns the SearchActivty that the
        // click started.
        MainActivity main = HomeTest.main("2");
        main.findViewById(R.id.search).performClick();
        return next(main, SearchActivty.class);
    }

    /**
     * Types the keyword into the content field and taps search, as a user does; it does not wait
     * for results.
     */
    private static void search(SearchActivty screen, String keyword) {
        ((EditText) screen.findViewById(R.id.content)).setText(keyword);
        screen.findViewById(R.id.search).performClick();
    }

    @Test
    public void keywordListsMatchingProductsPagedAndOpensOne() throws Exception {
        Backend.start();
        SearchActivty screen = open();
        search(screen, "profile");
        // The first page has 22 rows, two spacer rows and then products; a scroll adds the second
        // page, giving 28, whose row 26 is product 125.
        RecyclerView results = ProductsTest.rows(screen.findViewById(R.id.searchs), 22);
        assertEquals("Window profile 101", text(row(results, 2).findViewById(R.id.title)));
        ProductsTest.scrollDown(results);
        ProductsTest.rows(results, 28);
        assertEquals("Fly screen profile 125", text(row(results, 26).findViewById(R.id.title)));

        ProductActivity product = ProductsTest.product(screen, 3);
        // The product screen's intent says it came from search and carries id 102, the product of
        // row 3.
        assertEquals("search", product.getIntent().getStringExtra("activity"));
        assertEquals("102", product.getIntent().getStringExtra("id"));
    }

    @Test
    public void noMatchShowsTheNoResultPictureAndAnEmptyKeywordItsMessage() throws Exception {
        Backend.start();
        SearchActivty screen = open();
        // An empty keyword gives a popup, and no adapter is set, so no results list is made.
        search(screen, "");
        assertEquals("حداقل 1 کارکتر وارد کنید", text(ShadowDialog.getLatestDialog().findViewById(R.id.content)));
        assertNull(((RecyclerView) screen.findViewById(R.id.searchs)).getAdapter());

        search(screen, "marble");
        TextView none = screen.findViewById(R.id.result_text);
        Backend.waitFor(() -> none.getVisibility() == View.VISIBLE);
        // The no-result text holds one ImageSpan in its first character, so it shows a picture
        // rather than words.
        assertEquals(1, ((Spanned) none.getText()).getSpans(0, 1, ImageSpan.class).length);
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.searchs)).getAdapter().getItemCount());
    }

    /** A new keyword replaces the shown rows, also when it is searched offline and reloaded. */
    @Test
    public void aNewSearchReplacesTheShownRows() throws Exception {
        Backend.start();
        SearchActivty screen = open();
        search(screen, "profile");
        RecyclerView results = ProductsTest.rows(screen.findViewById(R.id.searchs), 22);
        // The second keyword's results replace the first's; after a scroll the total stays at 7
        // and does not grow beyond the earlier 22 rows.
        search(screen, "window");
        ProductsTest.scrollDown(results);
        Backend.waitFor(() -> results.getAdapter().getItemCount() == 7);

        ConnectivityManager manager = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // A null active network makes the screen see no connection, so the door search cannot run
        // until the network is back and reload is clicked.
        network.setActiveNetworkInfo(null);
        search(screen, "door");
        network.setActiveNetworkInfo(online);
        screen.findViewById(R.id.reload).performClick();
        // The reload must search for door, not the earlier keyword, and replace the rows: 7 rows
        // with Door profile 106 at row 2.
        Backend.waitFor(() -> results.getAdapter().getItemCount() == 7
                && "Door profile 106".equals(text(row(results, 2).findViewById(R.id.title))));
    }
}
