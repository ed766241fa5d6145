package app.ir.alaks.iran;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import app.ir.alaks.iran.util.DataSaver;

import backend.BackendServer;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * Test helper: starts the backend stand-in on the loopback port of the "backend.url" setting that
 * the pom gives the tests (G.BASE_URL reads the same setting), and waits for Volley's answers by
 * idling the paused main looper.
 */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    /** Creates Picasso's content provider, which Android creates from the manifest at start and Robolectric leaves out. */
    public static void createManifestProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** (Re)starts the stand-in with fresh data, after creating the manifest's providers. */
    public static synchronized void start() {
        createManifestProviders();
        stop();
        server = BackendServer.start(Uri.parse(G.BASE_URL).getPort());
    }

    /** (Re)starts the stand-in and saves Persian and its user 1, as picking a language and logging in do. */
    public static void startLoggedIn() {
        start();
        DataSaver.getInstance().putString("lang", "1");
        DataSaver.getInstance().putString("user_id", "1");
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
