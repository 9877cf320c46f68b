package com.brinelin.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;

/**
 * Pixel filters of the editor and the beauty tools, done in plain Java on ARGB pixels: the
 * vintage looks of the filter list (filterPhoto, type 1..VINTAGE_COUNT, anything else returns the
 * picture unchanged), skin whitening and skin smoothing (both change the given mutable bitmap).
 */
public class PhotoProcessing {
    // The filters need nothing beyond the Java runtime, so they are always available.
    public static boolean isSupported = true;

    /**
     * The vintage list shows VINTAGE_COUNT + 1 rows with row 0 unchanged; a new look needs a case
     * below and a name in vintage_filter_names.
     */
    public static final int VINTAGE_COUNT = 8;

    /**
     * Returns the picture with vintage look number type applied: 1 sepia, 2 black and white,
     * 3 warm, 4 cool, 5 faded, 6 strong contrast, 7 dark corners, 8 cross process.
     */
    public static Bitmap filterPhoto(Bitmap bitmap, int type) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 4000 x 3000 photo takes 12 million ints, about 48 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        float centerX = width / 2f;
        float centerY = height / 2f;
        // Squared distance from the centre to a corner, e.g. 200 x 100 gives 100² + 50² = 12500.
        float maxDistance = centerX * centerX + centerY * centerY;
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            // Unsigned shift, so alpha stays 0..255 with no sign extension.
            int a = color >>> 24;
            int r = (color >> 16) & 0xff;
            int g = (color >> 8) & 0xff;
            int b = color & 0xff;
            int nr = r, ng = g, nb = b;
            switch (type) {
                case 1:
                    // The red weights sum to 1.351, so white gives 344 and is cut to 255 by clamp.
                    nr = (int) (r * 0.393f + g * 0.769f + b * 0.189f);
                    ng = (int) (r * 0.349f + g * 0.686f + b * 0.168f);
                    nb = (int) (r * 0.272f + g * 0.534f + b * 0.131f);
                    break;
                case 2:
                    // These weights sum to 1, so the grey stays within 0..255.
                    nr = ng = nb = (int) (r * 0.299f + g * 0.587f + b * 0.114f);
                    break;
                case 3:
                    nr = r + 30;
                    ng = g + 10;
                    nb = b - 20;
                    break;
                case 4:
                    nr = r - 20;
                    ng = g + 5;
                    nb = b + 30;
                    break;
                case 5:
                    // Maps 0..255 to 40..231 (40 + 255 * 3 / 4), lifting blacks and lowering
                    // whites.
                    nr = 40 + r * 3 / 4;
                    ng = 40 + g * 3 / 4;
                    nb = 40 + b * 3 / 4;
                    break;
                case 6:
                    // Contrast 1.5 around 128: 0 gives -64 and 255 gives 318, both clamped below.
                    nr = (r - 128) * 3 / 2 + 128;
                    ng = (g - 128) * 3 / 2 + 128;
                    nb = (b - 128) * 3 / 2 + 128;
                    break;
                case 7: {
                    // Column and row of pixel i, since getPixels filled rows with stride width.
                    float dx = (i % width) - centerX;
                    float dy = (i / width) - centerY;
                    // keep is 1 at the centre and 0.3 at the corners, where the squared distance
                    // equals maxDistance.
                    float keep = 1f - 0.7f * (dx * dx + dy * dy) / maxDistance;
                    nr = (int) (r * keep);
                    ng = (int) (g * keep);
                    nb = (int) (b * keep);
                    break;
                }
                case 8:
                    // Exponent 0.8 lifts red and 1.2 darkens green; blue is squeezed into 60..187.
                    nr = (int) (255 * Math.pow(r / 255f, 0.8));
                    ng = (int) (255 * Math.pow(g / 255f, 1.2));
                    nb = b / 2 + 60;
                    break;
                default:
                    break;
            }
            // Alpha comes from the source; every channel is clamped, since several cases leave
            // 0..255.
            pixels[i] = (a << 24) | (clamp(nr) << 16) | (clamp(ng) << 8) | clamp(nb);
        }
        // A new bitmap is returned for every type, including unknown ones; the source is not
        // changed.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Lightens the picture in place: each channel moves towards white by level / 10 of the way
     * (level 0 leaves it, 5 and above go half way).
     */
    public static void handleWhiteSkin(Bitmap bitmap, float level) {
        // level is clamped to 0..5, so amount is 0..0.5. Level 2 takes r = 100 to 100 + 31 = 131,
        // and the results never pass 255.
        float amount = Math.max(0f, Math.min(level, 5f)) / 10f;
        // The bitmap must be mutable for setPixels, and a null bitmap throws here, unlike in
        // filterPhoto.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int r = (color >> 16) & 0xff;
            int g = (color >> 8) & 0xff;
            int b = color & 0xff;
            r += (int) ((255 - r) * amount);
            g += (int) ((255 - g) * amount);
            b += (int) ((255 - b) * amount);
            pixels[i] = (color & 0xff000000) | (r << 16) | (g << 8) | b;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Smooths the picture in place: a box blur of radius 1 + strength / 25 mixed over the picture
     * by strength / 100 (strength 0 leaves it, 100 and above show the blur alone).
     */
    public static void handleSmooth(Bitmap bitmap, int strength) {
        // Strength 0 or less returns before any pixel is read.
        if (strength <= 0) {
            return;
        }
        float mix = Math.min(strength, 100) / 100f;
        // Strength 50 gives radius 3, 100 gives 5, 200 gives 9; mix stays 1 above 100 while the
        // radius keeps growing.
        int radius = 1 + strength / 25;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // A row pass, then a column pass over its output, gives a square box of side 2 * radius +
        // 1.
        int[] blurred = boxBlur(boxBlur(pixels, width, height, radius, true), width, height, radius, false);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int soft = blurred[i];
            int r = (color >> 16) & 0xff;
            int g = (color >> 8) & 0xff;
            int b = color & 0xff;
            // Each result lies between the original and blurred channel, so no clamp is needed.
            r += (int) ((((soft >> 16) & 0xff) - r) * mix);
            g += (int) ((((soft >> 8) & 0xff) - g) * mix);
            b += (int) (((soft & 0xff) - b) * mix);
            pixels[i] = (color & 0xff000000) | (r << 16) | (g << 8) | b;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    // One pass of a box blur along rows (horizontal) or columns; alpha is kept from the source.
    private static int[] boxBlur(int[] source, int width, int height, int radius, boolean horizontal) {
        int[] out = new int[source.length];
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int pos = 0; pos < length; pos++) {
                int sumR = 0, sumG = 0, sumB = 0, count = 0;
                // The window is clipped at the edges, so edge pixels average fewer samples; count
                // is always at least 1.
                for (int k = Math.max(0, pos - radius); k <= Math.min(length - 1, pos + radius); k++) {
                    int color = source[horizontal ? line * width + k : k * width + line];
                    sumR += (color >> 16) & 0xff;
                    sumG += (color >> 8) & 0xff;
                    sumB += color & 0xff;
                    count++;
                }
                int index = horizontal ? line * width + pos : pos * width + line;
                out[index] = (source[index] & 0xff000000) | ((sumR / count) << 16) | ((sumG / count) << 8) | (sumB / count);
            }
        }
        return out;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
