/*
 * Pages horizontally through a shared list of media paths, one card at a time, and runs the
 * actions of the bar around it: favorite toggle, share, delete, edit or trim, details, rating and
 * burst view. The list comes from ImageListHolder.images, and the page index lives in
 * snapHelper.currentItemPosition, which the scroll listener updates when a fling settles. Until
 * that first settled scroll, the launch index selectedIndex wins, because it clears the flags the
 * handlers consult. Favorites live in the static AlbumConstants.favoriteImages list, edited in
 * memory by the handlers and written back to the favorite_table SQLite table in onStop. A
 * non-exported receiver takes finish, double-tap and refresh broadcasts, and an adaptive banner is
 * requested only while a validated network exists and ads are not removed; variant checks on the
 * package name choose colors, burst prefixes, ad counters and rate dialogs.
 */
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
import app.gallery.media.pager.CardSnapHelper;
import app.common.base.variant.AppVariant;
import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import app.math.CommonUtils;
import app.common.config.AppConfig;
import app.common.rate.RateDialogHelper;
import app.common.base.toast.ToastUtil;
import app.gallery.media.constant.AlbumConstants;
import app.util.DensityUtils;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import com.camera.iphone11.pro.ui.s23GalaxyInterstitialAdManager;
import app.ads.AdCounter;
import app.gallery.media.db.FavoriteDbHelper;
import app.gallery.media.loader.ImageLoadRunnable;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.Toast;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;
import com.lanbetec.editimagesingleselector.entry.Image;
import com.vellelin.singleselector.videoclip.MainS23GalaxyVideoTrimActivity;
import com.camera.iphone11.pro.ui.CameraShowMainS23GalaxyVideoActivity;
import appkit.ads.core.day;
import app.ui.listeners.MediaScanTask;
import app.gallery.media.VideoClipUtils;
import app.util.FileUtil;
import androidx.recyclerview.widget.RecyclerView;
import app.gallery.media.list.ImageListHolder;
import java.util.Collections;
import android.animation.AnimatorSet;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

/**
 * Full-screen pager over a list of image paths, opened from the main page (the camera's gallery
 * button) or the gallery. It shows a single captured image with its bottom menu, theme and banner
 * ads, keeps the list of paths shown in the card list, updates the edit and burst controls for the
 * current card, and saves the favorites list when the screen stops. It also shows variant-specific
 * ad, prime and coin entry points. Which branches run depends on AppVariant checks against the
 * package name.
 */
public class MainS23GalaxyShowProductionImageActivity extends AppCompatActivity {
    public long timestamp;
    /**
     * Uses the pattern yyyy-MM-dd HH:mm:ss and is set in setupViews. The details dialog feeds it
     * the MediaStore datetaken value parsed as epoch milliseconds; a null or non-numeric value
     * ends in the "failure" text instead of a date.
     */
    public SimpleDateFormat dateFormat;
    public BitmapFactory.Options bitmapOptions;
    /**
     * The File last built by showImage or by the background delete task through setCurrentFile.
     * The task checks exists() on it before it touches MediaStore or the disk, so the value
     * follows the path being deleted at that moment.
     */
    public File currentFile;
    /**
     * The launch intent, kept so setupViews can read the origin, folder and start-position extras
     * from it.
     */
    public Intent intent;
    /**
     * Built over imagePaths in setupViews. Every list change in this class, the prepend in
     * showImage and the removals after a delete, is followed by setData and notifyDataSetChanged,
     * and some of those paths also set the adapter on the RecyclerView again so all cards are
     * rebuilt.
     */
    public CardAdapter cardAdapter;
    /**
     * Horizontal layout manager. The scroll listener asks it for the first and last visible
     * positions to work out which card is current once scrolling stops.
     */
    public PhotoLinearLayoutManager layoutManager;
    public int screenWidth;
    /**
     * Filled from the MediaStore _display_name column by the details dialog, then cut at the last
     * dot, so a name like clip.v1.mp4 is shown as clip.v1. When the current file has no MediaStore
     * row, it keeps the value left by the previous dialog.
     */
    public String displayName;
    public LinearLayout adContainerLayout;
    /**
     * Set through setLoaded: true after a favorite is added, false after one is removed, and
     * cleared in onPause. Together with deleted it decides whether the back key and the album
     * button broadcast reload_image_from_sdcard when the screen was opened from the gallery.
     */
    public boolean isSelectionMode;
    public ObjectAnimator infoAnimator;
    /**
     * MediaStore _data path of the file shown in the details dialog; like displayName it is only
     * overwritten when a row matches the current path.
     */
    public String filePath;
    /**
     * Entry count read from enter_production_activity_count in onCreate. The rate prompt compares
     * it for exact equality with 5 and 20, so a count of 21 does not trigger a prompt.
     */
    public int pageCount;
    public Calendar calendar;
    /**
     * Screen height divided by width, computed in onCreate from display pixels. A screen 1080 px
     * wide and 2400 px high gives about 2.22. showRateDialog compares it with 1.8.
     */
    public float scaleFactor;
    /**
     * The share panel (R.id.my_snackbar). It moves with translationY: 0 keeps it in its slot, and
     * its own height pushes it below. The back key, the down button and the dismiss_share_anima
     * broadcast all slide it out and then set it GONE.
     */
    public LinearLayout bottomLayout;
    /**
     * Share targets in the panel. The four named buttons call shareMedia with a fixed target
     * package, while moreShareButton opens a chooser with no target package.
     */
    public LinearLayout whatsappButton;
    public LinearLayout instagramButton;
    public LinearLayout facebookButton;
    public LinearLayout twitterButton;
    public LinearLayout moreShareButton;
    /**
     * Holds the label found by R.id.instagram_text. onCreate only recolors it for the current
     * theme, the same as sizeText (twitter_text) and counterText (more_share_text).
     */
    public TextView dateText;
    public TextView sizeText;
    public TextView counterText;
    public String imageName;
    public TextView timeText;
    /**
     * The adaptive banner view. It stays null until maybeLoadBanner sees a container with positive
     * width, is replaced by createAdView when the width in dp changes, and is destroyed in
     * onDestroy.
     */
    private AdView adView;
    /**
     * The pager. Its public doubleTapEnabled field is switched by the image_double_tab_enable and
     * image_double_tab_disable broadcasts.
     */
    public SpeedRecyclerView recyclerView;
    public LinearLayout infoLayout;
    /**
     * Container R.id.ace_autobanner_container that holds the single AdView. It is hidden when
     * offline, when loading fails and when ads are removed, and shown again on network return or
     * when an ad loads.
     */
    private FrameLayout bannerContainer;
    /**
     * Found only for the prime, Mix and Ones10 variants in setupViews. For other packages it stays
     * null, hence the null checks in onResume.
     */
    public LinearLayout primeBanner;
    public ImageView backIcon;
    /**
     * Set in loadbannerview during onCreate. isConnected and the callback registration in onStart
     * and onStop read it, and onCreate runs before onStart.
     */
    private ConnectivityManager cm;
    public LinearLayout topLayout;
    public ImageView backIcon2;
    /**
     * Time of the last accepted tap, shared by every debounced button. A tap counts only when more
     * than 500 ms have passed since then. A tap at 10,000 ms followed by a tap on another button
     * at 10,400 ms drops the second, because 400 is not above 500.
     */
    public long lastClickTime;
    public RelativeLayout rootLayout;
    /**
     * The prime banner frame (R.id.prime_banner_layout), found only for prime variants other than
     * Ones10. The share handlers hide it while the panel is open and show it again afterwards
     * unless adHidden is set.
     */
    public FrameLayout adFrame;
    public LinearLayout headerLayout;
    /**
     * The prime remove-ad frame (R.id.prime_remove_ad_banner_layout), used instead of adFrame for
     * the Ones10 variant and by the VIP branches.
     */
    public FrameLayout adSecondaryContainer;
    public LinearLayout footerLayout;
    /**
     * Holds the close icon R.id.prime_banner_close. Tapping it sets adHidden and hides adFrame.
     */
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
    /**
     * Frame animation of the VIP lock icon. It is started 500 ms after each onResume for the VIP
     * package and stopped in onDestroy.
     */
    public AnimationDrawable loadingAnimation;
    /**
     * The heart icon R.id.favorite_icon, which getPreviewImage returns. A favorite card shows
     * ic_favorite_select with the variant accent; any other card shows the theme's default heart.
     */
    public ImageView favoriteIcon2;
    public RelativeLayout dialogLayout;
    /**
     * The rate icon R.id.rate_image. onCreate themes it, and each resume spins it once around its
     * vertical axis.
     */
    public ImageView closeIcon;
    public ImageView editIcon;
    /**
     * Background frame of the edit icon. updateEditAndBurstViews clears its background with
     * resource 0 on every call.
     */
    public FrameLayout editButtonFrame;
    public ImageView infoIcon;
    /**
     * Path of the current card. Each handler rewrites it from imagePaths before acting, but
     * shareMedia and the main-thread delete fallback read it as last written, so their target
     * depends on which refresh or handler ran most recently.
     */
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
    /**
     * Set by the delete task when MediaStore refuses a delete on API 29 and up. onPostExecute
     * launches its user action with request code 1, and onActivityResult deletes again on
     * RESULT_OK.
     */
    public RecoverableSecurityException pendingSecurityException;

    /**
     * True once loadAd has been called for the current AdView, so repeated maybeLoadBanner calls
     * send a single request. It is reset on load failure, on network return and when the view is
     * rebuilt for a new width.
     */
    private boolean adRequestSent = false;
    /**
     * Width in dp that the current AdView was sized for. It is -1 before any AdView exists, so the
     * first measured width never matches it.
     */
    private int lastWidthDp = -1;

    // Shows and reloads the banner when the network comes back, hides it when the network is lost.
    private final ConnectivityManager.NetworkCallback netCb = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            // NetworkCallback methods run on a ConnectivityManager thread, not the main thread, so
            // all view work is posted with runOnUiThread.
            runOnUiThread(() -> {
                if (isAdRemoved()) return;
                bannerContainer.setVisibility(View.VISIBLE);
                // Clearing the flag lets maybeLoadBanner send a new request for the existing
                // AdView after an outage. If it stayed set, the earlier request would block any
                // reload.
                adRequestSent = false;
                maybeLoadBanner();
                // adView is still null here when the container had no width yet; maybeLoadBanner
                // then reposts itself until it has one.
                if (adView != null) {
                    adView.resume();
                }
            });
        }

        @Override
        public void onLost(Network network) {
            // Pauses the AdView before hiding its container so it does not keep refreshing while
            // offline; onAvailable resumes it.
            runOnUiThread(() -> {
                if (adView != null) {
                    adView.pause();
                }
                bannerContainer.setVisibility(View.GONE);
            });
        }
    };

    /**
     * Starts as an empty list, but setupViews replaces it with the ImageListHolder.images object
     * itself, not a copy. Reversing it, prepending to it in showImage and removing from it after
     * deletes therefore change the list seen by every other holder of ImageListHolder.images.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Tracks the current card in currentItemPosition. It is null until setupViews, which is why
     * the refresh methods check it. The scroll listener, the delete paths and showImage write the
     * position.
     */
    public CardSnapHelper snapHelper = null;
    /**
     * The select_image_from_where extra. A missing extra is treated as the main page.
     */
    public String lastPath = null;
    /**
     * Launch position from the select_position extra, default 0. On a main-page launch it indexes
     * the list after reversal. The handlers prefer it over the snap position only while their flag
     * is still true.
     */
    public int selectedIndex = 0;
    /**
     * Set after a successful delete and cleared by onPause and by the dialog's cancel button.
     * Together with isSelectionMode it decides the reload broadcast when leaving.
     */
    public boolean deleted = false;
    /**
     * Set when the user closes a prime banner. After that, closing the share panel no longer
     * brings adFrame or adSecondaryContainer back.
     */
    public boolean adHidden = false;
    /**
     * Formats to one decimal place and is used for video sizes in the details dialog. For example,
     * 1,572,864 bytes is 1536 KB, which is above 1024, so it shows 1.5 MB.
     */
    public DecimalFormat decimalFormat;
    /**
     * True while a RecoverableSecurityException from the delete task is waiting to be shown to the
     * user. onPostExecute clears it after launching the request.
     */
    public boolean needsDeletePermission;
    public int pendingPosition;
    public boolean firstLoad;
    /**
     * Read by the favorite handler through isZoomEnabled: while it is true, selectedIndex replaces
     * the snap position. It starts true, and the first settled scroll sets it false.
     */
    public boolean zoomEnabled;
    /**
     * Plays the same role for refreshCurrentImageState: true until the first settled scroll, so
     * the heart first reflects the launch card.
     */
    public boolean showInfo;
    public boolean showDate;
    public boolean showSize;
    /**
     * Plays the same role for the play_video broadcast, which uses selectedIndex while this is
     * true.
     */
    public boolean syncSelection;
    /**
     * Plays the same role for updateEditAndBurstViews.
     */
    public boolean showControls;
    public boolean allowSwipe;
    /**
     * Handles the app's own broadcasts. It is built in the constructor, registered in onCreate and
     * unregistered in onDestroy.
     */
    public BroadcastReceiver actionReceiver;

    /**
     * Prepares the banner. It finds the container and the ConnectivityManager, rebuilds the AdView
     * when the container's width changes, and defers the first load until after layout. It must
     * run after setContentView, because the container comes from the layout.
     */
    private void loadbannerview() {
        bannerContainer = findViewById(R.id.ace_autobanner_container);
        cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // The listener receives the new and old bounds. Only a change to a different positive
        // width counts, so a change in height alone, or a collapse to zero width, is ignored.
        // Rotating so a 1080 px width becomes 2400 px passes 2400 px, which recreateAdViewForWidth
        // converts to dp.
        bannerContainer.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            int w = r - l;
            if (w > 0 && w != (or - ol)) {
                recreateAdViewForWidth(w);
            }
        });
        // post runs the check after the first layout pass, when getWidth is usually filled in;
        // maybeLoadBanner reposts itself if the width is still 0.
        bannerContainer.post(this::initialLoadFlow);
    }

    /**
     * Decides the banner's first state: shown and loading when online with ads on, otherwise GONE
     * until the network callback or a later call changes it.
     */
    private void initialLoadFlow() {
        if (isConnected() && !isAdRemoved()) {
            bannerContainer.setVisibility(View.VISIBLE);
            maybeLoadBanner();
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sends at most one banner request per AdView. It returns when offline, when ads are removed
     * or when a request is already out, then waits for a measured width. It creates the AdView on
     * first use or rebuilds it when the width in dp changed, and only then calls loadAd. Example:
     * a 1080 px container at density 2.625 is 411 dp, so the banner is sized for 411 dp.
     */
    private void maybeLoadBanner() {
        if (!isConnected() || isAdRemoved()) {
            return;
        }
        if (adRequestSent) {
            return;
        }

        int widthPx = bannerContainer.getWidth();
        // Before the first layout the width is 0 and no adaptive size can be computed, so the
        // method reposts itself to the container's queue and tries again after the next pass.
        if (widthPx <= 0) {
            bannerContainer.post(this::maybeLoadBanner);
            return;
        }
        int widthDp = pxToDp(widthPx);

        // The first call builds the AdView. Later calls only rebuild it when the measured width in
        // dp differs from lastWidthDp.
        if (adView == null) {
            createAdView(widthDp);
        } else {
            if (widthDp != lastWidthDp) {
                recreateAdViewForWidth(pxToDp(bannerContainer.getWidth()));
            }
        }

        // Checked again because the branch above can reach maybeLoadBanner once more through
        // recreateAdViewForWidth, which may already have sent the request and set the flag. This
        // keeps a second loadAd off the same view.
        if (!adRequestSent) {
            if (adView != null) {
                // Set before loadAd so a call arriving meanwhile is ignored; onAdFailedToLoad
                // clears it to allow a retry.
                adRequestSent = true;
                adView.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    /**
     * Replaces any existing AdView with a new one sized as an anchored adaptive banner for widthDp
     * in the current orientation. It records that width, hooks the listener that shows or hides
     * the container, and puts the view in the container. It does not request an ad;
     * maybeLoadBanner does that.
     */
    private void createAdView(int widthDp) {
        destroyAdViewIfAny();
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The adaptive size derives its height from the width and the current orientation, so a
        // width change leads to a rebuilt AdView here rather than a resize.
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
                // Clearing the flag lets the next network return or width change retry; the
                // container stays GONE until an ad loads.
                adRequestSent = false;
                bannerContainer.setVisibility(View.GONE);
            }
        });

        // Clears the container first, so it never holds the destroyed view beside the new one.
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);
    }

    /**
     * Sets the defaults before any lifecycle method runs. The page-choice flags start true so the
     * launch index wins until the first settled scroll, pendingPosition starts at -1, and the
     * broadcast receiver is built here so onCreate can register it.
     */
    public MainS23GalaxyShowProductionImageActivity() {
        new SimpleDateFormat("yyyyMMdd_HHmmss");
        decimalFormat = new DecimalFormat("0.0");
        needsDeletePermission = false;
        pendingPosition = -1;
        firstLoad = true;
        zoomEnabled = true;
        showInfo = true;
        showDate = true;
        showSize = true;
        syncSelection = true;
        showControls = true;
        allowSwipe = true;
        // Dispatches on the action string of the app's own broadcasts. Each branch matches one
        // action registered in onCreate's filter, and any other action does nothing.
        actionReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent != null) {
                    String action = intent.getAction();
                    // Also sent by onActivityResult when request code 2 returns a result other
                    // than 17, which makes this screen close itself.
                    if (action.equals("finish_production_activity")) {
                        finish();
                    } else if (action.equals("image_double_tab_enable")) {
                        recyclerView.doubleTapEnabled = true;
                    } else if (action.equals("image_double_tab_disable")) {
                        recyclerView.doubleTapEnabled = false;
                    } else if (action.equals("play_video")) {
                        // While syncSelection is true, which lasts until the first settled scroll,
                        // the launch index replaces the snap position. An index outside the list
                        // returns from onReceive without starting anything.
                        try {
                            int pos = snapHelper.currentItemPosition;
                            if (syncSelection && pos != selectedIndex) pos = selectedIndex;
                            if (pos < 0 || pos >= imagePaths.size()) return;
                            currentPath2 = imagePaths.get(pos);

                            if (!AppVariant.isPathInvalid(currentPath2)) {
                                Intent intent2 = new Intent(MainS23GalaxyShowProductionImageActivity.this, CameraShowMainS23GalaxyVideoActivity.class);
                                intent2.putExtra("saved_media_file", currentPath2);
                                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP. An instance of the
                                // video screen already on the back stack is brought forward, and
                                // the activities above it are closed.
                                intent2.setFlags(67108864);
                                startActivity(intent2);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }

                        } catch (Exception ignored) {
                        }
                    } else if (action.equals("receiver_finish")) {
                        // Closes this screen with the exit animation, then tells other screens to
                        // close too through finish_activity.
                        finish();
                        overridePendingTransition(0, R.anim.activity_out);
                        sendBroadcast(new Intent("finish_activity").setPackage(getPackageName()));
                    } else if (action.equals("dismiss_share_anima")) {

                        // Slides the share panel down, then shows the ad frame again unless ads are removed.
                        if (bottomLayout != null) {
                            // Only a visible panel is animated; if the panel is already GONE, the
                            // broadcast changes nothing. The 300 ms slide ends with the panel
                            // GONE. When ads are on and the user has not closed it, the banner
                            // frame for the variant is shown again.
                            if (bottomLayout.getVisibility() == View.VISIBLE) {
                                ObjectAnimator animator = ObjectAnimator.ofFloat(
                                        bottomLayout,
                                        "translationY",
                                        0f,
                                        bottomLayout.getHeight()
                                );
                                animator.setDuration(300);
                                animator.start();
                                animator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        bottomLayout.setVisibility(View.GONE);
                                        // The ad frame comes back only if neither the remove-ad
                                        // nor the prime-month flag is set and
                                        // AppVariant.isPurchased is false. isFreeVariant then
                                        // picks adSecondaryContainer over adFrame.
                                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyShowProductionImageActivity.this)
                                                .getBoolean("is_remove_ad", false) &&
                                                !PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyShowProductionImageActivity.this)
                                                        .getBoolean("is_prime_month", false) &&
                                                !AppVariant.isPurchased(getPackageName())) {
                                            if (!AppVariant.isFreeVariant(getPackageName())) {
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
                        // Each refresh action carries the new file's path in its own extra, and
                        // showImage prepends that path and jumps to it. A missing extra yields
                        // null, which showImage ignores.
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
     * Static accessors used by the listeners in setupClickListeners. Each reads or writes one
     * field of the given activity, and the setters return the value they stored.
     */
    public static ArrayList getMediaPaths(MainS23GalaxyShowProductionImageActivity activity) {
        return activity.imagePaths;
    }

    public static int getSelectedIndex(MainS23GalaxyShowProductionImageActivity activity) {
        return activity.selectedIndex;
    }

    /**
     * Reads lastClickTime, the shared debounce timestamp; setStartTimestamp below writes it.
     */
    public static long getStartTimestamp(MainS23GalaxyShowProductionImageActivity activity) {
        return activity.lastClickTime;
    }

    public static long setStartTimestamp(MainS23GalaxyShowProductionImageActivity activity, long value) {
        activity.lastClickTime = value;
        return value;
    }

    /**
     * Returns snapHelper. The favorite handler reads currentItemPosition from it, so it must not
     * be used before setupViews.
     */
    public static CardSnapHelper getPageState(MainS23GalaxyShowProductionImageActivity activity) {
        return activity.snapHelper;
    }

    /**
     * Writes isSelectionMode. The favorite handler passes true when it adds a favorite and false
     * when it removes one.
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
     * Returns favoriteIcon2, the heart icon, which the favorite handler repaints.
     */
    public static ImageView getPreviewImage(MainS23GalaxyShowProductionImageActivity activity) {
        return activity.favoriteIcon2;
    }

    public static void shareMedia(MainS23GalaxyShowProductionImageActivity activity, String packageName) {
        try {
            if (activity.currentPath2 != null) {


                if (!AppVariant.isPathInvalid(activity.currentPath2)) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    File file = new File(activity.currentPath2);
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
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, the same flag the more-share
                    // handler sets by name.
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

    /**
     * Sets currentFile. The delete task calls it before checking exists() on the path being
     * deleted.
     */
    public static File setCurrentFile(MainS23GalaxyShowProductionImageActivity activity, File file) {
        activity.currentFile = file;
        return file;
    }

    /**
     * This setter and the next record a delete that needs user consent. onPostExecute reads the
     * flag and the exception together.
     */
    public static boolean setPendingDeleteRequest(MainS23GalaxyShowProductionImageActivity activity, boolean value) {
        activity.needsDeletePermission = value;
        return value;
    }

    public static RecoverableSecurityException setSecurityException(MainS23GalaxyShowProductionImageActivity activity, RecoverableSecurityException exception) {
        activity.pendingSecurityException = exception;
        return exception;
    }

    /**
     * Returns zoomEnabled, which the favorite handler uses to decide whether selectedIndex
     * replaces the snap position.
     */
    public static boolean isZoomEnabled(MainS23GalaxyShowProductionImageActivity activity) {
        return activity.zoomEnabled;
    }


    public LinearLayout detailButton;
    public LinearLayout controlLayout;
    public LinearLayout favoriteButton;
    public String captionText;
    /**
     * Shown only when the current path contains the variant's burst prefix. It is found last in
     * setupViews, so it is null before that point.
     */
    public LinearLayout burstButton;
    public ImageView editButton2;
    /**
     * Folder path from the select_image_folder_path extra. It is passed to
     * AlbumConstants.openAlbum whenever this screen hands over to the album.
     */
    public String folderName;
    /**
     * Bounds-only decode options created in setupViews with inJustDecodeBounds. The details dialog
     * reads outWidth and outHeight from them without loading pixels, and BitmapFactory sets both
     * to -1 when decoding fails.
     */
    public BitmapFactory.Options decodeOptions;
    public long elapsedMillis;
    /**
     * Index of the card being deleted, copied from pendingDeleteIndex. onActivityResult uses it
     * after the user grants a delete.
     */
    public int deletePosition;

/**
 * Syncs the heart icon and the burst button with the current card. It picks the index and copies
 * that path into currentPath2. It then tints the heart with the variant accent when the path is
 * among the favorites, or sets the theme's default heart otherwise. Finally it sets burst
 * visibility from the path's prefix. An index outside the list changes nothing.
 */
public void refreshCurrentImageState() {
        if (snapHelper != null) {
        int currentIndex ;
        currentIndex = snapHelper.currentItemPosition;
        // showInfo stays true until the first settled scroll, so right after launch selectedIndex
        // is used even if the snap helper reports another position.
        if (showInfo) {
            if (currentIndex != selectedIndex) {
                currentIndex = selectedIndex;
            }
        }
        if(currentIndex >=0 && currentIndex < imagePaths.size()){
        currentPath2 = imagePaths.get(currentIndex);
        // The variant flags are read once per call; they choose both the accent color below and
        // the burst prefix at the end.
        boolean coolMi = AppVariant.isCoolMi(getPackageName()), coolS20 = AppVariant.isCoolS20(getPackageName()),
                os13 = AppVariant.isOs13(getPackageName()), os12 = AppVariant.isHw(getPackageName()),
                s10 = AppVariant.isS10(getPackageName()), ones20 = AppVariant.isS20(getPackageName()),
                s2 = AppVariant.isS2(getPackageName()), mX = AppVariant.isMix(getPackageName()),
                os14 = AppVariant.isOs14(getPackageName());
        // A linear scan by path. An empty list skips it and goes straight to the default icon.
        if(AlbumConstants.favoriteImages.size() > 0){
            int size = AlbumConstants.favoriteImages.size();
            for (int i1 = 0; i1 < size; i1++) {
                if((AlbumConstants.favoriteImages.get(i1)).path.equals(currentPath2)){
                    favoriteIcon2.setImageResource(R.drawable.ic_favorite_select);
                    if(coolMi)CommonUtils.applyFilterColorFromShowActivity(this, R.color.cool_mi_accent_color,favoriteIcon2);
                    else if(coolS20)CommonUtils.applyFilterColorFromShowActivity(this, R.color.cool_s20_accent_color,favoriteIcon2);
                    else if(os13)CommonUtils.applyFilterColorFromShowActivity(this, R.color.os13_accent_color,favoriteIcon2);
                    else if(os12)CommonUtils.applyFilterColorFromShowActivity(this, R.color.hw_accent_color,favoriteIcon2);
                    else if(s10)CommonUtils.applyFilterColorFromShowActivity(this, R.color.s10_accent_color,favoriteIcon2);
                    else if(ones20)CommonUtils.applyFilterColorFromShowActivity(this, R.color.s20_accent_color,favoriteIcon2);
                    else if(s2)CommonUtils.applyFilterColorFromShowActivity(this, R.color.s2_accent_color,favoriteIcon2);
                    else if(mX)CommonUtils.applyFilterColorFromShowActivity(this, R.color.mix_accent_color,favoriteIcon2);
                    else if(os14)CommonUtils.applyFilterColorFromShowActivity(this, R.color.os14_accent_color,favoriteIcon2);
                    // Returning here skips the burst update at the end, so for a favorite the
                    // burst button keeps the visibility it had. The callers run
                    // updateEditAndBurstViews next, which sets it for the variants it lists.
                    return;
                }
            }
            // The light theme uses ic_favorite_default tinted #ff595655, and the dark theme uses
            // dark_favorite_icon tinted white. use_default_theme defaults to the light theme.
            if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("use_default_theme",true)) {
                favoriteIcon2.setImageResource(R.drawable.ic_favorite_default);
                favoriteIcon2.setColorFilter(Color.parseColor("#ff595655"));
            }else{
                favoriteIcon2.setImageResource(R.drawable.dark_favorite_icon);
                favoriteIcon2.setColorFilter(Color.WHITE);
            }
        }else{
            if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("use_default_theme",true)) {
                favoriteIcon2.setImageResource(R.drawable.ic_favorite_default);
                favoriteIcon2.setColorFilter(Color.parseColor("#ff595655"));
            }else{
                favoriteIcon2.setImageResource(R.drawable.dark_favorite_icon);
                favoriteIcon2.setColorFilter(Color.WHITE);
            }
        }
        // Each variant has its own burst file prefix. The check is a substring test, so the os14
        // prefix "burst_" also matches every other variant's prefix; when no flag is true (this
        // build) the camera's own "burst_" prefix decides.
        if(os14){
            if(currentPath2.contains("burst_"))burstButton.setVisibility(View.VISIBLE);
            else burstButton.setVisibility(View.GONE);
        }else if(s2){
            if(currentPath2.contains("s2_burst_"))burstButton.setVisibility(View.VISIBLE);
            else burstButton.setVisibility(View.GONE);
        }else if(mX){
            if(currentPath2.contains("mix_burst_"))burstButton.setVisibility(View.VISIBLE);
            else burstButton.setVisibility(View.GONE);
        }else if(s10){
            if(currentPath2.contains("ones10_burst_"))burstButton.setVisibility(View.VISIBLE);
            else burstButton.setVisibility(View.GONE);
        }else if(ones20){
            if(currentPath2.contains("ones20_burst_"))burstButton.setVisibility(View.VISIBLE);
            else burstButton.setVisibility(View.GONE);
        }else if(os12){
            if(currentPath2.contains("onehw_burst_"))burstButton.setVisibility(View.VISIBLE);
            else burstButton.setVisibility(View.GONE);
        }else if(os13){
            if(currentPath2.contains("os13_burst_"))burstButton.setVisibility(View.VISIBLE);
            else burstButton.setVisibility(View.GONE);
        }else if(coolS20){
            if(currentPath2.contains("s20_burst_"))burstButton.setVisibility(View.VISIBLE);
            else burstButton.setVisibility(View.GONE);
        }else if(coolMi){
            if(currentPath2.contains("coolmi_burst_"))burstButton.setVisibility(View.VISIBLE);
            else burstButton.setVisibility(View.GONE);
        }else burstButton.setVisibility(currentPath2.contains("burst_") ? View.VISIBLE : View.GONE);
    }
        }
    }
    /**
     * Builds and shows the custom rate dialog: a variant-specific layout, a Roboto body font from
     * assets, a transparent window and three controls. Close and later only dismiss. Rate calls
     * AppVariant.launchMarket for this package and, when isShow is true, writes false to
     * had_goto_google_play_rate before dismissing.
     */
    public final  void showRateDialog(final boolean isShow){
        View view;
        if (AppVariant.isOs14(getPackageName())) {
            view = View.inflate(this, R.layout.dialog_rate_style_two, null);
        }else{
            view = View.inflate(this, R.layout.dialog_rate_style_one, null);
        }

        ImageView close = (ImageView) view.findViewById(R.id.close);
        TextView content = (TextView) view.findViewById(R.id.content);
        Button rate = (Button) view.findViewById(R.id.rate);
        TextView later = (TextView) view.findViewById(R.id.later);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        content.setTypeface(typeface);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // The title divider is looked up by name at runtime and may be absent, hence the null
        // check; when present, it is made transparent to match the window.
        final View dividerView = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
        if (dividerView != null) dividerView.setBackgroundColor(Color.TRANSPARENT);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppVariant.launchMarket(MainS23GalaxyShowProductionImageActivity.this,getPackageName());
                if (isShow)  PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyShowProductionImageActivity.this).edit().putBoolean("had_goto_google_play_rate", false).apply();
                boolean debug = AppConfig.debug;
                 dialog.dismiss();
            }
        });
        try {
            // Layout params are read after show, changed and written back. The width becomes 305
            // dp (about 915 px at density 3), the height wraps the content, and the dialog is
            // centered vertically and moved up 20 dp through a negative y.
            dialog.show();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = Math.round(DensityUtils.dpToPx(305));
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            if(scaleFactor > 1.8){
                layoutParams.y =  -Math.round(FilterShop.dip2px(this, 20));
            }else {
                layoutParams.y =  -Math.round(FilterShop.dip2px(this, 20));
            }
            // Cancelable means the back key closes the dialog; taps outside it do not.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(layoutParams);
        }catch(Exception e){
        }
    }
    /**
     * Maps this package to one of two rate dialogs. Seven listed packages get
     * RateDialogHelper.show with false, whatever flag says, and four get showRateDialog(flag). Any
     * other package gets no dialog.
     */
    public final void showRateForPackage(boolean flag){
        if(getPackageName().equals(AppConfig.PACKAGE_FIRST))RateDialogHelper.show(this, false);
        else if(getPackageName().equals(AppConfig.PACKAGE_SECOND))RateDialogHelper.show(this, false);
        else if(getPackageName().equals(AppConfig.PACKAGE_THIRD))RateDialogHelper.show(this, false);
        else if(getPackageName().equals(AppConfig.PACKAGE_FOURTH))RateDialogHelper.show(this, false);
        else if(getPackageName().equals(AppConfig.PACKAGE_FIFTH))RateDialogHelper.show(this, false);
        else if(getPackageName().equals(AppConfig.PACKAGE_SIXTH))RateDialogHelper.show(this, false);
        else if(getPackageName().equals(AppConfig.PACKAGE_SEVENTH))showRateDialog(flag);
        else if(getPackageName().equals(AppConfig.PACKAGE_EIGHTH))showRateDialog(flag);
        else if(getPackageName().equals(AppConfig.PACKAGE_NINTH))showRateDialog(flag);
        else if(getPackageName().equals(AppConfig.PACKAGE_ELEVENTH))RateDialogHelper.show(this, false);
        else if(getPackageName().equals(AppConfig.PACKAGE_TENTH))showRateDialog(flag);
    }
/**
 * Handles two request codes. Code 2, the value the edit handler passes to startEditActivity,
 * closes this screen and the others unless the result is 17. Code 1 is the consent request
 * launched after a RecoverableSecurityException; on RESULT_OK it deletes the MediaStore row for
 * currentPath2 and updates the list as the delete task does.
 */
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (2 == requestCode) {
            if(resultCode != 17){
                sendBroadcast(new Intent("finish_production_activity").setPackage(getPackageName()));
                sendBroadcast(new Intent("finish_activity").setPackage(getPackageName()));
            }        }
        if (1 == requestCode) {
            if(resultCode == AppCompatActivity.RESULT_OK) {
                try {
                    if (!AppVariant.isVideoFile(currentPath2)) {
                        // With consent granted, the row is deleted through the content resolver,
                        // using the image or video Uri chosen by AppVariant.isVideoFile.
                        getApplicationContext().getContentResolver().delete(AppVariant.getImageContentUri(this, currentPath2), null, null);
                    } else {
                        getApplicationContext().getContentResolver().delete(AppVariant.getVideoContentUri(this, currentPath2), null, null);
                    }
                    if (imagePaths != null && imagePaths.size() > 1) {
                        // When the last card is deleted, the adapter is set again and the pager is
                        // hidden. 100 ms later, the snap helper is moved to the new last index and
                        // reattached. With 5 cards and deletePosition 4, the list shrinks to 4 and
                        // the snap position becomes 3. Deleting a middle card only removes it, and
                        // the next card moves into its index.
                        if(deletePosition == imagePaths.size() - 1){
                            imagePaths.remove(deletePosition);
                            cardAdapter.setData(imagePaths);
                            cardAdapter.notifyDataSetChanged();
                            recyclerView.setAdapter(cardAdapter);
                            // The pager is hidden only when more than one card remains; with a
                            // single card left it stays visible during the 100 ms wait.
                            if(imagePaths.size() > 1)recyclerView.setAlpha(0.0f);
                            recyclerView.postDelayed(new Runnable() {
                                public void run() {
                                    snapHelper.currentItemPosition = deletePosition-1;
                                    snapHelper.attachToRecyclerView(recyclerView);
                                    recyclerView.setAlpha(1.0f);
                                }
                            }, 100);
                        }else{
                            imagePaths.remove(deletePosition);
                            cardAdapter.setData(imagePaths);
                            cardAdapter.notifyDataSetChanged();
                        }
                    }else{
                        sendBroadcast(new Intent("finish_activity").setPackage(getPackageName()));
                        finish();
                        AlbumConstants.openAlbum(this,1,true,0,folderName);
                    }
                    deleted = true;
                    if(AlbumConstants.favoriteImages.size() > 0){
                        int size = AlbumConstants.favoriteImages.size();
                        // walk backwards so a removal does not shift entries still to be checked
                        for (int i1 = size - 1; i1 >= 0; i1--) {
                            if((AlbumConstants.favoriteImages.get(i1)).path.equals(currentPath2)){
                                AlbumConstants.favoriteImages.remove(i1);
                            }
                        }
                    }
                    // Both refreshes re-read the card now at the current index, so the heart and
                    // the burst button follow the card that moved into place.
                    refreshCurrentImageState();
                    updateEditAndBurstViews();
                } catch (Exception e) {
                    // Any failure, including a delete refused again, only shows the error toast;
                    // the list is left unchanged.
                    int toastMode = ToastUtil.mode;
                    ToastUtil.makeText(MainS23GalaxyShowProductionImageActivity.this, MainS23GalaxyShowProductionImageActivity.this.getResources().getText(R.string.error), 0).show();
                }
            }
        }
    }




    /**
     * The root layout R.id.root_view, painted white or black by the theme block in onCreate.
     */
    public RelativeLayout overlayLayout;
    public ImageView detailIcon, downButtonIcon;
    /**
     * VIP icon R.id.vip_icon, found only for Ones10. Its frame animation runs from onResume for
     * the VIP package.
     */
    public ImageView lockIcon;
    /**
     * Share panel labels and coinText. coinText is found only for CoolMi, and onResume writes the
     * coin count into it for the coin package when it is not null.
     */
    public TextView facebookText, durationText, albumText, coinText;
    public View topDivider, bottomDivider;
    /**
     * dateTaken holds the MediaStore datetaken column for the details dialog, as a string of epoch
     * milliseconds.
     */
    public String imageDate, dateTaken;
    /**
     * The rate-icon spin. A new animator is created on every resume, and onDestroy cancels the
     * latest one.
     */
    public ObjectAnimator rotateAnimator;
    /**
     * When true, the banner containers stay hidden after the bottom menu closes.
     */
    public boolean adHiddenFlag = false;

    /**
     * Builds the screen, and the order of steps matters. The layout is set before the banner and
     * the views are looked up. setupViews runs before setupClickListeners, because the listeners
     * attach to views it finds. The theme block at the end paints views found there. Any exception
     * closes the screen with the error toast.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Opened from the camera before the gallery ran, the favourites are not loaded yet.
            ImageLoadRunnable.loadFavorites(this);

            s23GalaxyInterstitialAdManager.getInstance()
                    .showInterstitialAd(MainS23GalaxyShowProductionImageActivity.this);

            s23GalaxyInterstitialAdManager.getInstance()
                    .loadInterstitialAd(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");

            // Screen aspect ratio (height / width)
            float screenWidth = getResources().getDisplayMetrics().widthPixels * 1.0f;
            float screenHeight = getResources().getDisplayMetrics().heightPixels * 1.0f;
            // Worked example: 1080 px wide and 2400 px high gives 2400 / 1080, about 2.22.
            scaleFactor = screenHeight / screenWidth;

            setContentView(R.layout.activity_show_production_image);
            loadbannerview();
            setupViews();
            setupClickListeners();

            // Drops the window's own background; the theme block below sets the root layout's
            // color instead.
            getWindow().setBackgroundDrawable(null);
            // The receiver is not exported
            IntentFilter filter = new IntentFilter();
            filter.addAction("finish_production_activity");
            filter.addAction("image_double_tab_enable");
            filter.addAction("image_double_tab_disable");
            filter.addAction("play_video");
            filter.addAction("receiver_finish");
            filter.addAction("dismiss_share_anima");
            filter.addAction("refresh_video_shoot_image");
            filter.addAction("refresh_gallery_image");
            filter.addAction("refresh_video_clip_finish");
             filter.addAction("refresh_burst_path");
            // Every sendBroadcast in this class sets this package, so the app's own broadcasts,
            // such as finish_production_activity, reach this receiver. RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps out.
            registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            // Rate prompt, only for the listed packages. The day of year and the year of the last
            // prompt are kept in preferences, and the entry counter decides when to prompt. If two
            // or more days have passed since the last prompt, had_show_rate_dialog is cleared and
            // only a count of exactly 20 prompts. Within two days, a count of 5 prompts once, and
            // 20 prompts again.
            if (AppVariant.isBannerlessPackage(getPackageName())
                    || AppVariant.isCoinPackage(getPackageName())
                    || AppVariant.isAlphaPackage(getPackageName())
                    || AppVariant.isBetaPackage(getPackageName())
                    || AppVariant.isVipPackage(getPackageName())
                    || AppVariant.isGammaPackage(getPackageName())
                    || AppVariant.isDeltaPackage(getPackageName())
                    || AppVariant.isEpsilonPackage(getPackageName())
                    || AppVariant.isZetaPackage(getPackageName())
                    || AppVariant.isEtaPackage(getPackageName())
                ||AppVariant.isThetaPackage(getPackageName())) {
                calendar = Calendar.getInstance();
                int temDay = calendar.get(Calendar.DAY_OF_YEAR);
                int temYear = calendar.get(Calendar.YEAR);
                // The defaults are today's values, so on first use the day difference is 0 and the
                // within-two-days branch applies.
                int showRateDialogDay = PreferenceManager.getDefaultSharedPreferences(this).getInt("show_rate_dialog_day", temDay);
                int showRateDialogYear = PreferenceManager.getDefaultSharedPreferences(this).getInt("show_rate_dialog_year", temYear);
                boolean had_show_rate_dialog = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("had_show_rate_dialog", false);
                boolean noVisitProductionActivity = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ca-app-pub-3940256099942544/5530192141", false);
                // Day of year restarts each January. When the year has grown, the stored day and
                // year are replaced by today's, and the shown flag and the boolean read into
                // noVisitProductionActivity are cleared.
                if (temYear > showRateDialogYear) {
                    sendBroadcast(new Intent("reset_enter_production_activity_count").setPackage(getPackageName()));
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("had_show_rate_dialog", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("ca-app-pub-3940256099942544/5530192141", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_day", calendar.get(Calendar.DAY_OF_YEAR)).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_year", calendar.get(Calendar.YEAR)).apply();
                }
                // The boolean read into noVisitProductionActivity turns the whole counter check
                // off while it is true; the year reset above sets it back to false.
                if (!noVisitProductionActivity) {
                    pageCount = PreferenceManager.getDefaultSharedPreferences(this).getInt("enter_production_activity_count", 0);
                    // Example: with the last prompt on day 100, day 103 gives a difference of 3,
                    // so the two-day branch runs and only a count of 20 prompts. On day 101 the
                    // difference is 1, so a count of 5 prompts if no prompt has been recorded.
                    if (temDay - showRateDialogDay >= 2) {
                        sendBroadcast(new Intent("reset_enter_production_activity_count").setPackage(getPackageName()));
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("had_show_rate_dialog", false).apply();
                        // After a prompt, the counter reset is broadcast and the day, year and
                        // shown flag are saved, so the next window starts from today.
                        if (pageCount == 20) {
                            showRateForPackage(true);
                            sendBroadcast(new Intent("reset_enter_production_activity_count").setPackage(getPackageName()));
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("had_show_rate_dialog", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_day", calendar.get(Calendar.DAY_OF_YEAR)).apply();
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_year", calendar.get(Calendar.YEAR)).apply();
                        }

                    } else {
                        if (pageCount == 5 && !had_show_rate_dialog) {
                            showRateForPackage(true);
                            sendBroadcast(new Intent("reset_enter_production_activity_count").setPackage(getPackageName()));
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("had_show_rate_dialog", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_day", calendar.get(Calendar.DAY_OF_YEAR)).apply();
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_year", calendar.get(Calendar.YEAR)).apply();

                        } else if (pageCount == 20) {
                            showRateForPackage(true);
                            sendBroadcast(new Intent("reset_enter_production_activity_count").setPackage(getPackageName()));
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("had_show_rate_dialog", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_day", calendar.get(Calendar.DAY_OF_YEAR)).apply();
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_year", calendar.get(Calendar.YEAR)).apply();
                        }
                    }
                }
            }
            // use_default_theme, default true, chooses white backgrounds with dark icons and text,
            // or black backgrounds with the dark_ icon set and light text. All of these views come
            // from setupViews.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("use_default_theme", true)) {
                AppVariant.setLightStatusBar(MainS23GalaxyShowProductionImageActivity.this, Color.WHITE);
                overlayLayout.setBackgroundColor(Color.WHITE);
                topDivider.setBackgroundColor(getResources().getColor(R.color.white_divider_color));
                bottomDivider.setBackgroundColor(getResources().getColor(R.color.white_divider_color));
                bottomLayout.setBackgroundColor(Color.WHITE);

                backIcon2.setImageResource(R.drawable.ic_gallery_back_arrow);
                albumText.setTextColor(getResources().getColor(R.color.dark_text_color));
                // In the light theme the back-to-main icon shows home when the screen was entered
                // from the home page and a close cross otherwise; the dark theme always uses its
                // home icon.
                if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyShowProductionImageActivity.this).getBoolean("is_enter_from_homepage", false)) {
                    backIcon.setImageResource(R.drawable.ic_home);
                } else {
                    backIcon.setImageResource(R.drawable.ic_close);
                }
                detailIcon.setImageResource(R.drawable.detail_icon);
                deleteIcon.setImageResource(R.drawable.delete_icon);
                shareIcon.setImageResource(R.drawable.share_icon);
                closeIcon.setImageResource(R.drawable.rate_icon);
                favoriteIcon2.setImageResource(R.drawable.ic_favorite_default);
                downButtonIcon.setImageResource(R.drawable.down_back);

                facebookText.setTextColor(getResources().getColor(R.color.dark_text_color));
                durationText.setTextColor(getResources().getColor(R.color.dark_text_color));
                dateText.setTextColor(getResources().getColor(R.color.dark_text_color));
                sizeText.setTextColor(getResources().getColor(R.color.dark_text_color));
                counterText.setTextColor(getResources().getColor(R.color.dark_text_color));
            } else {
                AppVariant.setDarkStatusBar(MainS23GalaxyShowProductionImageActivity.this, Color.BLACK);
                overlayLayout.setBackgroundColor(Color.BLACK);
                topDivider.setBackgroundColor(getResources().getColor(R.color.dark_theme_divider_color));
                bottomDivider.setBackgroundColor(getResources().getColor(R.color.dark_theme_divider_color));
                bottomLayout.setBackgroundColor(Color.BLACK);

                backIcon2.setImageResource(R.drawable.dark_back_icon);
                albumText.setTextColor(getResources().getColor(R.color.dark_theme_text_color));
                backIcon.setImageResource(R.drawable.dark_home_icon);
                detailIcon.setImageResource(R.drawable.dark_detail_icon);
                deleteIcon.setImageResource(R.drawable.dark_delete_icon);
                shareIcon.setImageResource(R.drawable.dark_share_icon);
                closeIcon.setImageResource(R.drawable.dark_rate_icon);
                favoriteIcon2.setImageResource(R.drawable.dark_favorite_icon);
                downButtonIcon.setImageResource(R.drawable.dark_down_back);

                facebookText.setTextColor(getResources().getColor(R.color.dark_theme_text_color));
                durationText.setTextColor(getResources().getColor(R.color.dark_theme_text_color));
                dateText.setTextColor(getResources().getColor(R.color.dark_theme_text_color));
                sizeText.setTextColor(getResources().getColor(R.color.dark_theme_text_color));
                counterText.setTextColor(getResources().getColor(R.color.dark_theme_text_color));
            }

        } catch (Exception e) {
            // Any failure during setup, for example a missing view, finishes the screen and
            // reports the error with a toast.
            finish();
            int toastStyle = ToastUtil.style;
            ToastUtil.makeText(MainS23GalaxyShowProductionImageActivity.this, MainS23GalaxyShowProductionImageActivity.this.getResources().getText(R.string.error), 0).show();
        }

    }

    /**
     * Tears down in this order: the AdView is destroyed before super, then the receiver is
     * unregistered, the spin is stopped and, for the VIP package, the lock animation is stopped.
     */
    @Override
    public void onDestroy() {
        destroyAdViewIfAny();
        super.onDestroy();
        if (actionReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException when the receiver was never
                // registered, as when onCreate failed before registering it; that case is ignored.
                unregisterReceiver(actionReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }

        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }

        if (AppVariant.isVipPackage(getPackageName())) {
            try {
                if (loadingAnimation != null) {
                    loadingAnimation.stop();
                } else if (lockIcon != null) {
                    // Fall back to the animation currently set on the icon
                    AnimationDrawable currentAnimation = (AnimationDrawable) lockIcon.getDrawable();
                    currentAnimation.stop();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Handles the back key. An open share panel slides away in 400 ms, the key is consumed and the
     * banner frame returns afterwards when ads are on. Otherwise the screen closes. Opened from
     * the gallery, it sets is_reload_image_from_sdcard and broadcasts a reload when something
     * changed. Opened from elsewhere, it records a preview_back ad event for the listed variants
     * and clears that flag. Other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0, bottomLayout.getHeight());
                objectAnimator.setDuration(400);
                objectAnimator.start();

                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        bottomLayout.setVisibility(View.GONE);
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyShowProductionImageActivity.this).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyShowProductionImageActivity.this).getBoolean("is_prime_month", false)
                                && !AppVariant.isBannerlessPackage(getPackageName())) {
                            // Show the banner container again once the bottom menu is hidden
                            if (!AppVariant.isVipPackage(getPackageName()) && !adHiddenFlag) {
                                if (adFrame != null) adFrame.setVisibility(View.VISIBLE);
                            } else if (AppVariant.isVipPackage(getPackageName()) && !adHiddenFlag) {
                                if (adSecondaryContainer != null) adSecondaryContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            } else {
                // is_select_image_from_gallery was written by setupViews from the launch origin:
                // true for the gallery, false for the main page.
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_select_image_from_gallery", false)) {
                    if (AppVariant.isDeltaPackage(getPackageName())) {
                        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                            boolean configEnabled = AppConfig.enabled;
                        }
                    }
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                    // The reload broadcast is sent only when this visit changed something: a
                    // delete (deleted) or an added favorite (isSelectionMode).
                    if (deleted || isSelectionMode) {
                        sendBroadcast(new Intent("reload_image_from_sdcard").setPackage(getPackageName()));
                    }
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);

                } else {
                    if (AppVariant.isVipPackage(getPackageName())) {
                        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                            AdCounter.record(this, "preview_back");
                        }
                    } else if (AppVariant.isCoinPackage(getPackageName())) {
                        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                            AdCounter.record(this, "preview_back");
                        }
                    } else if (AppVariant.isAlphaPackage(getPackageName())) {
                        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                            AdCounter.record(this, "preview_back");
                        }

                    } else if (AppVariant.isBannerlessPackage(getPackageName())) {
                        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                            AdCounter.record(this, "preview_back");
                        }

                    } else if (AppVariant.isGammaPackage(getPackageName())) {
                        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                            AdCounter.record(this, "preview_back");
                        }

                    } else if (AppVariant.isEpsilonPackage(getPackageName())) {
                        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                            AdCounter.record(this, "preview_back");
                        }

                    } else if (AppVariant.isEtaPackage(getPackageName())) {
                        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                            AdCounter.record(this, "preview_back");
                        }
                    } else if (AppVariant.isThetaPackage(getPackageName())) {
                         if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                           AdCounter.record(this, "preview_back");
                       }
                    } else if (AppVariant.isDeltaPackage(getPackageName())) {
                        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                            boolean configEnabled = AppConfig.enabled;
                        }
                    }
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
            }

            // Returning true marks the back key as handled, so the default back handling does not
            // run as well.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Pauses the banner first, then clears deleted and isSelectionMode. The reload decision on
     * back therefore counts only changes made since the last resume; leaving for the editor and
     * coming back starts the count over.
     */
    @Override
    public void onPause() {
        pauseBanner();
        super.onPause();
        boolean configEnabled = AppConfig.enabled;
        deleted = false;
        isSelectionMode = false;
    }

    /**
     * Refreshes the screen on every return. It resumes the banner, spins the rate icon once and
     * re-syncs the heart and burst button for the current card. It also hides the ad frames when
     * ads are removed, shows the coin count for the coin package, and starts the VIP animation
     * after 500 ms.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumebanner();
        boolean configEnabled = AppConfig.enabled;
        // The rotation animation is skipped on Huawei devices from Android N on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            // Keyframes every 60 degrees over 2000 ms. With a repeat count of 0, the icon turns
            // once around its vertical axis on each resume. A new animator replaces the field each
            // time.
            rotateAnimator = ObjectAnimator.ofFloat(closeIcon, "rotationY", 0, 60, 120, 180, 240, 300, 360);
            rotateAnimator.setDuration(2000);
            rotateAnimator.setRepeatCount(0);
            rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
            rotateAnimator.start();
        }

        // Runs on every resume, so the icons match the current card after returning from the
        // editor, the burst screen or a share.
        refreshCurrentImageState();

        updateEditAndBurstViews();

        // This branch only hides frames when ads are removed; nothing in this method shows them
        // again if the flags are later cleared.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            if (!AppVariant.isVipPackage(getPackageName())) {
                // Hide the primary banner frame when ads are removed
                if (adFrame != null) adFrame.setVisibility(View.GONE);
                if (primeBanner != null) primeBanner.setVisibility(View.GONE);
            }else{
                // Hide the secondary banner frame when ads are removed
                if (adSecondaryContainer != null) adSecondaryContainer.setVisibility(View.GONE);
                if (primeBanner != null) primeBanner.setVisibility(View.GONE);
            }
        }
        if (AppVariant.isCoinPackage(getPackageName())) {
            // A package that never stored coin_quantity shows 20.
            int coinQuantity = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyShowProductionImageActivity.this).getInt("coin_quantity", 20);
            if (coinText != null) {
                coinText.setText(String.valueOf(coinQuantity));
            }
        }
        if (AppVariant.isVipPackage(getPackageName())) {
            // Posted 500 ms later on the decor view. If the drawable cast or the image load fails,
            // including running out of memory, the animation is skipped.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Start the VIP button frame animation
                        if (lockIcon != null) {
                            lockIcon.setImageResource(R.drawable.s10_anim_vip_btn);
                            loadingAnimation = (AnimationDrawable) lockIcon.getDrawable();
                            loadingAnimation.start();
                        }
                    } catch (Exception | OutOfMemoryError ignored) {
                    }
                }
            }, 500);
        }
    }

    /**
     * Registers the network callback for each visible period. onStop unregisters it, so no banner
     * updates arrive while the screen is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        startnetworkbanner();
    }

    /**
     * Unregisters the network callback, then rewrites the favorites table from the in-memory list.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopnetworkbanner();
        try {
            // onCreate filled an empty list from the table, so the list holds all the favourites
            // and an emptied list empties the table too.
            if (AlbumConstants.favoriteImages != null) {
                // Dropping and recreating the table replaces it on every stop, so the cost grows
                // with the list. favorite_path is the primary key, and SQLiteDatabase.insert
                // returns -1 on a duplicate instead of throwing, so a path listed twice is stored
                // once. SQLite does not enforce the varchar(20) length, so longer paths are stored
                // whole.
                SQLiteDatabase db = FavoriteDbHelper.getInstance(MainS23GalaxyShowProductionImageActivity.this).getWritableDatabase();
                db.execSQL("DROP TABLE IF EXISTS favorite_table");
                db.execSQL("CREATE TABLE favorite_table (favorite_path varchar(20) primary key, favorite_time integer, favorite_duration integer);");

                // Each row stores the path, dateAdded and duration of one Image. Images were added
                // with duration 0.
                for (int i = 0, c = AlbumConstants.favoriteImages.size(); i < c; i++) {
                    ContentValues cv = new ContentValues();
                    cv.put("favorite_path", AlbumConstants.favoriteImages.get(i).path);
                    cv.put("favorite_time", AlbumConstants.favoriteImages.get(i).dateAdded);
                    cv.put("favorite_duration", AlbumConstants.favoriteImages.get(i).duration);
                    db.insert("favorite_table", null, cv);

                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Duration in milliseconds from MediaStore, formatted by VideoClipUtils.formatTime in the
     * video details dialog.
     */
    public long videoDuration;
    /**
     * Index the delete dialog targets. On success, the background task and its fallback remove
     * this index from imagePaths.
     */
    public int pendingDeleteIndex;
    public int mediaCount;
    /**
     * Down button R.id.down_btn, which slides the share panel away.
     */
    public LinearLayout shareCloseButton;
    /**
     * Back-to-gallery control R.id.back_up_gallery.
     */
    public RelativeLayout albumButton;
    public LinearLayout backButton;
    public LinearLayout shareButton;
    public LinearLayout deleteButton;
    public LinearLayout editButton;
    public LinearLayout rateButton;
    /**
     * Width and height shown as text in the details dialog, taken from a decoded video frame or
     * the image bounds.
     */
    public String imageWidth;
    public String imageHeight;
    /**
     * The MediaStore _size value in bytes, kept as a string. It is null when no row has matched
     * yet, and the dialog then shows failure.
     */
    public String fileSize;
    /**
     * Read by the delete handler: while true, selectedIndex replaces the snap position. Settled
     * scrolls set it false.
     */
    public boolean autoPlay;
    /**
     * Read by the more-share handler in the same way as autoPlay.
     */
    public boolean previewMode;
    /**
     * Read by the details handler in the same way; settled scrolls set it false.
     */
    public boolean fullscreen;
    /**
     * Read by the edit handler in the same way; settled scrolls set it false.
     */
    public boolean swipeEnabled;

    /**
     * Attaches the click handlers. Each one except the burst button is debounced on lastClickTime
     * with a 500 ms window and stamps it again after acting. The card-based handlers take the
     * index from the snap helper, replace it with selectedIndex while their flag is still true,
     * and bounds-check it against imagePaths.
     */
    public final void setupClickListeners() {
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                // Ignore clicks that come within 500 ms of the previous one
                if (currentTimeMillis - activity.lastClickTime > 500L) {
                    boolean adEnabled = AppConfig.adEnabled;
                    // Opened from the gallery, the album button just returns there and flags a
                    // reload. Opened from the main page, it opens the album for folderName and
                    // closes this screen.
                    if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_select_image_from_gallery", false)) {
                        if (AppVariant.isMix(getPackageName())
                                && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)) {
                            PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false);
                        }
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                        if (activity.deleted || activity.isSelectionMode) {
                            sendBroadcast(new Intent("reload_image_from_sdcard").setPackage(getPackageName()));
                        }
                        finish();
                        overridePendingTransition(0, R.anim.activity_out);
                    } else {
                        // For the listed variants with ads on, an album ad is shown through
                        // AdCounter before the album opens. Other variants take the first branch,
                        // which shows nothing.
                        if (!AppVariant.isS10(getPackageName())
                                && !AppVariant.isCoolMi(getPackageName())
                                && !AppVariant.isOs13(getPackageName())
                                && !AppVariant.isHw(getPackageName())
                                && !AppVariant.isCoolS20(getPackageName())
                                && !AppVariant.isS20(getPackageName())
                                && !AppVariant.isOtherVariant(getPackageName())
                                && !AppVariant.isOs14(getPackageName())) {
                            if (AppVariant.isMix(getPackageName())
                                    && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)) {
                                PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false);
                            }
                        } else if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {
                            AdCounter.showAd(activity, "album");
                        }
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                        // The same call with folderName is used after the last card is deleted.
                        AlbumConstants.openAlbum(activity, 1, true, 0, activity.folderName);
                        finish();
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    activity.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // If the notification preference is set, the back button sends finish_activity, closes
        // this screen and requests the main screen with start_main_activity. Otherwise it shows
        // the preview_back ad for the listed variants and closes without that request.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                if (currentTimeMillis - activity.lastClickTime > 500L) {
                    if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("notification", false)) {
                        sendBroadcast(new Intent("finish_activity").setPackage(getPackageName()));
                        finish();
                        overridePendingTransition(0, R.anim.activity_out);
                        sendBroadcast(new Intent("start_main_activity").setPackage(getPackageName()));
                    } else {
                        if (!AppVariant.isS10(getPackageName())
                                && !AppVariant.isCoolMi(getPackageName())
                                && !AppVariant.isOs13(getPackageName())
                                && !AppVariant.isHw(getPackageName())
                                && !AppVariant.isCoolS20(getPackageName())
                                && !AppVariant.isS20(getPackageName())
                                && !AppVariant.isOtherVariant(getPackageName())
                                && !AppVariant.isOs14(getPackageName())) {
                            if (AppVariant.isMix(getPackageName())
                                    && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)
                                    && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {
                                boolean adEnabled = AppConfig.adEnabled;
                            }
                        } else if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {
                            AdCounter.showAd(activity, "preview_back");
                        }
                        sendBroadcast(new Intent("finish_activity").setPackage(getPackageName()));
                        finish();
                        overridePendingTransition(0, R.anim.activity_out);
                    }
                    activity.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Toggles the current card in the favorites list. It resolves the index and looks up
        // date_added, plus duration for videos, by scanning the MediaStore table. If the path is
        // already listed, the entry is removed; otherwise a new Image is appended. It then
        // repaints the heart and records the change through setLoaded. Failures are swallowed, but
        // the timestamp is still updated.
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                if (System.currentTimeMillis() - getStartTimestamp(activity) > 500L) {
                    try {
                        AppConfig.refresh();
                        Image image = new Image();
                        int position = getPageState(activity).currentItemPosition;
                        if (isZoomEnabled(activity) && position != getSelectedIndex(activity)) {
                            position = getSelectedIndex(activity);
                        }
                        if (position >= 0 && position < getMediaPaths(activity).size()) {
                            setCurrentPath(activity, (String) getMediaPaths(activity).get(position));
                            image.setPath(getCurrentPath(activity));
                            if (!AppVariant.isImage(getCurrentPath(activity))) {
                                // The query has no selection, so it returns every video row, and
                                // the loop compares _data with the path itself. With several
                                // matches the last one's values win; with no match, both stay 0.
                                String[] projection = {"_data", "duration", "date_added"};
                                Cursor cursor = getApplicationContext().getContentResolver()
                                        .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                File file = new File(getCurrentPath(activity));
                                long dateAdded = 0L;
                                long duration = 0L;
                                if (cursor != null) {
                                    while (cursor.moveToNext()) {
                                        if (cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(file.getPath())) {
                                            dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                                            duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                                        }
                                    }
                                    cursor.close();
                                }
                                if (AlbumConstants.favoriteImages.size() > 0) {
                                    int size = AlbumConstants.favoriteImages.size();
                                    // Removing at i is followed by return, so the index shift
                                    // caused by remove never reaches the loop.
                                    for (int i = 0; i < size; i++) {
                                        if (AlbumConstants.favoriteImages.get(i).getPath().equals(getCurrentPath(activity))) {
                                            // Already a favorite: remove it again
                                            AlbumConstants.favoriteImages.remove(i);
                                            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("use_default_theme", true)) {
                                                getPreviewImage(activity).setImageResource(R.drawable.ic_favorite_default);
                                                // -10922411 is the ARGB int 0xFF595655, the same
                                                // gray as Color.parseColor("#ff595655") in
                                                // refreshCurrentImageState. -1 is opaque white.
                                                getPreviewImage(activity).setColorFilter(-10922411);
                                            } else {
                                                getPreviewImage(activity).setImageResource(R.drawable.dark_favorite_icon);
                                                getPreviewImage(activity).setColorFilter(-1);
                                            }
                                            setLoaded(activity, false);
                                            return;
                                        }
                                    }
                                    image.setDateAdded(dateAdded);
                                    image.setDuration(duration);
                                    // Adds to the shared static favorites list, so other screens
                                    // that read AlbumConstants.favoriteImages see the change right
                                    // away.
                                    AlbumConstants.favoriteImages.add(image);
                                    getPreviewImage(activity).setImageResource(R.drawable.ic_favorite_select);
                                    if (AppVariant.isCoolMi(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.cool_mi_accent_color));
                                    } else if (AppVariant.isCoolS20(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.cool_s20_accent_color));
                                    } else if (AppVariant.isOs13(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.os13_accent_color));
                                    } else if (AppVariant.isHw(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.hw_accent_color));
                                    } else if (AppVariant.isS10(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.s10_accent_color));
                                    } else if (AppVariant.isS20(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.s20_accent_color));
                                    } else if (AppVariant.isS2(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.s2_accent_color));
                                    } else if (AppVariant.isMix(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.mix_accent_color));
                                    } else if (AppVariant.isOs14(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.os14_accent_color));
                                    }
                                    // true tells the back key and the album button that a favorite
                                    // was added during this visit.
                                    setLoaded(activity, true);
                                    pulseImage();
                                    // The toast puts the literal "My Favorites" between the
                                    // add_to_text and folder_text strings.
                                    ToastUtil.create(activity, getResources().getString(R.string.add_to_text) + " \"" + "My Favorites" + "\" " + getResources().getString(R.string.folder_text), 0).show();
                                } else {
                                    // An empty list needs no duplicate check, so the entry is
                                    // appended directly and the heart is repainted in the same
                                    // way.
                                    image.setDateAdded(dateAdded);
                                    image.setDuration(duration);
                                    AlbumConstants.favoriteImages.add(image);
                                    getPreviewImage(activity).setImageResource(R.drawable.ic_favorite_select);
                                    if (AppVariant.isCoolMi(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.cool_mi_accent_color));
                                    } else if (AppVariant.isCoolS20(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.cool_s20_accent_color));
                                    } else if (AppVariant.isOs13(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.os13_accent_color));
                                    } else if (AppVariant.isHw(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.hw_accent_color));
                                    } else if (AppVariant.isS10(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.s10_accent_color));
                                    } else if (AppVariant.isS20(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.s20_accent_color));
                                    } else if (AppVariant.isS2(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.s2_accent_color));
                                    } else if (AppVariant.isMix(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.mix_accent_color));
                                    } else if (AppVariant.isOs14(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.os14_accent_color));
                                    }
                                    setLoaded(activity, true);
                                    pulseImage();
                                    ToastUtil.create(activity, getResources().getString(R.string.add_to_text) + " \"" + "My Favorites" + "\" " + getResources().getString(R.string.folder_text), 0).show();
                                }
                            } else {
                                // Images need only date_added; their duration is stored as 0.
                                String[] projection = {"_data", "date_added"};
                                Cursor cursor = getApplicationContext().getContentResolver()
                                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                File file = new File(getCurrentPath(activity));
                                long dateAdded = 0L;
                                if (cursor != null) {
                                    while (cursor.moveToNext()) {
                                        if (cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(file.getPath())) {
                                            dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                                        }
                                    }
                                    cursor.close();
                                }
                                if (AlbumConstants.favoriteImages.size() > 0) {
                                    int size = AlbumConstants.favoriteImages.size();
                                    for (int i = 0; i < size; i++) {
                                        if (AlbumConstants.favoriteImages.get(i).getPath().equals(getCurrentPath(activity))) {
                                            // Already a favorite: remove it again
                                            AlbumConstants.favoriteImages.remove(i);
                                            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("use_default_theme", true)) {
                                                getPreviewImage(activity).setImageResource(R.drawable.ic_favorite_default);
                                                getPreviewImage(activity).setColorFilter(-10922411);
                                            } else {
                                                getPreviewImage(activity).setImageResource(R.drawable.dark_favorite_icon);
                                                getPreviewImage(activity).setColorFilter(-1);
                                            }
                                            setLoaded(activity, false);
                                            return;
                                        }
                                    }
                                    image.setDateAdded(dateAdded);
                                    image.setDuration(0L);
                                    AlbumConstants.favoriteImages.add(image);
                                    getPreviewImage(activity).setImageResource(R.drawable.ic_favorite_select);
                                    if (AppVariant.isCoolMi(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.cool_mi_accent_color));
                                    } else if (AppVariant.isCoolS20(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.cool_s20_accent_color));
                                    } else if (AppVariant.isOs13(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.os13_accent_color));
                                    } else if (AppVariant.isHw(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.hw_accent_color));
                                    } else if (AppVariant.isS10(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.s10_accent_color));
                                    } else if (AppVariant.isS20(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.s20_accent_color));
                                    } else if (AppVariant.isS2(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.s2_accent_color));
                                    } else if (AppVariant.isMix(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.mix_accent_color));
                                    } else if (AppVariant.isOs14(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.os14_accent_color));
                                    }
                                    setLoaded(activity, true);
                                    pulseImage();
                                    ToastUtil.create(activity, getResources().getString(R.string.add_to_text) + " \"" + "My Favorites" + "\" " + getResources().getString(R.string.folder_text), 0).show();
                                } else {
                                    image.setDateAdded(dateAdded);
                                    image.setDuration(0L);
                                    AlbumConstants.favoriteImages.add(image);
                                    getPreviewImage(activity).setImageResource(R.drawable.ic_favorite_select);
                                    if (AppVariant.isCoolMi(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.cool_mi_accent_color));
                                    } else if (AppVariant.isCoolS20(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.cool_s20_accent_color));
                                    } else if (AppVariant.isOs13(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.os13_accent_color));
                                    } else if (AppVariant.isHw(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.hw_accent_color));
                                    } else if (AppVariant.isS10(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.s10_accent_color));
                                    } else if (AppVariant.isS20(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.s20_accent_color));
                                    } else if (AppVariant.isS2(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.s2_accent_color));
                                    } else if (AppVariant.isMix(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.mix_accent_color));
                                    } else if (AppVariant.isOs14(getPackageName())) {
                                        getPreviewImage(activity).setColorFilter(getResources().getColor(R.color.os14_accent_color));
                                    }
                                    setLoaded(activity, true);
                                    pulseImage();
                                    ToastUtil.create(activity, getResources().getString(R.string.add_to_text) + " \"" + "My Favorites" + "\" " + getResources().getString(R.string.folder_text), 0).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Runs after the try, so even a failed toggle starts a new 500 ms window.
                    setStartTimestamp(activity, System.currentTimeMillis());
                }
            }
        });
        // The four app buttons differ only in the package passed to shareMedia. They share
        // currentPath2 as last written, without reading the current card again.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                if (currentTimeMillis - activity.lastClickTime > 500L) {
                    boolean adEnabled = AppConfig.adEnabled;
                    shareMedia(activity, "com.facebook.katana");
                    activity.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                if (currentTimeMillis - activity.lastClickTime > 500L) {
                    boolean adEnabled = AppConfig.adEnabled;
                    shareMedia(activity, "com.instagram.android");
                    activity.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                if (currentTimeMillis - activity.lastClickTime > 500L) {
                    boolean adEnabled = AppConfig.adEnabled;
                    shareMedia(activity, "com.twitter.android");
                    activity.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                if (currentTimeMillis - activity.lastClickTime > 500L) {
                    boolean adEnabled = AppConfig.adEnabled;
                    shareMedia(activity, "com.whatsapp");
                    activity.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        moreShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                if (currentTimeMillis - activity.lastClickTime > 500L) {
                    boolean adEnabled = AppConfig.adEnabled;
                    int position = activity.snapHelper.currentItemPosition;
                    if (activity.previewMode) {
                        int selected = activity.selectedIndex;
                        if (position != selected) {
                            position = selected;
                        }
                    }
                    if (position >= 0 && position < activity.imagePaths.size()) {
                        try {
                            activity.currentPath2 = activity.imagePaths.get(position);
                            if (!AppVariant.isImage(activity.currentPath2)) {
                                Intent intent = new Intent("android.intent.action.SEND");
                                File file = new File(activity.currentPath2);
                                if (file.exists() && file.isFile()) {
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        intent.setType("video/*");
                                        intent.putExtra("android.intent.extra.STREAM", AppVariant.getVideoUri(activity, file.getAbsolutePath()));
                                    } else {
                                        intent.setType("video/*");
                                        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                                    }
                                }
                                intent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.image_share));
                                intent.putExtra("android.intent.extra.TEXT", "");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.image_share)));
                            } else {
                                Intent intent = new Intent("android.intent.action.SEND");
                                File file = new File(activity.currentPath2);
                                if (file.exists() && file.isFile()) {
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        intent.setType("image/*");
                                        intent.putExtra("android.intent.extra.STREAM", AppVariant.getImageUri(activity, file.getAbsolutePath()));
                                    } else {
                                        intent.setType("image/*");
                                        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                                    }
                                }
                                intent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.image_share));
                                intent.putExtra("android.intent.extra.TEXT", "");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.image_share)));
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            ToastUtil.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                    activity.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Slides the share panel down by its own height in 350 ms and sets it GONE at the end.
        // When ads are on and the package is not the Hw variant, it then shows adFrame again, or
        // adSecondaryContainer for S10, unless the user closed it.
        shareCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                if (currentTimeMillis - activity.lastClickTime > 500L) {
                    LinearLayout linearLayout = activity.bottomLayout;
                    ObjectAnimator animator = ObjectAnimator.ofFloat(linearLayout, "translationY", new float[]{0.0F, linearLayout.getHeight()});
                    animator.setDuration(350L);
                    animator.start();
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            bottomLayout.setVisibility(View.GONE);
                            // Show the ad container again once the share panel is hidden
                            if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyShowProductionImageActivity.this).getBoolean("is_remove_ad", false)
                                    && !PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyShowProductionImageActivity.this).getBoolean("is_prime_month", false)
                                    && !AppVariant.isHw(getPackageName())) {
                                if (!AppVariant.isS10(getPackageName())) {
                                    if (!adHidden && adFrame != null) {
                                        adFrame.setVisibility(View.VISIBLE);
                                    }
                                } else if (!adHidden && adSecondaryContainer != null) {
                                    adSecondaryContainer.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                    activity.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Opens the share panel. It first hides the ad frame for the variant, makes the panel
        // visible, then slides it from its height to 0 in 350 ms. The conditions match those of
        // the down button, so the frame hidden here is the one shown again there.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                if (currentTimeMillis - activity.lastClickTime > 500L) {
                    if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)
                            && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)
                            && !AppVariant.isHw(getPackageName())) {
                        if (!AppVariant.isS10(getPackageName())) {
                            if (!activity.adHidden && activity.adFrame != null) {
                                activity.adFrame.setVisibility(View.GONE);
                            }
                        } else if (!activity.adHidden && activity.adSecondaryContainer != null) {
                            activity.adSecondaryContainer.setVisibility(View.GONE);
                        }
                    }
                    activity.bottomLayout.setVisibility(View.VISIBLE);
                    boolean adEnabled = AppConfig.adEnabled;
                    LinearLayout linearLayout = activity.bottomLayout;
                    ObjectAnimator animator = ObjectAnimator.ofFloat(linearLayout, "translationY", new float[]{linearLayout.getHeight(), 0.0F});
                    animator.setDuration(350L);
                    animator.start();
                    activity.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Confirms and deletes the current card. The index goes into pendingDeleteIndex and
        // deletePosition, and the dialog text says photo or video. On confirm, the work runs in an
        // AsyncTask after an optional ad delay. Success removes the card, and a consent error asks
        // the user. An Error thrown while starting the task falls back to deleting on the main
        // thread.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                final MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                if (currentTimeMillis - activity.lastClickTime > 500L) {
                    boolean adEnabled = AppConfig.adEnabled;
                    // Chained assignment: position and pendingDeleteIndex both get the snap
                    // position, and autoPlay may then replace only pendingDeleteIndex with
                    // selectedIndex.
                    int position = activity.pendingDeleteIndex = activity.snapHelper.currentItemPosition;
                    if (activity.autoPlay) {
                        int selected = activity.selectedIndex;
                        if (position != selected) {
                            activity.pendingDeleteIndex = selected;
                        }
                    }
                    int index = activity.pendingDeleteIndex;
                    activity.deletePosition = index;
                    if (index >= 0 && index < activity.imagePaths.size()) {
                        activity.currentPath2 = activity.imagePaths.get(activity.pendingDeleteIndex);
                        View dialogView = View.inflate(activity, R.layout.dialog_delete, null);
                        TextView messageView = dialogView.findViewById(R.id.delete_msg);
                        TextView cancelView = dialogView.findViewById(R.id.cancel);
                        TextView deleteView = dialogView.findViewById(R.id.delete);
                        if (!AppVariant.isImage(activity.currentPath2)) {
                            messageView.setText(R.string.delete_video);
                        } else {
                            messageView.setText(R.string.delete_photo);
                        }
                        if (AppVariant.isCoolMi(getPackageName())) {
                            CommonUtils.applyTextColorFromShowActivity(activity, R.color.cool_mi_accent_color, cancelView);
                            CommonUtils.applyTextColorFromShowActivity(activity, R.color.cool_mi_accent_color, deleteView);
                        } else if (AppVariant.isCoolS20(getPackageName())) {
                            CommonUtils.applyTextColorFromShowActivity(activity, R.color.cool_s20_accent_color, cancelView);
                            CommonUtils.applyTextColorFromShowActivity(activity, R.color.cool_s20_accent_color, deleteView);
                        } else if (AppVariant.isOs13(getPackageName())) {
                            CommonUtils.applyTextColorFromShowActivity(activity, R.color.os13_accent_color, cancelView);
                            CommonUtils.applyTextColorFromShowActivity(activity, R.color.os13_accent_color, deleteView);
                        } else if (AppVariant.isHw(getPackageName())) {
                            CommonUtils.applyTextColorFromShowActivity(activity, R.color.hw_accent_color, cancelView);
                            CommonUtils.applyTextColorFromShowActivity(activity, R.color.hw_accent_color, deleteView);
                        } else if (AppVariant.isS10(getPackageName())) {
                            CommonUtils.applyTextColorFromShowActivity(activity, R.color.s10_accent_color, cancelView);
                            CommonUtils.applyTextColorFromShowActivity(activity, R.color.s10_accent_color, deleteView);
                        } else if (AppVariant.isS20(getPackageName())) {
                            CommonUtils.applyTextColorFromShowActivity(activity, R.color.s20_accent_color, cancelView);
                            CommonUtils.applyTextColorFromShowActivity(activity, R.color.s20_accent_color, deleteView);
                        } else if (AppVariant.isS2(getPackageName())) {
                            CommonUtils.applyTextColorFromShowActivity(activity, R.color.s2_accent_color, cancelView);
                            CommonUtils.applyTextColorFromShowActivity(activity, R.color.s2_accent_color, deleteView);
                        } else if (AppVariant.isMix(getPackageName())) {
                            CommonUtils.applyTextColorFromShowActivity(activity, R.color.mix_accent_color, cancelView);
                            CommonUtils.applyTextColorFromShowActivity(activity, R.color.mix_accent_color, deleteView);
                        } else if (AppVariant.isOs14(getPackageName())) {
                            CommonUtils.applyTextColorFromShowActivity(activity, R.color.os14_accent_color, cancelView);
                            CommonUtils.applyTextColorFromShowActivity(activity, R.color.os14_accent_color, deleteView);
                        }
                        final Dialog dialog = new Dialog(activity);
                        dialog.setContentView(dialogView);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        View divider = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                        if (divider != null) {
                            divider.setBackgroundColor(0);
                        }
                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View cancelClicked) {
                                // Cancel clears deleted, so an earlier delete in this visit no
                                // longer triggers the reload on back.
                                deleted = false;
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        });
                        deleteView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View deleteClicked) {
                                ArrayList<String> paths = imagePaths;
                                long delay = 0L;
                                // Some variants show an ad before deleting; give it time to appear
                                if (paths != null && paths.size() > 3
                                        && (AppVariant.isS10(getPackageName()) || AppVariant.isS20(getPackageName()))
                                        && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)
                                        && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {
                                    // For S10 and S20 with more than 3 cards and ads on: when the
                                    // "cy1" ad is loaded, it is shown and the delete waits 300 ms.
                                    // Otherwise the ad is loaded for a later delete and this one
                                    // runs at once.
                                    if (day.getInstance(getApplicationContext()).isLoaded("cy1")) {
                                        delay = 300L;
                                        AdCounter.showAd(activity, "delete");
                                    } else {
                                        day.getInstance(getApplicationContext()).load(activity, "cy1");
                                    }
                                }
                                // The delay is 0 or 300 ms. The runnable dismisses the dialog
                                // first, then starts the task.
                                dialog.getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                        }
                                        try {
                                            new AsyncTask<Void, Void, Boolean>() {
                                                // The path confirmed in the dialog. A scroll that settles
                                                // meanwhile rewrites the activity's currentPath2, so the
                                                // task reads this copy.
                                                final String confirmedPath = activity.currentPath2;

                                                // Deletes on a worker thread and reports success. On
                                                // API 29 and up it deletes the MediaStore row
                                                // through a content Uri, then the file. Below 29 it
                                                // finds the row by scanning for a matching _data,
                                                // deletes it by _id, queues a MediaScanTask and
                                                // deletes the file. For images, a burst frame folder
                                                // named after the file is removed first. A missing
                                                // file returns false.
                                                public Boolean deleteInBackground() {
                                                    try {
                                                        try {
                                                            if (!AppVariant.isImage(confirmedPath)) {
                                                                // On API 29 and up, deleting media owned by another
                                                                // app can throw RecoverableSecurityException; the
                                                                // catch below records it so onPostExecute can ask
                                                                // the user.
                                                                if (Build.VERSION.SDK_INT >= 29) {
                                                                    setCurrentFile(activity, new File(confirmedPath));
                                                                    if (getCurrentFile(activity).exists()) {
                                                                        ContentResolver contentResolver = getApplicationContext().getContentResolver();
                                                                        contentResolver.delete(AppVariant.getVideoUri(activity, confirmedPath), null, null);
                                                                        getCurrentFile(activity).delete();
                                                                        // A preference stored under the file path itself is
                                                                        // removed together with the file, so no entry stays
                                                                        // keyed by a deleted path.
                                                                        if (PreferenceManager.getDefaultSharedPreferences(activity).getString(confirmedPath, null) != null) {
                                                                            PreferenceManager.getDefaultSharedPreferences(activity).edit().remove(confirmedPath).apply();
                                                                        }
                                                                        return true;
                                                                    }
                                                                } else {
                                                                    setCurrentFile(activity, new File(confirmedPath));
                                                                    if (getCurrentFile(activity).exists()) {
                                                                        String[] projection = {"_id", "_data"};
                                                                        Cursor cursor = getApplicationContext().getContentResolver()
                                                                                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                                                        if (cursor != null) {
                                                                            while (cursor.moveToNext()) {
                                                                                if (cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(getCurrentFile(activity).getPath())) {
                                                                                    String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                                                                                    getApplicationContext().getContentResolver()
                                                                                            .delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=" + id, null);
                                                                                    break;
                                                                                }
                                                                            }
                                                                            cursor.close();
                                                                        }
                                                                        new MediaScanTask(getApplicationContext(), getCurrentFile(activity).getPath());
                                                                        getCurrentFile(activity).delete();
                                                                        if (PreferenceManager.getDefaultSharedPreferences(activity).getString(confirmedPath, null) != null) {
                                                                            PreferenceManager.getDefaultSharedPreferences(activity).edit().remove(confirmedPath).apply();
                                                                        }
                                                                        return true;
                                                                    }
                                                                }
                                                            } else {
                                                                // Burst shots keep their frames in a folder under the app's files dir
                                                                if (AppVariant.isOs14(getPackageName())) {
                                                                    // Each variant checks only its own prefix. The
                                                                    // folder path is getExternalFilesDir plus
                                                                    // FileUtil.getFileName of the path.
                                                                    if (confirmedPath.contains("burst_")) {
                                                                        FileUtil.delete(getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtil.getFileName(confirmedPath));
                                                                    }
                                                                } else if (AppVariant.isS2(getPackageName())) {
                                                                    if (confirmedPath.contains("s2_burst_")) {
                                                                        FileUtil.delete(getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtil.getFileName(confirmedPath));
                                                                    }
                                                                } else if (AppVariant.isMix(getPackageName())) {
                                                                    if (confirmedPath.contains("mix_burst_")) {
                                                                        FileUtil.delete(getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtil.getFileName(confirmedPath));
                                                                    }
                                                                } else if (AppVariant.isS10(getPackageName())) {
                                                                    if (confirmedPath.contains("ones10_burst_")) {
                                                                        FileUtil.delete(getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtil.getFileName(confirmedPath));
                                                                    }
                                                                } else if (AppVariant.isS20(getPackageName())) {
                                                                    if (confirmedPath.contains("ones20_burst_")) {
                                                                        FileUtil.delete(getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtil.getFileName(confirmedPath));
                                                                    }
                                                                } else if (AppVariant.isHw(getPackageName())) {
                                                                    if (confirmedPath.contains("onehw_burst_")) {
                                                                        FileUtil.delete(getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtil.getFileName(confirmedPath));
                                                                    }
                                                                } else if (AppVariant.isOs13(getPackageName())) {
                                                                    if (confirmedPath.contains("os13_burst_")) {
                                                                        FileUtil.delete(getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtil.getFileName(confirmedPath));
                                                                    }
                                                                } else if (AppVariant.isCoolS20(getPackageName())) {
                                                                    if (confirmedPath.contains("s20_burst_")) {
                                                                        FileUtil.delete(getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtil.getFileName(confirmedPath));
                                                                    }
                                                                } else if (AppVariant.isCoolMi(getPackageName()) && confirmedPath.contains("coolmi_burst_")) {
                                                                    FileUtil.delete(getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtil.getFileName(confirmedPath));
                                                                }
                                                                // Uses the same two strategies as for videos, with
                                                                // the image table and getImageUri.
                                                                if (Build.VERSION.SDK_INT >= 29) {
                                                                    setCurrentFile(activity, new File(confirmedPath));
                                                                    if (getCurrentFile(activity).exists()) {
                                                                        ContentResolver contentResolver = getApplicationContext().getContentResolver();
                                                                        contentResolver.delete(AppVariant.getImageUri(activity, confirmedPath), null, null);
                                                                        getCurrentFile(activity).delete();
                                                                        if (PreferenceManager.getDefaultSharedPreferences(activity).getString(confirmedPath, null) != null) {
                                                                            PreferenceManager.getDefaultSharedPreferences(activity).edit().remove(confirmedPath).apply();
                                                                        }
                                                                        return true;
                                                                    }
                                                                } else {
                                                                    setCurrentFile(activity, new File(confirmedPath));
                                                                    if (getCurrentFile(activity).exists()) {
                                                                        String[] projection = {"_id", "_data"};
                                                                        Cursor cursor = getApplicationContext().getContentResolver()
                                                                                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                                                        if (cursor != null) {
                                                                            while (cursor.moveToNext()) {
                                                                                if (cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(getCurrentFile(activity).getPath())) {
                                                                                    String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                                                                                    getApplicationContext().getContentResolver()
                                                                                            .delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + id, null);
                                                                                    break;
                                                                                }
                                                                            }
                                                                            cursor.close();
                                                                        }
                                                                        new MediaScanTask(getApplicationContext(), getCurrentFile(activity).getPath());
                                                                        getCurrentFile(activity).delete();
                                                                        if (PreferenceManager.getDefaultSharedPreferences(activity).getString(confirmedPath, null) != null) {
                                                                            PreferenceManager.getDefaultSharedPreferences(activity).edit().remove(confirmedPath).apply();
                                                                        }
                                                                        return true;
                                                                    }
                                                                }
                                                            }
                                                        } catch (RecoverableSecurityException e) {
                                                            // The user has to grant the deletion; ask after the task ends
                                                            setPendingDeleteRequest(activity, true);
                                                            setSecurityException(activity, e);
                                                            return Boolean.FALSE;
                                                        } catch (Exception e) {
                                                            return Boolean.FALSE;
                                                        }
                                                        // The file no longer exists
                                                        try {
                                                            dialog.dismiss();
                                                        } catch (Exception e) {
                                                        }
                                                        // Reached when the file did not exist; false leaves
                                                        // the list unchanged.
                                                        return false;
                                                    } catch (Error e) {
                                                        return Boolean.FALSE;
                                                    }
                                                }

                                                @Override
                                                public Boolean doInBackground(Void... voids) {
                                                    return deleteInBackground();
                                                }

                                                // Runs on the main thread with the task's result.
                                                // True updates the list as onActivityResult does,
                                                // except that snapTo replaces the reattach after
                                                // removing the last card; it then clears the
                                                // favorite entry and refreshes. False with
                                                // needsDeletePermission set launches the consent
                                                // request with request code 1.
                                                @Override
                                                public void onPostExecute(Boolean result) {
                                                    super.onPostExecute(result);
                                                    try {
                                                        boolean success = result;
                                                        if (success) {
                                                            ArrayList<String> paths = imagePaths;
                                                            if (paths != null && paths.size() > 1) {
                                                                // Example: with 3 cards and pendingDeleteIndex 2,
                                                                // the list shrinks to 2, and 100 ms later the snap
                                                                // helper moves to index 1.
                                                                if (pendingDeleteIndex == imagePaths.size() - 1) {
                                                                    imagePaths.remove(pendingDeleteIndex);
                                                                    cardAdapter.setData(imagePaths);
                                                                    cardAdapter.notifyDataSetChanged();
                                                                    recyclerView.setAdapter(cardAdapter);
                                                                    if (imagePaths.size() > 1) {
                                                                        recyclerView.setAlpha(0.0F);
                                                                    }
                                                                    recyclerView.postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            CardSnapHelper helper = snapHelper;
                                                                            helper.currentItemPosition = pendingDeleteIndex - 1;
                                                                            helper.snapTo(recyclerView);
                                                                            recyclerView.setAlpha(1.0F);
                                                                        }
                                                                    }, 100L);
                                                                } else {
                                                                    imagePaths.remove(pendingDeleteIndex);
                                                                    cardAdapter.setData(imagePaths);
                                                                    cardAdapter.notifyDataSetChanged();
                                                                }
                                                            } else {
                                                                sendBroadcast(new Intent("finish_activity").setPackage(getPackageName()));
                                                                finish();
                                                                AlbumConstants.openAlbum(activity, 1, true, 0, folderName);
                                                            }
                                                            deleted = true;
                                                            // Unlike onActivityResult, this removes only the
                                                            // first favorite with the confirmed path and then
                                                            // stops.
                                                            if (AlbumConstants.favoriteImages.size() > 0) {
                                                                int size = AlbumConstants.favoriteImages.size();
                                                                for (int i = 0; i < size; i++) {
                                                                    if (AlbumConstants.favoriteImages.get(i).path.equals(confirmedPath)) {
                                                                        AlbumConstants.favoriteImages.remove(i);
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            refreshCurrentImageState();
                                                            updateEditAndBurstViews();
                                                        } else if (needsDeletePermission) {
                                                            // The consent intent sender is used only from API
                                                            // 29, the level at which the exception can be
                                                            // caught.
                                                            if (Build.VERSION.SDK_INT >= 29) {
                                                                startIntentSenderForResult(pendingSecurityException.getUserAction()
                                                                        .getActionIntent().getIntentSender(), 1, null, 0, 0, 0, null);
                                                            }
                                                            needsDeletePermission = false;
                                                        }
                                                    } catch (Exception | Error e) {
                                                    }
                                                }

                                                @Override
                                                public void onPreExecute() {
                                                    super.onPreExecute();
                                                }
                                            }.execute(new Void[0]);
                                        } catch (Exception e) {
                                        } catch (Error e) {
                                            // The task could not be started: delete on this thread instead
                                            try {
                                                // Runs on the main thread and reads currentPath2
                                                // live rather than confirmedPath. It deletes the
                                                // file first, then the MediaStore row found by
                                                // _data. It then queues a media scan, removes the
                                                // path's preference, and updates the list and
                                                // favorites like onPostExecute's success branch.
                                                String path = currentPath2;
                                                if (path != null) {
                                                    if (!AppVariant.isImage(path)) {
                                                        FileUtil.delete(currentPath2);
                                                        String[] projection = {"_id", "_data"};
                                                        Cursor cursor = getApplicationContext().getContentResolver()
                                                                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                                        if (cursor != null) {
                                                            while (cursor.moveToNext()) {
                                                                if (cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(currentPath2)) {
                                                                    String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                                                                    getApplicationContext().getContentResolver()
                                                                            .delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=" + id, null);
                                                                    break;
                                                                }
                                                            }
                                                            cursor.close();
                                                        }
                                                    } else {
                                                        FileUtil.delete(currentPath2);
                                                        String[] projection = {"_id", "_data"};
                                                        Cursor cursor = getApplicationContext().getContentResolver()
                                                                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                                        if (cursor != null) {
                                                            while (cursor.moveToNext()) {
                                                                if (cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(currentPath2)) {
                                                                    String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                                                                    getApplicationContext().getContentResolver()
                                                                            .delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + id, null);
                                                                    break;
                                                                }
                                                            }
                                                            cursor.close();
                                                        }
                                                    }
                                                    new MediaScanTask(getApplicationContext(), currentPath2);
                                                    if (PreferenceManager.getDefaultSharedPreferences(activity).getString(currentPath2, null) != null) {
                                                        PreferenceManager.getDefaultSharedPreferences(activity).edit().remove(currentPath2).apply();
                                                    }
                                                    ArrayList<String> paths = imagePaths;
                                                    if (paths != null && paths.size() > 1) {
                                                        if (pendingDeleteIndex == imagePaths.size() - 1) {
                                                            imagePaths.remove(pendingDeleteIndex);
                                                            cardAdapter.setData(imagePaths);
                                                            cardAdapter.notifyDataSetChanged();
                                                            recyclerView.setAdapter(cardAdapter);
                                                            if (imagePaths.size() > 1) {
                                                                recyclerView.setAlpha(0.0F);
                                                            }
                                                            recyclerView.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    CardSnapHelper helper = snapHelper;
                                                                    helper.currentItemPosition = pendingDeleteIndex - 1;
                                                                    helper.snapTo(recyclerView);
                                                                    recyclerView.setAlpha(1.0F);
                                                                }
                                                            }, 100L);
                                                        } else {
                                                            imagePaths.remove(pendingDeleteIndex);
                                                            cardAdapter.setData(imagePaths);
                                                            cardAdapter.notifyDataSetChanged();
                                                        }
                                                    } else {
                                                        sendBroadcast(new Intent("finish_activity").setPackage(getPackageName()));
                                                        finish();
                                                        AlbumConstants.openAlbum(activity, 1, true, 0, folderName);
                                                    }
                                                    deleted = true;
                                                    if (AlbumConstants.favoriteImages.size() > 0) {
                                                        int size = AlbumConstants.favoriteImages.size();
                                                        for (int i = 0; i < size; i++) {
                                                            if (AlbumConstants.favoriteImages.get(i).path.equals(currentPath2)) {
                                                                AlbumConstants.favoriteImages.remove(i);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    refreshCurrentImageState();
                                                    updateEditAndBurstViews();
                                                }
                                            } catch (Exception | Error e2) {
                                            }
                                        }
                                    }
                                }, delay);
                            }
                        });
                        // Shown like the rate dialog but without the upward offset: -2 is
                        // WRAP_CONTENT and 16 is Gravity.CENTER_VERTICAL.
                        try {
                            dialog.show();
                            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                            attributes.width = Math.round(DensityUtils.dpToPx(305.0F));
                            attributes.height = -2;
                            attributes.gravity = 16;
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.getWindow().setAttributes(attributes);
                        } catch (Exception e) {
                        }
                    } else {
                        // Error toast for an index outside the list.
                        try {
                            ToastUtil.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                    activity.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Opens an editor for the current card. Videos go to the trim screen with the path in
        // saved_media_file. Images go to MainS23GalaxyEditImageActivity.startEditActivity with the
        // value 2 that onActivityResult checks. While swipeEnabled is true, selectedIndex replaces
        // the index.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                if (currentTimeMillis - activity.lastClickTime > 500L) {
                    try {
                        int position = activity.snapHelper.currentItemPosition;
                        if (activity.swipeEnabled) {
                            int selected = activity.selectedIndex;
                            if (position != selected) {
                                position = selected;
                            }
                        }
                        if (position >= 0 && position < activity.imagePaths.size()) {
                            activity.currentPath2 = activity.imagePaths.get(position);
                            if (!AppVariant.isImage(activity.currentPath2)) {
                                Intent intent = new Intent(activity, MainS23GalaxyVideoTrimActivity.class);
                                intent.putExtra("saved_media_file", activity.currentPath2);
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            } else {
                                MainS23GalaxyEditImageActivity.startEditActivity(activity, activity.currentPath2, "", 2, "single_image_to_edit");
                            }
                        }
                        boolean adEnabled = AppConfig.adEnabled;
                    } catch (Exception e) {
                    }
                    activity.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Shows a details dialog for the current card. Width and height come from a decoded video
        // frame or from the image bounds. Name, date, size and path come from a full scan of the
        // matching MediaStore table. Videos also show their duration and hide the address row;
        // images hide both.
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                if (currentTimeMillis - activity.lastClickTime > 500L) {
                    boolean adEnabled = AppConfig.adEnabled;
                    int position = activity.snapHelper.currentItemPosition;
                    if (activity.fullscreen) {
                        int selected = activity.selectedIndex;
                        if (position != selected) {
                            position = selected;
                        }
                    }
                    if (position >= 0 && position < activity.imagePaths.size()) {
                        activity.currentPath2 = activity.imagePaths.get(position);
                        if (!AppVariant.isImage(activity.currentPath2)) {
                            try {
                                // When no frame can be decoded, getFrameAtTime returns null,
                                // getWidth throws, and the catch below drops the dialog.
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                if (Build.VERSION.SDK_INT >= 29) {
                                    retriever.setDataSource(activity, AppVariant.getVideoUri(activity, activity.currentPath2));
                                } else {
                                    retriever.setDataSource(activity.currentPath2);
                                }
                                Bitmap frame = retriever.getFrameAtTime();
                                activity.imageWidth = String.valueOf(frame.getWidth());
                                activity.imageHeight = String.valueOf(frame.getHeight());
                                // Only the frame's size was needed, so the bitmap is recycled at
                                // once.
                                frame.recycle();
                                String[] projection = {"_id", "_display_name", "_data", "_size", "width", "height", "duration", "datetaken"};
                                Cursor cursor = getApplicationContext().getContentResolver()
                                        .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                File file = new File(activity.currentPath2);
                                if (cursor != null) {
                                    while (cursor.moveToNext()) {
                                        if (cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(file.getPath())) {
                                            activity.displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                                            activity.dateTaken = cursor.getString(cursor.getColumnIndexOrThrow("datetaken"));
                                            activity.fileSize = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
                                            activity.videoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                                            activity.filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                        }
                                    }
                                    cursor.close();
                                }
                                View dialogView = View.inflate(activity, R.layout.dialog_detail, null);
                                TextView titleView = dialogView.findViewById(R.id.title);
                                ((TextView) dialogView.findViewById(R.id.address)).setVisibility(View.GONE);
                                TextView timeView = dialogView.findViewById(R.id.time);
                                TextView widthView = dialogView.findViewById(R.id.width);
                                TextView heightView = dialogView.findViewById(R.id.height);
                                TextView durationView = dialogView.findViewById(R.id.duration);
                                durationView.setVisibility(View.VISIBLE);
                                TextView sizeView = dialogView.findViewById(R.id.size);
                                TextView pathView = dialogView.findViewById(R.id.path);
                                LinearLayout okLayout = dialogView.findViewById(R.id.ok);
                                TextView okText = dialogView.findViewById(R.id.ok_text);
                                String name = activity.displayName;
                                if (name != null && name.contains(".")) {
                                    activity.displayName = name.substring(0, name.lastIndexOf("."));
                                }
                                titleView.setText(getResources().getString(R.string.image_title) + ": " + activity.displayName);
                                try {
                                    String label = getResources().getString(R.string.image_time);
                                    // Long.valueOf throws on a null or non-numeric datetaken, and
                                    // the catch shows failure instead of a date.
                                    timeView.setText(label + ": " + activity.dateFormat.format(Long.valueOf(activity.dateTaken)));
                                } catch (Exception e) {
                                    timeView.setText(getResources().getString(R.string.image_time) + ": failure");
                                }
                                widthView.setText(getResources().getString(R.string.image_width) + ": " + activity.imageWidth);
                                heightView.setText(getResources().getString(R.string.image_height) + ": " + activity.imageHeight);
                                durationView.setText(getResources().getString(R.string.video_duration) + ": " + VideoClipUtils.formatTime(activity.videoDuration));
                                String size = activity.fileSize;
                                if (size != null) {
                                    try {
                                        // Videos show fractional sizes formatted by decimalFormat.
                                        // The unit switches to MB above 1024 KB. Example:
                                        // 3,145,728 bytes is 3072 KB, so it is shown as 3 MB.
                                        if (Float.valueOf(size) / 1024.0F > 1024.0F) {
                                            String label = getResources().getString(R.string.image_size);
                                            sizeView.setText(label + ": " + activity.decimalFormat.format(Float.valueOf(activity.fileSize).floatValue() / 1024.0F / 1024.0F) + " MB");
                                        } else {
                                            String label = getResources().getString(R.string.image_size);
                                            sizeView.setText(label + ": " + activity.decimalFormat.format(Float.valueOf(activity.fileSize).floatValue() / 1024.0F) + " KB");
                                        }
                                    } catch (Exception e) {
                                        sizeView.setText(getResources().getString(R.string.image_size) + ": failure");
                                    }
                                } else {
                                    sizeView.setText(getResources().getString(R.string.image_size) + ": failure");
                                }
                                pathView.setText(getResources().getString(R.string.image_path) + ": " + activity.filePath);
                                if (AppVariant.isCoolMi(getPackageName())) {
                                    okText.setTextColor(getResources().getColor(R.color.cool_mi_accent_color));
                                } else if (AppVariant.isCoolS20(getPackageName())) {
                                    okText.setTextColor(getResources().getColor(R.color.cool_s20_accent_color));
                                } else if (AppVariant.isOs13(getPackageName())) {
                                    okText.setTextColor(getResources().getColor(R.color.os13_accent_color));
                                } else if (AppVariant.isHw(getPackageName())) {
                                    okText.setTextColor(getResources().getColor(R.color.hw_accent_color));
                                } else if (AppVariant.isS10(getPackageName())) {
                                    okText.setTextColor(getResources().getColor(R.color.s10_accent_color));
                                } else if (AppVariant.isS20(getPackageName())) {
                                    okText.setTextColor(getResources().getColor(R.color.s20_accent_color));
                                } else if (AppVariant.isS2(getPackageName())) {
                                    okText.setTextColor(getResources().getColor(R.color.s2_accent_color));
                                } else if (AppVariant.isMix(getPackageName())) {
                                    okText.setTextColor(getResources().getColor(R.color.mix_accent_color));
                                } else if (AppVariant.isOs14(getPackageName())) {
                                    okText.setTextColor(getResources().getColor(R.color.os14_accent_color));
                                }
                                final Dialog dialog = new Dialog(activity);
                                dialog.setContentView(dialogView);
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                View divider = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                                if (divider != null) {
                                    divider.setBackgroundColor(0);
                                }
                                okLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View okClicked) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                                attributes.width = Math.round(DensityUtils.dpToPx(305.0F));
                                attributes.height = -2;
                                attributes.gravity = 16;
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.getWindow().setAttributes(attributes);
                            } catch (Exception e) {
                            }
                        } else {
                            // Only the bounds are decoded, because decodeOptions has
                            // inJustDecodeBounds set. On API 29 and up the file is read through a
                            // content Uri and a read-only descriptor; below that, by path. The
                            // descriptor is closed in finally, even when decoding fails.
                            if (Build.VERSION.SDK_INT >= 29) {
                                ParcelFileDescriptor descriptor = null;
                                try {
                                    ContentResolver contentResolver = getApplicationContext().getContentResolver();
                                    descriptor = contentResolver.openFileDescriptor(AppVariant.getImageUri(activity, activity.currentPath2), "r");
                                    if (descriptor != null && descriptor.getFileDescriptor() != null) {
                                        BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, activity.decodeOptions);
                                    }
                                } catch (Exception e) {
                                } finally {
                                    if (descriptor != null) {
                                        try {
                                            descriptor.close();
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                                // If no decode ran, outWidth and outHeight keep what the last
                                // decode left; after a failed decode both are -1.
                                activity.imageWidth = String.valueOf(activity.decodeOptions.outWidth);
                                activity.imageHeight = String.valueOf(activity.decodeOptions.outHeight);
                            } else {
                                BitmapFactory.decodeFile(activity.currentPath2, activity.decodeOptions);
                                activity.imageWidth = String.valueOf(activity.decodeOptions.outWidth);
                                activity.imageHeight = String.valueOf(activity.decodeOptions.outHeight);
                            }
                            String[] projection = {"_id", "_display_name", "_data", "_size", "datetaken"};
                            Cursor cursor = getApplicationContext().getContentResolver()
                                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                            File file = new File(activity.currentPath2);
                            if (cursor != null) {
                                try {
                                    while (cursor.moveToNext()) {
                                        String data = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                        if (data != null && data.equals(file.getPath())) {
                                            activity.displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                                            activity.dateTaken = cursor.getString(cursor.getColumnIndexOrThrow("datetaken"));
                                            activity.fileSize = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
                                            activity.filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                        }
                                    }
                                    cursor.close();
                                } catch (Exception e) {
                                }
                            }
                            String name = activity.displayName;
                            if (name != null && name.contains(".")) {
                                activity.displayName = name.substring(0, name.lastIndexOf("."));
                            }
                            View dialogView = View.inflate(activity, R.layout.dialog_detail, null);
                            TextView titleView = dialogView.findViewById(R.id.title);
                            TextView timeView = dialogView.findViewById(R.id.time);
                            TextView addressView = dialogView.findViewById(R.id.address);
                            TextView widthView = dialogView.findViewById(R.id.width);
                            TextView heightView = dialogView.findViewById(R.id.height);
                            ((TextView) dialogView.findViewById(R.id.duration)).setVisibility(View.GONE);
                            TextView sizeView = dialogView.findViewById(R.id.size);
                            TextView pathView = dialogView.findViewById(R.id.path);
                            LinearLayout okLayout = dialogView.findViewById(R.id.ok);
                            TextView okText = dialogView.findViewById(R.id.ok_text);
                            titleView.setText(getResources().getString(R.string.image_title) + ": " + activity.displayName);
                            try {
                                String label = getResources().getString(R.string.image_time);
                                timeView.setText(label + ": " + activity.dateFormat.format(Long.valueOf(activity.dateTaken)));
                            } catch (Exception e) {
                                timeView.setText(getResources().getString(R.string.image_time) + ": failure");
                            }
                            addressView.setVisibility(View.GONE);
                            widthView.setText(getResources().getString(R.string.image_width) + ": " + activity.imageWidth);
                            heightView.setText(getResources().getString(R.string.image_height) + ": " + activity.imageHeight);
                            String size = activity.fileSize;
                            if (size != null) {
                                // Integer division drops the fraction. 2,500,000 bytes is 2441 KB,
                                // above 1024, so it shows 2500000 / 1024 / 1024 = 2 MB; 500,000
                                // bytes shows as 488 KB.
                                if (Long.valueOf(size) / 1024L > 1024L) {
                                    sizeView.setText(getResources().getString(R.string.image_size) + ": " + Long.valueOf(activity.fileSize).longValue() / 1024L / 1024L + " MB");
                                } else {
                                    sizeView.setText(getResources().getString(R.string.image_size) + ": " + Long.valueOf(activity.fileSize).longValue() / 1024L + " KB");
                                }
                            } else {
                                sizeView.setText(getResources().getString(R.string.image_size) + ": failure");
                            }
                            pathView.setText(getResources().getString(R.string.image_path) + ": " + activity.filePath);
                            if (AppVariant.isCoolMi(getPackageName())) {
                                CommonUtils.applyTextColorFromShowActivity(activity, R.color.cool_mi_accent_color, okText);
                            } else if (AppVariant.isCoolS20(getPackageName())) {
                                CommonUtils.applyTextColorFromShowActivity(activity, R.color.cool_s20_accent_color, okText);
                            } else if (AppVariant.isOs13(getPackageName())) {
                                CommonUtils.applyTextColorFromShowActivity(activity, R.color.os13_accent_color, okText);
                            } else if (AppVariant.isHw(getPackageName())) {
                                CommonUtils.applyTextColorFromShowActivity(activity, R.color.hw_accent_color, okText);
                            } else if (AppVariant.isS10(getPackageName())) {
                                CommonUtils.applyTextColorFromShowActivity(activity, R.color.s10_accent_color, okText);
                            } else if (AppVariant.isS20(getPackageName())) {
                                CommonUtils.applyTextColorFromShowActivity(activity, R.color.s20_accent_color, okText);
                            } else if (AppVariant.isS2(getPackageName())) {
                                CommonUtils.applyTextColorFromShowActivity(activity, R.color.s2_accent_color, okText);
                            } else if (AppVariant.isMix(getPackageName())) {
                                CommonUtils.applyTextColorFromShowActivity(activity, R.color.mix_accent_color, okText);
                            } else if (AppVariant.isOs14(getPackageName())) {
                                CommonUtils.applyTextColorFromShowActivity(activity, R.color.os14_accent_color, okText);
                            }
                            final Dialog dialog = new Dialog(activity);
                            dialog.setContentView(dialogView);
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            View divider = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                            if (divider != null) {
                                divider.setBackgroundColor(0);
                            }
                            okLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View okClicked) {
                                    dialog.dismiss();
                                }
                            });
                            try {
                                dialog.show();
                                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                                attributes.width = Math.round(DensityUtils.dpToPx(305.0F));
                                attributes.height = -2;
                                attributes.gravity = 16;
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.getWindow().setAttributes(attributes);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        try {
                            ToastUtil.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                    activity.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // primaryPackage uses RateDialogHelper, secondaryPackage uses the custom dialog, and every
        // other package goes through showRateForPackage. All of them pass false, so showRateDialog
        // skips its preference write.
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                if (currentTimeMillis - activity.lastClickTime > 500L) {
                    if (activity.getPackageName().equals(AppConfig.primaryPackage)) {
                        RateDialogHelper.show(activity, false);
                    } else if (getPackageName().equals(AppConfig.secondaryPackage)) {
                        showRateDialog(false);
                    } else {
                        showRateForPackage(false);
                    }
                    activity.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Unlike the other handlers, this one is not debounced and reads
        // snapHelper.currentItemPosition directly. It passes that card's path as input_file_path
        // to the burst screen.
        burstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainS23GalaxyShowProductionImageActivity.this, MainS23GalaxyBurstActivity.class);
                MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                intent.putExtra("input_file_path", activity.imagePaths.get(activity.snapHelper.currentItemPosition));
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });
    }


    /**
     * Launch extras: origin, folder path and start position.
     */
    private static final String INTENT_EXTRA_SELECT_IMAGE_FROM_WHERE = "select_image_from_where";
    private static final String INTENT_EXTRA_SELECT_IMAGE_FOLDER_PATH = "select_image_folder_path";
    private static final String INTENT_EXTRA_SELECT_IMAGE_POSITION = "select_position";


    /**
     * Preference keys; isAdRemoved reads the two ad flags.
     */
    private static final String PREF_NOTIFICATION_FLAG = "notification";
    private static final String PREF_REMOVE_AD_FLAG = "is_remove_ad";
    private static final String PREF_PRIME_MONTH_FLAG = "is_prime_month";
    /**
     * Saved time that the Mix branch of setupViews compares with now, in whole seconds.
     */
    private static final String PREF_FB_LOADING_AD_SHOW_TIME = "fb_loading_ad_show_time";

    /**
     * Actions broadcast by the prime banners and the coin layout for other screens to handle.
     */
    private static final String ACTION_SHOW_PRIME_VIEW = "show_prime_view";
    private static final String ACTION_SHOW_COIN_SYSTEM_VIEW = "show_coin_system_view";

    /**
     * The two origin values of select_image_from_where; lastPath falls back to the first.
     */
    private static final String FROM_MAIN_PAGE = "select_image_from_main";
    private static final String FROM_GALLERY = "select_image_from_gallery";

    /**
     * The activity's own flag, set false on each settled scroll. The broadcasts switch
     * recyclerView.doubleTapEnabled instead.
     */
    public  boolean doubleTapEnabled;




    /**
     * Close icon of the Ones10 remove-ad frame; tapping it sets adHidden and hides the frame.
     */
    public ImageView removeAdCloseIcon;
    public ImageView primeIcon;
    /**
     * Coin layout for CoolMi, hidden during setup.
     */
    public LinearLayout actionLayout;







    /**
     * Wires up the views, reads the launch extras and builds the horizontal pager. The order
     * matters: the list is reversed before the adapter is built, and the selection index is
     * applied to the reversed list. Also, rateButton must be found before the Ones10 branch
     * hides it.
     */
    public final void setupViews() {
        // Get the root layout from the view hierarchy
        overlayLayout = (RelativeLayout) findViewById(R.id.root_view);
        backIcon2 = (ImageView) findViewById(R.id.back_icon);
        albumText = (TextView) findViewById(R.id.album_text);
        detailIcon = (ImageView) findViewById(R.id.detail_icon);
        topDivider = findViewById(R.id.top_divider);
        bottomDivider = findViewById(R.id.bottom_divider);
        deleteIcon = (ImageView) findViewById(R.id.delete_icon);
        shareIcon = (ImageView) findViewById(R.id.share_icon);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Get the intent that started this activity
        this.intent = getIntent();

        // Retrieve data from the intent
        lastPath = this.intent.getStringExtra(INTENT_EXTRA_SELECT_IMAGE_FROM_WHERE);
        // The position counts in the list as this screen shows it, after the main-page reverse
        // below.
        selectedIndex = this.intent.getIntExtra(INTENT_EXTRA_SELECT_IMAGE_POSITION, 0);
        folderName = this.intent.getStringExtra(INTENT_EXTRA_SELECT_IMAGE_FOLDER_PATH);
        imagePaths = ImageListHolder.images;

        // Initialize RecyclerView and its components
        recyclerView = (SpeedRecyclerView) findViewById(R.id.recyclerview);
        albumButton = (RelativeLayout) findViewById(R.id.back_up_gallery);
        backButton = (LinearLayout) findViewById(R.id.back_to_main);
        backIcon = (ImageView) findViewById(R.id.back_to_main_icon);
        favoriteButton = (LinearLayout) findViewById(R.id.favorite);
        shareButton = (LinearLayout) findViewById(R.id.share);
        deleteButton = (LinearLayout) findViewById(R.id.delete);
        editButton = (LinearLayout) findViewById(R.id.edit);
        detailButton = (LinearLayout) findViewById(R.id.detail);
        rateButton = (LinearLayout) findViewById(R.id.rate);
        closeIcon = (ImageView) findViewById(R.id.rate_image);
        favoriteIcon2 = (ImageView) findViewById(R.id.favorite_icon);
        editButton2 = (ImageView) findViewById(R.id.edit_icon);
        editButtonFrame = (FrameLayout) findViewById(R.id.edit_icon_bg);

        this.decodeOptions = new BitmapFactory.Options();
        // Bounds-only: decode calls with these options fill outWidth and outHeight and return no
        // bitmap.
        this.decodeOptions.inJustDecodeBounds = true;

        // Determine where the activity was opened from and update ad logic accordingly
        if (lastPath == null) {
            lastPath = FROM_MAIN_PAGE;
        }

        // From the main page: counts a preview ad event for the listed variants when ads are on,
        // marks the launch as not from the gallery, and reverses the list in place, so its last
        // entry becomes card 0.
        if (lastPath.equals(FROM_MAIN_PAGE)) {
            // Ad handling depends on the current app variant and user settings
            if (AppVariant.isOnes10(getPackageName()) || AppVariant.isCoolMi(getPackageName()) ||
                    AppVariant.isOs13(getPackageName()) || AppVariant.isOneHw(getPackageName()) ||
                    AppVariant.isS20(getPackageName()) || AppVariant.isOnes20(getPackageName()) ||
                    AppVariant.isPreviewAdVariant(getPackageName()) || AppVariant.isBase(getPackageName())) {
                if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_REMOVE_AD_FLAG, false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_PRIME_MONTH_FLAG, false)) {
                    AdCounter.count(this, "preview");
                }
            } else if (AppVariant.isMix(getPackageName())) {
                if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_REMOVE_AD_FLAG, false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_PRIME_MONTH_FLAG, false)) {
                    long currentTime = System.currentTimeMillis();
                    long savedTime = PreferenceManager.getDefaultSharedPreferences(this).getLong(PREF_FB_LOADING_AD_SHOW_TIME, 0);
                    // Whole seconds since the saved time: 11,999 ms gives 11, which is not above
                    // 11, while 12,000 ms gives 12.
                    if ((currentTime - savedTime) / 1000 > 11L) {
                        boolean enabled = AppConfig.enabled;
                    }
                }
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_select_image_from_gallery", false).apply();
            // Reverse the image list
            Collections.reverse(imagePaths);
        } else if (lastPath.equals(FROM_GALLERY)) {
            // Handle case when opened from gallery and user has notifications enabled
            boolean isNotificationEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_NOTIFICATION_FLAG, false);
            // From the gallery, the ad counter runs only when the notification preference is set,
            // and the list keeps its order.
            if (isNotificationEnabled) {
                if (AppVariant.isOnes10(getPackageName()) || AppVariant.isCoolMi(getPackageName()) ||
                        AppVariant.isOs13(getPackageName()) || AppVariant.isOneHw(getPackageName()) ||
                        AppVariant.isS20(getPackageName()) || AppVariant.isOnes20(getPackageName()) ||
                        AppVariant.isPreviewAdVariant(getPackageName()) || AppVariant.isBase(getPackageName())) {
                    if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_REMOVE_AD_FLAG, false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_PRIME_MONTH_FLAG, false)) {
                        AdCounter.count(this, "preview");
                    }
                } else if (AppVariant.isMix(getPackageName())) {
                    if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_REMOVE_AD_FLAG, false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_PRIME_MONTH_FLAG, false)) {
                        boolean enabled = AppConfig.enabled;
                    }
                }
            }
            // Read by the back key and the album button, which then return to the gallery instead
            // of opening the album.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_select_image_from_gallery", true).apply();
        }

        // Set up the RecyclerView layout manager for horizontal scrolling
        this.layoutManager = new PhotoLinearLayoutManager(this);
        this.layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        if (this.recyclerView == null) {
            this.recyclerView = (SpeedRecyclerView) findViewById(R.id.recyclerview);
        }
        // Assign the layout manager to the RecyclerView
        this.recyclerView.setLayoutManager(this.layoutManager);

        // Set up the adapter for the RecyclerView and populate it with image paths
        this.cardAdapter = new CardAdapter(this, this.imagePaths);
        this.recyclerView.setAdapter(this.cardAdapter);

        // Attach the paging helper at the selected position
        this.snapHelper = new CardSnapHelper();
        // The snap helper starts at the launch index, so before any scroll the refresh methods and
        // handlers read that card.
        this.snapHelper.currentItemPosition = this.selectedIndex;
        this.snapHelper.attachToRecyclerView(this.recyclerView);
        if (this.selectedIndex != 0) {
            // Hide the RecyclerView until it is revealed again
            this.recyclerView.setAlpha(0.0f);
        }
        // Scroll to the initially selected photo
        this.recyclerView.scrollToPosition(this.selectedIndex);

        // Listen for scroll events to update UI and tracked index
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == 0) { // Scrolling stopped
                    if (MainS23GalaxyShowProductionImageActivity.this.recyclerView != null) {
                        MainS23GalaxyShowProductionImageActivity.this.recyclerView.setAlpha(1.0f); // Show RecyclerView
                    }
                    // With two visible cards, the second is taken as current: positions 3 and 4
                    // give 4 (first + 1), and 0 and 1 give 1. With a single visible card, its own
                    // index is used, 0 included.
                    int firstVisible = MainS23GalaxyShowProductionImageActivity.this.layoutManager.findFirstVisibleItemPosition();
                    int lastVisible = MainS23GalaxyShowProductionImageActivity.this.layoutManager.findLastVisibleItemPosition();
                    // Update the tracked index based on visible items
                    if (firstVisible == 0 && lastVisible == 0) {
                        MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition = 0;
                    } else if (firstVisible == 0 && lastVisible == 1) {
                        MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition = 1;
                    } else if (firstVisible == lastVisible) {
                        MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition = lastVisible;
                    } else {
                        MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition = firstVisible + 1;
                    }
                    // Reset the state flags
                    MainS23GalaxyShowProductionImageActivity.this.autoPlay = false;
                    // Once these flags are false, every handler uses
                    // snapHelper.currentItemPosition instead of selectedIndex. Nothing in this
                    // class sets them back to true, so the launch index applies only until the
                    // first settled scroll.
                    MainS23GalaxyShowProductionImageActivity.this.zoomEnabled = false;
                    MainS23GalaxyShowProductionImageActivity.this.swipeEnabled = false;
                    MainS23GalaxyShowProductionImageActivity.this.doubleTapEnabled = false;
                    MainS23GalaxyShowProductionImageActivity.this.fullscreen = false;
                    MainS23GalaxyShowProductionImageActivity.this.syncSelection = false;
                    MainS23GalaxyShowProductionImageActivity.this.showInfo = false;
                    MainS23GalaxyShowProductionImageActivity.this.showControls = false;
                    // Both refreshes run after the tracked position is updated and the flags are
                    // cleared, so they read the new page.
                    MainS23GalaxyShowProductionImageActivity.this.refreshCurrentImageState();
                    MainS23GalaxyShowProductionImageActivity.this.updateEditAndBurstViews();
                    // Show or hide the burst button based on the image name and app variant
                    if (AppVariant.isBase(MainS23GalaxyShowProductionImageActivity.this.getPackageName())) {
                        try {
                            // The lookup throws when the position is past the end of the list, and
                            // the catch hides the button instead.
                            if (MainS23GalaxyShowProductionImageActivity.this.imagePaths.get(MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition).contains("burst_")) {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(View.VISIBLE);
                            } else {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            LinearLayout linearLayout = MainS23GalaxyShowProductionImageActivity.this.burstButton;
                            if (linearLayout != null) {
                                linearLayout.setVisibility(View.GONE);
                            }
                        }
                    } else if (AppVariant.isS2(MainS23GalaxyShowProductionImageActivity.this.getPackageName())) {
                        try {
                            if (MainS23GalaxyShowProductionImageActivity.this.imagePaths.get(MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition).contains("s2_burst_")) {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(View.VISIBLE);
                            } else {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(View.GONE);
                            }
                        } catch (Exception e2) {
                            LinearLayout linearLayout2 = MainS23GalaxyShowProductionImageActivity.this.burstButton;
                            if (linearLayout2 != null) {
                                linearLayout2.setVisibility(View.GONE);
                            }
                        }
                    } else if (AppVariant.isMix(MainS23GalaxyShowProductionImageActivity.this.getPackageName())) {
                        try {
                            if (MainS23GalaxyShowProductionImageActivity.this.imagePaths.get(MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition).contains("mix_burst_")) {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(View.VISIBLE);
                            } else {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(View.GONE);
                            }
                        } catch (Exception e3) {
                            LinearLayout linearLayout3 = MainS23GalaxyShowProductionImageActivity.this.burstButton;
                            if (linearLayout3 != null) {
                                linearLayout3.setVisibility(View.GONE);
                            }
                        }
                    } else if (AppVariant.isOnes10(MainS23GalaxyShowProductionImageActivity.this.getPackageName())) {
                        try {
                            if (MainS23GalaxyShowProductionImageActivity.this.imagePaths.get(MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition).contains("ones10_burst_")) {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(View.VISIBLE);
                            } else {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(View.GONE);
                            }
                        } catch (Exception e4) {
                            LinearLayout linearLayout4 = MainS23GalaxyShowProductionImageActivity.this.burstButton;
                            if (linearLayout4 != null) {
                                linearLayout4.setVisibility(View.GONE);
                            }
                        }
                    } else if (AppVariant.isOnes20(MainS23GalaxyShowProductionImageActivity.this.getPackageName())) {
                        try {
                            if (MainS23GalaxyShowProductionImageActivity.this.imagePaths.get(MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition).contains("ones20_burst_")) {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(View.VISIBLE);
                            } else {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(View.GONE);
                            }
                        } catch (Exception e5) {
                            LinearLayout linearLayout5 = MainS23GalaxyShowProductionImageActivity.this.burstButton;
                            if (linearLayout5 != null) {
                                linearLayout5.setVisibility(View.GONE);
                            }
                        }
                    } else if (AppVariant.isOneHw(MainS23GalaxyShowProductionImageActivity.this.getPackageName())) {
                        try {
                            if (MainS23GalaxyShowProductionImageActivity.this.imagePaths.get(MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition).contains("onehw_burst_")) {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(View.VISIBLE);
                            } else {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(View.GONE);
                            }
                        } catch (Exception e6) {
                            LinearLayout linearLayout6 = MainS23GalaxyShowProductionImageActivity.this.burstButton;
                            if (linearLayout6 != null) {
                                linearLayout6.setVisibility(View.GONE);
                            }
                        }
                    } else if (AppVariant.isOs13(MainS23GalaxyShowProductionImageActivity.this.getPackageName())) {
                        try {
                            if (MainS23GalaxyShowProductionImageActivity.this.imagePaths.get(MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition).contains("os13_burst_")) {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(View.VISIBLE);
                            } else {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(View.GONE);
                            }
                        } catch (Exception e7) {
                            LinearLayout linearLayout7 = MainS23GalaxyShowProductionImageActivity.this.burstButton;
                            if (linearLayout7 != null) {
                                linearLayout7.setVisibility(View.GONE);
                            }
                        }
                    } else if (AppVariant.isS20(MainS23GalaxyShowProductionImageActivity.this.getPackageName())) {
                        try {
                            if (MainS23GalaxyShowProductionImageActivity.this.imagePaths.get(MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition).contains("s20_burst_")) {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(View.VISIBLE);
                            } else {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(View.GONE);
                            }
                        } catch (Exception e8) {
                            LinearLayout linearLayout8 = MainS23GalaxyShowProductionImageActivity.this.burstButton;
                            if (linearLayout8 != null) {
                                linearLayout8.setVisibility(View.GONE);
                            }
                        }
                    } else if (AppVariant.isCoolMi(MainS23GalaxyShowProductionImageActivity.this.getPackageName())) {
                        try {
                            if (MainS23GalaxyShowProductionImageActivity.this.imagePaths.get(MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition).contains("coolmi_burst_")) {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(View.VISIBLE);
                            } else {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(View.GONE);
                            }
                        } catch (Exception e9) {
                            LinearLayout linearLayout9 = MainS23GalaxyShowProductionImageActivity.this.burstButton;
                            if (linearLayout9 != null) {
                                linearLayout9.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
        // Scroll to the selected position again after a delay and reveal the RecyclerView
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // scrollToPosition jumps without a settling scroll, so the idle callback above may
                // never run; this runnable restores alpha 1 in that case.
                SpeedRecyclerView speedRecyclerView = MainS23GalaxyShowProductionImageActivity.this.recyclerView;
                if (speedRecyclerView != null) {
                    speedRecyclerView.scrollToPosition(MainS23GalaxyShowProductionImageActivity.this.selectedIndex);
                    MainS23GalaxyShowProductionImageActivity.this.recyclerView.setAlpha(1.0f);
                }
            }
        }, 500L);
        this.bottomLayout = (LinearLayout) findViewById(R.id.my_snackbar);
        this.instagramButton = (LinearLayout) findViewById(R.id.instagram);
        this.twitterButton = (LinearLayout) findViewById(R.id.twitter);
        this.whatsappButton = (LinearLayout) findViewById(R.id.whatsapp);
        this.facebookButton = (LinearLayout) findViewById(R.id.facebook);
        this.moreShareButton = (LinearLayout) findViewById(R.id.more_share);
        this.shareCloseButton = (LinearLayout) findViewById(R.id.down_btn);
        this.downButtonIcon = (ImageView) findViewById(R.id.down_btn_icon);
        this.dateText = (TextView) findViewById(R.id.instagram_text);
        this.sizeText = (TextView) findViewById(R.id.twitter_text);
        this.durationText = (TextView) findViewById(R.id.whatsapp_text);
        this.facebookText = (TextView) findViewById(R.id.facebook_text);
        this.counterText = (TextView) findViewById(R.id.more_share_text);
        // INVISIBLE keeps the panel in the layout while the short animator below runs; its end
        // listener then sets the panel GONE.
        this.bottomLayout.setVisibility(View.INVISIBLE); // Hide bottom layout

        // Slide the snackbar out and hide it after the animation
        final ObjectAnimator slideOutAnimator = ObjectAnimator.ofFloat(this.bottomLayout, "translationY", 0.0f, this.bottomLayout.getHeight());
        // Before the first layout getHeight is 0, so this animates from 0 to 0; the effect that
        // remains is the listener setting the panel GONE after 20 ms.
        slideOutAnimator.setDuration(20L); // Very short animation
        slideOutAnimator.start();
        slideOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                MainS23GalaxyShowProductionImageActivity.this.bottomLayout.setVisibility(View.GONE); // Hide after animation
            }
        });

        // Prime entry for the prime, Mix and Ones10 variants. Ones10 uses adSecondaryContainer
        // with its own close icon, and the other two use adFrame.
        if (AppVariant.isPrimeVariant(getPackageName()) || AppVariant.isMix(getPackageName()) || AppVariant.isOnes10(getPackageName())) {
            // Show the prime banner for these variants
            this.primeBanner = (LinearLayout) findViewById(R.id.prime);
            this.primeIcon = (ImageView) findViewById(R.id.prime_icon);
            // Set the appropriate icon based on the variant
            if (AppVariant.isOnes10(getPackageName())) {
                this.primeIcon.setImageResource(R.drawable.ic_pro_icon);
            } else {
                this.primeIcon.setImageResource(R.drawable.ic_pro_icon);
            }
            this.primeBanner.setVisibility(View.VISIBLE);
            this.primeBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Prevent rapid double clicks
                    if (System.currentTimeMillis() - MainS23GalaxyShowProductionImageActivity.this.lastClickTime > 500) {
                        // Broadcasts show_prime_view for another screen to handle, using the same
                        // 500 ms debounce as the buttons.
                        MainS23GalaxyShowProductionImageActivity.this.sendBroadcast(new Intent(MainS23GalaxyShowProductionImageActivity.ACTION_SHOW_PRIME_VIEW).setPackage(MainS23GalaxyShowProductionImageActivity.this.getPackageName()));
                        boolean enabled = AppConfig.enabled;
                        MainS23GalaxyShowProductionImageActivity.this.lastClickTime = System.currentTimeMillis();
                    }
                }
            });
            if (AppVariant.isOnes10(getPackageName())) {
                // Relies on rateButton having been found earlier in this method. Lookups that
                // come later would leave it null here.
                this.rateButton.setVisibility(View.GONE); // Hide rate layout
                this.lockIcon = (ImageView) findViewById(R.id.vip_icon);
                // The Ones10 remove-ad frame is shown at once; tapping it broadcasts
                // show_prime_view without a debounce.
                this.adSecondaryContainer = (FrameLayout) findViewById(R.id.prime_remove_ad_banner_layout);
                this.removeAdCloseIcon = (ImageView) findViewById(R.id.prime_remove_ad_banner_close);
                this.adSecondaryContainer.setVisibility(View.VISIBLE);
                this.adSecondaryContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainS23GalaxyShowProductionImageActivity.this.sendBroadcast(new Intent(MainS23GalaxyShowProductionImageActivity.ACTION_SHOW_PRIME_VIEW).setPackage(MainS23GalaxyShowProductionImageActivity.this.getPackageName()));
                        boolean enabled = AppConfig.enabled;
                    }
                });
                this.removeAdCloseIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // adHidden keeps this frame hidden after later closes of the share panel.
                        MainS23GalaxyShowProductionImageActivity.this.adHidden = true;
                        MainS23GalaxyShowProductionImageActivity.this.adSecondaryContainer.setVisibility(View.GONE);
                    }
                });
            } else {
                // For the other prime variants, adFrame plays the same role, and favoriteIcon
                // holds its close icon.
                this.adFrame = (FrameLayout) findViewById(R.id.prime_banner_layout);
                this.favoriteIcon = (ImageView) findViewById(R.id.prime_banner_close);
                this.adFrame.setVisibility(View.VISIBLE);
                this.adFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainS23GalaxyShowProductionImageActivity.this.sendBroadcast(new Intent(MainS23GalaxyShowProductionImageActivity.ACTION_SHOW_PRIME_VIEW).setPackage(MainS23GalaxyShowProductionImageActivity.this.getPackageName()));
                        boolean enabled = AppConfig.enabled;
                    }
                });
                this.favoriteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainS23GalaxyShowProductionImageActivity.this.adHidden = true;
                        MainS23GalaxyShowProductionImageActivity.this.adFrame.setVisibility(View.GONE);
                    }
                });
            }
        }
        if (AppVariant.isCoolMi(getPackageName())) {
            this.actionLayout = (LinearLayout) findViewById(R.id.coin_layout);
            this.coinText = (TextView) findViewById(R.id.coin_text);
            // The coin layout starts GONE. Its click listener only fires once something makes
            // it visible.
            this.actionLayout.setVisibility(View.GONE); // Hide coin layout by default
            this.actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Prevent rapid double clicks
                    if (System.currentTimeMillis() - MainS23GalaxyShowProductionImageActivity.this.lastClickTime > 500) {
                        MainS23GalaxyShowProductionImageActivity.this.sendBroadcast(new Intent(MainS23GalaxyShowProductionImageActivity.ACTION_SHOW_COIN_SYSTEM_VIEW).setPackage(MainS23GalaxyShowProductionImageActivity.this.getPackageName()));
                        MainS23GalaxyShowProductionImageActivity.this.lastClickTime = System.currentTimeMillis();
                    }
                }
            });
        }
        // Found last, so burstButton is null during the rest of setupViews. setupClickListeners,
        // which runs next, and the refreshes from onResume use it after this point.
        this.burstButton = (LinearLayout) findViewById(R.id.burst_btn);
    }



    /**
     * Last path given to showImage, possibly with .jpg replaced by .png.
     */
    public String currentPath;




    public String savedFileName;

    /**
     * Prepends a newly saved file and jumps to it. A null path returns at once. An existing file
     * is inserted at index 0, the adapter is rebuilt and the pager hidden, and 100 ms later the
     * snap helper moves to card 0 and the pager reappears. If the file is missing, the same path
     * with .png in place of .jpg is tried. Finally it asks the app to reload from storage.
     */
    public void showImage(String imagePath) {
        this.currentPath = imagePath;
        if (currentPath == null)
            return;
        currentFile = new File(currentPath);
        if (currentFile.exists()) {
            // The new file becomes card 0, and every existing card moves up one index.
            imagePaths.add(0, currentPath);
            cardAdapter.setData(imagePaths);
            cardAdapter.notifyDataSetChanged();
            recyclerView.setAdapter(cardAdapter);
            // Hidden while the adapter rebuilds; after 100 ms the snap helper moves to card 0 and
            // the pager is shown.
            recyclerView.setAlpha(0);
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() { // This method will be executed once the timer is over
                    snapHelper.currentItemPosition = 0;
                    snapHelper.snapTo(recyclerView);
                    recyclerView.setAlpha(1);
                }
            }, 100);
        } else {
            // String.replace swaps every .jpg in the path, not only the ending: /a/b.jpg becomes
            // /a/b.png. If neither file exists, the list stays unchanged.
            this.currentPath = this.currentPath.replace(".jpg", ".png");
            currentFile = new File(currentPath);
            if (currentFile.exists()) {
                imagePaths.add(0, currentPath);
                cardAdapter.setData(imagePaths);
                cardAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(cardAdapter);
                recyclerView.setAlpha(0);
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() { // This method will be executed once the timer is over
                        snapHelper.currentItemPosition = 0;
                        snapHelper.snapTo(recyclerView);
                        recyclerView.setAlpha(1);
                    }
                }, 100);
            }
        }
        // The reload broadcast goes out even when no file was found; only a null path returns
        // before it.
        sendBroadcast(new Intent("reload_image_from_sdcard").setPackage(this.getPackageName()));
    }

    /**
     * Sets the edit icon and the burst button for the current card. The edit icon and its accent
     * depend only on the variant: S10 gets its own icon, and the others get edit_icon tinted by
     * variant. The frame background is cleared in every case. The burst button is then shown when
     * the path contains the variant's burst prefix.
     */
    public void updateEditAndBurstViews() {
        if (snapHelper != null) {
            int layoutPosition = snapHelper.currentItemPosition;
            // showControls is true until the first settled scroll, so before that the launch index
            // is used.
            int index = (showControls && layoutPosition != selectedIndex) ? selectedIndex : layoutPosition;
            if (index >= 0 && index < imagePaths.size()) {
                currentPath2 = imagePaths.get(index);
                if (!AppVariant.isPathInvalid(currentPath2)) {
                    if (AppVariant.isOneS10(getPackageName())) {
                        editButton2.setImageResource(R.drawable.s10_edit_icon);
                        CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.s10_accent_color, editButton2);
                        editButtonFrame.setBackgroundResource(0);
                    } else {
                        editButton2.setImageResource(R.drawable.edit_icon);
                        editButtonFrame.setBackgroundResource(0);
                        if (AppVariant.isCoolMi(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.cool_mi_accent_color, editButton2);
                        else if (AppVariant.isCoolS20(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.cool_s20_accent_color, editButton2);
                        else if (AppVariant.isOs13(getPackageName())) {
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.os13_accent_color, editButton2);
                        } else if (AppVariant.isOneHw(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.hw_accent_color, editButton2);
                        else if (AppVariant.isOneS10(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.s10_accent_color, editButton2);
                        else if (AppVariant.isOneS20(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.s20_accent_color, editButton2);
                        else if (AppVariant.isS2(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.s2_accent_color, editButton2);
                        else if (AppVariant.isMix(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.mix_accent_color, editButton2);
                        else if (AppVariant.isOs14(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.os14_accent_color, editButton2);
                    }
                } else {
                    if (AppVariant.isOneS10(getPackageName())) {
                        editButton2.setImageResource(R.drawable.s10_edit_icon);
                        CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.s10_accent_color, editButton2);
                        editButtonFrame.setBackgroundResource(0);
                    } else {
                        editButton2.setImageResource(R.drawable.edit_icon);
                        editButtonFrame.setBackgroundResource(0);
                        if (AppVariant.isCoolMi(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.cool_mi_accent_color, editButton2);
                        else if (AppVariant.isCoolS20(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.cool_s20_accent_color, editButton2);
                        else if (AppVariant.isOs13(getPackageName())) {
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.os13_accent_color, editButton2);
                        } else if (AppVariant.isOneHw(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.hw_accent_color, editButton2);
                        else if (AppVariant.isOneS10(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.s10_accent_color, editButton2);
                        else if (AppVariant.isOneS20(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.s20_accent_color, editButton2);
                        else if (AppVariant.isS2(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.s2_accent_color, editButton2);
                        else if (AppVariant.isMix(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.mix_accent_color, editButton2);
                        else if (AppVariant.isOs14(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.os14_accent_color, editButton2);
                    }
                }
                // Variants outside this chain leave the burst button as it was.
                if (AppVariant.isOs14(getPackageName())) {
                    if (currentPath2.contains("burst_")) {
                        burstButton.setVisibility(View.VISIBLE);
                    } else {
                        burstButton.setVisibility(View.GONE);
                    }
                } else if (AppVariant.isS2(getPackageName())) {
                    if (currentPath2.contains("s2_burst_")) {
                        burstButton.setVisibility(View.VISIBLE);
                    } else {
                        burstButton.setVisibility(View.GONE);
                    }
                } else if (AppVariant.isMix(getPackageName())) {
                    if (currentPath2.contains("mix_burst_")) {
                        burstButton.setVisibility(View.VISIBLE);
                    } else {
                        burstButton.setVisibility(View.GONE);
                    }
                } else if (AppVariant.isOneS10(getPackageName())) {
                    if (currentPath2.contains("ones10_burst_")) {
                        burstButton.setVisibility(View.VISIBLE);
                    } else {
                        burstButton.setVisibility(View.GONE);
                    }
                } else if (AppVariant.isOneS20(getPackageName())) {
                    if (currentPath2.contains("ones20_burst_")) {
                        burstButton.setVisibility(View.VISIBLE);
                    } else {
                        burstButton.setVisibility(View.GONE);
                    }
                } else if (AppVariant.isOneHw(getPackageName())) {
                    if (currentPath2.contains("onehw_burst_")) {
                        burstButton.setVisibility(View.VISIBLE);
                    } else {
                        burstButton.setVisibility(View.GONE);
                    }
                } else if (AppVariant.isOs13(getPackageName())) {
                    if (currentPath2.contains("os13_burst_")) {
                        burstButton.setVisibility(View.VISIBLE);
                    } else {
                        burstButton.setVisibility(View.GONE);
                    }
                } else if (AppVariant.isCoolS20(getPackageName())) {
                    if (currentPath2.contains("s20_burst_")) {
                        burstButton.setVisibility(View.VISIBLE);
                    } else {
                        burstButton.setVisibility(View.GONE);
                    }
                } else if (AppVariant.isCoolMi(getPackageName())) {
                    if (currentPath2.contains("coolmi_burst_")) {
                        burstButton.setVisibility(View.VISIBLE);
                    } else {
                        burstButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Pulses the heart after a favorite is added: both axes scale 1 to 1.5 and back to 1 together,
     * over 500 ms.
     */
    public void pulseImage() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(favoriteIcon2, "scaleX", 1f, 1.5f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(favoriteIcon2, "scaleY", 1f, 1.5f, 1f);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(500); // Total duration 0.5 sec
        animatorSet.start();
    }
    /**
     * Rebuilds the banner for a new container width in pixels. It returns when the width in dp is
     * unchanged or ads are removed; otherwise it creates a new AdView, clears the request flag and
     * asks maybeLoadBanner to load. Example: 2400 px at density 2.625 gives 914 dp.
     */
    private void recreateAdViewForWidth(int widthPx) {
        int newW = pxToDp(widthPx);
        if (newW == lastWidthDp || isAdRemoved()) return;

        createAdView(newW);
        adRequestSent = false;
        maybeLoadBanner(); // <-- ensure banner request is sent for new view
    }

    /**
     * Divides by the display density and rounds: 1080 px at density 2.625 is 411.43, which rounds
     * to 411 dp.
     */
    private int pxToDp(int px) {
        float d = getResources().getDisplayMetrics().density;
        return Math.round(px / d);
    }
    /**
     * True when either the remove-ad or the prime-month preference is set; both default to false.
     */
    private boolean isAdRemoved() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_REMOVE_AD_FLAG, false)
                || PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_PRIME_MONTH_FLAG, false);
    }

    // --- Network helper ---
    private boolean isConnected() {
        // VALIDATED is set only after the platform's connectivity check passes, so a network
        // behind a sign-in portal counts as offline here. No active network also returns false.
        Network n = cm.getActiveNetwork();
        if (n == null) return false;
        NetworkCapabilities caps = cm.getNetworkCapabilities(n);
        if (caps == null) return false;
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    // --- AdView cleanup helpers ---
    private void destroyAdViewIfAny() {
        // Setting the field to null after destroy lets maybeLoadBanner build a fresh view, and a
        // second call does nothing.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    /**
     * Registers netCb for any network with the internet capability. The callback also reports
     * networks already connected at registration, so each onStart can reach onAvailable, which
     * clears adRequestSent and requests a new banner.
     */
    private void startnetworkbanner() {
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        cm.registerNetworkCallback(request, netCb);
    }
    /**
     * Unregistering a callback that is not registered throws; that case is ignored.
     */
    private void stopnetworkbanner() {
        // Unregister the callback to prevent leaks
        try {
            cm.unregisterNetworkCallback(netCb);
        } catch (Exception ignored) {
        }
    }
    /**
     * AdView resume and pause follow the activity's resume and pause; both do nothing before the
     * AdView exists.
     */
    private void resumebanner() {
        if (adView != null) {
            adView.resume();
        }
}
    private void pauseBanner() {
        if (adView != null) {
            adView.pause();
        }
    }
}
