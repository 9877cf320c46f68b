package com.vellelin.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.s23GalaxyInterstitialAdManager;
import com.vellelin.singleselector.adapter.CardAdapter;
import com.vellelin.singleselector.view.PhotoLinearLayoutManager;

import app.ads.AdCounter;
import app.common.config.AppConfig;
import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;
import app.gallery.media.album.AlbumConstants;
import app.gallery.media.database.FavoriteDbHelper;
import java.util.Calendar;

/**
 * Shows a single captured image with its bottom menu, theme and banner ads,
 * and saves the favorites list when the screen stops.
 */
public class MainS23GalaxyShowProductionImageActivity extends AppCompatActivity {
    public long elapsedMillis;

    public int selectedIndex = 0;

    public BitmapFactory.Options decodeOptions;
    public CardAdapter cardAdapter;
    public LinearLayout topLayout, bottomLayout;
    public RelativeLayout overlayLayout;
    public ImageView backIcon, detailIcon, deleteIcon, shareIcon, closeIcon, backIcon2, favoriteIcon2, downButtonIcon;
    public ImageView lockIcon;
    public TextView facebookText, dateText, durationText, sizeText, counterText, albumText, coinText;
    public AnimationDrawable loadingAnimation;
    public PhotoLinearLayoutManager layoutManager;
    public View topDivider, bottomDivider;
    public int pageCount;
    public LinearLayout bannerContainer;
    public FrameLayout adFrame;            // primary banner ad container
    public FrameLayout adSecondaryContainer; // secondary banner container
    public float scaleFactor;
    public boolean isSelectionMode;
    public Calendar calendar;
    public String imageName, imageDate, dateTaken, folderName, captionText;
    public boolean deleted = false;
    public ObjectAnimator rotateAnimator;
    /**
     * When true, the banner containers stay hidden after the bottom menu closes.
     */
    public boolean adHiddenFlag = false;
    public BroadcastReceiver actionReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // This shows whatever interstitial the shared manager already has ready. The load call
            // below prepares the next one, so the order show-then-load is deliberate.
            s23GalaxyInterstitialAdManager.getInstance()
                    .showInterstitialAd(MainS23GalaxyShowProductionImageActivity.this);

            s23GalaxyInterstitialAdManager.getInstance()
                    .loadInterstitialAd(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");

            // Screen aspect ratio (height / width)
            float screenWidth = getResources().getDisplayMetrics().widthPixels * 1.0f;
            float screenHeight = getResources().getDisplayMetrics().heightPixels * 1.0f;
            // Ratio of screen height to width, for example 2340 / 1080 ≈ 2.17. It is read before
            // the layout is inflated and does not change while this activity lives.
            scaleFactor = screenHeight / screenWidth;

            setContentView(R.layout.activity_show_production_image);
            loadbannerview();
            setupViews();
            initClickListeners();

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
            // The receiver is registered as not exported, so only broadcasts from this app arrive.
            // onDestroy unregisters it only when actionReceiver is non-null, so the two must stay
            // paired.
            ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            // The rate-dialog bookkeeping below runs only for these package variants. Other
            // variants skip straight to theming.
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
                // Both the stored day and the stored year default to today. On first launch the
                // day difference is 0 and the year check is false, so no reset happens.
                int showRateDialogDay = PreferenceManager.getDefaultSharedPreferences(this).getInt("show_rate_dialog_day", temDay);
                int showRateDialogYear = PreferenceManager.getDefaultSharedPreferences(this).getInt("show_rate_dialog_year", temYear);
                boolean had_show_rate_dialog = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("had_show_rate_dialog", false);
                boolean noVisitProductionActivity = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ca-app-pub-3940256099942544/5530192141", false);
                // Day-of-year values only compare within one calendar year. When the year rolls
                // over, the flags and the stored day and year are reset so that the day
                // subtraction below stays meaningful.
                if (temYear > showRateDialogYear) {
                    sendBroadcast(new Intent("reset_enter_production_activity_count").setPackage(getPackageName()));
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("had_show_rate_dialog", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("ca-app-pub-3940256099942544/5530192141", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_day", calendar.get(Calendar.DAY_OF_YEAR)).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_year", calendar.get(Calendar.YEAR)).apply();
                }
                // Everything below is skipped while the flag stored under this key is true. The
                // year rollover above clears that flag.
                if (!noVisitProductionActivity) {
                    pageCount = PreferenceManager.getDefaultSharedPreferences(this).getInt("enter_production_activity_count", 0);
                    // This fires when at least two days have passed since the stored day. For
                    // example, a stored day of 100 and today 102 gives 2. It always resets the
                    // counter and the shown flag. Only an exact count of 20 shows the dialog in
                    // this branch.
                    if (temDay - showRateDialogDay >= 2) {
                        sendBroadcast(new Intent("reset_enter_production_activity_count").setPackage(getPackageName()));
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("had_show_rate_dialog", false).apply();
                        // The count is compared with ==. If it ever passes 20 without landing on
                        // it, no dialog shows until a reset.
                        if (pageCount == 20) {
                            // After each showing, the counter is reset by broadcast and today's
                            // day and year are stored. This restarts the two-day window.
                            showRateForPackage(true);
                            sendBroadcast(new Intent("reset_enter_production_activity_count").setPackage(getPackageName()));
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("had_show_rate_dialog", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_day", calendar.get(Calendar.DAY_OF_YEAR)).apply();
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("show_rate_dialog_year", calendar.get(Calendar.YEAR)).apply();
                        }

                    } else {
                        // Within two days, the dialog shows at exactly 5 entries if it has not
                        // been shown yet. At exactly 20 it shows regardless of
                        // had_show_rate_dialog.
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
            // The light theme is the default when the preference is absent.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("use_default_theme", true)) {
                AppVariant.setLightStatusBar(MainS23GalaxyShowProductionImageActivity.this, Color.WHITE);
                overlayLayout.setBackgroundColor(Color.WHITE);
                topDivider.setBackgroundColor(getResources().getColor(R.color.white_divider_color));
                bottomDivider.setBackgroundColor(getResources().getColor(R.color.white_divider_color));
                bottomLayout.setBackgroundColor(Color.WHITE);

                backIcon2.setImageResource(R.drawable.ic_gallery_back_arrow);
                albumText.setTextColor(getResources().getColor(R.color.dark_text_color));
                // Only the light theme switches between the home and close icons. The dark theme
                // always uses the home icon.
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
            // Any exception during setup closes the screen and shows a generic error toast. Views
            // that were never bound are not used afterwards, because the activity finishes.
            finish();
            int toastStyle = ToastUtil.style;
            ToastUtil.makeText(MainS23GalaxyShowProductionImageActivity.this, MainS23GalaxyShowProductionImageActivity.this.getResources().getText(R.string.error), 0).show();
        }

    }

    @Override
    public void onDestroy() {
        // The banner is torn down before super.onDestroy, while the activity is still fully alive.
        destroyAdViewIfAny();
        super.onDestroy();
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }

        // The animator holds a reference to closeIcon. Cancelling it and dropping it avoids
        // running past the end of the activity.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }

        // Only the VIP variant starts the frame animation, so only it needs stopping. Failures
        // here are ignored because the activity is being destroyed anyway.
        if (AppVariant.isVipPackage(getPackageName())) {
            try {
                if (loadingAnimation != null) {
                    loadingAnimation.stop();
                } else if (lockIcon != null) {
                    // Fall back to the animation currently set on the icon
                    AnimationDrawable currentAnimation = (AnimationDrawable) lockIcon.getDrawable();
                    // The cast assumes the icon's drawable is an AnimationDrawable. Any other
                    // drawable throws, and the catch below absorbs it.
                    currentAnimation.stop();
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // While the bottom menu is open, Back only slides it away over 400 ms and consumes the
            // key. A second Back press leaves the screen.
            if (bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0, bottomLayout.getHeight());
                objectAnimator.setDuration(400);
                objectAnimator.start();

                // The listener is added after start(). This still works because the animation ends
                // on a later frame, not inside start().
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        bottomLayout.setVisibility(View.GONE);
                        // The banner comes back only when ads are not removed, there is no prime
                        // month, and the variant has banners. The VIP variant uses the secondary
                        // container and the others use the primary one. adHiddenFlag keeps both
                        // hidden.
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
                // When the image came from the gallery, the caller is told to reload from storage.
                // The explicit broadcast is sent only if something was deleted or selection mode
                // was used during this visit.
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_select_image_from_gallery", false)) {
                    if (AppVariant.isDeltaPackage(getPackageName())) {
                        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                            boolean configEnabled = AppConfig.enabled;
                        }
                    }
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                    // Both flags are cleared in onPause, so they only reflect actions taken since
                    // the last resume.
                    if (deleted || isSelectionMode) {
                        sendBroadcast(new Intent("reload_image_from_sdcard").setPackage(getPackageName()));
                    }
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);

                } else {
                    // Each listed variant records a "preview_back" ad event only while ads are not
                    // removed and there is no prime month.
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
                    // This path always clears the reload flag, so the gallery does not reload
                    // after a plain preview.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
            }

            // Back is always consumed here. super.onKeyDown is never reached for it.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onPause() {
        // The banner is paused before super.onPause, and resumed in onResume only after
        // super.onResume.
        pauseBanner();
        super.onPause();
        boolean configEnabled = AppConfig.enabled;
        deleted = false;
        isSelectionMode = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumebanner();
        boolean configEnabled = AppConfig.enabled;
        // The rotation animation is skipped on Huawei devices from Android N on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            // One full turn in six 60-degree steps over 2000 ms. A repeat count of 0 means it
            // plays once per resume.
            rotateAnimator = ObjectAnimator.ofFloat(closeIcon, "rotationY", 0, 60, 120, 180, 240, 300, 360);
            rotateAnimator.setDuration(2000);
            rotateAnimator.setRepeatCount(0);
            rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
            rotateAnimator.start();
        }

        refreshCurrentImageState();

        updateEditAndBurstViews();

        // Removing ads or having a prime month hides the shared container plus the primary frame,
        // or the secondary frame on VIP. This runs on every resume, so it also takes effect after
        // a purchase made elsewhere.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            if (!AppVariant.isVipPackage(getPackageName())) {
                // Hide the primary banner frame when ads are removed
                if (adFrame != null) adFrame.setVisibility(View.GONE);
                if (bannerContainer != null) bannerContainer.setVisibility(View.GONE);
            }else{
                // Hide the secondary banner frame when ads are removed
                if (adSecondaryContainer != null) adSecondaryContainer.setVisibility(View.GONE);
                if (bannerContainer != null) bannerContainer.setVisibility(View.GONE);
            }
        }
        if (AppVariant.isCoinPackage(getPackageName())) {
            // With no stored value, the shown balance defaults to 20.
            int coinQuantity = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyShowProductionImageActivity.this).getInt("coin_quantity", 20);
            if (coinText != null) {
                coinText.setText(String.valueOf(coinQuantity));
            }
        }
        if (AppVariant.isVipPackage(getPackageName())) {
            // The VIP frame animation starts 500 ms after resume. Loading the frames can run out
            // of memory, so OutOfMemoryError is caught alongside exceptions and the icon simply
            // stays static.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Start the VIP button frame animation
                        if (lockIcon != null) {
                            lockIcon.setImageResource(R.drawable.s10_anim_vip_btn);
                            // The drawable is stored so that onDestroy can stop this same
                            // instance.
                            loadingAnimation = (AnimationDrawable) lockIcon.getDrawable();
                            loadingAnimation.start();
                        }
                    } catch (Exception | OutOfMemoryError ignored) {
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        startnetworkbanner();
    }

    @Override
    public void onStop() {
        // The banner is stopped after super.onStop and started in onStart after super.onStart,
        // matching the visible lifetime.
        super.onStop();
        stopnetworkbanner();
        try {
            // The table is rewritten only when the in-memory list has entries. With a null or
            // empty list, the stored table is left as it was.
            if (AlbumConstants.favoriteImages != null && AlbumConstants.favoriteImages.size() > 0) {
                SQLiteDatabase db = FavoriteDbHelper.getInstance(MainS23GalaxyShowProductionImageActivity.this).getWritableDatabase();
                // The table is dropped and recreated, so the list in memory fully replaces what
                // was stored.
                db.execSQL("DROP TABLE IF EXISTS favorite_table");
                // favorite_path is the primary key. A second entry with the same path makes insert
                // return -1, and that row is skipped without an exception.
                db.execSQL("CREATE TABLE favorite_table (favorite_path varchar(20) primary key, favorite_time integer, favorite_duration integer);");

                // The size is read once, so the list must not change while this loop runs.
                for (int i = 0, c = AlbumConstants.favoriteImages.size(); i < c; i++) {
                    ContentValues cv = new ContentValues();
                    cv.put("favorite_path", AlbumConstants.favoriteImages.get(i).path);
                    cv.put("favorite_time", AlbumConstants.favoriteImages.get(i).time);
                    cv.put("favorite_duration", AlbumConstants.favoriteImages.get(i).duration);
                    // Each row is inserted separately with no surrounding transaction. Any
                    // exception stops the loop and is swallowed, which can leave only part of the
                    // list saved.
                    db.insert("favorite_table", null, cv);

                }
            }
        } catch (Exception e) {
        }
    }
}
