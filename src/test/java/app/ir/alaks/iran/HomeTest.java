/*
 * Exercises the main screen of a logged-in user under Robolectric. main writes the user and
 * language to DataSaver, builds MainActivity and waits until the right drawer has an adapter,
 * which marks the home data as loaded. frames and row advance the main looper's clock and draw the
 * window, so drawers can animate and list rows get laid out. The tests cover the home tiles, tabs,
 * slider and drawers. They also cover the update popup that appears when the backend's home data
 * carries a higher version. Finally, they check which outside links start an activity.
 */
package app.ir.alaks.iran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import com.glide.slider.library.SliderLayout;

import app.ir.alaks.iran.activity.IsosActivity;
import app.ir.alaks.iran.activity.ProvincesActivity;
import app.ir.alaks.iran.util.DataSaver;

/** Jobs 10, 27 and 28: the home page of a logged-in user, its links out and the update popup. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void tearDown() {
        Backend.stop();
        // Clearing backend.data stops the copied data folder from one test leaking into later
        // tests.
        System.clearProperty("backend.data");
    }

    /** MainActivity of the stand-in's user 1 in this language, once getAllMain has filled it. */
    static MainActivity main(String lang) throws Exception {
        // With user_id set, the activity treats the user as logged in. As the assertions show,
        // lang "1" gives the Persian texts and lang "2" the English ones.
        DataSaver.getInstance().putString("user_id", "1");
        DataSaver.getInstance().putString("lang", lang);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView right = main.findViewById(R.id.drawer_setting_right);
        // The adapter is set only once the home data has arrived, so waiting for it is waiting for
        // the page to fill.
        Backend.waitFor(() -> right.getAdapter() != null);
        return main;
    }

    static String text(View view) {
        // The text is trimmed so that padding in the labels does not break exact comparisons.
        return ((TextView) view).getText().toString().trim();
    }

    /** Draws a second of frames as the screen would; a drawer moves only as it is drawn. */
    static void frames(Activity activity) {
        // A 1×1 bitmap is enough, because draw only needs a target for the drawers to step their
        // animation.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // 60 frames of 17 ms each move the clock about 1.02 s, which is enough for a drawer to
        // finish opening or closing.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** A list's row, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // The 100 ms idle lets the list lay out the row it scrolled to; without it,
        // findViewHolderForAdapterPosition could give null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homePageFillsAndItsTilesAndDrawersWork() throws Exception {
        Backend.start();
        MainActivity main = main("1");
        assertEquals("فروشگاه نمونه", text(main.findViewById(R.id.tab)));
        assertEquals("4", text(main.findViewById(R.id.count2)));
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("تماس با ما", text(tabs.getTabAt(0).getCustomView().findViewById(R.id.tab)));
        assertEquals("محصولات", text(tabs.getTabAt(4).getCustomView().findViewById(R.id.tab)));
        // Each tab's parent must have exactly one visible child, its custom view, and not a second
        // built-in icon or title beside it.
        for (int i = 0; i < 5; i++) { // each tab shows its one icon and title
            ViewGroup tab = (ViewGroup) tabs.getTabAt(i).getCustomView().getParent();
            int shown = 0;
            for (int c = 0; c < tab.getChildCount(); c++) {
                shown += tab.getChildAt(c).getVisibility() == View.VISIBLE ? 1 : 0;
            }
            assertEquals(1, shown);
        }
        assertEquals("نمایندگان", text(main.findViewById(R.id.b3)));
        SliderLayout slider = main.findViewById(R.id.slider);
        // Four seconds on the clock let the slider advance once, from slide 0 to slide 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, slider.getCurrentPosition());

        ViewPager pager = main.findViewById(R.id.pager);
        // Tiles b1, b2 and b4 switch the pager to pages 4, 1 and 0, while b3 leaves the screen and
        // opens ProvincesActivity.
        int[] tiles = {R.id.b1, R.id.b2, R.id.b4};
        int[] pages = {4, 1, 0};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(pages[i], pager.getCurrentItem());
        }
        main.findViewById(R.id.b3).performClick();
        assertEquals(ProvincesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        DrawerLayout drawers = main.findViewById(R.id.drawer_layout);
        RecyclerView right = main.findViewById(R.id.drawer_setting_right);
        // The menu button opens the right drawer, which only reaches its open state once frames
        // are drawn.
        main.findViewById(R.id.menu).performClick();
        frames(main);
        assertTrue(drawers.isDrawerOpen(Gravity.RIGHT));
        // The drawer has five rows, and row 4 is the terms page.
        assertEquals(5, right.getAdapter().getItemCount());
        assertEquals("قوانین و مقررات", text(row(right, 4).findViewById(R.id.title)));
        // Tapping row 0 closes the drawer and starts IsosActivity.
        row(right, 0).performClick();
        frames(main);
        assertFalse(drawers.isDrawerOpen(Gravity.RIGHT));
        assertEquals(IsosActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The user button opens the left drawer, and tapping its row 1 closes it again.
        main.findViewById(R.id.user).performClick();
        frames(main);
        assertTrue(drawers.isDrawerOpen(Gravity.LEFT));
        row(main.findViewById(R.id.drawer_setting_left), 1).performClick();
        frames(main);
        assertFalse(drawers.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void newerBackendVersionOpensTheUpdatePopupWhoseButtonOpensTheSite() throws Exception {
        // the stand-in's data as a backend that publishes app version 5 would have it
        Path data = Files.createTempDirectory(Paths.get("target"), "backend");
        // Every file in the backend's data folder is copied into a fresh folder under target, so
        // the shared data is never edited.
        for (File f : new File("stubs/backend/data").listFiles())
            if (f.isFile())
                Files.copy(f.toPath(), data.resolve(f.getName()));
        Path home = data.resolve("home.json");
        // Only the exact text "version": "4" is replaced; if home.json wrote it in another form,
        // nothing would change and no popup would appear.
        Files.write(home, new String(Files.readAllBytes(home), StandardCharsets.UTF_8)
                .replace("\"version\": \"4\"", "\"version\": \"5\"").getBytes(StandardCharsets.UTF_8));
        // Set before Backend.start, so the backend reads the edited copy.
        System.setProperty("backend.data", data.toString());
        Backend.start();
        MainActivity main = main("2");
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("A new version of the app is ready", text(popup.findViewById(R.id.content)));
        // The retry button starts a chooser that wraps a VIEW of the site root, and the popup is
        // dismissed.
        popup.findViewById(R.id.retry).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(G.BASE_URL + "/", browser.getDataString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void socialLinksAndTheCreditOpenOutsideTheApp() throws Exception {
        Backend.start();
        MainActivity main = main("2");
        // With unchanged data the version matches, so no update popup is shown.
        assertNull(ShadowDialog.getLatestDialog());
        // the phone has a browser, but not Telegram
        ShadowPackageManager pm = shadowOf(main.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        pm.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, web);

        int[] icons = {R.id.facebook, R.id.instagram, R.id.twiter};
        String[] sites = {"https://www.facebook.com/", "https://www.instagram.com/", "https://www.twitter.com/"};
        // Each social icon starts a chooser, and the VIEW intent inside it must point at that
        // site.
        for (int i = 0; i < icons.length; i++) {
            main.findViewById(icons[i]).performClick();
            Intent chooser = shadowOf(main).getNextStartedActivity();
            Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(view.getDataString().startsWith(sites[i]));
        }
        // No installed app handles the telegram link, so the tap starts nothing.
        main.findViewById(R.id.telegram).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.artin).performClick();
        // The credit link is started as a plain VIEW intent with no chooser around it.
        Intent credit = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, credit.getAction());
        assertEquals("https://www.developer.example/", credit.getDataString());
    }
}
