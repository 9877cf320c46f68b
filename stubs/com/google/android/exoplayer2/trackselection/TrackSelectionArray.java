// Replacement for ExoPlayer 2 (com.google.android.exoplayer2.trackselection.TrackSelectionArray):
// the selected tracks a listener is told about; the MediaPlayer-based player never reports them.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
