// Replacement for ExoPlayer 2 (com.google.android.exoplayer2.source.MediaSource): the media to play.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    /**
     * ExoPlayer's MediaSource has no getUri; only this stub adds it.
     */
    Uri getUri();
}
