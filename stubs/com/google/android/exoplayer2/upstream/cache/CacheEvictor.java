// Stand-in for ExoPlayer 2.8's CacheEvictor (com.google.android.exoplayer2.upstream.cache), which
// is not served: the type SimpleCache takes. Its one implementation, NoOpCacheEvictor, never
// evicts, so it has no members.
package com.google.android.exoplayer2.upstream.cache;

public interface CacheEvictor {
}
