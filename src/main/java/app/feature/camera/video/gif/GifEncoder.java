package app.feature.camera.video.gif;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Animated GIF writer. Each frame is set with setImage and mapped by analyzePixels onto a fixed
 * 256 colour palette (3 bits red, 3 bits green, 2 bits blue); start writes the header and the
 * first frame, the write* calls append one more frame, finish ends the file. Frames loop forever,
 * 100 ms each.
 */
public class GifEncoder {
    /**
     * GIF delays count hundredths of a second: 10 gives 100 ms per frame.
     */
    private static final int DELAY_CENTISECONDS = 10;
    public int width;
    public int height;
    private Bitmap image;
    private byte[] indexedPixels;
    private OutputStream out;

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /** Maps the current image to palette indexes, scaled to the GIF size when it differs. */
    public void analyzePixels() {
        Bitmap frame = image;
        // width and height must be set before the first frame; a frame of another size is scaled
        // to them.
        if (frame.getWidth() != width || frame.getHeight() != height) {
            frame = Bitmap.createScaledBitmap(image, width, height, true);
        }
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        indexedPixels = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int red = (color >> 16) & 0xff;
            int green = (color >> 8) & 0xff;
            int blue = color & 0xff;
            // For colour (200, 100, 50): 6 << 5 | 3 << 2 | 0 = 204.
            indexedPixels[i] = (byte) ((red >> 5) << 5 | (green >> 5) << 2 | blue >> 6);
        }
    }

    public void start(String path) throws IOException {
        out = new BufferedOutputStream(new FileOutputStream(path));
        writeString("GIF89a");
        writeShort(width);
        writeShort(height);
        // no global colour table: every frame carries its own
        out.write(0);
        // Background colour index and pixel aspect ratio, neither used without a global table.
        out.write(0);
        out.write(0);
        // application extension: loop forever
        out.write(0x21);
        out.write(0xff);
        out.write(11);
        writeString("NETSCAPE2.0");
        out.write(3);
        // Sub-block id 1, then a loop count of 0, which means repeat without end.
        out.write(1);
        writeShort(0);
        out.write(0);
        // The first frame goes out here; later frames need analyzePixels, then writeControlBlock,
        // writeDescriptor, writePalette and writePixels in that order.
        writeControlBlock();
        writeDescriptor();
        writePalette();
        writePixels();
    }

    public void writeControlBlock() throws IOException {
        out.write(0x21);
        out.write(0xf9);
        out.write(4);
        // No transparency and no disposal method.
        out.write(0);
        writeShort(DELAY_CENTISECONDS);
        out.write(0);
        out.write(0);
    }

    public void writeDescriptor() throws IOException {
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        // local colour table of 2^(7+1) = 256 entries
        out.write(0x80 | 7);
    }

    public void writePalette() throws IOException {
        for (int index = 0; index < 256; index++) {
            // The reverse of the packing in analyzePixels: index 204 gives 6 * 255 / 7 = 218, 3 *
            // 255 / 7 = 109 and 0.
            out.write((index >> 5) * 255 / 7);
            out.write(((index >> 2) & 7) * 255 / 7);
            out.write((index & 3) * 255 / 3);
        }
    }

    /** LZW-compresses the indexed pixels (8 bit codes) in 255 byte sub-blocks. */
    public void writePixels() throws IOException {
        app.camera.common.gif.GifEncoder.writeLzw(out, indexedPixels);
    }

    public void finish() throws IOException {
        // 0x3b ends the GIF; nothing may be written after it.
        out.write(0x3b);
        out.flush();
        out.close();
    }

    private void writeShort(int value) throws IOException {
        // GIF numbers are little-endian: 300 is written as 44, then 1.
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private void writeString(String value) throws IOException {
        for (int i = 0; i < value.length(); i++) {
            out.write((byte) value.charAt(i));
        }
    }
}
