// Replacement for ExoPlayer 2 (com.google.android.exoplayer2.source.TrackGroupArray): the tracks a
// listener is told about; the MediaPlayer-based player never reports them.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
