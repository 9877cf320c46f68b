package com.camera.iphone11.pro.sticker;

import android.graphics.Bitmap;

/**
 * One sticker of StickerView: its picture, centre and rotation in degrees.
 */
public class StickerView2 {
    public final Bitmap bitmap;
    public float centerX;
    public float centerY;
    public float rotation;

    public StickerView2(Bitmap bitmap, float centerX, float centerY) {
        this.bitmap = bitmap;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void rotateBy(float degrees) {
        // Rotation adds up without bound. Canvas.rotate takes any angle, so 370 draws like 10.
        rotation += degrees;
    }
}
