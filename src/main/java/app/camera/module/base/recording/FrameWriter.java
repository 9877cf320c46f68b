/*
 * Configures an AAC-LC encoder at 44.1 kHz mono and 64 kbit/s, and starts its thread in the
 * constructor. After awaitStart(), the thread opens the microphone, reads up to 2048 bytes of
 * 16-bit PCM per pass, queues them unless paused and drains output each pass. On stop or a
 * microphone error, it frees the recorder, queues an empty end-of-stream buffer, drains until the
 * codec ends and releases.
 */
package app.camera.module.base.recording;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;

/** AAC encoder of the microphone for a FilterPair; reads 44.1 kHz mono PCM on its own thread. */
public class FrameWriter extends EncoderThread {
    private static final int SAMPLE_RATE = 44100;
    /**
     * 2048 bytes are 1024 16-bit mono samples, about 23 ms at 44.1 kHz.
     */
    private static final int FRAME_SIZE = 2048;

    public FrameWriter(FilterPair pipeline, FilterPair.SessionListener listener) throws IOException {
        super(pipeline, listener);
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, FRAME_SIZE * 2);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        startThread("FrameWriter");
    }

    @Override
    public void run() {
        if (awaitStart()) {
            AudioRecord audioRecord = null;
            try {
                int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, FRAME_SIZE * 4));
                audioRecord.startRecording();
                ByteBuffer pcm = ByteBuffer.allocateDirect(FRAME_SIZE);
                while (!stopRequested) {
                    pcm.clear();
                    int read = audioRecord.read(pcm, FRAME_SIZE);
                    // Sound read while paused is discarded, so it never reaches the codec.
                    if (read > 0 && !paused) {
                        queue(pcm, read, false);
                    }
                    // Draining on every pass keeps codec output moving, so that input buffers free
                    // up.
                    drain(false);
                }
            } catch (Exception ignored) {
                // no microphone: the stream ends here
            } finally {
                if (audioRecord != null) {
                    try {
                        audioRecord.stop();
                    } catch (Exception ignored) {
                    }
                    audioRecord.release();
                }
            }
            // An empty buffer flagged end-of-stream, then drain(true) waits for the codec's last
            // output.
            queue(null, 0, true);
            drain(true);
        }
        release();
    }

    private void queue(ByteBuffer pcm, int length, boolean endOfStream) {
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        // With no free input buffer within 10 ms, the chunk is dropped.
        if (index < 0) {
            return;
        }
        ByteBuffer input = codec.getInputBuffer(index);
        input.clear();
        if (pcm != null) {
            // Only the bytes read are copied: position 0 up to limit length.
            pcm.position(0).limit(length);
            input.put(pcm);
        }
        codec.queueInputBuffer(index, 0, length, timeUs(), endOfStream ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
    }
}
