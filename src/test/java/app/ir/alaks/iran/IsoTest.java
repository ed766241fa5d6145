package app.ir.alaks.iran;

import static app.ir.alaks.iran.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ir.alaks.iran.activity.IsosActivity;

/** Job 23: the right drawer's first row lists the ISO certificates with their pictures. */
@RunWith(RobolectricTestRunner.class)
public class IsoTest {

    @Before
    public void setUp() {
        Backend.startLoggedIn();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void drawerRowOpensCertificates() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = main.findViewById(R.id.drawer_setting_right);
        Backend.waitFor(() -> drawer.getAdapter() != null && drawer.getChildCount() > 0);
        main.findViewById(R.id.menu).performClick();
        drawer.findViewHolderForAdapterPosition(0).itemView.performClick();
        IsosActivity isos = next(main, IsosActivity.class);
        RecyclerView list = isos.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
        assertEquals("ISO 9001:2015", title.getText().toString());
        // Picasso's dispatcher batches its answers with a delay, so the clock is moved on while waiting.
        ImageView picture = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image);
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return picture.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });

        // a pull that fails empties the list, which scrolls while the answer is awaited
        Screens.pullWhileTheServerIsDown(list);
    }
}
