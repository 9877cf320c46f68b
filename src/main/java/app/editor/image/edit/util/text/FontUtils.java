package app.editor.image.edit.util.text;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The tag panel's fonts by list position: the device's sans-serif, bold, serif and monospace
 * faces, repeating for later positions.
 */
public class FontUtils {

    public static final Typeface[] TYPEFACES = {Typeface.SANS_SERIF, Typeface.DEFAULT_BOLD, Typeface.SERIF, Typeface.MONOSPACE};

    public static Typeface loadTypeface(Context context, int position) {
        // abs maps negative positions too; position 6 gives 6 % 4 = 2, the serif face.
        return TYPEFACES[Math.abs(position) % TYPEFACES.length];
    }
}
