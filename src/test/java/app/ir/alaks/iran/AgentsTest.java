/*
 * Robolectric tests that drive the provinces list and each province's agents list against the test
 * backend server. setUp starts the server with a saved login and tearDown stops it, so each test
 * gets fresh data. Every screen is reached by clicking, and the activity started by the previous
 * screen is taken up through Screens.next. list waits until rows from the network answer have been
 * handled on the paused main looper.
 */
package app.ir.alaks.iran;

import static app.ir.alaks.iran.Screens.next;
import static app.ir.alaks.iran.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ir.alaks.iran.activity.AgentsActivity;
import app.ir.alaks.iran.activity.ProvincesActivity;

/** Job 22: the home tile lists provinces; a province lists its agents, each with a map link. */
@RunWith(RobolectricTestRunner.class)
public class AgentsTest {

    @Before
    public void setUp() {
        Backend.startLoggedIn();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static RecyclerView list(android.app.Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Both conditions are needed. The adapter can be attached before the answer arrives, and
        // findViewHolderForAdapterPosition returns null until rows have been laid out.
        Backend.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void homeTileOpensProvincesThenAgentsAndTheirMap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tile = main.findViewById(R.id.b3);
        // The tile is clicked only after count2 has text, so the home screen's answer has already
        // been handled when ProvincesActivity starts.
        Backend.waitFor(() -> ((TextView) main.findViewById(R.id.count2)).getText().length() > 0);
        tile.performClick();
        ProvincesActivity provinces = next(main, ProvincesActivity.class);
        RecyclerView rows = list(provinces);
        assertEquals("تهران", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.name));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        AgentsActivity agents = next(provinces, AgentsActivity.class);
        // The province row passes its id as a string extra, and the first row carries "1"; the
        // same province name becomes the agents screen's tab title.
        assertEquals("1", agents.getIntent().getStringExtra("id"));
        assertEquals("تهران", ((TextView) agents.findViewById(R.id.tab)).getText().toString());
        RecyclerView cards = list(agents);
        // This province has two agents, and the first card's fields are checked one by one.
        assertEquals(2, cards.getAdapter().getItemCount());
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("فروشگاه آلومینیوم مرکزی", text(card, R.id.title));
        assertEquals("021-66001122", text(card, R.id.tell));
        assertEquals("09120001122", text(card, R.id.mobile));
        assertEquals("تهران، خیابان انقلاب، پلاک ۱۲", text(card, R.id.address));

        card.findViewById(R.id.location).performClick();
        Intent map = shadowOf(agents).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map link is a geo URI with the latitude,longitude pair repeated in the q parameter,
        // followed by the agent's title in parentheses, so a map app shows a labelled pin at that
        // point.
        assertEquals("geo:35.7010,51.3910?q=35.7010,51.3910(فروشگاه آلومینیوم مرکزی)", map.getDataString());
        assertEquals("geo", map.getData().getScheme());
    }

    /** 31 provinces come in pages of 20 as the user scrolls; a province without agents says so. */
    @Test
    public void provincesPageOnScrollAndEmptyProvinceShowsNoResult() {
        ProvincesActivity provinces = Robolectric.buildActivity(ProvincesActivity.class).setup().get();
        RecyclerView rows = list(provinces);
        // Only the first page of 20 is loaded at first; scrolling far past the end asks for the
        // next page, which brings the total to 31 (20 + 11).
        assertEquals(20, rows.getAdapter().getItemCount());
        rows.scrollBy(0, 100000);
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 31);
        // Row 30 lies off screen, so it is scrolled into view and waited on until its holder
        // exists before it is read and clicked.
        rows.scrollToPosition(30);
        Backend.waitFor(() -> rows.findViewHolderForAdapterPosition(30) != null);
        View last = rows.findViewHolderForAdapterPosition(30).itemView;
        assertEquals("ایلام", text(last, R.id.name));
        last.performClick();

        AgentsActivity agents = next(provinces, AgentsActivity.class);
        View empty = agents.findViewById(R.id.result_text);
        // The empty-result text turns visible only once the agents answer is handled, so the wait
        // comes before the adapter's zero count is checked.
        Backend.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) agents.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** A pull that fails empties the list, which scrolls while the answer is awaited, and offers reload. */
    @Test
    public void aFailedPullEmptiesTheProvinces() {
        ProvincesActivity provinces = Robolectric.buildActivity(ProvincesActivity.class).setup().get();
        RecyclerView rows = list(provinces);
        // The list must already hold rows here, so that the failing pull has something to empty.
        Screens.pullWhileTheServerIsDown(rows);
    }
}
