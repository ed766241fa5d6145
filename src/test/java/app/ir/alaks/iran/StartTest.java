/*
 * Tests how the app starts. The application object must be G, and the launch intent must resolve
 * to LanguageActivity. On a first run with the backend down, a popup with a retry appears; the
 * retry lists the backend's two languages, and a tap saves the language and opens SplashActivity.
 * With a language saved, LanguageActivity finishes at once and forwards to a splash in that
 * language. With a user also saved, the splash goes on to MainActivity. Each test sets up its own
 * state, and tearDown stops the backend.
 */
package app.ir.alaks.iran;

import static app.ir.alaks.iran.Screens.clickRow;
import static app.ir.alaks.iran.Screens.next;
import static app.ir.alaks.iran.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ir.alaks.iran.activity.LanguageActivity;
import app.ir.alaks.iran.activity.SplashActivity;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;

/**
 * The app's start: G, then the launcher LanguageActivity, which lists the backend's languages or,
 * with a language saved, forwards to SplashActivity in that language.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Stops the backend after each test, including the test that starts it only partway through.
     */
    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Resolves the launch intent as Android does, checks that it names LanguageActivity, and
     * builds the activity with that same intent.
     */
    private LanguageActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LanguageActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(LanguageActivity.class, launch).setup().get();
    }

    @Test
    public void firstRunListsTheLanguagesAfterNoNetworkAndATapOpensSplash() {
        // Robolectric creates the application class named in the manifest, so G is already in
        // place before any activity is built.
        assertTrue(RuntimeEnvironment.getApplication() instanceof G);
        LanguageActivity languages = launch();
        assertTrue(FontChanger.getTypeFace(languages, "sansbold") != null);
        // The backend has not been started yet, so the first language load fails and a popup with
        // a retry button opens.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.retry) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        // The backend is started before the retry, so the second load succeeds.
        Backend.start();
        popup.findViewById(R.id.retry).performClick();
        RecyclerView list = languages.findViewById(R.id.recyclerView);
        // Waiting for row 1 to be bound makes sure both languages are laid out before they are
        // read.
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Persian  [ فارسی ]", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.title));
        assertEquals("English  [ English ]", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.title));
        clickRow(list, 0);
        // Tapping the first row saves its language id, 1, under lang.
        assertEquals("1", DataSaver.getInstance().getString("lang", ""));
        SplashActivity splash = next(languages, SplashActivity.class);
        Button login = splash.findViewById(R.id.login);
        Backend.waitFor(() -> login.getVisibility() == View.VISIBLE);
        // The splash shows its Persian texts because language 1 is saved.
        assertEquals("شرکت پروفیل نمونه", text(splash, R.id.t1));
        assertEquals("ورود", login.getText().toString().trim());
    }

    @Test
    public void aSavedLanguageForwardsToSplashInThatLanguage() {
        Backend.start();
        // The language is saved before launch, so LanguageActivity finishes while it starts, and
        // the splash uses language 2's English texts.
        DataSaver.getInstance().putString("lang", "2");
        LanguageActivity languages = launch();
        assertTrue(languages.isFinishing());
        SplashActivity splash = next(languages, SplashActivity.class);
        Button login = splash.findViewById(R.id.login);
        Backend.waitFor(() -> login.getVisibility() == View.VISIBLE);
        assertEquals("Sample Profile Co.", text(splash, R.id.t1));
        assertEquals("Maker of aluminium profiles and fittings", text(splash, R.id.t2));
        assertEquals("Log in", login.getText().toString().trim());
        assertEquals("Select language", text(splash, R.id.lang));
    }

    @Test
    public void savedUserGoesOnToMain() {
        Backend.start();
        DataSaver.getInstance().putString("lang", "1");
        // With user_id saved as well, the splash starts MainActivity directly.
        DataSaver.getInstance().putString("user_id", "1");
        SplashActivity splash = next(launch(), SplashActivity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // No dialog of any kind has opened during this test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
