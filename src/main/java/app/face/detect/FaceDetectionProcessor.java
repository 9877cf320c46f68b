/*
 * Runs ML Kit face detection on camera frames and turns the first detected face's contour points
 * into screen coordinates for a fixed set of landmark slots. Frames arrive through onFrame, which
 * stores them, records size, rotation and flip state through updateFrameInfo, and submits an NV21
 * InputImage to the detector. Results come back asynchronously in onSuccess or onFailure, which
 * replace detectedFaces and update VelleLinApplication.cameraReady. mapFaceLandmarks later reads
 * detectedFaces under the same class-level lock and writes scaled, offset coordinates into the
 * caller's PointF array. The mapping reads the preferences, screen width, margins and crop offsets
 * that initialize sets, so those values come from whatever initialize managed to assign.
 */
package app.face.detect;

import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import app.util.DensityUtils;
import app.effect.listener.EffectCallbacks;
import lib.image.core.util.BitmapUtil;
import app.math.CommonUtils;
import app.state.ModeState;
import app.common.base.variant.AppVariant;

import jp.co.cyberagent.android.gpuimage.util.Rotation;
import com.camera.iphone11.pro.glessential.GLRender;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.face.FaceDetector;


import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the frame callback, the detector's success and failure listener and a Runnable at once,
 * so one instance holds frame state, detection results and mapping settings together. The instance
 * passes itself to the Task listeners and to the thread started in initialize.
 */
public class FaceDetectionProcessor implements Runnable, EffectCallbacks, OnSuccessListener, OnFailureListener {

    /**
     * Created in initialize, or created on demand by detectFaces when initialize failed before
     * reaching that step or never ran; all three option builders in this class use the same
     * literal values.
     */
    public FaceDetector faceDetector;
    /**
     * Size, rotation, flip flag and data of the most recent frame given to onFrame;
     * processLastFrame resubmits them, but only when both sizes are nonzero and the data is
     * non-null.
     */
    public int frameWidth;
    public int frameHeight;
    public Rotation rotation;
    public boolean isFlipped;
    /**
     * Holds the caller's array reference rather than a copy, so the bytes handed to ML Kit are
     * whatever that array contains when the request is built.
     */
    public byte[] frameData;
    /**
     * Set once by the constructor; detectFaces casts it to GLRender after each submission, so it
     * must be a non-null GLRender or that call throws.
     */
    public EffectCallbacks.Marker listener;
    /**
     * Filled from onFrame's isFlipped flag through updateFrameInfo, not from a separate camera
     * query; mapFaceLandmarks uses it to choose between the CommonUtils x mapping and the plain
     * scale-and-offset x mapping.
     */
    public boolean isFrontCamera;
    /**
     * Set in initialize together with the crop offsets and mirror flag, and read only in the
     * landscape-specific checks of mapFaceLandmarks.
     */
    public boolean isLandscape;
    /**
     * Subtracted from the vertical offset in landscape for the larger video sizes and for
     * full-screen mode 3; cropOffsetY is subtracted as well, but only when isMirrored is false.
     */
    public int cropOffsetX;
    public int cropOffsetY;
    public boolean isMirrored;
    /**
     * Screen width captured in initialize and used as the view width for scaling, centring and the
     * front-camera CommonUtils x mapping; it stays 0 if initialize fails before this assignment.
     */
    public float previewWidth;
    /**
     * Pixel values obtained from DensityUtils.dpToPx for 2, 5, 7 and 10; marginSmall and
     * marginLarge feed marginX and marginY, marginMedium shifts offsetX, and chinOffset lifts slot
     * 46.
     */
    public float marginSmall;
    public float marginMedium;
    public float marginLarge;
    public float chinOffset;
    /**
     * Read only in modes 4 and 5, to look up the front and rear video size keys; it is null until
     * initialize assigns it.
     */
    public SharedPreferences preferences;

    /**
     * The image size starts at -1 and is overwritten by the first updateFrameInfo call;
     * detectFaces builds the InputImage from imageWidth and imageHeight, and mapFaceLandmarks
     * derives its scales from them.
     */
    public int lastRotation = 0;
    public int imageWidth = -1;
    public int imageHeight = -1;

    /**
     * Guards onFrame only; detection results and mapping lock on the class object instead, so the
     * two locks never exclude each other.
     */
    public final Object lock = new Object();
    /**
     * Set to true by run() on the thread started in initialize; until that thread has run, onFrame
     * takes its first early branch.
     */
    public boolean isRunning = false;
    /**
     * Set by detectFaces while it builds and submits a request and cleared before it returns, so
     * it is false again before the asynchronous result arrives; a failed initialize also sets it,
     * until the next detectFaces call clears it.
     */
    public boolean isBusy = false;
    public int pendingFrames = 0;
    /**
     * Set only when initialize catches a failure, and nothing in this class clears it afterwards.
     */
    public boolean hasError = false;
    /**
     * Written only by onSuccess and onFailure under the class lock, and always either null or a
     * non-empty list, which lets mapFaceLandmarks take element 0 without a size check.
     */
    public List<Face> detectedFaces;
    /**
     * Reused flat buffer of the first face's contour points; mapFaceLandmarks clears and refills
     * it on each call that gets past its early returns.
     */
    public List<PointF> points = new ArrayList<>();

    /**
     * Keeps only the listener; the detector, preferences and mapping settings are left to
     * initialize, and the image size stays at -1 until the first frame.
     */
    public FaceDetectionProcessor(EffectCallbacks.Marker listener) {
        this.listener = listener;
    }

    /**
     * Resubmits the stored frame, refreshing image size, rotation and flip state first so the
     * InputImage is built with this frame's dimensions. It does nothing until a frame with nonzero
     * sizes and non-null data has been stored; for example, after onFrame stores a 640 by 480
     * frame it calls updateFrameInfo(640, 480, rotation, isFlipped) and then detectFaces.
     */
    public final void processLastFrame() {
        if (frameWidth != 0 && frameHeight != 0 && frameData != null) {
            updateFrameInfo(frameWidth, frameHeight, rotation, isFlipped);

            detectFaces(frameData, rotation);
        }
    }

    // Maps the first detected face's contour points onto the landmark slots of facePoints[0].
    public int mapFaceLandmarks(PointF[][] facePoints, int samples, int orientation, int customWidth, int customHeight) {
        // Takes the same class-wide lock as onSuccess and onFailure, so detectedFaces cannot be
        // replaced or nulled while the points are read; the lock is held across the whole mapping,
        // so a result callback waits until every slot is written.
        synchronized (FaceDetectionProcessor.class) {
            // viewHeight is the orientation argument taken as a float and viewWidth is the screen
            // width from initialize; in the scale tests, image height pairs with view width and
            // image width pairs with view height.
            float viewWidth = this.previewWidth;
            float viewHeight = orientation * 1.0F;
            float scaleX;
            float scaleY;

            // When the view is larger than the image in both crossed dimensions, the scales are
            // view over image, otherwise image over view. Example: a 1080 by 1920 view with a 640
            // by 480 image passes (1080 > 480, 1920 > 640), giving scaleX = 1080 / 480 = 2.25 and
            // scaleY = 1920 / 640 = 3.0; a 400 by 600 view fails and gives scaleX = 480 / 400 =
            // 1.2 and scaleY = 640 / 600 ≈ 1.067.
            if (viewWidth > this.imageHeight * 1.0F && viewHeight > this.imageWidth * 1.0F) {
                scaleX = viewWidth / this.imageHeight;
                scaleY = viewHeight / this.imageWidth;
            } else {
                scaleX = this.imageHeight * 1.0F / viewWidth;
                scaleY = this.imageWidth * 1.0F / viewHeight;
            }

            // offsetX centres a customWidth-wide area within the view width and then subtracts
            // marginMedium, while offsetY centres customHeight within the view height. For
            // viewWidth 1080, customWidth 1000 and marginMedium 10, offsetX = 40 - 10 = 30. Both
            // offsets are subtracted from every scaled coordinate below.
            float offsetX = (viewWidth - customWidth) / 2.0F - this.marginMedium;
            float offsetY = (viewHeight - customHeight) / 2.0F;
            float marginX;
            float marginY;

            // Each branch sets marginX and marginY and may adjust offsetY or the scales;
            // ModeState.getMode() is called again in each condition, and a mode value not listed
            // falls through to margins of 1.0F. The margins only reach the x values of slots 52 to
            // 63, 72 to 77, 104 and 105.
            if (ModeState.getMode() == 4 || ModeState.getMode() == 5) {
                // The second argument is used when a key is missing; preferences must already be
                // set by initialize, or these calls throw a NullPointerException.
                String frontSize = this.preferences.getString("front_camera_video_size", "video_size_hd");
                String rearSize = this.preferences.getString("rear_camera_video_size", "video_size_fhd");

                // Either camera set to the VGA or 1:1 size is enough to select the small-size
                // margins, even when the other camera uses a larger size.
                if (frontSize.equals("video_size_vga") || rearSize.equals("video_size_vga") ||
                        frontSize.equals("video_size_1_1") || rearSize.equals("video_size_1_1")) {
                    marginX = this.marginSmall;
                    marginY = -this.marginLarge;

                    // Only in landscape, and only when the view is smaller than the image in both
                    // crossed dimensions, the image-over-view scales from above are replaced with
                    // view-over-image scales. Example: a 400 by 600 view and 640 by 480 image
                    // switch from 1.2 and about 1.067 to 400 / 480 ≈ 0.833 and 600 / 640 = 0.9375.
                    if (this.isLandscape && viewWidth < this.imageHeight * 1.0F && viewHeight < this.imageWidth * 1.0F) {
                        scaleX = viewWidth / this.imageHeight;
                        scaleY = viewHeight / this.imageWidth;
                    }
                } else {
                    // Larger video sizes use a negative horizontal margin and a fixed marginY of
                    // 1.0F.
                    marginX = -this.marginSmall;
                    if (this.isLandscape) {
                        // offsetY is subtracted from every y, so lowering it here moves all points
                        // toward larger y by cropOffsetX, plus cropOffsetY when not mirrored.
                        // Example: offsetY 20, cropOffsetX 30 and cropOffsetY 15 give 20 - 30 - 15
                        // = -25, so a scaled y of 500 becomes 525.
                        offsetY -= this.cropOffsetX;
                        if (!this.isMirrored) {
                            offsetY -= this.cropOffsetY;
                        }
                    }

                    marginY = 1.0F;
                }
            } else if (ModeState.getMode() == 3 && MainMainS23GalaxyActivity.fullScreenRatio) {
                marginX = -this.marginSmall;
                if (this.isLandscape) {
                    offsetY -= this.cropOffsetX;
                    if (!this.isMirrored) {
                        offsetY -= this.cropOffsetY;
                    }
                }

                marginY = 1.0F;
            } else if (ModeState.getMode() == 3) {
                marginX = this.marginSmall;
                marginY = -this.marginLarge;
                if (this.isLandscape && viewWidth < this.imageHeight * 1.0F && viewHeight < this.imageWidth * 1.0F) {
                    scaleX = viewWidth / this.imageHeight;
                    scaleY = viewHeight / this.imageWidth;
                }
            } else if (ModeState.getMode() == 2) {
                marginX = this.marginSmall;
                marginY = -this.marginLarge;
                if (this.isLandscape && viewWidth < this.imageHeight * 1.0F && viewHeight < this.imageWidth * 1.0F) {
                    scaleX = viewWidth / this.imageHeight;
                    scaleY = viewHeight / this.imageWidth;
                }
            } else {
                // Any other mode uses 1.0F for both margins, with no offset or scale adjustment.
                marginX = 1.0F;
                marginY = 1.0F;
            }

            // The margin and scale work above always runs, but nothing is written when there is no
            // face. The result is 0 only here with adsLoaded false, and 1 on every other path.
            if (this.detectedFaces == null) {
                if (VelleLinApplication.adsLoaded) {
                    return 1;
                } else {
                    return 0;
                }
            }

            // With a face present, adsLoaded still returns 1 before any slot is written, so
            // facePoints keeps whatever it held before this call.
            if (VelleLinApplication.adsLoaded) {
                return 1;
            }

            // Only the first face in the list is mapped; onSuccess never stores an empty list, so
            // get(0) always has an element here.
            this.points.clear();
            Face face = this.detectedFaces.get(0);

            // Flattens the face's 13 contours into one point list.
            List<List<PointF>> contours = new ArrayList<>();
            // Indexing 0 to 12 throws IndexOutOfBoundsException if getAllContours returns fewer
            // than 13 contours; the order of these contours fixes the flat index of every point
            // read below.
            for (int contourIndex = 0; contourIndex < 13; contourIndex++) {
                contours.add(face.getAllContours().get(contourIndex).getPoints());
            }

            // Points are appended contour by contour in list order, so a point's flat index is its
            // position within its contour plus the sizes of all earlier contours. The reads below
            // go up to index 130, so at least 131 points are needed.
            for (List<PointF> contour : contours) {
                for (int pointIndex = 0; pointIndex < contour.size(); pointIndex++) {
                    this.points.add(contour.get(pointIndex));
                }
            }

            // Only facePoints[0] is filled, and it must hold at least 106 non-null PointF objects,
            // because slots 0 to 105 are written in place rather than replaced.
            for (int faceIndex = 0; faceIndex < 1; faceIndex++) {
                PointF[] point = facePoints[faceIndex];

                // Each pass recomputes every slot from points, the scales, the offsets and the
                // margins, none of which change inside this loop, so the slots end with the values
                // one pass would give; if points is empty, no slot is written.
                for (int pass = 0; pass < this.points.size(); pass++) {
                    // The front branch computes each x through a CommonUtils helper that also
                    // receives viewWidth, while the rear branch uses x * scaleX - offsetX. The y
                    // formula y * scaleY - offsetY is the same in both branches, and both map the
                    // same source indices to the same slots.
                    if (this.isFrontCamera) {
                        // Several slots repeat one source point: slots 0, 1, 3, 5, 7 to 9, 13 and
                        // 15 all take point 7, and slots 17, 19, 23 to 25, 27, 29, 31 and 32 all
                        // take point 29.
                        point[0].x = CommonUtils.computeResidual(points.get(7).x, scaleX, viewWidth, offsetX);
                        point[0].y = points.get(7).y * scaleY - offsetY;
                        point[1].x = CommonUtils.computeResidual(points.get(7).x, scaleX, viewWidth, offsetX);
                        point[1].y = points.get(7).y * scaleY - offsetY;
                        point[2].x = CommonUtils.computeResidual(points.get(8).x, scaleX, viewWidth, offsetX);
                        point[2].y = points.get(8).y * scaleY - offsetY;
                        point[3].x = CommonUtils.computeResidual(points.get(7).x, scaleX, viewWidth, offsetX);
                        point[3].y = points.get(7).y * scaleY - offsetY;
                        point[4].x = CommonUtils.computeResidual(points.get(10).x, scaleX, viewWidth, offsetX);
                        point[4].y = points.get(10).y * scaleY - offsetY;
                        point[5].x = CommonUtils.computeResidual(points.get(7).x, scaleX, viewWidth, offsetX);
                        point[5].y = points.get(7).y * scaleY - offsetY;
                        point[6].x = CommonUtils.computeResidual(points.get(11).x, scaleX, viewWidth, offsetX);
                        point[6].y = points.get(11).y * scaleY - offsetY;
                        point[7].x = CommonUtils.computeResidual(points.get(7).x, scaleX, viewWidth, offsetX);
                        point[7].y = points.get(7).y * scaleY - offsetY;
                        point[8].x = CommonUtils.computeResidual(points.get(7).x, scaleX, viewWidth, offsetX);
                        point[8].y = points.get(7).y * scaleY - offsetY;
                        point[9].x = CommonUtils.computeResidual(points.get(7).x, scaleX, viewWidth, offsetX);
                        point[9].y = points.get(7).y * scaleY - offsetY;
                        point[10].x = CommonUtils.computeResidual(points.get(13).x, scaleX, viewWidth, offsetX);
                        point[10].y = points.get(13).y * scaleY - offsetY;
                        point[11].x = CommonUtils.computeResidual(points.get(14).x, scaleX, viewWidth, offsetX);
                        point[11].y = points.get(14).y * scaleY - offsetY;
                        point[12].x = CommonUtils.computeResidual(points.get(15).x, scaleX, viewWidth, offsetX);
                        point[12].y = points.get(15).y * scaleY - offsetY;
                        point[13].x = CommonUtils.computeResidual(points.get(7).x, scaleX, viewWidth, offsetX);
                        point[13].y = points.get(7).y * scaleY - offsetY;
                        point[14].x = CommonUtils.computeResidual(points.get(16).x, scaleX, viewWidth, offsetX);
                        point[14].y = points.get(16).y * scaleY - offsetY;
                        point[15].x = CommonUtils.computeResidual(points.get(7).x, scaleX, viewWidth, offsetX);
                        point[15].y = points.get(7).y * scaleY - offsetY;
                        point[16].x = CommonUtils.computeResidual(points.get(18).x, scaleX, viewWidth, offsetX);
                        point[16].y = points.get(18).y * scaleY - offsetY;
                        point[17].x = CommonUtils.computeResidual(points.get(29).x, scaleX, viewWidth, offsetX);
                        point[17].y = points.get(29).y * scaleY - offsetY;
                        point[18].x = CommonUtils.computeResidual(points.get(20).x, scaleX, viewWidth, offsetX);
                        point[18].y = points.get(20).y * scaleY - offsetY;
                        point[19].x = CommonUtils.computeResidual(points.get(29).x, scaleX, viewWidth, offsetX);
                        point[19].y = points.get(29).y * scaleY - offsetY;
                        point[20].x = CommonUtils.computeResidual(points.get(21).x, scaleX, viewWidth, offsetX);
                        point[20].y = points.get(21).y * scaleY - offsetY;
                        point[21].x = CommonUtils.computeResidual(points.get(22).x, scaleX, viewWidth, offsetX);
                        point[21].y = points.get(22).y * scaleY - offsetY;
                        point[22].x = CommonUtils.computeResidual(points.get(23).x, scaleX, viewWidth, offsetX);
                        point[22].y = points.get(23).y * scaleY - offsetY;
                        point[23].x = CommonUtils.computeResidual(points.get(29).x, scaleX, viewWidth, offsetX);
                        point[23].y = points.get(29).y * scaleY - offsetY;
                        point[24].x = CommonUtils.computeResidual(points.get(29).x, scaleX, viewWidth, offsetX);
                        point[24].y = points.get(29).y * scaleY - offsetY;
                        point[25].x = CommonUtils.computeResidual(points.get(29).x, scaleX, viewWidth, offsetX);
                        point[25].y = points.get(29).y * scaleY - offsetY;
                        point[26].x = CommonUtils.computeResidual(points.get(25).x, scaleX, viewWidth, offsetX);
                        point[26].y = points.get(25).y * scaleY - offsetY;
                        point[27].x = CommonUtils.computeResidual(points.get(29).x, scaleX, viewWidth, offsetX);
                        point[27].y = points.get(29).y * scaleY - offsetY;
                        point[28].x = CommonUtils.computeResidual(points.get(26).x, scaleX, viewWidth, offsetX);
                        point[28].y = points.get(26).y * scaleY - offsetY;
                        point[29].x = CommonUtils.computeResidual(points.get(29).x, scaleX, viewWidth, offsetX);
                        point[29].y = points.get(29).y * scaleY - offsetY;
                        point[30].x = CommonUtils.computeResidual(points.get(28).x, scaleX, viewWidth, offsetX);
                        point[30].y = points.get(28).y * scaleY - offsetY;
                        point[31].x = CommonUtils.computeResidual(points.get(29).x, scaleX, viewWidth, offsetX);
                        point[31].y = points.get(29).y * scaleY - offsetY;
                        point[32].x = CommonUtils.computeResidual(points.get(29).x, scaleX, viewWidth, offsetX);
                        point[32].y = points.get(29).y * scaleY - offsetY;
                        // Slots 33 to 37 take points 46 to 50 in increasing order, while slots 38
                        // to 42 take points 40 down to 36 in reverse order.
                        point[33].x = CommonUtils.computeResidual(points.get(46).x, scaleX, viewWidth, offsetX);
                        point[33].y = points.get(46).y * scaleY - offsetY;
                        point[34].x = CommonUtils.computeResidual(points.get(47).x, scaleX, viewWidth, offsetX);
                        point[34].y = points.get(47).y * scaleY - offsetY;
                        point[35].x = CommonUtils.computeResidual(points.get(48).x, scaleX, viewWidth, offsetX);
                        point[35].y = points.get(48).y * scaleY - offsetY;
                        point[36].x = CommonUtils.computeResidual(points.get(49).x, scaleX, viewWidth, offsetX);
                        point[36].y = points.get(49).y * scaleY - offsetY;
                        point[37].x = CommonUtils.computeResidual(points.get(50).x, scaleX, viewWidth, offsetX);
                        point[37].y = points.get(50).y * scaleY - offsetY;
                        point[38].x = CommonUtils.computeResidual(points.get(40).x, scaleX, viewWidth, offsetX);
                        point[38].y = points.get(40).y * scaleY - offsetY;
                        point[39].x = CommonUtils.computeResidual(points.get(39).x, scaleX, viewWidth, offsetX);
                        point[39].y = points.get(39).y * scaleY - offsetY;
                        point[40].x = CommonUtils.computeResidual(points.get(38).x, scaleX, viewWidth, offsetX);
                        point[40].y = points.get(38).y * scaleY - offsetY;
                        point[41].x = CommonUtils.computeResidual(points.get(37).x, scaleX, viewWidth, offsetX);
                        point[41].y = points.get(37).y * scaleY - offsetY;
                        point[42].x = CommonUtils.computeResidual(points.get(36).x, scaleX, viewWidth, offsetX);
                        point[42].y = points.get(36).y * scaleY - offsetY;
                        // Slots 43 to 45 all take point 126, slot 46 takes point 127, slot 47
                        // point 130, slots 48 to 50 point 129 and slot 51 point 128.
                        point[43].x = CommonUtils.computeResidual(points.get(126).x, scaleX, viewWidth, offsetX);
                        point[43].y = points.get(126).y * scaleY - offsetY;
                        point[44].x = CommonUtils.computeResidual(points.get(126).x, scaleX, viewWidth, offsetX);
                        point[44].y = points.get(126).y * scaleY - offsetY;
                        point[45].x = CommonUtils.computeResidual(points.get(126).x, scaleX, viewWidth, offsetX);
                        point[45].y = points.get(126).y * scaleY - offsetY;
                        point[46].x = CommonUtils.computeResidual(points.get(127).x, scaleX, viewWidth, offsetX);
                        // Only slot 46 has chinOffset subtracted from its y, which places it that
                        // many pixels above mapped point 127; with a mapped y of 800 and
                        // chinOffset 30, it ends at 770.
                        point[46].y = points.get(127).y * scaleY - offsetY - this.chinOffset;
                        point[47].x = CommonUtils.computeResidual(points.get(130).x, scaleX, viewWidth, offsetX);
                        point[47].y = points.get(130).y * scaleY - offsetY;
                        point[48].x = CommonUtils.computeResidual(points.get(129).x, scaleX, viewWidth, offsetX);
                        point[48].y = points.get(129).y * scaleY - offsetY;
                        point[49].x = CommonUtils.computeResidual(points.get(129).x, scaleX, viewWidth, offsetX);
                        point[49].y = points.get(129).y * scaleY - offsetY;
                        point[50].x = CommonUtils.computeResidual(points.get(129).x, scaleX, viewWidth, offsetX);
                        point[50].y = points.get(129).y * scaleY - offsetY;
                        point[51].x = CommonUtils.computeResidual(points.get(128).x, scaleX, viewWidth, offsetX);
                        point[51].y = points.get(128).y * scaleY - offsetY;
                        // Slots 52 to 57, and later 72 to 74 and 104, pass marginX to
                        // CommonUtils.computeOffsetChain. Slots 58 to 63, 75 to 77 and 105 pass
                        // marginY instead, so the mode branches above change only these x values.
                        point[52].x = CommonUtils.computeOffsetChain(points.get(80).x, scaleX, viewWidth, offsetX, marginX);
                        point[52].y = points.get(80).y * scaleY - offsetY;
                        point[53].x = CommonUtils.computeOffsetChain(points.get(77).x, scaleX, viewWidth, offsetX, marginX);
                        point[53].y = points.get(77).y * scaleY - offsetY;
                        point[54].x = CommonUtils.computeOffsetChain(points.get(75).x, scaleX, viewWidth, offsetX, marginX);
                        point[54].y = points.get(75).y * scaleY - offsetY;
                        point[55].x = CommonUtils.computeOffsetChain(points.get(72).x, scaleX, viewWidth, offsetX, marginX);
                        point[55].y = points.get(72).y * scaleY - offsetY;
                        point[56].x = CommonUtils.computeOffsetChain(points.get(85).x, scaleX, viewWidth, offsetX, marginX);
                        point[56].y = points.get(85).y * scaleY - offsetY;
                        point[57].x = CommonUtils.computeOffsetChain(points.get(83).x, scaleX, viewWidth, offsetX, marginX);
                        point[57].y = points.get(83).y * scaleY - offsetY;
                        point[58].x = CommonUtils.computeOffsetChain(points.get(64).x, scaleX, viewWidth, offsetX, marginY);
                        point[58].y = points.get(64).y * scaleY - offsetY;
                        point[59].x = CommonUtils.computeOffsetChain(points.get(61).x, scaleX, viewWidth, offsetX, marginY);
                        point[59].y = points.get(61).y * scaleY - offsetY;
                        point[60].x = CommonUtils.computeOffsetChain(points.get(59).x, scaleX, viewWidth, offsetX, marginY);
                        point[60].y = points.get(59).y * scaleY - offsetY;
                        point[61].x = CommonUtils.computeOffsetChain(points.get(56).x, scaleX, viewWidth, offsetX, marginY);
                        point[61].y = points.get(56).y * scaleY - offsetY;
                        point[62].x = CommonUtils.computeOffsetChain(points.get(69).x, scaleX, viewWidth, offsetX, marginY);
                        point[62].y = points.get(69).y * scaleY - offsetY;
                        point[63].x = CommonUtils.computeOffsetChain(points.get(67).x, scaleX, viewWidth, offsetX, marginY);
                        point[63].y = points.get(67).y * scaleY - offsetY;
                        // Slots 64 to 67 take points 52 to 55 in order, and slots 68 to 71 take
                        // points 45 down to 42.
                        point[64].x = CommonUtils.computeResidual(points.get(52).x, scaleX, viewWidth, offsetX);
                        point[64].y = points.get(52).y * scaleY - offsetY;
                        point[65].x = CommonUtils.computeResidual(points.get(53).x, scaleX, viewWidth, offsetX);
                        point[65].y = points.get(53).y * scaleY - offsetY;
                        point[66].x = CommonUtils.computeResidual(points.get(54).x, scaleX, viewWidth, offsetX);
                        point[66].y = points.get(54).y * scaleY - offsetY;
                        point[67].x = CommonUtils.computeResidual(points.get(55).x, scaleX, viewWidth, offsetX);
                        point[67].y = points.get(55).y * scaleY - offsetY;
                        point[68].x = CommonUtils.computeResidual(points.get(45).x, scaleX, viewWidth, offsetX);
                        point[68].y = points.get(45).y * scaleY - offsetY;
                        point[69].x = CommonUtils.computeResidual(points.get(44).x, scaleX, viewWidth, offsetX);
                        point[69].y = points.get(44).y * scaleY - offsetY;
                        point[70].x = CommonUtils.computeResidual(points.get(43).x, scaleX, viewWidth, offsetX);
                        point[70].y = points.get(43).y * scaleY - offsetY;
                        point[71].x = CommonUtils.computeResidual(points.get(42).x, scaleX, viewWidth, offsetX);
                        point[71].y = points.get(42).y * scaleY - offsetY;
                        point[72].x = CommonUtils.computeOffsetChain(points.get(76).x, scaleX, viewWidth, offsetX, marginX);
                        point[72].y = points.get(76).y * scaleY - offsetY;
                        point[73].x = CommonUtils.computeOffsetChain(points.get(84).x, scaleX, viewWidth, offsetX, marginX);
                        point[73].y = points.get(84).y * scaleY - offsetY;
                        point[74].x = CommonUtils.computeOffsetChain(points.get(76).x, scaleX, viewWidth, offsetX, marginX);
                        // Slot 74 keeps the x of point 76 but takes the midpoint of the mapped y
                        // of points 76 and 84: mapped values 300 and 340 give 300 + (340 - 300) /
                        // 2 = 320. Slot 77 does the same for points 60 and 68.
                        point[74].y = points.get(76).y * scaleY - offsetY + (points.get(84).y * scaleY - offsetY - (points.get(76).y * scaleY - offsetY)) / 2.0f;
                        point[75].x = CommonUtils.computeOffsetChain(points.get(60).x, scaleX, viewWidth, offsetX, marginY);
                        point[75].y = points.get(60).y * scaleY - offsetY;
                        point[76].x = CommonUtils.computeOffsetChain(points.get(68).x, scaleX, viewWidth, offsetX, marginY);
                        point[76].y = points.get(68).y * scaleY - offsetY;
                        point[77].x = CommonUtils.computeOffsetChain(points.get(60).x, scaleX, viewWidth, offsetX, marginY);
                        point[77].y = points.get(60).y * scaleY - offsetY + (points.get(68).y * scaleY - offsetY - (points.get(60).y * scaleY - offsetY)) / 2.0f;
                        // Slots 78 and 79 take point 126 and slots 80 to 83 take point 127, all
                        // without the chinOffset shift used for slot 46.
                        point[78].x = CommonUtils.computeResidual(points.get(126).x, scaleX, viewWidth, offsetX);
                        point[78].y = points.get(126).y * scaleY - offsetY;
                        point[79].x = CommonUtils.computeResidual(points.get(126).x, scaleX, viewWidth, offsetX);
                        point[79].y = points.get(126).y * scaleY - offsetY;
                        point[80].x = CommonUtils.computeResidual(points.get(127).x, scaleX, viewWidth, offsetX);
                        point[80].y = points.get(127).y * scaleY - offsetY;
                        point[81].x = CommonUtils.computeResidual(points.get(127).x, scaleX, viewWidth, offsetX);
                        point[81].y = points.get(127).y * scaleY - offsetY;
                        point[82].x = CommonUtils.computeResidual(points.get(127).x, scaleX, viewWidth, offsetX);
                        point[82].y = points.get(127).y * scaleY - offsetY;
                        point[83].x = CommonUtils.computeResidual(points.get(127).x, scaleX, viewWidth, offsetX);
                        point[83].y = points.get(127).y * scaleY - offsetY;
                        // Slots 84 to 90 take points 98, 96, 94, 93, 92, 90 and 88; slots 91 to 95
                        // take 124, 122, 121, 120 and 118; slots 96 to 100 take 107, 105, 103, 101
                        // and 99; and slots 101 to 103 take 114, 112 and 110.
                        point[84].x = CommonUtils.computeResidual(points.get(98).x, scaleX, viewWidth, offsetX);
                        point[84].y = points.get(98).y * scaleY - offsetY;
                        point[85].x = CommonUtils.computeResidual(points.get(96).x, scaleX, viewWidth, offsetX);
                        point[85].y = points.get(96).y * scaleY - offsetY;
                        point[86].x = CommonUtils.computeResidual(points.get(94).x, scaleX, viewWidth, offsetX);
                        point[86].y = points.get(94).y * scaleY - offsetY;
                        point[87].x = CommonUtils.computeResidual(points.get(93).x, scaleX, viewWidth, offsetX);
                        point[87].y = points.get(93).y * scaleY - offsetY;
                        point[88].x = CommonUtils.computeResidual(points.get(92).x, scaleX, viewWidth, offsetX);
                        point[88].y = points.get(92).y * scaleY - offsetY;
                        point[89].x = CommonUtils.computeResidual(points.get(90).x, scaleX, viewWidth, offsetX);
                        point[89].y = points.get(90).y * scaleY - offsetY;
                        point[90].x = CommonUtils.computeResidual(points.get(88).x, scaleX, viewWidth, offsetX);
                        point[90].y = points.get(88).y * scaleY - offsetY;
                        point[91].x = CommonUtils.computeResidual(points.get(124).x, scaleX, viewWidth, offsetX);
                        point[91].y = points.get(124).y * scaleY - offsetY;
                        point[92].x = CommonUtils.computeResidual(points.get(122).x, scaleX, viewWidth, offsetX);
                        point[92].y = points.get(122).y * scaleY - offsetY;
                        point[93].x = CommonUtils.computeResidual(points.get(121).x, scaleX, viewWidth, offsetX);
                        point[93].y = points.get(121).y * scaleY - offsetY;
                        point[94].x = CommonUtils.computeResidual(points.get(120).x, scaleX, viewWidth, offsetX);
                        point[94].y = points.get(120).y * scaleY - offsetY;
                        point[95].x = CommonUtils.computeResidual(points.get(118).x, scaleX, viewWidth, offsetX);
                        point[95].y = points.get(118).y * scaleY - offsetY;
                        point[96].x = CommonUtils.computeResidual(points.get(107).x, scaleX, viewWidth, offsetX);
                        point[96].y = points.get(107).y * scaleY - offsetY;
                        point[97].x = CommonUtils.computeResidual(points.get(105).x, scaleX, viewWidth, offsetX);
                        point[97].y = points.get(105).y * scaleY - offsetY;
                        point[98].x = CommonUtils.computeResidual(points.get(103).x, scaleX, viewWidth, offsetX);
                        point[98].y = points.get(103).y * scaleY - offsetY;
                        point[99].x = CommonUtils.computeResidual(points.get(101).x, scaleX, viewWidth, offsetX);
                        point[99].y = points.get(101).y * scaleY - offsetY;
                        point[100].x = CommonUtils.computeResidual(points.get(99).x, scaleX, viewWidth, offsetX);
                        point[100].y = points.get(99).y * scaleY - offsetY;
                        point[101].x = CommonUtils.computeResidual(points.get(114).x, scaleX, viewWidth, offsetX);
                        point[101].y = points.get(114).y * scaleY - offsetY;
                        point[102].x = CommonUtils.computeResidual(points.get(112).x, scaleX, viewWidth, offsetX);
                        point[102].y = points.get(112).y * scaleY - offsetY;
                        point[103].x = CommonUtils.computeResidual(points.get(110).x, scaleX, viewWidth, offsetX);
                        point[103].y = points.get(110).y * scaleY - offsetY;
                        point[104].x = CommonUtils.computeOffsetChain(points.get(76).x, scaleX, viewWidth, offsetX, marginX);
                        point[104].y = points.get(76).y * scaleY - offsetY + (points.get(84).y * scaleY - offsetY - (points.get(76).y * scaleY - offsetY)) / 2.0f;
                        point[105].x = CommonUtils.computeOffsetChain(points.get(60).x, scaleX, viewWidth, offsetX, marginY);
                        point[105].y = points.get(60).y * scaleY - offsetY + (points.get(68).y * scaleY - offsetY - (points.get(60).y * scaleY - offsetY)) / 2.0f;
                    } else {
                        // The rear branch writes the same slots from the same source points as the
                        // front branch above; only the x computation differs, using scale and
                        // offset directly or CommonUtils.computeMulSubAdd with the mode margin.
                        point[0].x = points.get(7).x * scaleX - offsetX;
                        point[0].y = points.get(7).y * scaleY - offsetY;
                        point[1].x = points.get(7).x * scaleX - offsetX;
                        point[1].y = points.get(7).y * scaleY - offsetY;
                        point[2].x = points.get(8).x * scaleX - offsetX;
                        point[2].y = points.get(8).y * scaleY - offsetY;
                        point[3].x = points.get(7).x * scaleX - offsetX;
                        point[3].y = points.get(7).y * scaleY - offsetY;
                        point[4].x = points.get(10).x * scaleX - offsetX;
                        point[4].y = points.get(10).y * scaleY - offsetY;
                        point[5].x = points.get(7).x * scaleX - offsetX;
                        point[5].y = points.get(7).y * scaleY - offsetY;
                        point[6].x = points.get(11).x * scaleX - offsetX;
                        point[6].y = points.get(11).y * scaleY - offsetY;
                        point[7].x = points.get(7).x * scaleX - offsetX;
                        point[7].y = points.get(7).y * scaleY - offsetY;
                        point[8].x = points.get(7).x * scaleX - offsetX;
                        point[8].y = points.get(7).y * scaleY - offsetY;
                        point[9].x = points.get(7).x * scaleX - offsetX;
                        point[9].y = points.get(7).y * scaleY - offsetY;
                        point[10].x = points.get(13).x * scaleX - offsetX;
                        point[10].y = points.get(13).y * scaleY - offsetY;
                        point[11].x = points.get(14).x * scaleX - offsetX;
                        point[11].y = points.get(14).y * scaleY - offsetY;
                        point[12].x = points.get(15).x * scaleX - offsetX;
                        point[12].y = points.get(15).y * scaleY - offsetY;
                        point[13].x = points.get(7).x * scaleX - offsetX;
                        point[13].y = points.get(7).y * scaleY - offsetY;
                        point[14].x = points.get(16).x * scaleX - offsetX;
                        point[14].y = points.get(16).y * scaleY - offsetY;
                        point[15].x = points.get(7).x * scaleX - offsetX;
                        point[15].y = points.get(7).y * scaleY - offsetY;
                        point[16].x = points.get(18).x * scaleX - offsetX;
                        point[16].y = points.get(18).y * scaleY - offsetY;
                        point[17].x = points.get(29).x * scaleX - offsetX;
                        point[17].y = points.get(29).y * scaleY - offsetY;
                        point[18].x = points.get(20).x * scaleX - offsetX;
                        point[18].y = points.get(20).y * scaleY - offsetY;
                        point[19].x = points.get(29).x * scaleX - offsetX;
                        point[19].y = points.get(29).y * scaleY - offsetY;
                        point[20].x = points.get(21).x * scaleX - offsetX;
                        point[20].y = points.get(21).y * scaleY - offsetY;
                        point[21].x = points.get(22).x * scaleX - offsetX;
                        point[21].y = points.get(22).y * scaleY - offsetY;
                        point[22].x = points.get(23).x * scaleX - offsetX;
                        point[22].y = points.get(23).y * scaleY - offsetY;
                        point[23].x = points.get(29).x * scaleX - offsetX;
                        point[23].y = points.get(29).y * scaleY - offsetY;
                        point[24].x = points.get(29).x * scaleX - offsetX;
                        point[24].y = points.get(29).y * scaleY - offsetY;
                        point[25].x = points.get(29).x * scaleX - offsetX;
                        point[25].y = points.get(29).y * scaleY - offsetY;
                        point[26].x = points.get(25).x * scaleX - offsetX;
                        point[26].y = points.get(25).y * scaleY - offsetY;
                        point[27].x = points.get(29).x * scaleX - offsetX;
                        point[27].y = points.get(29).y * scaleY - offsetY;
                        point[28].x = points.get(26).x * scaleX - offsetX;
                        point[28].y = points.get(26).y * scaleY - offsetY;
                        point[29].x = points.get(29).x * scaleX - offsetX;
                        point[29].y = points.get(29).y * scaleY - offsetY;
                        point[30].x = points.get(28).x * scaleX - offsetX;
                        point[30].y = points.get(28).y * scaleY - offsetY;
                        point[31].x = points.get(29).x * scaleX - offsetX;
                        point[31].y = points.get(29).y * scaleY - offsetY;
                        point[32].x = points.get(29).x * scaleX - offsetX;
                        point[32].y = points.get(29).y * scaleY - offsetY;
                        point[33].x = points.get(46).x * scaleX - offsetX;
                        point[33].y = points.get(46).y * scaleY - offsetY;
                        point[34].x = points.get(47).x * scaleX - offsetX;
                        point[34].y = points.get(47).y * scaleY - offsetY;
                        point[35].x = points.get(48).x * scaleX - offsetX;
                        point[35].y = points.get(48).y * scaleY - offsetY;
                        point[36].x = points.get(49).x * scaleX - offsetX;
                        point[36].y = points.get(49).y * scaleY - offsetY;
                        point[37].x = points.get(50).x * scaleX - offsetX;
                        point[37].y = points.get(50).y * scaleY - offsetY;
                        point[38].x = points.get(40).x * scaleX - offsetX;
                        point[38].y = points.get(40).y * scaleY - offsetY;
                        point[39].x = points.get(39).x * scaleX - offsetX;
                        point[39].y = points.get(39).y * scaleY - offsetY;
                        point[40].x = points.get(38).x * scaleX - offsetX;
                        point[40].y = points.get(38).y * scaleY - offsetY;
                        point[41].x = points.get(37).x * scaleX - offsetX;
                        point[41].y = points.get(37).y * scaleY - offsetY;
                        point[42].x = points.get(36).x * scaleX - offsetX;
                        point[42].y = points.get(36).y * scaleY - offsetY;
                        point[43].x = points.get(126).x * scaleX - offsetX;
                        point[43].y = points.get(126).y * scaleY - offsetY;
                        point[44].x = points.get(126).x * scaleX - offsetX;
                        point[44].y = points.get(126).y * scaleY - offsetY;
                        point[45].x = points.get(126).x * scaleX - offsetX;
                        point[45].y = points.get(126).y * scaleY - offsetY;
                        point[46].x = points.get(127).x * scaleX - offsetX;
                        point[46].y = points.get(127).y * scaleY - offsetY - this.chinOffset;
                        point[47].x = points.get(130).x * scaleX - offsetX;
                        point[47].y = points.get(130).y * scaleY - offsetY;
                        point[48].x = points.get(129).x * scaleX - offsetX;
                        point[48].y = points.get(129).y * scaleY - offsetY;
                        point[49].x = points.get(129).x * scaleX - offsetX;
                        point[49].y = points.get(129).y * scaleY - offsetY;
                        point[50].x = points.get(129).x * scaleX - offsetX;
                        point[50].y = points.get(129).y * scaleY - offsetY;
                        point[51].x = points.get(128).x * scaleX - offsetX;
                        point[51].y = points.get(128).y * scaleY - offsetY;
                        // Here the margin slots use CommonUtils.computeMulSubAdd, which receives
                        // the source x, scaleX, offsetX and the margin but not viewWidth, unlike
                        // the front-branch helper.
                        point[52].x = CommonUtils.computeMulSubAdd(points.get(80).x, scaleX, offsetX, marginX);
                        point[52].y = points.get(80).y * scaleY - offsetY;
                        point[53].x = CommonUtils.computeMulSubAdd(points.get(77).x, scaleX, offsetX, marginX);
                        point[53].y = points.get(77).y * scaleY - offsetY;
                        point[54].x = CommonUtils.computeMulSubAdd(points.get(75).x, scaleX, offsetX, marginX);
                        point[54].y = points.get(75).y * scaleY - offsetY;
                        point[55].x = CommonUtils.computeMulSubAdd(points.get(72).x, scaleX, offsetX, marginX);
                        point[55].y = points.get(72).y * scaleY - offsetY;
                        point[56].x = CommonUtils.computeMulSubAdd(points.get(85).x, scaleX, offsetX, marginX);
                        point[56].y = points.get(85).y * scaleY - offsetY;
                        point[57].x = CommonUtils.computeMulSubAdd(points.get(83).x, scaleX, offsetX, marginX);
                        point[57].y = points.get(83).y * scaleY - offsetY;
                        point[58].x = CommonUtils.computeMulSubAdd(points.get(64).x, scaleX, offsetX, marginY);
                        point[58].y = points.get(64).y * scaleY - offsetY;
                        point[59].x = CommonUtils.computeMulSubAdd(points.get(61).x, scaleX, offsetX, marginY);
                        point[59].y = points.get(61).y * scaleY - offsetY;
                        point[60].x = CommonUtils.computeMulSubAdd(points.get(59).x, scaleX, offsetX, marginY);
                        point[60].y = points.get(59).y * scaleY - offsetY;
                        point[61].x = CommonUtils.computeMulSubAdd(points.get(56).x, scaleX, offsetX, marginY);
                        point[61].y = points.get(56).y * scaleY - offsetY;
                        point[62].x = CommonUtils.computeMulSubAdd(points.get(69).x, scaleX, offsetX, marginY);
                        point[62].y = points.get(69).y * scaleY - offsetY;
                        point[63].x = CommonUtils.computeMulSubAdd(points.get(67).x, scaleX, offsetX, marginY);
                        point[63].y = points.get(67).y * scaleY - offsetY;
                        point[64].x = points.get(52).x * scaleX - offsetX;
                        point[64].y = points.get(52).y * scaleY - offsetY;
                        point[65].x = points.get(53).x * scaleX - offsetX;
                        point[65].y = points.get(53).y * scaleY - offsetY;
                        point[66].x = points.get(54).x * scaleX - offsetX;
                        point[66].y = points.get(54).y * scaleY - offsetY;
                        point[67].x = points.get(55).x * scaleX - offsetX;
                        point[67].y = points.get(55).y * scaleY - offsetY;
                        point[68].x = points.get(45).x * scaleX - offsetX;
                        point[68].y = points.get(45).y * scaleY - offsetY;
                        point[69].x = points.get(44).x * scaleX - offsetX;
                        point[69].y = points.get(44).y * scaleY - offsetY;
                        point[70].x = points.get(43).x * scaleX - offsetX;
                        point[70].y = points.get(43).y * scaleY - offsetY;
                        point[71].x = points.get(42).x * scaleX - offsetX;
                        point[71].y = points.get(42).y * scaleY - offsetY;
                        point[72].x = CommonUtils.computeMulSubAdd(points.get(76).x, scaleX, offsetX, marginX);
                        point[72].y = points.get(76).y * scaleY - offsetY;
                        point[73].x = CommonUtils.computeMulSubAdd(points.get(84).x, scaleX, offsetX, marginX);
                        point[73].y = points.get(84).y * scaleY - offsetY;
                        point[74].x = CommonUtils.computeMulSubAdd(points.get(76).x, scaleX, offsetX, marginX);
                        point[74].y = points.get(76).y * scaleY - offsetY + (points.get(84).y * scaleY - offsetY - (points.get(76).y * scaleY - offsetY)) / 2.0f;
                        point[75].x = CommonUtils.computeMulSubAdd(points.get(60).x, scaleX, offsetX, marginY);
                        point[75].y = points.get(60).y * scaleY - offsetY;
                        point[76].x = CommonUtils.computeMulSubAdd(points.get(68).x, scaleX, offsetX, marginY);
                        point[76].y = points.get(68).y * scaleY - offsetY;
                        point[77].x = CommonUtils.computeMulSubAdd(points.get(60).x, scaleX, offsetX, marginY);
                        point[77].y = points.get(60).y * scaleY - offsetY + (points.get(68).y * scaleY - offsetY - (points.get(60).y * scaleY - offsetY)) / 2.0f;
                        point[78].x = points.get(126).x * scaleX - offsetX;
                        point[78].y = points.get(126).y * scaleY - offsetY;
                        point[79].x = points.get(126).x * scaleX - offsetX;
                        point[79].y = points.get(126).y * scaleY - offsetY;
                        point[80].x = points.get(127).x * scaleX - offsetX;
                        point[80].y = points.get(127).y * scaleY - offsetY;
                        point[81].x = points.get(127).x * scaleX - offsetX;
                        point[81].y = points.get(127).y * scaleY - offsetY;
                        point[82].x = points.get(127).x * scaleX - offsetX;
                        point[82].y = points.get(127).y * scaleY - offsetY;
                        point[83].x = points.get(127).x * scaleX - offsetX;
                        point[83].y = points.get(127).y * scaleY - offsetY;
                        point[84].x = points.get(98).x * scaleX - offsetX;
                        point[84].y = points.get(98).y * scaleY - offsetY;
                        point[85].x = points.get(96).x * scaleX - offsetX;
                        point[85].y = points.get(96).y * scaleY - offsetY;
                        point[86].x = points.get(94).x * scaleX - offsetX;
                        point[86].y = points.get(94).y * scaleY - offsetY;
                        point[87].x = points.get(93).x * scaleX - offsetX;
                        point[87].y = points.get(93).y * scaleY - offsetY;
                        point[88].x = points.get(92).x * scaleX - offsetX;
                        point[88].y = points.get(92).y * scaleY - offsetY;
                        point[89].x = points.get(90).x * scaleX - offsetX;
                        point[89].y = points.get(90).y * scaleY - offsetY;
                        point[90].x = points.get(88).x * scaleX - offsetX;
                        point[90].y = points.get(88).y * scaleY - offsetY;
                        point[91].x = points.get(124).x * scaleX - offsetX;
                        point[91].y = points.get(124).y * scaleY - offsetY;
                        point[92].x = points.get(122).x * scaleX - offsetX;
                        point[92].y = points.get(122).y * scaleY - offsetY;
                        point[93].x = points.get(121).x * scaleX - offsetX;
                        point[93].y = points.get(121).y * scaleY - offsetY;
                        point[94].x = points.get(120).x * scaleX - offsetX;
                        point[94].y = points.get(120).y * scaleY - offsetY;
                        point[95].x = points.get(118).x * scaleX - offsetX;
                        point[95].y = points.get(118).y * scaleY - offsetY;
                        point[96].x = points.get(107).x * scaleX - offsetX;
                        point[96].y = points.get(107).y * scaleY - offsetY;
                        point[97].x = points.get(105).x * scaleX - offsetX;
                        point[97].y = points.get(105).y * scaleY - offsetY;
                        point[98].x = points.get(103).x * scaleX - offsetX;
                        point[98].y = points.get(103).y * scaleY - offsetY;
                        point[99].x = points.get(101).x * scaleX - offsetX;
                        point[99].y = points.get(101).y * scaleY - offsetY;
                        point[100].x = points.get(99).x * scaleX - offsetX;
                        point[100].y = points.get(99).y * scaleY - offsetY;
                        point[101].x = points.get(114).x * scaleX - offsetX;
                        point[101].y = points.get(114).y * scaleY - offsetY;
                        point[102].x = points.get(112).x * scaleX - offsetX;
                        point[102].y = points.get(112).y * scaleY - offsetY;
                        point[103].x = points.get(110).x * scaleX - offsetX;
                        point[103].y = points.get(110).y * scaleY - offsetY;
                        // Slots 104 and 105 recompute the values of slots 74 and 77, so changing
                        // one pair of formulas without the other makes them diverge.
                        point[104].x = CommonUtils.computeMulSubAdd(points.get(76).x, scaleX, offsetX, marginX);
                        point[104].y = points.get(76).y * scaleY - offsetY + (points.get(84).y * scaleY - offsetY - (points.get(76).y * scaleY - offsetY)) / 2.0f;
                        point[105].x = CommonUtils.computeMulSubAdd(points.get(60).x, scaleX, offsetX, marginY);
                        point[105].y = points.get(60).y * scaleY - offsetY + (points.get(68).y * scaleY - offsetY - (points.get(60).y * scaleY - offsetY)) / 2.0f;
                    }
                }
            }

            // Reached only after the slots are written; callers also get 1 from the early returns
            // with adsLoaded set, so the result alone does not show whether facePoints changed.
            return 1;
        }
    }

    /**
     * Builds an ML Kit InputImage from srcData as NV21 at the stored imageWidth by imageHeight and
     * submits it. Results arrive later in onSuccess or onFailure, not as a return value, and
     * imageWidth and imageHeight must already be set by updateFrameInfo, which every caller in
     * this class runs first.
     */
    public void detectFaces(byte[] srcData, Rotation rotation) {
        isBusy = true;

        // Both branches build the same image and detector options, so isFrontCamera does not
        // change the request itself.
        if (isFrontCamera) {
            // The rotation is passed in degrees, which ML Kit accepts only as 0, 90, 180 or 270.
            // NV21 needs width * height * 3 / 2 bytes, so a 640 by 480 frame needs 460800 bytes.
            InputImage image = InputImage.fromByteArray(srcData,
                    imageWidth, imageHeight, rotation.asInt(), ImageFormat.NV21);


            // The detector is created here only if initialize did not create one, for example when
            // it failed before that step; the options match those in initialize.
            if (faceDetector == null) {
                FaceDetectorOptions options = new FaceDetectorOptions.Builder().setLandmarkMode(1).setContourMode(2).setClassificationMode(1).setPerformanceMode(1).setMinFaceSize(0.1f).build();
                faceDetector = FaceDetection.getClient(options);
            }
            // process returns a Task at once; this instance is registered as both listeners, and
            // listeners added without an executor are called on the main thread.
            Task task = faceDetector.process(image);
            task.addOnSuccessListener(this)
                    .addOnFailureListener(this);
        } else {
            InputImage image = InputImage.fromByteArray(srcData,
                    imageWidth, imageHeight, rotation.asInt(), ImageFormat.NV21);


            if (faceDetector == null) {
                FaceDetectorOptions options = new FaceDetectorOptions.Builder().setLandmarkMode(1).setContourMode(2).setClassificationMode(1).setPerformanceMode(1).setMinFaceSize(0.1f).build();
                faceDetector = FaceDetection.getClient(options);
            }
            Task task = faceDetector.process(image);
            task.addOnSuccessListener(this)
                    .addOnFailureListener(this);
        }
        // isBusy drops back to false as soon as the request is submitted, before its result is
        // known.
        isBusy = false;
        // The cast throws ClassCastException if listener is not a GLRender, and requireNonNull
        // throws NullPointerException if it is null; either happens after the request has already
        // been submitted.
        Objects.requireNonNull((GLRender) listener);
    }

    /**
     * Reads screen and layout values, builds the detector and then starts the worker thread. The
     * thread is started even when a step fails, so isRunning still becomes true.
     */
    @Override
    public void initialize(Context context) {
        try {
            // Preferences come from the application object, not from the context argument.
            this.preferences = PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.app);
            this.previewWidth = 1.0F * (float) BitmapUtil.getScreenWidth();
            this.marginSmall = DensityUtils.dpToPx(2.0F);
            this.marginMedium = DensityUtils.dpToPx(5.0F);
            this.marginLarge = DensityUtils.dpToPx(7.0F);
            this.chinOffset = DensityUtils.dpToPx(10.0F);
            // The landscape, crop and mirror values are read once here; nothing in this class
            // updates them afterwards.
            this.isLandscape = AppVariant.isLandscape();
            this.cropOffsetX = BitmapUtil.getCropOffsetX();
            this.isMirrored = BitmapUtil.isMirrored(MainMainS23GalaxyActivity.instance);
            this.cropOffsetY = BitmapUtil.getCropOffsetY();

            // Any failure before this line leaves the detector null, so detectFaces creates it on
            // the first submitted frame.
            FaceDetectorOptions options = new FaceDetectorOptions.Builder().setLandmarkMode(1).setContourMode(2).setClassificationMode(1).setPerformanceMode(1).setMinFaceSize(0.1f).build();

            faceDetector = FaceDetection.getClient(options);
        } catch (Exception | Error e) {
            // Readers of VelleLinApplication.cameraReady see false after a failed initialize.
            if (VelleLinApplication.cameraReady) {
                VelleLinApplication.cameraReady = false;
            }

            isBusy = true;
            hasError = true;
        }

        Thread thread;

        // The thread executes only run(), which sets isRunning and exits; it does no frame work
        // itself.
        thread = new Thread(this, "FaceDetector");

        thread.start();
    }

    /**
     * Stores the frame before taking the lock, so processLastFrame in any branch sees this frame.
     * Every early branch still calls processLastFrame, which submits this frame when its sizes are
     * nonzero and its data is non-null, so the flags mostly choose the path rather than whether
     * detection runs.
     */
    @Override
    public void onFrame(int frameWidth, int frameHeight, Rotation rotation, boolean isFlipped, byte[] frameData, int frameId) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.rotation = rotation;
        this.isFlipped = isFlipped;
        this.frameData = frameData;

        // Serialises frame callbacks on this instance, so updateFrameInfo and the submission of
        // one frame are not interleaved with another frame's.
        synchronized (lock) {
            if (!this.isRunning) {
                processLastFrame();
                return;
            }

            if (this.isBusy) {
                processLastFrame();
                return;
            }

            if (this.hasError) {
                processLastFrame();
                return;
            }

            if (VelleLinApplication.adsLoaded) {
                processLastFrame();
                return;
            }

            // With null data, the stored frameData is also null, so processLastFrame does nothing
            // in this branch.
            if (frameData == null) {
                processLastFrame();
                return;
            }

            // The flip flag is passed as the isFrontCamera argument, so it becomes the value that
            // selects the x mapping in mapFaceLandmarks.
            updateFrameInfo(frameWidth, frameHeight, rotation, isFlipped);

            detectFaces(frameData, rotation);
        }
    }

    /**
     * Records size, rotation in degrees and flip state for detectFaces and mapFaceLandmarks;
     * whichever path it takes, the four fields end equal to the arguments.
     */
    public void updateFrameInfo(int imageWidth, int imageHeight, Rotation rotation, boolean isFrontCamera) {
        // When the size, rotation and camera are unchanged, this returns early.
        if (this.imageWidth == imageWidth && this.imageHeight == imageHeight && lastRotation == rotation.asInt() && this.isFrontCamera == isFrontCamera) {
            return;
        }

        // lastRotation stores rotation.asInt(), the same degree value the InputImage receives, so
        // the comparison above compares degree values.
        this.lastRotation = rotation.asInt();
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.isFrontCamera = isFrontCamera;
    }

    /**
     * Clears the face result under the class lock so mapFaceLandmarks returns early, lowers
     * cameraReady, and sends a broadcast.
     */
    @Override
    public void onFailure(@NonNull Exception e) {
        synchronized (FaceDetectionProcessor.class) {
            detectedFaces = null;
            if (VelleLinApplication.cameraReady) {
                VelleLinApplication.cameraReady = false;
            }
            // setPackage limits the face_detector_failed broadcast to receivers inside this
            // application's own package.
            VelleLinApplication.app.sendBroadcast(new Intent("face_detector_failed")
                    .setPackage(VelleLinApplication.app.getPackageName()));
        }
    }

    /**
     * An empty list is stored as null, so detectedFaces is never an empty list and cameraReady is
     * true only while at least one face is held.
     */
    @Override
    public void onSuccess(@NonNull Object result) {
        // The unchecked cast expects the Task to complete with a List of Face; any other result
        // type throws ClassCastException here, outside the lock.
        List<Face> faces = (List<Face>) result;
        synchronized (FaceDetectionProcessor.class) {
            if (faces.size() > 0) {
                // The list reference itself is kept; mapFaceLandmarks reads it later under the
                // same lock.
                detectedFaces = faces;
                VelleLinApplication.cameraReady = true;
            } else {
                detectedFaces = null;

                if (VelleLinApplication.cameraReady) {
                    VelleLinApplication.cameraReady = false;
                }
            }
        }
    }

    /**
     * Marks the processor as running and returns at once; onFrame checks this flag before it
     * chooses its main path.
     */
    @Override
    public void run() {
        isRunning = true;
    }
}
