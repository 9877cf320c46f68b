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

/**
 * Flattens the first face's contours into one point list, shifts it by the image offset and
 * publishes it; the detector is always closed afterwards.
 */
public class FaceDetectSuccessListener implements OnSuccessListener {
    public final FaceDetectRunnable runnable;

    public FaceDetectSuccessListener(FaceDetectRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(@NonNull Object o) {
        List<Face> faces = (List<Face>) o;
        try {
            if (faces.size() > 0) {
                Face mFace = faces.get(0);
                // Contour indices 0 to 12 are read in this fixed order; if the list is shorter,
                // the exception path publishes an empty result.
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
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_FACE.get(i));
                }
                for (int i2 = 0; i2 < mFacePoints_LEFT_EYEBROW_TOP.size(); i2++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_LEFT_EYEBROW_TOP.get(i2));
                }
                for (int i3 = 0; i3 < mFacePoints_LEFT_EYEBROW_BOTTOM.size(); i3++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_LEFT_EYEBROW_BOTTOM.get(i3));
                }
                for (int i4 = 0; i4 < mFacePoints_RIGHT_EYEBROW_TOP.size(); i4++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_RIGHT_EYEBROW_TOP.get(i4));
                }
                for (int i5 = 0; i5 < mFacePoints_RIGHT_EYEBROW_BOTTOM.size(); i5++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_RIGHT_EYEBROW_BOTTOM.get(i5));
                }
                for (int i6 = 0; i6 < mFacePoints_LEFT_EYE.size(); i6++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_LEFT_EYE.get(i6));
                }
                for (int i7 = 0; i7 < mFacePoints_RIGHT_EYE.size(); i7++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_RIGHT_EYE.get(i7));
                }
                for (int i8 = 0; i8 < mFacePoints_UPPER_LIP_TOP.size(); i8++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_UPPER_LIP_TOP.get(i8));
                }
                for (int i9 = 0; i9 < mFacePoints_UPPER_LIP_BOTTOM.size(); i9++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_UPPER_LIP_BOTTOM.get(i9));
                }
                for (int i10 = 0; i10 < mFacePoints_LOWER_LIP_TOP.size(); i10++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_LOWER_LIP_TOP.get(i10));
                }
                for (int i11 = 0; i11 < mFacePoints_LOWER_LIP_BOTTOM.size(); i11++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_LOWER_LIP_BOTTOM.get(i11));
                }
                for (int i12 = 0; i12 < mFacePoints_NOSE_BRIDGE.size(); i12++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_NOSE_BRIDGE.get(i12));
                }
                for (int i13 = 0; i13 < mFacePoints_NOSE_BOTTOM.size(); i13++) {
                    this.runnable.receiver.homeActivity.facePoints.add(mFacePoints_NOSE_BOTTOM.get(i13));
                }
                ArrayList<FacePoint> mFacePoints2 = new ArrayList<>();
                mFacePoints2.clear();
                if (this.runnable.receiver.homeActivity.facePoints.size() > 0) {
                    for (int i14 = 0; i14 < this.runnable.receiver.homeActivity.facePoints.size(); i14++) {
                        // The offset turns scaled-bitmap coordinates into view coordinates, for
                        // example x 120 with left 40 gives 160.
                        mFacePoints2.add(new FacePoint((this.runnable.receiver.homeActivity.facePoints.get(i14).x * 1.0F) + this.runnable.imageLeft, (this.runnable.receiver.homeActivity.facePoints.get(i14).y * 1.0F) + this.runnable.imageTop));
                    }
                }
                MainS23GalaxyBeautyActivity.setFacePoints(mFacePoints2);
                AppConfig.faceDetectFinished = true;
            } else {
                ArrayList<FacePoint> mFacePoints3 = new ArrayList<>();
                mFacePoints3.clear();
                MainS23GalaxyBeautyActivity.setFacePoints(mFacePoints3);
                AppConfig.faceDetectFinished = true;
            }
        } catch (Exception e) {
            ArrayList<FacePoint> mFacePoints4 = new ArrayList<>();
            mFacePoints4.clear();
            MainS23GalaxyBeautyActivity.setFacePoints(mFacePoints4);
            AppConfig.faceDetectFinished = true;
            try {
                if (this.runnable.receiver.homeActivity.faceDetector != null) {
                    this.runnable.receiver.homeActivity.faceDetector.close();
                    this.runnable.receiver.homeActivity.faceDetector = null;
                }
            } catch (Exception ignored) {
                //
            }
            // Returning here skips the second close below, because the catch already closed the
            // detector.
            return;
        }
        try {
            if (this.runnable.receiver.homeActivity.faceDetector != null) {
                this.runnable.receiver.homeActivity.faceDetector.close();
                this.runnable.receiver.homeActivity.faceDetector = null;
            }
        } catch (Exception ignored2) {
            //
        }
    }
}
