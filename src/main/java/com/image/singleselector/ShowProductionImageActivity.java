/*
 * Shows a horizontally swiping pager of saved photos and videos, with actions to favorite, share,
 * delete, edit or trim, and inspect the item in view. The paths come from the shared
 * ImageListHolder list and are shown by CardAdapter in a SpeedRecyclerView snapped by
 * CardSnapHelper. Each action works out an index, reads the path from imagePaths and stores it in
 * currentPath. Other screens drive it through local broadcasts handled by actionReceiver, and a
 * delete that needs user consent returns through onActivityResult. Favorites sit in the static
 * FavoriteStore list and are written to SQLite in onStop, while flavor checks pick tints, banners,
 * ads and the rating prompt.
 */
package com.image.singleselector;

import app.base.build.support.flavor.FlavorUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.RecoverableSecurityException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.adkit.core.AdItem;
import common.adkit.core.AdLoader;
import common.broadcast.base.util.EventLogger;
import common.display.core.ui.metrics.PixelConverter;
import app.util.DensityUtils;
import common.imaging.core.util.FileCleaner;
import common.player.core.TimeFormatter;
import app.util.common.tools.AdManager;
import common.promo.core.ads.AnalyticsTracker;
import common.promo.core.ads.MediaScanner;
import common.promo.core.ads.StoreNavigator;
import app.common.widget.toast.ToastUtils;
import common.selector.core.AnimRes;
import common.selector.core.ColorRes;
import common.selector.core.DeleteCallbackRunnable;
import common.selector.core.DrawableRes;
import common.selector.core.IdRes;
import common.selector.core.LayoutRes;
import common.selector.core.StringRes;
import common.selector.core.db.FavoriteDatabase;
import common.selector.core.favorite.FavoriteStore;
import common.selector.core.holder.ImageListHolder;
import common.selector.core.scroll.CardSnapHelper;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.image.singleselector.adapter.CardAdapter;
import com.lanbetec.editimagesingleselector.entry.Image;
import com.image.singleselector.videoclip.VideoTrimActivity;
import com.image.singleselector.view.PhotoLinearLayoutManager;
import com.image.singleselector.view.SpeedRecyclerView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * Nearly all state is kept in public fields so the anonymous listeners, the broadcast receiver and
 * the delete task can read and write it. Only deleteMedia runs off the main thread, and it writes
 * currentFile, pendingSecurityRequest and securityException there with no locking, so keep any new
 * shared state out of that method.
 */
public class ShowProductionImageActivity extends AppCompatActivity {

    public RelativeLayout rootView;
    public ImageView backIcon;
    public TextView albumText;
    public ImageView detailIcon;

    public View topDivider;
    public View bottomDivider;

    /**
     * This is the path of the item most recently resolved by an action or an icon refresh.
     * updateFavoriteIcon and updateEditIcon overwrite it whenever the pager settles. shareToApp
     * reads it directly without working out a position, so it shares whatever was resolved last.
     */
    public String currentPath;
    /**
     * These fields are filled from the MediaStore row that the detail dialog matches. They are
     * assigned only on a match, so a query with no matching row leaves the values from an earlier
     * dialog in place.
     */
    public String filePath;
    public SimpleDateFormat dateFormat;
    public String dateTaken;
    public String displayName;

    /**
     * initViews replaces this with the ImageListHolder.paths reference. Removals, insertions and
     * the reversal done here therefore change that shared list too. CardAdapter gets the same
     * reference, which is why edits are followed only by notifyDataSetChanged.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public long videoDuration;
    public String fileSize;
    public String imageWidth;
    public String imageHeight;
    public RelativeLayout backToGalleryLayout;
    public SpeedRecyclerView recyclerView;
    public PhotoLinearLayoutManager layoutManager;
    public CardAdapter adapter;

    /**
     * This is the index captured when the delete dialog opens. onActivityResult removes this entry
     * after a consent-based delete, so it has to still point at the deleted item when the system
     * prompt returns.
     */
    public int selectedIndex = -1;
    /**
     * The background delete task removes this index from imagePaths in onPostExecute. It is read
     * when the task finishes, not when it starts, and the Error fallback path also reads it.
     */
    public int deleteIndex;
    /**
     * A single debounce timestamp is shared by every guarded button. A tap is ignored if any
     * guarded button was handled less than 500 ms earlier. For example, a share handled at t=1000
     * ms blocks a delete tap until t=1501 ms.
     */
    public long lastClickTime;

    /**
     * Its currentPosition is the pager index most actions start from. The scroll listener sets it
     * when scrolling stops, and the delete and insert paths set it before calling attachTo again.
     */
    public CardSnapHelper snapHelper = null;
    public Intent intent;
    public String folderPath;

    public LinearLayout backToMainLayout;
    public ImageView backToMainIcon;
    public LinearLayout shareLayout;
    public LinearLayout detailLayout;
    public LinearLayout favoriteLayout;
    /**
     * This is display height divided by width, for example 2340 / 1080 ≈ 2.17. Only showRateDialog
     * reads it.
     */
    public float screenRatio;

    public ImageView favoriteIcon;
    public ImageView shareIcon;
    public ImageView deleteIcon;
    public ImageView editIcon;
    public FrameLayout editIconBackground;
    /**
     * This holds the select_image_from_where extra. initViews defaults it to
     * select_image_from_main when the extra is missing, and it chooses whether the list is
     * reversed and which back behaviour applies.
     */
    public String selectSource = null;
    /**
     * This is the index passed in the select_position extra, applied after any reversal of the
     * list. While the *UsesScrollPosition flags are still true it overrides the snap position for
     * every action.
     */
    public int initialPosition = 0;
    public LinearLayout deleteLayout;
    public LinearLayout editLayout;
    /**
     * deleteMedia sets this on the background thread when deletion throws
     * RecoverableSecurityException. onPostExecute reads it to launch the consent prompt and clears
     * it afterwards.
     */
    public boolean pendingSecurityRequest = false;
    /**
     * This keeps the caught exception so onPostExecute, on the main thread, can get its user
     * action intent. It is only meaningful while pendingSecurityRequest is true.
     */
    public RecoverableSecurityException securityException;
    public ObjectAnimator rotateAnimator;
    public LinearLayout sharePanel;
    public LinearLayout facebookLayout;
    public LinearLayout instagramLayout;
    public LinearLayout twitterLayout;
    public LinearLayout whatsappLayout;
    public LinearLayout moreShareLayout;

    public TextView instagramText;
    public TextView twitterText;
    public TextView whatsappText;
    public TextView facebookText;
    public TextView moreShareText;

    public LinearLayout downButton;
    public ImageView downButtonIcon;
    public LinearLayout rateLayout;
    public LinearLayout primeLayout;
    public ImageView primeIcon;
    public LinearLayout coinLayout;
    public TextView coinText;
    /**
     * This becomes true after a successful delete. The back paths read it to decide whether to
     * broadcast reload_image_from_sdcard, and onPause clears it.
     */
    public boolean needsReload = false;
    public FrameLayout primeBannerLayout;
    public ImageView primeBannerClose;
    /**
     * A close tap on a banner sets this. Once it is true, closing the share panel no longer brings
     * the banner back, for the rest of this activity instance.
     */
    public boolean primeBannerDismissed = false;

    public FrameLayout primeRemoveAdBanner;
    public ImageView primeRemoveAdClose;

    public ImageView vipIcon;
    public AnimationDrawable vipAnimation;
    public ImageView rateImage;
    public Calendar calendar;
    /**
     * The enter_production_activity_count preference value read in onCreate. The rating prompt
     * fires only when it equals exactly 5 or 20.
     */
    public int enterProductionCount;
    /**
     * This is true right after an item is added to favorites and false after one is removed. Like
     * needsReload it triggers the reload broadcast on back and is cleared in onPause.
     */
    public boolean favoriteDirty;
    /**
     * inJustDecodeBounds is set on these options in initViews, so decoding only fills outWidth and
     * outHeight for the detail dialog and never allocates pixels.
     */
    public BitmapFactory.Options decodeOptions;

    {
        new SimpleDateFormat("yyyyMMdd_HHmmss");
    }

    /**
     * Formats sizes with exactly one decimal digit, for example 3.04 becomes "3.0".
     */
    public DecimalFormat sdf0 = new DecimalFormat("0.0");
    public File currentFile;
    /**
     * This is the path most recently handed to insertImagePath, possibly after its .jpg to .png
     * substitution.
     */
    public String newImagePath;

    /**
     * While one of these flags is true, its action ignores the snap position and uses
     * initialPosition. The scroll listener clears all eight the first time the pager comes to
     * rest, and after that the action uses snapHelper's position. For example, if the screen opens
     * at item 4 and is never swiped, delete targets item 4 whatever the snap helper reports.
     */
    public boolean deleteUsesScrollPosition = true;
    public boolean favoriteUsesScrollPosition = true;
    public boolean shareUsesScrollPosition = true;
    public boolean detailUsesScrollPosition = true;
    public boolean trimUsesScrollPosition = true;
    public boolean playUsesScrollPosition = true;
    public boolean favoriteStateUsesScrollPosition = true;
    public boolean editStateUsesScrollPosition = true;

    /**
     * This holds the interstitial loaded in onCreate. It is cleared after dismissal, a failed show
     * or a failed load, and only showadinte shows it.
     */
    private InterstitialAd interaiVideoEditAd;
    private final String TAG = "ggads";

    /**
     * Every action added to the IntentFilter in onCreate is dispatched here by string comparison.
     * A new action needs both a filter entry and a branch.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                String action = intent.getAction();
                // This same action is also sent by onActivityResult when the image editor returns,
                // so this screen closes itself through this branch.
                if (action.equals("finish_production_activity")) {
                    finish();
                } else if (action.equals("image_double_tab_enable")) {
                    // This toggles the pager field that decides whether double-tap gestures are
                    // handled.
                    recyclerView.doubleTapEnabled = true;
                } else if (action.equals("image_double_tab_disable")) {
                    recyclerView.doubleTapEnabled = false;
                } else if (action.equals("play_video")) {
                    try {
                        // The position comes from the snap helper, or from initialPosition until
                        // the first settled scroll. The range check keeps a stale index from
                        // reading past the list.
                        int position = snapHelper.currentPosition;
                        if (playUsesScrollPosition) {
                            if (position != initialPosition) {
                                position = initialPosition;
                            }
                        }
                        if (position >= 0 && position < imagePaths.size()) {
                            currentPath = imagePaths.get(position);
                            // Only non-image paths start the player, so this broadcast is a no-op
                            // for a photo. FLAG_ACTIVITY_CLEAR_TOP reuses a VideoActivity already
                            // in the task instead of stacking another one.
                            if (!FlavorUtils.isImagePath(currentPath)) {
                                Intent intent_video = new Intent(ShowProductionImageActivity.this, VideoActivity.class);
                                intent_video.putExtra("saved_media_file", currentPath);
                                intent_video.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent_video);
                                overridePendingTransition(AnimRes.activity_in, 0);
                            }
                        }
                    } catch (Exception e) {
                    }
                } else if (action.equals("receiver_finish")) {
                    // The screen closes with the exit animation, and finish_activity is then
                    // broadcast so other listening screens close too.
                    finish();
                    overridePendingTransition(0, AnimRes.activity_out);
                    EventLogger.sendBroadcast("finish_activity", LocalBroadcastManager.getInstance(ShowProductionImageActivity.this));
                } else if (action.equals("dismiss_share_anima")) {
                    if (sharePanel != null && sharePanel.getVisibility() == View.VISIBLE) {
                        // Slides the panel down by its own height over 300 ms and hides it when
                        // the animation ends. The listener is added after start, which still works
                        // because the animation ends on a later frame.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(sharePanel, "translationY", 0F, sharePanel.getHeight());
                        animator.setDuration(300);
                        animator.start();
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                sharePanel.setVisibility(View.GONE);
                                // The upsell banner comes back only if the user has not removed
                                // ads, has no prime month, the flavor is not HW10 and the banner
                                // was not closed by hand. S10 uses a different banner view. The
                                // same check appears in the back key and down button handlers.
                                if (!PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_remove_ad", false)
                                        && !PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_prime_month", false)
                                        && !FlavorUtils.isHW10Flavor(getPackageName())) {
                                    if (!FlavorUtils.isS10Flavor(getPackageName())) {
                                        if (!primeBannerDismissed) {
                                            if (primeBannerLayout != null) {
                                                primeBannerLayout.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else {
                                        if (!primeBannerDismissed) {
                                            if (primeRemoveAdBanner != null) {
                                                primeRemoveAdBanner.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                } else if (action.equals("refresh_video_shoot_image")) {
                    // These three refresh actions all put a newly saved file at the front of the
                    // pager through insertImagePath. Only the extra key differs.
                    String imagePath = intent.getStringExtra("video_shoot_image_path");
                    insertImagePath(imagePath);
                } else if (action.equals("refresh_gallery_image")) {
                    String imagePath = intent.getStringExtra("save_image_path");
                    insertImagePath(imagePath);
                } else if (action.equals("refresh_video_clip_finish")) {
                    String videoPath = intent.getStringExtra("video_clip_path");
                    insertImagePath(videoPath);
                }
            }
        }
    };

    /**
     * Builds an ACTION_SEND intent for currentPath, restricted to one target package and wrapped
     * in a chooser. On API 24 and above the stream is a content Uri from FlavorUtils, and below
     * that a file Uri. Every exception is swallowed, so a failed share shows nothing.
     */
    public static void shareToApp(ShowProductionImageActivity activity, String packageName) {
        try {
            // A null currentPath means no action or icon refresh has resolved an item yet, so
            // nothing is shared.
            if (activity.currentPath != null) {
                if (!FlavorUtils.isImagePath(activity.currentPath)) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    File file = new File(activity.currentPath);
                    // If the file is missing or is a directory, no EXTRA_STREAM is attached, but
                    // the intent is still sent with only the subject and empty text.
                    if (file.exists() && file.isFile()) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            intent.setType("video/*");
                            intent.putExtra(Intent.EXTRA_STREAM, FlavorUtils.getVideoUri(activity, file.getAbsolutePath()));
                        } else {
                            intent.setType("video/*");
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        }
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(StringRes.image_share));
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    // This keeps the share inside the chosen app, while the chooser wrapper
                    // supplies its title. moreShareLayout builds the same intent without this
                    // restriction.
                    intent.setPackage(packageName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(StringRes.image_share)));
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    File file = new File(activity.currentPath);
                    if (file.exists() && file.isFile()) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, FlavorUtils.getImageUri(activity, file.getAbsolutePath()));
                        } else {
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        }
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(StringRes.image_share));
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    intent.setPackage(packageName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(StringRes.image_share)));
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 is the one passed to EditImageActivity.start. Any result except 17 closes
        // this screen, through its own receiver, and sends finish_activity to the other screens.
        if (2 == requestCode && resultCode != 17) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_production_activity"));
            EventLogger.sendBroadcast("finish_activity", LocalBroadcastManager.getInstance(this));
        }

        // Result of the system prompt that grants permission to delete the current item
        if (1 == requestCode && resultCode == RESULT_OK) {
            // Consent has been granted, so the delete is retried through the content resolver. The
            // list update below mirrors onPostExecute but uses selectedIndex, captured when the
            // dialog opened.
            try {
                if (!FlavorUtils.isImagePath(currentPath)) {
                    getApplicationContext().getContentResolver().delete(FlavorUtils.getVideoUri(this, currentPath), null, null);
                } else {
                    getApplicationContext().getContentResolver().delete(FlavorUtils.getImageUri(this, currentPath), null, null);
                }

                // When more than one item remains, only the list entry is removed. When this was
                // the only item, the screen finishes and the selector reopens instead.
                if (imagePaths != null && imagePaths.size() > 1) {
                    // Removing the last entry leaves the snap position past the end. The adapter
                    // is set again and the pager hidden, then 100 ms later the position is moved
                    // back one and the helper reattached. For example, with 5 items and index 4
                    // deleted, 4 items remain and position 3 is shown.
                    if (selectedIndex == imagePaths.size() - 1) {
                        imagePaths.remove(selectedIndex);
                        adapter.paths = imagePaths;
                        adapter.notifyDataSetChanged();
                        recyclerView.setAdapter(adapter);
                        // When exactly one item would remain, alpha is left at 1. The delayed task
                        // sets it to 1 in any case.
                        if (imagePaths.size() > 1) {
                            recyclerView.setAlpha(0F);
                        }
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                snapHelper.currentPosition = selectedIndex - 1;
                                snapHelper.attachTo(recyclerView);
                                recyclerView.setAlpha(1F);
                            }
                        }, 100);
                    } else {
                        imagePaths.remove(selectedIndex);
                        adapter.paths = imagePaths;
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Deleting the only item leaves nothing to show. The other screens are told to
                    // finish, and the folder selector is opened with folderPath.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_activity"));
                    finish();
                    FavoriteStore.openSelector(this, 1, true, 0, folderPath);
                }
                // The deleted path is also dropped from favorites, removing at most one entry, so
                // onStop does not persist a favorite for a missing file.
                needsReload = true;
                if (FavoriteStore.favorites.size() > 0) {
                    int size = FavoriteStore.favorites.size();
                    for (int i = 0; i < size; i++) {
                        if (FavoriteStore.favorites.get(i).path.equals(currentPath)) {
                            FavoriteStore.favorites.remove(i);
                            break;
                        }
                    }
                }
                // Both icons are refreshed for the item now under the snap position. This also
                // sets currentPath to that item.
                updateFavoriteIcon();
                updateEditIcon();
            } catch (Exception e) {
                ToastUtils.makeText(this, StringRes.error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // Loading starts before the layout exists, so the interstitial may be ready by the
            // first share or delete tap.
            loadInterstitialAd();
            // The width is made a float so the ratio keeps its fraction instead of truncating, for
            // example 2340 / 1080 gives 2.17 rather than 2.
            float screenWidth = getResources().getDisplayMetrics().widthPixels * 1f;
            screenRatio = getResources().getDisplayMetrics().heightPixels * 1f / screenWidth;

            // The order matters: setContentView must come before initViews finds views, and
            // initViews must come before setupClickListeners, which attaches listeners to those
            // fields.
            setContentView(LayoutRes.activity_show_production_image);

            initViews();
            setupClickListeners();
            // With no window background, only the root view's theme colour set below is drawn
            // behind the content.
            getWindow().setBackgroundDrawable(null);

            // Each action here has a branch in actionReceiver. Missing either side means the
            // broadcast is never handled.
            IntentFilter f = new IntentFilter();
            f.addAction("finish_production_activity");
            f.addAction("image_double_tab_enable");
            f.addAction("image_double_tab_disable");
            f.addAction("play_video");
            f.addAction("receiver_finish");
            f.addAction("dismiss_share_anima");
            f.addAction("refresh_video_shoot_image");
            f.addAction("refresh_gallery_image");
            f.addAction("refresh_video_clip_finish");

            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
            // This registration is undone in onDestroy. Local broadcasts reach only receivers in
            // this process.
            broadcastManager.registerReceiver(actionReceiver, f);
            // The rating prompt logic runs only for the listed flavors. Other builds skip straight
            // to theming.
            if (FlavorUtils.isHW10Flavor(getPackageName()) || FlavorUtils.isE11Flavor(getPackageName())
                    || FlavorUtils.isOppo12Flavor(getPackageName()) || FlavorUtils.isPrimeFlavor(getPackageName())
                    || FlavorUtils.isS10Flavor(getPackageName()) || FlavorUtils.isS20Flavor(getPackageName())
                    || FlavorUtils.isMixFlavor(getPackageName()) || FlavorUtils.isOppo11Flavor(getPackageName())
                    || FlavorUtils.isS2Flavor(getPackageName()) || FlavorUtils.isSoloPlayFlavor(getPackageName())
                    || FlavorUtils.isK30Flavor(getPackageName())) {
                calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_YEAR);
                int year = calendar.get(Calendar.YEAR);
                // The stored day and year default to today, so on first use the day difference is
                // 0 and the same-day branch below is taken.
                int lastDay = PreferenceManager.getDefaultSharedPreferences(this).getInt("show_rate_dialog_day", day);
                int lastYear = PreferenceManager.getDefaultSharedPreferences(this).getInt("show_rate_dialog_year", year);
                boolean hadShowRateDialog = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("had_show_rate_dialog", false);
                boolean hadGotoGooglePlayRate = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("had_goto_google_play_rate", false);
                // At the start of a new calendar year the counters and both flags are reset and
                // today is stored. The local lastDay keeps its old value, so for example day 3
                // against lastDay 360 gives -357 and falls to the same-day branch.
                if (year > lastYear) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("reset_enter_production_activity_count"));
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("had_show_rate_dialog", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("had_goto_google_play_rate", false).apply();

                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_day", calendar.get(Calendar.DAY_OF_YEAR)).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_year", calendar.get(Calendar.YEAR)).apply();
                }
                // Once the rating flag is set in preferences, no prompt is offered here again
                // until a new year resets it.
                if (!hadGotoGooglePlayRate) {
                    // The count is only read here. Resetting it is requested by broadcasting
                    // reset_enter_production_activity_count.
                    enterProductionCount = PreferenceManager.getDefaultSharedPreferences(this).getInt("enter_production_activity_count", 0);
                    // Two or more days since the last stored prompt day, for example day 120
                    // against 118, resets the count and clears the shown flag. A prompt fires only
                    // if the count is exactly 20 at that moment.
                    if (day - lastDay >= 2) {
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("reset_enter_production_activity_count"));
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("had_show_rate_dialog", false).apply();
                        // The prompt is followed by another reset broadcast, the shown flag and
                        // today's day and year, so the two-day window restarts from this prompt.
                        if (enterProductionCount == 20) {
                            openRateFlow(true);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("reset_enter_production_activity_count"));
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("had_show_rate_dialog", true).apply();

                            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_day", calendar.get(Calendar.DAY_OF_YEAR)).apply();
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_year", calendar.get(Calendar.YEAR)).apply();
                        }
                    } else {
                        // Within the two-day window, the fifth entry prompts only if no prompt has
                        // been shown yet in this cycle. The twentieth entry prompts whatever the
                        // shown flag says.
                        if (enterProductionCount == 5 && !hadShowRateDialog) {
                            openRateFlow(true);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("reset_enter_production_activity_count"));
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("had_show_rate_dialog", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_day", calendar.get(Calendar.DAY_OF_YEAR)).apply();
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_year", calendar.get(Calendar.YEAR)).apply();
                        } else if (enterProductionCount == 20) {
                            openRateFlow(true);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("reset_enter_production_activity_count"));
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("had_show_rate_dialog", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_day", calendar.get(Calendar.DAY_OF_YEAR)).apply();
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_year", calendar.get(Calendar.YEAR)).apply();
                        }
                    }
                }
            }
            // The light theme is the default when the preference is absent. Every themed view is
            // set explicitly here, so a new themed view needs an entry in both branches.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("use_default_theme", true)) {
                rootView.setBackgroundColor(Color.WHITE);
                topDivider.setBackgroundColor(getResources().getColor(ColorRes.white_divider_color));
                bottomDivider.setBackgroundColor(getResources().getColor(ColorRes.white_divider_color));
                sharePanel.setBackgroundColor(Color.WHITE);
                backIcon.setImageResource(DrawableRes.ic_gallery_back_arrow);
                albumText.setTextColor(getResources().getColor(ColorRes.dark_text_color));
                // In the light theme the top-right icon depends on how the screen was reached: a
                // home icon from the homepage, otherwise a close icon. The dark theme always uses
                // the home-style icon.
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_enter_from_homepage", false)) {
                    backToMainIcon.setImageResource(DrawableRes.ic_home);
                } else {
                    backToMainIcon.setImageResource(DrawableRes.ic_close);
                }
                detailIcon.setImageResource(DrawableRes.detail_icon);
                deleteIcon.setImageResource(DrawableRes.delete_icon);
                shareIcon.setImageResource(DrawableRes.share_icon);
                rateImage.setImageResource(DrawableRes.rate_icon);
                favoriteIcon.setImageResource(DrawableRes.ic_favorite_default);
                downButtonIcon.setImageResource(DrawableRes.down_back);
                facebookText.setTextColor(getResources().getColor(ColorRes.dark_text_color));
                whatsappText.setTextColor(getResources().getColor(ColorRes.dark_text_color));
                instagramText.setTextColor(getResources().getColor(ColorRes.dark_text_color));
                twitterText.setTextColor(getResources().getColor(ColorRes.dark_text_color));
                moreShareText.setTextColor(getResources().getColor(ColorRes.dark_text_color));

            } else {
                // The dark branch uses the same views as the light one, with dark resources.
                rootView.setBackgroundColor(Color.BLACK);
                topDivider.setBackgroundColor(getResources().getColor(ColorRes.dark_theme_divider_color));
                bottomDivider.setBackgroundColor(getResources().getColor(ColorRes.dark_theme_divider_color));
                sharePanel.setBackgroundColor(Color.BLACK);
                backIcon.setImageResource(DrawableRes.dark_back_icon);
                albumText.setTextColor(getResources().getColor(ColorRes.dark_theme_text_color));
                backToMainIcon.setImageResource(DrawableRes.dark_home_icon);
                detailIcon.setImageResource(DrawableRes.dark_detail_icon);
                deleteIcon.setImageResource(DrawableRes.dark_delete_icon);
                shareIcon.setImageResource(DrawableRes.dark_share_icon);
                rateImage.setImageResource(DrawableRes.dark_rate_icon);
                favoriteIcon.setImageResource(DrawableRes.dark_favorite_icon);
                downButtonIcon.setImageResource(DrawableRes.dark_down_back);
                facebookText.setTextColor(getResources().getColor(ColorRes.dark_theme_text_color));
                whatsappText.setTextColor(getResources().getColor(ColorRes.dark_theme_text_color));
                instagramText.setTextColor(getResources().getColor(ColorRes.dark_theme_text_color));
                twitterText.setTextColor(getResources().getColor(ColorRes.dark_theme_text_color));
                moreShareText.setTextColor(getResources().getColor(ColorRes.dark_theme_text_color));
            }

        } catch (Exception e) {
            // Any failure during setup closes the screen with an error toast instead of leaving a
            // half-built layout.
            finish();
            ToastUtils.makeText(this, StringRes.error, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDestroy() {
        // Unregistering here matches the registration in onCreate, so broadcasts stop reaching a
        // destroyed activity.
        super.onDestroy();
        // The field is initialised when the object is constructed, so it is never null here in
        // practice.
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        // Only the S10 flavor starts the VIP frame animation, so only that flavor stops it.
        // Failures while stopping are ignored.
        if (FlavorUtils.isS10Flavor(getPackageName())) {
            try {
                if (vipAnimation != null) {
                    vipAnimation.stop();
                } else if (vipIcon != null) {
                    ((AnimationDrawable) vipIcon.getDrawable()).stop();
                }
            } catch (Exception e) {
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed. An open share panel is closed first, and otherwise the screen
        // finishes with its own animation, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An open share panel takes priority, and this press only slides it away without
            // leaving the screen.
            if (sharePanel != null && sharePanel.getVisibility() == View.VISIBLE) {
                // This uses the same slide-down and banner restore as the dismiss_share_anima
                // broadcast, but over 400 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(sharePanel, "translationY", 0F, sharePanel.getHeight());
                animator.setDuration(400);
                animator.start();
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        sharePanel.setVisibility(View.GONE);
                        if (!PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_prime_month", false)
                                && !FlavorUtils.isHW10Flavor(getPackageName())) {
                            if (!FlavorUtils.isS10Flavor(getPackageName())) {
                                if (!primeBannerDismissed) {
                                    if (primeBannerLayout != null) {
                                        primeBannerLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                if (!primeBannerDismissed) {
                                    if (primeRemoveAdBanner != null) {
                                        primeRemoveAdBanner.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                });

            } else {
                // initViews sets this flag from the launch source. Screens opened from the gallery
                // tell it whether a reload is needed, while others just finish.
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_select_image_from_gallery", false)) {
                    if (FlavorUtils.isMixFlavor(getPackageName()) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                        AdManager.preloadAd();
                    }
                    // This flag records for the next screen that images should be reloaded from
                    // storage. The broadcast below is sent only when something actually changed.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                    // needsReload and favoriteDirty are cleared in onPause, so only changes made
                    // since the last resume trigger the reload.
                    if (needsReload || favoriteDirty) {
                        EventLogger.sendBroadcast("reload_image_from_sdcard", LocalBroadcastManager.getInstance(this));
                    }
                    finish();
                    overridePendingTransition(0, AnimRes.activity_out);
                } else {
                    // Flavors outside this list may preload an ad for the Mix flavor. Flavors in
                    // the list log the preview_back analytics event instead, unless ads are
                    // removed.
                    if (!FlavorUtils.isS10Flavor(getPackageName()) && !FlavorUtils.isE11Flavor(getPackageName())
                            && !FlavorUtils.isOppo12Flavor(getPackageName()) && !FlavorUtils.isHW10Flavor(getPackageName())
                            && !FlavorUtils.isS20Flavor(getPackageName()) && !FlavorUtils.isOppo11Flavor(getPackageName())
                            && !FlavorUtils.isSoloPlayFlavor(getPackageName())) {
                        if (FlavorUtils.isMixFlavor(getPackageName()) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                            AdManager.preloadAd();
                        }
                    } else if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                        AnalyticsTracker.logEvent(this, "preview_back");
                    }
                    // For screens not opened from the gallery, the next screen is told not to
                    // reload.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                    finish();
                    overridePendingTransition(0, AnimRes.activity_out);
                }
            }
            return true;
        }

        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both change flags are dropped once the screen pauses, so returning after another screen
        // does not send a stale reload.
        needsReload = false;
        favoriteDirty = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The spin of the rate icon is skipped on API 24 and above when Build.MANUFACTURER matches
        // the fixed string, ignoring case.
        if (Build.VERSION.SDK_INT < 24 || !Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            // The icon turns one full circle about its Y axis in 60° keyframes over 2000 ms, once
            // per resume.
            rotateAnimator = ObjectAnimator.ofFloat(rateImage, "rotationY", 0, 60f, 120f, 180f, 240f, 300f, 360f);
            rotateAnimator.setDuration(2000);
            rotateAnimator.setRepeatCount(0);
            rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
            rotateAnimator.start();
        }

        // The icons are refreshed on every resume, so changes made in other screens, such as
        // favorites or edits, show up here.
        updateFavoriteIcon();
        updateEditIcon();
        // Ad-free users lose both the banner and the prime entry. S10 uses its own banner view, so
        // the branches differ only in which banner is hidden.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            if (!FlavorUtils.isS10Flavor(getPackageName())) {
                if (primeBannerLayout != null) {
                    primeBannerLayout.setVisibility(View.GONE);
                }
                if (primeLayout != null) {
                    primeLayout.setVisibility(View.GONE);
                }
            } else {
                if (primeRemoveAdBanner != null) {
                    primeRemoveAdBanner.setVisibility(View.GONE);
                }
                if (primeLayout != null) {
                    primeLayout.setVisibility(View.GONE);
                }
            }
        }

        // The E11 coin balance is read from preferences on each resume, with 20 as the default
        // when no balance is stored yet.
        if (FlavorUtils.isE11Flavor(getPackageName())) {
            // This is a fresh read on every resume, so a balance spent elsewhere shows up on
            // return.
            int quanity = PreferenceManager.getDefaultSharedPreferences(this).getInt("coin_quantity", 20);
            if (coinText != null) {
                coinText.setText(String.valueOf(quanity));
            }
        }
        // The VIP animation starts 500 ms after resume. Running out of memory while loading the
        // frames is caught so the screen stays up.
        if (FlavorUtils.isS10Flavor(getPackageName())) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (vipIcon != null) {
                            vipIcon.setImageResource(DrawableRes.s10_anim_vip_btn);
                            vipAnimation = (AnimationDrawable) vipIcon.getDrawable();
                            vipAnimation.start();
                        }
                    } catch (Exception | OutOfMemoryError e) {
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The static favorites list is written to SQLite by dropping the table, recreating it and
        // inserting every entry. When the list is empty nothing is written, and the table keeps
        // its previous rows.
        try {
            if (FavoriteStore.favorites != null) {
                if (FavoriteStore.favorites.size() > 0) {
                    SQLiteDatabase favoriteDatabase = FavoriteDatabase.getInstance(this).getWritableDatabase();
                    // The table is rebuilt from scratch so removals are persisted without
                    // row-by-row deletes. SQLite does not enforce the varchar length, so long
                    // paths are stored whole.
                    favoriteDatabase.execSQL("DROP TABLE IF EXISTS favorite_table");
                    favoriteDatabase.execSQL("CREATE TABLE favorite_table (favorite_path varchar(20) primary key, " +
                            "favorite_time integer, " +
                            "favorite_duration integer);");

                    // favorite_path is the primary key, so a duplicate path in the list makes that
                    // insert return -1 while the loop goes on.
                    int size = FavoriteStore.favorites.size();
                    for (int i = 0; i < size; i++) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("favorite_path", FavoriteStore.favorites.get(i).path);
                        contentValues.put("favorite_time", FavoriteStore.favorites.get(i).time);
                        contentValues.put("favorite_duration", FavoriteStore.favorites.get(i).duration);
                        favoriteDatabase.insert("favorite_table", null, contentValues);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Every guarded listener shares the lastClickTime debounce. initViews must already have
     * assigned every view these listeners use.
     */
    public final void setupClickListeners() {
        // Leaving to the album differs by source: a gallery-launched screen just finishes, while a
        // main-launched one opens the folder selector for folderPath before finishing.
        backToGalleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the shared 500 ms debounce. Only handled taps update lastClickTime, so
                // ignored taps do not extend the window.
                if ((System.currentTimeMillis() - lastClickTime) > 500) {
                    // Set in initViews, this flag says whether the screen was opened from the
                    // gallery.
                    if (PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_select_image_from_gallery", false)) {
                        if (FlavorUtils.isMixFlavor(getPackageName()) && !PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_prime_month", false)) {
                            AdManager.preloadAd();
                        }
                        // The gallery path mirrors the back key: it marks a reload and broadcasts
                        // one only if something was deleted or favorited since resume.
                        PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                        if (needsReload || favoriteDirty) {
                            EventLogger.sendBroadcast("reload_image_from_sdcard", LocalBroadcastManager.getInstance(ShowProductionImageActivity.this));
                        }
                        finish();
                        overridePendingTransition(0, AnimRes.activity_out);
                    } else {
                        // This is the same flavor split as the back key, but the analytics event
                        // here is album.
                        if (!FlavorUtils.isS10Flavor(getPackageName()) && !FlavorUtils.isE11Flavor(getPackageName())
                                && !FlavorUtils.isOppo12Flavor(getPackageName()) && !FlavorUtils.isHW10Flavor(getPackageName())
                                && !FlavorUtils.isS20Flavor(getPackageName()) && !FlavorUtils.isOppo11Flavor(getPackageName())
                                && !FlavorUtils.isSoloPlayFlavor(getPackageName())) {
                            if (FlavorUtils.isMixFlavor(getPackageName()) && !PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_prime_month", false)) {
                                AdManager.preloadAd();
                            }
                        } else if (!PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_prime_month", false)) {
                            AnalyticsTracker.logEvent(ShowProductionImageActivity.this, "album");
                        }
                        PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                        // FavoriteStore.openSelector is called with the same arguments the delete
                        // path uses when the list empties, reopening the selector on folderPath.
                        FavoriteStore.openSelector(ShowProductionImageActivity.this, 1, true, 0, folderPath);
                        finish();
                        overridePendingTransition(AnimRes.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });

        // With the notification preference set, the screen closes the other screens, finishes and
        // asks for the main screen by broadcast. Otherwise it only closes the screens.
        backToMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((System.currentTimeMillis() - lastClickTime) > 500) {
                    // When the notification preference is set, start_main_activity is broadcast
                    // after finishing.
                    if (PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("notification", false)) {
                        EventLogger.sendBroadcast("finish_activity", LocalBroadcastManager.getInstance(ShowProductionImageActivity.this));
                        finish();
                        overridePendingTransition(0, AnimRes.activity_out);
                        EventLogger.sendBroadcast("start_main_activity", LocalBroadcastManager.getInstance(ShowProductionImageActivity.this));
                    } else {
                        if (!FlavorUtils.isS10Flavor(getPackageName()) && !FlavorUtils.isE11Flavor(getPackageName())
                                && !FlavorUtils.isOppo12Flavor(getPackageName()) && !FlavorUtils.isHW10Flavor(getPackageName())
                                && !FlavorUtils.isS20Flavor(getPackageName()) && !FlavorUtils.isOppo11Flavor(getPackageName())
                                && !FlavorUtils.isSoloPlayFlavor(getPackageName())) {
                            if (FlavorUtils.isMixFlavor(getPackageName()) && !PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_prime_month", false)) {
                                AdManager.preloadAd();
                            }
                        } else if (!PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_prime_month", false)) {
                            AnalyticsTracker.logEvent(ShowProductionImageActivity.this, "preview_back");
                        }
                        // finish_activity is broadcast before finishing so the other listening
                        // screens close along with this one.
                        EventLogger.sendBroadcast("finish_activity", LocalBroadcastManager.getInstance(ShowProductionImageActivity.this));
                        finish();
                        overridePendingTransition(0, AnimRes.activity_out);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });

        // Toggles the item in the static favorites list. An existing entry is removed, otherwise a
        // new entry is added with the MediaStore date and, for videos, the duration, and the icon
        // and favoriteDirty change to match.
        favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((System.currentTimeMillis() - lastClickTime) > 500) {
                    try {
                        Image image = new Image();
                        // This handler is the only place that calls findCurrentPosition. The other
                        // actions read the helper's currentPosition field.
                        int position = snapHelper.findCurrentPosition();

                        // Until the first settled scroll, initialPosition overrides the snap
                        // position here too.
                        if (favoriteUsesScrollPosition) {
                            if (position != initialPosition) {
                                position = initialPosition;
                            }
                        }

                        // An out-of-range position skips the toggle silently, with no toast.
                        if (position >= 0 && position < imagePaths.size()) {
                            currentPath = imagePaths.get(position);
                            image.setPath(currentPath);
                            if (!FlavorUtils.isImagePath(currentPath)) {
                                // The whole video table is scanned for a DATA column equal to the
                                // path. If several rows match, the last one's values are kept.
                                String[] projection_video = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.DATE_ADDED};
                                Cursor videoCursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection_video, null, null, null);
                                File file_ = new File(currentPath);
                                long dateAdded = 0L;
                                long duration = 0L;
                                if (null != videoCursor) {
                                    // Date and duration stay 0 when no row matches, and the
                                    // favorite is still added with those zeros.
                                    while (videoCursor.moveToNext()) {
                                        String s = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                                        String dir_ = file_.getPath();
                                        if (s.equals(dir_)) {
                                            dateAdded = videoCursor.getLong(videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_ADDED));
                                            duration = videoCursor.getLong(videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                                        }
                                    }
                                    videoCursor.close();
                                }

                                // The list is scanned by exact path string, so the same file
                                // stored under a different path string would not count as already
                                // favorited.
                                if (FavoriteStore.favorites.size() > 0) {
                                    int size = FavoriteStore.favorites.size();
                                    for (int i = 0; i < size; i++) {
                                        if (FavoriteStore.favorites.get(i).getPath().equals(currentPath)) {
                                            // Removing ends the handler with return, which skips
                                            // the lastClickTime update at the bottom, so a removal
                                            // does not start the debounce window.
                                            FavoriteStore.favorites.remove(i);
                                            if (PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("use_default_theme", true)) {
                                                favoriteIcon.setImageResource(DrawableRes.ic_favorite_default);
                                                favoriteIcon.setColorFilter(0xFF595655);
                                            } else {
                                                favoriteIcon.setImageResource(DrawableRes.dark_favorite_icon);
                                                favoriteIcon.setColorFilter(0xFFFFFFFF);
                                            }
                                            // favoriteDirty becomes false on removal, so an add
                                            // followed by a remove in one visit sends no reload on
                                            // back.
                                            favoriteDirty = false;
                                            return;
                                        }
                                    }
                                    // Reaching here means no entry matched, so the item is added.
                                    // The loop returns on a match.
                                    image.setDateAdded(dateAdded);
                                    image.setDuration(duration);
                                    FavoriteStore.favorites.add(image);
                                    favoriteIcon.setImageResource(DrawableRes.ic_favorite_select);
                                    // The accent tint is chosen by flavor, and the first matching
                                    // check wins. A flavor not listed keeps whatever tint the icon
                                    // already had.
                                    if (FlavorUtils.isE11Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.cool_mi_accent_color));
                                    } else if (FlavorUtils.isS20Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.cool_s20_accent_color));
                                    } else if (FlavorUtils.isOppo12Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.os13_accent_color));
                                    } else if (FlavorUtils.isHW10Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.hw_accent_color));
                                    } else if (FlavorUtils.isS10Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.s10_accent_color));
                                    } else if (FlavorUtils.isOppo11Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.s20_accent_color));
                                    } else if (FlavorUtils.isS2Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.s2_accent_color));
                                    } else if (FlavorUtils.isMixFlavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.mix_accent_color));
                                    } else if (FlavorUtils.isK30Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.os14_accent_color));
                                    }
                                    favoriteDirty = true;
                                    animateFavoriteIcon();
                                    // The toast message is built from two resource strings around
                                    // a fixed folder label.
                                    ToastUtils.makeTextString(ShowProductionImageActivity.this, getResources().getString(StringRes.add_to_text) + " \"My Favorites\" " + getResources().getString(StringRes.folder_text), Toast.LENGTH_SHORT).show();
                                } else {
                                    // With an empty favorites list there is nothing to toggle off,
                                    // so the item is added directly. This is the same add as the
                                    // non-empty branch.
                                    image.setDateAdded(dateAdded);
                                    image.setDuration(duration);
                                    FavoriteStore.favorites.add(image);
                                    favoriteIcon.setImageResource(DrawableRes.ic_favorite_select);
                                    if (FlavorUtils.isE11Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.cool_mi_accent_color));
                                    } else if (FlavorUtils.isS20Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.cool_s20_accent_color));
                                    } else if (FlavorUtils.isOppo12Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.os13_accent_color));
                                    } else if (FlavorUtils.isHW10Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.hw_accent_color));
                                    } else if (FlavorUtils.isS10Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.s10_accent_color));
                                    } else if (FlavorUtils.isOppo11Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.s20_accent_color));
                                    } else if (FlavorUtils.isS2Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.s2_accent_color));
                                    } else if (FlavorUtils.isMixFlavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.mix_accent_color));
                                    } else if (FlavorUtils.isK30Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.os14_accent_color));
                                    }
                                    favoriteDirty = true;
                                    animateFavoriteIcon();
                                    ToastUtils.makeTextString(ShowProductionImageActivity.this, getResources().getString(StringRes.add_to_text) + " \"My Favorites\" " + getResources().getString(StringRes.folder_text), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Image favorites store only date_added, and their duration is
                                // fixed at 0 below.
                                String[] projection0 = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.DATE_ADDED};
                                Cursor queryCursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection0, null, null, null);
                                File file_ = new File(currentPath);
                                long dateAdded = 0L;
                                if (null != queryCursor) {
                                    while (queryCursor.moveToNext()) {
                                        String s = queryCursor.getString(queryCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                        String dir_ = file_.getPath();
                                        // The date is kept only for a row whose DATA equals the
                                        // path. Otherwise it stays 0.
                                        if (s.equals(dir_)) {
                                            dateAdded = queryCursor.getLong(queryCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                                        }
                                    }
                                    queryCursor.close();
                                }

                                if (FavoriteStore.favorites.size() > 0) {
                                    int size = FavoriteStore.favorites.size();
                                    for (int i = 0; i < size; i++) {
                                        if (FavoriteStore.favorites.get(i).getPath().equals(currentPath)) {
                                            FavoriteStore.favorites.remove(i);
                                            if (PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("use_default_theme", true)) {
                                                favoriteIcon.setImageResource(DrawableRes.ic_favorite_default);
                                                favoriteIcon.setColorFilter(0xFF595655);
                                            } else {
                                                favoriteIcon.setImageResource(DrawableRes.dark_favorite_icon);
                                                favoriteIcon.setColorFilter(0xFFFFFFFF);
                                            }
                                            favoriteDirty = false;
                                            return;
                                        }
                                    }
                                    image.setDateAdded(dateAdded);
                                    // A zero duration marks this favorite as a still image in the
                                    // persisted row.
                                    image.setDuration(0L);
                                    FavoriteStore.favorites.add(image);
                                    favoriteIcon.setImageResource(DrawableRes.ic_favorite_select);
                                    if (FlavorUtils.isE11Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.cool_mi_accent_color));
                                    } else if (FlavorUtils.isS20Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.cool_s20_accent_color));
                                    } else if (FlavorUtils.isOppo12Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.os13_accent_color));
                                    } else if (FlavorUtils.isHW10Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.hw_accent_color));
                                    } else if (FlavorUtils.isS10Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.s10_accent_color));
                                    } else if (FlavorUtils.isOppo11Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.s20_accent_color));
                                    } else if (FlavorUtils.isS2Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.s2_accent_color));
                                    } else if (FlavorUtils.isMixFlavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.mix_accent_color));
                                    } else if (FlavorUtils.isK30Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.os14_accent_color));
                                    }
                                    favoriteDirty = true;
                                    animateFavoriteIcon();
                                    ToastUtils.makeTextString(ShowProductionImageActivity.this, getResources().getString(StringRes.add_to_text) + " \"My Favorites\" " + getResources().getString(StringRes.folder_text), Toast.LENGTH_SHORT).show();
                                } else {
                                    image.setDateAdded(dateAdded);
                                    image.setDuration(0L);
                                    FavoriteStore.favorites.add(image);
                                    favoriteIcon.setImageResource(DrawableRes.ic_favorite_select);
                                    if (FlavorUtils.isE11Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.cool_mi_accent_color));
                                    } else if (FlavorUtils.isS20Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.cool_s20_accent_color));
                                    } else if (FlavorUtils.isOppo12Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.os13_accent_color));
                                    } else if (FlavorUtils.isHW10Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.hw_accent_color));
                                    } else if (FlavorUtils.isS10Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.s10_accent_color));
                                    } else if (FlavorUtils.isOppo11Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.s20_accent_color));
                                    } else if (FlavorUtils.isS2Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.s2_accent_color));
                                    } else if (FlavorUtils.isMixFlavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.mix_accent_color));
                                    } else if (FlavorUtils.isK30Flavor(getPackageName())) {
                                        favoriteIcon.setColorFilter(getResources().getColor(ColorRes.os14_accent_color));
                                    }
                                    favoriteDirty = true;
                                    animateFavoriteIcon();
                                    ToastUtils.makeTextString(ShowProductionImageActivity.this, getResources().getString(StringRes.add_to_text) + " \"My Favorites\" " + getResources().getString(StringRes.folder_text), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                    lastClickTime = System.currentTimeMillis();
                }
            }
        });

        // The four app buttons call shareToApp with a fixed package. They resolve no position, so
        // they share whatever currentPath last held.
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((System.currentTimeMillis() - lastClickTime) > 500) {
                    shareToApp(ShowProductionImageActivity.this, "com.facebook.katana");
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });

        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((System.currentTimeMillis() - lastClickTime) > 500) {
                    shareToApp(ShowProductionImageActivity.this, "com.instagram.android");
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });

        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((System.currentTimeMillis() - lastClickTime) > 500) {
                    shareToApp(ShowProductionImageActivity.this, "com.twitter.android");
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });

        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((System.currentTimeMillis() - lastClickTime) > 500) {
                    shareToApp(ShowProductionImageActivity.this, "com.whatsapp");
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });

        moreShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((System.currentTimeMillis() - lastClickTime) > 500) {
                    // Unlike the app buttons, this works out the position itself before sharing,
                    // then shows the system chooser with no package restriction.
                    int position = snapHelper.currentPosition;
                    // While the flag is true, initialPosition wins over the snap position.
                    if (shareUsesScrollPosition) {
                        if (position != initialPosition) {
                            position = initialPosition;
                        }
                    }
                    if (position >= 0 && position < imagePaths.size()) {
                        try {
                            currentPath = imagePaths.get(position);
                            if (!FlavorUtils.isImagePath(currentPath)) {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                File file = new File(currentPath);
                                // A missing file leaves the intent without EXTRA_STREAM, but the
                                // chooser is still shown.
                                if (file.exists() && file.isFile()) {
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        intent.setType("video/*");
                                        intent.putExtra(Intent.EXTRA_STREAM, FlavorUtils.getVideoUri(ShowProductionImageActivity.this, file.getAbsolutePath()));
                                    } else {
                                        intent.setType("video/*");
                                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                    }
                                }
                                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(StringRes.image_share));
                                intent.putExtra(Intent.EXTRA_TEXT, "");
                                // FLAG_ACTIVITY_NEW_TASK is set on the inner intent, and the
                                // chooser itself is started from this activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(Intent.createChooser(intent, getResources().getString(StringRes.image_share)));
                            } else {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                File file = new File(currentPath);
                                if (file.exists() && file.isFile()) {
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        intent.setType("image/*");
                                        intent.putExtra(Intent.EXTRA_STREAM, FlavorUtils.getImageUri(ShowProductionImageActivity.this, file.getAbsolutePath()));
                                    } else {
                                        intent.setType("image/*");
                                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                    }
                                }
                                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(StringRes.image_share));
                                intent.putExtra(Intent.EXTRA_TEXT, "");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(Intent.createChooser(intent, getResources().getString(StringRes.image_share)));
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // An out-of-range position shows an error toast instead of sharing.
                        try {
                            ToastUtils.makeText(ShowProductionImageActivity.this, StringRes.error, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });

        // The down button closes the share panel with the same banner restore rules as back.
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((System.currentTimeMillis() - lastClickTime) > 500) {
                    // The panel slides down by its own height over 350 ms and is set GONE when the
                    // animation ends.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(sharePanel, "translationY", 0F, sharePanel.getHeight());
                    animator.setDuration(350);
                    animator.start();
                    // When the slide finishes, the upsell banner comes back unless ads are
                    // removed, a prime month is active, the flavor is HW10 or the user closed it.
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            sharePanel.setVisibility(View.GONE);
                            if (!PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_remove_ad", false)
                                    && !PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_prime_month", false)
                                    && !FlavorUtils.isHW10Flavor(getPackageName())) {
                                if (!FlavorUtils.isS10Flavor(getPackageName())) {
                                    if (!primeBannerDismissed) {
                                        if (primeBannerLayout != null) {
                                            primeBannerLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    if (!primeBannerDismissed) {
                                        if (primeRemoveAdBanner != null) {
                                            primeRemoveAdBanner.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    });
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });

        // Opens the share panel. The interstitial may show first, and the upsell banner is hidden
        // so it does not overlap the panel.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The interstitial is offered before the debounce check, so it can show even when
                // the tap itself is ignored.
                showadinte();
                if ((System.currentTimeMillis() - lastClickTime) > 500) {
                    // The banner is hidden only when it would otherwise be showing. The closing
                    // handlers apply the same checks to show it again.
                    if (!PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_remove_ad", false)
                            && !PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_prime_month", false)
                            && !FlavorUtils.isHW10Flavor(getPackageName())) {
                        if (!FlavorUtils.isS10Flavor(getPackageName())) {
                            if (!primeBannerDismissed) {
                                if (primeBannerLayout != null) {
                                    primeBannerLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (!primeBannerDismissed) {
                                if (primeRemoveAdBanner != null) {
                                    primeRemoveAdBanner.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    // The panel is made visible first, then slides up from its own height to 0
                    // over 350 ms.
                    sharePanel.setVisibility(View.VISIBLE);
                    // The start offset is read when the tap happens, so the slide covers the
                    // panel's current laid-out height.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(sharePanel, "translationY", sharePanel.getHeight(), 0F);
                    animator.setDuration(350);
                    animator.start();
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });

        // Confirms and deletes the current item. The delete runs in an AsyncTask after an optional
        // 300 ms delay, and the list, favorites and icons are updated when it finishes.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with share, the interstitial is offered on every tap, before the debounce
                // check.
                showadinte();
                if ((System.currentTimeMillis() - lastClickTime) > 500) {
                    // deleteIndex and selectedIndex both take this index. onPostExecute uses
                    // deleteIndex and onActivityResult uses selectedIndex.
                    deleteIndex = snapHelper.currentPosition;
                    if (deleteUsesScrollPosition) {
                        if (deleteIndex != initialPosition) {
                            deleteIndex = initialPosition;
                        }
                    }
                    // selectedIndex is what onActivityResult removes if the system later asks for
                    // consent, so it must be set before the task runs.
                    selectedIndex = deleteIndex;
                    // An out-of-range index shows an error toast and opens no dialog.
                    if (deleteIndex >= 0 && deleteIndex < imagePaths.size()) {
                        currentPath = imagePaths.get(deleteIndex);
                        // The path is captured in a final local so the background task deletes
                        // this file even if currentPath changes while the dialog is open.
                        final String deletePath = currentPath;
                        View dialogView = View.inflate(ShowProductionImageActivity.this, LayoutRes.dialog_delete, null);
                        TextView deleteMsg = dialogView.findViewById(IdRes.delete_msg);
                        TextView cancel = dialogView.findViewById(IdRes.cancel);
                        TextView delete = dialogView.findViewById(IdRes.delete);
                        if (!FlavorUtils.isImagePath(currentPath)) {
                            deleteMsg.setText(StringRes.delete_video);
                        } else {
                            deleteMsg.setText(StringRes.delete_photo);
                        }
                        // Both dialog buttons get the flavor accent colour, and the first matching
                        // flavor wins.
                        if (FlavorUtils.isE11Flavor(getPackageName())) {
                            cancel.setTextColor(getResources().getColor(ColorRes.cool_mi_accent_color));
                            delete.setTextColor(getResources().getColor(ColorRes.cool_mi_accent_color));
                        } else if (FlavorUtils.isS20Flavor(getPackageName())) {
                            cancel.setTextColor(getResources().getColor(ColorRes.cool_s20_accent_color));
                            delete.setTextColor(getResources().getColor(ColorRes.cool_s20_accent_color));
                        } else if (FlavorUtils.isOppo12Flavor(getPackageName())) {
                            cancel.setTextColor(getResources().getColor(ColorRes.os13_accent_color));
                            delete.setTextColor(getResources().getColor(ColorRes.os13_accent_color));
                        } else if (FlavorUtils.isHW10Flavor(getPackageName())) {
                            cancel.setTextColor(getResources().getColor(ColorRes.hw_accent_color));
                            delete.setTextColor(getResources().getColor(ColorRes.hw_accent_color));
                        } else if (FlavorUtils.isS10Flavor(getPackageName())) {
                            cancel.setTextColor(getResources().getColor(ColorRes.s10_accent_color));
                            delete.setTextColor(getResources().getColor(ColorRes.s10_accent_color));
                        } else if (FlavorUtils.isOppo11Flavor(getPackageName())) {
                            cancel.setTextColor(getResources().getColor(ColorRes.s20_accent_color));
                            delete.setTextColor(getResources().getColor(ColorRes.s20_accent_color));
                        } else if (FlavorUtils.isS2Flavor(getPackageName())) {
                            cancel.setTextColor(getResources().getColor(ColorRes.s2_accent_color));
                            delete.setTextColor(getResources().getColor(ColorRes.s2_accent_color));
                        } else if (FlavorUtils.isMixFlavor(getPackageName())) {
                            cancel.setTextColor(getResources().getColor(ColorRes.mix_accent_color));
                            delete.setTextColor(getResources().getColor(ColorRes.mix_accent_color));
                        } else if (FlavorUtils.isK30Flavor(getPackageName())) {
                            cancel.setTextColor(getResources().getColor(ColorRes.os14_accent_color));
                            delete.setTextColor(getResources().getColor(ColorRes.os14_accent_color));
                        }
                        Dialog dialog = new Dialog(ShowProductionImageActivity.this);
                        // EventLogger.setDialogContent is given the dialog, its view and a
                        // transparent background resource.
                        EventLogger.setDialogContent(dialog, dialogView, android.R.color.transparent);
                        // On platform versions that draw a title divider it is made transparent.
                        // When the id is not found, nothing changes.
                        View dividerView = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                        if (dividerView != null) {
                            dividerView.setBackgroundColor(Color.TRANSPARENT);
                        }
                        // Cancel only dismisses the dialog and clears needsReload.
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing needsReload here means a cancel also drops any reload
                                // flag left by an earlier delete in this visit.
                                needsReload = false;
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        });
                        // Confirming may wait 300 ms for an ad, then dismisses the dialog and
                        // starts the background delete.
                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // delay stays 0 unless the conditions below are met, so on most
                                // flavors the delete starts on the next frame.
                                long delay = 0L;
                                // The ad check needs more than 3 items and the S10 or Oppo11
                                // flavor. For example, 4 items on S10 with ads active can add the
                                // 300 ms delay.
                                if (imagePaths != null && imagePaths.size() > 3
                                        && (FlavorUtils.isS10Flavor(getPackageName()) || FlavorUtils.isOppo11Flavor(getPackageName()))) {
                                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this);
                                    boolean adReady = false;
                                    if (!preferences.getBoolean("is_remove_ad", false)
                                            && !PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_prime_month", false)) {
                                        // This reads the ad items loaded under cy1 from AdLoader.
                                        ArrayList<AdItem> adItems = AdLoader.getInstance(getApplicationContext()).adMap.get("cy1");
                                        if (adItems != null && adItems.size() > 0) {
                                            for (int i = 0; i < adItems.size(); i++) {
                                                AdItem item = adItems.get(i);
                                                // With a null unit id the first clause always holds,
                                                // so any loaded item in the cy1 list counts as
                                                // ready.
                                                if ((TextUtils.isEmpty(null) || TextUtils.equals(null, item.unitId)) && item.isLoaded()) {
                                                    adReady = true;
                                                    break;
                                                }
                                            }
                                        }
                                        // A ready ad adds 300 ms of delay and logs the delete
                                        // analytics event. Otherwise a load is started for a later
                                        // delete.
                                        if (adReady) {
                                            delay = 300L;
                                            AnalyticsTracker.logEvent(ShowProductionImageActivity.this, "delete");
                                        } else {
                                            // The load is requested only when no item is ready,
                                            // and this delete goes ahead without waiting.
                                            AdLoader.getInstance(getApplicationContext()).loadAd(ShowProductionImageActivity.this, "cy1");
                                        }
                                    }
                                }
                                // Posting to the decor view runs the delete on the main thread
                                // after delay ms. The dialog is dismissed inside that runnable,
                                // not at the tap.
                                getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Dismissing an already dismissed dialog or one whose
                                            // window is gone must not stop the delete, so failures
                                            // are ignored.
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                        }
                                        try {
                                            // The AsyncTask keeps file and MediaStore work off the
                                            // main thread. deleteMedia returns true on success,
                                            // false on a missing file or failure, and false with
                                            // pendingSecurityRequest set when consent is needed.
                                            new AsyncTask<Void, Void, Boolean>() {
                                                // Branch order: video on API 29 and above, video
                                                // below 29, image on API 29 and above, image below
                                                // 29. Each branch bails out with false when the file
                                                // is gone.
                                                public Boolean deleteMedia() {
                                                    // This local shadows the field so only the captured
                                                    // deletePath is used on the background thread.
                                                    String currentPath = deletePath;
                                                    try {
                                                        boolean result = false;
                                                        if (!FlavorUtils.isImagePath(currentPath)) {
                                                            // From API 29 the row is deleted through its content
                                                            // Uri, which may throw RecoverableSecurityException
                                                            // for media this app does not own.
                                                            if (Build.VERSION.SDK_INT >= 29) {
                                                                currentFile = new File(currentPath);
                                                                // A file that no longer exists counts as a failure.
                                                                // The dialog is dismissed again, and the list is
                                                                // left unchanged.
                                                                if (!currentFile.exists()) {
                                                                    try {
                                                                        dialog.dismiss();
                                                                    } catch (Exception e) {
                                                                    }
                                                                    return result;
                                                                }
                                                                // The MediaStore row is removed before the file so
                                                                // the gallery does not keep a row for a missing
                                                                // file.
                                                                getApplicationContext().getContentResolver().delete(FlavorUtils.getVideoUri(ShowProductionImageActivity.this, currentPath), null, null);
                                                                currentFile.delete();
                                                                // Removes a preference keyed by the file path. Only
                                                                // a String stored under that key is detected, and
                                                                // getString throws for other types, which the outer
                                                                // catch turns into false.
                                                                if (PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getString(currentPath, null) != null) {
                                                                    PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().remove(currentPath).apply();
                                                                }
                                                            } else {
                                                                currentFile = new File(currentPath);
                                                                if (!currentFile.exists()) {
                                                                    try {
                                                                        dialog.dismiss();
                                                                    } catch (Exception e) {
                                                                    }
                                                                    return result;
                                                                }
                                                                // Below API 29, the video table is scanned for the
                                                                // row whose _data equals the path and deleted by its
                                                                // _id. Only the first match is removed.
                                                                String[] projection = {"_id", "_data"};
                                                                Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                                                if (cursor != null) {
                                                                    while (cursor.moveToNext()) {
                                                                        // This is an exact string comparison with
                                                                        // File.getPath, so the path must be written the same
                                                                        // way as the stored one.
                                                                        if (cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(currentFile.getPath())) {
                                                                            String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                                                                            getApplicationContext().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=" + id, null);
                                                                            break;
                                                                        }
                                                                    }
                                                                    cursor.close();
                                                                }
                                                                // MediaScanner is created for the path before the
                                                                // file itself is deleted.
                                                                new MediaScanner(getApplicationContext(), currentFile.getPath());
                                                                currentFile.delete();
                                                                if (PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getString(currentPath, null) != null) {
                                                                    PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().remove(currentPath).apply();
                                                                }
                                                            }
                                                            result = true;
                                                            return result;
                                                        }
                                                        // Images on API 29 and above use the same Uri delete
                                                        // as videos, with the image Uri helper.
                                                        if (Build.VERSION.SDK_INT >= 29) {
                                                            currentFile = new File(currentPath);
                                                            if (!currentFile.exists()) {
                                                                try {
                                                                    dialog.dismiss();
                                                                } catch (Exception e) {
                                                                }
                                                                return result;
                                                            }
                                                            getApplicationContext().getContentResolver().delete(FlavorUtils.getImageUri(ShowProductionImageActivity.this, currentPath), null, null);
                                                            currentFile.delete();
                                                            if (PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getString(currentPath, null) != null) {
                                                                PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().remove(currentPath).apply();
                                                            }
                                                            result = true;
                                                            return result;
                                                        }
                                                        // Below API 29, a missing image file falls through
                                                        // to the dismiss and returns false. Videos check
                                                        // existence first instead.
                                                        currentFile = new File(currentPath);
                                                        // If the file exists, the image table is scanned for
                                                        // its _id, the row deleted, the scanner created and
                                                        // the file removed, giving true.
                                                        if (currentFile.exists()) {
                                                            String[] projection = {"_id", "_data"};
                                                            Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                                            if (cursor != null) {
                                                                while (cursor.moveToNext()) {
                                                                    if (cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(currentFile.getPath())) {
                                                                        String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                                                                        getApplicationContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + id, null);
                                                                        break;
                                                                    }
                                                                }
                                                                cursor.close();
                                                            }
                                                            new MediaScanner(getApplicationContext(), currentFile.getPath());
                                                            currentFile.delete();
                                                            if (PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getString(currentPath, null) != null) {
                                                                PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().remove(currentPath).apply();
                                                            }
                                                            result = true;
                                                            return result;
                                                        }
                                                        // The only way here is a missing image file below
                                                        // API 29, which gives false with no list change.
                                                        try {
                                                            dialog.dismiss();
                                                        } catch (Exception e) {
                                                        }
                                                        return result;
                                                    } catch (RecoverableSecurityException e) {
                                                        // The user has to grant the deletion; onPostExecute asks for it
                                                        pendingSecurityRequest = true;
                                                        securityException = e;
                                                        return Boolean.FALSE;
                                                    } catch (Exception e) {
                                                        return Boolean.FALSE;
                                                    } catch (Error e) {
                                                        return Boolean.FALSE;
                                                    }
                                                }

                                                // doInBackground only delegates, so deleteMedia can
                                                // be read as one method with its early returns.
                                                @Override
                                                public Boolean doInBackground(Void... voids) {
                                                    // This runs on a worker thread. Its result reaches
                                                    // onPostExecute on the main thread.
                                                    return deleteMedia();
                                                }

                                                @Override
                                                public void onPostExecute(Boolean result) {
                                                    super.onPostExecute(result);
                                                    // deletePath is used again so the favorites cleanup
                                                    // matches the deleted file, not whatever currentPath
                                                    // holds now.
                                                    String currentPath = deletePath;
                                                    try {
                                                        // Only a true result changes the list. False with
                                                        // pendingSecurityRequest asks for consent, and false
                                                        // without it leaves everything as it was.
                                                        if (result) {
                                                            if (imagePaths != null && imagePaths.size() > 1) {
                                                                // Deleting the final entry needs the delayed
                                                                // reattach so the snap helper moves to the new last
                                                                // item. Any other index just shifts the list left.
                                                                if (deleteIndex == imagePaths.size() - 1) {
                                                                    imagePaths.remove(deleteIndex);
                                                                    adapter.paths = imagePaths;
                                                                    adapter.notifyDataSetChanged();
                                                                    recyclerView.setAdapter(adapter);
                                                                    if (imagePaths.size() > 1) {
                                                                        recyclerView.setAlpha(0F);
                                                                    }
                                                                    // DeleteCallbackRunnable is built with this task and
                                                                    // runs 100 ms later. The Error fallback posts an
                                                                    // inline runnable at this point that sets the snap
                                                                    // position to deleteIndex - 1, reattaches and
                                                                    // restores alpha.
                                                                    recyclerView.postDelayed(new DeleteCallbackRunnable(this), 100);
                                                                } else {
                                                                    // The entries after the removed one shift left, so
                                                                    // the same index now shows the next item.
                                                                    imagePaths.remove(deleteIndex);
                                                                    adapter.paths = imagePaths;
                                                                    adapter.notifyDataSetChanged();
                                                                }
                                                            } else {
                                                                // When no other item remains, the screen closes the
                                                                // other screens, finishes and reopens the selector.
                                                                LocalBroadcastManager.getInstance(ShowProductionImageActivity.this).sendBroadcast(new Intent("finish_activity"));
                                                                finish();
                                                                FavoriteStore.openSelector(ShowProductionImageActivity.this, 1, true, 0, folderPath);
                                                            }
                                                            // Marks that storage changed, so a gallery-launched
                                                            // back or close broadcasts reload_image_from_sdcard.
                                                            needsReload = true;
                                                            if (FavoriteStore.favorites.size() > 0) {
                                                                int size = FavoriteStore.favorites.size();
                                                                for (int i = 0; i < size; i++) {
                                                                    if (FavoriteStore.favorites.get(i).path.equals(currentPath)) {
                                                                        FavoriteStore.favorites.remove(i);
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            updateFavoriteIcon();
                                                            updateEditIcon();
                                                        } else if (pendingSecurityRequest) {
                                                            if (Build.VERSION.SDK_INT >= 29) {
                                                                startIntentSenderForResult(securityException.getUserAction().getActionIntent().getIntentSender(), 1, null, 0, 0, 0, null);
                                                            }
                                                            // The flag is cleared after launching so a later
                                                            // failed delete does not reopen the prompt.
                                                            pendingSecurityRequest = false;
                                                        }
                                                    } catch (Exception | Error e) {
                                                    }
                                                }

                                                @Override
                                                public void onPreExecute() {
                                                    super.onPreExecute();
                                                }
                                            }.execute();
                                        } catch (Exception e) {
                                        } catch (Error e) {
                                            // This fallback runs only if creating or starting the
                                            // task threw an Error. It deletes synchronously on the
                                            // main thread using the currentPath field rather than
                                            // the captured deletePath.
                                            try {
                                                // The file is removed first, then the matching
                                                // MediaStore row by _id, for videos or images
                                                // according to the path.
                                                if (currentPath != null) {
                                                    if (!FlavorUtils.isImagePath(currentPath)) {
                                                        FileCleaner.deleteFile(currentPath);
                                                        String[] projection = {"_id", "_data"};
                                                        Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                                        if (cursor != null) {
                                                            while (cursor.moveToNext()) {
                                                                if (cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(currentPath)) {
                                                                    String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                                                                    getApplicationContext().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=" + id, null);
                                                                    break;
                                                                }
                                                            }
                                                            cursor.close();
                                                        }
                                                    } else {
                                                        FileCleaner.deleteFile(currentPath);
                                                        String[] projection = {"_id", "_data"};
                                                        Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                                        if (cursor != null) {
                                                            while (cursor.moveToNext()) {
                                                                if (cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(currentPath)) {
                                                                    String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                                                                    getApplicationContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + id, null);
                                                                    break;
                                                                }
                                                            }
                                                            cursor.close();
                                                        }
                                                    }
                                                    // After deleting, the same list, favorites and icon
                                                    // updates as onPostExecute follow, driven by
                                                    // deleteIndex.
                                                    new MediaScanner(getApplicationContext(), currentPath);
                                                    if (PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getString(currentPath, null) != null) {
                                                        PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().remove(currentPath).apply();
                                                    }
                                                    // This is the same list update as onPostExecute, so
                                                    // the pager ends in the same state whichever path
                                                    // deleted the file.
                                                    if (imagePaths != null && imagePaths.size() > 1) {
                                                        if (deleteIndex == imagePaths.size() - 1) {
                                                            imagePaths.remove(deleteIndex);
                                                            adapter.paths = imagePaths;
                                                            adapter.notifyDataSetChanged();
                                                            recyclerView.setAdapter(adapter);
                                                            if (imagePaths.size() > 1) {
                                                                recyclerView.setAlpha(0F);
                                                            }
                                                            recyclerView.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    snapHelper.currentPosition = deleteIndex - 1;
                                                                    snapHelper.attachTo(recyclerView);
                                                                    recyclerView.setAlpha(1F);
                                                                }
                                                            }, 100);
                                                        } else {
                                                            imagePaths.remove(deleteIndex);
                                                            adapter.paths = imagePaths;
                                                            adapter.notifyDataSetChanged();
                                                        }
                                                    } else {
                                                        LocalBroadcastManager.getInstance(ShowProductionImageActivity.this).sendBroadcast(new Intent("finish_activity"));
                                                        finish();
                                                        FavoriteStore.openSelector(ShowProductionImageActivity.this, 1, true, 0, folderPath);
                                                    }
                                                    needsReload = true;
                                                    if (FavoriteStore.favorites.size() > 0) {
                                                        int size = FavoriteStore.favorites.size();
                                                        for (int i = 0; i < size; i++) {
                                                            if (FavoriteStore.favorites.get(i).path.equals(currentPath)) {
                                                                FavoriteStore.favorites.remove(i);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    updateFavoriteIcon();
                                                    updateEditIcon();
                                                }
                                            } catch (Exception | Error e1) {
                                            }
                                        }
                                    }
                                }, delay);
                            }
                        });
                        // After show, the window is 305 dp wide, centred vertically and can be
                        // dismissed with back but not by touching outside.
                        try {
                            dialog.show();
                            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                            // The width is converted to pixels so the dialog keeps its size across
                            // densities, and the height follows the content.
                            p.width = Math.round(DensityUtils.dpToPx(305.0F));
                            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            // Gravity is set only vertically, so horizontal placement uses the
                            // window default.
                            p.gravity = Gravity.CENTER_VERTICAL;
                            dialog.setCancelable(true);
                            // Touches outside the dialog do nothing, so only cancel, delete or
                            // back can close it.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.getWindow().setAttributes(p);
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            ToastUtils.makeText(ShowProductionImageActivity.this, StringRes.error, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });

        // Videos go to VideoTrimActivity and images to EditImageActivity. The editor is started
        // with request code 2, which onActivityResult handles.
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((System.currentTimeMillis() - lastClickTime) > 500) {
                    try {
                        // This uses the same override rule as the other actions, joined into one
                        // condition.
                        int position = snapHelper.currentPosition;
                        if (trimUsesScrollPosition && position != initialPosition) {
                            position = initialPosition;
                        }
                        if (position >= 0 && position < imagePaths.size()) {
                            currentPath = imagePaths.get(position);
                            // A non-image path means a video, which goes to the trim screen. The
                            // trim screen's result is not handled here.
                            if (!FlavorUtils.isImagePath(currentPath)) {
                                Intent intent = new Intent(ShowProductionImageActivity.this, VideoTrimActivity.class);
                                intent.putExtra("saved_media_file", currentPath);
                                // Starting the trim screen leaves this activity in place
                                // underneath it.
                                startActivity(intent);
                                overridePendingTransition(AnimRes.activity_in, 0);
                            } else {
                                // Request code 2 marks the result that onActivityResult uses to
                                // close this screen unless the result code is 17.
                                EditImageActivity.start(ShowProductionImageActivity.this, currentPath, "", 2, "single_image_to_edit");
                            }
                        }
                    } catch (Exception e) {
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });

        // Shows a details dialog. For a video it reads the frame size and the MediaStore row, and
        // for an image it reads the decoded bounds and the row.
        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((System.currentTimeMillis() - lastClickTime) > 500) {
                    // Detail uses its own override flag, cleared with the others on the first
                    // settled scroll.
                    int position = snapHelper.currentPosition;
                    if (detailUsesScrollPosition) {
                        if (position != initialPosition) {
                            position = initialPosition;
                        }
                    }
                    if (position >= 0 && position < imagePaths.size()) {
                        currentPath = imagePaths.get(position);
                        // The video and image branches build the same dialog differently. The
                        // video one shows duration and hides the address, and the image one hides
                        // duration.
                        if (!FlavorUtils.isImagePath(currentPath)) {
                            try {
                                // From API 29 the source is the content Uri, and below that the
                                // raw path.
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                if (Build.VERSION.SDK_INT >= 29) {
                                    retriever.setDataSource(ShowProductionImageActivity.this, FlavorUtils.getVideoUri(ShowProductionImageActivity.this, currentPath));
                                } else {
                                    retriever.setDataSource(currentPath);
                                }
                                // The frame only supplies width and height. If no frame comes
                                // back, the call on it throws, the surrounding catch swallows it
                                // and no dialog appears.
                                Bitmap frameAtTime = retriever.getFrameAtTime();
                                imageWidth = String.valueOf(frameAtTime.getWidth());
                                imageHeight = String.valueOf(frameAtTime.getHeight());
                                frameAtTime.recycle();
                                // This is a full scan of the video table. Only the row whose _data
                                // equals the path fills the fields, and the last match wins.
                                String[] projection = {"_id", "_display_name", "_data", "_size", "width", "height", "duration", "datetaken"};
                                Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                File file = new File(currentPath);
                                if (cursor != null) {
                                    while (cursor.moveToNext()) {
                                        // An exact path comparison, so paths written differently
                                        // from MediaStore's _data do not match.
                                        if (cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(file.getPath())) {
                                            displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                                            dateTaken = cursor.getString(cursor.getColumnIndexOrThrow("datetaken"));
                                            fileSize = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
                                            videoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                                            filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                        }
                                    }
                                    cursor.close();
                                }
                                View dialogView = View.inflate(ShowProductionImageActivity.this, LayoutRes.dialog_detail, null);
                                TextView titleText = dialogView.findViewById(IdRes.title);
                                ((TextView) dialogView.findViewById(IdRes.address)).setVisibility(View.GONE);
                                TextView timeText = dialogView.findViewById(IdRes.time);
                                TextView widthText = dialogView.findViewById(IdRes.width);
                                TextView heightText = dialogView.findViewById(IdRes.height);
                                TextView durationText = dialogView.findViewById(IdRes.duration);
                                durationText.setVisibility(View.VISIBLE);
                                TextView sizeText = dialogView.findViewById(IdRes.size);
                                TextView pathText = dialogView.findViewById(IdRes.path);
                                LinearLayout okLayout = dialogView.findViewById(IdRes.ok);
                                TextView okText = dialogView.findViewById(IdRes.ok_text);
                                // Only the last extension is stripped, for example clip.final.mp4
                                // becomes clip.final. A name with no dot is kept as it is.
                                if (displayName != null && displayName.contains(".")) {
                                    displayName = displayName.substring(0, displayName.lastIndexOf("."));
                                }
                                titleText.setText(getResources().getString(StringRes.image_title) + ": " + displayName);
                                try {
                                    // datetaken is read as epoch milliseconds. A null or
                                    // non-numeric value throws and the row shows failure instead.
                                    timeText.setText(getResources().getString(StringRes.image_time) + ": " + dateFormat.format(Long.valueOf(dateTaken)));
                                } catch (Exception e) {
                                    timeText.setText(getResources().getString(StringRes.image_time) + ": failure");
                                }
                                widthText.setText(getResources().getString(StringRes.image_width) + ": " + imageWidth);
                                heightText.setText(getResources().getString(StringRes.image_height) + ": " + imageHeight);
                                durationText.setText(getResources().getString(StringRes.video_duration) + ": " + TimeFormatter.formatDuration(videoDuration));
                                if (fileSize != null) {
                                    try {
                                        // Sizes above 1024 KB show as MB with one decimal, and
                                        // smaller ones as KB. For example, 3,145,728 bytes is 3072
                                        // KB and shows 3.0 MB, while 512,000 bytes shows 500.0 KB.
                                        if (Float.valueOf(fileSize) / 1024.0F > 1024.0F) {
                                            sizeText.setText(getResources().getString(StringRes.image_size) + ": " + sdf0.format(Float.valueOf(fileSize) / 1024.0F / 1024.0F) + " MB");
                                        } else {
                                            sizeText.setText(getResources().getString(StringRes.image_size) + ": " + sdf0.format(Float.valueOf(fileSize) / 1024.0F) + " KB");
                                        }
                                    } catch (Exception e) {
                                        sizeText.setText(getResources().getString(StringRes.image_size) + ": failure");
                                    }
                                } else {
                                    sizeText.setText(getResources().getString(StringRes.image_size) + ": failure");
                                }
                                pathText.setText(getResources().getString(StringRes.image_path) + ": " + filePath);
                                if (FlavorUtils.isE11Flavor(getPackageName())) {
                                    okText.setTextColor(getResources().getColor(ColorRes.cool_mi_accent_color));
                                } else if (FlavorUtils.isS20Flavor(getPackageName())) {
                                    okText.setTextColor(getResources().getColor(ColorRes.cool_s20_accent_color));
                                } else if (FlavorUtils.isOppo12Flavor(getPackageName())) {
                                    okText.setTextColor(getResources().getColor(ColorRes.os13_accent_color));
                                } else if (FlavorUtils.isHW10Flavor(getPackageName())) {
                                    okText.setTextColor(getResources().getColor(ColorRes.hw_accent_color));
                                } else if (FlavorUtils.isS10Flavor(getPackageName())) {
                                    okText.setTextColor(getResources().getColor(ColorRes.s10_accent_color));
                                } else if (FlavorUtils.isOppo11Flavor(getPackageName())) {
                                    okText.setTextColor(getResources().getColor(ColorRes.s20_accent_color));
                                } else if (FlavorUtils.isS2Flavor(getPackageName())) {
                                    okText.setTextColor(getResources().getColor(ColorRes.s2_accent_color));
                                } else if (FlavorUtils.isMixFlavor(getPackageName())) {
                                    okText.setTextColor(getResources().getColor(ColorRes.mix_accent_color));
                                } else if (FlavorUtils.isK30Flavor(getPackageName())) {
                                    okText.setTextColor(getResources().getColor(ColorRes.os14_accent_color));
                                }
                                // This dialog sets its content directly with a transparent
                                // background, while the image branch goes through
                                // EventLogger.setDialogContent.
                                Dialog dialog = new Dialog(ShowProductionImageActivity.this);
                                dialog.setContentView(dialogView);
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                View dividerView = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                                if (dividerView != null) {
                                    dividerView.setBackgroundColor(Color.TRANSPARENT);
                                }
                                // OK only dismisses. Nothing is kept between detail dialogs except
                                // the fields filled from the query.
                                okLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                                p.width = Math.round(DensityUtils.dpToPx(305.0F));
                                p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                p.gravity = Gravity.CENTER_VERTICAL;
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.getWindow().setAttributes(p);
                            } catch (Exception e) {
                            }
                        } else {
                            // Only the bounds are decoded, because of decodeOptions. From API 29
                            // the file is opened through its content Uri, and below that by path.
                            if (Build.VERSION.SDK_INT >= 29) {
                                ParcelFileDescriptor descriptor = null;
                                try {
                                    descriptor = getApplicationContext().getContentResolver().openFileDescriptor(FlavorUtils.getImageUri(ShowProductionImageActivity.this, currentPath), "r");
                                    if (descriptor != null && descriptor.getFileDescriptor() != null) {
                                        // A null descriptor or a failed open skips decoding, and
                                        // outWidth and outHeight keep their previous values.
                                        BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, decodeOptions);
                                    }
                                } catch (Exception e) {
                                } finally {
                                    // The descriptor is closed in finally so it is released even
                                    // when decoding throws.
                                    if (descriptor != null) {
                                        try {
                                            descriptor.close();
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                                // The decoded bounds are written into the fields. The options
                                // object is reused, so these are the values from the most recent
                                // decode.
                                imageWidth = String.valueOf(decodeOptions.outWidth);
                                imageHeight = String.valueOf(decodeOptions.outHeight);
                            } else {
                                // Below API 29 the path is decoded directly with the same
                                // bounds-only options.
                                BitmapFactory.decodeFile(currentPath, decodeOptions);
                                imageWidth = String.valueOf(decodeOptions.outWidth);
                                imageHeight = String.valueOf(decodeOptions.outHeight);
                            }
                            // Unlike the video query, durations are not requested. Rows with a
                            // null _data are skipped by the check below.
                            String[] projection = {"_id", "_display_name", "_data", "_size", "datetaken"};
                            Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                            File file = new File(currentPath);
                            if (cursor != null) {
                                try {
                                    while (cursor.moveToNext()) {
                                        String data = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                        // The null check guards rows without _data before the
                                        // exact comparison with the path.
                                        if (data != null && data.equals(file.getPath())) {
                                            displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                                            dateTaken = cursor.getString(cursor.getColumnIndexOrThrow("datetaken"));
                                            fileSize = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
                                            filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                        }
                                    }
                                    cursor.close();
                                } catch (Exception e) {
                                }
                            }
                            // This uses the same extension stripping as the video branch, for
                            // example photo.jpg becomes photo.
                            if (displayName != null && displayName.contains(".")) {
                                displayName = displayName.substring(0, displayName.lastIndexOf("."));
                            }
                            View dialogView = View.inflate(ShowProductionImageActivity.this, LayoutRes.dialog_detail, null);
                            TextView titleText = dialogView.findViewById(IdRes.title);
                            TextView timeText = dialogView.findViewById(IdRes.time);
                            TextView addressText = dialogView.findViewById(IdRes.address);
                            TextView widthText = dialogView.findViewById(IdRes.width);
                            TextView heightText = dialogView.findViewById(IdRes.height);
                            ((TextView) dialogView.findViewById(IdRes.duration)).setVisibility(View.GONE);
                            TextView sizeText = dialogView.findViewById(IdRes.size);
                            TextView pathText = dialogView.findViewById(IdRes.path);
                            LinearLayout okLayout = dialogView.findViewById(IdRes.ok);
                            TextView okText = dialogView.findViewById(IdRes.ok_text);
                            titleText.setText(getResources().getString(StringRes.image_title) + ": " + displayName);
                            try {
                                timeText.setText(getResources().getString(StringRes.image_time) + ": " + dateFormat.format(Long.valueOf(dateTaken)));
                            } catch (Exception e) {
                                timeText.setText(getResources().getString(StringRes.image_time) + ": failure");
                            }
                            // The address row is hidden for images as well, so both branches show
                            // the same rows apart from duration.
                            addressText.setVisibility(View.GONE);
                            widthText.setText(getResources().getString(StringRes.image_width) + ": " + imageWidth);
                            heightText.setText(getResources().getString(StringRes.image_height) + ": " + imageHeight);
                            if (fileSize != null) {
                                // Integer division truncates here, unlike the video branch. For
                                // example, 1,572,864 bytes is 1536 KB, shown as 1 MB, and 512,000
                                // bytes is shown as 500 KB.
                                if (Long.valueOf(fileSize) / 1024L > 1024L) {
                                    sizeText.setText(getResources().getString(StringRes.image_size) + ": " + Long.valueOf(fileSize) / 1024L / 1024L + " MB");
                                } else {
                                    sizeText.setText(getResources().getString(StringRes.image_size) + ": " + Long.valueOf(fileSize) / 1024L + " KB");
                                }
                            } else {
                                sizeText.setText(getResources().getString(StringRes.image_size) + ": failure");
                            }
                            pathText.setText(getResources().getString(StringRes.image_path) + ": " + filePath);
                            if (FlavorUtils.isE11Flavor(getPackageName())) {
                                okText.setTextColor(getResources().getColor(ColorRes.cool_mi_accent_color));
                            } else if (FlavorUtils.isS20Flavor(getPackageName())) {
                                okText.setTextColor(getResources().getColor(ColorRes.cool_s20_accent_color));
                            } else if (FlavorUtils.isOppo12Flavor(getPackageName())) {
                                okText.setTextColor(getResources().getColor(ColorRes.os13_accent_color));
                            } else if (FlavorUtils.isHW10Flavor(getPackageName())) {
                                okText.setTextColor(getResources().getColor(ColorRes.hw_accent_color));
                            } else if (FlavorUtils.isS10Flavor(getPackageName())) {
                                okText.setTextColor(getResources().getColor(ColorRes.s10_accent_color));
                            } else if (FlavorUtils.isOppo11Flavor(getPackageName())) {
                                okText.setTextColor(getResources().getColor(ColorRes.s20_accent_color));
                            } else if (FlavorUtils.isS2Flavor(getPackageName())) {
                                okText.setTextColor(getResources().getColor(ColorRes.s2_accent_color));
                            } else if (FlavorUtils.isMixFlavor(getPackageName())) {
                                okText.setTextColor(getResources().getColor(ColorRes.mix_accent_color));
                            } else if (FlavorUtils.isK30Flavor(getPackageName())) {
                                okText.setTextColor(getResources().getColor(ColorRes.os14_accent_color));
                            }
                            Dialog dialog = new Dialog(ShowProductionImageActivity.this);
                            EventLogger.setDialogContent(dialog, dialogView, android.R.color.transparent);
                            View dividerView = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                            if (dividerView != null) {
                                dividerView.setBackgroundColor(Color.TRANSPARENT);
                            }
                            okLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            try {
                                dialog.show();
                                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                                p.width = Math.round(DensityUtils.dpToPx(305.0F));
                                p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                p.gravity = Gravity.CENTER_VERTICAL;
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.getWindow().setAttributes(p);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        try {
                            ToastUtils.makeText(ShowProductionImageActivity.this, StringRes.error, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });

        // The rate button sends PACKAGE_FIVE to the store page, shows the in-app dialog for
        // PACKAGE_NINE and leaves every other package to openRateFlow without finishing.
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((System.currentTimeMillis() - lastClickTime) > 500) {
                    // The store and dialog cases are checked before openRateFlow, so these
                    // packages do not get in-app review here.
                    if (getPackageName().equals(AdManager.PACKAGE_FIVE)) {
                        StoreNavigator.openStore(ShowProductionImageActivity.this, false);
                    } else if (getPackageName().equals(AdManager.PACKAGE_NINE)) {
                        showRateDialog(false);
                    } else {
                        openRateFlow(false);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
    }

    /**
     * Finds the views, reads the launch extras, picks the source-dependent setup, wires the pager
     * and snap helper, hides the share panel and adds flavor-specific entry points. It must run
     * after setContentView.
     */
    public final void initViews() {
        rootView = findViewById(IdRes.root_view);
        backIcon = findViewById(IdRes.back_icon);
        albumText = findViewById(IdRes.album_text);
        detailIcon = findViewById(IdRes.detail_icon);

        topDivider = findViewById(IdRes.top_divider);
        bottomDivider = findViewById(IdRes.bottom_divider);
        deleteIcon = findViewById(IdRes.delete_icon);
        shareIcon = findViewById(IdRes.share_icon);

        // The detail dialogs use this format for datetaken values.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // The launch intent is kept in a field, and only the three extras below are read from it.
        intent = getIntent();

        // A missing source extra becomes select_image_from_main below. A missing position means
        // index 0.
        selectSource = intent.getStringExtra("select_image_from_where");
        initialPosition = intent.getIntExtra("select_position", 0);
        folderPath = intent.getStringExtra("select_image_folder_path");

        // The list is taken by reference, not copied, so this screen and whatever filled
        // ImageListHolder share one list.
        imagePaths = ImageListHolder.paths;

        recyclerView = findViewById(IdRes.recyclerview);

        backToGalleryLayout = findViewById(IdRes.back_up_gallery);
        backToMainLayout = findViewById(IdRes.back_to_main);
        backToMainIcon = findViewById(IdRes.back_to_main_icon);
        favoriteLayout = findViewById(IdRes.favorite);
        shareLayout = findViewById(IdRes.share);
        deleteLayout = findViewById(IdRes.delete);
        editLayout = findViewById(IdRes.edit);
        detailLayout = findViewById(IdRes.detail);
        rateLayout = findViewById(IdRes.rate);
        rateImage = findViewById(IdRes.rate_image);

        favoriteIcon = findViewById(IdRes.favorite_icon);
        editIcon = findViewById(IdRes.edit_icon);
        editIconBackground = findViewById(IdRes.edit_icon_bg);

        // Bounds-only decoding reads just the image header, which is enough for the width and
        // height in the detail dialog.
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = true;

        // With no source given, the screen behaves as if opened from the main screen, including
        // the list reversal below.
        if (null == selectSource) {
            selectSource = "select_image_from_main";
        }

        // Main-screen launches may preload an ad or log preview, mark the session as not from the
        // gallery and reverse the shared list in place.
        if (selectSource.equals("select_image_from_main")) {
            if (!FlavorUtils.isS10Flavor(getPackageName()) && !FlavorUtils.isE11Flavor(getPackageName())
                    && !FlavorUtils.isOppo12Flavor(getPackageName()) && !FlavorUtils.isHW10Flavor(getPackageName())
                    && !FlavorUtils.isS20Flavor(getPackageName()) && !FlavorUtils.isOppo11Flavor(getPackageName())
                    && !FlavorUtils.isSoloPlayFlavor(getPackageName())) {
                // For the Mix flavor, the preload waits until more than 11 whole seconds have
                // passed since fb_loading_ad_show_time. For example, 12,000 ms gives 12 and
                // passes, while 11,999 ms gives 11 and does not.
                if (FlavorUtils.isMixFlavor(getPackageName())
                        && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                        && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)
                        && (System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(this).getLong("fb_loading_ad_show_time", 0)) / 1000 > 11) {
                    AdManager.preloadAd();
                }
            } else if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                AnalyticsTracker.logEvent(this, "preview");
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_select_image_from_gallery", false).apply();
            // The reversal changes the shared list in place, so initialPosition must already index
            // the reversed order.
            Collections.reverse(imagePaths);
        } else if (selectSource.equals("select_image_from_gallery")) {
            // Gallery launches do the ad and analytics work only when the notification preference
            // is set, and the gallery flag is set either way.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notification", false)) {
                if (!FlavorUtils.isS10Flavor(getPackageName()) && !FlavorUtils.isE11Flavor(getPackageName())
                        && !FlavorUtils.isOppo12Flavor(getPackageName()) && !FlavorUtils.isHW10Flavor(getPackageName())
                        && !FlavorUtils.isS20Flavor(getPackageName()) && !FlavorUtils.isOppo11Flavor(getPackageName())
                        && !FlavorUtils.isSoloPlayFlavor(getPackageName())) {
                    if (FlavorUtils.isMixFlavor(getPackageName())
                            && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                            && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                        AdManager.preloadAd();
                    }
                } else if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                    AnalyticsTracker.logEvent(this, "preview");
                }
            }
            // The back, close and album handlers read this flag to decide between a plain finish
            // and reopening the selector.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_select_image_from_gallery", true).apply();
        }

        // PhotoLinearLayoutManager lays the pager out horizontally, with one item per page under
        // the snap helper.
        layoutManager = new PhotoLinearLayoutManager(ShowProductionImageActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        if (null == recyclerView) {
            recyclerView = findViewById(IdRes.recyclerview);
        }
        // The null check only matters if the earlier lookup failed, and the same id is looked up
        // again.
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the same list reference, so later edits need only notifyDataSetChanged,
        // or setAdapter again where the code does so.
        adapter = new CardAdapter(this, imagePaths);
        recyclerView.setAdapter(adapter);

        // Setting currentPosition before attachTo starts the snap helper at the requested item.
        snapHelper = new CardSnapHelper();
        snapHelper.currentPosition = initialPosition;
        snapHelper.attachTo(recyclerView);

        // A non-zero start is hidden so the jump from item 0 is not seen. It is shown again after
        // 500 ms or when scrolling stops.
        if (initialPosition != 0) {
            recyclerView.setAlpha(0F);
        }
        // The first scroll happens before layout. The delayed runnable below repeats it once the
        // pager has been laid out.
        recyclerView.scrollToPosition(initialPosition);

        // When scrolling stops, this listener fixes the current position, refreshes both icons,
        // clears every override flag and makes the pager visible.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state matters here. Intermediate drag and settle states leave the
                // position alone.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (ShowProductionImageActivity.this.recyclerView != null) {
                        ShowProductionImageActivity.this.recyclerView.setAlpha(1f);
                    }
                    // The position is chosen from the visible range: 0 to 0 gives 0, 0 to 1 gives
                    // 1, a single visible item gives that item, and otherwise the first plus one.
                    // For example, items 3 to 5 visible gives 4.
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (firstVisibleItemPosition == 0 && lastVisibleItemPosition == 0) {
                        snapHelper.currentPosition = 0;
                    } else if (firstVisibleItemPosition == 0 && lastVisibleItemPosition == 1) {
                        snapHelper.currentPosition = 1;
                    } else if (firstVisibleItemPosition == lastVisibleItemPosition) {
                        snapHelper.currentPosition = lastVisibleItemPosition;
                    } else {
                        // With three items on screen, first + 1 is the centre card. With two, it
                        // is the right one.
                        snapHelper.currentPosition = firstVisibleItemPosition + 1;
                    }
                    // The icons are refreshed before the flags are cleared, so this one refresh
                    // may still use initialPosition.
                    updateFavoriteIcon();
                    updateEditIcon();
                    // Once cleared, the flags stay false for the life of the activity, and every
                    // action follows the snap position from then on.
                    deleteUsesScrollPosition = false;
                    favoriteUsesScrollPosition = false;
                    shareUsesScrollPosition = false;
                    detailUsesScrollPosition = false;
                    trimUsesScrollPosition = false;
                    playUsesScrollPosition = false;
                    favoriteStateUsesScrollPosition = false;
                    editStateUsesScrollPosition = false;
                }
            }
        });

        // After 500 ms the pager is laid out, so the scroll is repeated and the pager shown even
        // if no scroll event arrives.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(initialPosition);
                    recyclerView.setAlpha(1F);
                }
            }
        }, 500);

        // The share panel and its buttons are found here, after the pager, because
        // setupClickListeners and the theme code need them.
        sharePanel = findViewById(IdRes.my_snackbar);
        instagramLayout = findViewById(IdRes.instagram);
        twitterLayout = findViewById(IdRes.twitter);
        whatsappLayout = findViewById(IdRes.whatsapp);
        facebookLayout = findViewById(IdRes.facebook);
        moreShareLayout = findViewById(IdRes.more_share);
        downButton = findViewById(IdRes.down_btn);
        downButtonIcon = findViewById(IdRes.down_btn_icon);

        instagramText = findViewById(IdRes.instagram_text);
        twitterText = findViewById(IdRes.twitter_text);
        whatsappText = findViewById(IdRes.whatsapp_text);
        facebookText = findViewById(IdRes.facebook_text);
        moreShareText = findViewById(IdRes.more_share_text);
        // The panel starts invisible and ends GONE, so it takes no touches until the share button
        // opens it.
        sharePanel.setVisibility(View.INVISIBLE);
        // The 20 ms slide parks the panel at its own height and sets it GONE when done.
        ObjectAnimator animator = ObjectAnimator.ofFloat(sharePanel, "translationY", 0F, sharePanel.getHeight());
        animator.setDuration(20);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                sharePanel.setVisibility(View.GONE);
            }
        });

        // The Prime, Mix and S10 flavors show a prime entry. S10 adds a remove-ads banner and
        // hides the rate button, and the others show the prime banner.
        if (FlavorUtils.isPrimeFlavor(getPackageName()) || FlavorUtils.isMixFlavor(getPackageName()) || FlavorUtils.isS10Flavor(getPackageName())) {
            primeLayout = findViewById(IdRes.prime);
            primeIcon = findViewById(IdRes.prime_icon);
            if (FlavorUtils.isS10Flavor(getPackageName())) {
                primeIcon.setImageResource(DrawableRes.ic_pro_icon);
            } else {
                primeIcon.setImageResource(DrawableRes.ic_pro_icon);
            }
            // The entry is made visible here, and onResume hides it again for ad-free users.
            primeLayout.setVisibility(View.VISIBLE);
            primeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ((System.currentTimeMillis() - lastClickTime) > 500) {
                        EventLogger.sendBroadcast("show_prime_view", LocalBroadcastManager.getInstance(ShowProductionImageActivity.this));
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            });
            // S10 uses the remove-ad banner and the VIP icon. The later banner logic checks the
            // same flavor to pick this view.
            if (FlavorUtils.isS10Flavor(getPackageName())) {
                rateLayout.setVisibility(View.GONE);
                vipIcon = findViewById(IdRes.vip_icon);
                primeRemoveAdBanner = findViewById(IdRes.prime_remove_ad_banner_layout);
                primeRemoveAdClose = findViewById(IdRes.prime_remove_ad_banner_close);
                primeRemoveAdBanner.setVisibility(View.VISIBLE);
                primeRemoveAdBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventLogger.sendBroadcast("show_prime_view", LocalBroadcastManager.getInstance(ShowProductionImageActivity.this));
                    }
                });
                primeRemoveAdClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing sets primeBannerDismissed so the share-panel close handlers
                        // leave the banner hidden from now on.
                        primeBannerDismissed = true;
                        primeRemoveAdBanner.setVisibility(View.GONE);
                    }
                });
            } else {
                // Non-S10 prime flavors use this banner, shown straight away and opened through
                // show_prime_view.
                primeBannerLayout = findViewById(IdRes.prime_banner_layout);
                primeBannerClose = findViewById(IdRes.prime_banner_close);
                primeBannerLayout.setVisibility(View.VISIBLE);
                primeBannerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventLogger.sendBroadcast("show_prime_view", LocalBroadcastManager.getInstance(ShowProductionImageActivity.this));
                    }
                });
                primeBannerClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This works the same as the S10 close button but on primeBannerLayout.
                        primeBannerDismissed = true;
                        primeBannerLayout.setVisibility(View.GONE);
                    }
                });
            }
        }

        // For E11 the coin layout is hidden but still gets a debounced listener. onResume updates
        // its text.
        if (FlavorUtils.isE11Flavor(getPackageName())) {
            coinLayout = findViewById(IdRes.coin_layout);
            coinText = findViewById(IdRes.coin_text);
            // Hidden from the start. The listener below does nothing until the layout is made
            // visible.
            coinLayout.setVisibility(View.GONE);
            coinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ((System.currentTimeMillis() - lastClickTime) > 500) {
                        EventLogger.sendBroadcast("show_coin_system_view", LocalBroadcastManager.getInstance(ShowProductionImageActivity.this));
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            });
        }
    }

    /**
     * Puts a newly saved file at the front of the pager and shows it. If the path does not exist,
     * it tries the same path with .png. It broadcasts a reload for any non-null path, even when
     * neither file exists.
     */
    public void insertImagePath(String videoOrImagePath) {
        newImagePath = videoOrImagePath;
        // A null path returns before any list change or broadcast.
        if (null == newImagePath) {
            return;
        }
        // The file is checked for existence first, so the pager only gets paths that exist at
        // insert time.
        currentFile = new File(newImagePath);
        if (currentFile.exists()) {
            // Inserting at index 0 shifts every other index by one. The snap position is then
            // moved to 0 so the new item is shown.
            imagePaths.add(0, newImagePath);
            adapter.paths = imagePaths;
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
            // The pager is hidden while the adapter is set again, then shown after 100 ms once the
            // snap helper is reattached at 0.
            recyclerView.setAlpha(0F);
            // The delay lets the new adapter lay out before the helper is reattached.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    snapHelper.currentPosition = 0;
                    snapHelper.attachTo(recyclerView);
                    recyclerView.setAlpha(1F);
                }
            }, 100);
        } else {
            // The saved file may have been written as PNG instead of JPG
            newImagePath = newImagePath.replace(".jpg", ".png");
            // String.replace swaps every occurrence, for example /x/IMG_1.jpg becomes
            // /x/IMG_1.png. If that file is missing too, the list stays unchanged.
            currentFile = new File(newImagePath);
            if (currentFile.exists()) {
                imagePaths.add(0, newImagePath);
                adapter.paths = imagePaths;
                adapter.notifyDataSetChanged();
                recyclerView.setAdapter(adapter);
                recyclerView.setAlpha(0F);
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        snapHelper.currentPosition = 0;
                        snapHelper.attachTo(recyclerView);
                        recyclerView.setAlpha(1F);
                    }
                }, 100);
            }
        }
        // Other screens are told to reload from storage whether or not either path existed.
        EventLogger.sendBroadcast("reload_image_from_sdcard", LocalBroadcastManager.getInstance(this));
    }

    /**
     * Sets the edit icon and its flavor tint for the current item and clears its background. It
     * also sets currentPath to that item.
     */
    public void updateEditIcon() {
        if (snapHelper != null) {
            int position = snapHelper.currentPosition;

            // Like the other state refreshes, this uses initialPosition until the first settled
            // scroll.
            if (editStateUsesScrollPosition) {
                if (position != initialPosition) {
                    position = initialPosition;
                }
            }

            if (position >= 0 && position < imagePaths.size()) {
                currentPath = imagePaths.get(position);
                // The video and image branches set the same resources, so the icon does not change
                // between media types.
                if (!FlavorUtils.isImagePath(currentPath)) {
                    // S10 gets its own edit drawable with the S10 accent. Other flavors use the
                    // shared drawable with the first matching accent.
                    if (FlavorUtils.isS10Flavor(getPackageName())) {
                        editIcon.setImageResource(DrawableRes.s10_edit_icon);
                        editIcon.setColorFilter(getResources().getColor(ColorRes.s10_accent_color));
                        editIconBackground.setBackgroundResource(0);
                    } else {
                        editIcon.setImageResource(DrawableRes.edit_icon);
                        editIconBackground.setBackgroundResource(0);
                        // Flavors not listed keep the icon's previous tint.
                        if (FlavorUtils.isE11Flavor(getPackageName())) {
                            editIcon.setColorFilter(getResources().getColor(ColorRes.cool_mi_accent_color));
                        } else if (FlavorUtils.isS20Flavor(getPackageName())) {
                            editIcon.setColorFilter(getResources().getColor(ColorRes.cool_s20_accent_color));
                        } else if (FlavorUtils.isOppo12Flavor(getPackageName())) {
                            editIcon.setColorFilter(getResources().getColor(ColorRes.os13_accent_color));
                        } else if (FlavorUtils.isHW10Flavor(getPackageName())) {
                            editIcon.setColorFilter(getResources().getColor(ColorRes.hw_accent_color));
                        } else if (FlavorUtils.isS10Flavor(getPackageName())) {
                            editIcon.setColorFilter(getResources().getColor(ColorRes.s10_accent_color));
                        } else if (FlavorUtils.isOppo11Flavor(getPackageName())) {
                            editIcon.setColorFilter(getResources().getColor(ColorRes.s20_accent_color));
                        } else if (FlavorUtils.isS2Flavor(getPackageName())) {
                            editIcon.setColorFilter(getResources().getColor(ColorRes.s2_accent_color));
                        } else if (FlavorUtils.isMixFlavor(getPackageName())) {
                            editIcon.setColorFilter(getResources().getColor(ColorRes.mix_accent_color));
                        } else if (FlavorUtils.isK30Flavor(getPackageName())) {
                            editIcon.setColorFilter(getResources().getColor(ColorRes.os14_accent_color));
                        }
                    }
                } else {
                    if (FlavorUtils.isS10Flavor(getPackageName())) {
                        editIcon.setImageResource(DrawableRes.s10_edit_icon);
                        editIcon.setColorFilter(getResources().getColor(ColorRes.s10_accent_color));
                        editIconBackground.setBackgroundResource(0);
                    } else {
                        editIcon.setImageResource(DrawableRes.edit_icon);
                        editIconBackground.setBackgroundResource(0);
                        if (FlavorUtils.isE11Flavor(getPackageName())) {
                            editIcon.setColorFilter(getResources().getColor(ColorRes.cool_mi_accent_color));
                        } else if (FlavorUtils.isS20Flavor(getPackageName())) {
                            editIcon.setColorFilter(getResources().getColor(ColorRes.cool_s20_accent_color));
                        } else if (FlavorUtils.isOppo12Flavor(getPackageName())) {
                            editIcon.setColorFilter(getResources().getColor(ColorRes.os13_accent_color));
                        } else if (FlavorUtils.isHW10Flavor(getPackageName())) {
                            editIcon.setColorFilter(getResources().getColor(ColorRes.hw_accent_color));
                        } else if (FlavorUtils.isS10Flavor(getPackageName())) {
                            editIcon.setColorFilter(getResources().getColor(ColorRes.s10_accent_color));
                        } else if (FlavorUtils.isOppo11Flavor(getPackageName())) {
                            editIcon.setColorFilter(getResources().getColor(ColorRes.s20_accent_color));
                        } else if (FlavorUtils.isS2Flavor(getPackageName())) {
                            editIcon.setColorFilter(getResources().getColor(ColorRes.s2_accent_color));
                        } else if (FlavorUtils.isMixFlavor(getPackageName())) {
                            editIcon.setColorFilter(getResources().getColor(ColorRes.mix_accent_color));
                        } else if (FlavorUtils.isK30Flavor(getPackageName())) {
                            editIcon.setColorFilter(getResources().getColor(ColorRes.os14_accent_color));
                        }
                    }
                }
            }
        }
    }

    /**
     * Pulses the favorite icon to 1.5 times its size and back on both axes, over 500 ms.
     */
    public void animateFavoriteIcon() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(favoriteIcon, "scaleX", 1.0F, 1.5F, 1.0F);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(favoriteIcon, "scaleY", 1.0F, 1.5F, 1.0F);
        // play(...).with(...) runs the X and Y scaling together so the icon keeps its proportions.
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * Shows the selected or default favorite icon for the current item by a linear scan of
     * FavoriteStore, and sets currentPath to that item. It does nothing before snapHelper exists.
     */
    public void updateFavoriteIcon() {
        if (snapHelper != null) {
            int position = snapHelper.currentPosition;

            // initialPosition overrides the snap position until the first settled scroll, as in
            // the other refreshes.
            if (favoriteStateUsesScrollPosition) {
                if (position != initialPosition) {
                    position = initialPosition;
                }
            }

            if (position >= 0 && position < imagePaths.size()) {
                currentPath = imagePaths.get(position);
                // The empty and no-match cases both end with the theme default icon. The loop
                // returns early on a match.
                if (FavoriteStore.favorites.size() > 0) {
                    int size = FavoriteStore.favorites.size();
                    // The scan compares path strings exactly and stops at the first match.
                    for (int i = 0; i < size; i++) {
                        if (FavoriteStore.favorites.get(i).path.equals(currentPath)) {
                            favoriteIcon.setImageResource(DrawableRes.ic_favorite_select);
                            if (FlavorUtils.isE11Flavor(getPackageName())) {
                                favoriteIcon.setColorFilter(getResources().getColor(ColorRes.cool_mi_accent_color));
                            } else if (FlavorUtils.isS20Flavor(getPackageName())) {
                                favoriteIcon.setColorFilter(getResources().getColor(ColorRes.cool_s20_accent_color));
                            } else if (FlavorUtils.isOppo12Flavor(getPackageName())) {
                                favoriteIcon.setColorFilter(getResources().getColor(ColorRes.os13_accent_color));
                            } else if (FlavorUtils.isHW10Flavor(getPackageName())) {
                                favoriteIcon.setColorFilter(getResources().getColor(ColorRes.hw_accent_color));
                            } else if (FlavorUtils.isS10Flavor(getPackageName())) {
                                favoriteIcon.setColorFilter(getResources().getColor(ColorRes.s10_accent_color));
                            } else if (FlavorUtils.isOppo11Flavor(getPackageName())) {
                                favoriteIcon.setColorFilter(getResources().getColor(ColorRes.s20_accent_color));
                            } else if (FlavorUtils.isS2Flavor(getPackageName())) {
                                favoriteIcon.setColorFilter(getResources().getColor(ColorRes.s2_accent_color));
                            } else if (FlavorUtils.isMixFlavor(getPackageName())) {
                                favoriteIcon.setColorFilter(getResources().getColor(ColorRes.mix_accent_color));
                            } else if (FlavorUtils.isK30Flavor(getPackageName())) {
                                favoriteIcon.setColorFilter(getResources().getColor(ColorRes.os14_accent_color));
                            }
                            return;
                        }
                    }
                    // No match means the item is not a favorite, so the icon uses the theme's
                    // default drawable and a fixed tint.
                    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("use_default_theme", true)) {
                        favoriteIcon.setImageResource(DrawableRes.ic_favorite_default);
                        favoriteIcon.setColorFilter(0XFF595655);
                    } else {
                        favoriteIcon.setImageResource(DrawableRes.dark_favorite_icon);
                        favoriteIcon.setColorFilter(0XFFFFFFFF);
                    }
                } else {
                    // An empty list gives the same default icon as a miss.
                    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("use_default_theme", true)) {
                        favoriteIcon.setImageResource(DrawableRes.ic_favorite_default);
                        favoriteIcon.setColorFilter(0XFF595655);
                    } else {
                        favoriteIcon.setImageResource(DrawableRes.dark_favorite_icon);
                        favoriteIcon.setColorFilter(0XFFFFFFFF);
                    }
                }
            }
        }
    }

    /**
     * Shows the in-app rating dialog, styled by flavor. Rate opens the store listing and, when
     * shouldFinish is true, writes the had_goto_google_play_rate preference.
     */
    public final void showRateDialog(boolean shouldFinish) {

        View view;
        // K30 uses the second dialog layout, and every other flavor uses the first. Both must
        // provide the same four view ids.
        if (FlavorUtils.isK30Flavor(getPackageName())) {
            view = View.inflate(this, LayoutRes.dialog_rate_style_two, null);
        } else {
            view = View.inflate(this, LayoutRes.dialog_rate_style_one, null);
        }

        ImageView close = view.findViewById(IdRes.close);
        TextView content = view.findViewById(IdRes.content);
        Button rate = view.findViewById(IdRes.rate);
        TextView later = view.findViewById(IdRes.later);

        // The font is loaded from assets each time the dialog is built.
        Typeface contentTypeFace = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        content.setTypeface(contentTypeFace);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // This removes the title divider that some platform versions draw. When the id does not
        // exist, nothing changes.
        View dividerView = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
        if (dividerView != null) {
            dividerView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Close and later both only dismiss, and they write no preference.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Rate opens the app's own store entry, then dismisses the dialog.
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current package name is passed so the listing matches the running build.
                FlavorUtils.openAppInStore(ShowProductionImageActivity.this, getPackageName());
                // Only the automatic prompt from onCreate passes true. The rate button passes
                // false and writes nothing.
                if (shouldFinish) {
                    PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putBoolean("had_goto_google_play_rate", false).apply();
                }
                dialog.dismiss();
            }
        });
        try {
            // Window attributes are applied after show, because the window's attributes are
            // changed only once it is shown.
            dialog.show();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            // This is the same 305 dp width as the other dialogs, converted to pixels for the
            // current density.
            p.width = Math.round(DensityUtils.dpToPx(305.0F));
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            p.gravity = Gravity.CENTER_VERTICAL;
            // Both branches lift the dialog 20 dp above centre, so screenRatio does not change the
            // result.
            if (screenRatio > 1.8) {
                p.y = -Math.round(PixelConverter.dpToPx(ShowProductionImageActivity.this, 20F));
            } else {
                p.y = -Math.round(PixelConverter.dpToPx(ShowProductionImageActivity.this, 20F));
            }
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(p);
        } catch (Exception e) {
        }
    }

    /**
     * Picks the rating path by package constant: the store page, in-app review or the local
     * dialog. A package matching none of the constants does nothing.
     */
    public final void openRateFlow(boolean shouldFinish) {

        // Each constant is compared with getPackageName in order, and the first match wins.
        if (getPackageName().equals(AdManager.PACKAGE_ONE)) {
            StoreNavigator.openStore(this, false);
        } else if (getPackageName().equals(AdManager.PACKAGE_TWO)) {
            StoreNavigator.openStore(this, false);
        } else if (getPackageName().equals(AdManager.PACKAGE_THREE)) {
            StoreNavigator.openStore(this, false);
        } else if (getPackageName().equals(AdManager.PACKAGE_FOUR)) {
            StoreNavigator.openStore(this, false);
        } else if (getPackageName().equals(AdManager.PACKAGE_FIVE)) {
            // From API 21, PACKAGE_FIVE uses in-app review. Older versions fall back to the store
            // page.
            if (Build.VERSION.SDK_INT >= 21) {
                StoreNavigator.requestReview(this);
            } else {
                StoreNavigator.openStore(this, false);
            }
        } else if (getPackageName().equals(AdManager.PACKAGE_SIX)) {
            StoreNavigator.openStore(this, false);
        } else if (getPackageName().equals(AdManager.PACKAGE_SEVEN)) {
            // These packages always use the local dialog, passing shouldFinish along.
            showRateDialog(shouldFinish);
        } else if (getPackageName().equals(AdManager.PACKAGE_EIGHT)) {
            showRateDialog(shouldFinish);
        } else if (getPackageName().equals(AdManager.PACKAGE_NINE)) {
            if (Build.VERSION.SDK_INT >= 21) {
                StoreNavigator.requestReview(this);
            } else {
                showRateDialog(shouldFinish);
            }
        } else if (getPackageName().equals(AdManager.PACKAGE_ELEVEN)) {
            StoreNavigator.openStore(this, false);
        } else if (getPackageName().equals(AdManager.PACKAGE_TEN)) {
            // PACKAGE_TEN is checked after PACKAGE_ELEVEN. The order does not matter because the
            // constants are compared for equality.
            showRateDialog(shouldFinish);
        }
    }

    /**
     * Shows the loaded interstitial if one is held. The callbacks clear it after dismissal or a
     * failed show, and loading happens only in onCreate, so each activity instance shows at most
     * one.
     */
    final void showadinte() {
        Log.d(TAG, "click");
        // The field is copied to a local so a callback clearing it cannot null the reference
        // between the check and show.
        InterstitialAd interaiVideoEditAd = this.interaiVideoEditAd;
        if (interaiVideoEditAd != null) {
            // show needs the activity to place the full-screen ad over this screen.
            interaiVideoEditAd.show(this);
        }
    }

    /**
     * Starts one Mobile Ads interstitial load with a default request. The result arrives
     * asynchronously in the callback below.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // This is the only load call, so a failed load is not retried while this activity lives.
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The ad becomes available to showadinte from here on, and the full-screen
                        // callback is attached before any show.
                        interaiVideoEditAd = interstitialAd;
                        // Clearing the field on dismissal or a failed show means the same ad
                        // object is never shown twice.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interaiVideoEditAd = null;
                                Log.d(TAG, "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interaiVideoEditAd = null;
                                Log.d(TAG, "The ad failed to show.");
                            }

                            // A shown ad stays referenced until it is dismissed.
                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d(TAG, "The ad was shown.");
                            }

                            @Override
                            public void onAdClicked() {
                                Log.d(TAG, "Ad was clicked.");
                            }

                            @Override
                            public void onAdImpression() {
                                Log.d(TAG, "Ad recorded an impression.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves no ad, and showadinte does nothing for the rest of
                        // this instance.
                        interaiVideoEditAd = null;
                        // Only the error message is logged. The domain and code are formatted
                        // below but not logged.
                        Log.i(TAG, loadAdError.getMessage());
                        String.format(
                                Locale.ENGLISH,
                                "domain: %s, code: %d, message: %s",
                                loadAdError.getDomain(),
                                loadAdError.getCode(),
                                loadAdError.getMessage());
                    }
                });
    }
}
