// Stand-in for ExoPlayer 2.8's DataSink (com.google.android.exoplayer2.upstream), which is not
// served. Written from its caller, G.buildReadOnlyCacheDataSource, which passes a null
// DataSink.Factory (no cache writes) to CacheDataSourceFactory; only the type is needed.
package com.google.android.exoplayer2.upstream;

public interface DataSink {

    interface Factory {
    }
}
