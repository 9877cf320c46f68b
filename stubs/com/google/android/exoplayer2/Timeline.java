// Replacement for ExoPlayer 2 (com.google.android.exoplayer2.Timeline): the media structure a
// listener is told about; the MediaPlayer-based player has a single item and never reports one.
package com.google.android.exoplayer2;

public class Timeline {
}
