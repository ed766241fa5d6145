// Stand-in for the Fabric SDK (io.fabric.sdk.android), which is not served. Written from its one
// caller, G.onCreate; no crash reports are sent, so the kits are not started.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    /**
     * Would start the given kits for the app; the stand-in does nothing.
     */
    public static void with(Context context, Kit... kits) {
    }
}
