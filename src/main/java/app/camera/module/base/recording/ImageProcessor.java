package app.camera.module.base.recording;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.HandlerThread;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

import java.nio.ByteBuffer;

/**
 * Silent recording for the speed modes: the camera's NV21 preview frames are encoded to H.264
 * straight from the preview callback (an ImageProcessTask per frame on handler's thread), without
 * the GL surface. prepare() sets up the codec and muxer; thread runs until recording turns false,
 * then ends the stream and closes the file.
 */
public class ImageProcessor {
    private static final long TIMEOUT_US = 10000;
    // A gap longer than this between two frames (a pause) counts as one frame time.
    private static final long MAX_FRAME_GAP_US = 100000;

    public static String outputPath;
    public static volatile boolean recording;
    public static volatile boolean enabled;
    public static volatile boolean busy;
    public static volatile boolean paused;
    public static long pausedAt;
    public static Thread thread;
    public static Handler handler;
    static MediaCodec codec;
    static MediaMuxer muxer;
    static int width;
    static int height;
    static boolean frontCamera;
    static int orientation;
    private static int track = -1;
    private static long lastFrameUs;
    private static long timeUs;
    private static final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public static void setFrontCamera(boolean front) {
        frontCamera = front;
    }

    public static void setOrientation(int degrees) {
        orientation = degrees;
    }

    public static void prepare() throws Exception {
        // Semi-planar input matches the NV12 from toNv12(); preview frames must have the format's
        // width and height.
        MediaFormat format = VideoEncoder.createFormat(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        width = format.getInteger(MediaFormat.KEY_WIDTH);
        height = format.getInteger(MediaFormat.KEY_HEIGHT);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        muxer.setOrientationHint(orientation);
        track = -1;
        timeUs = 0;
        lastFrameUs = 0;
        paused = false;
        HandlerThread handlerThread = new HandlerThread("ImageProcessor");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // The thread polls recording every 20 ms; when it turns false, finish() is posted behind
        // any frame tasks already queued on handler.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                enabled = true;
                while (recording) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                enabled = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }

    /** Encodes one NV21 frame; called on handler's thread by ImageProcessTask. */
    static void encodeFrame(byte[] nv21) {
        // Short frames are skipped: e.g. 1280×720 needs 1,382,400 bytes.
        if (codec == null || paused || nv21.length < width * height * 3 / 2) {
            return;
        }
        long now = System.nanoTime() / 1000;
        if (lastFrameUs != 0) {
            // The first frame gets time 0. Gaps are capped at 100 ms, so a 2 s pause adds only
            // 100,000 µs.
            long step = Math.min(now - lastFrameUs, MAX_FRAME_GAP_US);
            // The speed tabs: slow plays the frames at half speed, fast at double speed.
            if (MainMainS23GalaxyActivity.isCapturing) {
                // Example: a 33,333 µs gap is written as 66,666 µs here, or 16,666 µs when halved.
                step *= 2;
            } else if (MainMainS23GalaxyActivity.isFlashing) {
                step /= 2;
            }
            timeUs += step;
        }
        lastFrameUs = now;
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            // The codec's input buffer must hold a full frame of width*height*3/2 bytes.
            input.put(toNv12(nv21));
            codec.queueInputBuffer(index, 0, width * height * 3 / 2, timeUs, 0);
        }
        drain(false);
    }

    /** NV21 to NV12 (the chroma pairs swapped), mirrored left to right for the front camera. */
    static byte[] toNv12(byte[] nv21) {
        int frameSize = width * height;
        byte[] out = new byte[frameSize * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Mirroring is done per luma row.
                int sourceX = frontCamera ? width - 1 - x : x;
                out[y * width + x] = nv21[y * width + sourceX];
            }
        }
        for (int y = 0; y < height / 2; y++) {
            for (int x = 0; x < width / 2; x++) {
                int sourceX = frontCamera ? width / 2 - 1 - x : x;
                // Chroma rows are width bytes long, holding width/2 pairs; mirroring moves whole
                // pairs, e.g. with width 4, pair 0 reads from byte 2.
                int source = frameSize + y * width + sourceX * 2;
                int target = frameSize + y * width + x * 2;
                // NV21 stores V then U; NV12 wants U then V.
                out[target] = nv21[source + 1];
                out[target + 1] = nv21[source];
            }
        }
        return out;
    }

    private static void drain(boolean endOfStream) {
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // A single track, so the muxer can start as soon as the format is known.
                track = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                boolean config = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!config && track >= 0 && bufferInfo.size > 0 && data != null) {
                    muxer.writeSampleData(track, data, bufferInfo);
                }
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    static void finish() {
        if (codec == null) {
            return;
        }
        try {
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            if (index >= 0) {
                // The end flag carries the last timestamp; drain(true) waits until the codec
                // returns it.
                codec.queueInputBuffer(index, 0, 0, timeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                drain(true);
            }
            codec.stop();
            // The muxer is stopped only if it was started.
            if (track >= 0) {
                muxer.stop();
            }
        } catch (Exception ignored) {
        }
        codec.release();
        muxer.release();
        codec = null;
        muxer = null;
        // quitSafely() runs messages already due and then ends the handler thread.
        handler.getLooper().quitSafely();
    }
}
