/*
 * Handles a failed ML Kit face-detection task started by FaceDetectRunnable: it publishes an empty
 * point list, raises AppConfig.faceDetectFinished, then closes and drops the home activity's
 * shared detector so that the next run builds a fresh one.
 */
package com.camera.iphone11.pro.ui;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import app.common.config.AppConfig;

import beauty.image.core.face.points.FacePoint;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;

import java.util.ArrayList;

public class FaceDetectFailureListener implements OnFailureListener {
    public final FaceDetectRunnable runnable;

    public FaceDetectFailureListener(FaceDetectRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        ArrayList<FacePoint> mFacePoints = new ArrayList<>();
        mFacePoints.clear();
        MainS23GalaxyBeautyActivity.setFacePoints(mFacePoints);
        AppConfig.faceDetectFinished = true;
        // Closing can throw; the error is swallowed, and the flag set above stays set.
        try {
            if (this.runnable.receiver.homeActivity.faceDetector != null) {
                this.runnable.receiver.homeActivity.faceDetector.close();
                this.runnable.receiver.homeActivity.faceDetector = null;
            }
        } catch (Exception ignored) {
            //
        }
    }
}
