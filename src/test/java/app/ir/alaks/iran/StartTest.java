package app.ir.alaks.iran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ir.alaks.iran.activity.SplashActivity;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;

/** The app's start: G, then the launcher SplashActivity, its texts in the saved language. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    private SplashActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    @Test
    public void withoutBackendShowsNoNetworkAndRetryLoadsTexts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof G);
        SplashActivity splash = launch();
        assertTrue(FontChanger.getTypeFace(splash, "sansbold") != null);
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.retry) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        Backend.start();
        popup.findViewById(R.id.retry).performClick();
        Button login = splash.findViewById(R.id.login);
        Backend.waitFor(() -> login.getVisibility() == View.VISIBLE);
        assertEquals("شرکت پروفیل نمونه", ((TextView) splash.findViewById(R.id.t1)).getText().toString().trim());
        assertEquals("ورود", login.getText().toString().trim());
    }

    @Test
    public void showsTheSavedLanguage() {
        Backend.start();
        DataSaver.getInstance().putString("lang", "2");
        SplashActivity splash = launch();
        Button login = splash.findViewById(R.id.login);
        Backend.waitFor(() -> login.getVisibility() == View.VISIBLE);
        assertEquals("Sample Profile Co.", ((TextView) splash.findViewById(R.id.t1)).getText().toString().trim());
        assertEquals("Maker of aluminium profiles and fittings", ((TextView) splash.findViewById(R.id.t2)).getText().toString().trim());
        assertEquals("Log in", login.getText().toString().trim());
        assertEquals("Select language", ((Button) splash.findViewById(R.id.lang)).getText().toString().trim());
    }

    @Test
    public void savedUserGoesOnToMain() {
        Backend.start();
        DataSaver.getInstance().putString("user_id", "1");
        SplashActivity splash = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
