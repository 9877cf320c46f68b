package app.camera.module.base.recording;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One recording: the MP4 muxer and the video and audio encoder threads that feed it. The muxer
 * starts once every encoder has added its track and stops once every encoder has stopped.
 */
public class FilterPair {

    /** Told when an encoder thread has its codec ready and when it has released it. */
    public interface SessionListener {
        void onPrepared(EncoderThread encoder);

        void onStopped(EncoderThread encoder);
    }

    public final String outputPath;
    public final MediaMuxer recorder;
    public int orientation;
    public EncoderThread videoThread;
    public EncoderThread audioThread;
    public boolean started;
    private int encoderCount;
    private int trackCount;
    private int stoppedCount;

    public FilterPair(String outputPath) throws IOException {
        this.outputPath = outputPath;
        recorder = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    /**
     * Anything that is not a VideoEncoder counts as audio. Both encoders must be constructed
     * before either adds a track, or the muxer starts with too few.
     */
    void addEncoder(EncoderThread encoder) {
        if (encoder instanceof VideoEncoder) {
            videoThread = encoder;
        } else {
            audioThread = encoder;
        }
        encoderCount++;
    }

    synchronized int addTrack(MediaFormat format) {
        int track = recorder.addTrack(format);
        trackCount++;
        // With video and audio, the muxer starts on the second addTrack.
        if (trackCount == encoderCount) {
            recorder.start();
            started = true;
        }
        return track;
    }

    synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        // Samples arriving before the muxer started are dropped.
        if (started) {
            recorder.writeSampleData(track, data, info);
        }
    }

    synchronized void encoderStopped() {
        stoppedCount++;
        if (stoppedCount == encoderCount) {
            try {
                if (started) {
                    recorder.stop();
                }
            } catch (IllegalStateException ignored) {
                // a muxer that got no sample cannot be stopped
            }
            recorder.release();
            started = false;
            // Wakes stopRecording(), which waits on this monitor.
            notifyAll();
        }
    }

    /**
     * Asks both encoder threads to end their streams and waits until the muxer has closed the
     * file after the last one, so the file is complete when this returns.
     */
    public synchronized void stopRecording() {
        if (videoThread != null) {
            videoThread.stopRecording();
        }
        if (audioThread != null) {
            audioThread.stopRecording();
        }
        // wait() releases the monitor so encoderStopped() can run; an interrupt returns before the
        // file is closed.
        while (stoppedCount < encoderCount) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
