// Stand-in for ExoPlayer 2.8's DefaultHttpDataSourceFactory (com.google.android.exoplayer2.upstream),
// which is not served. Written from its caller, G.buildHttpDataSourceFactory: makes readers that
// GET a URI with java.net.HttpURLConnection, sending the given user agent.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    private static final int TIMEOUT_MILLIS = 8000;

    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public HttpDataSource createDataSource() {
        return new DefaultHttpDataSource(userAgent);
    }

    private static final class DefaultHttpDataSource implements HttpDataSource {

        private final String userAgent;
        private HttpURLConnection connection;
        private InputStream inputStream;

        DefaultHttpDataSource(String userAgent) {
            this.userAgent = userAgent;
        }

        /**
         * Any answer but 2xx is an IOException. The body is asked for unencoded, so its length
         * is the Content-Length.
         */
        @Override
        public long open(Uri uri) throws IOException {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setRequestProperty("Accept-Encoding", "identity");
            int responseCode = connection.getResponseCode();
            if (responseCode < 200 || responseCode > 299) {
                // This stub throws a plain IOException for a non-2xx answer, unlike ExoPlayer,
                // which throws HttpDataSource.InvalidResponseCodeException carrying the response
                // code.
                throw new IOException("Response code " + responseCode + " for " + uri);
            }
            inputStream = connection.getInputStream();
            // getContentLength gives an int, so a body over 2 GB reports -1 (unknown) here, unlike
            // ExoPlayer, which reads the Content-Length header as a long.
            return connection.getContentLength();
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            return inputStream.read(buffer, offset, readLength);
        }

        @Override
        public void close() throws IOException {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                inputStream = null;
                connection = null;
            }
        }
    }
}
