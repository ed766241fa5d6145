/*
 * Robolectric tests of the contact form that MainActivity's tab 0 opens. They cover a valid
 * message, each single empty field, a subject the server refuses, and a form destroyed while its
 * request is in flight. Each popup is closed with its close button, and whether the form then
 * finishes tells success from failure.
 */
package app.ir.alaks.iran;

import static app.ir.alaks.iran.Screens.destroyWhileSending;
import static app.ir.alaks.iran.Screens.next;
import static app.ir.alaks.iran.Screens.popup;
import static app.ir.alaks.iran.Screens.text;
import static app.ir.alaks.iran.Screens.type;
import static app.ir.alaks.iran.Screens.waitForPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.ir.alaks.iran.activity.AboutActivity;
import app.ir.alaks.iran.fragment.AboutFragment;

/** Job 26: the contact form that tab 0 opens. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * The helper opens the home screen, clicks send on the tab-0 fragment, and returns the form
     * activity that click starts.
     */
    private static AboutActivity form() {
        MainActivity main = MainScreen.open();
        MainScreen.tab(main, 0, AboutFragment.class).findViewById(R.id.send).performClick();
        return next(main, AboutActivity.class);
    }

    private static void fill(AboutActivity form, String subject, String email, String message) {
        type(form, R.id.subject, subject);
        type(form, R.id.email, email);
        type(form, R.id.message, message);
    }

    @Test
    public void theMessageIsSentWithTheUsersName() {
        AboutActivity form = form();
        // The name is already shown on the form without being typed.
        assertEquals("علی احمدی", text(form, R.id.name));
        assertEquals("ارسال", text(form, R.id.send));
        fill(form, "Price list", "ali@mail.example", "Please send me your price list.");
        form.findViewById(R.id.send).performClick();
        waitForPopup("پیام شما فرستاده شد");
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void anEmptyFieldShowsTheErrorMessage() {
        AboutActivity form = form();
        // Each case leaves exactly one of subject, email and message empty; all three must show
        // the same error and keep the form open.
        String[][] forms = {{"", "a@b.example", "text"}, {"subject", "", "text"}, {"subject", "a@b.example", ""}};
        for (String[] f : forms) {
            fill(form, f[0], f[1], f[2]);
            form.findViewById(R.id.send).performClick();
            assertEquals("متن پیام را بنویسید", popup());
            ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
            assertFalse(form.isFinishing());
        }
    }

    @Test
    public void aMessageTheServerRefusesShowsTheError() {
        AboutActivity form = form();
        // A subject of one space passes the app's own empty check but is refused by the server, so
        // the general error popup appears.
        fill(form, " ", "ali@mail.example", "Please send me your price list.");
        form.findViewById(R.id.send).performClick();
        waitForPopup("خطایی رخ داد");
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertFalse(form.isFinishing());
    }

    @Test
    public void theFormTurnedWhileItsMessageFailsOpensNoPopup() {
        // The form is built on its own here rather than from the home screen.
        ActivityController<AboutActivity> form = Robolectric.buildActivity(AboutActivity.class).setup();
        fill(form.get(), "Price list", "ali@mail.example", "Please send me your price list.");
        // The send click is passed to destroyWhileSending together with the form's controller and
        // the request name req6.
        destroyWhileSending(form, "req6", () -> form.get().findViewById(R.id.send).performClick());
    }
}
