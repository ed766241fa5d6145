// Stand-in for ExoPlayer 2.8's HttpDataSource (com.google.android.exoplayer2.upstream), which is
// not served. Written from its callers, G (HttpDataSource.Factory) and the stand-in
// DownloadManager, which fetches downloads through it.
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {

        HttpDataSource createDataSource();
    }
}
