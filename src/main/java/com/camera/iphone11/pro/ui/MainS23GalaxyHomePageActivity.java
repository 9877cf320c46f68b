/*
 * Home screen activity. It picks a layout by screen aspect ratio, wires the feature buttons, and
 * routes most of them to MainS23GalaxyImageProductionActivity after writing boolean preference
 * flags for the chosen feature; onResume resets those flags in the default preferences on every
 * return. A HomeActionReceiver registered in initViews handles broadcasts from other screens
 * through this activity's public fields, including faceDetector and facePoints, which it shares
 * with the face-detection classes. Buttons and broadcasts share one 1000 ms lastClickTime
 * debounce. The class also requests storage and camera permissions, records purchases reported by
 * CameraHost, loads interstitial and native ads, keeps a rating prompt counter, and exits on a
 * double back press.
 */
package com.camera.iphone11.pro.ui;

import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.billing.MainS23GalaxyPrimeActivity;
import com.telvivo.photolib.collage.MainS23GalaxyPuzzleActivity;
import com.blankj.utilcode.util.PermissionUtils;
import com.lanbetec.imageselector.MainS23GalaxyImageSelectorActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.mlkit.vision.face.FaceDetector;
import com.vellelin.singleselector.MainS23GalaxyImageProductionActivity;

import app.ads.manager.AdManagerHelper;
import app.ads.AdCounter;
import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import app.math.CommonUtils;
import app.util.DensityUtils;
import app.gallery.selector.listener.FaceDetectorFactory;
import lib.purchase.app.store.billing.CameraHost;
import app.ui.listeners.PermissionGrantCallback;
import app.ui.listeners.FullscreenPermissionCallback;
import app.ui.listeners.FullscreenPermissionListener2;
import app.ui.listeners.PermissionGrantListener;
import app.ui.listeners.PermissionRationaleCallback;
import app.ui.listeners.StoragePermissionListener;
import lib.image.core.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CameraHost.ViewListener so billing can report back to the page: onBillingReady does
 * nothing, and onPurchasesUpdated writes the remove-ad and prime flags that ad loading, the prime
 * button and the show_prime_view broadcast read.
 */
public class MainS23GalaxyHomePageActivity extends AppCompatActivity implements CameraHost.ViewListener {

    /**
     * The view fields are filled by initViews from whichever layout onCreate chose and are wired
     * in setClickListeners, so they are null until initViews has run.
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
    /**
     * A single debounce stamp shared by every button here and every HomeActionReceiver branch that
     * opens a screen. An action runs only when more than 1000 ms have passed since the stamp, and
     * each accepted action resets it. It starts at 0, so the first click always passes.
     */
    public long lastClickTime;

    public FrameLayout blurButton;

    public FrameLayout alriDexButton;

    public FrameLayout effectButton;

    public FrameLayout fusionButton;

    public FrameLayout clipboardButton;

    /**
     * Raw detector points for one detection: FaceDetectRunnable clears the list and
     * FaceDetectSuccessListener appends the first face's contour points in unshifted bitmap
     * coordinates.
     */
    public List<PointF> facePoints = new ArrayList<>();
    /**
     * Static, so it outlives this activity instance within the process. It is set true by the ad
     * thread in onCreate after the helper's show call returns, and read by initViews.
     */
    public static boolean adReady = false;

    /**
     * The toast from the first back press, kept so that the second press can cancel it.
     */
    public ToastUtil exitToast;
    /**
     * Screen height divided by width, computed in onCreate to choose the layout.
     */
    public float aspectRatio;
    /**
     * Set only by onResume's delayed task, and stopped in onDestroy.
     */
    public AnimationDrawable primeAnimation;
    /**
     * Created in onCreate only when is_remove_ad is false, and destroyed and nulled in onDestroy.
     */
    public CameraHost billingHelper;

    /**
     * volatile because it is created on the main thread in initViews, may be replaced on a
     * detection worker thread, and is closed and nulled in the task listeners.
     */
    public volatile FaceDetector faceDetector;

    /**
     * Built during field initialization with this activity. It is registered in initViews and
     * unregistered in onDestroy, and receives nothing before initViews runs.
     */
    public BroadcastReceiver actionReceiver = new HomeActionReceiver(MainS23GalaxyHomePageActivity.this);

    /**
     * Looked up at the end of onCreate. A loaded native ad goes into this frame, and the
     * RelativeLayout below is hidden once an ad is bound.
     */
    private FrameLayout s25newgalaxy_frameNativeAd;
    private RelativeLayout s25newgalaxy2idNativeAdsView;

    @Override
    public void onBillingReady() {

    }

    /**
     * Counts home page openings in the Rateos23galaxycameraMainActitylastTime preferences.
     * RateUsDialog is shown when the stored count is at least 2 and the stored userRate is below
     * 5. The count is incremented after the check, so runs with counts 0 and 1 show nothing and
     * the third run shows the dialog. For example, a stored count of 2 with rate 3.0 shows it and
     * then saves 3. A stored userRate of 5 or more keeps the dialog hidden for as long as it
     * stays.
     */
    public void checkRateos23galaxycameraerxFirstRun() {
        float userRate = 0.0F;
        int os23galaxycameraRateApp = 0;
        SharedPreferences editor = this.getSharedPreferences("Rateos23galaxycameraMainActitylastTime", 0);
        if (editor != null) {
            os23galaxycameraRateApp = editor.getInt("os23galaxycameraRateApp", 0);
            userRate = editor.getFloat("userRate", 0.0F);
        }
        Log.d("os23galaxycameraRateApp", "userRate: " + userRate + " os23galaxycameraRateApp " + os23galaxycameraRateApp);
        if (os23galaxycameraRateApp >= 2 && userRate < 5.0F) {
            RateUsDialog rateos23galaxycameraypdialog = new RateUsDialog(this);
            rateos23galaxycameraypdialog.setContentView(R.layout.activity_homepage_s8);
            rateos23galaxycameraypdialog.getWindow().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.translucent)));
            // setCancelable(false) means back and outside touches do not close the dialog; only
            // its own content can.
            rateos23galaxycameraypdialog.setCancelable(false);
            rateos23galaxycameraypdialog.getWindow().setLayout(-1, -2);
            rateos23galaxycameraypdialog.getWindow().setGravity(80);
            rateos23galaxycameraypdialog.show();
        }
        // The count goes up on every run, whether or not the dialog was shown.
        os23galaxycameraRateApp++;
        SharedPreferences.Editor edit = editor.edit();
        edit.putInt("os23galaxycameraRateApp", os23galaxycameraRateApp);
        edit.apply();
    }

    /**
     * Requests one native ad for the given unit id. On load, the ad is destroyed if the activity
     * is already gone; otherwise it is bound into a freshly inflated layout_native_view_300 view
     * that replaces whatever the frame held. A load failure is only logged and leaves the view
     * visibilities unchanged.
     */
    private void loadNativeAd(String adUnitId) {
        Log.d("NativeAd", "Loading>>>" + adUnitId);
        AdLoader adLoader = new AdLoader.Builder(this, adUnitId)
                .forNativeAd(
                        nativeAd -> {
                            // The load callback can arrive after the activity is destroyed;
                            // destroying the ad then releases it instead of inflating a view for a
                            // finished screen.
                            if (isDestroyed()) {
                                nativeAd.destroy();
                                return;
                            }
                            NativeAdView nativeAdView = (NativeAdView) getLayoutInflater()
                                    .inflate(R.layout.layout_native_view_300, null);
                            populateNativeAdView(nativeAd, nativeAdView);
                            // removeAllViews keeps only the newest ad in the frame, for example
                            // when a click has triggered a reload.
                            s25newgalaxy_frameNativeAd.removeAllViews();
                            s25newgalaxy_frameNativeAd.addView(nativeAdView);
                        })
                .withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                Log.e("NativeAd", "Ad failed to load: " + loadAdError.getMessage());
                            }

                            @Override
                            public void onAdClicked() {
                                Log.d("NativeAd", "onAdClicked() called");
                                // Each ad click starts loading a replacement ad with a fixed unit
                                // id, which goes through this same callback.
                                loadNativeAd("ca-app-pub-3940256099942544/8187740805");
                            }
                        })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Assigns each asset view to the NativeAdView first, then fills it from the ad. A missing body
     * or call-to-action becomes INVISIBLE, keeping its space, while a missing icon becomes GONE
     * and frees its space.
     */
    private void populateNativeAdView(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView nativeAdView) {
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.mainS23Galaxy_ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.mainS23Galaxy_ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.mainS23Galaxy_ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.mainS23Galaxy_ad_app_icon));
        nativeAdView.setMediaView((com.google.android.gms.ads.nativead.MediaView) nativeAdView.findViewById(R.id.mainS23Galaxy_ad_media));

        // The media view's content is always set; it is not checked for absence like the text
        // assets.
        nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        // setNativeAd comes after every asset view is assigned and filled, so the ad view is
        // registered with its final asset views.
        nativeAdView.setNativeAd(nativeAd);

        // The frame is shown and the RelativeLayout is hidden only once an ad has been bound.
        extractedace_autoViewNaitve();
    }

    private void extractedace_autoViewNaitve() {
        s25newgalaxy2idNativeAdsView.setVisibility(View.GONE);
        s25newgalaxy_frameNativeAd.setVisibility(View.VISIBLE);
    }

    /**
     * Static so that HomeActionReceiver and the click listeners can call it with the activity. It
     * builds a PermissionUtils request and attaches rationale, result and theme callbacks before
     * calling request. API 33 and above use the STORAGE_13 group with FullscreenPermissionCallback
     * as the theme, while older versions use STORAGE with FullscreenPermissionListener2. Any
     * exception becomes a toast that points the user to system settings.
     */
    public static void requestStoragePermission(MainS23GalaxyHomePageActivity s8HomePageActivity) {
        String[] permissionsStorage;
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                permissionsStorage = new String[]{"STORAGE_13"};
                PermissionUtils permissionsUtil = PermissionUtils.permission(permissionsStorage);
                permissionsUtil.rationale(new PermissionGrantListener(s8HomePageActivity));
                permissionsUtil.callback(new StoragePermissionListener(s8HomePageActivity));
                permissionsUtil.theme(new FullscreenPermissionCallback(s8HomePageActivity));
                permissionsUtil.request();
            } else {
                permissionsStorage = new String[]{"STORAGE"};
                PermissionUtils permissionsUtil = PermissionUtils.permission(permissionsStorage);
                permissionsUtil.rationale(new PermissionGrantListener(s8HomePageActivity));
                permissionsUtil.callback(new StoragePermissionListener(s8HomePageActivity));
                permissionsUtil.theme(new FullscreenPermissionListener2(s8HomePageActivity));
                permissionsUtil.request();
            }
        } catch (Exception e) {
            // The toast has its own try, so a failure while showing it is swallowed too.
            try {
                ToastUtil.makeText(s8HomePageActivity, "Go to Settings>Apps>Camera>Permissions to allow storage permission", 0).show();
            } catch (Exception ignored) {
                //
            }
        }
    }

    /**
     * Same pattern as requestStoragePermission for the CAMERA group, on every API level, with
     * PermissionGrantCallback as rationale, PermissionRationaleCallback as result callback and
     * FullscreenPermissionListener2 as theme.
     */
    public static void requestCameraPermission(MainS23GalaxyHomePageActivity s8HomePageActivity) {
        String[] permissionsStorage;
        try {
            permissionsStorage = new String[]{"CAMERA"};
            PermissionUtils permissionsUtil = PermissionUtils.permission(permissionsStorage);
            permissionsUtil.rationale(new PermissionGrantCallback(s8HomePageActivity));
            permissionsUtil.callback(new PermissionRationaleCallback(s8HomePageActivity));
            permissionsUtil.theme(new FullscreenPermissionListener2(s8HomePageActivity));
            permissionsUtil.request();
        } catch (Exception e) {
            try {
                ToastUtil.makeText(s8HomePageActivity, "Go to Settings>Apps>Camera>Permissions to allow camera permission", 0).show();
            } catch (Exception ignored) {
                //
            }
        }
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        if (purchases != null && purchases.size() > 0) {
            boolean isPrimeMonth = false;
            for (int i = 0; i < purchases.size(); i++) {
                Purchase purchase = purchases.get(i);
                // getSkus lists every product in one purchase. Because of the else, a purchase
                // that contains a subscription id is not also checked for the remove-ads id.
                if (purchase.getSkus().contains("com.oscamera.monthly") || purchase.getSkus().contains("com.oscamera.yearly")) {
                    isPrimeMonth = true;
                } else if (purchase.getSkus().contains("s23_galaxy_time_pay")) {
                    CommonUtils.putPrefBooleanFromHome(this, "is_remove_ad", true);
                }
            }
            CommonUtils.putPrefBooleanFromHome(this, "is_prime_month", isPrimeMonth);
        }
    }

    /**
     * Wires every button and must run after initViews has looked up the views. Each listener
     * except alriDexButton's follows the same steps: drop the click if within 1000 ms of
     * lastClickTime, check permissions, write flags, start the target if it resolves, then stamp
     * lastClickTime. A return that requests a missing permission skips the stamp, so the next
     * click is not held back by it.
     */
    public final void setClickListeners() {
        settingButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Settings needs no permission and writes no flags; it only opens
                        // MainS23GalaxySettingsActivity if it resolves.
                        if (currentTimeMillis - lastClickTime > 1000L) {
                            Intent intent = new Intent(MainS23GalaxyHomePageActivity.this, MainS23GalaxySettingsActivity.class);
                            intent.setFlags(268435456);
                            if (getPackageManager().resolveActivity(intent, 0) != null) {
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    }
                });

        galleryButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - lastClickTime > 1000L) {
                            // From API 33, either full image access or user-selected partial
                            // access is enough; below 33 the legacy external storage read
                            // permission is required. The same check appears in every picker
                            // button below.
                            if (Build.VERSION.SDK_INT >= 33) {
                                if (!PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES")
                                        && !PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                                    requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                    return;
                                }
                            } else if (!PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                                requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                return;
                            }
                            // Gallery is the only picker entry that sets only_load_image to false;
                            // every feature button below sets it true.
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "only_load_image", false);
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "is_need_to_show_ad", true);
                            PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyHomePageActivity.this)
                                    .edit()
                                    .putBoolean("is_enter_from_homepage", true)
                                    .apply();
                            Intent intent = new Intent(MainS23GalaxyHomePageActivity.this, MainS23GalaxyImageProductionActivity.class);
                            intent.setFlags(268435456);
                            if (getPackageManager().resolveActivity(intent, 0) != null) {
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    }
                });

        editButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - lastClickTime > 1000L) {
                            if (Build.VERSION.SDK_INT >= 33) {
                                if (!PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES")
                                        && !PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                                    requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                    return;
                                }
                            } else if (!PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                                requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                return;
                            }
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "only_load_image", true);
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "is_need_to_show_ad", true);
                            // from_homepage_edit marks plain editing; effectButton sets it too and
                            // adds edit_open_effect.
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "from_homepage_edit", true);
                            PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyHomePageActivity.this)
                                    .edit()
                                    .putBoolean("is_enter_from_homepage", true)
                                    .apply();
                            Intent intent = new Intent(MainS23GalaxyHomePageActivity.this, MainS23GalaxyImageProductionActivity.class);
                            intent.setFlags(268435456);
                            if (getPackageManager().resolveActivity(intent, 0) != null) {
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    }
                });

        spiralButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - lastClickTime > 1000L) {
                            // This listener wraps its work in a try and writes each flag with its
                            // own default-preferences edit instead of going through CommonUtils.
                            // The stamp after the catch still runs when an exception was
                            // swallowed.
                            try {
                                if (Build.VERSION.SDK_INT >= 33) {
                                    if (!PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES")
                                            && !PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                                        requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                        return;
                                    }
                                } else if (!PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                                    requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                    return;
                                }
                                PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyHomePageActivity.this)
                                        .edit()
                                        .putBoolean("only_load_image", true)
                                        .apply();
                                PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyHomePageActivity.this)
                                        .edit()
                                        .putBoolean("is_need_to_show_ad", true)
                                        .apply();
                                PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyHomePageActivity.this)
                                        .edit()
                                        .putBoolean("from_homepage_spiral", true)
                                        .apply();
                                PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyHomePageActivity.this)
                                        .edit()
                                        .putBoolean("is_enter_from_homepage", true)
                                        .apply();
                                Intent intent = new Intent(MainS23GalaxyHomePageActivity.this, MainS23GalaxyImageProductionActivity.class);
                                intent.setFlags(268435456);
                                if (getPackageManager().resolveActivity(intent, 0) != null) {
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.activity_in, 0);
                                }
                            } catch (Exception ignored) {
                                //
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    }
                });

        cameraButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - lastClickTime > 1000L) {
                            try {
                                // Camera permission is checked before storage. Each missing
                                // permission triggers its own request and ends the click, so
                                // granting both can take two clicks.
                                if (!PermissionUtils.isGranted("android.permission.CAMERA")) {
                                    requestCameraPermission(MainS23GalaxyHomePageActivity.this);
                                    return;
                                }
                                if (Build.VERSION.SDK_INT >= 33) {
                                    if (!PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES")
                                            && !PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                                        requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                        return;
                                    }
                                } else if (!PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                                    requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                    return;
                                }
                                // Opens the same camera activity as the
                                // mix_finish_homepage_activity broadcast, but sets no preference
                                // flag.
                                Intent intent = new Intent(MainS23GalaxyHomePageActivity.this, MainMainS23GalaxyActivity.class);
                                intent.setFlags(268435456);
                                if (getPackageManager().resolveActivity(intent, 0) != null) {
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.activity_in, 0);
                                }
                            } catch (Exception ignored) {
                                //
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    }
                });

        primeIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - lastClickTime > 1000L) {
                            // Users with is_remove_ad or is_prime_month get the prime_user_toast
                            // message instead of the purchase screen, and the stamp is set in both
                            // cases.
                            if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyHomePageActivity.this)
                                    .getBoolean("is_remove_ad", false)
                                    || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyHomePageActivity.this)
                                    .getBoolean("is_prime_month", false)) {
                                ToastUtil.makeText(MainS23GalaxyHomePageActivity.this,
                                        MainS23GalaxyHomePageActivity.this.getResources().getString(R.string.prime_user_toast),
                                        0)
                                        .show();
                            } else {
                                try {
                                    Intent intent = new Intent(MainS23GalaxyHomePageActivity.this, MainS23GalaxyPrimeActivity.class);
                                    intent.setFlags(268435456);
                                    if (getPackageManager().resolveActivity(intent, 0) != null) {
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.activity_in, 0);
                                    }
                                } catch (Exception ignored) {
                                    //
                                }
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    }
                });

        cutoutButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - lastClickTime > 1000L) {
                            if (Build.VERSION.SDK_INT >= 33) {
                                if (!PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES")
                                        && !PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                                    requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                    return;
                                }
                            } else if (!PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                                requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                return;
                            }
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "only_load_image", true);
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "is_need_to_show_ad", true);
                            // The cutout button writes the alridex flag, not a cutout flag, so it
                            // and alriDexButton open the same flow.
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "from_homepage_alridex", true);
                            PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyHomePageActivity.this)
                                    .edit()
                                    .putBoolean("is_enter_from_homepage", true)
                                    .apply();
                            Intent intent = new Intent(MainS23GalaxyHomePageActivity.this, MainS23GalaxyImageProductionActivity.class);
                            intent.setFlags(268435456);
                            if (getPackageManager().resolveActivity(intent, 0) != null) {
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    }
                });

        collageButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - lastClickTime > 1000L) {
                            if (Build.VERSION.SDK_INT >= 33) {
                                if (!PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES")
                                        && !PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                                    requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                    return;
                                }
                            } else if (!PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                                requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                return;
                            }
                            // Opens the multi-image selector with request code 275, which
                            // onActivityResult matches; the false and 9 arguments are passed to
                            // FaceDetectorFactory.openImageSelector as they stand. No preference
                            // flags are written for collage.
                            FaceDetectorFactory.openImageSelector(MainS23GalaxyHomePageActivity.this, 275, false, 9);
                            overridePendingTransition(R.anim.activity_in, 0);
                            lastClickTime = System.currentTimeMillis();
                        }
                    }
                });

        beautifyButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - lastClickTime > 1000L) {
                            if (Build.VERSION.SDK_INT >= 33) {
                                if (!PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES")
                                        && !PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                                    requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                    return;
                                }
                            } else if (!PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                                requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                return;
                            }
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "only_load_image", true);
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "is_need_to_show_ad", true);
                            // from_homepage_beautify is the only mode flag this button sets; the
                            // face-detect broadcast handled by HomeActionReceiver works with the
                            // beauty screen.
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "from_homepage_beautify", true);
                            PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyHomePageActivity.this)
                                    .edit()
                                    .putBoolean("is_enter_from_homepage", true)
                                    .apply();
                            Intent intent = new Intent(MainS23GalaxyHomePageActivity.this, MainS23GalaxyImageProductionActivity.class);
                            intent.setFlags(268435456);
                            if (getPackageManager().resolveActivity(intent, 0) != null) {
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    }
                });

        instagramButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - lastClickTime > 1000L) {
                            if (Build.VERSION.SDK_INT >= 33) {
                                if (!PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES")
                                        && !PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                                    requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                    return;
                                }
                            } else if (!PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                                requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                return;
                            }
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "only_load_image", true);
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "is_need_to_show_ad", true);
                            // HomeActionReceiver's instagram_reselect_photo branch later clears
                            // this flag and sets the reselect flag instead.
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "from_homepage_instagram", true);
                            PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyHomePageActivity.this)
                                    .edit()
                                    .putBoolean("is_enter_from_homepage", true)
                                    .apply();
                            Intent intent = new Intent(MainS23GalaxyHomePageActivity.this, MainS23GalaxyImageProductionActivity.class);
                            intent.setFlags(268435456);
                            if (getPackageManager().resolveActivity(intent, 0) != null) {
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    }
                });

        doubleExposureButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - lastClickTime > 1000L) {
                            if (Build.VERSION.SDK_INT >= 33) {
                                if (!PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES")
                                        && !PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                                    requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                    return;
                                }
                            } else if (!PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                                requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                return;
                            }
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "only_load_image", true);
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "is_need_to_show_ad", true);
                            // Sets the plain double-exposure flag; the src_select_from_gallery and
                            // dst_select_from_gallery broadcasts set which side is being picked.
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "from_homepage_double_exposure", true);
                            PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyHomePageActivity.this)
                                    .edit()
                                    .putBoolean("is_enter_from_homepage", true)
                                    .apply();
                            Intent intent = new Intent(MainS23GalaxyHomePageActivity.this, MainS23GalaxyImageProductionActivity.class);
                            intent.setFlags(268435456);
                            if (getPackageManager().resolveActivity(intent, 0) != null) {
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    }
                });

        blurButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - lastClickTime > 1000L) {
                            if (Build.VERSION.SDK_INT >= 33) {
                                if (!PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES")
                                        && !PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                                    requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                    return;
                                }
                            } else if (!PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                                requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                return;
                            }
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "only_load_image", true);
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "is_need_to_show_ad", true);
                            // from_homepage_blur is reset in onResume like every other mode flag
                            // written here.
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "from_homepage_blur", true);
                            PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyHomePageActivity.this)
                                    .edit()
                                    .putBoolean("is_enter_from_homepage", true)
                                    .apply();
                            Intent intent = new Intent(MainS23GalaxyHomePageActivity.this, MainS23GalaxyImageProductionActivity.class);
                            intent.setFlags(268435456);
                            if (getPackageManager().resolveActivity(intent, 0) != null) {
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    }
                });

        alriDexButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Delegates to cutoutButton, so it uses that listener's debounce,
                        // permission checks and from_homepage_alridex flag.
                        cutoutButton.performClick();
                    }
                });

        effectButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - lastClickTime > 1000L) {
                            if (Build.VERSION.SDK_INT >= 33) {
                                if (!PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES")
                                        && !PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                                    requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                    return;
                                }
                            } else if (!PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                                requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                return;
                            }
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "only_load_image", true);
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "is_need_to_show_ad", true);
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "from_homepage_edit", true);
                            // edit_open_effect is written together with from_homepage_edit, and
                            // onResume clears both.
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "edit_open_effect", true);
                            PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyHomePageActivity.this)
                                    .edit()
                                    .putBoolean("is_enter_from_homepage", true)
                                    .apply();
                            Intent intent = new Intent(MainS23GalaxyHomePageActivity.this, MainS23GalaxyImageProductionActivity.class);
                            intent.setFlags(268435456);
                            if (getPackageManager().resolveActivity(intent, 0) != null) {
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    }
                });

        fusionButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - lastClickTime > 1000L) {
                            if (Build.VERSION.SDK_INT >= 33) {
                                if (!PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES")
                                        && !PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                                    requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                    return;
                                }
                            } else if (!PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                                requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                return;
                            }
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "only_load_image", true);
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "is_need_to_show_ad", true);
                            // fusionButton writes the plain solidcolorart flag; the
                            // solidcolorart_replace_photo and solidcolorart_light_photo broadcasts
                            // clear it and set their own.
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "from_homepage_solidcolorart", true);
                            PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyHomePageActivity.this)
                                    .edit()
                                    .putBoolean("is_enter_from_homepage", true)
                                    .apply();
                            Intent intent = new Intent(MainS23GalaxyHomePageActivity.this, MainS23GalaxyImageProductionActivity.class);
                            intent.setFlags(268435456);
                            if (getPackageManager().resolveActivity(intent, 0) != null) {
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    }
                });

        clipboardButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - lastClickTime > 1000L) {
                            if (Build.VERSION.SDK_INT >= 33) {
                                if (!PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES")
                                        && !PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                                    requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                    return;
                                }
                            } else if (!PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                                requestStoragePermission(MainS23GalaxyHomePageActivity.this);
                                return;
                            }
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "only_load_image", true);
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "is_need_to_show_ad", true);
                            // The plain clipboard flag is cleared by the clipboard_add_photo and
                            // clipboard_replace_bg_photo broadcasts when they set their own.
                            CommonUtils.putPrefBooleanFromHome(MainS23GalaxyHomePageActivity.this, "from_homepage_clipboard", true);
                            PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyHomePageActivity.this)
                                    .edit()
                                    .putBoolean("is_enter_from_homepage", true)
                                    .apply();
                            Intent intent = new Intent(MainS23GalaxyHomePageActivity.this, MainS23GalaxyImageProductionActivity.class);
                            intent.setFlags(268435456);
                            if (getPackageManager().resolveActivity(intent, 0) != null) {
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    }
                });
    }

    /**
     * Registers the receiver, looks up the views, sets the settings button margin and creates the
     * first face detector. It must run after setContentView, because findViewById reads the chosen
     * layout, and before setClickListeners.
     */
    public final void initViews() {
        // The ad thread that sets adReady starts after initViews in onCreate. This read therefore
        // sees either a value left by an earlier creation in the same process or false, and the
        // enter_homepage event is counted only in the first case.
        if (adReady && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            AdCounter.onEvent(this, "enter_homepage");
        }
        // The thirteen actions here match the branches of HomeActionReceiver.onReceive; an action
        // added there must be added here too, or it is never delivered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("mix_finish_homepage_activity");
        intentFilter.addAction("beauty_function_face_detect_points");
        intentFilter.addAction("instagram_reselect_photo");
        intentFilter.addAction("src_select_from_gallery");
        intentFilter.addAction("dst_select_from_gallery");
        intentFilter.addAction("clipboard_add_photo");
        intentFilter.addAction("clipboard_replace_bg_photo");
        intentFilter.addAction("show_prime_view");
        intentFilter.addAction("alridex_replace_bg_photo");
        intentFilter.addAction("solidcolorart_replace_photo");
        intentFilter.addAction("solidcolorart_light_photo");
        intentFilter.addAction("request_storage_permission");
        intentFilter.addAction("import_photo");
        registerReceiver(actionReceiver, intentFilter, 4);

        settingButton = (ImageView) findViewById(R.id.btn_setting);
        galleryButton = (LinearLayout) findViewById(R.id.btn_gallery);
        editButton = (LinearLayout) findViewById(R.id.btn_edit);
        spiralButton = (LinearLayout) findViewById(R.id.btn_spiral);
        cameraButton = (ImageView) findViewById(R.id.btn_camera);
        primeIcon = (ImageView) findViewById(R.id.prime_icon);
        cutoutButton = (LinearLayout) findViewById(R.id.btn_cutout);
        collageButton = (LinearLayout) findViewById(R.id.btn_collage);
        beautifyButton = (LinearLayout) findViewById(R.id.btn_beautify);
        instagramButton = (LinearLayout) findViewById(R.id.btn_instagram);
        doubleExposureButton = (LinearLayout) findViewById(R.id.btn_double_exposure);
        blurButton = (FrameLayout) findViewById(R.id.homepage_blur);
        alriDexButton = (FrameLayout) findViewById(R.id.homepage_alridex);
        effectButton = (FrameLayout) findViewById(R.id.homepage_effect);
        fusionButton = (FrameLayout) findViewById(R.id.homepage_fusion);
        clipboardButton = (FrameLayout) findViewById(R.id.homepage_clipboard);
        // The cast requires the settings button's parent to be a LinearLayout. Both branches set a
        // 1 dp top margin converted to pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) settingButton.getLayoutParams();
        if (AppVariant.hasTopInset()) {
            layoutParams.topMargin = DensityUtils.dp2px(1.0F);
        } else {
            layoutParams.topMargin = DensityUtils.dp2px(1.0F);
        }
        settingButton.setLayoutParams(layoutParams);

        try {
            // Uses the same options FaceDetectRunnable uses when rebuilding. Any Exception or
            // Error leaves faceDetector null, and FaceDetectRunnable then creates one on demand.
            faceDetector = FaceDetection.getClient(new FaceDetectorOptions.Builder().setLandmarkMode(1).setContourMode(2).setClassificationMode(1).setPerformanceMode(2).setMinFaceSize(0.1F).build());
        } catch (Exception | Error ignored) {
            //
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 275 && resultCode == -1) {
            ArrayList<String> selectResult = data.getStringArrayListExtra("select_result");
            // A null list shows the no_choose toast; an empty non-null list still opens the puzzle
            // screen, with picture_size 0.
            if (selectResult == null) {
                ToastUtil.makeText(this, this.getResources().getText(R.string.no_choose), 0).show();
            } else {
                Intent puzzleIntent = new Intent(this, MainS23GalaxyPuzzleActivity.class);
                puzzleIntent.putStringArrayListExtra("picture_data", selectResult);
                puzzleIntent.putExtra("picture_size", selectResult.size());
                // Request code 19 links the puzzle screen's reselect result back to the 17 branch
                // below.
                this.startActivityForResult(puzzleIntent, 19);
            }

            // The transition is applied for request 275 whether or not the puzzle screen was
            // started.
            this.overridePendingTransition(R.anim.activity_in, 0);
        } else if (17 == resultCode) {
            // The constant-first equals keeps a null action from throwing and simply skips the
            // branch.
            if ("reselect_image_Action".equals(data.getAction()) && requestCode == 19) {
                FaceDetectorFactory.openImageSelector(this, 275, false, 9);
                this.overridePendingTransition(R.anim.activity_in_from_left_to_screen, R.anim.activity_out);
            }
        } else if (MainS23GalaxyImageSelectorActivity.selectedImages.size() > 0) {
            // This also runs for a canceled 275 result, so a canceled selection leaves no stale
            // entries in the static list.
            MainS23GalaxyImageSelectorActivity.selectedImages.clear();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        try
        {
            super.onCreate(bundle);

            // show runs before load, so the interstitial requested on the next line is for a later
            // show.
            s23GalaxyInterstitialAdManager.getInstance()
                    .showInterstitialAd(MainS23GalaxyHomePageActivity.this);
            s23GalaxyInterstitialAdManager.getInstance()
                    .loadInterstitialAd(this, "ca-app-pub-3940256099942544/7274699174");

            AppVariant.setupWindow(this);
            float getViewsWidth;
            int getViewsHeight;
            try {
                getViewsWidth = this.getResources().getDisplayMetrics().widthPixels * 1.0f;
                getViewsHeight = this.getResources().getDisplayMetrics().heightPixels;
            } catch (Exception e) {
                // Falls back to the system display metrics if reading this activity's resources
                // throws.
                getViewsWidth = Resources.getSystem().getDisplayMetrics().widthPixels * 1.0f;
                getViewsHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
            }
            // For example, 1080 × 2400 gives 2400 / 1080 ≈ 2.22, which is above 2.05 and picks
            // activity_homepage_s8; 1080 × 1920 gives about 1.78, which picks activity_homepage.
            this.aspectRatio = getViewsHeight * 1.0f / getViewsWidth;
            if ((this.aspectRatio) > 2.05) {
                setContentView(R.layout.activity_homepage_s8);
            } else if ((this.aspectRatio) > 1.9 && (this.aspectRatio) <= 2.05) {
                setContentView(R.layout.activity_homepage_s8);
            } else {
                setContentView(R.layout.activity_homepage);
            }
            // Without the remove-ads purchase, billing is set up to restore purchases.
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)) {
                // The activity passes itself as listener, so billing results arrive in
                // onBillingReady and onPurchasesUpdated.
                this.billingHelper = new CameraHost(this, this);
            }
            // initViews must come before setClickListeners, which dereferences the views it looks
            // up.
            initViews();

            setClickListeners();

            // Clearing the window background drops one layer drawn behind the layout.
            getWindow().setBackgroundDrawable(null);
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                    && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                // The ad helper is created and shown on a worker thread, and only for users with
                // neither is_remove_ad nor is_prime_month. adReady is set only after show returns.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MainS23GalaxyHomePageActivity activity = MainS23GalaxyHomePageActivity.this;
                        // Checking the static instance first reuses a helper already made earlier
                        // in the process.
                        if (AdManagerHelper.instance == null) {
                            try {
                                AdManagerHelper.instance = new AdManagerHelper(activity);
                                AdManagerHelper.initialized = true;
                            } catch (Exception ignored) {
                                //
                            }
                        }
                        AdManagerHelper que = AdManagerHelper.get(MainS23GalaxyHomePageActivity.this.getApplicationContext());
                        que.show(MainS23GalaxyHomePageActivity.this);
                        MainS23GalaxyHomePageActivity.adReady = true;
                    }
                });
                thread.start();
            }

        } catch (Exception e) {
            ToastUtil.makeText(this, this.getResources().getText(R.string.error), 0).show();
        }
        // Outside the try, so the rating count advances even when setup failed.
        checkRateos23galaxycameraerxFirstRun();

        // Looked up after the try, where setContentView ran. loadNativeAd's callback fills the
        // frame when an ad arrives.
        s25newgalaxy_frameNativeAd = (FrameLayout) findViewById(R.id.mainS23Galaxy_frameNativeAd);
        s25newgalaxy2idNativeAdsView = (RelativeLayout) findViewById(R.id.s25newgalaxy2idNativeAdsView);

        loadNativeAd("ca-app-pub-3940256099942544/2570649019");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
        if (billingHelper != null) {
            billingHelper.destroy();
            billingHelper = null;
        }
        try {
            // primeAnimation exists only after onResume's delayed task has run; before that, the
            // icon's own drawable is stopped, and a cast failure or null is swallowed.
            if (primeAnimation != null) {
                primeAnimation.stop();
            } else if (primeIcon != null) {
                ((AnimationDrawable) primeIcon.getDrawable()).stop();
            }
        } catch (Exception ignored) {
            //
        }
    }

    /**
     * Time of the first back press in the current exit window; 0 means none yet.
     */
    public long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        if (keycode == 4) {
            // A second back press within two seconds leaves the home page
            if (System.currentTimeMillis() - lastBackPressTime <= 2000L) {
                if (exitToast != null) {
                    exitToast.cancel();
                }
                // When is_need_to_kill_process_when_enter_from_notification is set, it is cleared
                // and then the whole process ends instead of just this activity.
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_need_to_kill_process_when_enter_from_notification", false)) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_need_to_kill_process_when_enter_from_notification", false).apply();
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    try {
                        finish();
                        // The bitmap cache is cleared after finish on a normal exit.
                        BitmapUtil.clearCache();
                    } catch (Exception ignored) {
                    }
                }
            } else {
                lastBackPressTime = System.currentTimeMillis();
                exitToast = ToastUtil.makeText(this, "", 0);
                View inflate = View.inflate(this, R.layout.toast_exit_view, null);
                exitToast.setView(inflate);
                exitToast.toast.setDuration(0);

                // Without window focus the toast is not shown, and this first press exits at once
                // with the same kill-or-finish choice as a second press.
                if (hasWindowFocus()) {
                    try {
                        exitToast.show();
                    } catch (Exception ignored) {
                    }
                } else if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_need_to_kill_process_when_enter_from_notification", false)) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_need_to_kill_process_when_enter_from_notification", false).apply();
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    try {
                        finish();
                        BitmapUtil.clearCache();
                    } catch (Exception ignored) {
                    }
                }
            }
            // Every back press is consumed here; all other keys go to the superclass.
            return true;
        }
        return super.onKeyDown(keycode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("is_enter_from_homepage", false);
        edit.putBoolean("from_homepage_edit", false);
        edit.putBoolean("from_homepage_cutout", false);
        edit.putBoolean("from_homepage_beautify", false);
        edit.putBoolean("from_homepage_instagram", false);
        edit.putBoolean("from_homepage_instagram_reselect_photo", false);
        edit.putBoolean("from_homepage_double_exposure", false);
        edit.putBoolean("from_homepage_double_exposure_src", false);
        edit.putBoolean("from_homepage_double_exposure_dst", false);
        edit.putBoolean("from_homepage_spiral", false);
        edit.putBoolean("from_homepage_clipboard", false);
        edit.putBoolean("from_homepage_clipboard_add_photo", false);
        edit.putBoolean("from_homepage_clipboard_replace_bg_photo", false);
        edit.putBoolean("from_homepage_alridex", false);
        edit.putBoolean("from_homepage_alridex_replace_bg_photo", false);
        edit.putBoolean("from_homepage_blur", false);
        edit.putBoolean("from_homepage_solidcolorart", false);
        edit.putBoolean("from_homepage_solidcolorart_replace_photo", false);
        edit.putBoolean("from_homepage_solidcolorart_light_photo", false);
        edit.putBoolean("from_homepage_import_photo", false);
        edit.putBoolean("edit_open_effect", false);
        edit.putBoolean("is_enter_from_sticker", false);
        // A single apply writes all the resets together.
        edit.apply();

        // After 500 ms on the decor view's queue, the prime icon gets the anim_prime_btn drawable
        // and its animation starts. Any failure, such as primeIcon still being null, is swallowed.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    primeIcon.setImageResource(R.drawable.anim_prime_btn);
                    // Keeping this drawable in primeAnimation lets onDestroy stop it directly.
                    primeAnimation = (AnimationDrawable) primeIcon.getDrawable();
                    primeAnimation.start();
                } catch (Exception ignored) {
                    //
                }
            }
        }, 500L);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
