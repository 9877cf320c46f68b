/*
 * Dispatches broadcasts for the home page by action string. Most actions write boolean preference
 * flags and then open MainS23GalaxyImageProductionActivity; those branches share the activity's
 * lastClickTime debounce with its buttons. The face-detect action reads a file path, size and
 * offset from extras and starts a FaceDetectRunnable thread, whose listeners report back through
 * MainS23GalaxyBeautyActivity.setFacePoints and AppConfig.faceDetectFinished. The remaining
 * actions request storage permission, open the camera activity, or open the prime screen for users
 * without a purchase.
 */
package com.camera.iphone11.pro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.billing.MainS23GalaxyPrimeActivity;
import com.vellelin.singleselector.MainS23GalaxyImageProductionActivity;

import app.common.config.AppConfig;
import app.math.CommonUtils;

import beauty.image.core.face.points.FacePoint;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;

import java.util.ArrayList;

/**
 * One instance is created as a field initializer of the home activity and kept for its lifetime.
 * Every branch below reaches the live activity through homeActivity and reads or writes its public
 * fields directly.
 */
public class HomeActionReceiver extends BroadcastReceiver {
    /**
     * The home activity this receiver acts on, final and set once by the constructor.
     */
    public final MainS23GalaxyHomePageActivity homeActivity;

    public HomeActionReceiver(MainS23GalaxyHomePageActivity mainS23GalaxyHomePageActivity) {
        this.homeActivity = mainS23GalaxyHomePageActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, a null action or an action not listed below falls through every branch
        // and does nothing.
        String action = null;
        if (intent != null) {
            action = intent.getAction();
            if (null != action) {
                // Permission requests skip the lastClickTime debounce and run on every broadcast.
                if (action.equals("request_storage_permission")) {
                    // Delegates to the static request with the bound activity, so the permission
                    // dialogs belong to the home page.
                    MainS23GalaxyHomePageActivity.requestStoragePermission(homeActivity);
                } else if (action.equals("mix_finish_homepage_activity")) {
                    // Opens the camera activity with no debounce. open_camera_filter is set only
                    // once an activity resolves and startActivity returns, and any exception
                    // silently stops the rest of the branch.
                    try {
                        Intent mainActivity = new Intent(homeActivity, MainMainS23GalaxyActivity.class);
                        mainActivity.setFlags(268435456);
                        if (homeActivity.getPackageManager().resolveActivity(mainActivity, 0) != null) {
                            homeActivity.startActivity(mainActivity);
                            // Applies activity_in as the enter animation and no exit animation to
                            // the launch just made.
                            homeActivity.overridePendingTransition(R.anim.activity_in, 0);
                            PreferenceManager.getDefaultSharedPreferences(homeActivity).edit().putBoolean("open_camera_filter", true).apply();
                        }
                    } catch (Exception ignored) {
                    }
                } else if ("beauty_function_face_detect_points".equals(action)) {
                    try {
                        // Each extra is read leniently: a missing path comes back null and a
                        // missing float comes back as 0.
                        String mFilePath = intent.getStringExtra("beauty_face_detect_file_path");
                        float imageWidth = intent.getFloatExtra("beauty_face_detect_image_width", 0.0F);
                        float imageHeight = intent.getFloatExtra("beauty_face_detect_image_height", 0.0F);
                        float imageLeft = intent.getFloatExtra("beauty_face_detect_image_left", 0.0F);
                        float imageTop = intent.getFloatExtra("beauty_face_detect_image_top", 0.0F);
                        // Only the path decides the route; size and offset are passed on as read,
                        // so a missing extra reaches FaceDetectRunnable as 0.
                        if (mFilePath != null) {
                            // HomeActionReceiver.this is passed so that the runnable and both
                            // listeners reach the home activity's detector and facePoints through
                            // receiver.homeActivity.
                            FaceDetectRunnable runnable = new FaceDetectRunnable(HomeActionReceiver.this,
                                    mFilePath, imageWidth, imageHeight, imageLeft, imageTop);
                            // Each broadcast starts its own thread, which keeps file decoding and
                            // scaling off the main thread that delivers this broadcast. The result
                            // is published later by the task listeners, not by this method.
                            Thread thread = new Thread(runnable);
                            thread.start();
                        } else {
                            // No path means nothing to detect. An empty list is published and the
                            // finished flag raised at once, points first, as on every exit of the
                            // detection flow.
                            ArrayList<FacePoint> mFacePoints = new ArrayList<>();
                            mFacePoints.clear();
                            MainS23GalaxyBeautyActivity.setFacePoints(mFacePoints);
                            AppConfig.faceDetectFinished = true;
                        }
                    } catch (Exception e) {
                        // Both catches end the same way as the no-path case, so a failure before
                        // the worker starts still reports a finished, empty detection.
                        ArrayList<FacePoint> mFacePoints = new ArrayList<>();
                        mFacePoints.clear();
                        MainS23GalaxyBeautyActivity.setFacePoints(mFacePoints);
                        AppConfig.faceDetectFinished = true;
                    } catch (Error e20) {
                        // Errors get the same empty result as Exceptions.
                        ArrayList<FacePoint> mFacePoints = new ArrayList<>();
                        mFacePoints.clear();
                        MainS23GalaxyBeautyActivity.setFacePoints(mFacePoints);
                        AppConfig.faceDetectFinished = true;
                    }
                } else if (action.equals("instagram_reselect_photo")) {
                    long currentTime = System.currentTimeMillis();
                    // lastClickTime is shared with every button in the home activity, so a
                    // broadcast within 1000 ms of the last accepted click or broadcast is dropped.
                    // For example, with a last stamp of 10 000 ms, a broadcast at 10 600 ms gives
                    // 600, which is not over 1000, so nothing happens; 11 200 ms gives 1 200 and
                    // proceeds.
                    if (currentTime - homeActivity.lastClickTime > 1000) {
                        // Every branch that opens the production screen sets only_load_image and
                        // is_need_to_show_ad to true; the flags written after them differ per
                        // action.
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "only_load_image", true);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "is_need_to_show_ad", true);
                        // Sets the reselect flag and clears from_homepage_instagram, which
                        // instagramButton sets, so only the reselect flag of that pair stays true.
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_instagram_reselect_photo", true);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_instagram", false);
                        // is_enter_from_homepage is written straight to the default preferences;
                        // the home activity's onResume puts it and the from_homepage_* flags back
                        // to false there.
                        PreferenceManager.getDefaultSharedPreferences(homeActivity).edit().putBoolean("is_enter_from_homepage", true).apply();
                        Intent peImgProduction = new Intent(homeActivity, MainS23GalaxyImageProductionActivity.class);
                        peImgProduction.setFlags(268435456);
                        // startActivity runs only if the package manager resolves the intent.
                        // Otherwise nothing opens, but the branch has already written its flags
                        // and still takes its stamp.
                        if (homeActivity.getPackageManager().resolveActivity(peImgProduction, 0) != null) {
                            homeActivity.startActivity(peImgProduction);
                            homeActivity.overridePendingTransition(R.anim.activity_in, 0);
                        }
                        // The stamp is taken after the launch attempt, whether or not anything
                        // opened, so the next one-second window starts now.
                        homeActivity.lastClickTime = System.currentTimeMillis();
                    }
                } else if (action.equals("src_select_from_gallery")) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - homeActivity.lastClickTime > 1000) {
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "only_load_image", true);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "is_need_to_show_ad", true);
                        // The src and dst flags form an exclusive pair: this branch sets src and
                        // clears dst, and dst_select_from_gallery below does the opposite.
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_double_exposure_src", true);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_double_exposure_dst", false);
                        PreferenceManager.getDefaultSharedPreferences(homeActivity).edit().putBoolean("is_enter_from_homepage", true).apply();
                        Intent peImgProduction = new Intent(homeActivity, MainS23GalaxyImageProductionActivity.class);
                        peImgProduction.setFlags(268435456);
                        if (homeActivity.getPackageManager().resolveActivity(peImgProduction, 0) != null) {
                            homeActivity.startActivity(peImgProduction);
                            homeActivity.overridePendingTransition(R.anim.activity_in, 0);
                        }
                        homeActivity.lastClickTime = System.currentTimeMillis();
                    }
                } else if (action.equals("dst_select_from_gallery")) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - homeActivity.lastClickTime > 1000) {
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "only_load_image", true);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "is_need_to_show_ad", true);
                        // Mirror of the src branch: dst true, src false.
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_double_exposure_src", false);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_double_exposure_dst", true);
                        PreferenceManager.getDefaultSharedPreferences(homeActivity).edit().putBoolean("is_enter_from_homepage", true).apply();
                        Intent peImgProduction = new Intent(homeActivity, MainS23GalaxyImageProductionActivity.class);
                        peImgProduction.setFlags(268435456);
                        if (homeActivity.getPackageManager().resolveActivity(peImgProduction, 0) != null) {
                            homeActivity.startActivity(peImgProduction);
                            homeActivity.overridePendingTransition(R.anim.activity_in, 0);
                        }
                        homeActivity.lastClickTime = System.currentTimeMillis();
                    }
                } else if (action.equals("clipboard_add_photo")) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - homeActivity.lastClickTime > 1000) {
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "only_load_image", true);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "is_need_to_show_ad", true);
                        // Four clipboard flags are written so that add_photo is the only true one;
                        // the edit flag and the plain clipboard flag, both set by home buttons,
                        // are cleared.
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_edit", false);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_clipboard", false);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_clipboard_add_photo", true);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_clipboard_replace_bg_photo", false);
                        PreferenceManager.getDefaultSharedPreferences(homeActivity).edit().putBoolean("is_enter_from_homepage", true).apply();
                        Intent peImgProduction = new Intent(homeActivity, MainS23GalaxyImageProductionActivity.class);
                        peImgProduction.setFlags(268435456);
                        if (homeActivity.getPackageManager().resolveActivity(peImgProduction, 0) != null) {
                            homeActivity.startActivity(peImgProduction);
                            homeActivity.overridePendingTransition(R.anim.activity_in, 0);
                        }
                        homeActivity.lastClickTime = System.currentTimeMillis();
                    }
                } else if (action.equals("clipboard_replace_bg_photo")) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - homeActivity.lastClickTime > 1000) {
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "only_load_image", true);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "is_need_to_show_ad", true);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_edit", false);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_clipboard", false);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_clipboard_add_photo", false);
                        // Writes the same four flags as clipboard_add_photo, with only
                        // replace_bg_photo true.
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_clipboard_replace_bg_photo", true);
                        PreferenceManager.getDefaultSharedPreferences(homeActivity).edit().putBoolean("is_enter_from_homepage", true).apply();
                        Intent peImgProduction = new Intent(homeActivity, MainS23GalaxyImageProductionActivity.class);
                        peImgProduction.setFlags(268435456);
                        if (homeActivity.getPackageManager().resolveActivity(peImgProduction, 0) != null) {
                            homeActivity.startActivity(peImgProduction);
                            homeActivity.overridePendingTransition(R.anim.activity_in, 0);
                        }
                        homeActivity.lastClickTime = System.currentTimeMillis();
                    }
                } else if (action.equals("show_prime_view")) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - homeActivity.lastClickTime > 1000) {
                        // Users with either is_remove_ad or is_prime_month get nothing opened;
                        // everyone else gets the prime screen if it resolves.
                        if (!PreferenceManager.getDefaultSharedPreferences(homeActivity).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(homeActivity).getBoolean("is_prime_month", false)) {
                            try {
                                // Unlike the picker branches, the prime launch has its own try, so
                                // any exception from it is swallowed and the stamp below still
                                // runs.
                                Intent primeIntent = new Intent(homeActivity, MainS23GalaxyPrimeActivity.class);
                                primeIntent.setFlags(268435456);
                                if (homeActivity.getPackageManager().resolveActivity(primeIntent, 0) != null) {
                                    homeActivity.startActivity(primeIntent);
                                    homeActivity.overridePendingTransition(R.anim.activity_in, 0);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        // The stamp is taken for prime users too, so even a broadcast that opened
                        // nothing starts a new window.
                        homeActivity.lastClickTime = System.currentTimeMillis();
                    }
                } else if (action.equals("alridex_replace_bg_photo")) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - homeActivity.lastClickTime > 1000) {
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "only_load_image", true);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "is_need_to_show_ad", true);
                        // Clears from_homepage_alridex, which cutoutButton sets, so
                        // replace_bg_photo is the only flag of the pair left true.
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_alridex", false);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_alridex_replace_bg_photo", true);
                        PreferenceManager.getDefaultSharedPreferences(homeActivity).edit().putBoolean("is_enter_from_homepage", true).apply();
                        Intent peImgProduction = new Intent(homeActivity, MainS23GalaxyImageProductionActivity.class);
                        peImgProduction.setFlags(268435456);
                        if (homeActivity.getPackageManager().resolveActivity(peImgProduction, 0) != null) {
                            homeActivity.startActivity(peImgProduction);
                            homeActivity.overridePendingTransition(R.anim.activity_in, 0);
                        }
                        homeActivity.lastClickTime = System.currentTimeMillis();
                    }
                } else if (action.equals("solidcolorart_replace_photo")) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - homeActivity.lastClickTime > 1000) {
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "only_load_image", true);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "is_need_to_show_ad", true);
                        // Of the three solidcolorart flags only replace_photo is left true;
                        // fusionButton sets the plain one, and the light_photo branch below sets
                        // only light_photo.
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_solidcolorart", false);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_solidcolorart_replace_photo", true);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_solidcolorart_light_photo", false);
                        PreferenceManager.getDefaultSharedPreferences(homeActivity).edit().putBoolean("is_enter_from_homepage", true).apply();
                        Intent peImgProduction = new Intent(homeActivity, MainS23GalaxyImageProductionActivity.class);
                        peImgProduction.setFlags(268435456);
                        if (homeActivity.getPackageManager().resolveActivity(peImgProduction, 0) != null) {
                            homeActivity.startActivity(peImgProduction);
                            homeActivity.overridePendingTransition(R.anim.activity_in, 0);
                        }
                        homeActivity.lastClickTime = System.currentTimeMillis();
                    }
                } else if (action.equals("solidcolorart_light_photo")) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - homeActivity.lastClickTime > 1000) {
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "only_load_image", true);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "is_need_to_show_ad", true);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_solidcolorart", false);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_solidcolorart_replace_photo", false);
                        // Only light_photo is left true among the three solidcolorart flags.
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_solidcolorart_light_photo", true);
                        PreferenceManager.getDefaultSharedPreferences(homeActivity).edit().putBoolean("is_enter_from_homepage", true).apply();
                        Intent peImgProduction = new Intent(homeActivity, MainS23GalaxyImageProductionActivity.class);
                        peImgProduction.setFlags(268435456);
                        if (homeActivity.getPackageManager().resolveActivity(peImgProduction, 0) != null) {
                            homeActivity.startActivity(peImgProduction);
                            homeActivity.overridePendingTransition(R.anim.activity_in, 0);
                        }
                        homeActivity.lastClickTime = System.currentTimeMillis();
                    }
                } else if (action.equals("import_photo")) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - homeActivity.lastClickTime > 1000) {
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "only_load_image", true);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "is_need_to_show_ad", true);
                        // Clears from_homepage_edit, which editButton and effectButton set, and
                        // sets from_homepage_import_photo.
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_edit", false);
                        CommonUtils.putPrefBooleanFromHome(homeActivity, "from_homepage_import_photo", true);
                        PreferenceManager.getDefaultSharedPreferences(homeActivity).edit().putBoolean("is_enter_from_homepage", true).apply();
                        Intent peImgProduction = new Intent(homeActivity, MainS23GalaxyImageProductionActivity.class);
                        peImgProduction.setFlags(268435456);
                        if (homeActivity.getPackageManager().resolveActivity(peImgProduction, 0) != null) {
                            homeActivity.startActivity(peImgProduction);
                            homeActivity.overridePendingTransition(R.anim.activity_in, 0);
                        }
                        // As in every debounced branch, the stamp is taken only when the window
                        // had already passed.
                        homeActivity.lastClickTime = System.currentTimeMillis();
                    }
                }
            }
        }
    }
}
