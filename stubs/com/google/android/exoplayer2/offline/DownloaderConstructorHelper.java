// Stand-in for ExoPlayer 2.8's DownloaderConstructorHelper (com.google.android.exoplayer2.offline),
// which is not served. Written from its callers, G.initDownloadManager and the stand-in
// DownloadManager: where downloads are saved and how they are fetched.
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;

public final class DownloaderConstructorHelper {

    private final Cache cache;
    private final HttpDataSource.Factory upstreamDataSourceFactory;

    public DownloaderConstructorHelper(Cache cache, HttpDataSource.Factory upstreamDataSourceFactory) {
        this.cache = cache;
        this.upstreamDataSourceFactory = upstreamDataSourceFactory;
    }

    public Cache getCache() {
        return cache;
    }

    public HttpDataSource createHttpDataSource() {
        return upstreamDataSourceFactory.createDataSource();
    }
}
