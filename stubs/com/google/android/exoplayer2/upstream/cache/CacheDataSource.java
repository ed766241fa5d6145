// Stand-in for ExoPlayer 2.8's CacheDataSource (com.google.android.exoplayer2.upstream.cache),
// which is not served. Written from its caller, G.buildReadOnlyCacheDataSource, which uses only
// its flag and (as null) its EventListener type.
package com.google.android.exoplayer2.upstream.cache;

public final class CacheDataSource {

    /**
     * Read from upstream when the cache cannot be read.
     */
    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 1 << 1;

    private CacheDataSource() {
    }

    public interface EventListener {
    }
}
