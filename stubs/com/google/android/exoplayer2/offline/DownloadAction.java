// Stand-in for ExoPlayer 2.8's DownloadAction (com.google.android.exoplayer2.offline), which is
// not served. Written from its callers, activity/DemoDownloadService (isRemoveAction, data) and
// the stand-in download stack: asks for one URI to be downloaded as a whole file.
package com.google.android.exoplayer2.offline;

import android.net.Uri;

public final class DownloadAction {

    public final Uri uri;
    /**
     * The stand-in has add actions only, so this is always false.
     */
    public final boolean isRemoveAction;
    /**
     * The caller's own bytes, kept with the action; the app puts the title there as UTF-8.
     */
    public final byte[] data;

    public DownloadAction(Uri uri, byte[] data) {
        this.uri = uri;
        this.isRemoveAction = false;
        this.data = data != null ? data : new byte[0];
    }
}
