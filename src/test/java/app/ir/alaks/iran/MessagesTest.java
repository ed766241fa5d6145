/*
 * Tests the messages screen under Robolectric: the main screen's unread badge, opening a message
 * in a popup, read state kept per user, and a refresh that fails. Every test starts from
 * Backend.startLoggedIn and stops the backend afterwards, so no test sees another's reads. Screens
 * load asynchronously, so the helpers wait for a badge text, a laid-out row or a new dialog before
 * the assertions read them. When MessagesActivity closes, it reports the new count in its result
 * intent, and the main screen's badge takes the count from that result.
 */
package app.ir.alaks.iran;

import static app.ir.alaks.iran.Screens.next;
import static app.ir.alaks.iran.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

import app.ir.alaks.iran.activity.MessagesActivity;
import app.ir.alaks.iran.util.DataSaver;

/** Job 19: a logged-in user reads messages from the main screen's message button. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Runs before each test, so each one starts from the same logged-in user and the same set of
     * messages.
     */
    @Before
    public void setUp() {
        Backend.startLoggedIn();
    }

    /**
     * Stops the backend after each test, so the next test's start begins from fresh data.
     */
    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Builds MainActivity and waits until the count2 badge has text, because the unread count
     * arrives after the screen is set up; reading it earlier would give an empty string.
     */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = main.findViewById(R.id.count2);
        Backend.waitFor(() -> badge.getText().length() > 0);
        return main;
    }

    /**
     * Waits for at least one laid-out row, because findViewHolderForAdapterPosition returns null
     * for rows that are not bound yet.
     */
    private static RecyclerView messages(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /**
     * Works only for a position that is already laid out; for any other position the view holder
     * is null and this line throws NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row and returns the message popup that opens. */
    private static Dialog open(RecyclerView list, int position) {
        // Keeps the dialog that was already open, so the wait below accepts only a newer one whose
        // subject view exists, meaning the message popup's content has been inflated.
        Dialog before = ShadowDialog.getLatestDialog();
        row(list, position).performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.subject) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void readingANewMessageLowersTheBadge() {
        // Flow: the badge shows 4, the message button opens the list, row 0 is unread, opening and
        // closing it hides its marker, and going back lowers the badge to 3.
        MainActivity main = main();
        TextView badge = main.findViewById(R.id.count2);
        assertEquals("4", badge.getText().toString());
        main.findViewById(R.id.message).performClick();
        MessagesActivity screen = next(main, MessagesActivity.class);
        RecyclerView list = messages(screen);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("New catalogue", text(row(list, 0), R.id.subject));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.state).getVisibility());

        Dialog popup = open(list, 0);
        assertEquals("New catalogue", text(popup.getWindow().getDecorView(), R.id.subject));
        assertEquals("2019-05-10 08:15:00", text(popup.getWindow().getDecorView(), R.id.date));
        popup.findViewById(R.id.close).performClick();
        // The unread marker may disappear only after the server confirms the read, so the test
        // waits for it instead of checking at once.
        Backend.waitFor(() -> row(list, 0).findViewById(R.id.state).getVisibility() == View.GONE);

        screen.findViewById(R.id.back).performClick();
        // Robolectric does not deliver activity results by itself, so MessagesActivity's result
        // intent is passed to the main screen here, and that is where the badge changes from 4 to
        // 3.
        shadowOf(main).receiveResult(screen.getIntent(), Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    /** Each user has own copies; a copy marked seen stays read and no longer counts as unread. */
    @Test
    public void aSeenMessageStaysReadForItsUserOnly() {
        // The count extra of 4 matches user 1's unread messages, so the screen can be built
        // directly without going through the main screen.
        Intent intent = new Intent().putExtra("count", 4);
        MessagesActivity first = Robolectric.buildActivity(MessagesActivity.class, intent).setup().get();
        // Opening row 0 marks user 1's copy of that message as seen.
        open(messages(first), 0);

        // As user 2, the list holds 3 messages and row 0 is still unread. This shows that user 1's
        // read changed only user 1's copy.
        DataSaver.getInstance().putString("user_id", "2");
        RecyclerView other = messages(Robolectric.buildActivity(MessagesActivity.class, intent).setup().get());
        assertEquals(3, other.getAdapter().getItemCount());
        assertEquals("New catalogue", text(row(other, 0), R.id.subject));
        assertEquals(View.VISIBLE, row(other, 0).findViewById(R.id.state).getVisibility());
        assertEquals("تخفیف بهاره", text(row(other, 1), R.id.subject));

        DataSaver.getInstance().putString("user_id", "1");
        // Back as user 1, a new main screen loads its badge from the server, which now counts 3.
        assertEquals("3", ((TextView) main().findViewById(R.id.count2)).getText().toString());
        // putExtra changes the same intent object, so from here on it carries a count of 3 instead
        // of 4.
        MessagesActivity again = Robolectric.buildActivity(MessagesActivity.class, intent.putExtra("count", 3)).setup().get();
        RecyclerView list = messages(again);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.state).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.state).getVisibility());
        // A read message opens at once, without asking the server, and leaves the count as it was.
        Dialog before = ShadowDialog.getLatestDialog();
        // Row 0 is already read, so the popup must be the latest dialog right after the click,
        // with no wait.
        row(list, 0).performClick();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertEquals("New catalogue", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.subject));
        again.findViewById(R.id.back).performClick();
        // Opening a read message leaves the count that is handed back unchanged at 3.
        assertEquals(3, shadowOf(again).getResultIntent().getIntExtra("count", -1));
    }

    @Test
    public void aFailedPullEmptiesTheMessages() {
        // The list must have rows before the pull, so that the test can tell the failed refresh
        // emptied it.
        MessagesActivity screen = Robolectric.buildActivity(MessagesActivity.class, new Intent().putExtra("count", 4)).setup().get();
        RecyclerView list = messages(screen);
        Screens.pullWhileTheServerIsDown(list);
    }
}
