package app.ir.alaks.iran;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test helper: starts the backend stand-in once per test JVM on a free loopback port and points
 * G.BASE_URL at it (through the "backend.url" setting, read when G is first loaded), and waits for
 * Volley's answers by idling the paused main looper.
 */
public final class Backend {
    private static BackendServer server;
    private static int port;

    private Backend() {
    }

    public static synchronized String start() {
        if (server == null) {
            server = BackendServer.start(port);
            port = server.port();
            System.setProperty("backend.url", "http://127.0.0.1:" + port);
        }
        return System.getProperty("backend.url");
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
