// Replacement for ExoPlayer 2 (com.google.android.exoplayer2.SimpleExoPlayer) over
// android.media.MediaPlayer: prepare loads the source's uri asynchronously, and the listeners hear
// BUFFERING, READY once prepared, ENDED on completion and onPlayerError on a failure.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    /** Returned for the duration before it is known. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private boolean playWhenReady;
    private boolean prepared;
    private int playbackState = STATE_IDLE;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void prepare(MediaSource mediaSource) {
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        final MediaPlayer player = mediaPlayer;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                prepared = true;
                if (playWhenReady) {
                    mp.start();
                }
                setState(STATE_READY);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_ENDED);
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                for (EventListener listener : listeners) {
                    listener.onSeekProcessed();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(new ExoPlaybackException("MediaPlayer error " + what + ", " + extra));
                return true;
            }
        });
        try {
            player.setDataSource(context, mediaSource.getUri());
            if (surface != null) {
                player.setSurface(surface);
            }
            setState(STATE_BUFFERING);
            player.prepareAsync();
        } catch (Exception e) {
            fail(new ExoPlaybackException(String.valueOf(e.getMessage())));
        }
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && prepared) {
            if (playWhenReady) {
                // Unlike ExoPlayer, where an ended player stays ended until a seek, playing again
                // after the end restarts MediaPlayer from the beginning and reports READY.
                if (playbackState == STATE_ENDED) {
                    playbackState = STATE_READY;
                }
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        // Listeners hear onPlayerStateChanged on every call, even when neither value changed,
        // whereas the library reports only changes.
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public void seekTo(long positionMs) {
        // A seek made before preparation finishes is dropped here, while ExoPlayer keeps it and
        // starts from that position.
        if (mediaPlayer != null && prepared) {
            if (playbackState == STATE_ENDED) {
                setState(STATE_READY);
            }
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : TIME_UNSET;
    }

    public void release() {
        releaseMediaPlayer();
        playbackState = STATE_IDLE;
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void setState(int state) {
        playbackState = state;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void fail(ExoPlaybackException error) {
        playbackState = STATE_IDLE;
        for (EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
    }
}
