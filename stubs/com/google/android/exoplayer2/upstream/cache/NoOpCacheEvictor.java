// Stand-in for ExoPlayer 2.8's NoOpCacheEvictor (com.google.android.exoplayer2.upstream.cache),
// which is not served. Written from its caller, G.getDownloadCache: downloads stay in the cache
// until they are deleted.
package com.google.android.exoplayer2.upstream.cache;

public final class NoOpCacheEvictor implements CacheEvictor {

    public NoOpCacheEvictor() {
    }
}
