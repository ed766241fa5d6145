/*
 * Drives the education tab under Robolectric, from the group list through one article and one
 * video. MainScreen opens the main activity and the tab, Screens.clickRow taps a row, and
 * Screens.next picks up the activity that the tap started. The article screen, its share chooser
 * and the video player are then checked. Backend is stopped after each test.
 */
package app.ir.alaks.iran;

import static app.ir.alaks.iran.Screens.clickRow;
import static app.ir.alaks.iran.Screens.next;
import static app.ir.alaks.iran.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.net.HttpURLConnection;
import java.net.URL;

import app.ir.alaks.iran.activity.ExoVideoPlayerNewsActivity;
import app.ir.alaks.iran.activity.SearchResultEducationActivity;
import app.ir.alaks.iran.activity.SingleNewsActivity;
import app.ir.alaks.iran.fragment.EducationFragment;

/** Job 21: the education tab's groups, a group's articles and videos, an article and a video. */
@RunWith(RobolectricTestRunner.class)
public class EducationTest {

    @After
    public void tearDown() {
        // JUnit runs @After methods even when the test fails, so a failed test still leaves the
        // backend stopped for the next one.
        Backend.stop();
    }

    @Test
    public void aGroupListsArticlesAndVideosThatOpen() throws Exception {
        MainActivity main = MainScreen.open();
        // Position 3 of the main pager must hold an EducationFragment, and its groups list is
        // found under recyclerView.
        RecyclerView groups = MainScreen.tab(main, 3, EducationFragment.class).findViewById(R.id.recyclerView);
        clickRow(groups, 0);
        SearchResultEducationActivity items = next(main, SearchResultEducationActivity.class);
        assertEquals("راهنمای نصب", text(items, R.id.tab));
        // In this group's list, row 0 is an article and row 1 is a video, and each opens a
        // different activity.
        RecyclerView list = items.findViewById(R.id.recyclerView);

        clickRow(list, 0);
        SingleNewsActivity article = next(items, SingleNewsActivity.class);
        assertEquals("نصب پنجره کشویی", text(article, R.id.title));
        assertEquals("تاریخ : 2019-03-10", text(article, R.id.date));
        assertTrue(text(article, R.id.content).startsWith("قاب را تراز کنید"));
        // The picture extra already has G.BASE_URL in front of the server path, and the shot view
        // is shown because this article has a picture.
        assertEquals(G.BASE_URL + "/uploads/edu/1.png", article.getIntent().getStringExtra("picture"));
        assertEquals(View.VISIBLE, article.findViewById(R.id.shot).getVisibility());
        article.findViewById(R.id.share).performClick();
        // Share starts a chooser, and the real send intent is carried inside it as EXTRA_INTENT,
        // so it is unwrapped before it is checked.
        Intent share = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("نصب پنجره کشویی\n"));

        clickRow(list, 1);
        ExoVideoPlayerNewsActivity player = next(items, ExoVideoPlayerNewsActivity.class);
        String url = G.BASE_URL + "/uploads/video/1.mp4";
        assertEquals(url, player.getIntent().getStringExtra("url"));
        // The player adds its VideoView as the first child of the content frame, and the shadow
        // records the URI it was given and whether start was called.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // The video URL is also fetched for real, to show that the backend serves the file as MP4
        // and not only that the player was pointed at it.
        HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, served.getResponseCode());
        assertEquals("video/mp4", served.getContentType());
    }
}
