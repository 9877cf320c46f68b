package app.editor.image.edit.widget.ninepatch;

import android.graphics.Rect;

import java.nio.ByteBuffer;

/**
 * The parts of a compiled nine-patch chunk the tag panel reads: the stretch divisions, the region
 * colours and the content padding.
 */
public class NinePatchChunk {
    public int[] xDivs;
    public int[] yDivs;
    public int[] colors;
    public final Rect padding = new Rect();

    /** A nine-patch needs a non-zero, even number of divisions on each axis. */
    public static void checkDivCount(int length) {
        // Zero or an odd count throws; 4 passes, 3 fails because its low bit is set.
        if (length == 0 || (length & 0x01) != 0) {
            throw new RuntimeException("invalid nine-patch: " + length);
        }
    }

    /** Fills data with the next data.length ints of the buffer. */
    public static void readIntArray(int[] data, ByteBuffer buffer) {
        for (int i = 0; i < data.length; i++) {
            // Reads in the buffer's byte order and moves it on; too few bytes left throws
            // BufferUnderflowException.
            data[i] = buffer.getInt();
        }
    }
}
