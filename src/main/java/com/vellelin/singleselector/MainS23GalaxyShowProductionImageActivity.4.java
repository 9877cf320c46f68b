package com.vellelin.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;
import com.vellelin.singleselector.adapter.CardAdapter;
import com.lanbetec.editimagesingleselector.entry.Image;
import com.vellelin.singleselector.videoclip.MainS23GalaxyVideoTrimActivity;
import com.vellelin.singleselector.view.PhotoLinearLayoutManager;
import com.vellelin.singleselector.view.SpeedRecyclerView;

import appkit.ads.core.day;
import app.ads.AdCounter;
import app.common.config.AppConfig;
import app.ui.listeners.MediaScanTask;
import app.common.rate.RateDialogHelper;
import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;
import app.gallery.media.VideoClipUtils;
import appkit.gallery.core.album.AlbumConstants;
import appkit.gallery.core.pager.CameraHost;
import app.util.DensityUtils;
import app.util.FileUtil;
import app.math.CommonUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MainS23GalaxyShowProductionImageActivity extends AppCompatActivity {
    public long videoDuration;
    public SimpleDateFormat dateFormat;
    public BitmapFactory.Options decodeOptions;
    public File targetFile;
    public CardAdapter cardAdapter;
    public PhotoLinearLayoutManager layoutManager;
    public int pendingDeleteIndex;
    public String folderName;
    public LinearLayout burstButton;
    public boolean isSelectionMode;
    public int mediaCount;
    public Calendar calendar;
    public LinearLayout bottomLayout;
    public LinearLayout facebookButton;
    public LinearLayout instagramButton;
    public LinearLayout twitterButton;
    public LinearLayout whatsappButton;
    public LinearLayout moreShareButton;
    public SpeedRecyclerView recyclerView;
    public LinearLayout shareCloseButton;
    public long lastClickTime;
    public RelativeLayout albumButton;
    public FrameLayout adFrame;
    public LinearLayout backButton;
    public FrameLayout adSecondaryContainer;
    public LinearLayout favoriteButton;
    public ImageView favoriteIcon;
    public LinearLayout shareButton;
    public LinearLayout deleteButton;
    public LinearLayout editButton;
    public LinearLayout detailButton;
    public LinearLayout rateButton;
    public ImageView editIcon;
    public ImageView deleteIcon;
    public ImageView detailIcon;
    public FrameLayout bannerContainer;
    public String currentPath2;
    public String displayName;
    public String dateTaken;
    public String imageWidth;
    public String imageHeight;
    public String fileSize;
    public String filePath;
    public RecoverableSecurityException securityException;
    public ArrayList<String> imagePaths = new ArrayList<>();
    public CameraHost pagerHelper = null;
    public int selectedIndex = 0;
    public boolean deleted = false;
    public boolean adHidden = false;
    public DecimalFormat sizeFormat;
    public boolean needsDeletePermission;
    public int deletePosition;
    public boolean autoPlay;
    public boolean previewMode;
    public boolean fullscreen;
    public boolean swipeEnabled;

    /**
     * Wires every button on the preview screen. Most handlers share one 500 ms debounce: a click
     * counts only if more than 500 ms have passed since lastClickTime. lastClickTime is reset only
     * after a click was acted on, so clicks that are ignored do not extend the window.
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
                        AlbumConstants.openAlbum(activity, 1, true, 0, activity.folderName);
                        finish();
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    activity.lastClickTime = System.currentTimeMillis();
                }
            }
        });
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
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                if (System.currentTimeMillis() - getStartTimestamp(activity) > 500L) {
                    try {
                        AppConfig.refresh();
                        Image image = new Image();
                        int position = getPagerHelper(activity).getCurrentPosition();
                        // When isZoomEnabled is set, selectedIndex takes priority over the pager
                        // position, so the item acted on is the one selected and not the one
                        // scrolled to.
                        if (isZoomEnabled(activity) && position != getSelectedIndex(activity)) {
                            position = getSelectedIndex(activity);
                        }
                        // An out-of-range position does nothing and shows no message. The
                        // timestamp is still refreshed below.
                        if (position >= 0 && position < getMediaPaths(activity).size()) {
                            setCurrentPath(activity, (String) getMediaPaths(activity).get(position));
                            image.setPath(getCurrentPath(activity));
                            if (!AppVariant.isImage(getCurrentPath(activity))) {
                                // The whole video table is scanned and matched on the _data column
                                // by exact path. If several rows match, the last one wins. If none
                                // match, dateAdded and duration stay 0.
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
                                // Favoriting is a toggle. If the path is already in favorites, it
                                // is removed and the method returns here, before anything is
                                // added. That return also skips setStartTimestamp, so the debounce
                                // time is not refreshed on removal.
                                if (AlbumConstants.favorites.size() > 0) {
                                    int size = AlbumConstants.favorites.size();
                                    for (int i = 0; i < size; i++) {
                                        if (AlbumConstants.favorites.get(i).getPath().equals(getCurrentPath(activity))) {
                                            // Already a favorite: remove it again
                                            AlbumConstants.favorites.remove(i);
                                            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("use_default_theme", true)) {
                                                getPreviewImage(activity).setImageResource(R.drawable.ic_favorite_default);
                                                // Colour ints for the default theme and the dark
                                                // theme when the item is not a favorite.
                                                getPreviewImage(activity).setColorFilter(-10922411);
                                            } else {
                                                getPreviewImage(activity).setImageResource(R.drawable.dark_favorite_icon);
                                                getPreviewImage(activity).setColorFilter(-1);
                                            }
                                            setLoaded(activity, false);
                                            return;
                                        }
                                    }
                                    // Reached only when the loop found no entry with this path, so
                                    // the list never holds the same path twice.
                                    image.setDateAdded(dateAdded);
                                    image.setDuration(duration);
                                    // Adds to the shared static favorites list, so other screens
                                    // that read AlbumConstants.favorites see the change right
                                    // away.
                                    AlbumConstants.favorites.add(image);
                                    getPreviewImage(activity).setImageResource(R.drawable.ic_favorite_select);
                                    // Variants are checked in a fixed order and the first match
                                    // sets the tint. A package that matches none keeps the icon
                                    // without a tint.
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
                                    image.setDuration(duration);
                                    AlbumConstants.favorites.add(image);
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
                                // Image rows have no duration column in this query. The favorite
                                // gets duration 0 below.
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
                                if (AlbumConstants.favorites.size() > 0) {
                                    int size = AlbumConstants.favorites.size();
                                    for (int i = 0; i < size; i++) {
                                        if (AlbumConstants.favorites.get(i).getPath().equals(getCurrentPath(activity))) {
                                            // Already a favorite: remove it again
                                            AlbumConstants.favorites.remove(i);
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
                                    // Still images always store duration 0.
                                    image.setDuration(0L);
                                    AlbumConstants.favorites.add(image);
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
                                    AlbumConstants.favorites.add(image);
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
                    // Also runs after a swallowed exception, so a failed attempt still starts a
                    // new 500 ms window.
                    setStartTimestamp(activity, System.currentTimeMillis());
                }
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                if (currentTimeMillis - activity.lastClickTime > 500L) {
                    boolean adEnabled = AppConfig.adEnabled;
                    // Hands the current item to the given target package. shareMedia decides what
                    // happens when that package is not installed.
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
                    int position = activity.pagerHelper.currentPosition;
                    // In previewMode the selected index overrides the pager position, as in the
                    // favorite handler.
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
                                // A missing path or a non-file path still opens the chooser, but
                                // with no stream attached.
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
                                // The chooser is started with NEW_TASK set on the inner intent as
                                // well.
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
        shareCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                if (currentTimeMillis - activity.lastClickTime > 500L) {
                    LinearLayout linearLayout = activity.bottomLayout;
                    // Slides the panel down by its own height. It is set to GONE only when the
                    // animation ends, so it stays visible while it moves.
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
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                if (currentTimeMillis - activity.lastClickTime > 500L) {
                    // Hides the ad before the share panel appears so that the two do not overlap.
                    // This uses the same conditions as the restore in shareCloseButton.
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
                    // The panel is made visible before the slide-up from its full height back to
                    // 0.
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
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                final MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                if (currentTimeMillis - activity.lastClickTime > 500L) {
                    boolean adEnabled = AppConfig.adEnabled;
                    // pendingDeleteIndex is set from the pager first. autoPlay then replaces it
                    // with selectedIndex, so the same index is used both for the path shown in the
                    // dialog and for the removal after deletion.
                    int position = activity.pendingDeleteIndex = activity.pagerHelper.currentPosition;
                    if (activity.autoPlay) {
                        int selected = activity.selectedIndex;
                        if (position != selected) {
                            activity.pendingDeleteIndex = selected;
                        }
                    }
                    int index = activity.pendingDeleteIndex;
                    activity.deletePosition = index;
                    // Both pendingDeleteIndex and currentPath2 are fixed here, when the dialog
                    // opens. The background delete and the list update read them later, so they
                    // must not change while the dialog is open.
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
                            CommonUtils.applyTextColorFromShow(activity, R.color.cool_mi_accent_color, cancelView);
                            CommonUtils.applyTextColorFromShow(activity, R.color.cool_mi_accent_color, deleteView);
                        } else if (AppVariant.isCoolS20(getPackageName())) {
                            CommonUtils.applyTextColorFromShow(activity, R.color.cool_s20_accent_color, cancelView);
                            CommonUtils.applyTextColorFromShow(activity, R.color.cool_s20_accent_color, deleteView);
                        } else if (AppVariant.isOs13(getPackageName())) {
                            CommonUtils.applyTextColorFromShow(activity, R.color.os13_accent_color, cancelView);
                            CommonUtils.applyTextColorFromShow(activity, R.color.os13_accent_color, deleteView);
                        } else if (AppVariant.isHw(getPackageName())) {
                            CommonUtils.applyTextColorFromShow(activity, R.color.hw_accent_color, cancelView);
                            CommonUtils.applyTextColorFromShow(activity, R.color.hw_accent_color, deleteView);
                        } else if (AppVariant.isS10(getPackageName())) {
                            CommonUtils.applyTextColorFromShow(activity, R.color.s10_accent_color, cancelView);
                            CommonUtils.applyTextColorFromShow(activity, R.color.s10_accent_color, deleteView);
                        } else if (AppVariant.isS20(getPackageName())) {
                            CommonUtils.applyTextColorFromShow(activity, R.color.s20_accent_color, cancelView);
                            CommonUtils.applyTextColorFromShow(activity, R.color.s20_accent_color, deleteView);
                        } else if (AppVariant.isS2(getPackageName())) {
                            CommonUtils.applyTextColorFromShow(activity, R.color.s2_accent_color, cancelView);
                            CommonUtils.applyTextColorFromShow(activity, R.color.s2_accent_color, deleteView);
                        } else if (AppVariant.isMix(getPackageName())) {
                            CommonUtils.applyTextColorFromShow(activity, R.color.mix_accent_color, cancelView);
                            CommonUtils.applyTextColorFromShow(activity, R.color.mix_accent_color, deleteView);
                        } else if (AppVariant.isOs14(getPackageName())) {
                            CommonUtils.applyTextColorFromShow(activity, R.color.os14_accent_color, cancelView);
                            CommonUtils.applyTextColorFromShow(activity, R.color.os14_accent_color, deleteView);
                        }
                        final Dialog dialog = new Dialog(activity);
                        dialog.setContentView(dialogView);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        // The title divider is looked up by its framework name. It may not exist,
                        // so the null check is needed.
                        View divider = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                        if (divider != null) {
                            divider.setBackgroundColor(0);
                        }
                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View cancelClicked) {
                                // Cancelling clears deleted, which the album button reads to
                                // decide whether to broadcast a reload.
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
                                    if (day.getInstance(getApplicationContext()).isLoaded("cy1")) {
                                        delay = 300L;
                                        AdCounter.showAd(activity, "delete");
                                    } else {
                                        day.getInstance(getApplicationContext()).load(activity, "cy1");
                                    }
                                }
                                // Posting to the dialog's decor view runs the delete after the
                                // delay on the main thread. The dialog is dismissed there, not in
                                // the click handler.
                                dialog.getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                        }
                                        try {
                                            new AsyncTask<Void, Void, Boolean>() {
                                                // Returns true only when the file existed and both
                                                // the MediaStore entry and the file were removed. A
                                                // file that is already gone dismisses the dialog and
                                                // returns false, so the list is left unchanged.
                                                public Boolean deleteInBackground() {
                                                    try {
                                                        try {
                                                            if (!AppVariant.isImage(getCurrentPath(activity))) {
                                                                // From API 29 the row is deleted through its content
                                                                // Uri. For media the app does not own, this throws
                                                                // RecoverableSecurityException, which is caught
                                                                // below.
                                                                if (Build.VERSION.SDK_INT >= 29) {
                                                                    setTargetFile(activity, new File(getCurrentPath(activity)));
                                                                    if (getTargetFile(activity).exists()) {
                                                                        ContentResolver contentResolver = getApplicationContext().getContentResolver();
                                                                        contentResolver.delete(AppVariant.getVideoUri(activity, getCurrentPath(activity)), null, null);
                                                                        // The MediaStore row is deleted before the file.
                                                                        getTargetFile(activity).delete();
                                                                        // Per-item preferences are keyed by the file path
                                                                        // and are removed with the file.
                                                                        if (PreferenceManager.getDefaultSharedPreferences(activity).getString(getCurrentPath(activity), null) != null) {
                                                                            PreferenceManager.getDefaultSharedPreferences(activity).edit().remove(getCurrentPath(activity)).apply();
                                                                        }
                                                                        return true;
                                                                    }
                                                                } else {
                                                                    setTargetFile(activity, new File(getCurrentPath(activity)));
                                                                    if (getTargetFile(activity).exists()) {
                                                                        // Below API 29 the whole table is scanned for the
                                                                        // row whose _data equals the path, and that row is
                                                                        // deleted by _id. Only the first match is deleted.
                                                                        String[] projection = {"_id", "_data"};
                                                                        Cursor cursor = getApplicationContext().getContentResolver()
                                                                                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                                                        if (cursor != null) {
                                                                            while (cursor.moveToNext()) {
                                                                                if (cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(getTargetFile(activity).getPath())) {
                                                                                    String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                                                                                    getApplicationContext().getContentResolver()
                                                                                            .delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=" + id, null);
                                                                                    break;
                                                                                }
                                                                            }
                                                                            cursor.close();
                                                                        }
                                                                        // The scan is started before the file is deleted.
                                                                        new MediaScanTask(getApplicationContext(), getTargetFile(activity).getPath());
                                                                        getTargetFile(activity).delete();
                                                                        if (PreferenceManager.getDefaultSharedPreferences(activity).getString(getCurrentPath(activity), null) != null) {
                                                                            PreferenceManager.getDefaultSharedPreferences(activity).edit().remove(getCurrentPath(activity)).apply();
                                                                        }
                                                                        return true;
                                                                    }
                                                                }
                                                            } else {
                                                                // Burst shots keep their frames in a folder under the app's files dir
                                                                if (AppVariant.isOs14(getPackageName())) {
                                                                    if (getCurrentPath(activity).contains("burst_")) {
                                                                        FileUtil.delete(getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtil.getFileName(getCurrentPath(activity)));
                                                                    }
                                                                } else if (AppVariant.isS2(getPackageName())) {
                                                                    if (getCurrentPath(activity).contains("s2_burst_")) {
                                                                        FileUtil.delete(getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtil.getFileName(getCurrentPath(activity)));
                                                                    }
                                                                } else if (AppVariant.isMix(getPackageName())) {
                                                                    if (getCurrentPath(activity).contains("mix_burst_")) {
                                                                        FileUtil.delete(getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtil.getFileName(getCurrentPath(activity)));
                                                                    }
                                                                } else if (AppVariant.isS10(getPackageName())) {
                                                                    if (getCurrentPath(activity).contains("ones10_burst_")) {
                                                                        FileUtil.delete(getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtil.getFileName(getCurrentPath(activity)));
                                                                    }
                                                                } else if (AppVariant.isS20(getPackageName())) {
                                                                    if (getCurrentPath(activity).contains("ones20_burst_")) {
                                                                        FileUtil.delete(getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtil.getFileName(getCurrentPath(activity)));
                                                                    }
                                                                } else if (AppVariant.isHw(getPackageName())) {
                                                                    if (getCurrentPath(activity).contains("onehw_burst_")) {
                                                                        FileUtil.delete(getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtil.getFileName(getCurrentPath(activity)));
                                                                    }
                                                                } else if (AppVariant.isOs13(getPackageName())) {
                                                                    if (getCurrentPath(activity).contains("os13_burst_")) {
                                                                        FileUtil.delete(getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtil.getFileName(getCurrentPath(activity)));
                                                                    }
                                                                } else if (AppVariant.isCoolS20(getPackageName())) {
                                                                    if (getCurrentPath(activity).contains("s20_burst_")) {
                                                                        FileUtil.delete(getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtil.getFileName(getCurrentPath(activity)));
                                                                    }
                                                                } else if (AppVariant.isCoolMi(getPackageName()) && getCurrentPath(activity).contains("coolmi_burst_")) {
                                                                    FileUtil.delete(getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtil.getFileName(getCurrentPath(activity)));
                                                                }
                                                                if (Build.VERSION.SDK_INT >= 29) {
                                                                    setTargetFile(activity, new File(getCurrentPath(activity)));
                                                                    if (getTargetFile(activity).exists()) {
                                                                        ContentResolver contentResolver = getApplicationContext().getContentResolver();
                                                                        contentResolver.delete(AppVariant.getImageUri(activity, getCurrentPath(activity)), null, null);
                                                                        getTargetFile(activity).delete();
                                                                        if (PreferenceManager.getDefaultSharedPreferences(activity).getString(getCurrentPath(activity), null) != null) {
                                                                            PreferenceManager.getDefaultSharedPreferences(activity).edit().remove(getCurrentPath(activity)).apply();
                                                                        }
                                                                        return true;
                                                                    }
                                                                } else {
                                                                    setTargetFile(activity, new File(getCurrentPath(activity)));
                                                                    if (getTargetFile(activity).exists()) {
                                                                        String[] projection = {"_id", "_data"};
                                                                        Cursor cursor = getApplicationContext().getContentResolver()
                                                                                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                                                        if (cursor != null) {
                                                                            while (cursor.moveToNext()) {
                                                                                if (cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(getTargetFile(activity).getPath())) {
                                                                                    String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                                                                                    getApplicationContext().getContentResolver()
                                                                                            .delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + id, null);
                                                                                    break;
                                                                                }
                                                                            }
                                                                            cursor.close();
                                                                        }
                                                                        new MediaScanTask(getApplicationContext(), getTargetFile(activity).getPath());
                                                                        getTargetFile(activity).delete();
                                                                        if (PreferenceManager.getDefaultSharedPreferences(activity).getString(getCurrentPath(activity), null) != null) {
                                                                            PreferenceManager.getDefaultSharedPreferences(activity).edit().remove(getCurrentPath(activity)).apply();
                                                                        }
                                                                        return true;
                                                                    }
                                                                }
                                                            }
                                                        } catch (RecoverableSecurityException e) {
                                                            // The user has to grant the deletion; ask after the task ends
                                                            setPendingDeleteRequest(activity, true);
                                                            setRecoverableSecurityException(activity, e);
                                                            return Boolean.FALSE;
                                                        } catch (Exception e) {
                                                            return Boolean.FALSE;
                                                        }
                                                        // The file no longer exists
                                                        try {
                                                            dialog.dismiss();
                                                        } catch (Exception e) {
                                                        }
                                                        return false;
                                                    } catch (Error e) {
                                                        return Boolean.FALSE;
                                                    }
                                                }

                                                @Override
                                                public Boolean doInBackground(Void... voids) {
                                                    return deleteInBackground();
                                                }

                                                @Override
                                                public void onPostExecute(Boolean result) {
                                                    super.onPostExecute(result);
                                                    try {
                                                        boolean success = result;
                                                        if (success) {
                                                            ArrayList<String> paths = imagePaths;
                                                            // With two or more items, one is removed and the
                                                            // screen stays open. With only one item, the screen
                                                            // closes and the album opens, because nothing would
                                                            // be left to show.
                                                            if (paths != null && paths.size() > 1) {
                                                                // When the last item is removed, the pager has to
                                                                // move back one position. The adapter is reattached
                                                                // and the view hidden (alpha 0) when more than one
                                                                // item remains. After 100 ms it scrolls to the new
                                                                // last item and becomes visible again. Example: with
                                                                // 5 items at index 4, the list shrinks to 4 items
                                                                // and the view scrolls to index 3.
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
                                                                            CameraHost helper = pagerHelper;
                                                                            helper.currentPosition = pendingDeleteIndex - 1;
                                                                            helper.scrollToCurrent(recyclerView);
                                                                            recyclerView.setAlpha(1.0F);
                                                                        }
                                                                    }, 100L);
                                                                } else {
                                                                    // When an item in the middle is removed, the pager
                                                                    // keeps its index, which now shows the next item.
                                                                    imagePaths.remove(pendingDeleteIndex);
                                                                    cardAdapter.setData(imagePaths);
                                                                    cardAdapter.notifyDataSetChanged();
                                                                }
                                                            } else {
                                                                sendBroadcast(new Intent("finish_activity").setPackage(getPackageName()));
                                                                finish();
                                                                AlbumConstants.openAlbum(activity, 1, true, 0, folderName);
                                                            }
                                                            // Marks the change so that going back to the album
                                                            // triggers a reload broadcast.
                                                            deleted = true;
                                                            if (AlbumConstants.favorites.size() > 0) {
                                                                int size = AlbumConstants.favorites.size();
                                                                for (int i = 0; i < size; i++) {
                                                                    // Only the first favorite with the deleted path is
                                                                    // removed. That is enough because favorites never
                                                                    // hold duplicate paths.
                                                                    if (AlbumConstants.favorites.get(i).path.equals(currentPath2)) {
                                                                        AlbumConstants.favorites.remove(i);
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            refreshCurrentImageState();
                                                            updateEditAndBurstViews();
                                                        } else if (needsDeletePermission) {
                                                            if (Build.VERSION.SDK_INT >= 29) {
                                                                startIntentSenderForResult(securityException.getUserAction()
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
                                                    // Same list and pager update as in onPostExecute.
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
                                                                    CameraHost helper = pagerHelper;
                                                                    helper.currentPosition = pendingDeleteIndex - 1;
                                                                    helper.scrollToCurrent(recyclerView);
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
                                                    if (AlbumConstants.favorites.size() > 0) {
                                                        int size = AlbumConstants.favorites.size();
                                                        for (int i = 0; i < size; i++) {
                                                            if (AlbumConstants.favorites.get(i).path.equals(currentPath2)) {
                                                                AlbumConstants.favorites.remove(i);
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
                        try {
                            dialog.show();
                            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                            // The dialog is made 305 dp wide and is only as tall as its content.
                            // Window attributes are set after show() so that they apply to the
                            // created window.
                            attributes.width = Math.round(DensityUtils.dpToPx(305.0F));
                            attributes.height = -2;
                            attributes.gravity = 16;
                            dialog.setCancelable(true);
                            // Back can dismiss the dialog, but touching outside it cannot.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.getWindow().setAttributes(attributes);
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
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                if (currentTimeMillis - activity.lastClickTime > 500L) {
                    try {
                        int position = activity.pagerHelper.currentPosition;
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
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                if (currentTimeMillis - activity.lastClickTime > 500L) {
                    boolean adEnabled = AppConfig.adEnabled;
                    int position = activity.pagerHelper.currentPosition;
                    // In fullscreen mode the selected index overrides the pager position.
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
                                // Width and height come from a decoded frame, not from MediaStore.
                                // From API 29 the source is opened through the content Uri. If any
                                // step in this branch throws, no dialog is shown.
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                if (Build.VERSION.SDK_INT >= 29) {
                                    retriever.setDataSource(activity, AppVariant.getVideoUri(activity, activity.currentPath2));
                                } else {
                                    retriever.setDataSource(activity.currentPath2);
                                }
                                Bitmap frame = retriever.getFrameAtTime();
                                activity.imageWidth = String.valueOf(frame.getWidth());
                                activity.imageHeight = String.valueOf(frame.getHeight());
                                frame.recycle();
                                String[] projection = {"_id", "_display_name", "_data", "_size", "width", "height", "duration", "datetaken"};
                                Cursor cursor = getApplicationContext().getContentResolver()
                                        .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                File file = new File(activity.currentPath2);
                                if (cursor != null) {
                                    while (cursor.moveToNext()) {
                                        // Fields keep their values from the previous item when no
                                        // row matches the path. In that case the dialog shows
                                        // stale name, date, size and path.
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
                                TextView titleView = dialogView.findViewById(androidx.media.R.id.title);
                                ((TextView) dialogView.findViewById(R.id.address)).setVisibility(View.GONE);
                                TextView timeView = dialogView.findViewById(androidx.media.R.id.time);
                                TextView widthView = dialogView.findViewById(R.id.width);
                                TextView heightView = dialogView.findViewById(R.id.height);
                                TextView durationView = dialogView.findViewById(R.id.duration);
                                durationView.setVisibility(View.VISIBLE);
                                TextView sizeView = dialogView.findViewById(R.id.size);
                                TextView pathView = dialogView.findViewById(R.id.path);
                                LinearLayout okLayout = dialogView.findViewById(R.id.ok);
                                TextView okText = dialogView.findViewById(R.id.ok_text);
                                String name = activity.displayName;
                                // Only the last extension is removed, for example "clip.final.mp4"
                                // becomes "clip.final". A name with no dot is left unchanged.
                                if (name != null && name.contains(".")) {
                                    activity.displayName = name.substring(0, name.lastIndexOf("."));
                                }
                                titleView.setText(getResources().getString(R.string.image_title) + ": " + activity.displayName);
                                try {
                                    String label = getResources().getString(R.string.image_time);
                                    // datetaken is parsed as epoch milliseconds. A null or
                                    // non-numeric value shows "failure".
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
                                        // Videos show fractional sizes formatted by sizeFormat.
                                        // The unit switches to MB above 1024 KB. Example:
                                        // 3,145,728 bytes is 3072 KB, so it is shown as 3 MB.
                                        if (Float.valueOf(size) / 1024.0F > 1024.0F) {
                                            String label = getResources().getString(R.string.image_size);
                                            sizeView.setText(label + ": " + activity.sizeFormat.format(Float.valueOf(activity.fileSize).floatValue() / 1024.0F / 1024.0F) + " MB");
                                        } else {
                                            String label = getResources().getString(R.string.image_size);
                                            sizeView.setText(label + ": " + activity.sizeFormat.format(Float.valueOf(activity.fileSize).floatValue() / 1024.0F) + " KB");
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
                            // From API 29 the image is read through a file descriptor on its
                            // content Uri. The descriptor is always closed in finally, and
                            // failures are swallowed.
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
                                // Dimensions are read from decodeOptions whether or not the decode
                                // succeeded.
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
                                        // Rows with a null _data are skipped.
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
                            TextView titleView = dialogView.findViewById(androidx.media.R.id.title);
                            TextView timeView = dialogView.findViewById(androidx.media.R.id.time);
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
                                // Images use integer division, so values are truncated. 1,572,864
                                // bytes is 1536 KB, shown as "1 MB". 1,048,576 bytes is exactly
                                // 1024 KB, which is not above 1024, so it is shown as "1024 KB". A
                                // non-numeric size throws here, and this branch has no catch
                                // around it.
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
                                CommonUtils.applyTextColorFromShow(activity, R.color.cool_mi_accent_color, okText);
                            } else if (AppVariant.isCoolS20(getPackageName())) {
                                CommonUtils.applyTextColorFromShow(activity, R.color.cool_s20_accent_color, okText);
                            } else if (AppVariant.isOs13(getPackageName())) {
                                CommonUtils.applyTextColorFromShow(activity, R.color.os13_accent_color, okText);
                            } else if (AppVariant.isHw(getPackageName())) {
                                CommonUtils.applyTextColorFromShow(activity, R.color.hw_accent_color, okText);
                            } else if (AppVariant.isS10(getPackageName())) {
                                CommonUtils.applyTextColorFromShow(activity, R.color.s10_accent_color, okText);
                            } else if (AppVariant.isS20(getPackageName())) {
                                CommonUtils.applyTextColorFromShow(activity, R.color.s20_accent_color, okText);
                            } else if (AppVariant.isS2(getPackageName())) {
                                CommonUtils.applyTextColorFromShow(activity, R.color.s2_accent_color, okText);
                            } else if (AppVariant.isMix(getPackageName())) {
                                CommonUtils.applyTextColorFromShow(activity, R.color.mix_accent_color, okText);
                            } else if (AppVariant.isOs14(getPackageName())) {
                                CommonUtils.applyTextColorFromShow(activity, R.color.os14_accent_color, okText);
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
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                if (currentTimeMillis - activity.lastClickTime > 500L) {
                    // The rate flow depends on the package: the primary package uses
                    // RateDialogHelper, the secondary package uses showRateDialog, and every other
                    // package uses showRateForPackage.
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
        burstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Has no debounce. The path is taken straight from the pager position, with no
                // selectedIndex override and no range check.
                Intent intent = new Intent(MainS23GalaxyShowProductionImageActivity.this, MainS23GalaxyBurstActivity.class);
                MainS23GalaxyShowProductionImageActivity activity = MainS23GalaxyShowProductionImageActivity.this;
                intent.putExtra("input_file_path", activity.imagePaths.get(activity.pagerHelper.currentPosition));
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });
    }
}
