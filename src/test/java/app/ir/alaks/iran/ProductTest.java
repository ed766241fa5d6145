/*
 * Tests the product screen, reached from the main screen through the products tab, the first
 * category and a product row. It checks the shown details, the large image and technical map
 * popups, and the share intent. Options and colours share a single choice kept in code[0], and a
 * product without options shows its own code. A like disables its button, and a later visit of the
 * same product still shows it off. A load that fails offers a retry, which works once the backend
 * is back. Each test starts the backend itself, and tearDown stops it.
 */
package app.ir.alaks.iran;

import static app.ir.alaks.iran.Screens.next;
import static app.ir.alaks.iran.HomeTest.row;
import static app.ir.alaks.iran.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ir.alaks.iran.activity.ProductActivity;
import app.ir.alaks.iran.activity.SearchResultCategoryActivity;

/** Jobs 13 and 14: a product's page, its options and colours, and its like. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    /**
     * Stops the backend after each test, including one that a test has already stopped and
     * restarted.
     */
    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The first category's product at this row (row 2 is product 101), opened from Main. */
    private static ProductActivity open(int position) throws Exception {
        // Category rows and product rows both start after two spacer rows, so category row 2 is
        // the first category and product row 2 is its first product.
        return ProductsTest.product(ProductsTest.category(HomeTest.main("1"), 2), position);
    }

    @Test
    public void productPageShowsPictureNameCategoryLikesMapAndShare() throws Exception {
        Backend.start();
        // Row 3 is the second product, so the title ends in 102 and the like count is 24.
        ProductActivity product = open(3);
        assertEquals("پروفیل پنجره 102", text(product.findViewById(R.id.title)));
        assertEquals("گروه : پروفیل آلومینیوم", text(product.findViewById(R.id.category)));
        assertEquals("پسندها : 24", text(product.findViewById(R.id.likes)));

        product.findViewById(R.id.image).performClick();
        // Tapping the picture opens a popup that repeats the product's title; it is closed before
        // the map popup is opened.
        Dialog large = ShadowDialog.getLatestDialog();
        assertEquals("پروفیل پنجره 102", text(large.findViewById(R.id.title)));
        large.findViewById(R.id.close).performClick();
        product.findViewById(R.id.map).performClick();
        assertEquals("نقشه فنی", text(ShadowDialog.getLatestDialog().findViewById(R.id.title)));

        product.findViewById(R.id.share).performClick();
        // The share tap starts a chooser, and the actual SEND intent is carried inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(product).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // startsWith is used because the name and image address are only the beginning of the
        // shared text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("پروفیل پنجره 102\n" + G.BASE_URL + "/uploads/p/1.png"));
    }

    @Test
    public void optionsAndColoursAreOneChoice() throws Exception {
        Backend.start();
        // The category screen is kept so that a second product can be opened from it later in this
        // test.
        SearchResultCategoryActivity category = ProductsTest.category(HomeTest.main("1"), 2);
        ProductActivity product = ProductsTest.product(category, 2);
        RecyclerView options = product.findViewById(R.id.rec1);
        // rows: variety header, 1011, 1012, colour header, 1015, 1016; the first variety is chosen
        assertEquals(6, options.getAdapter().getItemCount());
        // code[0] holds the chosen option's code, and at first it is the first variety, 1011.
        assertEquals("1011", product.code[0]);
        assertEquals("1015", text(row(options, 4).findViewById(R.id.t1)));
        // Checking colour row 4 moves the single choice there: code[0] becomes 1015 and variety
        // row 1 is unchecked.
        row(options, 4).findViewById(R.id.checkbox).performClick();
        assertEquals("1015", product.code[0]);
        assertTrue(((CheckBox) row(options, 4).findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckBox) row(options, 1).findViewById(R.id.checkbox)).isChecked());
        assertEquals(View.GONE, product.findViewById(R.id.no).getVisibility());

        // a product without options has its own code, shown with its name
        ProductActivity plain = ProductsTest.product(category, 5);
        assertEquals("1040", plain.code[0]);
        assertEquals("1040", text(plain.findViewById(R.id.c1)));
        // The options list has no rows at all, not even headers, when the product has no options.
        assertEquals(0, ((RecyclerView) plain.findViewById(R.id.rec1)).getAdapter().getItemCount());
    }

    @Test
    public void likeCountsOnceAndStaysOffOnTheNextVisit() throws Exception {
        Backend.start();
        // Row 2 is product 101, which starts with 17 likes.
        ProductActivity product = open(2);
        Button likes = product.findViewById(R.id.likes);
        assertEquals("پسندها : 17", text(likes));
        likes.performClick();
        // The button turns disabled once the like is accepted, so the test waits for that before
        // reading the count of 18.
        Backend.waitFor(() -> !likes.isEnabled());
        assertEquals("پسندها : 18", text(likes));
        assertEquals("درخواست شما ثبت شد", text(ShadowDialog.getLatestDialog().findViewById(R.id.content)));

        // A new screen built from the same intent acts as a later visit; the like stays off and
        // the count stays 18, so the like is kept beyond the first screen.
        ProductActivity again = Robolectric.buildActivity(ProductActivity.class, product.getIntent()).setup().get();
        // The main view becomes visible once the product has loaded; before that, the likes button
        // does not show loaded values.
        Backend.waitFor(() -> again.findViewById(R.id.main).getVisibility() == View.VISIBLE);
        assertFalse(again.findViewById(R.id.likes).isEnabled());
        assertEquals("پسندها : 18", text(again.findViewById(R.id.likes)));
    }

    @Test
    public void failedLoadOffersARetryThatLoadsTheProduct() throws Exception {
        Backend.start();
        SearchResultCategoryActivity category = ProductsTest.category(HomeTest.main("1"), 2);
        // Waits for the first page of 22 rows before stopping the backend, so only the product
        // load fails and the category list does not.
        ProductsTest.rows(category.findViewById(R.id.recyclerView), 22);
        Backend.stop();
        row(category.findViewById(R.id.recyclerView), 2).performClick();
        ProductActivity product = next(category, ProductActivity.class);
        // With the backend down, the product screen opens a popup that has a retry button.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The backend is started again before the retry, so the retry's request succeeds.
        Backend.start();
        ShadowDialog.getLatestDialog().findViewById(R.id.retry).performClick();
        Backend.waitFor(() -> product.findViewById(R.id.main).getVisibility() == View.VISIBLE);
        assertEquals("پسندها : 17", text(product.findViewById(R.id.likes)));
        // No like was sent in this test, so the button is still enabled after the retry.
        assertTrue(product.findViewById(R.id.likes).isEnabled());
    }
}
