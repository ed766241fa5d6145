// Stand-in for ExoPlayer 2.8's CacheDataSourceFactory (com.google.android.exoplayer2.upstream.cache),
// which is not served. Written from its caller, G.buildReadOnlyCacheDataSource, which builds it
// for the DownloadTracker. Nothing in the app reads media through it (its player is missing),
// so the stand-in keeps only the type.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSourceFactory implements DataSource.Factory {

    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory,
            DataSource.Factory cacheReadDataSourceFactory, DataSink.Factory cacheWriteDataSinkFactory,
            int flags, CacheDataSource.EventListener eventListener) {
    }
}
