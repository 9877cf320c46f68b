/*
 * Runs on a worker thread started by HomeActionReceiver. It loads the image file with its
 * rotation, scales it to the given size and hands it to the home activity's shared ML Kit
 * detector, creating the detector if needed. FaceDetectSuccessListener or
 * FaceDetectFailureListener then finishes the job using this object's fields.
 */
package com.camera.iphone11.pro.ui;

import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import android.graphics.Bitmap;

import app.common.config.AppConfig;
import app.gallery.selector.listener.FaceDetectorFactory;

import beauty.image.core.face.points.FacePoint;


import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;

import java.util.ArrayList;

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
        // Rounding fixes the bitmap size, e.g. 719.6 × 1279.4 becomes 720 × 1279, and contour
        // points come back in that bitmap's coordinates.
        final Bitmap mDetectBitmap = mFaceDetectBitmap == null ? null : Bitmap.createScaledBitmap(mFaceDetectBitmap, Math.round(this.imageWidth), Math.round(this.imageHeight), true);
        if (mDetectBitmap != null) {
            final InputImage inputImage = InputImage.fromBitmap(mDetectBitmap, orientation);

            // Both listeners close and null the detector, so it is rebuilt here on the next run.
            if (this.receiver.homeActivity.faceDetector == null) {
                FaceDetectorOptions options = new FaceDetectorOptions.Builder().setLandmarkMode(1).setContourMode(2).setClassificationMode(1).setPerformanceMode(2).setMinFaceSize(0.1F).build();
                this.receiver.homeActivity.faceDetector = FaceDetection.getClient(options);
            }
            // Cleared before the task starts because the success listener appends to this list.
            this.receiver.homeActivity.facePoints.clear();
            this.receiver.homeActivity.faceDetector.process(inputImage)
                    .addOnSuccessListener(new FaceDetectSuccessListener(FaceDetectRunnable.this))
                    .addOnFailureListener(new FaceDetectFailureListener(FaceDetectRunnable.this));
        } else {
            // Without a bitmap, an empty list is still published and the flag is raised.
            ArrayList<FacePoint> mFacePoints = new ArrayList<>();
            mFacePoints.clear();
            MainS23GalaxyBeautyActivity.setFacePoints(mFacePoints);
            AppConfig.faceDetectFinished = true;
        }
    }
}
