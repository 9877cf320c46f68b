package com.vellelin.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.RecoverableSecurityException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.camera.iphone11.pro.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.vellelin.singleselector.adapter.CardAdapter;
import com.vellelin.singleselector.view.PhotoLinearLayoutManager;
import com.vellelin.singleselector.view.SpeedRecyclerView;

import app.gallery.media.pager.CameraHost;
import app.common.base.variant.AppVariant;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MainS23GalaxyShowProductionImageActivity extends AppCompatActivity {
    public long timestamp;
    public SimpleDateFormat dateFormat;
    public BitmapFactory.Options bitmapOptions;
    public File currentFile;
    public Intent intent;
    public CardAdapter cardAdapter;
    public PhotoLinearLayoutManager layoutManager;
    public int screenWidth;
    public String displayName;
    public LinearLayout adContainerLayout;
    public boolean isSelectionMode;
    public ObjectAnimator infoAnimator;
    public String filePath;
    public int pageCount;
    public Calendar calendar;
    public float scaleFactor;
    public LinearLayout bottomLayout;
    public LinearLayout whatsappButton;
    public LinearLayout instagramButton;
    public LinearLayout facebookButton;
    public LinearLayout twitterButton;
    public LinearLayout moreShareButton;
    public TextView dateText;
    public TextView sizeText;
    public TextView counterText;
    public TextView imageName;
    public TextView timeText;
    private AdView adView;
    public SpeedRecyclerView recyclerView;
    public LinearLayout infoLayout;
    private FrameLayout bannerContainer;
    public ImageView backIcon;
    private ConnectivityManager cm;
    public LinearLayout topLayout;
    public ImageView backIcon2;
    public long lastClickTime;
    public RelativeLayout rootLayout;
    public FrameLayout adFrame;
    public LinearLayout headerLayout;
    public FrameLayout adSecondaryContainer;
    public LinearLayout footerLayout;
    public ImageView favoriteIcon;
    public ImageView shareIcon;
    public ImageView deleteIcon;
    public LinearLayout editLayout;
    public LinearLayout favoriteLayout;
    public LinearLayout deleteLayout;
    public LinearLayout detailLayout;
    public LinearLayout shareLayout;
    public TextView titleText;
    public LinearLayout menuLayout;
    public ImageView menuIcon;
    public ImageView playIcon;
    public AnimationDrawable loadingAnimation;
    public ImageView favoriteIcon2;
    public RelativeLayout dialogLayout;
    public ImageView closeIcon;
    public ImageView editIcon;
    public FrameLayout editButtonFrame;
    public ImageView infoIcon;
    public String currentPath2;
    public ImageView rotateIcon;
    public String dateString;
    public ImageView cropIcon;
    public String timeString;
    public TextView infoText;
    public String sizeString;
    public View dividerView;
    public String resolutionString;
    public View overlayView;
    public String widthString;
    public String heightString;
    public RecoverableSecurityException pendingSecurityException;

    private boolean adRequestSent = false;
    private int lastWidthDp = -1;

    // Shows and reloads the banner when the network comes back, hides it when the network is lost.
    private final ConnectivityManager.NetworkCallback netCb = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            // Network callbacks arrive off the main thread, so view and AdView work is moved to
            // the UI thread.
            runOnUiThread(() -> {
                bannerContainer.setVisibility(View.VISIBLE);
                // The flag is reset so a fresh request is made after reconnecting, even if one was
                // sent before the loss.
                adRequestSent = false;
                maybeLoadBanner();
                if (adView != null) {
                    adView.resume();
                }
            });
        }

        @Override
        public void onLost(Network network) {
            // The banner is paused and hidden, not destroyed. It is resumed when a network is
            // available again.
            runOnUiThread(() -> {
                if (adView != null) {
                    adView.pause();
                }
                bannerContainer.setVisibility(View.GONE);
            });
        }
    };

    public ArrayList<String> imagePaths = new ArrayList<>();
    public CameraHost snapHelper = null;
    public String lastPath = null;
    public int selectedIndex = 0;
    public boolean deleted = false;
    public boolean adHidden = false;
    public DecimalFormat decimalFormat;
    public boolean bannerReady;
    public int pendingPosition;
    public boolean firstLoad;
    public boolean zoomEnabled;
    public boolean showInfo;
    public boolean showDate;
    public boolean showSize;
    public boolean syncSelection;
    public boolean showControls;
    public boolean allowSwipe;
    public BroadcastReceiver actionReceiver;

    private void loadbannerview() {
        bannerContainer = findViewById(R.id.ace_autobanner_container);
        cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        bannerContainer.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            int w = r - l;
            // Only a real width change triggers a rebuild, because the adaptive banner size is
            // fixed when the AdView is created. The first layout, with old width 0, also counts as
            // a change. A zero width, such as while the container is GONE, is ignored.
            if (w > 0 && w != (or - ol)) {
                recreateAdViewForWidth(w);
            }
        });
        // Posting defers the first load until after layout, so getWidth() is no longer 0.
        // Otherwise the adaptive size would be computed for a zero width.
        bannerContainer.post(this::initialLoadFlow);
    }

    private void initialLoadFlow() {
        // The visibility is set once at startup from the current connection state. Later changes
        // come from netCb.
        if (isConnected()) {
            bannerContainer.setVisibility(View.VISIBLE);
            maybeLoadBanner();
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    private void maybeLoadBanner() {
        // With no connection no AdView is built. netCb calls this again when a network appears.
        if (!isConnected()) {
            return;
        }
        // This flag keeps to one request per AdView at a time. It is cleared on network return, on
        // load failure, and in the network callback before reloading.
        if (adRequestSent) {
            return;
        }

        int widthPx = bannerContainer.getWidth();
        // The container has not been measured yet, so the check is retried on the next frame. This
        // repeats every frame while the width stays 0.
        if (widthPx <= 0) {
            bannerContainer.post(this::maybeLoadBanner);
            return;
        }
        int widthDp = pxToDp(widthPx);

        if (adView == null) {
            createAdView(widthDp);
        } else {
            // The width is compared in dp, not px. A px change that rounds to the same dp, for
            // example 1080 px at density 2.625 giving 411 dp, keeps the existing AdView.
            if (widthDp != lastWidthDp) {
                recreateAdViewForWidth(pxToDp(bannerContainer.getWidth()));
            }
        }

        // The recheck is needed because the rebuild above may have left adView null. No request is
        // sent then, and the flag stays false, so a later call can retry.
        if (!adRequestSent) {
            if (adView != null) {
                adRequestSent = true;
                adView.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    private void createAdView(int widthDp) {
        // Any previous AdView is released first, so only one banner is ever attached to the
        // container.
        destroyAdViewIfAny();
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The size is derived from the container width in dp and the current orientation. A width
        // of 360 dp gives an anchored banner 360 dp wide, with the height chosen by the SDK.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, widthDp);
        adView.setAdSize(adSize);
        lastWidthDp = widthDp;

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Clearing the flag lets the next maybeLoadBanner call, such as on network return,
                // request again after a failure.
                adRequestSent = false;
                bannerContainer.setVisibility(View.GONE);
            }
        });

        // The container is emptied so the new AdView is its only child.
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);
    }

    public MainS23GalaxyShowProductionImageActivity() {
        // The formatter is built and discarded, so dateFormat stays null here.
        new SimpleDateFormat("yyyyMMdd_HHmmss");
        decimalFormat = new DecimalFormat("0.0");
        bannerReady = false;
        // -1 marks that no position is pending.
        pendingPosition = -1;
        firstLoad = true;
        zoomEnabled = true;
        showInfo = true;
        showDate = true;
        showSize = true;
        syncSelection = true;
        showControls = true;
        allowSwipe = true;
        actionReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent != null) {
                    String action = intent.getAction();
                    // getAction() can be null for an intent with no action, which would throw
                    // here. Only the intent itself is null-checked.
                    if (action.equals("finish_production_activity")) {
                        finish();
                    } else if (action.equals("image_double_tab_enable")) {
                        recyclerView.doubleTapEnabled = true;
                    } else if (action.equals("image_double_tab_disable")) {
                        recyclerView.doubleTapEnabled = false;
                    } else if (action.equals("play_video")) {
                        try {
                            int pos = snapHelper.position;
                            // When syncSelection is on, selectedIndex takes priority over the snap
                            // helper's position.
                            if (syncSelection && pos != selectedIndex) pos = selectedIndex;
                            // Out-of-range positions, including an empty list, are ignored
                            // silently.
                            if (pos < 0 || pos >= imagePaths.size()) return;
                            currentPath2 = imagePaths.get(pos);

                            if (!AppVariant.isPathInvalid(currentPath2)) {
                                Intent intent2 = new Intent(MainS23GalaxyShowProductionImageActivity.this, MainS23GalaxyVideoActivity.class);
                                intent2.putExtra("saved_media_file", currentPath2);
                                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing video
                                // activity is brought forward instead of stacked.
                                intent2.setFlags(67108864);
                                startActivity(intent2);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }

                        } catch (Exception ignored) {
                        }
                    } else if (action.equals("receiver_finish")) {
                        finish();
                        overridePendingTransition(0, R.anim.activity_out);
                        // The broadcast is limited to this package, so only this app's receivers
                        // get "finish_activity".
                        sendBroadcast(new Intent("finish_activity").setPackage(getPackageName()));
                    } else if (action.equals("dismiss_share_anima")) {

                        // Slides the share panel down, then shows the ad frame again unless ads are removed.
                        if (bottomLayout != null) {
                            if (bottomLayout.getVisibility() == View.VISIBLE) {
                                // The panel slides from its resting place to its own height below,
                                // which takes it just off its bottom edge.
                                ObjectAnimator animator = ObjectAnimator.ofFloat(
                                        bottomLayout,
                                        "translationY",
                                        0f,
                                        bottomLayout.getHeight()
                                );
                                animator.setDuration(300);
                                animator.start();
                                // The listener is added after start(). This still works because
                                // the end callback fires on a later frame.
                                animator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        bottomLayout.setVisibility(View.GONE);
                                        // The ad frame comes back only if the user has no
                                        // remove-ad flag, no prime-month flag and no purchase.
                                        // Free variants use adSecondaryContainer instead of
                                        // adFrame.
                                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyShowProductionImageActivity.this)
                                                .getBoolean("is_remove_ad", false) &&
                                                !PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyShowProductionImageActivity.this)
                                                        .getBoolean("is_prime_month", false) &&
                                                !AppVariant.isPurchased(getPackageName())) {
                                            if (!AppVariant.isFreeVariant(getPackageName())) {
                                                // adHidden suppresses restoring either ad container.
                                                if (!adHidden) {
                                                    if (adFrame != null)
                                                        adFrame.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                if (!adHidden) {
                                                    if (adSecondaryContainer != null)
                                                        adSecondaryContainer.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }


                                    }
                                });
                            }
                        }
                    } else if (action.equals("refresh_video_shoot_image")) {
                        String latestPath = intent.getStringExtra("video_shoot_image_path");
                        showImage(latestPath);
                    } else if (action.equals("refresh_gallery_image")) {
                        String latestPath = intent.getStringExtra("save_image_path");
                        showImage(latestPath);
                    } else if (action.equals("refresh_video_clip_finish")) {
                        String latestPath = intent.getStringExtra("video_clip_path");
                        showImage(latestPath);
                    } else if (action.equals("refresh_burst_path")) {
                        String latestPath = intent.getStringExtra("burst_path");
                        showImage(latestPath);
                    }


                }
            }
        };
    }

    /**
     * Static accessors expose fields to code outside the class, such as listeners and adapters.
     * The setters return the value they assign.
     */
    public static ArrayList getMediaPaths(MainS23GalaxyShowProductionImageActivity activity) {
        return activity.imagePaths;
    }

    public static int getSelectedIndex(MainS23GalaxyShowProductionImageActivity activity) {
        return activity.selectedIndex;
    }

    public static long getStartTimestamp(MainS23GalaxyShowProductionImageActivity activity) {
        return activity.lastClickTime;
    }

    public static long setStartTimestamp(MainS23GalaxyShowProductionImageActivity activity, long value) {
        activity.lastClickTime = value;
        return value;
    }

    public static CameraHost getPageState(MainS23GalaxyShowProductionImageActivity activity) {
        return activity.snapHelper;
    }

    /**
     * Despite its name, this sets isSelectionMode.
     */
    public static boolean setLoaded(MainS23GalaxyShowProductionImageActivity activity, boolean value) {
        activity.isSelectionMode = value;
        return value;
    }

    public static String getCurrentPath(MainS23GalaxyShowProductionImageActivity activity) {
        return activity.currentPath2;
    }

    public static String setCurrentPath(MainS23GalaxyShowProductionImageActivity activity, String value) {
        activity.currentPath2 = value;
        return value;
    }

    /**
     * This returns favoriteIcon2.
     */
    public static ImageView getPreviewImage(MainS23GalaxyShowProductionImageActivity activity) {
        return activity.favoriteIcon2;
    }

    /**
     * This sends the current file to the given app package through a chooser. Any exception is
     * swallowed, so a failed share does nothing visible.
     */
    public static void shareMedia(MainS23GalaxyShowProductionImageActivity activity, String packageName) {
        try {
            if (activity.currentPath2 != null) {


                if (!AppVariant.isPathInvalid(activity.currentPath2)) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    File file = new File(activity.currentPath2);
                    // If the file is missing, the intent still goes out with a type-less,
                    // stream-less payload.
                    if (file.exists() && file.isFile()) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            intent.setType("video/*");
                            Uri uri = AppVariant.getUriForFile(activity, file.getAbsolutePath());
                            intent.putExtra("android.intent.extra.STREAM", uri);
                        } else {
                            intent.setType("video/*");
                            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                        }
                    }

                    intent.putExtra("android.intent.extra.SUBJECT", activity.getResources().getString(R.string.image_share));
                    intent.putExtra("android.intent.extra.TEXT", "");
                    intent.setPackage(packageName);
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(268435456);
                    activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.image_share)));
                } else {
                    Intent intent = new Intent("android.intent.action.SEND");
                    File file = new File(activity.currentPath2);
                    if (file.exists() && file.isFile()) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            intent.setType("image/*");
                            Uri uri = AppVariant.getImageUri(activity, file.getAbsolutePath());
                            intent.putExtra("android.intent.extra.STREAM", uri);
                        } else {
                            intent.setType("image/*");
                            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                        }
                    }

                    intent.putExtra("android.intent.extra.SUBJECT", activity.getResources().getString(R.string.image_share));
                    intent.putExtra("android.intent.extra.TEXT", "");
                    intent.setPackage(packageName);
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(268435456);
                    activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.image_share)));
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static File getCurrentFile(MainS23GalaxyShowProductionImageActivity activity) {
        return activity.currentFile;
    }

    public static File setCurrentFile(MainS23GalaxyShowProductionImageActivity activity, File file) {
        activity.currentFile = file;
        return file;
    }

    public static boolean setBannerReady(MainS23GalaxyShowProductionImageActivity activity, boolean value) {
        activity.bannerReady = value;
        return value;
    }

    public static RecoverableSecurityException setSecurityException(MainS23GalaxyShowProductionImageActivity activity, RecoverableSecurityException exception) {
        activity.pendingSecurityException = exception;
        return exception;
    }

    public static boolean isZoomEnabled(MainS23GalaxyShowProductionImageActivity activity) {
        return activity.zoomEnabled;
    }
}
