// Replacement for ExoPlayer 2 (com.google.android.exoplayer2.source.ProgressiveMediaSource): a
// plain media file at a uri.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public class ProgressiveMediaSource implements MediaSource {
    private final Uri uri;

    ProgressiveMediaSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    public static class Factory {
        /**
         * Ignores the factory, which the library reads media through.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(uri);
        }
    }
}
