package app.media.player.events;

import com.camera.iphone11.pro.ui.CameraShowMainS23GalaxyVideoActivity;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Player events the video review screen receives and leaves alone: only the end of playback
 * (looping) and errors (a new player) matter to it, and those it handles itself.
 */
public class PlayerEvents {
    /**
     * Every body stays empty: the review screen does its looping and error recovery itself, so
     * nothing here restarts or replaces the player.
     */
    public static void onLoadingChanged(CameraShowMainS23GalaxyVideoActivity activity, boolean loading) {
    }

    public static void onPlaybackParametersChanged(CameraShowMainS23GalaxyVideoActivity activity, PlaybackParameters parameters) {
    }

    /**
     * Seeks and loop restarts arrive here too, and are ignored.
     */
    public static void onPositionDiscontinuity(CameraShowMainS23GalaxyVideoActivity activity, int reason) {
    }

    public static void onRepeatModeChanged(CameraShowMainS23GalaxyVideoActivity activity, int repeatMode) {
    }

    public static void onSeekProcessed(CameraShowMainS23GalaxyVideoActivity activity) {
    }

    public static void onShuffleModeEnabledChanged(CameraShowMainS23GalaxyVideoActivity activity, boolean enabled) {
    }

    public static void onTimelineChanged(CameraShowMainS23GalaxyVideoActivity activity, Timeline timeline, Object manifest, int reason) {
    }

    /**
     * Track changes are ignored; nothing here switches or checks tracks.
     */
    public static void onTracksChanged(CameraShowMainS23GalaxyVideoActivity activity, TrackGroupArray groups, TrackSelectionArray selections) {
    }
}
