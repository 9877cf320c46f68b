package app.camera.module.base.recording;

/** Encodes one preview frame for ImageProcessor; busy keeps further frames out meanwhile. */
public class ImageProcessTask implements Runnable {
    private final byte[] data;

    public ImageProcessTask(byte[] data) {
        // Copied so the frame stays unchanged after the preview callback returns its buffer.
        this.data = data.clone();
        ImageProcessor.busy = true;
    }

    @Override
    public void run() {
        try {
            if (ImageProcessor.recording) {
                ImageProcessor.encodeFrame(data);
            }
        } catch (Exception ignored) {
            // a codec error drops the frame
        } finally {
            // busy is cleared even when encoding fails or recording has already ended.
            ImageProcessor.busy = false;
        }
    }
}
