// Replacement for ExoPlayer 2 (com.google.android.exoplayer2.upstream.DefaultDataSourceFactory).
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {
    /** MediaPlayer fetches the media itself, so the factory keeps nothing. */
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
