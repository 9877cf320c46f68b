/*
 * Hosts a background-replacement editor. LoadBgTask decodes the input photo, scales it to screen
 * size and runs ML Kit selfie segmentation in the background; the cut-out subject then sits as a
 * sticker above a background image view. Choosing a color, a picture, a gallery photo or a
 * transparent backdrop swaps mainImage, records the mode in three shared-preference flags and
 * re-tints the subject with the background's Palette color through applyColorFilter. onResume
 * applies results that other screens left in preferences or files, then clears them. Saving
 * captures or picks a bitmap, and ApplyBgTask scales it and writes it to the gallery or a file
 * path.
 */
package com.alriDex;

import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;
import com.google.mlkit.vision.common.InputImage;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.base.common.RecyclerUtils;
import app.common.config.AppConfig;
import d.d.a.k.BitmapUtils;
import app.common.base.config.CollageSettings;
import app.common.base.dialog.LoadingDialog;
import app.common.base.save.ClipboardEditor;
import app.common.base.save.ImageSize;
import app.common.base.save.SaveDialog;
import app.common.base.save.SaveDialogListener;
import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;
import app.alridex.ui.AlriDexAdUnlockListener;
import app.alridex.ui.AlriDexFailureListener;
import app.alridex.ui.AlriDexMaskSuccessListener;
import app.alridex.ui.AlriDexShareTask;
import app.alridex.ui.AlriDexStickerSetupTask;
import lib.image.core.util.BitmapUtil;
import app.editimage.listeners.OnResultListener;
import com.bramerel.sticker.StickerHolder;
import com.bramerel.sticker.StickerItem;
import appbase.ui.lib.util.ActivityNavigator;
import app.util.DensityUtils;
import app.util.FileUtil;
import com.base.common.helper.SpeedLinearLayoutManager;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.s23GalaxyInterstitialAdManager;
import com.jalrevik.MainS23GalaxyCutOutEditActivity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.bramerel.sticker.StickerView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as the click handler for the back and save buttons and as an OnResultListener. onSuccess
 * receives a list position and a six-digit hex color string without '#', as showExitDialog's own
 * call with "000000" shows. Most state is public fields, so the inner tasks, the static helpers
 * and the helper task classes all read and write the same instance data.
 */
public class MainS23GalaxyMainS23GalaxyAlriDexActivity extends AppCompatActivity implements OnClickListener, OnResultListener {

    /**
     * Created in initViews with this activity passed twice. onDestroy clears its selection,
     * listener and colors and drops the field, so the adapter no longer holds this activity once
     * the screen is gone.
     */
    public BgTypeColorAdapter colorAdapter;
    public BgTypeImageAdapter imageAdapter;
    /**
     * Only one load task and one save task are kept at a time: onCreate and startBackgroundTask
     * each cancel the task held in these fields before they create, store and execute a new one.
     */
    public LoadBgTask loadTask;
    public ApplyBgTask applyTask;
    public Paint paint;
    /**
     * The segmentation client is built inside LoadBgTask.doInBackground and closed in
     * LoadBgTask.onPostExecute whether or not a result came back.
     */
    public Segmenter segmenter;
    public LinearLayout localBgLayout, onlineBgLayout;
    public HorizontalScrollView categoryScroll;
    public LinearLayout cutoutButton, outlineButton;
    public LinearLayout localTab, travelTab, natureTab, spaceTab, bloomTab, fireTab, paintTab, planetTab;
    public TextView localTabText, travelTabText, natureTabText, spaceTabText, bloomTabText, fireTabText, paintTabText, planetTabText;
    public FrameLayout colorSeekbarTouchLayout;
    public SeekBar alphaSeekBar;
    public TextView alphaText;
    /**
     * maskBitmap is the foreground overlay decoded for online backgrounds and drawn over the saved
     * capture. subjectBitmap is the cut-out subject that every tint, alpha blend and transparent
     * save starts from; onResume replaces it when it picks up an edited cut-out or outline file.
     */
    public Bitmap maskBitmap, subjectBitmap;
    public ImageViewTouch mainImage;
    /**
     * Shows maskBitmap only while an online background with an overlay is active; every other
     * background choice hides it.
     */
    public ForgroundImageView foregroundImage;
    public RotateLoading loadingView;
    /**
     * Half of the display's pixel size, set once in initViews. LoadBgTask passes these values to
     * FilterShop.loadBitmap and doubles them for scaleBitmap, so a 1080 x 2400 display gives 540 x
     * 1200 and then 1080 x 2400.
     */
    public int halfScreenWidth;
    public int halfScreenHeight;
    /**
     * The upright, screen-scaled input photo that is fed to segmentation. Its width also sets the
     * side of the square color backgrounds in onSuccess, and the cut-out button hands a bitmap
     * made from it to the cut-out screen.
     */
    public Bitmap scaledSource;
    /**
     * The value LoadBgTask returns after segmentation. onPostExecute treats a null here as a load
     * failure, and it builds the cut-out screen's backup bitmap from it.
     */
    public Bitmap segmentResult;
    /**
     * Rotation read from EXIF in LoadBgTask and stored in MainS23GalaxyCutOutEditActivity.rotation
     * after a successful load.
     */
    public int exifOrientation;
    public String inputFilePath;
    public RecyclerView colorRecycler;
    public RecyclerView imageRecycler;
    public LinearLayoutManager colorLayoutManager;
    public LinearLayoutManager imageLayoutManager;
    public EditText searchEdit;
    public ImageView searchClearButton;

    /**
     * Time of the last accepted tap. The web, gallery, cut-out and outline actions ignore taps
     * that come within 1000 ms of it.
     */
    public long lastClickTime;
    public StickerView stickerView;
    public FrameLayout workSpace;
    /**
     * Static, so every instance shares it. Each background change and onDestroy reset it to an
     * empty string.
     */
    public static String selectedBgKey = "";
    /**
     * Pattern for gallery file names: year, month and day, an underscore, then hours, minutes and
     * seconds. 'IMG_' plus the formatted time plus the extension gives the file name.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Save choices that come back from SaveDialog. ApplyBgTask reads the image size and format
     * from it and returns FALSE while it is null.
     */
    public ClipboardEditor saveOptions;
    /**
     * Target path built in onClick under DCIM. ApplyBgTask rewrites it once the final format is
     * known, and an empty or null value makes the save fail early.
     */
    public String savePath;
    /**
     * Full-resolution size of the input photo, taken by LoadBgTask and set to zero when that
     * decode fails. ApplyBgTask uses these values when the chosen size reports 0 for either side,
     * and the save dialogs fall back to them for their size list.
     */
    public int imageWidth, imageHeight;
    public Bitmap sourceBitmap;
    public TextView saveButton;
    /**
     * Bounds of the background bitmap inside mainImage, refreshed after each background swap.
     * startBackgroundTask crops the workspace capture to it, the save dialogs build their size
     * choices from its width and height, and onResume sizes the black bars from it.
     */
    public RectF imageRect;
    /**
     * Last Palette color chosen by applyColorFilter. It stays Color.TRANSPARENT (0) until a swatch
     * is found, and 0 adds nothing to any channel in the tint matrix.
     */
    public int dominantColor = Color.TRANSPARENT;
    /**
     * -2 marks that no solid color is applied. onSuccess skips a redraw only when the newly parsed
     * color equals this value, so every non-color background resets it to -2.
     */
    public int lastColor = -2;
    /**
     * Polled by LoadBgTask.doInBackground. segmentResult is read only after this flag turns true.
     */
    public boolean segmentDone = false;
    /**
     * paletteBitmap is the bitmap made from the last background, so applyColorFilter(null) can
     * derive the tint again. tintedBitmap is the fully tinted subject that setBackgroundAlpha
     * blends over subjectBitmap.
     */
    public Bitmap paletteBitmap, tintedBitmap;
    /**
     * Set for list positions above 2 in the two picture-background paths and cleared by every
     * other background. onClick blocks saving with a broadcast while it stays true.
     */
    public boolean needsPremium = false;
    public ImageView backButton;
    /**
     * Height used to center the top and bottom bars. In onResume each bar gets (availableHeight -
     * imageHeight) / 2, e.g. (1600 - 1080) / 2 = 260 px. In the square-background paths each bar
     * gets (availableHeight - screenWidth) / 2.
     */
    public int availableHeight;
    /**
     * The four bars frame the picture. Top and bottom bars are used for images at least as wide as
     * they are tall, and left and right bars otherwise.
     */
    public View topBlackView;
    public View bottomBlackView;
    public View leftBlackView;
    public View rightBlackView;
    /**
     * Created and started in onCreate only for one app variant below API 29, with an
     * AlriDexAdUnlockListener attached; onDestroy releases it when it is present.
     */
    public CollageSettings storageHelper;
    /**
     * True from onResume until onStop or onDestroy.
     */
    public boolean isResumed;
    /**
     * Handles the three actions registered in onCreate and unregistered in onDestroy. One finishes
     * the screen with the exit animation, one shows an int 'value' extra as degrees in alphaText,
     * and one hides that text. alphaText is also the label of the transparency slider, so both
     * sources can change it.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals("receiver_finish")) {
                        MainS23GalaxyMainS23GalaxyAlriDexActivity.this.finish();
                        MainS23GalaxyMainS23GalaxyAlriDexActivity.this.overridePendingTransition(0, R.anim.activity_out);
                    } else if (action.equals("show_rotate_value")) {
                        // A missing extra gives 0, which is shown as '0°'.
                        int degree = intent.getIntExtra("value", 0);
                        if (alphaText != null) {
                            alphaText.setVisibility(View.VISIBLE);
                            alphaText.setText(degree + "°");
                        }
                    } else if (action.equals("hide_rotate_value")) {
                        if (alphaText != null) {
                            alphaText.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    };

    /**
     * These static accessors let ApplyBgTask and the helper task classes reach instance state
     * through an explicit activity argument. The setters return the value they store, so a call
     * can be used inside an expression.
     */
    public static int getImageWidth(MainS23GalaxyMainS23GalaxyAlriDexActivity activity) {
        return activity.imageWidth;
    }

    public static int getImageHeight(MainS23GalaxyMainS23GalaxyAlriDexActivity activity) {
        return activity.imageHeight;
    }

    ///设置透明
    public static void applyTransparentBackground(MainS23GalaxyMainS23GalaxyAlriDexActivity activity) {
        try {
            activity.recycleMaskBitmap();
            activity.foregroundImage.setVisibility(View.GONE);
            // After any background change at most one of these three flags is true.
            // startBackgroundTask and ApplyBgTask read is_set_transparent_bg to choose between the
            // bare subject and a workspace capture.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_set_transparent_bg", true).apply();
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_set_gallery_bg", false).apply();
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_set_online_bg", false).apply();
            Bitmap bgBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_dark_transparent_bg);
            activity.mainImage.setImageBitmap(bgBitmap);
            activity.mainImage.setScaleEnabled(false);
            activity.stickerView.setShowIcons(true);
            activity.stickerView.setShowBorder(true);
            Bitmap.createBitmap(bgBitmap);
            activity.colorSeekbarTouchLayout.setVisibility(View.INVISIBLE);
            // Alpha 0 makes setBackgroundAlpha draw only subjectBitmap, so the tint disappears
            // while the transparent backdrop is active.
            activity.setBackgroundAlpha(0.0f);

            activity.mainImage.setVisibility(View.VISIBLE);
        } catch (Exception | OutOfMemoryError e) {
            activity.mainImage.setVisibility(View.VISIBLE);
        }
        activity.lastColor = -2;
        selectedBgKey = "";
    }

    public static ClipboardEditor getSaveOptions(MainS23GalaxyMainS23GalaxyAlriDexActivity activity) {
        return activity.saveOptions;
    }

    public static String getSavePath(MainS23GalaxyMainS23GalaxyAlriDexActivity activity) {
        return activity.savePath;
    }

    public static String setSavePath(MainS23GalaxyMainS23GalaxyAlriDexActivity activity, String path) {
        activity.savePath = path;
        return path;
    }

    public static Bitmap getSourceBitmap(MainS23GalaxyMainS23GalaxyAlriDexActivity activity) {
        return activity.sourceBitmap;
    }

    public static Bitmap setSourceBitmap(MainS23GalaxyMainS23GalaxyAlriDexActivity activity, Bitmap bitmap) {
        activity.sourceBitmap = bitmap;
        return bitmap;
    }

    public static SimpleDateFormat getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity activity) {
        return activity.dateFormat;
    }

    /**
     * The steps run in order: the layout is set before initViews looks up views, the receiver is
     * registered, listeners are attached, and only then does LoadBgTask start. An interstitial is
     * shown first and the next one is requested right after. Any exception during setup finishes
     * the screen and shows an error toast.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            s23GalaxyInterstitialAdManager.getInstance().showInterstitialAd(this);
            s23GalaxyInterstitialAdManager.getInstance().loadInterstitialAd(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
            AppVariant.setBarColor(this, getResources().getColor(R.color.top_and_bottom_bar_color));

            setContentView(R.layout.activity_alridex);
            // Null when the intent lacks the extra. It goes as is to LoadBgTask, the save-size
            // fallback and the cut-out screen.
            this.inputFilePath = getIntent().getStringExtra("input_file_path");

            IntentFilter filter = new IntentFilter();
            filter.addAction("receiver_finish");
            filter.addAction("show_rotate_value");
            filter.addAction("hide_rotate_value");
            registerReceiver(this.actionReceiver, filter, 4);
            initViews();
            setupListeners();
            String filePath = this.inputFilePath;
            // loadTask is null on a new instance, so the cancel only matters if this code runs
            // again on the same object.
            AsyncTask asyncTask = this.loadTask;
            if (asyncTask != null) {
                asyncTask.cancel(true);
            }
            LoadBgTask loadBgTask = new LoadBgTask(null);
            this.loadTask = loadBgTask;
            loadBgTask.execute(new String[]{filePath});
            // Clears the window background, so only the layout's own views paint the screen.
            getWindow().setBackgroundDrawable(null);
            // The window flag is added on every path except one app variant below API 29, which
            // starts storageHelper instead.
            if (AppVariant.isCoolOsCam(getPackageName())) {
                if (Build.VERSION.SDK_INT >= 29) {
                    getWindow().addFlags(8192);
                } else {
                    this.storageHelper = CollageSettings.create(this);
                    this.storageHelper.setListener(new AlriDexAdUnlockListener(this, this));
                    this.storageHelper.start();
                }
            } else {
                getWindow().addFlags(8192);
            }
        } catch (Exception e) {
            finish();
            ToastUtil.makeToast(this, getResources().getText(R.string.error), 0).show();
        }
    }

    /**
     * Undoes what setup created. It unregisters the receiver, detaches and drops both adapters and
     * releases the sticker view. It also sets the three mode flags to false so the next session
     * starts with no mode, resets the color state, recycles the overlay and releases storageHelper
     * when there is one.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.actionReceiver != null) {
            unregisterReceiver(this.actionReceiver);
        }
        BgTypeColorAdapter bgTypeColorAdapter = this.colorAdapter;
        if (bgTypeColorAdapter != null) {
            bgTypeColorAdapter.clearSelection();
            bgTypeColorAdapter.listener = null;
            bgTypeColorAdapter.colors = null;
            this.colorAdapter = null;
        }
        BgTypeImageAdapter bgTypeImageAdapter = this.imageAdapter;
        if (bgTypeImageAdapter != null) {
            bgTypeImageAdapter.clearSelection();
            this.imageAdapter = null;
        }
        StickerView stickerView = this.stickerView;
        if (stickerView != null) {
            stickerView.release();
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_transparent_bg", false).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_gallery_bg", false).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_online_bg", false).apply();
        this.lastColor = -2;
        selectedBgKey = "";
        recycleMaskBitmap();
        CollageSettings collageSettings = this.storageHelper;
        if (collageSettings != null) {
            collageSettings.release();
        }
        this.isResumed = false;
    }

    /**
     * The back key follows the same rule as the back button. After a failed load it finishes at
     * once; otherwise showExitDialog asks first. Returning true consumes the key in both cases.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppConfig.loadFailed) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            } else {
                showExitDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onStop() {
        super.onStop();
        this.isResumed = false;
    }


    public void onPause() {
        super.onPause();
    }

    /**
     * Applies up to four results left while the screen was hidden, in this order: a replacement
     * photo path, an edited cut-out file, an outline file and a web background path. Each source
     * is cleared or deleted after use so it applies once, and failures inside a step are swallowed
     * so the later steps still run. Later steps overwrite earlier ones, so a web background found
     * in the same pass replaces a replacement photo.
     */
    public void onResume() {
        super.onResume();
        this.isResumed = true;
        String filePath;
        try {
            // If reading preferences fails, onResume ends here before any file check runs.
            filePath = PreferenceManager.getDefaultSharedPreferences(this).getString("alridex_replace_bg_photo_path", null);
        } catch (Exception e) {
            return;
        }
        if (filePath != null) {
            try {
                this.needsPremium = false;
                // From API 29 the path is decoded at half size through AppVariant's URI helper.
                // Older versions decode the file and apply its EXIF rotation in loadRotatedBitmap.
                if (Build.VERSION.SDK_INT >= 29) {
                    recycleMaskBitmap();
                    this.foregroundImage.setVisibility(View.GONE);
                    BitmapFactory.Options f = new BitmapFactory.Options();
                    // inSampleSize 2 halves each side, so a 4000 x 3000 photo decodes to 2000 x
                    // 1500, a quarter of the pixels.
                    f.inSampleSize = 2;
                    f.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bgBitmap = AppVariant.decodeSampledBitmapFromUri(this, filePath, f);
                    this.mainImage.setImageBitmap(bgBitmap);
                    this.mainImage.setScaleEnabled(false);
                    Bitmap.createBitmap(bgBitmap);
                    // imageRect is refreshed once the new bitmap is set; the delayed runnable
                    // below reads it to size the bars.
                    this.imageRect = this.mainImage.getBitmapRect();
                    // Re-tints the subject with this photo's Palette color and keeps the photo in
                    // paletteBitmap for later applyColorFilter(null) calls.
                    applyColorFilter(bgBitmap);
                    this.colorSeekbarTouchLayout.setVisibility(View.VISIBLE);
                } else {
                    recycleMaskBitmap();
                    this.foregroundImage.setVisibility(View.GONE);
                    Bitmap bgBitmap = loadRotatedBitmap(filePath);
                    this.mainImage.setImageBitmap(bgBitmap);
                    this.mainImage.setScaleEnabled(false);
                    Bitmap.createBitmap(bgBitmap);
                    this.imageRect = this.mainImage.getBitmapRect();
                    applyColorFilter(bgBitmap);
                    this.colorSeekbarTouchLayout.setVisibility(View.VISIBLE);
                }
                // Runs 100 ms later on the UI thread. A landscape or square picture gets top and
                // bottom bars as wide as the picture, each (availableHeight - height) / 2 tall. A
                // portrait picture gets side bars as tall as the picture, each (screenWidth -
                // width) / 2 wide, e.g. (1080 - 720) / 2 = 180 px. Any exception hides all four
                // bars.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            if (MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageRect.width() >= MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageRect.height()) {
                                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.topBlackView.setVisibility(View.VISIBLE);
                                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.bottomBlackView.setVisibility(View.VISIBLE);
                                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.leftBlackView.setVisibility(View.GONE);
                                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.rightBlackView.setVisibility(View.GONE);
                                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.setTopBottomBlackSize((int) MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageRect.width(), (MainS23GalaxyMainS23GalaxyAlriDexActivity.this.availableHeight - ((int) MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageRect.height())) / 2);
                            } else {
                                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.topBlackView.setVisibility(View.GONE);
                                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.bottomBlackView.setVisibility(View.GONE);
                                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.leftBlackView.setVisibility(View.VISIBLE);
                                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.rightBlackView.setVisibility(View.VISIBLE);
                                MainS23GalaxyMainS23GalaxyAlriDexActivity.setSideBlackSize(MainS23GalaxyMainS23GalaxyAlriDexActivity.this, (BitmapUtil.getScreenWidth() - ((int) MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageRect.width())) / 2, (int) MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageRect.height());
                            }
                        } catch (Exception e) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.this.topBlackView.setVisibility(View.GONE);
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.this.bottomBlackView.setVisibility(View.GONE);
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.this.leftBlackView.setVisibility(View.GONE);
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.this.rightBlackView.setVisibility(View.GONE);
                        }
                    }
                }, 100);
                // Marks gallery mode, with the other two flags false.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_transparent_bg", false).apply();
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_gallery_bg", true).apply();
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_online_bg", false).apply();
            } catch (Exception | OutOfMemoryError e) {
            }
            // Runs even when applying the photo failed, so the path is always consumed and the
            // color state cleared.
            try {
                this.lastColor = -2;
                selectedBgKey = "";
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("alridex_replace_bg_photo_path", null).apply();
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("from_homepage_alridex_replace_bg_photo", false).apply();
            } catch (Exception e) {
                return;
            }
        }
        try {
            // Cut-out result file in internal storage. When a subject already exists and the
            // widths differ, the file is scaled to the subject's exact size, so a 540 x 720 file
            // becomes 1080 x 1440 for a 1080 x 1440 subject. Only widths are compared, so a file
            // with the same width and a different height is used as decoded.
            String cutOutFilePath = getFilesDir().getAbsolutePath() + File.separator + "cutout_temp.png";
            if (FileUtil.exists(cutOutFilePath)) {
                try {
                    Bitmap cutOutPhotoBitmap = BitmapFactory.decodeFile(cutOutFilePath);
                    if (!(this.subjectBitmap == null || cutOutPhotoBitmap.getWidth() == this.subjectBitmap.getWidth())) {
                        cutOutPhotoBitmap = Bitmap.createScaledBitmap(cutOutPhotoBitmap, this.subjectBitmap.getWidth(), this.subjectBitmap.getHeight(), true);
                    }
                    StickerItem item = new StickerItem(new BitmapDrawable(Bitmap.createBitmap(cutOutPhotoBitmap)));
                    this.stickerView.setSticker(item);
                    this.subjectBitmap = Bitmap.createBitmap(cutOutPhotoBitmap);
                    // With a null argument applyColorFilter reuses paletteBitmap from the current
                    // background, so the new subject gets the same tint.
                    applyColorFilter(null);
                    // Deleting the file makes this a one-time pickup. If decoding or scaling
                    // throws first, the file stays and is tried again on the next resume.
                    FileUtil.delete(cutOutFilePath);
                } catch (Exception | OutOfMemoryError e2) {
                }
            }

            // Same pickup as above for the outline file, which lives in app-specific external
            // storage instead of internal storage. If that directory is unavailable, the outer
            // catch ends the pass and the web step is skipped.
            String outlineFilePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "bgoutline.png";
            if (FileUtil.exists(outlineFilePath)) {
                try {
                    Bitmap outlineBitmap = BitmapFactory.decodeFile(outlineFilePath);
                    if (!(this.subjectBitmap == null || outlineBitmap.getWidth() == this.subjectBitmap.getWidth())) {
                        outlineBitmap = Bitmap.createScaledBitmap(outlineBitmap, this.subjectBitmap.getWidth(), this.subjectBitmap.getHeight(), true);
                    }
                    StickerItem stickerItem = new StickerItem(new BitmapDrawable(Bitmap.createBitmap(outlineBitmap)));
                    this.stickerView.setSticker(stickerItem);
                    this.subjectBitmap = Bitmap.createBitmap(outlineBitmap);
                    applyColorFilter(null);
                    FileUtil.delete(outlineFilePath);
                } catch (Exception | OutOfMemoryError e3) {
                }
            }
            // A downloaded web background. It is applied like a gallery photo but leaves all three
            // mode flags false; afterwards the file is deleted and the preference cleared, even
            // when applying it failed.
            String webBgFilePath = PreferenceManager.getDefaultSharedPreferences(this).getString("web_bg_path", null);
            if (webBgFilePath != null) {
                try {
                    this.needsPremium = false;
                    recycleMaskBitmap();
                    this.foregroundImage.setVisibility(View.GONE);
                    // Always decoded through loadRotatedBitmap here, whatever the API level.
                    Bitmap webBgBitmap = loadRotatedBitmap(webBgFilePath);
                    this.mainImage.setImageBitmap(webBgBitmap);
                    this.mainImage.setScaleEnabled(false);
                    Bitmap.createBitmap(webBgBitmap);
                    this.imageRect = this.mainImage.getBitmapRect();
                    applyColorFilter(webBgBitmap);
                    this.colorSeekbarTouchLayout.setVisibility(View.VISIBLE);
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                if (MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageRect.width() >= MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageRect.height()) {
                                    MainS23GalaxyMainS23GalaxyAlriDexActivity.this.topBlackView.setVisibility(View.VISIBLE);
                                    MainS23GalaxyMainS23GalaxyAlriDexActivity.this.bottomBlackView.setVisibility(View.VISIBLE);
                                    MainS23GalaxyMainS23GalaxyAlriDexActivity.this.leftBlackView.setVisibility(View.GONE);
                                    MainS23GalaxyMainS23GalaxyAlriDexActivity.this.rightBlackView.setVisibility(View.GONE);
                                    MainS23GalaxyMainS23GalaxyAlriDexActivity.this.setTopBottomBlackSize((int) MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageRect.width(), (MainS23GalaxyMainS23GalaxyAlriDexActivity.this.availableHeight - ((int) MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageRect.height())) / 2);
                                    return;
                                }
                                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.topBlackView.setVisibility(View.GONE);
                                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.bottomBlackView.setVisibility(View.GONE);
                                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.leftBlackView.setVisibility(View.VISIBLE);
                                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.rightBlackView.setVisibility(View.VISIBLE);
                                MainS23GalaxyMainS23GalaxyAlriDexActivity.setSideBlackSize(MainS23GalaxyMainS23GalaxyAlriDexActivity.this, (BitmapUtil.getScreenWidth() - ((int) MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageRect.width())) / 2, (int) MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageRect.height());
                            } catch (Exception e) {
                                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.topBlackView.setVisibility(View.GONE);
                                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.bottomBlackView.setVisibility(View.GONE);
                                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.leftBlackView.setVisibility(View.GONE);
                                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.rightBlackView.setVisibility(View.GONE);
                            }
                        }
                    }, 100);
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_transparent_bg", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_gallery_bg", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_online_bg", false).apply();
                } catch (Exception | OutOfMemoryError e4) {
                }
                this.lastColor = -2;
                selectedBgKey = "";
                FileUtil.delete(webBgFilePath);
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("web_bg_path", null).apply();
            }
        } catch (Exception e5) {
        }
    }

    /**
     * Maps the EXIF orientation tag to a clockwise angle: 3 gives 180, 6 gives 90, 8 gives 270,
     * and any other value or an unreadable file gives 0. It then decodes at half size in ARGB_8888
     * and returns a rotated, filtered bitmap. A 4000 x 3000 file tagged 6 becomes 2000 x 1500
     * after decoding and 1500 x 2000 after rotation. When decoding fails, decodeFile returns null
     * and the createBitmap call throws, which every caller catches.
     */
    public Bitmap loadRotatedBitmap(String filePath) {
        int bitmapRotate;
        try {
            int orientation = new ExifInterface(filePath).getAttributeInt("Orientation", 1);
            if (orientation == 3) {
                bitmapRotate = 180;
            } else if (orientation == 6) {
                bitmapRotate = 90;
            } else if (orientation == 8) {
                bitmapRotate = 270;
            } else {
                bitmapRotate = 0;
            }
        } catch (IOException e) {
            bitmapRotate = 0;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bgBitmap = BitmapFactory.decodeFile(filePath, options);
        Matrix matrix = new Matrix();
        matrix.postRotate((float) bitmapRotate);
        return Bitmap.createBitmap(bgBitmap, 0, 0, bgBitmap.getWidth(), bgBitmap.getHeight(), matrix, true);
    }

    /**
     * Shows a picture background together with a matching foreground overlay. Both files sit in
     * bgFolder and are named by a prefix plus position + 1. Folders whose path contains 'drip' or
     * 'space' use .jpg for the picture; the overlay is always .png. For example, position 0 with
     * prefixes a and b in folder f/space gives f/space/a1.jpg and f/space/b1.png. Positions above
     * 2 mark the result as premium, and the color list selection is cleared afterwards even when
     * decoding failed.
     */
    public void applyOnlineBackground(int position, String bgFolder, String onlineName, String localName) {
        scrollActiveList(position);
        try {
            if (position > 2) {
                this.needsPremium = true;
            } else {
                this.needsPremium = false;
            }

            String onlineBgPath;
            String localBgPath;
            if (bgFolder.contains("drip")) {
                onlineBgPath = bgFolder + File.separator + onlineName + (position + 1) + ".jpg";
                localBgPath = bgFolder + File.separator + localName + (position + 1) + ".png";
            } else if (bgFolder.contains("space")) {
                onlineBgPath = bgFolder + File.separator + onlineName + (position + 1) + ".jpg";
                localBgPath = bgFolder + File.separator + localName + (position + 1) + ".png";
            } else {

                onlineBgPath = bgFolder + File.separator + onlineName + (position + 1) + ".png";
                localBgPath = bgFolder + File.separator + localName + (position + 1) + ".png";

            }


            // Marks online mode, with the other two flags false.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_transparent_bg", false).apply();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_gallery_bg", false).apply();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_online_bg", true).apply();
            Bitmap bgBitmap = BitmapFactory.decodeFile(onlineBgPath);
            // The overlay goes both to foregroundImage, for display, and to maskBitmap, which
            // startBackgroundTask draws over the saved capture.
            this.maskBitmap = BitmapFactory.decodeFile(localBgPath);
            this.mainImage.setImageBitmap(bgBitmap);
            this.mainImage.setScaleEnabled(false);
            this.stickerView.setShowIcons(true);
            this.stickerView.setShowBorder(true);
            Bitmap.createBitmap(bgBitmap);
            this.foregroundImage.setVisibility(View.VISIBLE);
            this.foregroundImage.setImageBitmap(this.maskBitmap);
            this.foregroundImage.setScaleEnabled(false);
            this.imageRect = this.mainImage.getBitmapRect();
            applyColorFilter(bgBitmap);
            this.colorSeekbarTouchLayout.setVisibility(View.VISIBLE);
            // Picture backgrounds are treated as screen-wide squares. The top and bottom bars take
            // the screen width and split the height that is left over, e.g. (1900 - 1080) / 2 =
            // 410 px each.
            this.topBlackView.setVisibility(View.VISIBLE);
            this.bottomBlackView.setVisibility(View.VISIBLE);
            this.leftBlackView.setVisibility(View.GONE);
            this.rightBlackView.setVisibility(View.GONE);
            setTopBottomBlackSize(BitmapUtil.getScreenWidth(), (this.availableHeight - BitmapUtil.getScreenWidth()) / 2);

        } catch (Exception | OutOfMemoryError e) {
        }
        BgTypeColorAdapter bgTypeColorAdapter = this.colorAdapter;

        if (bgTypeColorAdapter != null) {
            bgTypeColorAdapter.clearSelection();
        }
        this.lastColor = -2;
        selectedBgKey = "";
    }

    /**
     * Gives both bars the same width and height. Both bars must carry FrameLayout parameters, or
     * the casts throw.
     */
    public final void setTopBottomBlackSize(int width, int height) {
        FrameLayout.LayoutParams topBlackViewParams = (FrameLayout.LayoutParams) this.topBlackView.getLayoutParams();
        topBlackViewParams.width = width;
        topBlackViewParams.height = height;
        this.topBlackView.setLayoutParams(topBlackViewParams);
        FrameLayout.LayoutParams bottomBlackViewParams = (FrameLayout.LayoutParams) this.bottomBlackView.getLayoutParams();
        bottomBlackViewParams.width = width;
        bottomBlackViewParams.height = height;
        this.bottomBlackView.setLayoutParams(bottomBlackViewParams);
    }

    /**
     * Side-bar counterpart of setTopBottomBlackSize, static and taking the activity as an
     * argument; onResume's delayed runnables call it for portrait pictures.
     */
    public static void setSideBlackSize(MainS23GalaxyMainS23GalaxyAlriDexActivity activity, int width, int height) {
        FrameLayout.LayoutParams leftBlackViewParams = (FrameLayout.LayoutParams) activity.leftBlackView.getLayoutParams();
        leftBlackViewParams.width = width;
        leftBlackViewParams.height = height;
        activity.leftBlackView.setLayoutParams(leftBlackViewParams);
        FrameLayout.LayoutParams rightBlackViewParams = (FrameLayout.LayoutParams) activity.rightBlackView.getLayoutParams();
        rightBlackViewParams.width = width;
        rightBlackViewParams.height = height;
        activity.rightBlackView.setLayoutParams(rightBlackViewParams);
    }

    /**
     * Same as applyOnlineBackground for a bitmap already in memory. There is no overlay, so any
     * old one is recycled and hidden, yet the flags still mark online mode. Unlike
     * applyOnlineBackground, it leaves selectedBgKey unchanged.
     */
    public void applyBitmapBackground(int position, Bitmap bgBitmap) {
        scrollActiveList(position);
        try {
            if (position > 2) {
                this.needsPremium = true;
            } else {
                this.needsPremium = false;
            }
            recycleMaskBitmap();
            this.foregroundImage.setVisibility(View.GONE);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_transparent_bg", false).apply();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_gallery_bg", false).apply();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_online_bg", true).apply();
            this.mainImage.setImageBitmap(bgBitmap);
            this.mainImage.setScaleEnabled(false);
            this.stickerView.setShowIcons(true);
            this.stickerView.setShowBorder(true);
            Bitmap.createBitmap(bgBitmap);
            this.imageRect = this.mainImage.getBitmapRect();
            applyColorFilter(bgBitmap);
            this.colorSeekbarTouchLayout.setVisibility(View.VISIBLE);
            this.topBlackView.setVisibility(View.VISIBLE);
            this.bottomBlackView.setVisibility(View.VISIBLE);
            this.leftBlackView.setVisibility(View.GONE);
            this.rightBlackView.setVisibility(View.GONE);
            setTopBottomBlackSize(BitmapUtil.getScreenWidth(), (this.availableHeight - BitmapUtil.getScreenWidth()) / 2);
        } catch (Exception | OutOfMemoryError e) {
        }
        BgTypeColorAdapter bgTypeColorAdapter = this.colorAdapter;
        if (bgTypeColorAdapter != null) {
            bgTypeColorAdapter.clearSelection();
        }
        this.lastColor = -2;
    }


    /**
     * The save button first settles needsPremium, then builds savePath, then either saves silently
     * or shows the save dialog. The back button follows the same rule as the back key.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.save_btn) {
            // For two app variants the premium gate stays unless either purchase flag is stored;
            // every other package clears it outright.
            if (AppVariant.isCoolOsCam(getPackageName()) || AppVariant.isCoolMiCamera(getPackageName())) {
                boolean isRemoveAd = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false);
                boolean isPrimeMonth = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false);
                if (isRemoveAd || isPrimeMonth) {
                    this.needsPremium = false;
                }
            } else {
                this.needsPremium = false;
            }
            if (this.needsPremium) {
                // Sends a package-local broadcast and stops; nothing is saved while the flag is
                // set.
                sendBroadcast(new Intent("show_prime_view").setPackage(getPackageName()));
                return;
            }

            // Builds DCIM/<folder>/IMG_<time>.jpg. The shared camera-folder setting is checked
            // first, then each app variant in turn, and one variant uses a 'Pic_' prefix. When
            // nothing matches, savePath keeps its previous value; on the first save that value is
            // null, and ApplyBgTask then returns FALSE.
            if (AppConfig.useCameraFolder()) {
                StringBuilder sb = new StringBuilder();
                sb.append(Environment.DIRECTORY_DCIM);
                String separator = File.separator;
                sb.append(separator);
                sb.append("Camera");
                sb.append(separator);
                sb.append("IMG_");
                sb.append(this.dateFormat.format(new Date()));
                sb.append(".jpg");
                this.savePath = sb.toString();
            } else if (AppVariant.isOneS20Camera(getPackageName())) {
                StringBuilder sb = new StringBuilder();
                sb.append(Environment.DIRECTORY_DCIM);
                String separator = File.separator;
                sb.append(separator);
                sb.append("one s20 camera");
                sb.append(separator);
                sb.append("IMG_");
                sb.append(this.dateFormat.format(new Date()));
                sb.append(".jpg");
                this.savePath = sb.toString();
            } else if (AppVariant.isCoolOsCam(getPackageName())) {
                StringBuilder sb = new StringBuilder();
                sb.append(Environment.DIRECTORY_DCIM);
                String separator = File.separator;
                sb.append(separator);
                sb.append("cool os cam");
                sb.append(separator);
                sb.append("IMG_");
                sb.append(this.dateFormat.format(new Date()));
                sb.append(".jpg");
                this.savePath = sb.toString();
            } else if (AppVariant.isCoolMiCamera(getPackageName())) {
                StringBuilder sb = new StringBuilder();
                sb.append(Environment.DIRECTORY_DCIM);
                String separator = File.separator;
                sb.append(separator);
                sb.append("cool mi camera");
                sb.append(separator);
                sb.append("IMG_");
                sb.append(this.dateFormat.format(new Date()));
                sb.append(".jpg");
                this.savePath = sb.toString();
            } else if (AppVariant.isCameraFolderApp(getPackageName())) {
                StringBuilder sb = new StringBuilder();
                sb.append(Environment.DIRECTORY_DCIM);
                String separator = File.separator;
                sb.append(separator);
                sb.append("Camera");
                sb.append(separator);
                sb.append("IMG_");
                sb.append(this.dateFormat.format(new Date()));
                sb.append(".jpg");
                this.savePath = sb.toString();
            } else if (AppVariant.isSecondCameraFolderApp(getPackageName())) {
                StringBuilder sb = new StringBuilder();
                sb.append(Environment.DIRECTORY_DCIM);
                String separator = File.separator;
                sb.append(separator);
                sb.append("Camera");
                sb.append(separator);
                sb.append("IMG_");
                sb.append(this.dateFormat.format(new Date()));
                sb.append(".jpg");
                this.savePath = sb.toString();
            } else if (AppVariant.isSCamera2(getPackageName())) {
                StringBuilder sb = new StringBuilder();
                sb.append(Environment.DIRECTORY_DCIM);
                String separator = File.separator;
                sb.append(separator);
                sb.append("s camera 2");
                sb.append(separator);
                sb.append("IMG_");
                sb.append(this.dateFormat.format(new Date()));
                sb.append(".jpg");
                this.savePath = sb.toString();
            } else if (AppVariant.isMixCamera(getPackageName())) {
                StringBuilder sb = new StringBuilder();
                sb.append(Environment.DIRECTORY_DCIM);
                String separator = File.separator;
                sb.append(separator);
                sb.append("mix camera");
                sb.append(separator);
                sb.append("IMG_");
                sb.append(this.dateFormat.format(new Date()));
                sb.append(".jpg");
                this.savePath = sb.toString();
            } else if (AppVariant.isOneHwCamera(getPackageName())) {
                StringBuilder sb = new StringBuilder();
                sb.append(Environment.DIRECTORY_DCIM);
                String separator = File.separator;
                sb.append(separator);
                sb.append("one hw camera");
                sb.append(separator);
                sb.append("IMG_");
                sb.append(this.dateFormat.format(new Date()));
                sb.append(".jpg");
                this.savePath = sb.toString();
            } else if (AppVariant.isPhotoEditor(getPackageName())) {
                StringBuilder sb = new StringBuilder();
                sb.append(Environment.DIRECTORY_DCIM);
                String separator = File.separator;
                sb.append(separator);
                sb.append("photo editor");
                sb.append(separator);
                sb.append("IMG_");
                sb.append(this.dateFormat.format(new Date()));
                sb.append(".jpg");
                this.savePath = sb.toString();
            } else if (AppVariant.isS9Camera(getPackageName())) {
                StringBuilder sb = new StringBuilder();
                sb.append(Environment.DIRECTORY_DCIM);
                String separator = File.separator;
                sb.append(separator);
                sb.append("s9 camera");
                sb.append(separator);
                sb.append("IMG_");
                sb.append(this.dateFormat.format(new Date()));
                sb.append(".jpg");
                this.savePath = sb.toString();
            } else if (AppVariant.isOs14Camera(getPackageName())) {
                StringBuilder sb = new StringBuilder();
                sb.append(Environment.DIRECTORY_DCIM);
                String separator = File.separator;
                sb.append(separator);
                sb.append("os14 camera");
                sb.append(separator);
                sb.append("IMG_");
                sb.append(this.dateFormat.format(new Date()));
                sb.append(".jpg");
                this.savePath = sb.toString();
            } else if (AppVariant.isArtistCamEditor(getPackageName())) {
                StringBuilder sb = new StringBuilder();
                sb.append(Environment.DIRECTORY_DCIM);
                String separator = File.separator;
                sb.append(separator);
                sb.append("Artist Cam Editor");
                sb.append(separator);
                sb.append("IMG_");
                sb.append(this.dateFormat.format(new Date()));
                sb.append(".jpg");
                this.savePath = sb.toString();
            } else if (AppVariant.isCujiCam(getPackageName())) {
                StringBuilder sb = new StringBuilder();
                sb.append(Environment.DIRECTORY_DCIM);
                String separator = File.separator;
                sb.append(separator);
                sb.append("cuji cam");
                sb.append(separator);
                sb.append("Pic_");
                sb.append(this.dateFormat.format(new Date()));
                sb.append(".jpg");
                this.savePath = sb.toString();
            }


            ///判断是否需要展示Save对话框
            boolean isNeedShowSaveDialog = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("alridex_save_dialog_need_show", true);

            try {
                if (!isNeedShowSaveDialog) {
                    // Taken on later saves once a dialog has been confirmed, because the dialog
                    // listener then stores false under this key.
                    saveWithoutDialog();
                } else {
                    showSaveDialog();
                }
            } catch (Exception | OutOfMemoryError e) {
            }

        } else if (id == R.id.back_btn) {
            if (AppConfig.loadFailed) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            } else {
                showExitDialog();
            }
        }
    }

    /**
     * Reuses the quality and format stored by the last confirmed dialog, with defaults Original
     * and .jpg. The dialog is built with those values and confirmed through performClick on its
     * confirmButton, so the save starts without user input; if that button field is null, the
     * dialog is shown instead. Size choices come from imageRect, or from the input file when
     * reading imageRect throws.
     */
    public final void saveWithoutDialog() {
        String savedQuality = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("alridex_save_quality_without_show_save_dialog", "Original");
        String savedFormatWithoutDialg = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("alridex_save_format_without_show_save_dialog", ".jpg");
        if (savedQuality == null || savedFormatWithoutDialg == null) {
            showSaveDialog();
            return;
        }
        ArrayList<ImageSize> imageSizes;
        try {
            imageSizes = BitmapUtils.getImageSizes(getResources(), Math.round(this.imageRect.width()), Math.round(this.imageRect.height()));
        } catch (Exception e) {
            imageSizes = BitmapUtils.getImageSizesFromFile(this, getResources(), this.inputFilePath, this.imageWidth, this.imageHeight);
        }
        SaveDialog saveDialog = new SaveDialog(this, savedQuality, savedFormatWithoutDialg, this.savePath, imageSizes, new SaveDialogListener() {
            public void onError() {
                try {
                    ToastUtil.makeText(MainS23GalaxyMainS23GalaxyAlriDexActivity.this, R.string.error, 0).show();
                } catch (Exception e) {
                }
            }

            // A confirm stores the choice and switches later saves to the silent path. Both
            // confirm and cancel still set saveOptions and start the save.
            public void onSaveOptionSelected(ClipboardEditor clipboardEditor, boolean isCancelClicked) {
                if (!isCancelClicked) {
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("alridex_save_dialog_need_show", false).apply();
                    String quality = BitmapUtils.getQualityName(clipboardEditor);
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("alridex_save_quality_without_show_save_dialog", quality).apply();
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("alridex_save_format_without_show_save_dialog", clipboardEditor.format).apply();
                }
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.saveOptions = clipboardEditor;
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.startBackgroundTask();
            }
        });
        Button btw = saveDialog.confirmButton;
        if (btw != null) {
            btw.performClick();
        } else {
            saveDialog.showDialog();
        }
    }

    /**
     * Shows the save dialog with Original quality and .png preselected. Its listener behaves like
     * the silent path's: a confirm stores the quality and format and turns the dialog off for
     * later saves, and either answer starts startBackgroundTask with the returned options.
     */
    public void showSaveDialog() {
        ArrayList<ImageSize> imageSizes = null;
        try {
            imageSizes = BitmapUtils.getImageSizes(getResources(), Math.round(this.imageRect.width()), Math.round(this.imageRect.height()));
        } catch (Exception e) {
            imageSizes = BitmapUtils.getImageSizesFromFile(this, getResources(), this.inputFilePath, this.imageWidth, this.imageHeight);
        }
        new SaveDialog(this, "Original", ".png", this.savePath, imageSizes, new SaveDialogListener() {
            public void onError() {
                try {
                    ToastUtil.makeText(MainS23GalaxyMainS23GalaxyAlriDexActivity.this, R.string.error, 0).show();
                } catch (Exception e) {
                }
            }

            public void onSaveOptionSelected(ClipboardEditor clipboardEditor, boolean isCancelClicked) {
                if (!isCancelClicked) {
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("alridex_save_dialog_need_show", false).apply();
                    String quality = BitmapUtils.getQualityName(clipboardEditor);
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("alridex_save_quality_without_show_save_dialog", quality).apply();
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("alridex_save_format_without_show_save_dialog", clipboardEditor.format).apply();
                }
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.saveOptions = clipboardEditor;
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.startBackgroundTask();
            }
        }).showDialog();
    }


    /**
     * Runs the save. onPreExecute shows a loading dialog anchored to the workspace, doInBackground
     * scales the given bitmap into sourceBitmap and writes it, and onPostExecute passes the
     * Boolean result to AlriDexShareTask. Cancellation only dismisses the dialog. The constructor
     * argument is ignored.
     */
    public final class ApplyBgTask extends AsyncTask<Bitmap, Void, Boolean> {
        /**
         * Loading dialog created in onPreExecute and dismissed on cancellation; failures while
         * showing or dismissing it are ignored.
         */
        public Dialog progressDialog;
        // The screen the task works for, read by AlriDexShareTask.
        public final MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;

        public ApplyBgTask(Object obj) {
        }

        /**
         * Both cancellation callbacks only dismiss the loading dialog and ignore any failure while
         * doing so.
         */
        public void onCancelled(Boolean bool) {
            super.onCancelled(bool);
            try {
                Dialog dialog = this.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            } catch (Exception unused) {
            }
        }

        public void onCancelled() {
            super.onCancelled();
            try {
                Dialog dialog = this.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            } catch (Exception unused) {
            }
        }


        /**
         * The result goes to the helper task after 300 ms, through a Handler created on the thread
         * that runs onPostExecute.
         */
        public void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            new Handler().postDelayed(new AlriDexShareTask(this, bool), 300);
        }

        /**
         * Returns FALSE when there is no path, no options, no size or no bitmap, or when scaling
         * or writing throws. Otherwise it sets sourceBitmap and dispatches on API level and
         * format. When the chosen size reports 0 for either side, the full input size from
         * LoadBgTask is used instead.
         */
        public Boolean doInBackground(Bitmap[] bitmaps) {
            int width;
            int height;
            if (TextUtils.isEmpty(MainS23GalaxyMainS23GalaxyAlriDexActivity.getSavePath(MainS23GalaxyMainS23GalaxyAlriDexActivity.this))) {
                return Boolean.FALSE;
            }
            if (MainS23GalaxyMainS23GalaxyAlriDexActivity.getSaveOptions(MainS23GalaxyMainS23GalaxyAlriDexActivity.this) == null) {
                return Boolean.FALSE;
            }
            ImageSize size;
            // Transparent mode first scales to the chosen size and returns FALSE if that throws.
            // The next assignment then replaces sourceBitmap with Bitmap.createBitmap(bitmaps[0]),
            // so the saved image has bitmaps[0]'s own size.
            if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).getBoolean("is_set_transparent_bg", false)) {
                size = MainS23GalaxyMainS23GalaxyAlriDexActivity.this.saveOptions.getImageSize();
                if (!(size == null || bitmaps[0] == null)) {
                    width = size.getWidth();
                    height = size.getHeight();
                    if (width == 0 || height == 0) {
                        width = MainS23GalaxyMainS23GalaxyAlriDexActivity.getImageWidth(MainS23GalaxyMainS23GalaxyAlriDexActivity.this);
                        height = MainS23GalaxyMainS23GalaxyAlriDexActivity.getImageHeight(MainS23GalaxyMainS23GalaxyAlriDexActivity.this);
                    }
                    try {
                        MainS23GalaxyMainS23GalaxyAlriDexActivity.setSourceBitmap(MainS23GalaxyMainS23GalaxyAlriDexActivity.this, Bitmap.createScaledBitmap(bitmaps[0], width, height, true));
                    } catch (Exception | OutOfMemoryError e) {
                        return Boolean.FALSE;
                    }
                    MainS23GalaxyMainS23GalaxyAlriDexActivity.setSourceBitmap(MainS23GalaxyMainS23GalaxyAlriDexActivity.this, Bitmap.createBitmap(bitmaps[0]));
                } else {
                    return Boolean.FALSE;
                }
            } else {
                size = MainS23GalaxyMainS23GalaxyAlriDexActivity.this.saveOptions.getImageSize();
                if (!(size == null || bitmaps[0] == null)) {
                    width = size.getWidth();
                    height = size.getHeight();
                    if (width == 0 || height == 0) {
                        width = MainS23GalaxyMainS23GalaxyAlriDexActivity.getImageWidth(MainS23GalaxyMainS23GalaxyAlriDexActivity.this);
                        height = MainS23GalaxyMainS23GalaxyAlriDexActivity.getImageHeight(MainS23GalaxyMainS23GalaxyAlriDexActivity.this);
                    }
                    // For sizes named Middle or Normal the chosen width is kept and the height
                    // follows the input's aspect ratio, height = round(width / (bWidth /
                    // bHeight)). A 1080 x 1350 input at width 720 gives rtw 0.8 and a height of
                    // 900; a square input gives width x width. Any other size uses the chosen
                    // width and height directly.
                    int bWidth = bitmaps[0].getWidth();
                    int bHeight = bitmaps[0].getHeight();
                    try {
                        if (size.getName().equals("Middle") || size.getName().equals("Normal")) {
                            float rtw = (((float) bWidth) * 1.0f) / (((float) bHeight) * 1.0f);
                            if (rtw > 1.0f) {
                                MainS23GalaxyMainS23GalaxyAlriDexActivity.setSourceBitmap(MainS23GalaxyMainS23GalaxyAlriDexActivity.this, Bitmap.createScaledBitmap(bitmaps[0], width, Math.round(((float) width) / rtw), true));
                            } else if (rtw == 1.0f) {
                                MainS23GalaxyMainS23GalaxyAlriDexActivity.setSourceBitmap(MainS23GalaxyMainS23GalaxyAlriDexActivity.this, Bitmap.createScaledBitmap(bitmaps[0], width, width, true));
                            } else {
                                MainS23GalaxyMainS23GalaxyAlriDexActivity.setSourceBitmap(MainS23GalaxyMainS23GalaxyAlriDexActivity.this, Bitmap.createScaledBitmap(bitmaps[0], width, Math.round(((float) width) / rtw), true));
                            }
                        } else {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSourceBitmap(MainS23GalaxyMainS23GalaxyAlriDexActivity.this, Bitmap.createScaledBitmap(bitmaps[0], width, height, true));
                        }
                    } catch (Exception | OutOfMemoryError e2) {
                        return Boolean.FALSE;
                    }
                } else {
                    return Boolean.FALSE;
                }
            }
            try {
                //保存照片
                if (Build.VERSION.SDK_INT >= 29) {
                    String saveFormat = MainS23GalaxyMainS23GalaxyAlriDexActivity.this.saveOptions.getFormat();
                    // Default folder. The one variant branch that does not assign folderName keeps
                    // it, and packages that match no branch pass null.
                    String folderName = "cool mi camera";
                    if (".png".equals(saveFormat)) {
                        // The shared camera-folder setting takes precedence over the variant
                        // checks and saves under Camera.
                        if (AppConfig.useCameraFolder()) {
                            String photoName = "IMG_" + MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()) + ".png";
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            String str = File.separator;
                            sb.append(str);
                            sb.append("Camera");
                            sb.append(str);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".png");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                            return AppVariant.savePngToGallery(MainS23GalaxyMainS23GalaxyAlriDexActivity.this, MainS23GalaxyMainS23GalaxyAlriDexActivity.getSourceBitmap(MainS23GalaxyMainS23GalaxyAlriDexActivity.this), photoName, "Camera");
                        }
                        // photoName is the bare file name handed to the gallery helper; the
                        // variant branches below only rebuild savePath and choose folderName.
                        String photoName = "IMG_" + MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()) + ".png";
                        if (AppVariant.isOneS20Camera(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("one s20 camera");
                            sb.append(File.separator);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".png");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                            folderName = "one s20 camera";
                        } else if (AppVariant.isCoolOsCam(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("cool os cam");
                            sb.append(File.separator);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".png");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                            folderName = "cool os cam";
                        } else if (AppVariant.isCoolMiCamera(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("cool mi camera");
                            sb.append(File.separator);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".png");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                        } else if (AppVariant.isCameraFolderApp(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("Camera");
                            sb.append(File.separator);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".png");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                            folderName = "Camera";
                        } else if (AppVariant.isSecondCameraFolderApp(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("Camera");
                            sb.append(File.separator);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".png");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                            folderName = "Camera";
                        } else if (AppVariant.isSCamera2(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("s camera 2");
                            sb.append(File.separator);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".png");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                            folderName = "s camera 2";
                        } else if (AppVariant.isMixCamera(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("mix camera");
                            sb.append(File.separator);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".png");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                            folderName = "mix camera";
                        } else if (AppVariant.isOneHwCamera(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("one hw camera");
                            sb.append(File.separator);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".png");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                            folderName = "one hw camera";
                        } else if (AppVariant.isPhotoEditor(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("photo editor");
                            sb.append(File.separator);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".png");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                            folderName = "photo editor";
                        } else if (AppVariant.isOs14Camera(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("os14 camera");
                            sb.append(File.separator);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".png");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                            folderName = "os14 camera";
                        } else if (AppVariant.isArtistCamEditor(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("Artist Cam Editor");
                            sb.append(File.separator);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".png");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                            folderName = "Artist Cam Editor";
                        } else if (AppVariant.isCujiCam(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("cuji cam");
                            sb.append(File.separator);
                            sb.append("Pic_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".png");
                            folderName = "cuji cam";
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                        } else {
                            folderName = null;
                        }
                        MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                        // Returns whatever the gallery helper reports as the task result.
                        return AppVariant.savePngToGallery(activity, MainS23GalaxyMainS23GalaxyAlriDexActivity.getSourceBitmap(activity), photoName, folderName);
                    }

                    if (".jpg".equals(saveFormat)) {
                        // The .jpg path mirrors the .png one, with saveJpgToGallery and a .jpg
                        // name; the camera-folder setting again takes precedence.
                        if (AppConfig.useCameraFolder()) {
                            String photoName = "IMG_" + MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()) + ".jpg";
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            String str = File.separator;
                            sb.append(str);
                            sb.append("Camera");
                            sb.append(str);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".jpg");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                            return AppVariant.saveJpgToGallery(MainS23GalaxyMainS23GalaxyAlriDexActivity.this, MainS23GalaxyMainS23GalaxyAlriDexActivity.getSourceBitmap(MainS23GalaxyMainS23GalaxyAlriDexActivity.this), photoName, "Camera");
                        }
                        String photoName = "IMG_" + MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()) + ".jpg";
                        if (AppVariant.isOneS20Camera(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("one s20 camera");
                            sb.append(File.separator);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".jpg");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                            folderName = "one s20 camera";
                        } else if (AppVariant.isCoolOsCam(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("cool os cam");
                            sb.append(File.separator);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".jpg");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                            folderName = "cool os cam";
                        } else if (AppVariant.isCoolMiCamera(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("cool mi camera");
                            sb.append(File.separator);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".jpg");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                        } else if (AppVariant.isCameraFolderApp(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("Camera");
                            sb.append(File.separator);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".jpg");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                            folderName = "Camera";
                        } else if (AppVariant.isSecondCameraFolderApp(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("Camera");
                            sb.append(File.separator);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".jpg");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                            folderName = "Camera";
                        } else if (AppVariant.isSCamera2(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("s camera 2");
                            sb.append(File.separator);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".jpg");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                            folderName = "s camera 2";
                        } else if (AppVariant.isMixCamera(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("mix camera");
                            sb.append(File.separator);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".jpg");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                            folderName = "mix camera";
                        } else if (AppVariant.isOneHwCamera(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("one hw camera");
                            sb.append(File.separator);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".jpg");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                            folderName = "one hw camera";
                        } else if (AppVariant.isPhotoEditor(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("photo editor");
                            sb.append(File.separator);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".jpg");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                            folderName = "photo editor";
                        } else if (AppVariant.isOs14Camera(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("os14 camera");
                            sb.append(File.separator);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".jpg");
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                            folderName = "os14 camera";
                        } else if (AppVariant.isArtistCamEditor(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("Artist Cam Editor");
                            sb.append(File.separator);
                            sb.append("IMG_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".jpg");
                            folderName = "Artist Cam Editor";
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                        } else if (AppVariant.isCujiCam(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.getPackageName())) {
                            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append(Environment.DIRECTORY_DCIM);
                            sb.append(File.separator);
                            sb.append("cuji cam");
                            sb.append(File.separator);
                            sb.append("Pic_");
                            sb.append(MainS23GalaxyMainS23GalaxyAlriDexActivity.getDateFormat(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).format(new Date()));
                            sb.append(".jpg");
                            folderName = "cuji cam";
                            MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, Environment.getExternalStoragePublicDirectory(sb.toString()).getPath());
                        } else {
                            folderName = null;
                        }
                        MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                        return AppVariant.saveJpgToGallery(activity, MainS23GalaxyMainS23GalaxyAlriDexActivity.getSourceBitmap(activity), photoName, folderName);
                    }
                    return Boolean.FALSE;
                }

                // Below API 29 the file is written straight to savePath, and only when
                // sourceBitmap exists.
                String saveFormat = MainS23GalaxyMainS23GalaxyAlriDexActivity.getSaveOptions(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).getFormat();
                if (MainS23GalaxyMainS23GalaxyAlriDexActivity.getSourceBitmap(MainS23GalaxyMainS23GalaxyAlriDexActivity.this) != null) {
                    if (".png".equals(saveFormat)) {
                        MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;
                        // The .jpg suffix that onClick gave the path becomes .png, so
                        // 'DCIM/Camera/IMG_x.jpg' turns into 'DCIM/Camera/IMG_x.png'.
                        MainS23GalaxyMainS23GalaxyAlriDexActivity.setSavePath(activity, MainS23GalaxyMainS23GalaxyAlriDexActivity.getSavePath(activity).replace(".jpg", ".png"));
                        return FilterShop.savePng(MainS23GalaxyMainS23GalaxyAlriDexActivity.getSourceBitmap(MainS23GalaxyMainS23GalaxyAlriDexActivity.this), MainS23GalaxyMainS23GalaxyAlriDexActivity.getSavePath(MainS23GalaxyMainS23GalaxyAlriDexActivity.this));
                    } else if (".jpg".equals(saveFormat)) {
                        return FilterShop.saveJpg(MainS23GalaxyMainS23GalaxyAlriDexActivity.getSourceBitmap(MainS23GalaxyMainS23GalaxyAlriDexActivity.this), MainS23GalaxyMainS23GalaxyAlriDexActivity.getSavePath(MainS23GalaxyMainS23GalaxyAlriDexActivity.this));
                    } else {
                        return Boolean.FALSE;
                    }
                } else {
                    return Boolean.FALSE;
                }
            } catch (Exception e) {
                return Boolean.FALSE;
            }

        }

        /**
         * Shows the loading dialog anchored to the workspace before the background work starts; a
         * failure to show it is ignored.
         */
        public void onPreExecute() {
            super.onPreExecute();
            MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;

            LoadingDialog loadingDialog = new LoadingDialog(activity);
            this.progressDialog = loadingDialog;
            loadingDialog.setAnchorView(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.workSpace);
            try {
                this.progressDialog.show();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Hides the sticker handles and border first, so they are not drawn into the capture;
     * onStickerTouchedUp turns them back on. In transparent mode subjectBitmap alone is saved.
     * Otherwise the whole workspace is drawn into a bitmap, cropped to imageRect and, for online
     * backgrounds, covered by maskBitmap scaled to the crop. Any failure passes null, which
     * ApplyBgTask answers with FALSE. A running save task is cancelled before the new one starts.
     */
    public void startBackgroundTask() {
        Bitmap croppedBitmap;
        this.stickerView.setShowIcons(false);
        this.stickerView.setShowBorder(false);
        //透明背景时直接使用抠出的主体图
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_set_transparent_bg", false)) {
            croppedBitmap = this.subjectBitmap;
        } else {
            //截取工作区中图片所在的区域，并叠加前景图
            try {
                Bitmap fullEditedBitmap = BitmapUtil.captureView(this.workSpace);
                // The float bounds are rounded, so a top of 412.6 and a height of 1079.5 become
                // 413 and 1080.
                croppedBitmap = BitmapUtil.cropBitmap(fullEditedBitmap, Math.round(this.imageRect.left),
                        Math.round(this.imageRect.top),
                        Math.round(this.imageRect.width()),
                        Math.round(this.imageRect.height()));
                if (croppedBitmap == null) {
                    croppedBitmap = null;
                } else if (this.maskBitmap != null && !this.maskBitmap.isRecycled()) {
                    // The scaled overlay replaces maskBitmap, so it matches the crop size on later
                    // saves too.
                    this.maskBitmap = Bitmap.createScaledBitmap(this.maskBitmap, croppedBitmap.getWidth(), croppedBitmap.getHeight(), true);
                    new Canvas(croppedBitmap).drawBitmap(this.maskBitmap, 0.0f, 0.0f, null);
                }
            } catch (Exception | OutOfMemoryError unused) {
                croppedBitmap = null;
            }
        }
        AsyncTask asyncTask = this.applyTask;
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        ApplyBgTask applyBgTask = new ApplyBgTask(null);
        this.applyTask = applyBgTask;
        applyBgTask.execute(new Bitmap[]{croppedBitmap});
    }

    /**
     * Recycles the overlay only if it exists and is not recycled, then clears the field. A second
     * call, or a call with no overlay, does nothing.
     */
    public final void recycleMaskBitmap() {
        Bitmap bitmap = this.maskBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.maskBitmap.recycle();
            this.maskBitmap = null;
        }
    }

    public void scrollActiveList(int position) {
        // The local tab counts as active when its label color equals accent_color; otherwise the
        // picture list is scrolled. The position passes through unchanged, so list positions and
        // background positions must line up.
        if (this.localTabText.getCurrentTextColor() == getResources().getColor(R.color.accent_color)) {
            if (this.colorRecycler != null) {
                RecyclerUtils.scrollTo(this.colorRecycler, position);
            }
        } else if (this.imageRecycler != null) {
            RecyclerUtils.scrollTo(this.imageRecycler, position);
        }
    }

    /**
     * Handles list taps by position. 0 opens the web background screen, 1 broadcasts a gallery
     * request, 2 switches to a transparent backdrop, and higher positions apply the given hex
     * color. onResume picks up a photo path stored under alridex_replace_bg_photo_path. The
     * picture list selection is cleared for every position.
     */
    public void onSuccess(int position, String color) {
        if (position == 0) {
            // A second tap 800 ms after the first is ignored; one at 1200 ms goes through and
            // restarts the window.
            if (System.currentTimeMillis() - this.lastClickTime > 1000) {
                startActivity(new Intent(this, MainS23GalaxyBgWebActivity.class));
                overridePendingTransition(R.anim.activity_in, 0);
                this.lastClickTime = System.currentTimeMillis();
            }
        } else if (position == 1) {
            if (System.currentTimeMillis() - this.lastClickTime > 1000) {
                sendBroadcast(new Intent("alridex_replace_bg_photo").setPackage(getPackageName()));
                this.lastClickTime = System.currentTimeMillis();
            }
        } else if (position == 2) {
            // Does nothing when transparent mode is already on, so repeated taps keep the current
            // state. Unlike applyTransparentBackground, this path also clears needsPremium and
            // resets the top and bottom bars for a square area.
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_set_transparent_bg", false)) {
                try {
                    this.needsPremium = false;
                    recycleMaskBitmap();
                    this.foregroundImage.setVisibility(View.GONE);
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_transparent_bg", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_gallery_bg", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_online_bg", false).apply();
                    Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dark_transparent_bg);
                    this.mainImage.setImageBitmap(bgBitmap);
                    this.mainImage.setScaleEnabled(false);
                    this.stickerView.setShowIcons(true);
                    this.stickerView.setShowBorder(true);
                    Bitmap.createBitmap(bgBitmap);
                    this.colorSeekbarTouchLayout.setVisibility(View.INVISIBLE);
                    setBackgroundAlpha(0.0f);
                    this.topBlackView.setVisibility(View.VISIBLE);
                    this.bottomBlackView.setVisibility(View.VISIBLE);
                    this.leftBlackView.setVisibility(View.GONE);
                    this.rightBlackView.setVisibility(View.GONE);
                    setTopBottomBlackSize(BitmapUtil.getScreenWidth(), (this.availableHeight - BitmapUtil.getScreenWidth()) / 2);
                } catch (Exception | OutOfMemoryError unused) {
                }
                this.lastColor = -2;
                selectedBgKey = "";
            }
        } else {
            try {
                this.needsPremium = false;
                // color is a hex string without '#', so 'FF0000' parses to opaque red. An invalid
                // string throws, and the catch leaves the screen unchanged.
                int i = Color.parseColor("#" + color);
                // Tapping the same color as last time skips the redraw but still resets the bars
                // below.
                if (this.lastColor != i) {
                    this.lastColor = i;
                    recycleMaskBitmap();
                    this.foregroundImage.setVisibility(View.GONE);
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_transparent_bg", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_gallery_bg", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_online_bg", false).apply();
                    scrollActiveList(position);
                    // The color fills a square as wide as scaledSource, e.g. 1080 x 1080 for a
                    // 1080-wide photo.
                    Bitmap bgBitmap = Bitmap.createBitmap(this.scaledSource.getWidth(), this.scaledSource.getWidth(), Bitmap.Config.ARGB_8888);
                    new Canvas(bgBitmap).drawColor(i);
                    this.mainImage.setImageBitmap(bgBitmap);
                    this.mainImage.setScaleEnabled(false);
                    this.stickerView.setShowIcons(true);
                    this.stickerView.setShowBorder(true);
                    Bitmap.createBitmap(bgBitmap);
                    this.imageRect = this.mainImage.getBitmapRect();
                    // -1 is the packed value of opaque white. For it the slider is hidden and the
                    // subject drawn untinted; every other color tints it.
                    if (i == -1) {
                        this.colorSeekbarTouchLayout.setVisibility(View.INVISIBLE);
                        setBackgroundAlpha(0.0f);
                    } else {
                        applyColorFilter(bgBitmap);
                        this.colorSeekbarTouchLayout.setVisibility(View.VISIBLE);
                    }
                }
                this.topBlackView.setVisibility(View.VISIBLE);
                this.bottomBlackView.setVisibility(View.VISIBLE);
                this.leftBlackView.setVisibility(View.GONE);
                this.rightBlackView.setVisibility(View.GONE);
                setTopBottomBlackSize(BitmapUtil.getScreenWidth(), (this.availableHeight - BitmapUtil.getScreenWidth()) / 2);
            } catch (Exception | OutOfMemoryError unused2) {
            }
            selectedBgKey = "";
        }
        BgTypeImageAdapter bgTypeImageAdapter = this.imageAdapter;
        if (bgTypeImageAdapter != null) {
            bgTypeImageAdapter.clearSelection();
        }
    }

    public void onFailure(int position, String key) {
    }

    ///初始化界面
    public final void initViews() {

        this.paint = new Paint();
        this.paint.setDither(true);
        // Half-screen sizes are computed once, before LoadBgTask runs.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.halfScreenWidth = dm.widthPixels / 2;
        this.halfScreenHeight = dm.heightPixels / 2;

        this.backButton = (ImageView) findViewById(R.id.back_btn);
        this.saveButton = (TextView) findViewById(R.id.save_btn);
        FrameLayout bgSearchEditFrame = findViewById(R.id.search_edittext_layout);
        this.searchEdit = (EditText) findViewById(R.id.btn_search_edittext);
        this.searchClearButton = (ImageView) findViewById(R.id.btn_search_edittext_clear);
        this.workSpace = (FrameLayout) findViewById(R.id.work_space);
        this.stickerView = (StickerView) findViewById(R.id.background_sticker_view);
        this.mainImage = (ImageViewTouch) findViewById(R.id.main_image);
        this.foregroundImage = (ForgroundImageView) findViewById(R.id.forground_image);
        this.loadingView = (RotateLoading) findViewById(R.id.loading_image);
        this.topBlackView = findViewById(R.id.top_black_view);
        this.bottomBlackView = findViewById(R.id.bottom_black_view);
        this.leftBlackView = findViewById(R.id.left_black_view);
        this.rightBlackView = findViewById(R.id.right_black_view);
        LinearLayout adjustSeekbarLayout = (LinearLayout) findViewById(R.id.colorfilter_seekbar_layout);
        this.colorSeekbarTouchLayout = (FrameLayout) findViewById(R.id.colorfilter_seekbar_touch_layout);
        TextView alphaValueText = (TextView) findViewById(R.id.colorfilter_alpha_text);
        this.alphaText = alphaValueText;
        this.alphaSeekBar = (SeekBar) findViewById(R.id.colorfilter_seekbar);
        this.localBgLayout = (LinearLayout) findViewById(R.id.local_background_layout);
        this.onlineBgLayout = (LinearLayout) findViewById(R.id.online_background_layout);
        this.categoryScroll = (HorizontalScrollView) findViewById(R.id.bg_category_layout);
        this.cutoutButton = (LinearLayout) findViewById(R.id.bg_custom_cutout);
        this.outlineButton = (LinearLayout) findViewById(R.id.bg_custom_outline);
        this.localTab = (LinearLayout) findViewById(R.id.bg_local);
        this.travelTab = (LinearLayout) findViewById(R.id.bg_category_travel);
        this.natureTab = (LinearLayout) findViewById(R.id.bg_category_nature);
        this.spaceTab = (LinearLayout) findViewById(R.id.bg_category_space);
        this.bloomTab = (LinearLayout) findViewById(R.id.bg_category_bloom);
        this.fireTab = (LinearLayout) findViewById(R.id.bg_category_fire);
        this.paintTab = (LinearLayout) findViewById(R.id.bg_category_paint);
        this.planetTab = (LinearLayout) findViewById(R.id.bg_category_planet);
        this.localTabText = (TextView) findViewById(R.id.bg_local_text);
        this.travelTabText = (TextView) findViewById(R.id.bg_category_travel_text);
        this.natureTabText = (TextView) findViewById(R.id.bg_category_nature_text);
        this.spaceTabText = (TextView) findViewById(R.id.bg_category_space_text);
        this.bloomTabText = (TextView) findViewById(R.id.bg_category_bloom_text);
        this.fireTabText = (TextView) findViewById(R.id.bg_category_fire_text);
        this.paintTabText = (TextView) findViewById(R.id.bg_category_paint_text);
        this.planetTabText = (TextView) findViewById(R.id.bg_category_planet_text);
        this.colorRecycler = (RecyclerView) findViewById(R.id.bg_type_color);
        this.colorLayoutManager = new SpeedLinearLayoutManager(this);
        this.colorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.colorRecycler.setLayoutManager(this.colorLayoutManager);
        this.colorAdapter = new BgTypeColorAdapter(this, this);
        this.colorRecycler.setAdapter(this.colorAdapter);
        this.imageRecycler = (RecyclerView) findViewById(R.id.bg_type_image);
        this.imageLayoutManager = new SpeedLinearLayoutManager(this);
        this.imageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.imageRecycler.setLayoutManager(this.imageLayoutManager);
        BgTypeImageAdapter bgTypeImageAdapter = new BgTypeImageAdapter(this);
        this.imageAdapter = bgTypeImageAdapter;
        // Category 5 is also what the travel tab selects, so the picture list starts on that set,
        // while the local color list is the one shown first.
        bgTypeImageAdapter.category = 5;
        bgTypeImageAdapter.notifyDataSetChanged();
        this.imageRecycler.setAdapter(this.imageAdapter);
        this.localBgLayout.setVisibility(View.VISIBLE);
        this.onlineBgLayout.setVisibility(View.GONE);

        this.topBlackView.setVisibility(View.VISIBLE);
        this.bottomBlackView.setVisibility(View.VISIBLE);
        this.leftBlackView.setVisibility(View.GONE);
        this.rightBlackView.setVisibility(View.GONE);
        //上下黑边高度：去掉底部 219dp 面板后剩余高度的一半
        int topMargin;
        // Top and bottom bars take half the height left after the navigation bar (when there is
        // one), a screen-wide square and the 219 dp panel. On a 2400 px tall, 1080 px wide screen
        // with no navigation bar and 3 px per dp, that is (2400 - 1080 - 657) / 2 = 331 px.
        if (AppVariant.hasNavigationBar()) {
            topMargin = ((BitmapUtil.getScreenHeight() - BitmapUtil.getNavigationBarHeight() - BitmapUtil.getScreenWidth()) - DensityUtils.dpToPx(219.0f)) / 2;
        } else {
            topMargin = ((BitmapUtil.getScreenHeight() - BitmapUtil.getScreenWidth()) - DensityUtils.dpToPx(219.0f)) / 2;
        }
        setTopBottomBlackSize(BitmapUtil.getScreenWidth(), topMargin);
    }

    /**
     * Loads and segments the input photo off the main thread. onPreExecute starts the spinner;
     * doInBackground fills imageWidth, imageHeight, exifOrientation and scaledSource, then waits
     * for segmentation. onPostExecute hands bitmaps to the cut-out screen and sets
     * AppConfig.loadFailed. The constructor argument is ignored.
     */
    public final class LoadBgTask extends AsyncTask<String, Void, Bitmap> {
        // The screen the task works for, read by the segmentation listeners and the sticker setup.
        public final MainS23GalaxyMainS23GalaxyAlriDexActivity activity = MainS23GalaxyMainS23GalaxyAlriDexActivity.this;

        public LoadBgTask(Object obj) {
        }

        public void onPreExecute() {
            super.onPreExecute();
            MainS23GalaxyMainS23GalaxyAlriDexActivity.this.loadingView.setVisibility(View.VISIBLE);
            MainS23GalaxyMainS23GalaxyAlriDexActivity.this.loadingView.start();
        }

        /**
         * Stops the spinner and closes the segmenter whatever the outcome, then records success or
         * failure in AppConfig.loadFailed.
         */
        public void onPostExecute(Bitmap result) {
            boolean hasError;
            super.onPostExecute(result);
            MainS23GalaxyMainS23GalaxyAlriDexActivity.this.loadingView.stop();
            MainS23GalaxyMainS23GalaxyAlriDexActivity.this.loadingView.setVisibility(View.GONE);
            if (MainS23GalaxyMainS23GalaxyAlriDexActivity.this.segmenter != null) {
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.segmenter.close();
            }
            // A non-null result needs scaledSource and segmentResult to be set; if building
            // bitmaps from them throws, the load counts as failed.
            if (result != null) {
                hasError = false;
                try {
                    // Only when the full-size decode failed and left both sides at 0 are they
                    // taken from scaledSource, so saving then falls back to the screen-scaled
                    // size.
                    if (MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageWidth == 0 && MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageHeight == 0) {
                        MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageWidth = MainS23GalaxyMainS23GalaxyAlriDexActivity.this.scaledSource.getWidth();
                        MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageHeight = MainS23GalaxyMainS23GalaxyAlriDexActivity.this.scaledSource.getHeight();
                    }
                    MainS23GalaxyCutOutEditActivity.sourceBitmap = Bitmap.createBitmap(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.scaledSource);
                    MainS23GalaxyCutOutEditActivity.backupBitmap = Bitmap.createBitmap(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.segmentResult);
                    MainS23GalaxyCutOutEditActivity.rotation = MainS23GalaxyMainS23GalaxyAlriDexActivity.this.exifOrientation;
                    // The sticker setup runs 200 ms later on the decor view, after the shared
                    // fields above are set.
                    getWindow().getDecorView().postDelayed(new AlriDexStickerSetupTask(this), 200);
                } catch (Exception e) {
                    hasError = true;
                }
            } else {
                hasError = true;
            }
            // With loadFailed true, back exits without the exit dialog; an error toast is shown.
            if (hasError) {
                AppConfig.loadFailed = true;
                ToastUtil.makeText(MainS23GalaxyMainS23GalaxyAlriDexActivity.this, R.string.error, 0).show();
                return;
            }
            AppConfig.loadFailed = false;
        }

        /**
         * Makes two passes. The first decodes the full photo only to record its size and
         * orientation, and a failure there just zeroes the size. The second loads a screen-sized
         * copy, segments it and returns segmentResult, or null on any failure.
         */
        public Bitmap doInBackground(String[] args) {
            try {
                if (Build.VERSION.SDK_INT >= 29) {
                    // From API 29 the photo is decoded through AppVariant's URI helper. Below
                    // that, the file is decoded and rotated with AppConfig.rotateBitmap before the
                    // size is read.
                    MainS23GalaxyMainS23GalaxyAlriDexActivity.this.exifOrientation = AppConfig.getExifRotation(MainS23GalaxyMainS23GalaxyAlriDexActivity.this, args[0]);
                    Bitmap bitmap = AppVariant.decodeBitmapFromUri(MainS23GalaxyMainS23GalaxyAlriDexActivity.this, args[0]);
                    MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageWidth = bitmap.getWidth();
                    MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageHeight = bitmap.getHeight();
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(args[0]);
                    MainS23GalaxyMainS23GalaxyAlriDexActivity.this.exifOrientation = AppConfig.getExifRotation(MainS23GalaxyMainS23GalaxyAlriDexActivity.this, args[0]);
                    Bitmap rotated = AppConfig.rotateBitmap(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.exifOrientation, bitmap);
                    MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageWidth = rotated.getWidth();
                    MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageHeight = rotated.getHeight();
                }
            } catch (Exception | OutOfMemoryError e) {
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageWidth = 0;
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageHeight = 0;
            }
            try {
                Bitmap loaded = FilterShop.loadBitmap(MainS23GalaxyMainS23GalaxyAlriDexActivity.this, args[0], MainS23GalaxyMainS23GalaxyAlriDexActivity.this.halfScreenWidth, MainS23GalaxyMainS23GalaxyAlriDexActivity.this.halfScreenHeight);
                // A null or recycled load zeroes the size and returns null, which onPostExecute
                // reports as an error.
                if (loaded == null || loaded.isRecycled()) {
                    MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageWidth = 0;
                    MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageHeight = 0;
                    return null;
                }
                // The loaded image comes upright by its EXIF rotation and is scaled toward full
                // screen size (twice the half-screen values), so scaledSource is upright before
                // segmentation and display.
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.scaledSource = FilterShop.scaleBitmap(loaded, MainS23GalaxyMainS23GalaxyAlriDexActivity.this.halfScreenWidth * 2, MainS23GalaxyMainS23GalaxyAlriDexActivity.this.halfScreenHeight * 2);
                // The segmenter is configured through SelfieSegmenterOptions, and the image is
                // passed with rotation 0 because scaledSource is already upright.
                SelfieSegmenterOptions.Builder optionsBuilder = new SelfieSegmenterOptions.Builder();
                optionsBuilder.setDetectorMode(2);
                SelfieSegmenterOptions options = optionsBuilder.build();
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.segmenter = Segmentation.getClient(options);
                InputImage image = InputImage.fromBitmap(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.scaledSource, 0);
                int width = MainS23GalaxyMainS23GalaxyAlriDexActivity.this.scaledSource.getWidth();
                int height = MainS23GalaxyMainS23GalaxyAlriDexActivity.this.scaledSource.getHeight();
                // Each array holds width * height ARGB ints, e.g. 1080 x 2400 = 2,592,000 entries,
                // about 10 MB each. pixels receives scaledSource's pixels and newPixels is an
                // empty buffer of the same size; both go to the success listener.
                int[] pixels = new int[width * height];
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.scaledSource.getPixels(pixels, 0, width, 0, 0, width, height);
                int[] newPixels = new int[width * height];
                // process runs asynchronously. Success and failure go to the helper listener
                // objects, which receive this task, and the success listener also gets the size
                // and both buffers.
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.segmenter.process(image).addOnSuccessListener(new AlriDexMaskSuccessListener(this, height, width, newPixels, pixels)).addOnFailureListener(new AlriDexFailureListener(this));
                //等待抠图结束
                while (!MainS23GalaxyMainS23GalaxyAlriDexActivity.this.segmentDone) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                }
                // Copies the cut-out screen's static isLoaded flag into AppConfig.cutoutLoaded.
                AppConfig.cutoutLoaded = MainS23GalaxyCutOutEditActivity.isLoaded;
                return MainS23GalaxyMainS23GalaxyAlriDexActivity.this.segmentResult;
            } catch (Exception | OutOfMemoryError e2) {
                return null;
            }
        }
    }

    /**
     * Wires every control once, from onCreate after initViews. Back and save share this activity's
     * onClick, and the slider and its touch layout are set up first.
     */
    public void setupListeners() {
        this.backButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        AdjustableSeekbarListener();
        touchTouchLayoutFunc();

        // Shows the clear button only while the search field has text.
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    searchClearButton.setVisibility(View.GONE);
                } else {
                    searchClearButton.setVisibility(View.VISIBLE);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        ///底部搜索框监听软键盘搜索事件
        this.searchEdit.setOnEditorActionListener(new OnEditorActionListener() {
            // Handles only action id 3; other actions return false so default handling runs.
            // Without network a toast is shown. With network the keyboard is hidden, and 200 ms
            // later the trimmed query opens the web background screen as 'search_name', or a toast
            // asks for input if the query is empty. Both handled branches consume the action.
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != 3) {
                    return false;
                }
                if (AppConfig.isNetworkAvailable(MainS23GalaxyMainS23GalaxyAlriDexActivity.this)) {
                    ActivityNavigator.hideSoftInput(MainS23GalaxyMainS23GalaxyAlriDexActivity.this);
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        public void run() {
                            //打开webView,传递搜索内容
                            if (searchEdit != null) {
                                String searchKey = searchEdit.getText().toString().trim();
                                if (!TextUtils.isEmpty(searchKey)) {
                                    Intent webIntent = new Intent(MainS23GalaxyMainS23GalaxyAlriDexActivity.this, MainS23GalaxyBgWebActivity.class);
                                    webIntent.putExtra("search_name", searchKey);
                                    startActivity(webIntent);
                                    overridePendingTransition(R.anim.activity_in, 0);
                                } else {
                                    ToastUtil.makeToast(MainS23GalaxyMainS23GalaxyAlriDexActivity.this, "Please enter search content", 0).show();
                                }
                            }
                        }
                    }, 200);
                } else {
                    ToastUtil.makeText(MainS23GalaxyMainS23GalaxyAlriDexActivity.this, R.string.no_network_tip, 0).show();
                }
                return true;
            }
        });
        // With text, the clear button empties the field and keeps focus there; with an empty field
        // it hides the keyboard.
        this.searchClearButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (MainS23GalaxyMainS23GalaxyAlriDexActivity.this.searchEdit != null) {
                    if (TextUtils.isEmpty(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.searchEdit.getText().toString())) {
                        ActivityNavigator.hideSoftInput(MainS23GalaxyMainS23GalaxyAlriDexActivity.this);
                    } else {
                        MainS23GalaxyMainS23GalaxyAlriDexActivity.this.searchEdit.setText("");
                        MainS23GalaxyMainS23GalaxyAlriDexActivity.this.searchEdit.requestFocus();
                    }
                }
            }
        });

        // Only touch-up does anything: it restores the handles and border that startBackgroundTask
        // hides for the capture.
        this.stickerView.onStickerOperationListener = new StickerView.OnStickerOperationListener() {
            public void onStickerAdded(@NonNull StickerHolder pr) {
            }

            public void onStickerClicked(@NonNull StickerHolder str) {
            }

            public void onBlankTouched() {
            }

            public void onStickerDeleted(@NonNull StickerHolder item2) {
            }

            public void onStickerDragFinished(@NonNull StickerHolder sticker2) {
            }


            public void onStickerFlipped(@NonNull StickerHolder sticker2) {
            }

            public void onStickerTouchedUp(@NonNull StickerHolder str) {
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.stickerView.setShowIcons(true);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.stickerView.setShowBorder(true);
            }

            public void onStickerTouchedDown(@NonNull StickerHolder str) {
            }

            public void onStickerZoomFinished(@NonNull StickerHolder str) {
            }

            public void onStickerDoubleTapped(@NonNull StickerHolder str) {
            }
        };

        ///手动抠图
        this.cutoutButton.setOnClickListener(new OnClickListener() {
            // Outside the 1 s debounce window, builds bitmaps from the screen-scaled photo and the
            // current subject for MainS23GalaxyCutOutEditActivity's static fields, opens it with
            // the input path and stores is_enter_from_sticker as false. A null subject makes
            // createBitmap throw, which shows the error toast. The debounce time is updated in
            // both cases, and onResume later looks for cutout_temp.png.
            public void onClick(View view) {
                if (System.currentTimeMillis() - MainS23GalaxyMainS23GalaxyAlriDexActivity.this.lastClickTime > 1000) {
                    try {
                        MainS23GalaxyCutOutEditActivity.sourceBitmap = Bitmap.createBitmap(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.scaledSource);
                        MainS23GalaxyCutOutEditActivity.backupBitmap = Bitmap.createBitmap(MainS23GalaxyMainS23GalaxyAlriDexActivity.this.subjectBitmap);
                        Intent target = new Intent(MainS23GalaxyMainS23GalaxyAlriDexActivity.this, MainS23GalaxyCutOutEditActivity.class);
                        target.putExtra("input_file_path", MainS23GalaxyMainS23GalaxyAlriDexActivity.this.inputFilePath);
                        MainS23GalaxyMainS23GalaxyAlriDexActivity.this.startActivity(target);
                        MainS23GalaxyMainS23GalaxyAlriDexActivity.this.overridePendingTransition(R.anim.activity_in, 0);
                        PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).edit().putBoolean("is_enter_from_sticker", false).apply();
                    } catch (Exception e) {
                        ToastUtil.makeText(MainS23GalaxyMainS23GalaxyAlriDexActivity.this, R.string.error, 0).show();
                    }
                    MainS23GalaxyMainS23GalaxyAlriDexActivity.this.lastClickTime = System.currentTimeMillis();
                }

            }
        });

        this.outlineButton.setOnClickListener(new OnClickListener() {
            // Only updates the debounce time; a tap has no other effect.
            public void onClick(View view) {
                if (System.currentTimeMillis() - MainS23GalaxyMainS23GalaxyAlriDexActivity.this.lastClickTime > 1000) {
                    MainS23GalaxyMainS23GalaxyAlriDexActivity.this.lastClickTime = System.currentTimeMillis();
                }

            }
        });

        //1.local
        this.localTab.setOnClickListener(new OnClickListener() {
            // Shows the color list, scrolls it back to the start and highlights only this tab's
            // label.
            public void onClick(View v) {
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.localBgLayout.setVisibility(View.VISIBLE);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.onlineBgLayout.setVisibility(View.GONE);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.colorRecycler.scrollToPosition(0);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.localTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.travelTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.natureTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.spaceTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.bloomTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.fireTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.paintTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.planetTabText.setBackgroundResource(R.drawable.item_tab_bg);


            }
        });

        //2.travel
        this.travelTab.setOnClickListener(new OnClickListener() {
            // Each picture tab shows the picture list, sets imageAdapter.category, refreshes and
            // rewinds the list, and highlights only its own label. Categories: travel 5, nature 6,
            // space 4, bloom 0, fire 1, paint 2, planet 3.
            public void onClick(View v) {
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.localBgLayout.setVisibility(View.GONE);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.onlineBgLayout.setVisibility(View.VISIBLE);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageAdapter.category = 5;
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageAdapter.notifyDataSetChanged();
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageRecycler.scrollToPosition(0);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.localTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.travelTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.natureTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.spaceTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.bloomTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.fireTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.paintTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.planetTabText.setBackgroundResource(R.drawable.item_tab_bg);
            }
        });

        //3.Nature
        this.natureTab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.localBgLayout.setVisibility(View.GONE);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.onlineBgLayout.setVisibility(View.VISIBLE);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageAdapter.category = 6;
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageAdapter.notifyDataSetChanged();
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageRecycler.scrollToPosition(0);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.localTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.travelTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.natureTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.spaceTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.bloomTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.fireTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.paintTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.planetTabText.setBackgroundResource(R.drawable.item_tab_bg);

            }
        });

        //4.Space
        this.spaceTab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.localBgLayout.setVisibility(View.GONE);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.onlineBgLayout.setVisibility(View.VISIBLE);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageAdapter.category = 4;
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageAdapter.notifyDataSetChanged();
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageRecycler.scrollToPosition(0);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.localTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.travelTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.natureTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.spaceTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.bloomTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.fireTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.paintTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.planetTabText.setBackgroundResource(R.drawable.item_tab_bg);

            }
        });


        //5.bloom
        this.bloomTab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.localBgLayout.setVisibility(View.GONE);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.onlineBgLayout.setVisibility(View.VISIBLE);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageAdapter.category = 0;
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageAdapter.notifyDataSetChanged();
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageRecycler.scrollToPosition(0);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.localTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.travelTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.natureTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.spaceTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.bloomTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.fireTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.paintTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.planetTabText.setBackgroundResource(R.drawable.item_tab_bg);

            }
        });


        //6.fire
        this.fireTab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.localBgLayout.setVisibility(View.GONE);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.onlineBgLayout.setVisibility(View.VISIBLE);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageAdapter.category = 1;
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageAdapter.notifyDataSetChanged();
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageRecycler.scrollToPosition(0);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.localTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.travelTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.natureTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.spaceTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.bloomTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.fireTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.paintTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.planetTabText.setBackgroundResource(R.drawable.item_tab_bg);

            }
        });


        //7.paint
        this.paintTab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.localBgLayout.setVisibility(View.GONE);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.onlineBgLayout.setVisibility(View.VISIBLE);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageAdapter.category = 2;
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageAdapter.notifyDataSetChanged();
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageRecycler.scrollToPosition(0);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.localTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.travelTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.natureTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.spaceTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.bloomTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.fireTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.paintTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.planetTabText.setBackgroundResource(R.drawable.item_tab_bg);
            }
        });

//8.planet
        this.planetTab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.localBgLayout.setVisibility(View.GONE);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.onlineBgLayout.setVisibility(View.VISIBLE);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageAdapter.category = 3;
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageAdapter.notifyDataSetChanged();
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.imageRecycler.scrollToPosition(0);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.localTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.travelTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.natureTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.spaceTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.bloomTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.fireTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.paintTabText.setBackgroundResource(R.drawable.item_tab_bg);
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.planetTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
            }
        });
    }

    //把触摸区域的横向位置转给滑动条
    public void touchTouchLayoutFunc() {
        // Lets the whole touch layout drive the slider. x is shifted by the slider's left edge and
        // clamped to its width, y is pinned to its vertical center, and the new event goes to the
        // slider's onTouchEvent. With the slider at left 40 and width 600, a touch at x 700
        // becomes 660 and is clamped to 600, the far end. Any exception returns false.
        this.colorSeekbarTouchLayout.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    Rect seekBarRect = new Rect();
                    MainS23GalaxyMainS23GalaxyAlriDexActivity.this.alphaSeekBar.getHitRect(seekBarRect);
                    int center = seekBarRect.top + (seekBarRect.height() / 2);
                    float x = event.getX() - ((float) seekBarRect.left);
                    if (x < 0.0f) {
                        x = 0.0f;
                    } else if (x > ((float) seekBarRect.width())) {
                        x = (float) seekBarRect.width();
                    }
                    MotionEvent touchEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, (float) center, event.getMetaState());
                    return MainS23GalaxyMainS23GalaxyAlriDexActivity.this.alphaSeekBar.onTouchEvent(touchEvent);
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    public void AdjustableSeekbarListener() {
        this.alphaSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (alphaText != null) {
                    alphaText.setVisibility(View.GONE);
                }
                // progress * 2.55 turns 100 into 255 and 50 into 127 after the int cast in
                // setBackgroundAlpha. The blend is applied only when the drag ends.
                setBackgroundAlpha(((float) seekBar.getProgress()) * 2.55f);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                if (alphaText != null) {
                    alphaText.setVisibility(View.VISIBLE);
                }
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && alphaText != null) {
                    // Only user drags update the label, so applyColorFilter's setProgress(100)
                    // leaves it alone.
                    alphaText.setText(String.valueOf(progress));
                }
            }
        });
    }

    //用背景主色给主体图着色
    public final void applyColorFilter(Bitmap bitmap) {
        // Moves the slider to 100, in step with the fully tinted sticker set below. A non-null
        // bitmap becomes paletteBitmap. Swatches are tried in the order vibrant, light vibrant,
        // dark vibrant, muted, light muted, dark muted, and if none exists the previous
        // dominantColor is kept. subjectBitmap must be set, or the tint step throws to the
        // caller's catch.
        this.alphaSeekBar.setProgress(100);
        float[] colorMatrix;
        if (bitmap != null) {
            Bitmap bitmapCopy = Bitmap.createBitmap(bitmap);
            this.paletteBitmap = bitmapCopy;
            Palette palette = Palette.from(bitmapCopy).generate();
            if (palette != null) {
                Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                Palette.Swatch darkVibrantSwatch = palette.getDarkVibrantSwatch();
                Palette.Swatch lightVibrantSwatch = palette.getLightVibrantSwatch();
                Palette.Swatch mutedSwatch = palette.getMutedSwatch();
                Palette.Swatch darkMutedSwatch = palette.getDarkMutedSwatch();
                Palette.Swatch lightMutedSwatch = palette.getLightMutedSwatch();
                if (vibrantSwatch != null) {
                    this.dominantColor = vibrantSwatch.getRgb();
                } else if (lightVibrantSwatch != null) {
                    this.dominantColor = lightVibrantSwatch.getRgb();
                } else if (darkVibrantSwatch != null) {
                    this.dominantColor = darkVibrantSwatch.getRgb();
                } else if (mutedSwatch != null) {
                    this.dominantColor = mutedSwatch.getRgb();
                } else if (lightMutedSwatch != null) {
                    this.dominantColor = lightMutedSwatch.getRgb();
                } else if (darkMutedSwatch != null) {
                    this.dominantColor = darkMutedSwatch.getRgb();
                }
                // This is an identity color matrix whose offsets raise each channel by a sixth of
                // the dominant color's channel, using integer division. A dominant RGB(240, 120,
                // 60) adds 40, 20 and 10, so a subject pixel (100, 100, 100) becomes (140, 120,
                // 110). Alpha is unchanged, so transparent areas stay transparent.
                colorMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, Color.red(this.dominantColor) / 6, 0.0f, 1.0f, 0.0f, 0.0f, Color.green(this.dominantColor) / 6, 0.0f, 0.0f, 1.0f, 0.0f, Color.blue(this.dominantColor) / 6, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
                ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(new ColorMatrix(colorMatrix));
                this.tintedBitmap = Bitmap.createBitmap(this.subjectBitmap.getWidth(), this.subjectBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(this.tintedBitmap);
                Paint paint = new Paint(1);
                paint.setDither(true);
                paint.setFilterBitmap(true);
                paint.setColorFilter(colorFilter);
                c.drawBitmap(this.subjectBitmap, 0.0f, 0.0f, paint);
                Bitmap finalTinted = Bitmap.createBitmap(this.tintedBitmap);
                StickerItem item = new StickerItem(new BitmapDrawable(finalTinted));
                this.stickerView.setSticker(item);
            }
        } else if (this.paletteBitmap != null) {
            //使用存储的图片
            Palette palette2 = Palette.from(this.paletteBitmap).generate();
            if (palette2 != null) {
                Palette.Swatch vibrantSwatch2 = palette2.getVibrantSwatch();
                Palette.Swatch darkVibrantSwatch2 = palette2.getDarkVibrantSwatch();
                Palette.Swatch lightVibrantSwatch2 = palette2.getLightVibrantSwatch();
                Palette.Swatch mutedSwatch2 = palette2.getMutedSwatch();
                Palette.Swatch darkMutedSwatch2 = palette2.getDarkMutedSwatch();
                Palette.Swatch lightMutedSwatch2 = palette2.getLightMutedSwatch();
                if (vibrantSwatch2 != null) {
                    this.dominantColor = vibrantSwatch2.getRgb();
                } else if (lightVibrantSwatch2 != null) {
                    this.dominantColor = lightVibrantSwatch2.getRgb();
                } else if (darkVibrantSwatch2 != null) {
                    this.dominantColor = darkVibrantSwatch2.getRgb();
                } else if (mutedSwatch2 != null) {
                    this.dominantColor = mutedSwatch2.getRgb();
                } else if (lightMutedSwatch2 != null) {
                    this.dominantColor = lightMutedSwatch2.getRgb();
                } else if (darkMutedSwatch2 != null) {
                    this.dominantColor = darkMutedSwatch2.getRgb();
                }
                colorMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, Color.red(this.dominantColor) / 6, 0.0f, 1.0f, 0.0f, 0.0f, Color.green(this.dominantColor) / 6, 0.0f, 0.0f, 1.0f, 0.0f, Color.blue(this.dominantColor) / 6, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
                ColorMatrixColorFilter colorFilter2 = new ColorMatrixColorFilter(new ColorMatrix(colorMatrix));
                this.tintedBitmap = Bitmap.createBitmap(this.subjectBitmap.getWidth(), this.subjectBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c2 = new Canvas(this.tintedBitmap);
                Paint paint2 = new Paint(1);
                paint2.setDither(true);
                paint2.setFilterBitmap(true);
                paint2.setColorFilter(colorFilter2);
                c2.drawBitmap(this.subjectBitmap, 0.0f, 0.0f, paint2);
                Bitmap finalTinted2 = Bitmap.createBitmap(this.tintedBitmap);
                StickerItem item2 = new StickerItem(new BitmapDrawable(finalTinted2));
                this.stickerView.setSticker(item2);
            }
        }
    }

    //覆盖色彩
    public final void setBackgroundAlpha(float alpha) {
        // Draws the plain subject, then tintedBitmap at the given alpha, onto a new bitmap of the
        // subject's size, and shows the result as the sticker. 0 leaves the plain subject, 255 the
        // full tint, and 127 about half of each. Any exception leaves the current sticker.
        try {
            Bitmap modifiedBitmap = Bitmap.createBitmap(this.subjectBitmap.getWidth(), this.subjectBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(modifiedBitmap);
            Paint paint = new Paint(1);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            paint.setAlpha((int) alpha);
            c.drawBitmap(this.subjectBitmap, 0.0f, 0.0f, null);
            c.drawBitmap(this.tintedBitmap, 0.0f, 0.0f, paint);
            Bitmap finalBitmap = Bitmap.createBitmap(modifiedBitmap);
            StickerItem item = new StickerItem(new BitmapDrawable(finalBitmap));
            this.stickerView.setSticker(item);
        } catch (Exception e) {
        }
    }

    //退出对话框
    public void showExitDialog() {
        // Builds a custom dialog from dialog_exit. Cancel only closes it. Exit sets
        // from_homepage_alridex, resets the background to solid black through onSuccess(4,
        // "000000"), clears the color selection, closes the dialog and finishes with the exit
        // animation.
        View dialoglayout = View.inflate(this, R.layout.dialog_exit, null);
        TextView exitMsg = (TextView) dialoglayout.findViewById(R.id.exit_msg);
        TextView cancel = (TextView) dialoglayout.findViewById(R.id.cancel);
        TextView exit = (TextView) dialoglayout.findViewById(R.id.exit);
        exitMsg.setText(R.string.exit_or_save);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(dialoglayout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Looks up the platform title divider by name and clears its color when the dialog has
        // one.
        View titleDivider = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(0);
        }
        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        exit.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyMainS23GalaxyAlriDexActivity.this).edit().putBoolean("from_homepage_alridex", true).apply();
                onSuccess(4, "000000");
                if (colorAdapter != null) {
                    colorAdapter.clearSelection();
                }
                dialog.dismiss();
                MainS23GalaxyMainS23GalaxyAlriDexActivity.this.finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });
        try {
            dialog.show();
            // Size and position are set after show(): 305 dp wide and as tall as the content. The
            // back key still closes the dialog, but touches outside it do not. Any failure here is
            // ignored.
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = Math.round(DensityUtils.dpToPx(305.0f));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = 16;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
        }
    }

}
