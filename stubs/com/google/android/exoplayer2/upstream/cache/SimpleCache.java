// Stand-in for ExoPlayer 2.8's SimpleCache (com.google.android.exoplayer2.upstream.cache), which
// is not served. Written from its caller, G.getDownloadCache: a folder that holds one file per
// downloaded URI, named by the encoded URI.
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import java.io.File;

public final class SimpleCache implements Cache {

    private final File cacheDir;

    /**
     * The stand-in's only evictor is NoOpCacheEvictor, which never evicts, so it is not kept.
     */
    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        this.cacheDir = cacheDir;
    }

    /**
     * For example https://host/a.mp4 is kept as https%3A%2F%2Fhost%2Fa.mp4 in the folder.
     */
    @Override
    public File getFile(Uri uri) {
        return new File(cacheDir, Uri.encode(uri.toString()));
    }
}
