// Stand-in for the Crashlytics kit (com.crashlytics.android), which is not served. Written from
// its one caller, G.onCreate, which only builds it for Fabric.with; it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public Crashlytics() {
    }
}
