/*
 * Robolectric tests of the shopping basket. The first four tests drive the real screens from
 * MainActivity (product page, basket screen, history and order details) against the test backend
 * server; the last two call G's basket methods directly. Both kinds read results back through
 * lines(), which queries the data table of G.sdbBakset ordered by code, and through popup(), which
 * reads the latest open dialog. Helpers such as main, product, basket and row each idle the main
 * looper until the answer they depend on has been handled, so they must be called in screen order.
 */
package app.ir.alaks.iran;

import static app.ir.alaks.iran.Screens.next;
import static app.ir.alaks.iran.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;


import dmax.dialog.SpotsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ir.alaks.iran.activity.BasketActivity;
import app.ir.alaks.iran.activity.DetailsActivity;
import app.ir.alaks.iran.activity.HistoryActivity;
import app.ir.alaks.iran.activity.ProductActivity;
import app.ir.alaks.iran.activity.SearchResultCategoryActivity;
import app.ir.alaks.iran.fragment.ProductsFragment;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.Text;

/**
 * The basket and orders (jobs 15-18) as the logged-in user 1 runs them from MainActivity against
 * the backend stand-in, then the basket's rules through G's methods as the app calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class BasketTest {

    @Before
    public void setUp() {
        Backend.start();
        // Android installs the providers of the libraries' manifests; Robolectric does not.
        DataSaver.getInstance().putString("user_id", "1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void addToTheBasketWithACount() {
        ProductActivity product = product(main());
        // code[0] holds the picked option's code; before any box is ticked it already holds 1011,
        // and that is what add sends.
        assertEquals("1011", product.code[0]);
        option(product, 4); // colour 1015
        add(product, "3");
        // A successful add shows the order-registered popup, and with one line in the basket both
        // counters read 1.
        assertEquals(texts().getOrder_reg().trim(), popup());
        assertEquals("1", text(product, R.id.number));
        assertEquals("1", text(product, R.id.count));
        // Adding 2 with the option in row 1 ticked makes a second line, so number becomes 2.
        option(product, 1);
        add(product, "2");
        assertEquals("2", text(product, R.id.number));
        // A count of 0 removes the line for the ticked option, taking number back to 1.
        add(product, "0");
        assertEquals("1", text(product, R.id.number));
        // With code[0] empty the add is refused with the pick-a-code popup, and the basket keeps
        // its one line.
        product.code[0] = ""; // no option picked
        add(product, "4");
        assertEquals(texts().getSelectprocode().trim(), popup());
        assertEquals("1", text(product, R.id.number));
        // Only the 3 of colour 1015 remains, because the 0-count add removed the other line and
        // the empty code added nothing.
        assertEquals("101 1015 3", lines());
        product.code[0] = "1015";
        add(product, "9999999999"); // the box takes nine digits
        // The ten-digit entry is cut to nine digits and replaces the earlier 3 instead of adding
        // to it.
        assertEquals("101 1015 999999999", lines());
    }

    @Test
    public void changeTheBasket() {
        MainActivity main = main();
        ProductActivity product = product(main);
        // This builds three lines: 2 of the preselected 1011, 1 of colour 1015 (row 4) and 1 of
        // colour 1016 (row 5).
        add(product, "2");
        option(product, 4);
        add(product, "1");
        option(product, 5);
        add(product, "1");
        BasketActivity basket = basket(main);
        RecyclerView list = basket.findViewById(R.id.productsBasket);
        View line = row(list, 0).itemView;
        assertEquals("پروفیل پنجره 101", text(line, R.id.title));
        assertEquals(texts().getProduct_code().trim() + " : 1011", text(line, R.id.code));
        assertEquals("2", text(line, R.id.count));
        // The screen's count is the number of lines (3), not the sum of the quantities (2 + 1 + 1
        // = 4).
        assertEquals("3", text(basket, R.id.count));

        // The plus and minus buttons step only this row's count, by one each time.
        line.findViewById(R.id.add).performClick();
        assertEquals("3", text(line, R.id.count));
        line.findViewById(R.id.remove).performClick();
        assertEquals("2", text(line, R.id.count));
        assertEquals("", text(line, R.id.number));
        row(list, 1).itemView.findViewById(R.id.remove).performClick(); // 1015 at 1
        // Stepping the 1015 line down from 1 deletes it, which leaves 2 rows and a count of 2.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("2", text(basket, R.id.count));
        row(list, 1).itemView.findViewById(R.id.delete).performClick(); // 1016
        // The row's ok button opens a count popup whose own plus raises 2 to 3; closing the popup
        // writes 3 back to the row.
        row(list, 0).itemView.findViewById(R.id.ok).performClick();
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        popup.findViewById(R.id.add).performClick();
        assertEquals("3", text(popup, R.id.count));
        popup.findViewById(R.id.close).performClick();
        Backend.waitFor(() -> "3".equals(text(row(list, 0).itemView, R.id.count)));
        row(list, 0).itemView.findViewById(R.id.ok).performClick();
        popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) popup.findViewById(R.id.count)).setText("9999999999"); // kept to nine digits
        popup.findViewById(R.id.ok).performClick();
        // Confirming stores the nine-digit count for 1011, which is the only line left after 1016
        // was deleted.
        assertEquals("101 1011 999999999", lines());
        row(list, 0).itemView.findViewById(R.id.ok).performClick();
        popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) popup.findViewById(R.id.count)).setText("5");
        popup.findViewById(R.id.ok).performClick();
        // A later confirm again replaces the count instead of adding to it, so 5 is stored.
        assertEquals("101 1011 5", lines());
        Backend.waitFor(() -> "5".equals(text(row(list, 0).itemView, R.id.count)));
        // The stored picture column holds the full URL under G.BASE_URL.
        assertEquals(G.BASE_URL + "/uploads/p/6.png", column("picture"));
        back(main, basket);
        // Once back on MainActivity, its number shows the one remaining line.
        assertEquals("1", text(main, R.id.number));

        basket = basket(main);
        // The first row is waited for before clearing, so the clear acts on a loaded list.
        row(basket.findViewById(R.id.productsBasket), 0);
        // Clearing empties the adapter, the table and both counters, and shows the empty-result
        // text.
        basket.findViewById(R.id.clear).performClick();
        assertEquals(0, ((RecyclerView) basket.findViewById(R.id.productsBasket)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, basket.findViewById(R.id.result_text).getVisibility());
        assertEquals("0", text(basket, R.id.count));
        assertEquals("", lines());
        back(main, basket);
        assertEquals("0", text(main, R.id.number));
    }

    @Test
    public void submitTheBasket() {
        MainActivity main = main();
        ProductActivity product = product(main);
        // This makes two lines: 2 of 1011 and 1 of colour 1015.
        add(product, "2");
        option(product, 4);
        add(product, "1");
        BasketActivity basket = basket(main);
        row(basket.findViewById(R.id.productsBasket), 1);
        basket.findViewById(R.id.pay).performClick();
        // The ordered popup appears only after the server has answered the submit, so it is waited
        // for.
        Backend.waitFor(() -> texts().getBasket_ordered().trim().equals(popup()));
        Dialog ordered = ShadowDialog.getLatestDialog();
        // No progress dialog may still be showing once that answer has been handled.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof SpotsDialog && dialog.isShowing());
        }
        // Closing the ordered popup empties the table and G's count, and finishes the basket
        // screen.
        ordered.findViewById(R.id.close).performClick();
        assertEquals("", lines());
        assertEquals(0, G.getCount());
        assertTrue(basket.isFinishing());

        // The submitted order is read back under id 1004, the next after 1001-1003 in the history,
        // and its lines come back in basket order.
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("id", "1004")).setup().get();
        RecyclerView rows = details.findViewById(R.id.recyclerView);
        assertEquals("پروفیل پنجره 101 2", detail(rows, 0));
        assertEquals("پروفیل پنجره 101 1", detail(rows, 1));
    }

    @Test
    public void seeOrderHistoryAndAnOrdersLines() {
        MainActivity main = main();
        // Row 2 of the left drawer opens the order history.
        row(main.findViewById(R.id.drawer_setting_left), 2).itemView.performClick();
        HistoryActivity history = next(main, HistoryActivity.class);
        RecyclerView orders = history.findViewById(R.id.recyclerView);
        // The history holds three orders, from the highest number down: row 0 shows 1.003 and row
        // 2 shows 1.001, each after the ordered label.
        Backend.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 3);
        String ordered = texts().getOrder_ordered().trim();
        View first = row(orders, 0).itemView;
        assertEquals(ordered + " : 1.003", text(first, R.id.number));
        assertEquals("2019-05-06 09:05:00", text(first, R.id.date));
        // Each order's state text is taken from the language texts, so the comparison holds in
        // whichever language is loaded.
        assertEquals(texts().getOrder_send_factor().trim(), text(first, R.id.state));
        assertEquals(texts().getOrder_reject().trim(), text(row(orders, 1).itemView, R.id.state));
        View last = row(orders, 2).itemView;
        assertEquals(ordered + " : 1.001", text(last, R.id.number));
        assertEquals(texts().getOrder_send().trim(), text(last, R.id.state));

        last.findViewById(R.id.more).performClick();
        DetailsActivity details = next(history, DetailsActivity.class);
        // The header joins the ordered label and the plain id 1001, and runs of whitespace are
        // collapsed to one space before comparing.
        assertEquals(ordered + " 1001", text(details, R.id.tab).replaceAll("\\s+", " "));
        RecyclerView rows = details.findViewById(R.id.recyclerView);
        assertEquals("پروفیل پنجره 101 2", detail(rows, 0));
        // The test ends only once both lines of order 1001 are in the adapter.
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 2);
    }

    /** Steps as the basket rows do: by the line's code, so the product's other lines stay as they are. */
    @Test
    public void stepsALineByItsCodeAndRemovesItAtOne() {
        // Stepping up with true raises 1011 from 2 to 3 and leaves 1015 untouched.
        assertTrue(G.addToBasketWithCount(101, "n", "p", 2, "1011"));
        assertTrue(G.addToBasketWithCount(101, "n", "p", 1, "1015"));
        assertTrue(G.addToBasket(101, "n", "p", true, "1011"));
        assertEquals("101 1011 3, 101 1015 1", lines());
        assertTrue(G.addToBasket(101, "n", "p", false, "1011"));
        assertEquals("101 1011 2, 101 1015 1", lines());
        // Stepping a line down at 1 deletes it, and stepping down a code that is absent returns
        // false.
        assertTrue(G.addToBasket(101, "n", "p", false, "1015"));
        assertEquals("101 1011 2", lines());
        assertFalse(G.addToBasket(101, "n", "p", false, "1015"));
        // Stepping up a code not yet in the basket adds it with a count of 1.
        assertTrue(G.addToBasket(101, "n", "p", true, "1016"));
        assertEquals("101 1011 2, 101 1016 1", lines());
    }

    /** Sets as ProductActivity and the count popup do, then empties as the clear button does. */
    @Test
    public void setsACountAndEmpties() {
        assertTrue(G.addToBasketWithCount(101, "n", "p", 2, "1011"));
        // Lines are keyed by code: setting 7 for code 1011 under product 102 overwrites the count
        // but keeps the line's product 101.
        assertTrue(G.addToBasketWithCount(102, "m", "q", 7, "1011"));
        assertTrue(G.addToBasketWithCount(102, "m", "q", 1, "1021"));
        assertEquals("101 1011 7, 102 1021 1", lines());
        // The call is given 1021, the code of product 102's line; a second call finds nothing and
        // returns false.
        assertTrue(G.clearProductWithIdProduct(1021));
        assertFalse(G.clearProductWithIdProduct(1021));
        // clearBasket returns true when it removed lines and false on an already empty table.
        assertTrue(G.clearBasket());
        assertEquals("", lines());
        assertFalse(G.clearBasket());
    }

    // ---- moving through the app

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // main returns only after the left drawer's list has an adapter, because later helpers
        // click into that list.
        Backend.waitFor(() -> ((RecyclerView) main.findViewById(R.id.drawer_setting_left)).getAdapter() != null);
        return main;
    }

    /** Products tab, category 1, its first product (101: varieties 1011-1012, colours 1015-1016). */
    private static ProductActivity product(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(4);
        // Tab 4 holds the products fragment, which is looked up among the attached fragments to
        // reach its list.
        View products = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProductsFragment) {
                products = fragment.getView();
            }
        }
        row(products.findViewById(R.id.recyclerView), 2).itemView.performClick();
        SearchResultCategoryActivity category = next(main, SearchResultCategoryActivity.class);
        row(category.findViewById(R.id.recyclerView), 2).itemView.performClick();
        ProductActivity product = next(category, ProductActivity.class);
        // The page's main view becomes visible only after the product's details arrive; before
        // that, add would act on an empty page.
        Backend.waitFor(() -> product.findViewById(R.id.main).getVisibility() == View.VISIBLE);
        return product;
    }

    /** Ticks the option in the given row of the product's options table. */
    private static void option(ProductActivity product, int row) {
        // Ticking a row's checkbox sets that option's code into code[0].
        row(product.findViewById(R.id.rec1), row).itemView.findViewById(R.id.checkbox).performClick();
    }

    /**
     * The count is typed into the page's box, so the box's nine-digit limit applies, and then ok
     * is pressed as a user would.
     */
    private static void add(ProductActivity product, String count) {
        ((EditText) product.findViewById(R.id.count)).setText(count);
        product.findViewById(R.id.ok).performClick();
    }

    private static BasketActivity basket(Activity from) {
        from.findViewById(R.id.basket).performClick();
        return next(from, BasketActivity.class);
    }

    private static void back(Activity to, Activity from) {
        from.onBackPressed();
        // The lower screen is handed the cancel result it would get on return, so MainActivity
        // runs its result handling before its number is read.
        shadowOf(to).receiveResult(new Intent(to, from.getClass()), Activity.RESULT_CANCELED, null);
    }

    /**
     * First the helper waits until the adapter holds the position, then scrolls to it and waits
     * again until the row is laid out, because findViewHolderForAdapterPosition returns null for
     * rows not on screen.
     */
    private static RecyclerView.ViewHolder row(View list, int position) {
        RecyclerView rows = (RecyclerView) list;
        Backend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > position);
        rows.scrollToPosition(position);
        Backend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > position
                && rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position);
    }

    private static String detail(RecyclerView rows, int position) {
        View row = row(rows, position).itemView;
        // It joins one order line's title and count, for example the product title followed by 2.
        return text(row, R.id.title) + " " + text(row, R.id.number);
    }

    // ---- reading what the app shows and keeps

    private static Text texts() {
        // These are the texts of the language that is loaded, so assertions match what the screens
        // show.
        return G.language.getText();
    }

    /** The content of the popup that is open, or "". */
    private static String popup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that has been dismissed or has no content view reads as "", so waiting for a
        // text never matches a stale popup.
        return dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.content) == null ? ""
                : text(dialog.getWindow().getDecorView(), R.id.content);
    }

    /** The basket table's lines as "product code count", by code. */
    private static String lines() {
        StringBuilder out = new StringBuilder();
        // The query reads the app's basket table directly; ordering by code makes the result
        // stable, for example "101 1011 2, 101 1015 1".
        try (Cursor c = G.sdbBakset.rawQuery("select idproduct, code, count from data order by code", null)) {
            while (c.moveToNext()) {
                out.append(out.length() > 0 ? ", " : "").append(c.getInt(0)).append(' ')
                        .append(c.getString(1)).append(' ').append(c.getInt(2));
            }
        }
        return out.toString();
    }

    private static String column(String name) {
        // It returns the named column from the first row only; the name is joined into the SQL
        // text, and callers pass a literal column name.
        try (Cursor c = G.sdbBakset.rawQuery("select " + name + " from data", null)) {
            c.moveToNext();
            return c.getString(0);
        }
    }
}
