/*
 * Turns a successful ML Kit detection result into face points for the beauty screen. Only the
 * first detected face is used. Its thirteen contours are flattened in a fixed order into the home
 * activity's facePoints list, and each point is shifted by the image offset held in
 * FaceDetectRunnable. The shifted list is handed to MainS23GalaxyBeautyActivity.setFacePoints
 * before AppConfig.faceDetectFinished is set. No faces, or any exception while reading contours,
 * yields an empty list instead. On every path the shared detector is closed and cleared
 * afterwards.
 */
package com.camera.iphone11.pro.ui;

import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceContour;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnSuccessListener;

import app.common.config.AppConfig;

import beauty.image.core.face.points.FacePoint;


import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;

import java.util.ArrayList;
import java.util.List;

public class FaceDetectSuccessListener implements OnSuccessListener {
    public final FaceDetectRunnable runnable;

    public FaceDetectSuccessListener(FaceDetectRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(@NonNull Object o) {
        // The listener is registered untyped, so the task result arrives as Object and is cast to
        // the detector's list of faces.
        List<Face> faces = (List<Face>) o;
        try {
            if (faces.size() > 0) {
                // With several faces only index 0 is used; the rest are ignored.
                Face mFace = faces.get(0);
                // Contours are read by position after a cast to ArrayList, and indexes 0 to 12 are
                // taken as face outline, eyebrows, eyes, lips and nose in that order. A shorter
                // list or another list type throws, and the catch below turns that into an empty
                // result.
                List<PointF> mFacePoints_FACE = ((FaceContour) ((ArrayList) mFace.getAllContours()).get(0)).getPoints();
                List<PointF> mFacePoints_LEFT_EYEBROW_TOP = ((FaceContour) ((ArrayList) mFace.getAllContours()).get(1)).getPoints();
                List<PointF> mFacePoints_LEFT_EYEBROW_BOTTOM = ((FaceContour) ((ArrayList) mFace.getAllContours()).get(2)).getPoints();
                List<PointF> mFacePoints_RIGHT_EYEBROW_TOP = ((FaceContour) ((ArrayList) mFace.getAllContours()).get(3)).getPoints();
                List<PointF> mFacePoints_RIGHT_EYEBROW_BOTTOM = ((FaceContour) ((ArrayList) mFace.getAllContours()).get(4)).getPoints();
                List<PointF> mFacePoints_LEFT_EYE = ((FaceContour) ((ArrayList) mFace.getAllContours()).get(5)).getPoints();
                List<PointF> mFacePoints_RIGHT_EYE = ((FaceContour) ((ArrayList) mFace.getAllContours()).get(6)).getPoints();
                List<PointF> mFacePoints_UPPER_LIP_TOP = ((FaceContour) ((ArrayList) mFace.getAllContours()).get(7)).getPoints();
                List<PointF> mFacePoints_UPPER_LIP_BOTTOM = ((FaceContour) ((ArrayList) mFace.getAllContours()).get(8)).getPoints();
                List<PointF> mFacePoints_LOWER_LIP_TOP = ((FaceContour) ((ArrayList) mFace.getAllContours()).get(9)).getPoints();
                List<PointF> mFacePoints_LOWER_LIP_BOTTOM = ((FaceContour) ((ArrayList) mFace.getAllContours()).get(10)).getPoints();
                List<PointF> mFacePoints_NOSE_BRIDGE = ((FaceContour) ((ArrayList) mFace.getAllContours()).get(11)).getPoints();
                List<PointF> mFacePoints_NOSE_BOTTOM = ((FaceContour) ((ArrayList) mFace.getAllContours()).get(12)).getPoints();
                // Appending in contour order gives the beauty screen points in Face fixed sequence,
                // starting with the face outline.
                for (int i = 0; i < mFacePoints_FACE.size(); i++) {
                    // facePoints was cleared by FaceDetectRunnable before the task began, so it
                    // holds only this face. If the outline has n points they fill indexes 0 to
                    // n−1, and the first left-eyebrow point lands at index n.
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_FACE.get(i));
                }
                for (int i = 0; i < mFacePoints_LEFT_EYEBROW_TOP.size(); i++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_LEFT_EYEBROW_TOP.get(i));
                }
                for (int i = 0; i < mFacePoints_LEFT_EYEBROW_BOTTOM.size(); i++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_LEFT_EYEBROW_BOTTOM.get(i));
                }
                for (int i = 0; i < mFacePoints_RIGHT_EYEBROW_TOP.size(); i++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_RIGHT_EYEBROW_TOP.get(i));
                }
                for (int i = 0; i < mFacePoints_RIGHT_EYEBROW_BOTTOM.size(); i++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_RIGHT_EYEBROW_BOTTOM.get(i));
                }
                for (int i = 0; i < mFacePoints_LEFT_EYE.size(); i++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_LEFT_EYE.get(i));
                }
                for (int i = 0; i < mFacePoints_RIGHT_EYE.size(); i++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_RIGHT_EYE.get(i));
                }
                for (int i = 0; i < mFacePoints_UPPER_LIP_TOP.size(); i++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_UPPER_LIP_TOP.get(i));
                }
                for (int i = 0; i < mFacePoints_UPPER_LIP_BOTTOM.size(); i++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_UPPER_LIP_BOTTOM.get(i));
                }
                for (int i = 0; i < mFacePoints_LOWER_LIP_TOP.size(); i++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_LOWER_LIP_TOP.get(i));
                }
                for (int i = 0; i < mFacePoints_LOWER_LIP_BOTTOM.size(); i++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_LOWER_LIP_BOTTOM.get(i));
                }
                for (int i = 0; i < mFacePoints_NOSE_BRIDGE.size(); i++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_NOSE_BRIDGE.get(i));
                }
                for (int i = 0; i < mFacePoints_NOSE_BOTTOM.size(); i++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_NOSE_BOTTOM.get(i));
                }
                // A separate list is built so that facePoints keeps the unshifted detector
                // coordinates.
                ArrayList<FacePoint> shiftedPoints = new ArrayList<>();
                shiftedPoints.clear();
                if (this.runnable.receiver.homeActivity.facePoints.size() > 0) {
                    for (int i = 0; i < this.runnable.receiver.homeActivity.facePoints.size(); i++) {
                        // Each point is moved by the image's left and top offset. For example, a
                        // contour point (120, 80) with imageLeft 16 and imageTop 200 becomes (136,
                        // 280); the multiply by 1.0 leaves values unchanged.
                        shiftedPoints.add(new FacePoint((this.runnable.receiver.homeActivity.facePoints.get(i).x * 1.0F) + this.runnable.imageLeft, (this.runnable.receiver.homeActivity.facePoints.get(i).y * 1.0F) + this.runnable.imageTop));
                    }
                }
                // As on every exit of this detection flow, the points are set before the flag is
                // raised.
                MainS23GalaxyBeautyActivity.setFacePoints(shiftedPoints);
                AppConfig.faceDetectFinished = true;
            } else {
                // No face found: an empty list is published so the beauty side still gets a
                // result.
                ArrayList<FacePoint> emptyPoints = new ArrayList<>();
                emptyPoints.clear();
                MainS23GalaxyBeautyActivity.setFacePoints(emptyPoints);
                AppConfig.faceDetectFinished = true;
            }
        } catch (Exception e) {
            // Any failure while reading contours falls back to the empty result and closes the
            // detector. It then returns so the close block below does not run a second time.
            ArrayList<FacePoint> emptyPoints = new ArrayList<>();
            emptyPoints.clear();
            MainS23GalaxyBeautyActivity.setFacePoints(emptyPoints);
            AppConfig.faceDetectFinished = true;
            try {
                if (this.runnable.receiver.homeActivity.faceDetector != null) {
                    this.runnable.receiver.homeActivity.faceDetector.close();
                    this.runnable.receiver.homeActivity.faceDetector = null;
                }
            } catch (Exception ignored) {
                //
            }
            return;
        }
        // Reached after both the face and no-face branches; closing and nulling makes
        // FaceDetectRunnable create a new detector next time.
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
