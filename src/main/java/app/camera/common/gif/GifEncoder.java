package app.camera.common.gif;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Writes an animated GIF (looping forever) one frame at a time, in the burst screen's order:
 * width/height, then for the first frame setFrame + analyzeFrame + start(path); for each later
 * frame setFrame, analyzeFrame, writeGraphicControl, writeImageDescriptor, writePalette,
 * writePixels; finally finish. Colours are mapped to a fixed 6x7x6 palette; every frame of the
 * size set in width/height (larger frames are cropped, smaller ones padded with black).
 */
public class GifEncoder {
    /**
     * Must be set before the first setFrame. Every frame and the header use this size, and
     * writeShort keeps only its low 16 bits.
     */
    public int width;
    public int height;
    /** Time each frame stays on screen, in hundredths of a second. */
    public int delay = 20;

    private OutputStream out;
    private int[] pixels;
    private byte[] indexedPixels;
    private boolean firstFrame = true;
    /**
     * Set when start fails. writeGraphicControl then rethrows it for every later frame.
     */
    private IOException startError;
    private static final byte[] PALETTE = buildPalette();

    /**
     * 6 red x 7 green x 6 blue levels make 252 entries, in the order analyzeFrame indexes them.
     * The last 4 of the 256 stay black. Example: green level 3 is 3 * 255 / 6 = 127.
     */
    private static byte[] buildPalette() {
        byte[] palette = new byte[256 * 3];
        int n = 0;
        for (int r = 0; r < 6; r++) {
            for (int g = 0; g < 7; g++) {
                for (int b = 0; b < 6; b++) {
                    palette[n++] = (byte) (r * 255 / 5);
                    palette[n++] = (byte) (g * 255 / 6);
                    palette[n++] = (byte) (b * 255 / 5);
                }
            }
        }
        return palette;
    }

    public void setFrame(Bitmap bitmap) {
        // A new zero-filled array is made for each frame. Pixels the bitmap does not cover stay 0,
        // which analyzeFrame maps to index 0, black. The stride of width crops a larger bitmap.
        pixels = new int[width * height];
        int w = Math.min(width, bitmap.getWidth());
        int h = Math.min(height, bitmap.getHeight());
        bitmap.getPixels(pixels, 0, width, 0, 0, w, h);
    }

    /** Maps each pixel of the frame to its palette entry. */
    public void analyzeFrame() {
        indexedPixels = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            // Rounds each channel to the nearest palette level and ignores alpha. Example: red 200
            // gives (200 * 5 + 127) / 255 = 4, which is level 204.
            int r = (((color >> 16) & 0xff) * 5 + 127) / 255;
            int g = (((color >> 8) & 0xff) * 6 + 127) / 255;
            int b = ((color & 0xff) * 5 + 127) / 255;
            // Same order as buildPalette, with 42 = 7 * 6 entries per red step. The largest index
            // is 5 * 42 + 6 * 6 + 5 = 251. Above 127 the byte is negative, and writeLzw masks it
            // back.
            indexedPixels[i] = (byte) (r * 42 + g * 6 + b);
        }
    }

    /** Opens the file and writes the header, the palette, the loop block and the first frame. */
    public void start(String path) {
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
            writeString("GIF89a");
            writeShort(width);
            writeShort(height);
            // Global colour table of 256 entries, 8 bits per colour.
            out.write(0xF7);
            out.write(0);
            out.write(0);
            out.write(PALETTE);
            // NETSCAPE2.0 block: repeat forever.
            out.write(0x21);
            out.write(0xff);
            out.write(11);
            writeString("NETSCAPE2.0");
            // A sub-block of 3 bytes: 1, then a loop count of 0 meaning forever, then the block
            // terminator.
            out.write(3);
            out.write(1);
            writeShort(0);
            out.write(0);
            writeGraphicControl();
            writeImageDescriptor();
            writePixels();
            firstFrame = false;
        } catch (IOException e) {
            startError = e;
            out = null;
        }
    }

    public void writeGraphicControl() throws IOException {
        // Only this first later-frame step checks for a failed start. The stored exception stops
        // the frame before anything is written.
        if (out == null && startError != null) {
            throw startError;
        }
        out.write(0x21);
        out.write(0xf9);
        out.write(4);
        // Packed byte 0 sets no transparency flag, so the index 0 written below is not treated as
        // transparent.
        out.write(0);
        writeShort(delay);
        out.write(0);
        out.write(0);
    }

    /** The first frame uses the global palette, each later one carries its own (writePalette). */
    public void writeImageDescriptor() throws IOException {
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        // 0x87 sets the local colour table flag with size 2^(7+1) = 256, so writePalette must
        // follow for every frame after the first.
        out.write(firstFrame ? 0 : 0x87);
    }

    public void writePalette() throws IOException {
        out.write(PALETTE);
    }

    /** The frame's palette indexes, LZW-compressed in sub-blocks of up to 255 bytes. */
    public void writePixels() throws IOException {
        writeLzw(out, indexedPixels);
    }

    /**
     * Writes 8 bit palette indexes as GIF image data: LZW codes of 9 to 12 bits in sub-blocks of
     * up to 255 bytes. The video GIF writer uses it too.
     */
    public static void writeLzw(OutputStream out, byte[] indexedPixels) throws IOException {
        // LZW minimum code size 8, which puts clear at 256, end at 257 and the first free code at
        // 258.
        out.write(8);
        BlockWriter blocks = new BlockWriter(out);
        int clear = 256;
        int end = 257;
        int next = 258;
        int codeSize = 9;
        HashMap<Integer, Integer> table = new HashMap<>();
        blocks.writeCode(clear, codeSize);
        // Empty input still writes one code, 0, between clear and end.
        int prefix = indexedPixels.length > 0 ? indexedPixels[0] & 0xff : 0;
        for (int i = 1; i < indexedPixels.length; i++) {
            int k = indexedPixels[i] & 0xff;
            // prefix is below 4096 and k below 256, so this key is unique for each pair.
            Integer code = table.get((prefix << 8) | k);
            if (code != null) {
                prefix = code;
                continue;
            }
            blocks.writeCode(prefix, codeSize);
            if (next < 4096) {
                table.put((prefix << 8) | k, next++);
                // Widens one entry later than the table fills, because the decoder builds its
                // table one entry behind. Example: 10 bit codes start when next reaches 513.
                if (next > (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            } else {
                // With all 4096 codes in use the entry is not added. A clear code resets the table
                // and the width back to 9 bits.
                blocks.writeCode(clear, codeSize);
                table.clear();
                next = 258;
                codeSize = 9;
            }
            prefix = k;
        }
        blocks.writeCode(prefix, codeSize);
        // The decoder adds one more entry on reading that last code, and may widen its codes.
        if (next >= (1 << codeSize) && codeSize < 12) {
            codeSize++;
        }
        blocks.writeCode(end, codeSize);
        blocks.close();
    }

    /** Writes the trailer and closes the file. */
    public void finish() {
        // Nothing is written after a failed start or a second finish. Write and close errors are
        // ignored, so the file may lack its trailer.
        if (out == null) {
            return;
        }
        try {
            out.write(0x3b);
            out.flush();
            out.close();
        } catch (IOException ignored) {
        }
        out = null;
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            // Only the low byte of each char is written, so strings must be ASCII.
            out.write((byte) s.charAt(i));
        }
    }

    /** Packs codes least significant bit first and writes them as GIF data sub-blocks. */
    private static class BlockWriter {
        private final OutputStream out;
        private final byte[] block = new byte[255];
        private int count;
        private int bits;
        private int bitCount;

        BlockWriter(OutputStream out) {
            this.out = out;
        }

        void writeCode(int code, int size) throws IOException {
            // At most 7 pending bits plus a 12 bit code, so 19 bits fit in the int.
            bits |= code << bitCount;
            bitCount += size;
            while (bitCount >= 8) {
                add(bits & 0xff);
                bits >>>= 8;
                bitCount -= 8;
            }
        }

        private void add(int b) throws IOException {
            block[count++] = (byte) b;
            if (count == 255) {
                flush();
            }
        }

        private void flush() throws IOException {
            if (count > 0) {
                out.write(count);
                out.write(block, 0, count);
                count = 0;
            }
        }

        void close() throws IOException {
            if (bitCount > 0) {
                // Pads the last partial byte with zero bits.
                add(bits & 0xff);
                bits = 0;
                bitCount = 0;
            }
            flush();
            // A zero-length sub-block ends the image data.
            out.write(0);
        }
    }
}
