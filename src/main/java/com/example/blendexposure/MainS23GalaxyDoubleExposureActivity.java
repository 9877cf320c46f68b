package com.example.blendexposure;

import android.graphics.Bitmap;

/**
 * The double-exposure pictures handed between the screens: the screen that opens the exposure
 * editor puts the foreground (the person), the background and the size the pictures are shown at
 * here first. The editor keeps the chosen background in dstBitmap/exposedBitmap and the last
 * capture in captureBitmap.
 */
public class MainS23GalaxyDoubleExposureActivity {
    public static Bitmap foregroundBitmap;
    public static Bitmap backgroundBitmap;
    public static Bitmap dstBitmap;
    public static Bitmap exposedBitmap;
    public static Bitmap captureBitmap;
    public static int viewWidth;
    public static int viewHeight;

    public static Bitmap getForegroundBitmap() {
        return foregroundBitmap;
    }
}
