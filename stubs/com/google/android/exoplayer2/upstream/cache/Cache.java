// Stand-in for ExoPlayer 2.8's Cache (com.google.android.exoplayer2.upstream.cache), which is not
// served. Written from its callers, G (getDownloadCache) and the stand-in DownloadManager, which
// saves each download as one whole file of the cache.
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import java.io.File;

public interface Cache {

    /**
     * The file that holds (or will hold) the download of uri.
     */
    File getFile(Uri uri);
}
