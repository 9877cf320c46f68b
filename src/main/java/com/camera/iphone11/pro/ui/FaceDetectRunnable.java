package com.camera.iphone11.pro.ui;

import android.graphics.Bitmap;

import app.common.config.AppConfig;
import app.gallery.selector.listener.FaceDetectorFactory;

import beauty.image.core.face.points.FacePoint;

import d.s.e.b.a.a;
import d.s.e.b.b.c_2;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;

import java.util.ArrayList;

/**
 * Loads the image, scales it to the size shown on screen and starts face detection; the results
 * come back through the success and failure listeners.
 */
public class FaceDetectRunnable implements Runnable {
    public final String filePath;
    public final float imageWidth;
    public final float imageHeight;
    public final float imageLeft;
    public final float imageTop;
    public final HomeActionReceiver receiver;

    public FaceDetectRunnable(HomeActionReceiver r, String fp, float w, float h, float l, float t) {
        this.receiver = r;
        this.filePath = fp;
        this.imageWidth = w;
        this.imageHeight = h;
        this.imageLeft = l;
        this.imageTop = t;
    }

    @Override
    public void run() {
        int orientation = AppConfig.getImageRotation(this.receiver.homeActivity, filePath);

        Bitmap mFaceDetectBitmap = AppConfig.loadBitmap(this.receiver.homeActivity, filePath);
        // Scaling to the on-screen size keeps the detected points in view coordinates, so the
        // listeners only add the left and top offsets.
        final Bitmap mDetectBitmap = Bitmap.createScaledBitmap(mFaceDetectBitmap, Math.round(this.imageWidth), Math.round(this.imageHeight), true);
        if (mDetectBitmap != null) {
            final a inputImage = a.a(mDetectBitmap, orientation);

            // Recreated here because the listeners close and null the detector after each run.
            if (this.receiver.homeActivity.faceDetector == null) {
                c_2 options = new c_2(1, 2, 1, 2, false, 0.1F, null);
                this.receiver.homeActivity.faceDetector = FaceDetectorFactory.createFaceDetector(options);
            }
            // The shared point list is emptied before the call, so only this run's points reach
            // the success listener.
            this.receiver.homeActivity.facePoints.clear();
            this.receiver.homeActivity.faceDetector.a(inputImage)
                    .addOnSuccessListener(new FaceDetectSuccessListener(FaceDetectRunnable.this))
                    .addOnFailureListener(new FaceDetectFailureListener(FaceDetectRunnable.this));
        } else {
            ArrayList<FacePoint> mFacePoints = new ArrayList<>();
            mFacePoints.clear();
            MainS23GalaxyBeautyActivity.setFacePoints(mFacePoints);
            AppConfig.faceDetectFinished = true;
        }
    }
}
