// Stand-in for ExoPlayer 2.8's FileDataSourceFactory (com.google.android.exoplayer2.upstream),
// which is not served. Written from its caller, G.buildReadOnlyCacheDataSource, which only
// builds it as the cache's reader. Nothing in the app reads media through it (its player is
// missing), so the stand-in keeps only the type.
package com.google.android.exoplayer2.upstream;

public final class FileDataSourceFactory implements DataSource.Factory {

    public FileDataSourceFactory() {
    }
}
