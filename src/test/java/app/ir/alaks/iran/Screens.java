package app.ir.alaks.iran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.ir.alaks.iran.util.VolleyLoader;

import com.android.volley.RequestQueue;

/** Test helper: moves through the app's screens as a user does and reads what they show. */
public final class Screens {

    private Screens() {
    }

    /** Builds the screen that the given one started last, checking that it is of the given class. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The trimmed text of a TextView (or Button) of the given view tree. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the list to show a row at the position and clicks it. */
    public static void clickRow(RecyclerView list, int position) {
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The text that the last popup (popup_msg's or popup_no_network's content) shows. */
    public static String popup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no popup", dialog);
        return text(dialog.getWindow().getDecorView(), R.id.content);
    }

    /** Waits until a popup that shows the given text is open. */
    public static void waitForPopup(String content) {
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null
                && content.equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content)));
    }

    /**
     * Stops the backend, pulls the list down to refresh (its layout tells the listener) and scrolls it
     * before the failure comes: the list is empty and the reload is offered.
     */
    public static void pullWhileTheServerIsDown(RecyclerView list) {
        Backend.stop();
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(list.getParent(), "mListener").onRefresh();
        list.scrollBy(0, 100000);
        View reload = ((View) list.getParent().getParent()).findViewById(R.id.reload);
        Backend.waitFor(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Destroys the screen, as turning the phone does, while the request of the tag that send makes
     * waits on a backend that can't be reached; no popup may open after that.
     */
    public static void destroyWhileSending(ActivityController<?> screen, String tag, Runnable send) {
        AtomicBoolean ended = new AtomicBoolean();
        RequestQueue.RequestFinishedListener<Object> listener = request -> {
            if (tag.equals(request.getTag())) {
                ended.set(true);
            }
        };
        RequestQueue queue = VolleyLoader.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        queue.addRequestFinishedListener(listener);
        Backend.stop();
        send.run();
        int shown = ShadowDialog.getShownDialogs().size();
        screen.pause().stop().destroy();
        Backend.waitFor(ended::get);
        queue.removeRequestFinishedListener(listener);
        assertEquals(screen.get().getClass().getSimpleName(), shown, ShadowDialog.getShownDialogs().size());
    }
}
