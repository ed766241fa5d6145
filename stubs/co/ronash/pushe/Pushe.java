// Stand-in for the Pushe push SDK (co.ronash.pushe), which is not served. Written from its one
// caller, G.onCreate; a push service is not rebuilt here, so nothing is registered.
package co.ronash.pushe;

import android.content.Context;

public class Pushe {

    private Pushe() {
    }

    /**
     * Would register the app with the push service; the stand-in does nothing, so the
     * application starts without push messages.
     */
    public static void initialize(Context context, boolean showDialog) {
    }
}
