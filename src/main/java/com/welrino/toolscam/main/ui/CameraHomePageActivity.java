/*
 * Runs the app's home screen. It picks a layout from the screen's aspect ratio, fills a rotating
 * image banner, and wires feature buttons that check camera or storage permission, write
 * shared-preference flags naming the feature chosen, then open the image picker, camera, settings
 * or purchase screen. A local broadcast receiver registered in initViews and unregistered in
 * onDestroy lets other screens trigger the same launches, or run face detection on an image file
 * and pass the landmark points to BeautyActivity. onResume clears the entry flags again. Billing
 * callbacks update the ad-removal and membership flags that decide whether the purchase screen and
 * home-page analytics are shown.
 */
package com.welrino.toolscam.main.ui;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ads.cache.AdLoader;
import app.base.data.prefs.EventLogger;
import app.util.DensityUtils;
import app.main.ui.home.billing.BillingManager;
import app.main.ui.home.helper.CameraPermissionExplainCallback;
import app.main.ui.home.helper.CameraPermissionRationaleCallback;
import app.main.ui.home.helper.CameraPermissionResultCallback;
import app.main.ui.home.helper.MediaPermissionExplainCallback;
import app.main.ui.home.helper.MediaPermissionRationaleCallback;
import app.main.ui.home.helper.MediaPermissionResultCallback;
import app.main.ui.home.helper.PixelConverter;
import app.main.ui.home.helper.StoragePermissionExplainCallback;
import app.main.ui.home.helper.StoragePermissionRationaleCallback;
import app.main.ui.home.helper.StoragePermissionResultCallback;
import app.common.widget.toast.ToastUtils;
import app.util.common.tools.AdManager;
import app.util.common.tools.AnalyticsTracker;
import app.vision.face.TimeFormatter;
import beauty.image.core.face.points.FacePoint;
import c.b.a.a.m;
import c.r.b.c.j.e_2;
import c.r.b.c.j.g_2;
import c.r.b.c.j.y;
import c.r.e.b.b.c_2;

import com.applovin.sdk.R;
import com.telvivo.photolib.collage.PuzzleActivity;
import com.blankj.utilcode.util.PermissionUtils;
import com.welrino.toolscam.main.billing.PrimeActivity;
import com.lanbetec.imageselector.ImageSelectorActivity;
import com.google.mlkit.vision.face.FaceDetector;
import com.image.singleselector.ImageProductionActivity;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import image.beauty.com.imagebeauty.BeautyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BillingManager.BillingListener so that the BillingManager created in onCreate with
 * this activity as listener reports readiness and queried purchases back through onBillingReady
 * and onPurchasesQueried.
 */
public class CameraHomePageActivity extends AppCompatActivity implements BillingManager.BillingListener {

    /**
     * Drawable resource ids for the banner pages; initViews clears and refills it with three ids
     * before passing it to bannerViewPager.create, and BannerImageAdapter receives these ids as
     * its Integer items.
     */
    public ArrayList<Integer> bannerImages = new ArrayList<>();
    public BannerViewPager bannerViewPager;
    public ImageView primeButton;
    public ImageView settingButton;
    public ImageView editButton;
    public ImageView beautifyButton;
    public ImageView cutoutButton;
    public ImageView instagramButton;
    public ImageView blurButton;
    public ImageView splashColorButton;
    public ImageView cameraButton;
    /**
     * Shared debounce timestamp for every button listener and four broadcast actions: an action
     * runs only when more than 500 ms have passed since the last accepted one, for example a tap
     * at 10400 after one accepted at 10000 is ignored. Its initial value of 0 lets the first
     * action through.
     */
    public long lastClickTime;
    /**
     * Created in initViews and again on demand by the face-detection broadcast, then closed and
     * set to null after each detection result, so it is null between detections. Volatile makes
     * the null writes made inside the result listeners visible to later reads on other threads.
     */
    public volatile FaceDetector faceDetector;
    /**
     * Landmark points of the most recent detection; cleared before each detection and refilled in
     * contour order from the first face found.
     */
    public List<PointF> facePoints = new ArrayList<>();

    /**
     * Screen height divided by screen width, set in onCreate and used only to choose the layout
     * there.
     */
    public float screenRatio;

/**
 * Starts the storage permission request: from Android 13 (TIRAMISU) it asks PermissionUtils for
 * the "STORAGE_13" group with the three Media callback objects, below that for "STORAGE" with the
 * three Storage callback objects, each built around this activity. Any exception while building or
 * sending the request is turned into a toast pointing the user to the system settings; if even the
 * toast fails, the failure is swallowed.
 */
public static void requestStoragePermission(final CameraHomePageActivity activity) {
    try {
        // The version test must match the one the button listeners use (READ_MEDIA_IMAGES from
        // TIRAMISU, READ_EXTERNAL_STORAGE below), otherwise the listener would check one
        // permission while this requests another group.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils permissionUtils = PermissionUtils.permission(new String[]{"STORAGE_13"});
            permissionUtils.explain(new MediaPermissionRationaleCallback(activity));
            permissionUtils.rationale(new MediaPermissionResultCallback(activity));
            permissionUtils.callback(new MediaPermissionExplainCallback(activity));
            permissionUtils.request();
        } else {
            PermissionUtils permissionUtils = PermissionUtils.permission(new String[]{"STORAGE"});
            permissionUtils.explain(new StoragePermissionRationaleCallback(activity));
            permissionUtils.rationale(new StoragePermissionResultCallback(activity));
            permissionUtils.callback(new StoragePermissionExplainCallback(activity));
            permissionUtils.request();
        }
    } catch (Exception e) {
        // Nested try so that a failure to show the fallback toast cannot escape from a click
        // handler.
        try {
            ToastUtils.create(activity, "Go to Settings>Apps>Camera>Permissions to allow storage permission", ToastUtils.LENGTH_SHORT).show();
        } catch (Exception e2) {
        }
    }
}

    /**
     * Same pattern as requestStoragePermission for the single "CAMERA" group with the three Camera
     * callback objects; any failure falls back to a settings toast, and a failure of that toast is
     * swallowed.
     */
    public static void requestCameraPermission(final CameraHomePageActivity activity) {
        try {
            PermissionUtils permissionUtils = PermissionUtils.permission(new String[]{"CAMERA"});
            permissionUtils.explain(new CameraPermissionRationaleCallback(activity));
            permissionUtils.rationale(new CameraPermissionResultCallback(activity));
            permissionUtils.callback(new CameraPermissionExplainCallback(activity));
            permissionUtils.request();
        } catch (Exception e) {
            try {
                ToastUtils.create(activity, "Go to Settings>Apps>Camera>Permissions to allow camera permission", ToastUtils.LENGTH_SHORT).show();
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Handles the eight actions registered in initViews through LocalBroadcastManager. A null
     * intent or null action is ignored; otherwise the action string selects one branch, and
     * unmatched actions do nothing.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    // Starts S23CameraMainActivity as a new task and, only when the intent
                    // resolves, also stores open_camera_filter = true; any exception is swallowed
                    // so a failed launch leaves the home page as it is. This branch is not
                    // debounced by lastClickTime.
                    if (action.equals("mix_finish_homepage_activity")) {
                        try {
                            Intent newIntent = new Intent(CameraHomePageActivity.this, S23CameraMainActivity.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                                startActivity(newIntent);
                                overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                                PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("open_camera_filter", true).apply();
                            }
                        } catch (Exception e) {
                        }
                    } else if ("beauty_function_face_detect_points".equals(action)) {
                        // The sender supplies the image path and the rectangle the image occupies
                        // on screen; missing float extras default to 0.
                        try {
                            String imageFilePath = intent.getStringExtra("beauty_face_detect_file_path");
                            float imageRealShowWidth = intent.getFloatExtra("beauty_face_detect_image_width", 0);
                            float imageRealShowHeight = intent.getFloatExtra("beauty_face_detect_image_height", 0);
                            float imageRealShowLeft = intent.getFloatExtra("beauty_face_detect_image_left", 0);
                            float imageRealShowTop = intent.getFloatExtra("beauty_face_detect_image_top", 0);
                            if (imageFilePath != null) {
                                // The rotation reported by AdManager.getImageDegree is passed
                                // together with the bitmap into the image object given to the
                                // detector.
                                int degree = AdManager.getImageDegree(CameraHomePageActivity.this, imageFilePath);
                                Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath);
                                // Scaling the decoded bitmap to the displayed size puts detected
                                // coordinates in on-screen pixels, e.g. a width of 719.6 becomes
                                // 720 px. A zero width or height from missing extras, or a file
                                // that cannot be decoded, ends in the catch blocks further down,
                                // which still report an empty point list.
                                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(imageRealShowWidth), Math.round(imageRealShowHeight), true);
                                if (bitmap != null) {
                                    c.r.e.b.a.a_2 image = c.r.e.b.a.a_2.a(bitmap, degree);
                                    // After each result the detector is closed and set to null, so
                                    // a second broadcast reaches this branch and rebuilds it with
                                    // the same constructor arguments initViews uses.
                                    if (faceDetector == null) {
                                        c_2 highAccuracyOpts = new c_2(1, 2, 1, 1, false, 0.1F, null);
                                        faceDetector = TimeFormatter.getFaceDetector(highAccuracyOpts);
                                    }
                                    // Cleared before the new request so points from a previously
                                    // processed image never reach the list built in the listener.
                                    facePoints.clear();

                                    // The returned object is cast to y at task below and given the
                                    // success and failure listeners, which deliver the outcome of
                                    // this call.
                                    e_2<List<c.r.e.b.b.a_2>> result = faceDetector.a(image);
                                    // Takes only faces.get(0) and copies its contour point lists,
                                    // index 0 to 12 in order, into facePoints. Every path through
                                    // this listener, success, empty or exception, ends by passing
                                    // a list, possibly empty, to BeautyActivity.o, setting
                                    // AdManager.faceDetectFinished to true and closing the
                                    // detector.
                                    c.r.b.c.j.d_2 successListener = new c.r.b.c.j.d_2() {
                                        @Override
                                        public void a(@NonNull Object o) {
                                            List faces = (List) o;
                                            try {
                                                // With no face found, an empty list is still sent
                                                // and the finished flag still set, so the receiver
                                                // of the points gets a result for every image.
                                                if (faces.size() > 0) {
                                                    c.r.e.b.b.a_2 face = (c.r.e.b.b.a_2) faces.get(0);
                                                    // If the first face holds fewer than 13 contour
                                                    // entries, get throws IndexOutOfBoundsException and
                                                    // the catch below sends an empty list instead of a
                                                    // partial one.
                                                    List<PointF> FACE_WHOLE_PTS = face.a().get(0).b;
                                                    List<PointF> LEFT_EYEBROW_TOP_PTS = face.a().get(1).b;
                                                    List<PointF> RIGHT_EYEBROW_TOP_PTS = face.a().get(2).b;
                                                    List<PointF> LEFT_EYE_PTS = face.a().get(3).b;
                                                    List<PointF> RIGHT_EYE_PTS = face.a().get(4).b;
                                                    List<PointF> LEFT_EYEBROW_BOTTOM_PTS = face.a().get(5).b;
                                                    List<PointF> RIGHT_EYEBROW_BOTTOM_PTS = face.a().get(6).b;
                                                    List<PointF> NOSE_BRIDGE_PTS = face.a().get(7).b;
                                                    List<PointF> NOSE_BOTTOM_PTS = face.a().get(8).b;
                                                    List<PointF> UPPER_LIP_TOP_PTS = face.a().get(9).b;
                                                    List<PointF> LOWER_LIP_TOP_PTS = face.a().get(10).b;
                                                    List<PointF> UPPER_LIP_BOTTOM_PTS = face.a().get(11).b;
                                                    List<PointF> LOWER_LIP_BOTTOM_PTS = face.a().get(12).b;

                                                    // The loop order decides each point's index in the
                                                    // list BeautyActivity.o receives; reordering these
                                                    // blocks changes which index holds which contour.
                                                    for (int i = 0; i < FACE_WHOLE_PTS.size(); i++) {
                                                        facePoints.add(FACE_WHOLE_PTS.get(i));
                                                    }
                                                    for (int i = 0; i < LEFT_EYEBROW_TOP_PTS.size(); i++) {
                                                        facePoints.add(LEFT_EYEBROW_TOP_PTS.get(i));
                                                    }
                                                    for (int i = 0; i < RIGHT_EYEBROW_TOP_PTS.size(); i++) {
                                                        facePoints.add(RIGHT_EYEBROW_TOP_PTS.get(i));
                                                    }
                                                    for (int i = 0; i < LEFT_EYE_PTS.size(); i++) {
                                                        facePoints.add(LEFT_EYE_PTS.get(i));
                                                    }
                                                    for (int i = 0; i < RIGHT_EYE_PTS.size(); i++) {
                                                        facePoints.add(RIGHT_EYE_PTS.get(i));
                                                    }
                                                    for (int i = 0; i < LEFT_EYEBROW_BOTTOM_PTS.size(); i++) {
                                                        facePoints.add(LEFT_EYEBROW_BOTTOM_PTS.get(i));
                                                    }
                                                    for (int i = 0; i < RIGHT_EYEBROW_BOTTOM_PTS.size(); i++) {
                                                        facePoints.add(RIGHT_EYEBROW_BOTTOM_PTS.get(i));
                                                    }
                                                    for (int i = 0; i < NOSE_BRIDGE_PTS.size(); i++) {
                                                        facePoints.add(NOSE_BRIDGE_PTS.get(i));
                                                    }
                                                    for (int i = 0; i < NOSE_BOTTOM_PTS.size(); i++) {
                                                        facePoints.add(NOSE_BOTTOM_PTS.get(i));
                                                    }
                                                    for (int i = 0; i < UPPER_LIP_TOP_PTS.size(); i++) {
                                                        facePoints.add(UPPER_LIP_TOP_PTS.get(i));
                                                    }
                                                    for (int i = 0; i < LOWER_LIP_TOP_PTS.size(); i++) {
                                                        facePoints.add(LOWER_LIP_TOP_PTS.get(i));
                                                    }
                                                    for (int i = 0; i < UPPER_LIP_BOTTOM_PTS.size(); i++) {
                                                        facePoints.add(UPPER_LIP_BOTTOM_PTS.get(i));
                                                    }
                                                    for (int i = 0; i < LOWER_LIP_BOTTOM_PTS.size(); i++) {
                                                        facePoints.add(LOWER_LIP_BOTTOM_PTS.get(i));
                                                    }

                                                    // Each point is shifted by the image's on-screen
                                                    // left and top offset, e.g. a detected (100, 50) on
                                                    // an image shown at left 20, top 40 becomes (120,
                                                    // 90).
                                                    ArrayList<FacePoint> pointList = new ArrayList<>();
                                                    pointList.clear();
                                                    // With an empty facePoints the list stays empty and
                                                    // is still passed on.
                                                    if (facePoints.size() > 0) {
                                                        for (int i = 0; i < facePoints.size(); i++) {
                                                            FacePoint pointF = new FacePoint(1.0f * facePoints.get(i).x + imageRealShowLeft, 1.0f * facePoints.get(i).y + imageRealShowTop);
                                                            pointList.add(pointF);
                                                        }
                                                    }
                                                    BeautyActivity.o(pointList);
                                                    AdManager.faceDetectFinished = true;
                                                } else {
                                                    ArrayList<FacePoint> pointList = new ArrayList<>();
                                                    pointList.clear();
                                                    BeautyActivity.o(pointList);
                                                    AdManager.faceDetectFinished = true;
                                                }
                                                // Closing and nulling the detector here frees it
                                                // after a single use; the next broadcast builds a
                                                // new one at the faceDetector == null check.
                                                try {
                                                    if (faceDetector != null) {
                                                        faceDetector.close();
                                                        faceDetector = null;
                                                    }
                                                } catch (Exception e) {
                                                }
                                            } catch (Exception e) {
                                                ArrayList<FacePoint> pointList = new ArrayList<>();
                                                pointList.clear();
                                                BeautyActivity.o(pointList);
                                                AdManager.faceDetectFinished = true;
                                                try {
                                                    if (faceDetector != null) {
                                                        faceDetector.close();
                                                        faceDetector = null;
                                                    }
                                                } catch (Exception e2) {
                                                }
                                            }
                                        }
                                    };
                                    // Both listeners are attached to the same result, so exactly
                                    // one of the success or failure paths handles each detection
                                    // it completes.
                                    y<List<c.r.e.b.b.a_2>> task = (y) result;
                                    task.b(g_2.a, successListener);
                                    // On detection failure the same empty-list report, finished
                                    // flag and detector close are done as on the success path's
                                    // error case.
                                    task.a(new c.r.b.c.j.c_2() {
                                        @Override
                                        public void b(@NonNull Exception e) {
                                            ArrayList<FacePoint> pointList = new ArrayList<>();
                                            pointList.clear();
                                            BeautyActivity.o(pointList);
                                            AdManager.faceDetectFinished = true;
                                            try {
                                                if (faceDetector != null) {
                                                    faceDetector.close();
                                                    faceDetector = null;
                                                }
                                            } catch (Exception e2) {
                                            }
                                        }
                                    });
                                } else {
                                    // Reached only when the scaled bitmap is null: an empty list
                                    // is reported and the flag set, with the detector left open
                                    // for reuse.
                                    ArrayList<FacePoint> pointList = new ArrayList<>();
                                    pointList.clear();
                                    BeautyActivity.o(pointList);
                                    AdManager.faceDetectFinished = true;
                                }
                            } else {
                                // Without a file path there is nothing to detect; an empty list is
                                // reported at once.
                                ArrayList<FacePoint> pointList = new ArrayList<>();
                                pointList.clear();
                                BeautyActivity.o(pointList);
                                AdManager.faceDetectFinished = true;
                            }
                        } catch (Exception e) {
                            ArrayList<FacePoint> pointList = new ArrayList<>();
                            pointList.clear();
                            BeautyActivity.o(pointList);
                            AdManager.faceDetectFinished = true;
                        } catch (Error e) {
                            ArrayList<FacePoint> pointList = new ArrayList<>();
                            pointList.clear();
                            BeautyActivity.o(pointList);
                            AdManager.faceDetectFinished = true;
                        }
                    } else if (action.equals("instagram_reselect_photo")) {
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            EventLogger.saveBoolean(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                            EventLogger.saveBoolean(CameraHomePageActivity.this, "from_homepage_instagram_reselect_photo", true);
                            EventLogger.saveBoolean(CameraHomePageActivity.this, "from_homepage_instagram", false);
                            PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                            Intent newIntent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                                startActivity(newIntent);
                                overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    } else if (action.equals("src_select_from_gallery")) {
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            EventLogger.saveBoolean(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                            EventLogger.saveBoolean(CameraHomePageActivity.this, "from_homepage_double_exposure_src", true);
                            EventLogger.saveBoolean(CameraHomePageActivity.this, "from_homepage_double_exposure_dst", false);
                            PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                            Intent newIntent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                                startActivity(newIntent);
                                overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    } else if (action.equals("dst_select_from_gallery")) {
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            EventLogger.saveBoolean(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                            EventLogger.saveBoolean(CameraHomePageActivity.this, "from_homepage_double_exposure_src", false);
                            EventLogger.saveBoolean(CameraHomePageActivity.this, "from_homepage_double_exposure_dst", true);
                            PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                            Intent newIntent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                                startActivity(newIntent);
                                overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    } else if (action.equals("clipboard_add_photo")) {
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            EventLogger.saveBoolean(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                            EventLogger.saveBoolean(CameraHomePageActivity.this, "from_homepage_edit", false);
                            EventLogger.saveBoolean(CameraHomePageActivity.this, "from_homepage_clipboard", false);
                            EventLogger.saveBoolean(CameraHomePageActivity.this, "from_homepage_clipboard_add_photo", true);
                            EventLogger.saveBoolean(CameraHomePageActivity.this, "from_homepage_clipboard_replace_bg_photo", false);
                            PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                            Intent newIntent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                                startActivity(newIntent);
                                overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    } else if (action.equals("clipboard_replace_bg_photo")) {
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            EventLogger.saveBoolean(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                            EventLogger.saveBoolean(CameraHomePageActivity.this, "from_homepage_edit", false);
                            EventLogger.saveBoolean(CameraHomePageActivity.this, "from_homepage_clipboard", false);
                            EventLogger.saveBoolean(CameraHomePageActivity.this, "from_homepage_clipboard_add_photo", false);
                            EventLogger.saveBoolean(CameraHomePageActivity.this, "from_homepage_clipboard_replace_bg_photo", true);
                            PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                            Intent newIntent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                                startActivity(newIntent);
                                overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    } else if (action.equals("show_prime_view")) {
                        if (!PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).getBoolean("is_prime_month", false)) {
                            try {
                                Intent newIntent = new Intent(CameraHomePageActivity.this, PrimeActivity.class);
                                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                                    startActivity(newIntent);
                                    overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Time of the back press that showed the exit toast; a second press within 2000 ms of it
     * leaves the app.
     */
    public long lastBackPressTime = 0;
    /**
     * Kept so the second back press can cancel the toast still on screen.
     */
    public ToastUtils exitToast;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            try {
                // Multiplying by 1.0f makes the division below floating point, e.g. 2400 / 1080
                // gives 2.22 rather than 2.
                float screenWidth = getResources().getDisplayMetrics().widthPixels * 1.0f;
                float screenHeight = getResources().getDisplayMetrics().heightPixels * 1.0f;
                screenRatio = screenHeight / screenWidth;
            } catch (Exception e) {
                // Falls back to the system display metrics if the activity's resources throw.
                float screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels * 1.0f;
                float screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels * 1.0f;
                screenRatio = screenHeight / screenWidth;
            }
            // Ratios above 1.90 pick activity_homepage_s8 in both branches and anything else picks
            // activity_homepage, e.g. 2160 × 1080 (2.0) gets the s8 layout while 1920 × 1080
            // (1.78) gets the standard one.
            if (screenRatio > 2.05) {
                setContentView(com.camera.iphone11.pro.R.layout.activity_homepage_s8);
            } else if (screenRatio > 1.90 && screenRatio <= 2.05) {
                setContentView(com.camera.iphone11.pro.R.layout.activity_homepage_s8);
            } else {
                setContentView(com.camera.iphone11.pro.R.layout.activity_homepage);
            }
            // Created before the views so purchase callbacks have a live listener; onDestroy
            // destroys it and nulls the field.
            billingManager = new BillingManager(CameraHomePageActivity.this, CameraHomePageActivity.this);
            initViews();
            bindClickListeners();
            // Removes the window's background drawable, so only the backgrounds drawn by the
            // inflated layout remain.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
            ToastUtils.makeText(this, com.camera.iphone11.pro.R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs enter_homepage only for users without ad removal or membership, registers
     * actionReceiver for all eight actions handled in onReceive, and sets up the banner and
     * buttons. A new action must be added both here and in onReceive or it is never delivered.
     */
    public final void initViews() {
        if (!PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).getBoolean("is_prime_month", false)) {
            AnalyticsTracker.logEvent(CameraHomePageActivity.this, "enter_homepage");
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("mix_finish_homepage_activity");
        intentFilter.addAction("beauty_function_face_detect_points");
        intentFilter.addAction("instagram_reselect_photo");
        intentFilter.addAction("src_select_from_gallery");
        intentFilter.addAction("dst_select_from_gallery");
        intentFilter.addAction("clipboard_add_photo");
        intentFilter.addAction("clipboard_replace_bg_photo");
        intentFilter.addAction("show_prime_view");
        LocalBroadcastManager.getInstance(CameraHomePageActivity.this).registerReceiver(actionReceiver, intentFilter);
        // Clearing first keeps the list at three entries even if initViews were called again.
        bannerImages.clear();
        bannerImages.add(com.camera.iphone11.pro.R.drawable.ic_homepage_banner_1);
        bannerImages.add(com.camera.iphone11.pro.R.drawable.ic_homepage_banner_2);
        bannerImages.add(com.camera.iphone11.pro.R.drawable.ic_homepage_banner_3);
        bannerViewPager = findViewById(R.drawable.applovin_ic_mediation_vungle);
        // The cast requires the banner's parent to be a LinearLayout; another parent type throws
        // ClassCastException, which onCreate turns into finish and an error toast.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bannerViewPager.getLayoutParams();
        lp.width = PixelConverter.getScreenWidth();
        // Height equals the screen width divided by 1.0, so the banner is a square as wide as the
        // screen.
        lp.height = Math.round(PixelConverter.getScreenWidth() / 1.0f);
        bannerViewPager.setLayoutParams(lp);
        // Page clicks are accepted but have no effect.
        bannerViewPager.setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
            @Override
            public final void onPageClick(int position) {
            }
        });
        bannerViewPager.h.a().e = 0;
        bannerViewPager.h.a().p.b = 4;
        // Registering the banner as a lifecycle observer lets it receive this activity's lifecycle
        // events.
        getLifecycle().addObserver(bannerViewPager);
        bannerViewPager.setAdapter(new BannerImageAdapter());
        bannerViewPager.create(bannerImages);
        // Pages advance every 5000 ms.
        bannerViewPager.setInterval(5000);
        bannerViewPager.h.a().p.c_4 = 2;
        bannerViewPager.setIndicatorSliderColor(0xFFC8C8C8, 0xFFF8D74A);
        // The slider width is twice the rounded value of DensityUtils.dpToPx(4) and the gap is the
        // rounded value of dpToPx(10); if dpToPx(4) returns 12, the width is 24.
        bannerViewPager.setIndicatorSliderWidth(2 * Math.round(DensityUtils.dpToPx(4)));
        bannerViewPager.setIndicatorSliderGap(Math.round(DensityUtils.dpToPx(10)));
        bannerViewPager.setUserInputEnabled(true);
        primeButton = findViewById(com.camera.iphone11.pro.R.id.btn_prime);
        settingButton = findViewById(com.camera.iphone11.pro.R.id.btn_setting);
        editButton = findViewById(R.drawable.notification_tile_bg);
        beautifyButton = findViewById(com.camera.iphone11.pro.R.id.btn_beauty);
        cutoutButton = findViewById(R.drawable.notification_template_icon_low_bg);
        instagramButton = findViewById(com.camera.iphone11.pro.R.id.btn_instagram);
        blurButton = findViewById(com.camera.iphone11.pro.R.id.btn_blur);
        splashColorButton = findViewById(com.camera.iphone11.pro.R.id.btn_splash);
        cameraButton = findViewById(com.camera.iphone11.pro.R.id.btn_camera);
        // Builds the detector up front; any Exception or Error is swallowed and leaves
        // faceDetector null, which the face-detection branch of onReceive handles by building one
        // itself.
        try {
            c_2 highAccuracyOpts = new c_2(1, 2, 1, 1, false, 0.1F, null);
            faceDetector = TimeFormatter.getFaceDetector(highAccuracyOpts);
        } catch (Exception e) {
        } catch (Error e2) {
        }
    }

    /**
     * Every listener is debounced at 500 ms through the shared lastClickTime. The editing buttons
     * check READ_MEDIA_IMAGES from Android 13 or READ_EXTERNAL_STORAGE below it; when that is
     * missing they request it and return before updating lastClickTime, so the next tap is not
     * blocked. Otherwise they write only_load_image, is_need_to_show_ad, one feature flag and
     * is_enter_from_homepage, then open ImageProductionActivity. onResume clears those feature and
     * entry flags when the user returns.
     */
    public final void bindClickListeners() {
        primeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users with ad removal or membership only get a toast; everyone else is sent to
                // PrimeActivity. The click counts for debouncing either way.
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).getBoolean("is_prime_month", false)) {
                        ToastUtils.create(CameraHomePageActivity.this, getResources().getString(com.camera.iphone11.pro.R.string.prime_user_toast), ToastUtils.LENGTH_SHORT).show();
                    } else {
                        try {
                            Intent newIntent = new Intent(CameraHomePageActivity.this, PrimeActivity.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                                startActivity(newIntent);
                                overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                            }
                        } catch (Exception e) {

                        }
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Opens the settings screen without any permission check.
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    Intent newIntent = new Intent(CameraHomePageActivity.this, S23CameraSettingsActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                        startActivity(newIntent);
                        overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // The edit button sets from_homepage_edit as its feature flag before opening the picker.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    } else {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    }
                    // These writes happen before startActivity so the launched picker can read
                    // them.
                    EventLogger.saveBoolean(CameraHomePageActivity.this, "only_load_image", true);
                    EventLogger.saveBoolean(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                    EventLogger.saveBoolean(CameraHomePageActivity.this, "from_homepage_edit", true);
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent newIntent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                        startActivity(newIntent);
                        overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Same flow as edit, with from_homepage_beautify as the feature flag.
        beautifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    } else {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    }

                    EventLogger.saveBoolean(CameraHomePageActivity.this, "only_load_image", true);
                    EventLogger.saveBoolean(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                    EventLogger.saveBoolean(CameraHomePageActivity.this, "from_homepage_beautify", true);
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent newIntent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                        startActivity(newIntent);
                        overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Same flow, with from_homepage_cutout as the feature flag.
        cutoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    } else {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    }

                    EventLogger.saveBoolean(CameraHomePageActivity.this, "only_load_image", true);
                    EventLogger.saveBoolean(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                    EventLogger.saveBoolean(CameraHomePageActivity.this, "from_homepage_cutout", true);
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent newIntent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                        startActivity(newIntent);
                        overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Same flow, with from_homepage_instagram as the feature flag; the reselect broadcast
        // later clears it and sets the reselect flag instead.
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    } else {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    }

                    EventLogger.saveBoolean(CameraHomePageActivity.this, "only_load_image", true);
                    EventLogger.saveBoolean(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                    EventLogger.saveBoolean(CameraHomePageActivity.this, "from_homepage_instagram", true);
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent newIntent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                        startActivity(newIntent);
                        overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Same flow, with from_homepage_blur as the feature flag.
        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    } else {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    }

                    EventLogger.saveBoolean(CameraHomePageActivity.this, "only_load_image", true);
                    EventLogger.saveBoolean(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                    EventLogger.saveBoolean(CameraHomePageActivity.this, "from_homepage_blur", true);
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent newIntent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                        startActivity(newIntent);
                        overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Same flow, with from_homepage_splash_color as the feature flag.
        splashColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    } else {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    }

                    EventLogger.saveBoolean(CameraHomePageActivity.this, "only_load_image", true);
                    EventLogger.saveBoolean(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                    EventLogger.saveBoolean(CameraHomePageActivity.this, "from_homepage_splash_color", true);
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent newIntent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                        startActivity(newIntent);
                        overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Needs camera permission first and then storage permission, requesting only one per tap;
        // a return here skips the lastClickTime update. Exceptions are swallowed, and
        // lastClickTime is still updated after them.
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    try {
                        if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                            requestCameraPermission(CameraHomePageActivity.this);
                            return;
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (!PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                                requestStoragePermission(CameraHomePageActivity.this);
                                return;
                            }
                        } else {
                            if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                requestStoragePermission(CameraHomePageActivity.this);
                                return;
                            }
                        }

                        Intent newIntent = new Intent(CameraHomePageActivity.this, S23CameraMainActivity.class);
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (getPackageManager().resolveActivity(newIntent, 0) != null) {
                            startActivity(newIntent);
                            overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                        }
                    } catch (Exception e) {
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
    }

    /**
     * Fills each banner page: bindData receives one drawable id from bannerImages and sets it on
     * the page's view only when that view is an ImageView.
     */
    public class BannerImageAdapter extends BaseBannerAdapter<Integer> {
        @Override
        public void bindData(BaseViewHolder<Integer> baseViewHolder, Integer integer, int position, int pageSize) {
            // Unboxing a null item would throw NullPointerException; bannerImages only ever holds
            // the three resource ids added in initViews.
            int itemId = integer;
            View view = baseViewHolder.findViewById(R.drawable.applovin_ic_mediation_yandex);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(itemId);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 275 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> imgList = data.getStringArrayListExtra("select_result");
            PuzzleActivity.F(this, imgList, 19);
            overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
        } else if (17 == resultCode) {
            if ("reselect_image_Action".equals(data.getAction())) {
                switch (requestCode) {
                    case 19:
                        ImageSelectorActivity.o(this, 275, false, 9);
                        overridePendingTransition(R.anim.btn_checkbox_to_unchecked_check_path_merged_animation, R.anim.btn_checkbox_to_unchecked_icon_null_animation);
                        break;
                }
            }
        } else {
            // Clearing the static selection stops an abandoned pick from being carried into the
            // next picker session.
            if (ImageSelectorActivity.S.size() > 0) {
                ImageSelectorActivity.S.clear();
            }
        }
        // The superclass call runs after this activity's own handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit();
        editor.putBoolean("is_enter_from_homepage", false);
        editor.putBoolean("from_homepage_edit", false);
        editor.putBoolean("from_homepage_cutout", false);
        editor.putBoolean("from_homepage_instagram", false);
        editor.putBoolean("from_homepage_instagram_reselect_photo", false);
        editor.putBoolean("from_homepage_beautify", false);
        editor.putBoolean("from_homepage_double_exposure", false);
        editor.putBoolean("from_homepage_double_exposure_src", false);
        editor.putBoolean("from_homepage_double_exposure_dst", false);
        editor.putBoolean("from_homepage_spiral", false);
        editor.putBoolean("from_homepage_clipboard", false);
        editor.putBoolean("from_homepage_clipboard_add_photo", false);
        editor.putBoolean("from_homepage_clipboard_replace_bg_photo", false);
        editor.putBoolean("from_homepage_blur", false);
        editor.putBoolean("from_homepage_splash_color", false);

        editor.putBoolean("edit_open_filter", false);
        editor.putBoolean("edit_open_sticker", false);
        // apply writes asynchronously; the values in memory change immediately, so later reads in
        // this process already see false.
        editor.apply();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(CameraHomePageActivity.this).unregisterReceiver(actionReceiver);
        }
        if (billingManager != null) {
            billingManager.destroy();
            billingManager = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Exit path: if the notification flag is set, the process is killed; otherwise
            // AdLoader.instance is cleared, the activity finishes and PixelConverter.onAppExit is
            // called.
            if (System.currentTimeMillis() - lastBackPressTime <= 2000) {
                if (exitToast != null) {
                    exitToast.cancel();
                }
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_need_to_kill_process_when_enter_from_notification", false)) {
                    // Opened from a notification: reset the flag and kill the process
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_need_to_kill_process_when_enter_from_notification", false).apply();
                    Process.killProcess(Process.myPid());
                } else {
                    try {
                        if (AdLoader.instance != null) {
                            AdLoader.instance = null;
                        }
                        finish();
                        PixelConverter.onAppExit();
                    } catch(Exception e) {}
                }
            } else {
                lastBackPressTime = System.currentTimeMillis();
                // A fresh toast is built on each first press and stored so the second press can
                // cancel it.
                exitToast = ToastUtils.create(CameraHomePageActivity.this, "", ToastUtils.LENGTH_SHORT);
                View viewToast = View.inflate(this, com.camera.iphone11.pro.R.layout.toast_exit_view, null);
                exitToast.setView(viewToast);
                // Duration 0 is Toast.LENGTH_SHORT.
                exitToast.baseToast.setDuration(0);
                // Without window focus no toast is shown; the app exits on this first press, by
                // the same kill-or-finish choice as the second-press branch.
                if (hasWindowFocus()) {
                    try {
                        exitToast.show();
                    } catch(Exception e) {}
                } else {
                    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_need_to_kill_process_when_enter_from_notification", false)) {
                        // Opened from a notification: reset the flag and kill the process
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_need_to_kill_process_when_enter_from_notification", false).apply();
                        Process.killProcess(Process.myPid());
                    } else {
                        try {
                            if (AdLoader.instance != null) {
                                AdLoader.instance = null;
                            }
                            finish();
                            PixelConverter.onAppExit();
                        } catch(Exception e) {}
                    }
                }
                // Consumes the first press so the activity stays open while the toast is visible.
                return true;
            }
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created in onCreate with this activity as listener; onDestroy destroys it and sets it to
     * null.
     */
    public BillingManager billingManager;

    @Override
    public void onBillingReady() {

    }

    @Override
    public void onPurchasesQueried(List<m> purchases) {
        if (purchases != null && purchases.size() > 0) {
            boolean isHasMembership = false;
            for (int i = 0; i< purchases.size(); i ++) {
                m purchase = purchases.get(i);
                if (purchase.a().contains("free_trial_pro_annual")) {
                    isHasMembership = true;
                } else if (purchase.a().contains("pro_one_time")){
                    EventLogger.saveBoolean(this, "is_remove_ad", true);
                }
            }
            // Written once after the loop, so is_prime_month ends up false unless some entry
            // matched; for example a list holding only a "pro_one_time" entry sets is_remove_ad
            // true and is_prime_month false.
            EventLogger.saveBoolean(this, "is_prime_month", isHasMembership);
        }
    }

}
