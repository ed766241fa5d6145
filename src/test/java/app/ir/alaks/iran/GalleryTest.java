/*
 * Covers the gallery under Robolectric. It checks the groups grid on the main pager's second tab,
 * a group's picture list with its leading spacer cells, paging and reload, the full-screen
 * viewer's next and previous buttons, and how WebServiceHelper merges pages. The first test
 * reaches a group through MainScreen, while group opens a group's list directly. Several tests
 * stop and restart Backend partway through, so that a page request fails on purpose.
 */
package app.ir.alaks.iran;

import static app.ir.alaks.iran.Screens.clickRow;
import static app.ir.alaks.iran.Screens.next;
import static app.ir.alaks.iran.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ir.alaks.iran.activity.SearchResultGalleryActivity;
import app.ir.alaks.iran.activity.ShowerActivity;
import app.ir.alaks.iran.fragment.GalleryFragment;

/** Job 20: the gallery's groups, a group's pictures (paged) and the full-screen viewer. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** A group's pictures, opened as the gallery tab opens them. */
    private static SearchResultGalleryActivity group(String id) {
        // Backend is started before setup because the tests then wait for the pictures that the
        // activity asks for.
        Backend.start();
        // These are the same "search" and "id" extras the tab sends; setup runs the activity
        // through create, start and resume.
        Intent intent = new Intent().putExtra("search", "-").putExtra("id", id);
        return Robolectric.buildActivity(SearchResultGalleryActivity.class, intent).setup().get();
    }

    @Test
    public void aGroupShowsItsPicturesAndAPictureOpensFullScreen() {
        MainActivity main = MainScreen.open();
        // Position 1 of the main pager must hold the GalleryFragment.
        RecyclerView groups = MainScreen.tab(main, 1, GalleryFragment.class).findViewById(R.id.recyclerView);
        // two spacer cells head the grid
        clickRow(groups, 2);
        SearchResultGalleryActivity pictures = next(main, SearchResultGalleryActivity.class);
        assertEquals("نمایشگاه ساختمان", text(pictures, R.id.tab));
        // a row of three spacer cells, then the group's five pictures
        clickRow(pictures.findViewById(R.id.recyclerView), 4);
        // Adapter position 4 minus the three spacer cells gives picture index 1, which is the
        // second of five; this is why the viewer shows "2 of 5" and the path ends in 2.png.
        ShowerActivity shower = next(pictures, ShowerActivity.class);
        // The window flags are a bit field, so the fullscreen bit is masked out and tested on its
        // own.
        assertTrue((shower.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(G.BASE_URL + "/uploads/gallery/2.png", shower.getIntent().getStringExtra("path"));
        // Number and title are read through the window's decor view, which holds the whole screen.
        View screen = shower.getWindow().getDecorView();
        assertEquals("2 of 5", text(screen, R.id.number));
        assertEquals("بازدید کنندگان", text(screen, R.id.title));
        // Next moves from picture 2 to picture 3, and preview then goes back to picture 2.
        shower.findViewById(R.id.next).performClick();
        assertEquals("3 of 5", text(screen, R.id.number));
        assertEquals("نمونه پنجره", text(screen, R.id.title));
        shower.findViewById(R.id.preview).performClick();
        assertEquals("بازدید کنندگان", text(screen, R.id.title));
    }

    @Test
    public void scrollingAppendsTheNextPageAndReloadRetriesAFailedOne() {
        SearchResultGalleryActivity pictures = group("2");
        RecyclerView list = pictures.findViewById(R.id.recyclerView);
        // spacers and the first page of 20 of the group's 23 pictures, laid out
        Backend.waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        // 3 spacer cells plus a first page of 20 pictures gives 23.
        assertEquals(23, list.getAdapter().getItemCount());
        // Stopping the backend before the scroll makes the request for page two fail, which is
        // what shows the reload button.
        Backend.stop();
        list.scrollBy(0, 50);
        View reload = pictures.findViewById(R.id.reload);
        Backend.waitFor(() -> reload.getVisibility() == View.VISIBLE);
        Backend.start();
        reload.performClick();
        // After the restart, reload fetches page two, which holds the last 3 of the 23 pictures:
        // 23 + 3 = 26 items.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 26);
        list.scrollBy(0, 10000);
        // Scrolled to the end, the last visible position is 25, the 26th and final item.
        assertEquals(25, ((GridLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
    }

    @Test
    public void theViewerStopsAtTheFirstAndLastPicture() {
        SearchResultGalleryActivity pictures = group("1");
        // Position 3 is the first picture after the spacers, so preview has nowhere to go, and
        // five presses of next from picture 1 go no further than picture 5.
        clickRow(pictures.findViewById(R.id.recyclerView), 3);
        ShowerActivity shower = next(pictures, ShowerActivity.class);
        View screen = shower.getWindow().getDecorView();
        shower.findViewById(R.id.preview).performClick();
        assertEquals("1 of 5", text(screen, R.id.number));
        for (int i = 0; i < 5; i++)
            shower.findViewById(R.id.next).performClick();
        assertEquals("5 of 5", text(screen, R.id.number));
        assertEquals("جلسه فروش", text(screen, R.id.title));
    }

    @Test
    public void aPictureThatANextPageRepeatsIsListedOnce() throws Exception {
        WebServiceHelper helper = new WebServiceHelper(RuntimeEnvironment.getApplication());
        helper.parserAllGalleryResult(pictures(0, 20));
        // currentPage is set to 2 so the second call counts as a later page; its picture 19
        // repeats the last picture of the first page, and the count of 24 shows only picture 20
        // was added.
        helper.currentPage = 2;
        helper.parserAllGalleryResult(pictures(19, 21));
        // three spacer cells and pictures 0 to 20
        assertEquals(24, helper.dataGallery.images.size());
    }

    /**
     * Builds a page of pictures from "from" up to but not including "to", each named pN with its
     * server path; pictures(19, 21) gives p19 and p20.
     */
    private static String pictures(int from, int to) throws Exception {
        JSONArray page = new JSONArray();
        for (int i = from; i < to; i++)
            page.put(new JSONObject().put("name", "p" + i).put("picture", "/uploads/gallery/" + i + ".png"));
        return page.toString();
    }

    @Test
    public void aFailedPullEmptiesTheGroupsPictures() {
        SearchResultGalleryActivity pictures = group("2");
        RecyclerView list = pictures.findViewById(R.id.recyclerView);
        // The wait is for all 23 items, so the failing pull starts from a full list.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 23);
        Screens.pullWhileTheServerIsDown(list);
    }
}
