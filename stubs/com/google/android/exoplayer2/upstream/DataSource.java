// Replacement for ExoPlayer 2 (com.google.android.exoplayer2.upstream.DataSource): MediaPlayer
// reads the media itself, so a data source only names where the media comes from.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
