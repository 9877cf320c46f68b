package app.camera.module.base.recording;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * H.264 encoder fed through an input surface: the EncoderRenderer draws each camera frame onto
 * inputSurface and calls frameAvailableSoon(), and this thread moves the encoded frames into the
 * pipeline's muxer.
 */
public class VideoEncoder extends EncoderThread {
    public final boolean frontCamera;
    public final int width;
    public final int height;
    public final Surface inputSurface;
    public final EncoderRenderer renderer;
    private boolean frameAvailable;

    public VideoEncoder(FilterPair pipeline, FilterPair.SessionListener listener, boolean frontCamera) throws IOException {
        super(pipeline, listener);
        this.frontCamera = frontCamera;
        // The format is built first because width and height are read back from it, so the fields
        // always match what the codec is configured with.
        MediaFormat format = createFormat(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        width = format.getInteger(MediaFormat.KEY_WIDTH);
        height = format.getInteger(MediaFormat.KEY_HEIGHT);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec allows createInputSurface only after configure and before start, so these
        // three calls keep this order.
        inputSurface = codec.createInputSurface();
        codec.start();
        renderer = new EncoderRenderer(this);
        startThread("VideoEncoder");
    }

    /**
     * H.264 at the preview size of the open camera, in landscape order (1280x720 while none is
     * open), in the given colour format. ImageProcessor records with it too.
     */
    static MediaFormat createFormat(int colorFormat) {
        int width = 1280;
        int height = 720;
        MainMainS23GalaxyActivity activity = MainMainS23GalaxyActivity.instance;
        if (activity != null && activity.cameraController != null && activity.cameraController.camera != null) {
            width = activity.cameraController.camera.previewWidth;
            height = activity.cameraController.camera.previewHeight;
        }
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        // About five bits per pixel per second: 1280x720 gives 1280*720*5 = 4,608,000 bit/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 5);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // One key frame per second, that is every 30th frame at 30 fps.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        return format;
    }

    /**
     * Where the codec gives no input surface (no GPU to draw with), the renderer hands each frame
     * over as bytes, which go in as an input buffer.
     */
    public void writeFrame(byte[] frame) {
        // When no input buffer frees up within TIMEOUT_US the frame is dropped. The thread is
        // still woken so it drains what is already encoded.
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            input.put(frame);
            // Presentation time is in microseconds, taken from the same clock for every frame.
            codec.queueInputBuffer(index, 0, frame.length, System.nanoTime() / 1000, 0);
        }
        frameAvailableSoon();
    }

    /** Called by the renderer after it has drawn a frame onto the input surface. */
    public void frameAvailableSoon() {
        synchronized (sync) {
            frameAvailable = true;
            sync.notifyAll();
        }
    }

    @Override
    public void run() {
        if (awaitStart()) {
            while (true) {
                synchronized (sync) {
                    // The loop guards against spurious wakeups. An interrupt becomes a stop
                    // request, so the thread still sends end of stream and releases.
                    while (!frameAvailable && !stopRequested) {
                        try {
                            sync.wait();
                        } catch (InterruptedException e) {
                            stopRequested = true;
                        }
                    }
                    // Cleared under the lock, so several signals before a drain collapse into one
                    // drain. A signal arriving during drain sets the flag again for the next pass.
                    frameAvailable = false;
                }
                // A stop wins over a pending frame; drain(true) below still collects what the
                // codec holds.
                if (stopRequested) {
                    break;
                }
                drain(false);
            }
            // Surface input ends with signalEndOfInputStream. Byte input needs an empty buffer
            // flagged end of stream, and dequeueInputBuffer(-1) waits as long as it takes for one.
            if (inputSurface != null) {
                codec.signalEndOfInputStream();
            } else {
                codec.queueInputBuffer(codec.dequeueInputBuffer(-1), 0, 0, System.nanoTime() / 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
            drain(true);
        }
        // Reached also when awaitStart fails, so the renderer and codec are released either way.
        renderer.release();
        release();
    }
}
