/*
 * Drives the account screens end to end under Robolectric against Backend, which is started before
 * and stopped after every test. Before each test System.out is redirected into a buffer, so texted
 * can read the activation codes and passwords Backend prints. The helpers open Splash and wait for
 * it, fill and submit the login form, open Main's left drawer and wait for its rows, and pass a
 * finished screen's result back to its caller by hand. Each test clicks through a chain of screens
 * with next and checks popups, shown texts or the keys stored in DataSaver.
 */
package app.ir.alaks.iran;

import static app.ir.alaks.iran.Screens.clickRow;
import static app.ir.alaks.iran.Screens.destroyWhileSending;
import static app.ir.alaks.iran.Screens.next;
import static app.ir.alaks.iran.Screens.text;
import static app.ir.alaks.iran.Screens.type;
import static app.ir.alaks.iran.Screens.waitForPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ir.alaks.iran.activity.ChangeLanguageActivity;
import app.ir.alaks.iran.activity.CompleteActivity;
import app.ir.alaks.iran.activity.EditActivity;
import app.ir.alaks.iran.activity.ForgetActivity;
import app.ir.alaks.iran.activity.LanguageActivity;
import app.ir.alaks.iran.activity.LoginActivity;
import app.ir.alaks.iran.activity.ProfileActivity;
import app.ir.alaks.iran.activity.RegisterActivity;
import app.ir.alaks.iran.activity.SplashActivity;
import app.ir.alaks.iran.activity.VerifyActivity;
import app.ir.alaks.iran.util.DataSaver;

/** Account jobs: language, log in, register, forgotten password, profile, edit, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Collects everything printed during a test, and texted searches only this buffer.
     */
    private final ByteArrayOutputStream backendOut = new ByteArrayOutputStream();
    private PrintStream out;

    @Before
    public void setUp() {
        Backend.start();
        // The stand-in prints what a real backend would text; the tests read codes from there.
        out = System.out;
        // The stream is created with autoflush on, so each printed line is in backendOut as soon
        // as it is written and before texted reads it.
        System.setOut(new PrintStream(backendOut, true));
    }

    @After
    public void tearDown() {
        // System.out is restored before Backend stops, so nothing printed after the test is kept
        // in the buffer.
        System.setOut(out);
        Backend.stop();
    }

    private String texted(String what) {
        // The given word is used as part of a regex, followed by a space and a run of digits, and
        // it is matched against all output so far.
        Matcher m = Pattern.compile(what + " (\\d+)").matcher(backendOut.toString());
        String last = null;
        while (m.find()) {
            last = m.group(1);
        }
        // Returns the digits of the last match, or null when there is none. For example, output
        // "code 1111" followed by "code 4821" gives "4821", so a resent code replaces the first
        // one.
        return last;
    }

    private static SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The test waits until the login button is visible, so that callers can click it straight
        // away.
        Backend.waitFor(() -> splash.findViewById(R.id.login).getVisibility() == View.VISIBLE);
        return splash;
    }

    private static String t(String s) {
        // Language strings are trimmed before they are given to waitForPopup.
        return s.trim();
    }

    /** Main's left drawer, once getAllMain has built it. */
    private static RecyclerView leftDrawer(MainActivity main) {
        RecyclerView drawer = main.findViewById(R.id.drawer_setting_left);
        // Clicking the user button opens the drawer, and waiting for its adapter means the rows
        // exist before clickRow or any text check uses them.
        main.findViewById(R.id.user).performClick();
        Backend.waitFor(() -> drawer.getAdapter() != null);
        return drawer;
    }

    /**
     * Opens LoginActivity from the given screen, fills both fields and submits. It does not wait,
     * so callers then wait for a popup or for the login to finish.
     */
    private static LoginActivity login(Activity splash, String mobile, String password) {
        splash.findViewById(R.id.login).performClick();
        LoginActivity login = next(splash, LoginActivity.class);
        type(login, R.id.mobile, mobile);
        type(login, R.id.password, password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void pickLanguageFromSplash() {
        SplashActivity splash = splash();
        splash.findViewById(R.id.lang).performClick();
        LanguageActivity languages = next(splash, LanguageActivity.class);
        // Row 1 of the language list stores lang "2" and starts Splash again, and "Sample Profile
        // Co." in t1 shows that the second language's texts were loaded.
        clickRow(languages.findViewById(R.id.recyclerView), 1);
        assertEquals("2", DataSaver.getInstance().getString("lang", ""));
        SplashActivity english = next(languages, SplashActivity.class);
        Backend.waitFor(() -> english.findViewById(R.id.login).getVisibility() == View.VISIBLE);
        assertEquals("Sample Profile Co.", text(english, R.id.t1));
    }

    @Test
    public void logInShowsTheUserInMain() {
        SplashActivity splash = splash();
        LoginActivity login = login(splash, "09121234567", "123456");
        Backend.waitFor(login::isFinishing);
        Intent result = shadowOf(login).getResultIntent();
        // Robolectric does not hand results back by itself, so the login's result code and intent
        // are delivered to Splash before Main is expected.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent,
                shadowOf(login).getResultCode(), result);
        MainActivity main = next(splash, MainActivity.class);
        assertEquals("1", DataSaver.getInstance().getString("user_id", ""));
        leftDrawer(main);
        assertEquals("علی احمدی", text(main, R.id.nameAndFamily));
        // The stored "09121234567" is shown with the leading 0 replaced by +98 and the rest
        // grouped 3, 3 and 4.
        assertEquals("+98 912 - 123 4567", text(main, R.id.mobile));
    }

    @Test
    public void logInChecksItsInputAndTheServerRefusesAWrongPassword() {
        SplashActivity splash = splash();
        // "0912123456" has only ten digits and is refused with the reg_enter_username text.
        login(splash, "0912123456", "123456");
        waitForPopup(t(G.language.getText().getReg_enter_username()));
        // A fresh login screen with an empty password gets reg_enter_pass, and that same screen is
        // then reused for the wrong password.
        LoginActivity login = login(splash, "09121234567", "");
        waitForPopup(t(G.language.getText().getReg_enter_pass()));
        type(login, R.id.password, "654321");
        login.findViewById(R.id.login).performClick();
        waitForPopup(t(G.language.getText().getIncorect_login()));
        // A refused login must leave no user_id stored.
        assertFalse(DataSaver.getInstance().contains("user_id"));
    }

    /** Delivers the finished screen's result to the screen that started it for a result. */
    private static void returnTo(Activity caller, Activity finished) {
        // Waits until the finished screen calls finish, then passes its result code and result
        // intent to the caller's onActivityResult.
        Backend.waitFor(finished::isFinishing);
        shadowOf(caller).receiveResult(new Intent(caller, finished.getClass()),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    @Test
    public void registerWithTheTextedCode() {
        SplashActivity splash = splash();
        splash.findViewById(R.id.login).performClick();
        LoginActivity login = next(splash, LoginActivity.class);
        login.findViewById(R.id.register).performClick();
        returnTo(splash, login);
        RegisterActivity register = next(splash, RegisterActivity.class);
        type(register, R.id.mobile, "09351112233"); // user 2, whom the forgotten password asks to register again
        register.findViewById(R.id.register).performClick();
        // VerifyActivity is started only after the register request answers, so the test waits for
        // a started activity before taking it.
        Backend.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        next(register, VerifyActivity.class);
        register.findViewById(R.id.register).performClick(); // again: the code was sent before
        Backend.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        VerifyActivity verify = next(register, VerifyActivity.class);
        // Resend prints a new code, and because texted takes the last match, the code typed is the
        // resent one.
        verify.findViewById(R.id.resend).performClick();
        waitForPopup("کد فعال سازی ارسال شد");
        type(verify, R.id.code, texted("code"));
        verify.findViewById(R.id.verify).performClick();
        Backend.waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        CompleteActivity complete = next(verify, CompleteActivity.class);
        type(complete, R.id.name, "Sara");
        type(complete, R.id.family, "Karimi");
        type(complete, R.id.password, "secret1");
        type(complete, R.id.rePassword, "secret1");
        complete.findViewById(R.id.next).performClick();
        // Results unwind in the reverse order of starting: complete to verify, verify to register,
        // then register to Splash, which only then opens Main.
        returnTo(verify, complete);
        returnTo(register, verify);
        returnTo(splash, register);
        next(splash, MainActivity.class);
        // The new account is user "2", the mobile typed above, and the name comes from the form.
        assertEquals("2", DataSaver.getInstance().getString("user_id", ""));
        assertEquals("09351112233", DataSaver.getInstance().getString("mobile", ""));
        assertEquals("Sara", DataSaver.getInstance().getString("name", ""));
    }

    @Test
    public void registerRefusesAKnownMobileAWrongCodeAndBadProfiles() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // "0913000000" is ten digits and gets correct_mobile, while "09121234567" is user 1's
        // mobile and gets register_ago.
        type(register, R.id.mobile, "0913000000");
        register.findViewById(R.id.register).performClick();
        waitForPopup(t(G.language.getText().getCorrect_mobile()));
        type(register, R.id.mobile, "09121234567");
        register.findViewById(R.id.register).performClick();
        waitForPopup(t(G.language.getText().getRegister_ago()));
        type(register, R.id.mobile, "09130000002");
        register.findViewById(R.id.register).performClick();
        Backend.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        VerifyActivity verify = next(register, VerifyActivity.class);
        String code = texted("code");
        // Picks a code sure to differ from the printed one: if the code is "1111" it types "2222",
        // otherwise "1111".
        type(verify, R.id.code, code.equals("1111") ? "2222" : "1111");
        verify.findViewById(R.id.verify).performClick();
        waitForPopup(t(G.language.getText().getCorrect_code()));

        ActivityController<CompleteActivity> form = Robolectric.buildActivity(CompleteActivity.class,
                new Intent().putExtra("tel", "09130000002")).setup();
        CompleteActivity complete = form.get();
        complete.findViewById(R.id.next).performClick();
        waitForPopup(t(G.language.getText().getReg_enter_name()));
        type(complete, R.id.name, "Sara");
        // the screen turns: the form is built anew on the new screen and keeps what was typed
        complete = form.recreate().get();
        // The name view must belong to the recreated activity, so no view of the destroyed one is
        // still shown.
        assertSame(complete, complete.findViewById(R.id.name).getContext());
        assertEquals("Sara", text(complete, R.id.name));
        complete.findViewById(R.id.next).performClick();
        waitForPopup(t(G.language.getText().getReg_enter_family()));
        type(complete, R.id.family, "Karimi");
        // A five-character password fails the length check. Next, "123456" against "123457" passes
        // the length check but fails the repeat check.
        type(complete, R.id.password, "12345");
        type(complete, R.id.rePassword, "12345");
        complete.findViewById(R.id.next).performClick();
        waitForPopup(t(G.language.getText().getReg_lenght_pass()));
        type(complete, R.id.password, "123456");
        type(complete, R.id.rePassword, "123457");
        complete.findViewById(R.id.next).performClick();
        waitForPopup(t(G.language.getText().getReg_notcorrect_repass()));
        // None of the refused steps may store a user.
        assertFalse(DataSaver.getInstance().contains("user_id"));
    }

    @Test
    public void forgottenPasswordGivesANewOneThatLogsIn() {
        SplashActivity splash = splash();
        splash.findViewById(R.id.login).performClick();
        LoginActivity login = next(splash, LoginActivity.class);
        login.findViewById(R.id.forget).performClick();
        ForgetActivity forget = next(login, ForgetActivity.class);
        type(forget, R.id.mobile, "09139999999");
        forget.findViewById(R.id.forget).performClick();
        // "09139999999" gets correct_mobile, user 2's "09351112233" is asked to register again,
        // and user 1's mobile gets a new password.
        waitForPopup(t(G.language.getText().getCorrect_mobile()));
        type(forget, R.id.mobile, "09351112233");
        forget.findViewById(R.id.forget).performClick();
        waitForPopup(t(G.language.getText().getRegister_again()));
        type(forget, R.id.mobile, "09121234567");
        forget.findViewById(R.id.forget).performClick();
        waitForPopup(t(G.language.getText().getNew_pass()));

        type(login, R.id.mobile, "09121234567");
        // The new password is read from what Backend printed, which shows the reset really changed
        // the password.
        type(login, R.id.password, texted("password"));
        login.findViewById(R.id.login).performClick();
        Backend.waitFor(login::isFinishing);
        assertEquals("1", DataSaver.getInstance().getString("user_id", ""));
    }

    /** Main with user 1 logged in, as Splash leaves it. */
    private static MainActivity loggedIn() {
        // Writes the profile keys directly, so Main starts with user 1 without any login request.
        DataSaver.getInstance().putString("user_id", "1");
        DataSaver.getInstance().putString("name", "علی");
        DataSaver.getInstance().putString("family", "احمدی");
        DataSaver.getInstance().putString("mobile", "09121234567");
        DataSaver.getInstance().putString("email", "ali@example.com");
        DataSaver.getInstance().putString("tell", "02188776655");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void editTheProfileFromTheDrawer() {
        MainActivity main = loggedIn();
        // Row 0 of the left drawer opens the profile.
        clickRow(leftDrawer(main), 0);
        ProfileActivity profile = next(main, ProfileActivity.class);
        // The email is shown with "@" written as " [at] ".
        assertEquals("ali [at] example.com", text(profile, R.id.email));
        assertEquals("+98 912 - 123 4567", text(profile, R.id.mobile));
        profile.findViewById(R.id.editProfile).performClick();
        EditActivity edit = next(profile, EditActivity.class);
        type(edit, R.id.name, "Reza");
        type(edit, R.id.tell, "02100000000");
        type(edit, R.id.password, "newpass");
        type(edit, R.id.rePassword, "newpass");
        edit.findViewById(R.id.next).performClick();
        returnTo(profile, edit);
        // The expected text has two spaces between name and family, and Main's header must show
        // the new name as well.
        assertEquals("Reza  احمدی", text(profile, R.id.nameAndFamily));
        assertEquals("ali [at] example.com", text(profile, R.id.email));
        assertEquals("Reza  احمدی", text(main, R.id.nameAndFamily));
        assertEquals("02100000000", DataSaver.getInstance().getString("tell", ""));

        DataSaver.getInstance().removeAll(); // logged out, as the profile's button leaves it
        // Logging in with "newpass" shows the edit sent the new password to the server.
        LoginActivity login = login(splash(), "09121234567", "newpass");
        Backend.waitFor(login::isFinishing);
    }

    @Test
    public void logOutFromTheProfileAndFromTheDrawer() {
        MainActivity main = loggedIn();
        clickRow(leftDrawer(main), 0);
        ProfileActivity profile = next(main, ProfileActivity.class);
        profile.findViewById(R.id.logout).performClick();
        // Once Main gets the profile's result, user_id must be gone and Main must start
        // LanguageActivity.
        returnTo(main, profile);
        assertFalse(DataSaver.getInstance().contains("user_id"));
        next(main, LanguageActivity.class);

        main = loggedIn();
        // Row 4 of the drawer logs out straight from Main, with the same outcome as the profile's
        // button.
        clickRow(leftDrawer(main), 4);
        assertFalse(DataSaver.getInstance().contains("user_id"));
        next(main, LanguageActivity.class);
    }

    @Test
    public void changeLanguageInTheAppKeepsTheUser() {
        MainActivity main = loggedIn();
        // Row 3 opens the language change. Picking row 1 stores lang "2", and Splash goes on to
        // Main because user_id is kept.
        clickRow(leftDrawer(main), 3);
        ChangeLanguageActivity change = next(main, ChangeLanguageActivity.class);
        clickRow(change.findViewById(R.id.recyclerView), 1);
        assertEquals("2", DataSaver.getInstance().getString("lang", ""));
        SplashActivity splash = next(change, SplashActivity.class);
        MainActivity english = next(splash, MainActivity.class);
        // The tab text is waited for, since the second language's texts arrive after Main has
        // started.
        Backend.waitFor(() -> "Sample Shop".equals(text(english, R.id.tab)));
    }

    @Test
    public void screensTurnedWhileTheirRequestFailsOpenNoPopup() {
        ActivityController<VerifyActivity> verify = Robolectric.buildActivity(VerifyActivity.class,
                new Intent().putExtra("tel", "09130000002").putExtra("status", "ok")).setup();
        type(verify.get(), R.id.code, "1234");
        destroyWhileSending(verify, "req2", () -> verify.get().findViewById(R.id.verify).performClick());

        ActivityController<CompleteActivity> complete = Robolectric.buildActivity(CompleteActivity.class,
                new Intent().putExtra("tel", "09130000002")).setup();
        type(complete.get(), R.id.name, "Sara");
        type(complete.get(), R.id.family, "Karimi");
        type(complete.get(), R.id.password, "secret1");
        type(complete.get(), R.id.rePassword, "secret1");
        destroyWhileSending(complete, "req3", () -> complete.get().findViewById(R.id.next).performClick());

        ActivityController<ForgetActivity> forget = Robolectric.buildActivity(ForgetActivity.class).setup();
        type(forget.get(), R.id.mobile, "09121234567");
        destroyWhileSending(forget, "req6", () -> forget.get().findViewById(R.id.forget).performClick());

        DataSaver.getInstance().putString("user_id", "1");
        ActivityController<EditActivity> edit = Robolectric.buildActivity(EditActivity.class,
                new Intent().putExtra("tel", "09121234567")).setup();
        type(edit.get(), R.id.name, "Reza");
        type(edit.get(), R.id.family, "Karimi");
        destroyWhileSending(edit, "req6", () -> edit.get().findViewById(R.id.next).performClick());

        ActivityController<ChangeLanguageActivity> change = Robolectric.buildActivity(ChangeLanguageActivity.class);
        // This screen sends its request while starting, so the action passed is create, start and
        // resume rather than a click, and the controller is built without setup.
        destroyWhileSending(change, "req6", () -> change.create().start().resume());
    }
}
