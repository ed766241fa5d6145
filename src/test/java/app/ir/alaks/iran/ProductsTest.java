/*
 * Tests the products tab's list of categories, a category's screen with products loaded page by
 * page, and opening a product. Its static helpers are also used by ProductTest and SearchTest.
 * Lists fill from asynchronous responses, so rows waits for an adapter with enough items before
 * any row is read or clicked. The helper that opens a screen clicks a row and then builds the
 * activity it started with Screens.next. Paging state is read from G.categoryWebServiceHelper.
 */
package app.ir.alaks.iran;

import static app.ir.alaks.iran.Screens.next;
import static app.ir.alaks.iran.HomeTest.row;
import static app.ir.alaks.iran.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ir.alaks.iran.activity.ProductActivity;
import app.ir.alaks.iran.activity.SearchResultCategoryActivity;
import app.ir.alaks.iran.fragment.ProductsFragment;

/** Job 11: the products tab's categories, a category's products (paged) and a product. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    /**
     * Stops the backend after each test, so the next test starts it from fresh data.
     */
    @After
    public void tearDown() {
        Backend.stop();
    }

    /** Rows shown once the list has this many (its first page starts with two spacer rows). */
    static RecyclerView rows(RecyclerView list, int count) {
        // The adapter is checked for null because it is set only after the first response; the >=
        // test also passes once later pages have added rows.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        return list;
    }

    /** Scrolls the list down to its end, as a user's fling does. */
    static void scrollDown(RecyclerView list) {
        // A scroll of 100000 pixels reaches the end of any list shown here, and at the end the
        // list asks for its next page.
        list.scrollBy(0, 100000);
    }

    /** Main's products tab chosen: its list of categories. */
    static RecyclerView categories(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).select();
        // After tab 4 is selected, the fragment manager's fragments are searched for the
        // ProductsFragment, and its recycler view is returned.
        for (Fragment page : main.getSupportFragmentManager().getFragments())
            if (page instanceof ProductsFragment)
                return page.getView().findViewById(R.id.recyclerView);
        throw new AssertionError("no products tab");
    }

    /** Main's products tab, then its category at this row: that category's screen. */
    static SearchResultCategoryActivity category(MainActivity main, int position) {
        // Waits for position + 1 items so that the row at position exists before it is clicked;
        // next then builds the category screen that the click started.
        row(rows(categories(main), position + 1), position).performClick();
        return next(main, SearchResultCategoryActivity.class);
    }

    /** The product at this row of a category's or the search's screen, opened. */
    static ProductActivity product(Activity screen, int position) {
        // A category screen lists products in recyclerView; any other screen, such as the search
        // screen, is read from searchs.
        int list = screen instanceof SearchResultCategoryActivity ? R.id.recyclerView : R.id.searchs;
        row(rows(screen.findViewById(list), position + 1), position).performClick();
        ProductActivity product = next(screen, ProductActivity.class);
        // The main view becomes visible when the product has loaded, so callers get a screen that
        // is ready to check.
        Backend.waitFor(() -> product.findViewById(R.id.main).getVisibility() == View.VISIBLE);
        return product;
    }

    @Test
    public void categoriesTabPagesAndOpensACategoryPagedAndItsProducts() throws Exception {
        Backend.start();
        MainActivity main = HomeTest.main("2");
        // The first page of categories has 7 rows, including two spacer rows, and scrolling loads
        // more until there are 24.
        RecyclerView categories = rows(categories(main), 7);
        assertEquals("Aluminium profiles", text(row(categories, 2).findViewById(R.id.add)));
        assertEquals("New products", text(row(categories, 6).findViewById(R.id.add)));
        scrollDown(categories);
        rows(categories, 24);

        SearchResultCategoryActivity category = category(main, 2);
        assertEquals("Aluminium profiles", text(category.findViewById(R.id.tab)));
        // The first page of products has 22 rows, which is two spacer rows plus products starting
        // with 101; the second page adds 5, giving 27.
        RecyclerView products = rows(category.findViewById(R.id.recyclerView), 22);
        assertEquals("پروفیل پنجره 101", text(row(products, 2).findViewById(R.id.title)));
        scrollDown(products);
        rows(products, 27);

        ProductActivity product = product(category, 2);
        assertEquals("101", product.getIntent().getStringExtra("id"));
        assertEquals("پروفیل پنجره 101", text(product.findViewById(R.id.title)));
    }

    @Test
    public void pagingStopsAfterAShortPageAndAnEmptyCategoryShowsNoResult() throws Exception {
        Backend.start();
        SearchResultCategoryActivity category = category(HomeTest.main("2"), 2);
        RecyclerView products = rows(category.findViewById(R.id.recyclerView), 22);
        // end stays 0 after the full first page and becomes 1 after the short second page of 5;
        // after that, a further scroll does not show the dialogSecond loading view.
        assertEquals(0, G.categoryWebServiceHelper.end);
        scrollDown(products);
        rows(products, 27);
        assertEquals(1, G.categoryWebServiceHelper.end);
        scrollDown(products);
        assertEquals(View.GONE, category.findViewById(R.id.dialogSecond).getVisibility());
        assertEquals(3, G.categoryWebServiceHelper.currentPage);

        // Category row 6 has no products, so its screen shows result_text and an empty adapter.
        SearchResultCategoryActivity empty = category(HomeTest.main("2"), 6);
        Backend.waitFor(() -> empty.findViewById(R.id.result_text).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedPullEmptiesTheCategorysProducts() throws Exception {
        Backend.start();
        SearchResultCategoryActivity category = category(HomeTest.main("2"), 2);
        // Pulls only after the first page is in, so the test can tell the failed refresh emptied
        // the list.
        Screens.pullWhileTheServerIsDown(rows(category.findViewById(R.id.recyclerView), 22));
    }

    @Test
    public void aFailedPullEmptiesTheCategories() throws Exception {
        Backend.start();
        RecyclerView categories = rows(categories(HomeTest.main("2")), 7);
        // The result is unused, but the call throws if row 6 has no bound view holder, so the full
        // first page is laid out before the pull.
        row(categories, 6);
        Screens.pullWhileTheServerIsDown(categories);
    }
}
