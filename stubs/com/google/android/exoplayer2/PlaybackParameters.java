// Replacement for ExoPlayer 2 (com.google.android.exoplayer2.PlaybackParameters): the speed and
// pitch a listener is told about; the MediaPlayer-based player never changes them.
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
