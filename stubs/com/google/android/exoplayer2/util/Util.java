// Stand-in for ExoPlayer 2.8's Util (com.google.android.exoplayer2.util), which is not served.
// Written from its callers, G (getUserAgent) and activity/DemoDownloadService (SDK_INT,
// fromUtf8Bytes).
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.nio.charset.Charset;

public final class Util {

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {
    }

    /**
     * For example "ExoPlayerDemo/4 (Linux;Android 9)": the app's name and version name and the
     * Android release.
     */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }

    public static String fromUtf8Bytes(byte[] bytes) {
        return new String(bytes, Charset.forName("UTF-8"));
    }
}
