// Stand-in for ExoPlayer 2.8's DataSource (com.google.android.exoplayer2.upstream), which is not
// served. Written from its callers, G and the stand-in download stack: a reader of one URI's
// bytes. The stand-in's only reader is HttpDataSource, used by DownloadManager.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    /**
     * Opens uri for reading; returns its length in bytes, or -1 when it is not known.
     */
    long open(Uri uri) throws IOException;

    /**
     * Reads up to readLength bytes into buffer at offset; returns how many, or -1 at the end.
     */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;

    /**
     * Where data sources come from. G only builds and hands these on; the one that makes
     * readers is HttpDataSource.Factory.
     */
    interface Factory {
    }
}
