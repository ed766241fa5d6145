// Stand-in for ExoPlayer 2.8's DefaultDataSourceFactory (com.google.android.exoplayer2.upstream),
// which is not served. Written from its caller, G.buildDataSourceFactory, which only builds it
// as the upstream of the read-only cache. Nothing in the app reads media through it (its player
// is missing), so the stand-in keeps only the type.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, DataSource.Factory baseDataSourceFactory) {
    }
}
