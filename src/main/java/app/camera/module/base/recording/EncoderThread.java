/*
 * Base of the encoder threads. The constructor registers with the FilterPair, and startThread()
 * reports onPrepared and launches run(), which waits in awaitStart(). resume() both starts
 * recording and ends a pause, pause() notes when it began, and stopRecording() raises
 * stopRequested for the subclass loop. drain() pulls codec output, adds the track when the format
 * arrives and writes samples with a pause-corrected timestamp that never goes back. release()
 * frees the codec and counts the thread as stopped in the pipeline.
 */
package app.camera.module.base.recording;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * An encoder running on its own thread for a FilterPair. It waits until resume() is called, drops
 * output while paused (the paused time is left out of the timestamps) and ends its stream on
 * stopRecording().
 */
public abstract class EncoderThread implements Runnable {
    /**
     * 10 ms wait for a codec buffer.
     */
    protected static final long TIMEOUT_US = 10000;
    public final FilterPair pipeline;
    public final FilterPair.SessionListener listener;
    public final Object sync = new Object();
    public MediaCodec codec;
    /**
     * volatile because the subclass loops and drain() read these flags outside sync.
     */
    public volatile boolean recording;
    public volatile boolean paused;
    public volatile boolean stopRequested;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Stays -1 until the codec reports its output format; drain() writes nothing before that.
     */
    private int trackIndex = -1;
    private long pauseStartUs;
    /**
     * Total microseconds spent paused, which is subtracted from the clock in timeUs().
     */
    private long pausedTotalUs;
    private long lastTimeUs;

    public EncoderThread(FilterPair pipeline, FilterPair.SessionListener listener) {
        this.pipeline = pipeline;
        this.listener = listener;
        // Registers before the subclass creates its codec; the pipeline counts encoders so the
        // muxer waits for every track.
        pipeline.addEncoder(this);
    }

    protected void startThread(String name) {
        if (listener != null) {
            listener.onPrepared(this);
        }
        new Thread(this, name).start();
    }

    public void pause() {
        synchronized (sync) {
            // A second pause keeps the first start time.
            if (!paused) {
                paused = true;
                pauseStartUs = System.nanoTime() / 1000;
            }
        }
    }

    public void resume() {
        synchronized (sync) {
            if (paused) {
                // A pause from 5,000,000 µs to 7,000,000 µs adds 2,000,000, so a sample at
                // 8,000,000 µs is stamped 6,000,000.
                pausedTotalUs += System.nanoTime() / 1000 - pauseStartUs;
                paused = false;
            }
            // The first resume() is also what starts recording.
            recording = true;
            sync.notifyAll();
        }
    }

    public void stopRecording() {
        synchronized (sync) {
            stopRequested = true;
            sync.notifyAll();
        }
    }

    /** Blocks until resume() or stopRecording(); returns false when stopped before starting. */
    protected boolean awaitStart() {
        synchronized (sync) {
            while (!recording && !stopRequested) {
                try {
                    sync.wait();
                } catch (InterruptedException e) {
                    return false;
                }
            }
        }
        // A stop before any resume() gives false, and the subclass goes straight to release().
        return recording;
    }

    protected long timeUs() {
        long time = System.nanoTime() / 1000 - pausedTotalUs;
        // Clamps the time so the muxer never gets a timestamp smaller than the one before.
        if (time < lastTimeUs) {
            time = lastTimeUs;
        }
        lastTimeUs = time;
        return time;
    }

    /** Moves what the codec has encoded into the muxer; with endOfStream it waits for the end. */
    protected void drain(boolean endOfStream) {
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Without endOfStream this returns when nothing is ready; with it, it keeps
                // polling until the end-of-stream buffer.
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = codec.getOutputFormat();
                // The muxer starts once every registered encoder has added its track.
                trackIndex = pipeline.addTrack(format);
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                boolean config = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                // Config buffers, output while paused, empty buffers and output before the track
                // exists are returned to the codec unwritten.
                if (!config && !paused && bufferInfo.size > 0 && trackIndex >= 0 && data != null) {
                    bufferInfo.presentationTimeUs = timeUs();
                    pipeline.writeSampleData(trackIndex, data, bufferInfo);
                }
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    protected void release() {
        try {
            // An exception from stop() is swallowed so that release() and the stop count still
            // happen.
            codec.stop();
        } catch (Exception ignored) {
        }
        codec.release();
        if (listener != null) {
            listener.onStopped(this);
        }
        // Counts this thread as stopped; the muxer stops after the last one.
        pipeline.encoderStopped();
    }
}
