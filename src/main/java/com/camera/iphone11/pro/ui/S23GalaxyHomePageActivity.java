/*
 * Runs the home screen: picks a layout from the screen's aspect ratio, gates each feature entry on
 * camera or storage permission before opening the matching editing, collage or camera screen, and
 * handles in-app broadcasts that reopen photo pickers, open the prime screen or run face-contour
 * detection. Entries and broadcasts pass their choice to the next screen through boolean keys in
 * the default SharedPreferences, and onResume lowers those keys on every return. All launches
 * share one 500 ms debounce clock, lastClickTime. Interstitials are spaced at least 60 seconds
 * apart by a seconds-since-midnight timestamp kept in a separate preferences file.
 */
package com.camera.iphone11.pro.ui;

import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.face.FaceContour;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.Purchase;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.billing.S23GalaxyPrimeActivity;
import com.camera.iphone11.pro.util.RateUsDialog;
import com.camera12gallery.imageselector.S23GalaxyImageSelectorActivity;
import com.telvivo.photolib.collage.S23GalaxyPuzzleActivity;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.face.FaceDetector;
import com.image.singleselector.S23GalaxyImageProductionActivity;

import app.core.util.helper.AnalyticsUtils;
import app.core.common.device.BeautyImageUtils;
import lib.base.common.helper.StatusBarHelper;
import app.common.base.toast.ToastUtil;
import app.home.page.main.ads.AdHelper;
import app.home.page.main.permission.CameraDeniedCallback;
import app.home.page.main.permission.CameraGrantedCallback;
import app.home.page.main.permission.CameraRationaleCallback;
import app.home.page.main.permission.StorageMediaDeniedCallback;
import app.home.page.main.permission.StorageMediaGrantedCallback;
import app.home.page.main.permission.StorageMediaRationaleCallback;
import app.home.page.main.permission.StorageGrantedCallback;
import app.home.page.main.permission.StorageDeniedCallback;
import app.home.page.main.permission.StorageRationaleCallback;
import app.media.helper.ImageHelper;
import app.system.process.util.ApkUtils;
import app.ui.display.density.DensityUtil;
import beauty.image.core.face.points.FacePoint;

import image.beauty.com.imagebeauty.S23GalaxyBeautyActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements AdHelper.Listener, so the helper built in onCreate can call back through onAdEvent
 * and applyPurchaseState. applyPurchaseState turns purchases into the is_remove_ad and
 * is_prime_month flags. Those flags decide whether the prime icon and the show_prime_view
 * broadcast open the prime screen, whether enter_homepage is logged, and whether an AdHelper is
 * created at all.
 */
public class S23GalaxyHomePageActivity extends AppCompatActivity implements AdHelper.Listener {
    /**
     * The currently loaded interstitial, or null. onAdLoaded sets it, and a dismissal, a failed
     * show or a failed load clears it. While it is null, mainS23CamerashowInterstitial starts a
     * fresh load from the first unit id instead of showing anything.
     */
    InterstitialAd intermainS23CameraAd;
    /**
     * Stays null for users with is_remove_ad set, because onCreate builds it only for the others;
     * onDestroy therefore checks it before destroying it.
     */
    public AdHelper adHelper;
    /**
     * Set by the delayed task in onResume once the prime icon's drawable is replaced. onDestroy
     * stops it.
     */
    public AnimationDrawable primeAnimation;
    /**
     * These view fields are assigned in initViews from whichever layout onCreate chose. They stay
     * null until then, which is why setClickListeners has to run after initViews.
     */
    public ImageView settingButton;
    public LinearLayout galleryButton;
    public LinearLayout editButton;
    public LinearLayout spiralButton;
    public ImageView cameraButton;
    public ImageView primeIcon;
    public LinearLayout cutoutButton;
    public LinearLayout collageButton;
    public LinearLayout beautifyButton;
    public LinearLayout instagramButton;
    public LinearLayout doubleExposureButton;
    public FrameLayout blurEntry;
    public FrameLayout alriDexEntry;
    public FrameLayout effectEntry;
    public FrameLayout fusionEntry;
    public FrameLayout clipboardEntry;
    /**
     * Time in ms of the last accepted launch, shared by every button and by the picker and prime
     * broadcasts. Each of them ignores a request unless more than 500 ms have passed, so a tap at
     * 10 400 after a launch at 10 000 does nothing. A branch that stops to request a permission
     * returns before updating it, so the next tap is not held back.
     */
    public long lastClickTime;
    /**
     * Time in ms of the back press that last showed the exit toast. It starts at 0, so the first
     * press is always treated as the first of a pair.
     */
    public long lastBackPressTime = 0;
    /**
     * Kept so the second back press can cancel the exit toast before the activity or process is
     * torn down.
     */
    public ToastUtil toast;
    /**
     * Screen height divided by width, stored by onCreate after it uses the value to pick the
     * layout.
     */
    public float screenRatio;
    public String TAG = "ggads";
    /**
     * Extra switch for showing interstitials: mainS23CamerashowInterstitial shows an ad only while
     * it is true. mainS23CameradoSTime stores it next to the timestamp.
     */
    private Boolean mainS23CameracheckShowAd = true;
    private Boolean showadscheck = false;
    /**
     * Minimum gap, in seconds, between interstitials. It is compared with differences between
     * getmainS23CameraCTime values, and those values count seconds since midnight.
     */
    private long mainS23CameraAdslimitTime = 60;
    private long mainS23CameraAdslimitTime2 = 10;
    /**
     * Position in the ad-unit fallback chain. At 0 the first id is used,
     * mainmainS23Camerareloadadsmutil moves it to 1 and 2 for the next ids, and at 3 reloading
     * stops.
     */
    private int mainS23Camerah_ads = 0;
    /**
     * Ad unit id used by the next loadInterstitialAd call. The fallback chain rewrites it, and it
     * is reset to this first id after a dismissal, after a failed show, or when a tap finds no ad
     * loaded.
     */
    private String mainS23Cameracodeads = "ca-app-pub-0000000000000000/1000000001";

    /**
     * Seconds since midnight when an interstitial was last shown, mirrored in the
     * mainS23CameraMainActitylastTime preferences under mainS23CamerafbltsInterstitialApp.
     * onCreate replaces this starting value with the stored one, which is read with a default of
     * 0.
     */
    private long mainS23CamerafbltsInterstitial = -99999;

    /**
     * Created lazily by the face-detect broadcast, then closed and nulled when each detection
     * finishes, so each request builds a new client. It is volatile so that a write made in one
     * listener is visible to the next read.
     */
    public volatile FaceDetector faceDetector;

    /**
     * Scratch list for a single detection. It is cleared before each process call, filled from the
     * first face's contours, then copied with the view offset applied into the list handed to
     * setFacePoints.
     */
    public List<PointF> facePoints = new ArrayList<>();

    /**
     * Handles the in-app actions registered in initViews. Each photo-picking action writes a set
     * of boolean keys to the default SharedPreferences and then opens the image-production screen.
     * The keys stay set until onResume lowers them on the next return, so they only describe the
     * current trip.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    // Reopens the camera screen in a new task and raises open_camera_filter. Both
                    // happen only when the activity resolves, and any exception during the launch
                    // is dropped.
                    if (action.equals("mix_finish_homepage_activity")) {
                        try {
                            Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, MainS23GalaxyActivity.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                                startActivity(newIntent);
                                overridePendingTransition(R.anim.activity_in, 0);
                                PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("open_camera_filter", true).apply();
                            }
                        } catch (Exception e) {
                        }
                    } else if ("beauty_function_face_detect_points".equals(action)) {
                        try {
                            // The sender passes the image file plus the width, height and offset
                            // at which it draws the image in its view. Missing float extras
                            // default to 0.
                            String path = intent.getStringExtra("beauty_face_detect_file_path");
                            float bitmapWidth = intent.getFloatExtra("beauty_face_detect_image_width", 0);
                            float bitmapHeight = intent.getFloatExtra("beauty_face_detect_image_height", 0);
                            float left = intent.getFloatExtra("beauty_face_detect_image_left", 0);
                            float top = intent.getFloatExtra("beauty_face_detect_image_top", 0);
                            if (path != null) {
                                // The rotation read from the file goes to InputImage as degrees.
                                // The bitmap is scaled to the drawn size, so contour points come
                                // back in the drawn image's pixels: a 3000×4000 photo drawn at
                                // 539.6×720 is scaled to 540×720 after rounding, and its points
                                // fall in that range.
                                int rotation = BeautyImageUtils.getRotation(S23GalaxyHomePageActivity.this, path);
                                Bitmap bitmap = BeautyImageUtils.loadBitmap(S23GalaxyHomePageActivity.this, path);
                                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmapWidth),
                                        Math.round(bitmapHeight), true);
                                if (bitmap != null) {
                                    InputImage inputImage = InputImage.fromBitmap(bitmap, rotation);
                                    if (faceDetector == null) {
                                        // Mode 2 for contours asks for every face contour, which
                                        // the success listener reads. Landmarks and classification
                                        // stay off (mode 1), performance mode 2 favours accuracy,
                                        // and faces whose width is under 0.1 of the image width
                                        // are not reported.
                                        FaceDetectorOptions detectorOptions = new FaceDetectorOptions.Builder().setLandmarkMode(1).setContourMode(2).setClassificationMode(1).setPerformanceMode(2).setMinFaceSize(0.1F).build();
                                        faceDetector = FaceDetection.getClient(detectorOptions);
                                    }
                                    // Cleared before the request rather than in the listener, so
                                    // points from an earlier detection never mix into this one.
                                    facePoints.clear();
                                    // Detection runs asynchronously. The listeners below, not this
                                    // method, publish the points and set faceDetectFinished.
                                    faceDetector.process(inputImage)
                                            .addOnSuccessListener(
                                                    new OnSuccessListener<List<Face>>() {
                                                        @Override
                                                        public void onSuccess(@NonNull List<Face> faces) {
                                                            try {
                                                                // Only the first detected face is used, and any
                                                                // others are ignored.
                                                                if (faces.size() > 0) {
                                                                    Face face = faces.get(0);
                                                                    // Reads the first 13 entries of getAllContours in
                                                                    // list order. If the face yields fewer, get throws,
                                                                    // the catch below publishes an empty list, and the
                                                                    // receiver of setFacePoints gets no points rather
                                                                    // than a partial set.
                                                                    List<PointF> contour1 = ((FaceContour) face.getAllContours().get(0)).getPoints();
                                                                    List<PointF> contour2 = ((FaceContour) face.getAllContours().get(1)).getPoints();
                                                                    List<PointF> contour3 = ((FaceContour) face.getAllContours().get(2)).getPoints();
                                                                    List<PointF> contour4 = ((FaceContour) face.getAllContours().get(3)).getPoints();
                                                                    List<PointF> contour5 = ((FaceContour) face.getAllContours().get(4)).getPoints();
                                                                    List<PointF> contour6 = ((FaceContour) face.getAllContours().get(5)).getPoints();
                                                                    List<PointF> contour7 = ((FaceContour) face.getAllContours().get(6)).getPoints();
                                                                    List<PointF> contour8 = ((FaceContour) face.getAllContours().get(7)).getPoints();
                                                                    List<PointF> contour9 = ((FaceContour) face.getAllContours().get(8)).getPoints();
                                                                    List<PointF> contour10 = ((FaceContour) face.getAllContours().get(9)).getPoints();
                                                                    List<PointF> contour11 = ((FaceContour) face.getAllContours().get(10)).getPoints();
                                                                    List<PointF> contour12 = ((FaceContour) face.getAllContours().get(11)).getPoints();
                                                                    List<PointF> contour13 = ((FaceContour) face.getAllContours().get(12)).getPoints();
                                                                    // The contour lists are appended back to back: all
                                                                    // of contour 1, then all of contour 2, and so on.
                                                                    // Where a feature sits in facePoints therefore
                                                                    // depends on this order and on each contour's point
                                                                    // count.
                                                                    for (int i = 0; i < contour1.size(); i++) {
                                                                        facePoints.add(contour1.get(i));
                                                                    }
                                                                    for (int i = 0; i < contour2.size(); i++) {
                                                                        facePoints.add(contour2.get(i));
                                                                    }
                                                                    for (int i = 0; i < contour3.size(); i++) {
                                                                        facePoints.add(contour3.get(i));
                                                                    }
                                                                    for (int i = 0; i < contour4.size(); i++) {
                                                                        facePoints.add(contour4.get(i));
                                                                    }
                                                                    for (int i = 0; i < contour5.size(); i++) {
                                                                        facePoints.add(contour5.get(i));
                                                                    }
                                                                    for (int i = 0; i < contour6.size(); i++) {
                                                                        facePoints.add(contour6.get(i));
                                                                    }
                                                                    for (int i = 0; i < contour7.size(); i++) {
                                                                        facePoints.add(contour7.get(i));
                                                                    }
                                                                    for (int i = 0; i < contour8.size(); i++) {
                                                                        facePoints.add(contour8.get(i));
                                                                    }
                                                                    for (int i = 0; i < contour9.size(); i++) {
                                                                        facePoints.add(contour9.get(i));
                                                                    }
                                                                    for (int i = 0; i < contour10.size(); i++) {
                                                                        facePoints.add(contour10.get(i));
                                                                    }
                                                                    for (int i = 0; i < contour11.size(); i++) {
                                                                        facePoints.add(contour11.get(i));
                                                                    }
                                                                    for (int i = 0; i < contour12.size(); i++) {
                                                                        facePoints.add(contour12.get(i));
                                                                    }
                                                                    for (int i = 0; i < contour13.size(); i++) {
                                                                        facePoints.add(contour13.get(i));
                                                                    }
                                                                    // 轮廓点按图片在视图中的偏移换算坐标
                                                                    ArrayList<FacePoint> facePointList = new ArrayList<>();
                                                                    facePointList.clear();
                                                                    if (facePoints.size() > 0) {
                                                                        for (int i = 0; i < facePoints.size(); i++) {
                                                                            // Worked case: a point at (120, 80) in the scaled
                                                                            // bitmap, with left 30 and top 50, becomes (150,
                                                                            // 130) in the sender's view coordinates.
                                                                            facePointList.add(new FacePoint(facePoints.get(i).x * 1.0f + left, facePoints.get(i).y * 1.0f + top));
                                                                        }
                                                                    }
                                                                    // The list is handed over before faceDetectFinished
                                                                    // is set, so anything that waits on the flag finds
                                                                    // the points already in place.
                                                                    S23GalaxyBeautyActivity.setFacePoints(facePointList);
                                                                } else {
                                                                    // No face found: an empty list is published, so a
                                                                    // result still arrives and the finished flag is
                                                                    // still raised.
                                                                    ArrayList<FacePoint> facePointList = new ArrayList<>();
                                                                    facePointList.clear();
                                                                    S23GalaxyBeautyActivity.setFacePoints(facePointList);
                                                                }
                                                                // Set on the success path whether or not a face was
                                                                // found. This marks the detection as done for
                                                                // anything that reads the flag.
                                                                BeautyImageUtils.faceDetectFinished = true;
                                                            } catch (Exception e) {
                                                                // Any exception while reading contours, including a
                                                                // missing contour index, falls back to an empty
                                                                // point list and still marks detection finished.
                                                                ArrayList<FacePoint> facePointList = new ArrayList<>();
                                                                facePointList.clear();
                                                                S23GalaxyBeautyActivity.setFacePoints(facePointList);
                                                                BeautyImageUtils.faceDetectFinished = true;
                                                            } finally {
                                                                // The detector is closed after every run and nulled,
                                                                // so the next broadcast builds a new one. Errors
                                                                // from close are ignored.
                                                                try {
                                                                    if (faceDetector != null) {
                                                                        faceDetector.close();
                                                                        faceDetector = null;
                                                                    }
                                                                } catch (Exception e) {

                                                                }
                                                            }
                                                        }
                                                    }
                                            )
                                            .addOnFailureListener(
                                                    new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(@NonNull Exception e) {
                                                            // ML Kit could not process the image. The result is
                                                            // the same as when no face is found, an empty list
                                                            // plus the finished flag, followed by the same
                                                            // close-and-null as the success path.
                                                            ArrayList<FacePoint> facePointList = new ArrayList<>();
                                                            facePointList.clear();
                                                            S23GalaxyBeautyActivity.setFacePoints(facePointList);
                                                            BeautyImageUtils.faceDetectFinished = true;
                                                            try {
                                                                if (faceDetector != null) {
                                                                    faceDetector.close();
                                                                    faceDetector = null;
                                                                }
                                                            } catch (Exception error) {

                                                            }
                                                        }
                                                    }
                                            );
                                } else {
                                    ArrayList<FacePoint> facePointList = new ArrayList<>();
                                    facePointList.clear();
                                    S23GalaxyBeautyActivity.setFacePoints(facePointList);
                                    BeautyImageUtils.faceDetectFinished = true;
                                }
                            } else {
                                // No file path was sent, so there is nothing to detect and an
                                // empty result is published at once.
                                ArrayList<FacePoint> facePointList = new ArrayList<>();
                                facePointList.clear();
                                S23GalaxyBeautyActivity.setFacePoints(facePointList);
                                BeautyImageUtils.faceDetectFinished = true;
                            }
                        } catch (Exception e) {
                            // Loading, scaling or starting detection threw. Publishing an empty
                            // result here means the finished flag is still raised.
                            ArrayList<FacePoint> facePointList = new ArrayList<>();
                            facePointList.clear();
                            S23GalaxyBeautyActivity.setFacePoints(facePointList);
                            BeautyImageUtils.faceDetectFinished = true;
                        } catch (Error e) {
                            // Errors are caught as well, such as running out of memory while
                            // decoding a large photo, and they give the same empty result.
                            ArrayList<FacePoint> facePointList = new ArrayList<>();
                            facePointList.clear();
                            S23GalaxyBeautyActivity.setFacePoints(facePointList);
                            BeautyImageUtils.faceDetectFinished = true;
                        }
                    } else if (action.equals("instagram_reselect_photo")) {
                        // Reselect within the square-post feature:
                        // from_homepage_instagram_reselect_photo is raised and
                        // from_homepage_instagram lowered, so only one of the pair is true when
                        // the image-production screen opens.
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("only_load_image", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_need_to_show_ad", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_instagram_reselect_photo", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_instagram", false).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                            Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, S23GalaxyImageProductionActivity.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // resolveActivity guards the launch. If the target does not resolve
                            // nothing starts, but lastClickTime still advances.
                            if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                                startActivity(newIntent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    } else if (action.equals("src_select_from_gallery")) {
                        // Source-image pick for double exposure: src is raised and dst lowered,
                        // the mirror of the dst branch below, so at most one side is true.
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("only_load_image", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_need_to_show_ad", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_double_exposure_src", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_double_exposure_dst", false).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                            Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, S23GalaxyImageProductionActivity.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                                startActivity(newIntent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    } else if (action.equals("dst_select_from_gallery")) {
                        // Destination-image pick for double exposure: dst is raised and src
                        // lowered.
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("only_load_image", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_need_to_show_ad", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_double_exposure_src", false).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_double_exposure_dst", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                            Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, S23GalaxyImageProductionActivity.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                                startActivity(newIntent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    } else if (action.equals("clipboard_add_photo")) {
                        // Clipboard add-photo pick: from_homepage_edit, from_homepage_clipboard
                        // and the replace-background flag are all lowered, leaving only the
                        // add-photo flag true.
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("only_load_image", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_need_to_show_ad", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_edit", false).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_clipboard", false).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_clipboard_add_photo", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_clipboard_replace_bg_photo", false).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                            Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, S23GalaxyImageProductionActivity.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                                startActivity(newIntent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    } else if (action.equals("clipboard_replace_bg_photo")) {
                        // Clipboard replace-background pick: writes the same keys as add-photo
                        // with the two sub-flags swapped.
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("only_load_image", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_need_to_show_ad", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_edit", false).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_clipboard", false).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_clipboard_add_photo", false).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_clipboard_replace_bg_photo", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                            Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, S23GalaxyImageProductionActivity.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                                startActivity(newIntent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    } else if (action.equals("show_prime_view")) {
                        // Opens the prime screen only when neither is_remove_ad nor is_prime_month
                        // is set. For paying users nothing opens, but the debounce time still
                        // advances.
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            if (!PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).getBoolean("is_prime_month", false)) {
                                try {
                                    Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, S23GalaxyPrimeActivity.class);
                                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                                        startActivity(newIntent);
                                        overridePendingTransition(R.anim.activity_in, 0);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    } else if (action.equals("alridex_replace_bg_photo")) {
                        // Replace-background pick for the alridex feature: it lowers
                        // from_homepage_alridex, which the cutout button raises, and raises the
                        // replace variant instead.
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("only_load_image", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_need_to_show_ad", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_alridex", false).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_alridex_replace_bg_photo", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                            Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, S23GalaxyImageProductionActivity.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                                startActivity(newIntent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    } else if (action.equals("solidcolorart_replace_photo")) {
                        // Solid-colour-art replace-photo pick: of the three solidcolorart keys,
                        // only the replace key ends up true.
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("only_load_image", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_need_to_show_ad", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_solidcolorart", false).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_solidcolorart_replace_photo", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_solidcolorart_light_photo", false).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                            Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, S23GalaxyImageProductionActivity.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                                startActivity(newIntent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    } else if (action.equals("solidcolorart_light_photo")) {
                        // Solid-colour-art light-photo pick: of the three solidcolorart keys, only
                        // the light key ends up true.
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("only_load_image", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_need_to_show_ad", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_solidcolorart", false).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_solidcolorart_replace_photo", false).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_solidcolorart_light_photo", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                            Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, S23GalaxyImageProductionActivity.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                                startActivity(newIntent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    } else if (action.equals("request_storage_permission")) {
                        // Lets other screens ask for storage access through this activity. This
                        // branch is not debounced, so each broadcast starts a request.
                        requestStoragePermission(S23GalaxyHomePageActivity.this);
                    }
                }
            }
        }

    };

    /**
     * AdHelper.Listener callback. The home screen takes no action on ad events.
     */
    @Override
    public void onAdEvent() {
    }

    /**
     * Maps the purchase list to two flags: a monthly or yearly SKU makes is_prime_month true, and
     * a payfinal SKU makes is_remove_ad true. A null or empty list writes nothing, so earlier
     * values survive. This method only ever writes true to is_remove_ad, while it rewrites
     * is_prime_month on every non-empty list. Example: a list holding only a payfinal purchase
     * gives is_remove_ad true and is_prime_month false.
     */
    @Override
    public void applyPurchaseState(List<Purchase> purchases) {
        if (purchases != null && purchases.size() > 0) {
            Purchase purchase = null;
            boolean hasPrimeMonth = false;
            for (int i = 0; i < purchases.size(); i++) {
                purchase = purchases.get(i);
                if (purchase.getSkus().contains("com.camera.monthly")
                    || purchase.getSkus().contains("com.camera.yearly")) {
                    hasPrimeMonth = true;
                    // continue skips the payfinal test for a subscription purchase, so a purchase
                    // that carries both a subscription SKU and payfinal does not set is_remove_ad.
                    continue;
                }
                if (purchase.getSkus().contains("com.camera.payfinal")) {
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_remove_ad", true).apply();
                }
            }
            // Written once after the loop, so one subscription among several purchases is enough
            // to make it true.
            PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_prime_month", hasPrimeMonth).apply();
        }
    }

    // 请求存储权限
    public static void requestStoragePermission(final S23GalaxyHomePageActivity activity) {
        // Android 13 (API 33) and later use the STORAGE_13 group with the media callback classes,
        // and older versions use the STORAGE group. Each branch hands the activity to three
        // callback objects before calling request. Any exception becomes a toast that tells the
        // user to grant storage access in Settings. The method is static and takes the activity,
        // so the broadcast branch can call it as well as the click handlers.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PermissionUtils permissionUtils = PermissionUtils.permission(new String[]{"STORAGE_13"});
                permissionUtils.rationale(new StorageMediaGrantedCallback(activity));
                permissionUtils.callback(new StorageMediaDeniedCallback(activity));
                permissionUtils.theme(new StorageMediaRationaleCallback(activity));
                permissionUtils.request();
            } else {
                PermissionUtils permissionUtils = PermissionUtils.permission(new String[]{"STORAGE"});
                permissionUtils.rationale(new StorageGrantedCallback(activity));
                permissionUtils.callback(new StorageDeniedCallback(activity));
                permissionUtils.theme(new StorageRationaleCallback(activity));
                permissionUtils.request();
            }
        } catch (Exception e) {
            try {
                ToastUtil.makeText(activity, "Go to Settings>Apps>Camera>Permissions to allow storage permission", ToastUtil.LENGTH_SHORT).show();
            } catch (Exception error) {

            }
        }
    }

    // 请求相机权限
    public static void requestCameraPermission(final S23GalaxyHomePageActivity activity) {
        // Same pattern as the storage request, for the camera permission and with no version
        // split. A failure falls back to a Settings toast.
        try {
            PermissionUtils permissionUtils = PermissionUtils.permission(new String[]{"CAMERA"});
            permissionUtils.rationale(new CameraGrantedCallback(activity));
            permissionUtils.callback(new CameraDeniedCallback(activity));
            permissionUtils.theme(new CameraRationaleCallback(activity));
            permissionUtils.request();

        } catch (Exception e) {
            try {
                ToastUtil.makeText(activity, "Go to Settings>Apps>Camera>Permissions to allow camera permission", ToastUtil.LENGTH_SHORT).show();
            } catch (Exception error) {

            }
        }
    }

    /**
     * Registers the action receiver, looks up every view the click listeners need, and sets the
     * settings button's top margin. It must run after setContentView and before setClickListeners,
     * because the listeners are attached to the views assigned here.
     */
    public final void initViews() {
        // The enter_homepage analytics event is logged only for users with neither purchase flag
        // set.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            AnalyticsUtils.logEvent(this, "enter_homepage");
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("mix_finish_homepage_activity");
        filter.addAction("beauty_function_face_detect_points");
        filter.addAction("instagram_reselect_photo");
        filter.addAction("src_select_from_gallery");
        filter.addAction("dst_select_from_gallery");
        filter.addAction("clipboard_add_photo");
        filter.addAction("clipboard_replace_bg_photo");
        filter.addAction("show_prime_view");
        filter.addAction("alridex_replace_bg_photo");
        filter.addAction("solidcolorart_replace_photo");
        filter.addAction("solidcolorart_light_photo");
        filter.addAction("request_storage_permission");
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from within the app. It stays
        // registered until onDestroy unregisters it.
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        settingButton = findViewById(R.id.btn_setting);
        galleryButton = findViewById(R.id.btn_gallery);
        editButton = findViewById(R.id.btn_edit);
        spiralButton = findViewById(R.id.btn_spiral);
        cameraButton = findViewById(R.id.btn_camera);
        primeIcon = findViewById(R.id.prime_icon);
        cutoutButton = findViewById(R.id.btn_cutout);
        collageButton = findViewById(R.id.btn_collage);
        beautifyButton = findViewById(R.id.btn_beautify);
        instagramButton = findViewById(R.id.btn_instagram);
        doubleExposureButton = findViewById(R.id.btn_double_exposure);
        blurEntry = findViewById(R.id.homepage_blur);
        alriDexEntry = findViewById(R.id.homepage_alridex);
        effectEntry = findViewById(R.id.homepage_effect);
        fusionEntry = findViewById(R.id.homepage_fusion);
        clipboardEntry = findViewById(R.id.homepage_clipboard);
        LinearLayout.LayoutParams settingButtonParams = (LinearLayout.LayoutParams)settingButton.getLayoutParams();
        if (StatusBarHelper.isLightMode()) {
            settingButtonParams.topMargin = DensityUtil.dp2px(0.0f);
        } else {
            settingButtonParams.topMargin = DensityUtil.dp2px(0.0f);
        }
        settingButton.setLayoutParams(settingButtonParams);
        try {
            new FaceDetectorOptions.Builder().setLandmarkMode(1).setContourMode(2).setClassificationMode(1).setPerformanceMode(2).setMinFaceSize(0.1F).build();
        } catch (Exception e) {

        } catch (Error e) {

        }
    }

    /**
     * Attaches a handler to each home-screen entry. Most follow one pattern: the 500 ms debounce,
     * a storage-permission check, a set of preference flags, then the image-production screen with
     * the slide-in animation. The entries differ in the flags they write. Settings, gallery, edit,
     * camera, collage and the square-post button also call mainS23CamerashowInterstitial first.
     */
    public final void setClickListeners() {
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial check runs before the debounce test, so a tap ignored as a
                // double tap can still show an ad once 60 seconds have passed.
                mainS23CamerashowInterstitial();
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    // Settings needs no permission and opens straight away.
                    Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, VelleLinSettingsActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                        startActivity(newIntent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainS23CamerashowInterstitial();
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    // On API 33 and later, either full image access or the partial user-selected
                    // access counts as granted; older versions need READ_EXTERNAL_STORAGE. Without
                    // access the request starts and the tap ends without touching lastClickTime.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES") || PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {

                        } else {
                            requestStoragePermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                    } else {
                        boolean hasStoragePermission = PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE");
                        if (!hasStoragePermission) {
                            requestStoragePermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                    }
                    // Gallery is the one entry bound for the image-production screen that sets
                    // only_load_image to false; every other entry and broadcast sets it to true.
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("only_load_image", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_need_to_show_ad", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, S23GalaxyImageProductionActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                        startActivity(newIntent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainS23CamerashowInterstitial();
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES") || PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {

                        } else {
                            requestStoragePermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                    } else {
                        boolean hasStoragePermission = PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE");
                        if (!hasStoragePermission) {
                            requestStoragePermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                    }
                    // from_homepage_edit marks the edit entry. The effect entry below sets the
                    // same key plus edit_open_effect.
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("only_load_image", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_need_to_show_ad", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_edit", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, S23GalaxyImageProductionActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                        startActivity(newIntent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        spiralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    // The spiral entry wraps its checks and launch in a try, so a failure is
                    // dropped. lastClickTime still advances unless a permission request returned
                    // early.
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES") || PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {

                            } else {
                                requestStoragePermission(S23GalaxyHomePageActivity.this);
                                return;
                            }
                        } else {
                            boolean hasStoragePermission = PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE");
                            if (!hasStoragePermission) {
                                requestStoragePermission(S23GalaxyHomePageActivity.this);
                                return;
                            }
                        }
                        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("only_load_image", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_need_to_show_ad", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_spiral", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                        Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, S23GalaxyImageProductionActivity.class);
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                            startActivity(newIntent);
                            overridePendingTransition(R.anim.activity_in, 0);
                        }
                    } catch (Exception e) {
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainS23CamerashowInterstitial();
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    try {
                        // The camera needs both camera and storage permission, and they are asked
                        // one per tap. A tap without camera permission requests only that, and the
                        // storage request waits for a later tap.
                        boolean hasCameraPermission = PermissionUtils.isGranted("android.permission.CAMERA");
                        if (!hasCameraPermission) {
                            requestCameraPermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES") || PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {

                            } else {
                                requestStoragePermission(S23GalaxyHomePageActivity.this);
                                return;
                            }
                        } else {
                            boolean hasStoragePermission = PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE");
                            if (!hasStoragePermission) {
                                requestStoragePermission(S23GalaxyHomePageActivity.this);
                                return;
                            }
                        }
                        // Opens the camera screen directly, without writing any preference flags.
                        Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, MainS23GalaxyActivity.class);
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                            startActivity(newIntent);
                            overridePendingTransition(R.anim.activity_in, 0);
                        }
                    } catch (Exception e) {
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        primeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users with either purchase flag set get the prime_user_toast instead of the
                // prime screen.
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (!PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).getBoolean("is_remove_ad", false)
                        && !PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).getBoolean("is_prime_month", false)) {
                        try {
                            Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, S23GalaxyPrimeActivity.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                                startActivity(newIntent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        ToastUtil.makeText(S23GalaxyHomePageActivity.this, getResources().getString(R.string.prime_user_toast), ToastUtil.LENGTH_SHORT).show();
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // The cutout button raises from_homepage_alridex. The alridex entry below reaches this
        // handler through performClick.
        cutoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES") || PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {

                        } else {
                            requestStoragePermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                    } else {
                        boolean hasStoragePermission = PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE");
                        if (!hasStoragePermission) {
                            requestStoragePermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                    }
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("only_load_image", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_need_to_show_ad", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_alridex", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, S23GalaxyImageProductionActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                        startActivity(newIntent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        collageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainS23CamerashowInterstitial();
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES") || PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {

                        } else {
                            requestStoragePermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                    } else {
                        boolean hasStoragePermission = PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE");
                        if (!hasStoragePermission) {
                            requestStoragePermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                    }
                    // 拼图选图, 最多 9 张
                    ImageHelper.startImageSelector(S23GalaxyHomePageActivity.this, 275, false, 9);
                    // The selector was started with request code 275, the code onActivityResult
                    // checks before it forwards the picks to the collage screen.
                    overridePendingTransition(R.anim.activity_in, 0);
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Beautify raises from_homepage_beautify and makes no interstitial attempt.
        beautifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES") || PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {

                        } else {
                            requestStoragePermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                    } else {
                        boolean hasStoragePermission = PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE");
                        if (!hasStoragePermission) {
                            requestStoragePermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                    }
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("only_load_image", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_need_to_show_ad", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_beautify", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, S23GalaxyImageProductionActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                        startActivity(newIntent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // The square-post entry raises from_homepage_instagram. The reselect broadcast above
        // lowers that key and raises its reselect variant instead.
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainS23CamerashowInterstitial();
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES") || PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {

                        } else {
                            requestStoragePermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                    } else {
                        boolean hasStoragePermission = PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE");
                        if (!hasStoragePermission) {
                            requestStoragePermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                    }
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("only_load_image", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_need_to_show_ad", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_instagram", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, S23GalaxyImageProductionActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                        startActivity(newIntent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });

        // Raises from_homepage_double_exposure. The src_select_from_gallery and
        // dst_select_from_gallery broadcasts above set this feature's src and dst sub-flags.
        doubleExposureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES") || PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {

                        } else {
                            requestStoragePermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                    } else {
                        boolean hasStoragePermission = PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE");
                        if (!hasStoragePermission) {
                            requestStoragePermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                    }
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("only_load_image", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_need_to_show_ad", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_double_exposure", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, S23GalaxyImageProductionActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                        startActivity(newIntent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Blur raises from_homepage_blur, which onResume lowers again on return.
        blurEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES") || PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {

                        } else {
                            requestStoragePermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                    } else {
                        boolean hasStoragePermission = PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE");
                        if (!hasStoragePermission) {
                            requestStoragePermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                    }
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("only_load_image", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_need_to_show_ad", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_blur", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, S23GalaxyImageProductionActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                        startActivity(newIntent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        alriDexEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The funny background entry reuses the cutout button, and with it that button's
                // debounce, permission checks and from_homepage_alridex flag.
                cutoutButton.performClick();
            }
        });
        // The effect entry reuses from_homepage_edit and adds edit_open_effect. onResume lowers
        // both on return.
        effectEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES") || PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {

                        } else {
                            requestStoragePermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                    } else {
                        boolean hasStoragePermission = PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE");
                        if (!hasStoragePermission) {
                            requestStoragePermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                    }
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("only_load_image", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_need_to_show_ad", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_edit", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("edit_open_effect", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, S23GalaxyImageProductionActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                        startActivity(newIntent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // The fusion entry shares from_homepage_solidcolorart with the solidcolorart broadcast
        // branches, which lower it and raise a sub-flag instead.
        fusionEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES") || PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {

                        } else {
                            requestStoragePermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                    } else {
                        boolean hasStoragePermission = PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE");
                        if (!hasStoragePermission) {
                            requestStoragePermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                    }
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("only_load_image", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_need_to_show_ad", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_solidcolorart", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, S23GalaxyImageProductionActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                        startActivity(newIntent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // from_homepage_clipboard is raised here. The clipboard add-photo and replace-background
        // broadcasts lower it and raise their own flags.
        clipboardEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES") || PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {

                        } else {
                            requestStoragePermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                    } else {
                        boolean hasStoragePermission = PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE");
                        if (!hasStoragePermission) {
                            requestStoragePermission(S23GalaxyHomePageActivity.this);
                            return;
                        }
                    }
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("only_load_image", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_need_to_show_ad", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_clipboard", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent newIntent = new Intent(S23GalaxyHomePageActivity.this, S23GalaxyImageProductionActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                        startActivity(newIntent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
    }

    /**
     * Drives the collage flow. Picks returned for request 275 go to the collage screen under
     * request 19. If that screen returns result code 17 with the reselect action, the selector
     * reopens under 275, which loops back here. Any other result empties the selector's static
     * selection so its picks do not carry over.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 275: 拼图选图, 19: 拼图页面, 17: 从拼图页面返回重新选图
        if (requestCode == 275 && resultCode == RESULT_OK) {
            // A RESULT_OK from the selector without a select_result list shows the no_choose toast
            // instead of opening the collage.
            ArrayList<String> strings = data.getStringArrayListExtra("select_result");
            if (strings == null) {
                ToastUtil.makeText(this, getResources().getText(R.string.no_choose), ToastUtil.LENGTH_SHORT).show();
            } else {
                Intent intent1 = new Intent(this, S23GalaxyPuzzleActivity.class);
                intent1.putStringArrayListExtra("picture_data", strings);
                // picture_size carries the count next to the paths, for example 4 when four images
                // were picked.
                intent1.putExtra("picture_size", strings.size());
                startActivityForResult(intent1, 19);
            }
            // The slide-in animation is applied after both the toast and the launch.
            this.overridePendingTransition(R.anim.activity_in, 0);
        } else if (17 == resultCode) {
            // This branch tests only the result code first, then requires the reselect action and
            // request 19 before it reopens the selector. The reverse animation brings the selector
            // in from the left.
            String action = data.getAction();
            if ("reselect_image_Action".equals(action)) {
                if(requestCode == 19){
                    ImageHelper.startImageSelector(S23GalaxyHomePageActivity.this, 275, false, 9);
                    overridePendingTransition(R.anim.activity_in_from_left_to_screen, R.anim.activity_out);
                }
            }
        } else {
            // Cancelled picks and every result not matched above empty the selector's static
            // selectedImages list.
            if (S23GalaxyImageSelectorActivity.selectedImages.size() > 0) {
                S23GalaxyImageSelectorActivity.selectedImages.clear();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets up the screen in a fixed order: ads and the interstitial timer first, then the
     * transparent status bar, the layout, the views and finally their listeners. If any step
     * throws, the activity finishes with an error toast.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            NativeAdManager.getInstance().loadNativeAd(S23GalaxyHomePageActivity.this, "ca-app-pub-0000000000000000/1000000004");
            // Loads an interstitial when more than 60 seconds have passed since the last one was
            // shown. It also resets a stored time that is later in the day than now.
            mainS23CameracheckApp();
            StatusBarHelper.setTransparent(this);
            // 屏幕高宽比
            float physicalRatio;
            try {
                // Height over width in pixels, for example 2400 / 1080 ≈ 2.22 or 1920 / 1080 ≈
                // 1.78. If the activity's resources throw, the system display metrics are used
                // instead.
                physicalRatio = 1.0f * getResources().getDisplayMetrics().heightPixels / getResources().getDisplayMetrics().widthPixels;
            } catch (Exception e) {
                physicalRatio = 1.0f * Resources.getSystem().getDisplayMetrics().heightPixels / Resources.getSystem().getDisplayMetrics().widthPixels;
            }
            screenRatio = physicalRatio;
            // Ratios above 1.90 use activity_homepage_s8, so 2.22 and 1.95 both land there, while
            // 1.78 gets activity_homepage. Both layouts need every view id that initViews looks
            // up, since a missing one ends in the catch below.
            if (physicalRatio > 2.05) {
                setContentView(R.layout.activity_homepage_s8);
            } else if (physicalRatio > 1.90 && physicalRatio <= 2.05) {
                setContentView(R.layout.activity_homepage_s8);
            } else {
                setContentView(R.layout.activity_homepage);
            }
            // Only users without is_remove_ad get an AdHelper. For the others adHelper stays null,
            // which is why onDestroy checks it.
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)) {
                adHelper = new AdHelper(this, this);
            }
            // initViews has to come before setClickListeners, which dereferences the views that
            // initViews assigns.
            initViews();
            setClickListeners();
            // Removes the window's own background drawable, so only the layout paints the screen.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
            ToastUtil.makeText(this, getResources().getText(R.string.error), ToastUtil.LENGTH_SHORT).show();
        }
        // Outside the try, so the one-time rate dialog is attempted even when setup failed and
        // finish was called.
        checkRatemainS23CameraerxFirstRun();
    }

    /**
     * Undoes what onCreate and onResume set up: the receiver registered in initViews, the ad
     * helper and the prime icon animation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != actionReceiver) {
            unregisterReceiver(actionReceiver);
        }
        if (adHelper != null) {
            adHelper.destroy();
            adHelper = null;
        }
        try {
            // primeAnimation is set only after the delayed task from onResume has run. Before
            // that, the icon's current drawable is cast and stopped instead, and a failed cast is
            // swallowed.
            if (null != primeAnimation) {
                primeAnimation.stop();
            } else if (null != primeIcon) {
                ((AnimationDrawable) primeIcon.getDrawable()).stop();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Back needs two presses within 2000 ms to exit. With no earlier press, a press at 10 000 ms
     * shows the exit toast and records 10 000. A second press at 11 500 (gap 1 500) exits, while
     * one at 12 500 (gap 2 500) only shows the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 两秒内再次按返回键才退出
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                toast = ToastUtil.makeText(this, "", ToastUtil.LENGTH_SHORT);
                View layout = View.inflate(this, R.layout.toast_exit_view, null);
                toast.setView(layout);
                toast.baseToast.setDuration(ToastUtil.LENGTH_SHORT);
                // When the window lacks focus, the first press skips the toast and exits at once
                // through the same two paths as the second press.
                boolean hasFocus = this.hasWindowFocus();
                if (hasFocus) {
                    try {
                        toast.show();
                    } catch (Exception e) {
                    }
                } else {
                    // When is_need_to_kill_process_when_enter_from_notification is set, it is
                    // lowered and the process is killed outright. Otherwise the activity finishes
                    // and ApkUtils.killAllProcess runs.
                    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_need_to_kill_process_when_enter_from_notification", false)) {
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_need_to_kill_process_when_enter_from_notification", false).apply();

                        android.os.Process.killProcess(android.os.Process.myPid());
                    } else {
                        try {
                            this.finish();
                            ApkUtils.killAllProcess();
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                if (toast != null) {
                    toast.cancel();
                }
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_need_to_kill_process_when_enter_from_notification", false)) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_need_to_kill_process_when_enter_from_notification", false).apply();
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    try {
                        this.finish();
                        ApkUtils.killAllProcess();
                    } catch (Exception e) {
                    }
                }
            }
            // Returning true consumes every back press, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Lowers every from_homepage_* key, plus is_enter_from_homepage, edit_open_effect and
     * is_enter_from_sticker, so each return to the home screen starts with none of them set.
     * only_load_image and is_need_to_show_ad keep whatever the last launch wrote. Each entry
     * writes its own flags just before it starts the next screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", false).apply();
        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_edit", false).apply();
        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_cutout", false).apply();
        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_beautify", false).apply();
        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_instagram", false).apply();
        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_instagram_reselect_photo", false).apply();
        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_double_exposure", false).apply();
        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_double_exposure_src", false).apply();
        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_double_exposure_dst", false).apply();
        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_spiral", false).apply();
        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_clipboard", false).apply();
        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_clipboard_add_photo", false).apply();
        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_clipboard_replace_bg_photo", false).apply();
        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_alridex", false).apply();
        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_alridex_replace_bg_photo", false).apply();
        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_blur", false).apply();
        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_solidcolorart", false).apply();
        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_solidcolorart_replace_photo", false).apply();
        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("from_homepage_solidcolorart_light_photo", false).apply();
        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("edit_open_effect", false).apply();
        PreferenceManager.getDefaultSharedPreferences(S23GalaxyHomePageActivity.this).edit().putBoolean("is_enter_from_sticker", false).apply();
        // The prime animation starts 500 ms after resume, posted on the decor view. Each run sets
        // the drawable anew and keeps a reference so onDestroy can stop it.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    primeIcon.setImageResource(R.drawable.anim_prime_btn);
                    primeAnimation = (AnimationDrawable) primeIcon.getDrawable();
                    primeAnimation.start();
                } catch (Exception e) {
                }
            }
        }, 500);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Shows the rate-us dialog on the first launch only. The counter mainS23CameraRateApp in the
     * RatemainS23CameraMainActitylastTime file starts at 0; the dialog shows and 1 is stored, so
     * later launches skip it until app data is cleared. The dialog spans the full width (-1,
     * MATCH_PARENT), wraps its height (-2, WRAP_CONTENT), sits at the bottom and cannot be
     * cancelled.
     */
    public void checkRatemainS23CameraerxFirstRun() {
        int mainS23CameraRateApp = 0;
        SharedPreferences sprLastTime = getSharedPreferences("RatemainS23CameraMainActitylastTime", 0);
        if (sprLastTime != null) {
            mainS23CameraRateApp = sprLastTime.getInt("mainS23CameraRateApp", 0);
        }

        if (mainS23CameraRateApp == 0) {
            mainS23CameraRateApp = 1;
            RateUsDialog rateUsDialog = new RateUsDialog(this);
            rateUsDialog.setContentView(R.layout.activity_homepage_s8);
            rateUsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucent)));
            rateUsDialog.setCancelable(false);
            rateUsDialog.getWindow().setLayout(-1, -2);
            rateUsDialog.getWindow().setGravity(Gravity.BOTTOM);
            rateUsDialog.show();
            SharedPreferences.Editor editor = sprLastTime.edit();
            editor.putInt("mainS23CameraRateApp", mainS23CameraRateApp);
            editor.apply();
        }

    }

    /**
     * Persists the last-shown time and the show switch into the mainS23CameraMainActitylastTime
     * file. Both readers of the time in this class reload it from that file before each check.
     */
    public void mainS23CameradoSTime() {
        SharedPreferences sprLastTime = getSharedPreferences("mainS23CameraMainActitylastTime", 0);
        SharedPreferences.Editor editor = sprLastTime.edit();
        editor.putLong("mainS23CamerafbltsInterstitialApp", mainS23CamerafbltsInterstitial);
        editor.putBoolean("mainS23CameracheckShowAd", mainS23CameracheckShowAd);
        editor.apply();
    }

    /**
     * Reads the stored last-shown time, or 0 when absent. If that time is later in the day than
     * now, for example an ad at 23:50 (85 800 s) followed by a launch at 00:10 (600 s), the gap is
     * negative, so now is stored as the new reference and nothing loads this time. Otherwise a gap
     * over 60 s starts a load: stored 1 000 with now 1 100 gives 100 > 60.
     */
    private void mainS23CameracheckApp() {
        long mainS23CameraCTime = getmainS23CameraCTime();
        SharedPreferences sprLastTime = getSharedPreferences("mainS23CameraMainActitylastTime", 0);
        if (sprLastTime != null) {
            mainS23CamerafbltsInterstitial = sprLastTime.getLong("mainS23CamerafbltsInterstitialApp", 0);
        }

        if (mainS23CameraCTime - mainS23CamerafbltsInterstitial < mainS23CameraAdslimitTime && mainS23CameraCTime - mainS23CamerafbltsInterstitial < 0) {
            mainS23CamerafbltsInterstitial = mainS23CameraCTime;
            mainS23CameradoSTime();
        }

        if (mainS23CameraCTime - mainS23CamerafbltsInterstitial > mainS23CameraAdslimitTime) {
            loadInterstitialAd();
        }
    }

    /**
     * Requests an interstitial for the unit in mainS23Cameracodeads. A loaded ad is kept for
     * mainS23CamerashowInterstitial. After a dismissal the chain restarts and reloads straight
     * away, and a load failure moves on to the next unit id.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(S23GalaxyHomePageActivity.this, mainS23Cameracodeads, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The ad is kept until it is shown. The content callback below clears it
                        // after dismissal or a failed show, so a used ad is not offered again.
                        intermainS23CameraAd = interstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // A dismissal resets the chain to counter 0 and the first unit.
                                // mainmainS23Camerareloadadsmutil then bumps the counter to 1, so
                                // the replacement ad is requested from the second unit id.
                                intermainS23CameraAd = null;
                                mainS23Cameracodeads = "ca-app-pub-0000000000000000/1000000001";
                                mainS23Camerah_ads = 0;
                                mainmainS23Camerareloadadsmutil();
                                Log.d(TAG, "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                mainS23Cameracodeads = "ca-app-pub-0000000000000000/1000000001";
                                mainS23Camerah_ads = 0;
                                mainmainS23Camerareloadadsmutil();
                                intermainS23CameraAd = null;
                                Log.d(TAG, "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d(TAG, "The ad was shown.");
                            }

                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Log.d(TAG, "Ad was clicked.");
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Log.d(TAG, "Ad recorded an impression.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A load failure clears the ad and advances the chain. If every load
                        // fails, the attempts go first unit (counter 0), second (1), third (2),
                        // and then counter 3 stops further loads until a tap with no ad, or a
                        // dismissal, resets it.
                        Log.i(TAG, loadAdError.getMessage());
                        intermainS23CameraAd = null;
                        mainmainS23Camerareloadadsmutil();
                        String error =
                                String.format(
                                        Locale.ENGLISH,
                                        "domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(),
                                        loadAdError.getCode(),
                                        loadAdError.getMessage());
                    }
                });
    }

    // 当天已过去的秒数
    private long getmainS23CameraCTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Example: 14:05:30 gives 14·3600 + 5·60 + 30 = 50 730. The value runs from 0 to 86 399
        // and drops back to 0 at midnight, which is why mainS23CameracheckApp handles a stored
        // time later than now.
        long mainS23CameraCTime30000 = (hour * 60 * 60) + (minute * 60) + second;
        return mainS23CameraCTime30000;
    }

    /**
     * Called at the start of several button taps. It reloads the last-shown time from preferences
     * and starts a load from the first unit if no ad is held. It shows the held ad only when at
     * least 60 s have passed. An ad requested here can only serve a later tap, because loading
     * completes asynchronously.
     */
    private void mainS23CamerashowInterstitial() {
        long mainS23CameraCTime = getmainS23CameraCTime();
        SharedPreferences sprLastTime = getSharedPreferences("mainS23CameraMainActitylastTime", 0);
        if (sprLastTime != null) {
            mainS23CamerafbltsInterstitial = sprLastTime.getLong("mainS23CamerafbltsInterstitialApp", 0);
        }

        if (intermainS23CameraAd == null) {
            Log.d(TAG, "mainS23Camerah_ads: " + mainS23Camerah_ads + " mainS23Cameracodeads: " + mainS23Cameracodeads);
            mainS23Cameracodeads = "ca-app-pub-0000000000000000/1000000001";
            mainS23Camerah_ads = 0;
            loadInterstitialAd();
        }

        Log.d(TAG, mainS23CameraCTime - mainS23CamerafbltsInterstitial + " x" + mainS23CameraAdslimitTime + "x" + mainS23CameraAdslimitTime);

        // Example: with the last ad shown at 36 000 s, a tap at 36 030 (gap 30) shows nothing, and
        // a tap at 36 090 (gap 90) shows the ad if one is loaded. The new time is stored before
        // showing, so taps made while the ad is up fail this check.
        if (mainS23CameraCTime - mainS23CamerafbltsInterstitial >= mainS23CameraAdslimitTime && intermainS23CameraAd != null) {
            if (mainS23CameracheckShowAd) {
                mainS23CamerafbltsInterstitial = mainS23CameraCTime;
                mainS23CameradoSTime();
                // A progress dialog covers the 68 ms before show is called and is dismissed right
                // after it.
                ProgressDialog progress = ProgressDialog.show(S23GalaxyHomePageActivity.this, "", "Show Ads..", true);

                Handler pdCanceller = new Handler();
                pdCanceller.postDelayed(new Runnable() {
                    public void run() {
                        intermainS23CameraAd.show(S23GalaxyHomePageActivity.this);
                        progress.dismiss();
                    }
                }, 68);
            }
        }
    }

    /**
     * Advances the fallback chain: counter 1 selects the second unit id, 2 the third, and 3 or
     * more keeps the current id and stops. A load starts only when no ad is held and the counter
     * is below 3.
     */
    private void mainmainS23Camerareloadadsmutil() {
        mainS23Camerah_ads++;
        if (mainS23Camerah_ads == 1) mainS23Cameracodeads = "ca-app-pub-0000000000000000/1000000002";
        if (mainS23Camerah_ads == 2) mainS23Cameracodeads = "ca-app-pub-0000000000000000/1000000003";

        Log.d(TAG, "mainS23Camerah_ads: " + mainS23Camerah_ads + " mainS23Cameracodeads: " + mainS23Cameracodeads);

        boolean showad = false;
        if (mainS23Camerah_ads < 3) showad = true;

        if (intermainS23CameraAd == null & showad) {
            loadInterstitialAd();
            Log.d(TAG, "loadInterstitialAd load ");
        }
    }
}
