/*
 * Composes an edit in which the segmented subject of the input photo sits between two spiral
 * layers, with hue shifts on the layers, saturation on the cutout, and saving of the composed
 * view. ImageLoadTask decodes a screen-sized copy, runs ML Kit selfie segmentation and polls
 * segmentDone until cutoutBitmap is ready. A config thread and loadThumbs fill resourcePaths with
 * extracted thumbnails for ThumbAdapter, whose clicks load backBitmap and frontBitmap into the
 * spiral views. Saving snapshots imageLayout, crops it to previewRect unless useFullSize is set,
 * and hands it to SaveTask, which scales the snapshot and writes PNG or JPG.
 */
package com.garromex;

import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;
import com.google.mlkit.vision.common.InputImage;
import app.net.result.HttpResult;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.OkGo;
import com.blankj.utilcode.util.ZipUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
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
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.camera.iphone11.pro.ui.MarqueeTextView;
import com.daimajia.numberprogressbar.NumberProgressBar;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.s23GalaxyInterstitialAdManager;
import com.jalrevik.MainS23GalaxyCutOutEditActivity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.adjust.RangeSeekBar;

import app.common.base.dialog.LoadingDialog;
import app.common.base.variant.AppVariant;
import app.common.base.save.ClipboardEditor;
import app.common.base.save.ImageSize;
import app.common.base.save.SaveDialog;
import app.common.base.save.SaveDialogListener;
import app.common.base.toast.ToastUtil;
import app.common.config.AppConfig;
import d.d.a.k.BitmapUtils;
import lib.image.core.util.BitmapUtil;
import app.common.base.config.CollageSettings;
import app.spiral.AdGateListener;
import app.spiral.MaskSuccessListener;
import app.spiral.RefreshRunnable;
import app.spiral.ShareRunnable;
import app.spiral.SpiralCancelListener;
import app.spiral.SpiralDownloadCallback;
import app.spiral.SpiralFailureListener;
import app.spiral.SpiralLayoutRunnable;
import app.spiral.SpiralSaveDialogListener;
import app.adjust.ui.RangeListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Editing state lives in public fields, and the helper listeners and runnables built here
 * (MaskSuccessListener, SpiralLayoutRunnable, RefreshRunnable, ShareRunnable,
 * SpiralDownloadCallback and others) are handed this activity or its inner tasks. resourcePaths is
 * appended through runOnUiThread, while thumbUrls, thumbNames, resourceUrls and primeFlags are
 * filled on the config thread.
 */
public class MainS23GalaxySpiralActivity extends AppCompatActivity {

    /**
     * The pattern yields a fifteen-character stamp: four-digit year, month, day, an underscore,
     * then hour, minute and second. Names built from it sort by time, and two saves within the
     * same second get the same name.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * The chosen save size, quality and format. showSaveDialog's listener stores it right before
     * calling saveImage, and SaveTask returns false while it is still null.
     */
    public ClipboardEditor saveOption;
    /**
     * halfWidth and halfHeight are half the display's pixel size from initViews, using integer
     * division, so a 1081-pixel width gives 540. imageWidth and imageHeight are the size of the
     * full decoded original, measured in ImageLoadTask. They are set to 0 when that decode fails
     * and are then replaced by sourceBitmap's size.
     */
    public int halfWidth, halfHeight, imageWidth, imageHeight;

    public ImageView backButton;
    public TextView saveButton;
    public ImageView primeIcon;

    public FrameLayout imageLayout;
    public ImageView adjustButton;
    public ImageView cutoutButton;

    /**
     * mainBackImage shows sourceBitmap and mainFrontImage shows the cutout, both fit to screen
     * with scaling turned off in onPostExecute. The saturation slider replaces the front image's
     * bitmap.
     */
    public ImageViewTouch mainBackImage, mainFrontImage;
    /**
     * These are the two spiral layers. Every place that changes them calls recycleBitmap,
     * setBounds(previewRect), scaleBitmap and refresh on each, in that order. initViews links the
     * front view to the back view through setSpiralBackImage.
     */
    public SpiralBackgroundView spiralBackView;
    public SpiralForegroundView spiralFrontView;
    public LinearLayout adjustLayout;
    /**
     * mainLoading spins during ImageLoadTask. thumbLoading spins from the first thumbnail zip
     * until index 2 has been handled.
     */
    public RotateLoading mainLoading, thumbLoading;

    /**
     * Parallel lists built from the config's sp_thumb array. thumbUrls holds the zip address at
     * index i and thumbNames holds the folder name taken from that address, so thumbUrls.get(i)
     * and thumbNames.get(i) describe the same entry.
     */
    public ArrayList<String> thumbUrls = new ArrayList<>();
    public ArrayList<String> thumbNames = new ArrayList<>();
    /**
     * Adapter data. Position 0 holds the empty entry for the store tile, set in initViews,
     * followed by the absolute path of every extracted thumbnail file in loading order. Once the
     * broadcast receiver has inserted a store item, that item sits at position 1.
     */
    public ArrayList<String> resourcePaths = new ArrayList<>();
    /**
     * Resource zip addresses from sp_res. A thumbnail click picks the first one whose text
     * contains the thumbnail's resource name.
     */
    public ArrayList<String> resourceUrls = new ArrayList<>();
    /**
     * Position 0 is false for the store tile, and entry i of sp_res lands at i + 1. ThumbAdapter
     * reads this list at the adapter position; a position beyond its end throws inside the
     * binder's try, so the badge stays hidden.
     */
    public ArrayList<Boolean> primeFlags = new ArrayList<>();

    /**
     * Index of the thumbnail zip loadThumbs is handling. It only grows, and the chain stops once
     * it reaches thumbUrls.size() - 1.
     */
    public int configIndex = 0;
    public String configUrl, configPath;
    public RecyclerView thumbRecycler;
    public ThumbAdapter thumbAdapter;

    /**
     * Set while a hue step is being rendered, so a second event arriving in that span is ignored.
     */
    public boolean seekBusy = false;
    /**
     * hueAngle is the left value of hueSeekBar, where 0 and 360 both mean the untouched layers.
     * saturation is the slider's 0 to 100 value, which is divided by 100 for the color matrix.
     */
    public float hueAngle;
    public int saturation;
    public ColorMatrix hueMatrix = new ColorMatrix();
    public ColorMatrix saturationMatrix = new ColorMatrix();

    public RangeSeekBar hueSeekBar;
    public SeekBar saturationSeekBar;

    /**
     * sourceBitmap is the screen-sized decode that is segmented and shown. cutoutBitmap is the
     * segmentation result returned by ImageLoadTask and is replaced when onResume finds an edited
     * result. backBitmap and frontBitmap are the unfiltered spiral layers from the drawables, a
     * resource folder or a store item; they are kept untouched so each hue step starts from them.
     */
    public Bitmap sourceBitmap, cutoutBitmap, backBitmap, frontBitmap;
    /**
     * The scaled bitmap that SaveTask writes. ImageLoadTask.doInBackground declares a local of the
     * same name that shadows it.
     */
    public Bitmap resultBitmap;
    /**
     * Path of the photo from the input_file_path extra. It is also passed to the cutout editor and
     * used to build file-based size lists.
     */
    public String inputPath;
    /**
     * Set on each save click to a DCIM-relative name for the app variant. From Android Q on,
     * SaveTask overwrites it with the absolute public path. Below Q, SaveTask writes to it
     * directly, swapping .jpg for .png when PNG is chosen.
     */
    public String outputPath;
    /**
     * Serves as the spiral views' bounds and as the crop rectangle for snapshots. With useFullSize
     * set, its width and height are also the source of the size list.
     */
    public RectF previewRect;
    /**
     * Reused for every hue step; setBitmap points each canvas at the freshly allocated target
     * before drawing.
     */
    public Canvas backCanvas = new Canvas();
    public Canvas frontCanvas = new Canvas();

    public ImageLoadTask imageLoadTask;
    public SaveTask saveTask;
    /**
     * Shared by the hue and saturation paths. Each path sets its own color filter immediately
     * before drawing, so the filter set last is the one in effect.
     */
    public Paint filterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * EXIF orientation of the input, handed to the cutout editor as its rotation.
     */
    public int exifOrientation;
    /**
     * Created for each image load, then closed and cleared in onPostExecute.
     */
    public Segmenter segmenter;
    /**
     * Cleared in onPreExecute before the background thread starts, so the polling loop waits for
     * this load's segmentation and not a previous one.
     */
    public boolean segmentDone = false;
    /**
     * When true, snapshots stay uncropped and size lists come from previewRect instead of the
     * photo.
     */
    public boolean useFullSize;

    /**
     * Adapter position shown as selected. -1 selects nothing, a store item selects 1, and a click
     * on a cached resource selects its own position.
     */
    public int selectedIndex = -1;
    public RequestOptions requestOptions = new RequestOptions();

    /**
     * Time the last accepted hue event finished. Events less than 50 ms after it are dropped.
     */
    public long lastSeekTime;

    /**
     * True between onResume and onStop or onDestroy.
     */
    public boolean resumed;

    /**
     * Static accessors that SaveTask and saveWithDefaultSettings use to read this activity's
     * fields.
     */
    public static boolean isUseFullSize(MainS23GalaxySpiralActivity backgroundActivity) {
        return backgroundActivity.useFullSize;
    }

    public static int getImageWidth(MainS23GalaxySpiralActivity backgroundActivity) {
        return backgroundActivity.imageWidth;
    }

    public static int getImageHeight(MainS23GalaxySpiralActivity backgroundActivity) {
        return backgroundActivity.imageHeight;
    }

    public static ClipboardEditor getSaveOption(MainS23GalaxySpiralActivity backgroundActivity) {
        return backgroundActivity.saveOption;
    }

    public static SimpleDateFormat getDateFormat(MainS23GalaxySpiralActivity backgroundActivity) {
        return backgroundActivity.dateFormat;
    }

    /**
     * Created only for the CoolOsCam variant below Android Q, where it is used instead of
     * FLAG_SECURE. It is stopped in onDestroy.
     */
    public CollageSettings adHelper;
    /**
     * True once a store item sits at position 1. A repeat store broadcast removes that entry
     * first, so it replaces the item rather than adding a second one.
     */
    public boolean hasStoreItem = false;
    /**
     * When true, the save button opens the unlock dialog or the prime screen instead of saving.
     * Store items and thumbnail clicks set it; the save click clears it for entitled users and for
     * some variants.
     */
    public boolean requiresUnlock = false;

    /**
     * Listens for two in-app actions. receiver_finish closes the screen with the slide-out
     * animation. click_spiral_store_item inserts the store item's thumbnail at position 1 and
     * loads its back and front layers. A null intent or action is ignored.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();
            if (action == null)
                return;
            if (action.equals("receiver_finish")) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            } else if (action.equals("click_spiral_store_item")) {
                try {
                    // Removing position 1 from both lists undoes the previous store insert before
                    // the rebuild.
                    if (hasStoreItem) {
                        resourcePaths.remove(1);
                        primeFlags.remove(1);
                    }
                    ArrayList<String> newResource = new ArrayList<>();
                    ArrayList<Boolean> newPrimeFlag = new ArrayList<>();
                    // Three file paths carried by the broadcast. An empty front path means the
                    // item has only a back layer.
                    String thumb = intent.getStringExtra("spiral_store_thumb_path");
                    String back = intent.getStringExtra("spiral_store_back_path");
                    String front = intent.getStringExtra("spiral_store_front_path");
                    // The rebuilt lists start with the store tile's empty entry, then the store
                    // item, then the old entries from position 1 onward. The store item's flag is
                    // false; its badge comes from the pos == 1 check in the adapter instead.
                    newResource.add("");
                    newResource.add(thumb);
                    for (int i = 0; i < resourcePaths.size() - 1; i++) { //这里resourcePaths已经添加了一项
                        newResource.add(resourcePaths.get(i + 1));
                    }

                    newPrimeFlag.add(false);
                    newPrimeFlag.add(false);
                    for (int i = 0; i < primeFlags.size() - 1; i++) { //这里primeFlags已经添加了一项
                        newPrimeFlag.add(primeFlags.get(i + 1));
                    }

                    // Clearing and refilling in place keeps the adapter bound to the same list
                    // objects.
                    resourcePaths.clear();
                    primeFlags.clear();
                    resourcePaths.addAll(newResource);
                    primeFlags.addAll(newPrimeFlag);

                    // Marks the store item as selected.
                    selectedIndex = 1;
                    thumbAdapter.notifyDataSetChanged();

                    if (TextUtils.isEmpty(front)) {
                        try {
                            backBitmap = BitmapFactory.decodeFile(back);
                            // With no front file, the front layer is a blank ARGB_8888 bitmap of
                            // the back's size, so both views receive bitmaps of matching size.
                            frontBitmap = Bitmap.createBitmap(backBitmap.getWidth(), backBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            // A decode failure throws inside these inner try blocks and leaves the
                            // views as they were. By then the lists and selection above have
                            // already been updated.
                            spiralBackView.recycleBitmap();
                            spiralBackView.setBounds(previewRect);
                            spiralBackView.scaleBitmap(backBitmap);
                            spiralBackView.refresh();
                            spiralFrontView.recycleBitmap();
                            spiralFrontView.setBounds(previewRect);
                            spiralFrontView.scaleBitmap(frontBitmap);
                            spiralFrontView.refresh();
                        } catch (Exception exception) { }
                    } else {
                        try {
                            backBitmap = BitmapFactory.decodeFile(back);
                            frontBitmap = BitmapFactory.decodeFile(front);
                            spiralBackView.recycleBitmap();
                            spiralBackView.setBounds(previewRect);
                            spiralBackView.scaleBitmap(backBitmap);
                            spiralBackView.refresh();
                            spiralFrontView.recycleBitmap();
                            spiralFrontView.setBounds(previewRect);
                            spiralFrontView.scaleBitmap(frontBitmap);
                            spiralFrontView.refresh();
                        } catch (Exception exception) { }
                    }

                    // Setting requiresUnlock makes the next save ask for unlock. While
                    // hasStoreItem is true, ThumbAdapter also badges position 1.
                    hasStoreItem = true;
                    requiresUnlock = true;
                    // The earlier notify ran before hasStoreItem was set, so this second one
                    // rebinds the badges with the new flag.
                    thumbAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        }
    };


    /**
     * Any Exception or OutOfMemoryError raised during setup finishes the activity and shows the
     * error toast, so the screen closes rather than staying half-built.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            s23GalaxyInterstitialAdManager.getInstance().showInterstitialAd(this);
            s23GalaxyInterstitialAdManager.getInstance().loadInterstitialAd(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");

            AppVariant.setStatusBarColor(MainS23GalaxySpiralActivity.this, Color.BLACK);
            setContentView(R.layout.activity_spiral);
            inputPath = getIntent().getStringExtra("input_file_path");
            // These are the layers until the user picks a resource. The hue slider filters
            // whichever pair is current.
            backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.spiral_back);
            frontBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.spiral_front);

            // Both actions share one receiver, which is unregistered in onDestroy.
            IntentFilter finishFilter = new IntentFilter();
            finishFilter.addAction("receiver_finish");
            finishFilter.addAction("click_spiral_store_item");
            // Registered as not exported, so only broadcasts from within this app reach the
            // receiver.
            registerReceiver(finishReceiver, finishFilter, Context.RECEIVER_NOT_EXPORTED);

            // initViews must run first, because bindListeners attaches to the views it finds and
            // loadImage's onPreExecute starts mainLoading.
            initViews();
            bindListeners();
            loadImage(inputPath);
            getWindow().setBackgroundDrawable(null);

            {
                // Every variant gets FLAG_SECURE, which blocks screenshots and screen recording of
                // this window, except CoolOsCam below Android Q. That case instead starts adHelper
                // with an AdGateListener.
                if (AppVariant.isCoolOsCam(getPackageName())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    } else {
                        adHelper = CollageSettings.create(this);
                        adHelper.setListener(new AdGateListener(this, this));
                        adHelper.startWatching();
                    }
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }

        } catch (Exception e) {
            // Both exception types take the same path: finish first, then the error toast.
            finish();
            ToastUtil.create(MainS23GalaxySpiralActivity.this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        } catch (OutOfMemoryError outOfMemoryError) {
            finish();
            ToastUtil.create(MainS23GalaxySpiralActivity.this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * super.onDestroy runs first. The release steps share one try, so an exception at any step
     * skips the ones after it, including stopping adHelper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removes the receiver registered in onCreate.
            if (finishReceiver != null)
                unregisterReceiver(finishReceiver);
            spiralBackView.recycleBitmap();
            spiralFrontView.recycleBitmap();

            // Cancels any image load still running and drops the reference to it.
            if (imageLoadTask != null) {
                imageLoadTask.cancel(true);
                imageLoadTask = null;
            }

            // The cutout editor's static bitmaps are filled by this screen in onPostExecute and
            // onResume. Recycling and clearing them here keeps them from outliving the screen.
            if (MainS23GalaxyCutOutEditActivity.sourceBitmap != null && !MainS23GalaxyCutOutEditActivity.sourceBitmap.isRecycled()) {
                MainS23GalaxyCutOutEditActivity.sourceBitmap.recycle();
                MainS23GalaxyCutOutEditActivity.sourceBitmap = null;
            }

            if (MainS23GalaxyCutOutEditActivity.backupBitmap != null && !MainS23GalaxyCutOutEditActivity.backupBitmap.isRecycled()) {
                MainS23GalaxyCutOutEditActivity.backupBitmap.recycle();
                MainS23GalaxyCutOutEditActivity.backupBitmap = null;
            }

            // Resets the store flag and resumed for this instance.
            hasStoreItem = false;

            if (adHelper != null) {
                adHelper.stopWatching();
            }
            resumed = false;
        } catch (Exception exception) {
        }
    }

    /**
     * Back first closes the adjust panel and restores its icon. Otherwise it leaves at once when
     * the last image load failed, and asks through showExitDialog when it succeeded. Returning
     * true consumes every BACK press; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adjustLayout.getVisibility() == View.VISIBLE) {
                adjustLayout.setVisibility(View.GONE);
                adjustButton.setImageResource(R.drawable.ic_spiral_adjust);
            } else {
                if (AppConfig.loadFailed) {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                } else {
                    showExitDialog();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sets resumed before checking for an edited cutout.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        try {
            // The cutout editor hands back its result through this file. It is read and then
            // passed to FileUtils.delete, so each edited result is applied on one resume only.
            String cutoutTempPath = getFilesDir().getAbsolutePath() + File.separator + "cutout_temp.png";
            if (FileUtils.isFileExists(cutoutTempPath)) {
                // The decoded edit replaces cutoutBitmap, so later saturation changes draw from
                // it, and mainFrontImage shows it immediately.
                cutoutBitmap = BitmapFactory.decodeFile(cutoutTempPath);
                mainFrontImage.setImageBitmap(cutoutBitmap);
                // The editor's backupBitmap is set to Bitmap.createBitmap of the new cutout,
                // keeping it in step with what is shown.
                MainS23GalaxyCutOutEditActivity.backupBitmap = Bitmap.createBitmap(cutoutBitmap);
                FileUtils.delete(cutoutTempPath);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Clears resumed; onPause leaves it set.
     */
    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    /**
     * Finds the views, sets slider defaults and the thumbnail grid, and chooses the config address
     * and cache file for the app variant. When a network is available, it then starts the config
     * load on a background thread.
     */
    public final void initViews() {
        DisplayMetrics windowManager = getResources().getDisplayMetrics();
        // Example: a 1080 by 2340 display gives halfWidth 540 and halfHeight 1170. ImageLoadTask
        // decodes toward that size before scaling to the full screen size.
        halfWidth = windowManager.widthPixels / 2;
        halfHeight = windowManager.heightPixels / 2;
        backButton = findViewById(R.id.back_btn);
        saveButton = findViewById(R.id.save_btn);
        primeIcon = findViewById(R.id.prime_icon);
        imageLayout = findViewById(R.id.image_layout);
        adjustButton = findViewById(R.id.btn_adjust);
        cutoutButton = findViewById(R.id.btn_cutout);
        mainBackImage = findViewById(R.id.main_back_image);
        mainFrontImage = findViewById(R.id.main_front_image);
        spiralBackView = findViewById(R.id.spiral_back);
        spiralFrontView = findViewById(R.id.spiral_front);
        mainLoading = findViewById(R.id.loading_image);
        thumbLoading = findViewById(R.id.loading_thumb);

        TextView thumbLoadingProgress = findViewById(R.id.loading_thumb_progress);
        adjustLayout = findViewById(R.id.adjust_layout);
        // The listener returns true, so touches on the adjust panel are consumed and do not reach
        // the image views beneath it.
        adjustLayout.setOnTouchListener((v, event) -> true);

        hueSeekBar = findViewById(R.id.hue_seekBar);
        // Hue 0 is the untouched layers and saturation 100 is a factor of 1.0, so both sliders
        // start at the identity.
        hueSeekBar.setProgress(0f);
        saturationSeekBar = findViewById(R.id.saturation_seekbar);
        saturationSeekBar.setProgress(100);

        // Links the front layer view to the back one before any bitmaps are set.
        spiralFrontView.setSpiralBackImage(spiralBackView);

        thumbRecycler = findViewById(R.id.resource_recycler);
        // Five vertical columns of staggered thumbnails.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(5, RecyclerView.VERTICAL);
        thumbRecycler.setLayoutManager(layoutManager);

        thumbAdapter = new ThumbAdapter();
        // Shared by every Glide load on this screen: everything cached on disk, no animation or
        // transformation, and a placeholder until the image arrives.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.sticker_place_holder_icon);
        thumbRecycler.setAdapter(thumbAdapter);

        // Each variant gets its own config address and a cache file under the app's external files
        // directory. The S10 and One S20 variants fetch the same address but cache it in separate
        // files. If no variant matches, configUrl and configPath stay null.
        if (AppVariant.isPhotoEditor(getPackageName())) {
            configUrl = "https://res-one.example/photoeditor_res_cfg.txt";
            configPath = getExternalFilesDir(null) + File.separator + "photoeditor_res_cfg.txt";
        } else if (AppVariant.isCoolOsCam(getPackageName())) {
            configUrl = "https://res-one.example/os13_res_cfg.txt";
            configPath = getExternalFilesDir(null) + File.separator + "os13_res_cfg.txt";
        } else if (AppVariant.isCoolS20(getPackageName())) {
            configUrl = "https://res-one.example/cool_s20_res_cfg.txt";
            configPath = getExternalFilesDir(null) + File.separator + "cool_s20_res_cfg.txt";
        } else if (AppVariant.isCoolMiCamera(getPackageName())) {
            configUrl = "https://res-one.example/cool_mi_res_cfg.txt";
            configPath = getExternalFilesDir(null) + File.separator + "cool_mi_res_cfg.txt";
        } else if (AppVariant.isSCamera2(getPackageName())) {
            configUrl = "https://res-two.example/s2_res_cfg.txt";
            configPath = getExternalFilesDir(null) + File.separator + "s2_res_cfg.txt";
        } else if (AppVariant.isMixCamera(getPackageName())) {
            configUrl = "https://res-two.example/mix_res_cfg.txt";
            configPath = getExternalFilesDir(null) + File.separator + "mix_res_cfg.txt";
        } else if (AppVariant.isS10Camera(getPackageName())) {
            configUrl = "https://res-three.example/config/configCameraiPhone16y.txt";
            configPath = getExternalFilesDir(null) + File.separator + "s10_res_cfg.txt";
        } else if (AppVariant.isOneS20Camera(getPackageName())) {
            configUrl = "https://res-three.example/config/configCameraiPhone16y.txt";
            configPath = getExternalFilesDir(null) + File.separator + "s20_res_cfg.txt";
        } else if (AppVariant.isOs14Camera(getPackageName())) {
            configUrl = "https://res-four.example/os14_res_cfg.txt";
            configPath = getExternalFilesDir(null) + File.separator + "os14_res_cfg.txt";
        }

        // The prime icon appears only on the Os14 variant, and only when neither is_remove_ad nor
        // is_prime_month is set.
        if (AppVariant.isOs14Camera(getPackageName()) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            primeIcon.setVisibility(View.VISIBLE);
        } else {
            primeIcon.setVisibility(View.GONE);
        }

        // The grid stays hidden until loadThumbs reaches index 2. The list restarts with only the
        // store tile's empty entry.
        thumbRecycler.setVisibility(View.GONE);
        resourcePaths.clear();
        resourcePaths.add("");
        // Without a network the thread is never started. Even a cached config is then not read,
        // and the grid stays hidden.
        if (AppConfig.isNetworkAvailable(MainS23GalaxySpiralActivity.this)) {
            // The config is read and parsed off the UI thread. resourcePaths changes are posted
            // back through runOnUiThread inside loadThumbs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Use the cached config while it is younger than 15 days
                    if (FileUtils.isFileExists(configPath)
                            && (System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(MainS23GalaxySpiralActivity.this).getLong("read_config_time", 0)) / 1000 < 15 * 24 * 3600) {
                        // Example: 15 * 24 * 3600 is 1,296,000 seconds. A fetch 14 days ago
                        // (1,209,600 s) reuses the file, while one 16 days ago fetches again. With
                        // no stored read_config_time, the default 0 makes the age huge and forces
                        // a fetch. A null file read loads nothing.
                        String configText = FileIOUtils.readFile2String(configPath);
                        if (configText != null) {
                            try {
                                // Clearing first means a repeated parse never appends to stale
                                // entries. primeFlags gets its store-tile entry before sp_res is
                                // read.
                                thumbUrls.clear();
                                thumbNames.clear();
                                resourceUrls.clear();
                                primeFlags.clear();
                                primeFlags.add(false);
                                JSONObject configObject = new JSONObject(configText);

                                JSONArray thumbArray = configObject.getJSONArray("sp_thumb");
                                for (int i = 0; i < thumbArray.length(); ++i) {
                                    JSONObject object = thumbArray.getJSONObject(i);
                                    // Each array element is an object keyed by its own 1-based
                                    // index as text, so element 0 is read under "1" and element 1
                                    // under "2". A name is the text between the last slash and the
                                    // last dot, so a/b/c.zip gives c.
                                    String thumb = object.getString(String.valueOf(i + 1));
                                    String name = thumb.substring(thumb.lastIndexOf("/") + 1, thumb.lastIndexOf("."));
                                    thumbNames.add(name);
                                    thumbUrls.add(thumb);
                                }
                                // loadThumbs starts before sp_res is parsed. When every thumbnail
                                // folder already exists, it recurses through all of them on this
                                // thread before returning. An empty sp_thumb makes thumbNames.get
                                // throw, and the surrounding catch then skips sp_res as well.
                                loadThumbs(configIndex);

                                JSONArray resArray = configObject.getJSONArray("sp_res");
                                for (int i = 0; i < resArray.length(); ++i) {
                                    JSONObject object = resArray.getJSONObject(i);
                                    String res = object.getString(String.valueOf(i + 1));
                                    resourceUrls.add(res);
                                    try {
                                        // An entry with no boolean prime value throws here and is
                                        // recorded as false.
                                        boolean prime = object.getBoolean("prime");
                                        primeFlags.add(prime);
                                    } catch (Exception exception) {
                                        primeFlags.add(false);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // The network branch fills the lists the same way, from the response body.
                        String address = configUrl;
                        new GetRequest<String>(address)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(HttpResult<String> stringHttpResult) {
                                        // A null body leaves all lists untouched and writes no
                                        // cache.
                                        if (stringHttpResult.data != null) {
                                            try {
                                                thumbUrls.clear();
                                                thumbNames.clear();
                                                resourceUrls.clear();
                                                primeFlags.clear();
                                                primeFlags.add(false);
                                                JSONObject configObject = new JSONObject(stringHttpResult.data);

                                                JSONArray thumbArray = configObject.getJSONArray("sp_thumb");
                                                for (int i = 0; i < thumbArray.length(); ++i) {
                                                    JSONObject object = thumbArray.getJSONObject(i);
                                                    String thumb = object.getString(String.valueOf(i + 1));
                                                    String name = thumb.substring(thumb.lastIndexOf("/") + 1, thumb.lastIndexOf("."));
                                                    thumbNames.add(name);
                                                    thumbUrls.add(thumb);
                                                }
                                                loadThumbs(configIndex);

                                                JSONArray resArray = configObject.getJSONArray("sp_res");
                                                for (int i = 0; i < resArray.length(); ++i) {
                                                    JSONObject object = resArray.getJSONObject(i);
                                                    String res = object.getString(String.valueOf(i + 1));
                                                    resourceUrls.add(res);
                                                    try {
                                                        boolean prime = object.getBoolean("prime");
                                                        primeFlags.add(prime);
                                                    } catch (Exception exception) {
                                                        primeFlags.add(false);
                                                    }
                                                }
                                                // Once the response has parsed, it is written to
                                                // configPath and the fetch time stored, so the next
                                                // launch inside the 15-day window parses the same
                                                // text from disk.
                                                FileIOUtils.writeFileFromString(configPath, stringHttpResult.data.toString());
                                                PreferenceManager.getDefaultSharedPreferences(MainS23GalaxySpiralActivity.this).edit().putLong("read_config_time", System.currentTimeMillis()).apply();
                                            } catch (Exception exception) {
                                            }
                                        }
                                    }
                                });
                    }
                }
            }).start();
        }
    }

    /**
     * Handles one thumbnail zip per call and moves on through configIndex. A folder already under
     * spiral_thumb is listed directly. Otherwise the zip is downloaded into temp, unzipped into
     * that folder, deleted and then listed. The spinner starts at index 0 and the grid appears at
     * index 2, so with fewer than three entries the grid stays hidden. A download failure stops
     * the chain, leaving later zips unloaded.
     */
    public final void loadThumbs(int index) {
        // Extracted thumbnails for index i live in spiral_thumb/<thumbNames[i]> under the external
        // files directory. This is also where a completed download is unzipped.
        String thumbPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "spiral_thumb" + File.separator + thumbNames.get(index);
        if (FileUtils.isFileExists(thumbPath)) {
            if (index == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (thumbLoading != null) {
                            thumbLoading.setVisibility(View.VISIBLE);
                            thumbLoading.start();
                        }
                    }
                });
            } else if (index == 2) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (thumbLoading != null) {
                            thumbLoading.stop();
                            thumbLoading.setVisibility(View.GONE);
                        }
                        if (thumbRecycler != null)
                            thumbRecycler.setVisibility(View.VISIBLE);
                        if (thumbAdapter != null)
                            thumbAdapter.notifyDataSetChanged();
                    }
                });
            }

            // Files are ordered by name as plain strings, so 10.png sorts before 2.png.
            List<File> thumbFiles = FileUtils.listFilesInDir(thumbPath, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    File f1 = (File) o1;
                    File f2 = (File) o2;
                    return f1.getName().compareTo(f2.getName());
                }
            });
            // Appending on the UI thread keeps resourcePaths changes on the thread the adapter
            // reads from.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (File file : thumbFiles) {
                        resourcePaths.add(file.getAbsolutePath());
                    }
                    thumbAdapter.notifyDataSetChanged();
                }
            });

            // Recurses while more zips remain. The argument is configIndex after the increment, so
            // index and configIndex stay equal.
            if (configIndex < thumbUrls.size() - 1) {
                loadThumbs(++configIndex);
            }
        } else {
            if (index == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (thumbLoading != null) {
                            thumbLoading.setVisibility(View.VISIBLE);
                            thumbLoading.start();
                        }
                    }
                });
            }

            // An empty address skips the download and stops the chain at this index.
            String address = thumbUrls.get(index);
            if (!TextUtils.isEmpty(address)) {
                // The zip is saved as temp/<name>.zip under external files. Each callback uses the
                // index captured here.
                new GetRequest<File>(address)
                        .execute(new FileCallback(getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp", thumbNames.get(index) + ".zip") {
                            @Override
                            public void onError(HttpResult<File> result) {
                                // On failure the spinner stops, any request tagged with this index
                                // is cancelled and a partial file is deleted. The chain does not
                                // continue.
                                super.onError(result);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (thumbLoading != null) {
                                            thumbLoading.stop();
                                            thumbLoading.setVisibility(View.GONE);
                                        }
                                    }
                                });
                                OkGo.getInstance().cancelTag(index);
                                File file = result.data;
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                            }

                            @Override
                            public void onSuccess(HttpResult<File> result) {
                                // A downloaded index 2 reveals the grid, matching the cached
                                // branch.
                                if (index == 2) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (thumbLoading != null) {
                                                thumbLoading.stop();
                                                thumbLoading.setVisibility(View.GONE);
                                            }
                                            if (thumbRecycler != null)
                                                thumbRecycler.setVisibility(View.VISIBLE);
                                            if (thumbAdapter != null)
                                                thumbAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }

                                String unzipPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "spiral_thumb" + File.separator + thumbNames.get(index);
                                try {
                                    // If unzipping, listing or deleting throws, the error is
                                    // swallowed and the chain stops there.
                                    ZipUtils.unzipFile(result.data.getAbsolutePath(), unzipPath);
                                    File file = result.data;
                                    if (file != null && file.exists()) {
                                        file.delete();
                                    }

                                    List<File> thumbFiles = FileUtils.listFilesInDir(unzipPath, new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            File f1 = (File) o1;
                                            File f2 = (File) o2;
                                            return f1.getName().compareTo(f2.getName());
                                        }
                                    });
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (File thumbFile : thumbFiles) {
                                                resourcePaths.add(thumbFile.getAbsolutePath());
                                            }
                                            thumbAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    // As in the cached branch, the next zip starts only after this
                                    // one is unpacked, so downloads run one at a time.
                                    if (configIndex < thumbUrls.size() - 1) {
                                        loadThumbs(++configIndex);
                                    }
                                } catch (Exception exception) {
                                }
                            }

                            @Override
                            public void downloadProgress(Progress progress) {
                            }
                        });
            }
        }
    }

    /**
     * Wires the back, save, adjust and cutout buttons and both sliders. It reads fields that
     * initViews sets, so it must run after it.
     */
    public final void bindListeners() {
        // Same branching as onKeyDown for KEYCODE_BACK.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adjustLayout.getVisibility() == View.VISIBLE) {
                    adjustLayout.setVisibility(View.GONE);
                    adjustButton.setImageResource(R.drawable.ic_spiral_adjust);
                } else {
                    if (AppConfig.loadFailed) {
                        finish();
                        overridePendingTransition(0, R.anim.activity_out);
                    } else {
                        showExitDialog();
                    }
                }
            }
        });

        // Save runs three gates in order. First comes an Os14 prime check, then the entitlement
        // checks that can clear requiresUnlock, then either the unlock path or building outputPath
        // and saving.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // On Os14 without is_remove_ad or is_prime_month, the click only sends the
                    // in-app show_prime_view broadcast and returns.
                    if (AppVariant.isOs14Camera(getPackageName())) {
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxySpiralActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(MainS23GalaxySpiralActivity.this).getBoolean("is_prime_month", false)) {
                            Intent primeIntent = new Intent("show_prime_view");
                            primeIntent.setPackage(getPackageName());
                            sendBroadcast(primeIntent);
                            return;
                        }
                    }
                }

                // For PhotoEditor, a stored watch_ad_success also clears requiresUnlock, and the
                // flag is written back to false as it is used. It therefore clears requiresUnlock
                // once, and the next prime thumbnail click sets requiresUnlock again.
                if (AppVariant.isPhotoEditor(getPackageName())) {
                    if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxySpiralActivity.this).getBoolean("is_remove_ad", false)
                            || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxySpiralActivity.this).getBoolean("is_prime_month", false)
                            || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxySpiralActivity.this).getBoolean("watch_ad_success", false)) {
                        requiresUnlock = false;
                        PreferenceManager.getDefaultSharedPreferences(MainS23GalaxySpiralActivity.this).edit().putBoolean("watch_ad_success", false).apply();
                    }
                } else {
                    // Other variants clear requiresUnlock only with is_remove_ad or
                    // is_prime_month. SCamera2 and CoolS20 clear it unconditionally.
                    if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxySpiralActivity.this).getBoolean("is_remove_ad", false)
                            || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxySpiralActivity.this).getBoolean("is_prime_month", false)) {
                        requiresUnlock = false;
                    }

                    if (AppVariant.isSCamera2(getPackageName())) {
                        requiresUnlock = false;
                    }

                    if (AppVariant.isCoolS20(getPackageName())) {
                        requiresUnlock = false;
                    }
                }

                // PhotoEditor builds the same cropped snapshot that saveImage does and passes it
                // to showUnlockDialog. Other variants send show_prime_view, restricted to this
                // package by setPackage.
                if (requiresUnlock) {
                    if (AppVariant.isPhotoEditor(getPackageName())) {
                        spiralBackView.forceRedraw();
                        spiralFrontView.forceRedraw();
                        imageLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        imageLayout.setDrawingCacheEnabled(true);
                        Bitmap drawingBitmap = Bitmap.createBitmap(imageLayout.getDrawingCache());
                        imageLayout.setDrawingCacheEnabled(false);
                        if (useFullSize) ;
                        else {
                            drawingBitmap = BitmapUtil.cropBitmap(drawingBitmap, Math.round(previewRect.left), Math.round(previewRect.top), Math.round(previewRect.width()), Math.round(previewRect.height()), true);
                        }

                        AppVariant.showUnlockDialog(MainS23GalaxySpiralActivity.this, drawingBitmap);
                    } else {
                        Intent primeIntent = new Intent("show_prime_view");
                        primeIntent.setPackage(getPackageName());
                        sendBroadcast(primeIntent);
                    }
                } else {
                    // The default camera folder setting wins over the variant; otherwise each
                    // variant gets its own DCIM folder and a name IMG_<stamp>.jpg. An unmatched
                    // variant leaves outputPath as it was, and an empty outputPath makes SaveTask
                    // return false.
                    if (AppConfig.isDefaultCameraFolder()) {
                        outputPath = Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
                    } else if (AppVariant.isOneS20Camera(getPackageName())) {
                        outputPath = Environment.DIRECTORY_DCIM + File.separator + "one s20 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
                    } else if (AppVariant.isCoolOsCam(getPackageName())) {
                        outputPath = Environment.DIRECTORY_DCIM + File.separator + "cool os cam" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
                    } else if (AppVariant.isCoolMiCamera(getPackageName())) {
                        outputPath = Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
                    } else if (AppVariant.isS10Camera(getPackageName())) {
                        outputPath = Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
                    } else if (AppVariant.isCoolS20(getPackageName())) {
                        outputPath = Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
                    } else if (AppVariant.isSCamera2(getPackageName())) {
                        outputPath = Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
                    } else if (AppVariant.isMixCamera(getPackageName())) {
                        outputPath = Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
                    } else if (AppVariant.isOneHwCamera(getPackageName())) {
                        outputPath = Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
                    } else if (AppVariant.isPhotoEditor(getPackageName())) {
                        outputPath = Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
                    } else if (AppVariant.isS9Camera(getPackageName())) {
                        outputPath = Environment.DIRECTORY_DCIM + File.separator + "s9 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
                    } else if (AppVariant.isOs14Camera(getPackageName())) {
                        outputPath = Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
                    }

                    // The stored flag defaults to true. Once the dialog's listener gets false as
                    // its second argument, the flag becomes false and later saves go straight
                    // through saveWithDefaultSettings.
                    boolean saveDialogShown = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("spiral_save_dialog_need_show", true);
                    try {
                        if (!saveDialogShown) {
                            saveWithDefaultSettings(MainS23GalaxySpiralActivity.this);
                        } else {
                            showSaveDialog();
                        }
                    } catch (Exception | OutOfMemoryError exception) {
                    }

                }
            }
        });

        // Toggles the adjust panel and swaps the button icon between the adjust and back images.
        adjustButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adjustLayout.getVisibility() == View.VISIBLE) {
                    adjustLayout.setVisibility(View.GONE);
                    adjustButton.setImageResource(R.drawable.ic_spiral_adjust);
                } else {
                    adjustLayout.setVisibility(View.VISIBLE);
                    adjustButton.setImageResource(R.drawable.ic_second_func_back);
                }
            }
        });
        // Opens the cutout editor on the same input path and records is_enter_from_sticker as
        // false.
        cutoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainS23GalaxySpiralActivity.this, MainS23GalaxyCutOutEditActivity.class);
                intent.putExtra("input_file_path", inputPath);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
                PreferenceManager.getDefaultSharedPreferences(MainS23GalaxySpiralActivity.this).edit().putBoolean("is_enter_from_sticker", false).apply();
            }
        });

        // Only onProgress does work; touch start and stop are ignored.
        hueSeekBar.setOnRangeChangedListener(new RangeListener() {
            @Override
            public void onStartTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onProgress(RangeSeekBar view, float min, float max, boolean isFromUser) {
                long curTime = System.currentTimeMillis();
                // An event is handled only when at least 50 ms have passed since the last handled
                // one finished and no step is in progress. Example: a step that starts at 0 ms and
                // ends at 30 ms sets lastSeekTime to 30, so the next accepted event comes at 80 ms
                // or later.
                if (curTime - lastSeekTime >= 50) {
                    if (!seekBusy) {
                        seekBusy = true;

                        try {
                            hueAngle = min;
                            // At 0 or 360 degrees the original layers are shown again, instead of
                            // being drawn through a filter.
                            if (hueAngle == 0 || hueAngle == 360) {
                                spiralBackView.recycleBitmap();
                                spiralBackView.setBounds(previewRect);
                                spiralBackView.scaleBitmap(backBitmap);
                                spiralBackView.refresh();

                                spiralFrontView.recycleBitmap();
                                spiralFrontView.setBounds(previewRect);
                                spiralFrontView.scaleBitmap(frontBitmap);
                                spiralFrontView.refresh();
                            } else {
                                // hueMatrix is rebuilt through setRotate for the current angle and
                                // set on filterPaint as a new ColorMatrixColorFilter.
                                hueMatrix.setRotate(0, hueAngle);
                                hueMatrix.setRotate(1, hueAngle);
                                hueMatrix.setRotate(2, hueAngle);
                                filterPaint.setColorFilter(new ColorMatrixColorFilter(hueMatrix));
                                // New targets are drawn from the unfiltered backBitmap and
                                // frontBitmap each time, so angles do not stack. Moving from 30 to
                                // 60 degrees gives a 60-degree shift, not 90.
                                Bitmap backHueBitmap = Bitmap.createBitmap(backBitmap.getWidth(), backBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                backCanvas.setBitmap(backHueBitmap);
                                backCanvas.drawBitmap(backBitmap, 0, 0, filterPaint);
                                Bitmap frontHueBitmap = Bitmap.createBitmap(frontBitmap.getWidth(), frontBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                frontCanvas.setBitmap(frontHueBitmap);
                                frontCanvas.drawBitmap(frontBitmap, 0, 0, filterPaint);

                                spiralBackView.recycleBitmap();
                                spiralBackView.setBounds(previewRect);
                                spiralBackView.scaleBitmap(backHueBitmap);
                                spiralBackView.refresh();

                                spiralFrontView.recycleBitmap();
                                spiralFrontView.setBounds(previewRect);
                                spiralFrontView.scaleBitmap(frontHueBitmap);
                                spiralFrontView.refresh();
                            }
                        } catch (Exception e) {
                        } catch (OutOfMemoryError outOfMemoryError) {
                        }

                        // The busy flag clears even when drawing failed, since both failure types
                        // are caught above.
                        seekBusy = false;
                    }
                    lastSeekTime = System.currentTimeMillis();
                }
            }
        });
        // Every change redraws the cutout through a saturation matrix into a new bitmap. Unlike
        // hue, there is no throttle.
        saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    saturation = progress;
                    // Example: progress 100 gives 1.0 and the original colors, 50 gives 0.5 and
                    // half-desaturated colors, and 0 gives 0.0 and grayscale.
                    float saturationValue = progress * 1f / 100;
                    saturationMatrix.setSaturation(saturationValue);
                    filterPaint.setColorFilter(new ColorMatrixColorFilter(saturationMatrix));
                    // Each change starts from cutoutBitmap, so changes do not compound. A null
                    // cutoutBitmap throws, and the catch leaves the image unchanged.
                    Bitmap cutColorBitmap = Bitmap.createBitmap(cutoutBitmap.getWidth(), cutoutBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas cutoutCanvas = new Canvas(cutColorBitmap);
                    cutoutCanvas.drawBitmap(cutoutBitmap, 0, 0, filterPaint);
                    mainFrontImage.setImageBitmap(cutColorBitmap);
                } catch (Exception exception) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * A previous load task is cancelled before the new one starts.
     */
    public void loadImage(String path) {
        if (imageLoadTask != null)
            imageLoadTask.cancel(true);
        imageLoadTask = new ImageLoadTask();
        imageLoadTask.execute(new String[]{path});
    }

    /**
     * Decodes the input twice: once at full size for its dimensions, and once near screen size for
     * display and segmentation. It then blocks its worker thread until segmentation finishes.
     * onPostExecute shows the results and hands bitmaps to the cutout editor through its static
     * fields.
     */
    public final class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        public final MainS23GalaxySpiralActivity owner = MainS23GalaxySpiralActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mainLoading.setVisibility(View.VISIBLE);
            mainLoading.start();
            segmentDone = false;
        }

        /**
         * Returns cutoutBitmap after segmentation. It returns null when the sampled decode fails
         * or anything throws, which onPostExecute treats as an error.
         */
        @Override
        public Bitmap doInBackground(String... strings) {
            Bitmap resultBitmap = null;
            try {
                // The first decode only measures the original. From Android Q on it uses
                // AppVariant.decodeBitmap; below Q it uses BitmapFactory and passes the result
                // through AppConfig.rotateBitmap with the EXIF value before measuring.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    exifOrientation = AppConfig.getExifOrientation(MainS23GalaxySpiralActivity.this, strings[0]);
                    Bitmap originalBitmap = AppVariant.decodeBitmap(MainS23GalaxySpiralActivity.this, strings[0]);
                    imageWidth = originalBitmap.getWidth();
                    imageHeight = originalBitmap.getHeight();
                } else {
                    Bitmap originalBitmap = BitmapFactory.decodeFile(strings[0]);
                    exifOrientation = AppConfig.getExifOrientation(MainS23GalaxySpiralActivity.this, strings[0]);
                    originalBitmap = AppConfig.rotateBitmap(exifOrientation, originalBitmap);
                    imageWidth = originalBitmap.getWidth();
                    imageHeight = originalBitmap.getHeight();
                }
            } catch (Exception | OutOfMemoryError exception) {
                // A failed decode, including running out of memory, records 0 by 0. onPostExecute
                // later substitutes sourceBitmap's size.
                imageWidth = 0;
                imageHeight = 0;
            }

            try {
                // A null or recycled sampled bitmap ends the load with null, which shows the error
                // toast.
                Bitmap scaledBitmap = FilterShop.decodeSampledBitmap(MainS23GalaxySpiralActivity.this, strings[0], halfWidth, halfHeight);
                if (scaledBitmap == null || scaledBitmap.isRecycled()) {
                    imageWidth = 0;
                    imageHeight = 0;
                    return null;
                }
                // The sampled decode comes upright by its EXIF and is scaled to about screen size,
                // and this is the bitmap that gets segmented and shown.
                sourceBitmap = FilterShop.scaleBitmap(scaledBitmap, 2 * halfWidth, 2 * halfHeight);

                SelfieSegmenterOptions.Builder optionsBuilder = new SelfieSegmenterOptions.Builder();
                optionsBuilder.setDetectorMode(2);
                SelfieSegmenterOptions segmenterOptions = optionsBuilder.build();
                segmenter = Segmentation.getClient(segmenterOptions);
                // Rotation 0 is passed because the bitmap given is already in display orientation.
                InputImage inputImage = InputImage.fromBitmap(sourceBitmap, 0);

                int width = sourceBitmap.getWidth();
                int height = sourceBitmap.getHeight();

                // Both arrays are row-major with one int per pixel at index y * width + x. A 1080
                // by 2340 bitmap needs 2,527,200 ints, about 10.1 MB per array. The arrays go to
                // MaskSuccessListener together with the dimensions, and SpiralFailureListener is
                // attached for a failed process call.
                int[] pixels = new int[width * height];
                sourceBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                int[] mask = new int[width * height];
                segmenter.process(inputImage)
                        .addOnSuccessListener(new MaskSuccessListener(this, height, width, mask, pixels)).addOnFailureListener(new SpiralFailureListener(this));

                // The segmentation listeners set segmentDone once the cutout is ready
                while (!segmentDone) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                }
                // After the wait, copies MainS23GalaxyCutOutEditActivity.isLoaded into
                // AppConfig.segmentationResult.
                AppConfig.segmentationResult = MainS23GalaxyCutOutEditActivity.isLoaded;
                return cutoutBitmap;
            } catch (Exception | OutOfMemoryError exception) {
            }
            // Reached only after an exception or error, so the null local is returned.
            return resultBitmap;
        }

        /**
         * Runs on the UI thread. It stops the spinner and closes the segmenter, then either shows
         * the result or marks the load failed.
         */
        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            mainLoading.stop();
            mainLoading.setVisibility(View.GONE);

            if (segmenter != null) {
                segmenter.close();
                segmenter = null;
            }

            boolean err = false;
            if (bitmap != null) {
                try {
                    // The screen-sized bitmap's size takes the place of the measured dimensions
                    // only when both are 0.
                    if (imageWidth == 0 && imageHeight == 0) {
                        imageWidth = sourceBitmap.getWidth();
                        imageHeight = sourceBitmap.getHeight();
                    }

                    mainBackImage.setImageBitmap(sourceBitmap);
                    mainBackImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                    mainBackImage.setScaleEnabled(false);

                    mainFrontImage.setImageBitmap(cutoutBitmap);
                    mainFrontImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                    mainFrontImage.setScaleEnabled(false);

                    // The cutout editor reads these statics: the source, the cutout backup and the
                    // EXIF rotation. onDestroy recycles and clears them.
                    MainS23GalaxyCutOutEditActivity.sourceBitmap = Bitmap.createBitmap(sourceBitmap);
                    MainS23GalaxyCutOutEditActivity.backupBitmap = Bitmap.createBitmap(cutoutBitmap);
                    MainS23GalaxyCutOutEditActivity.rotation = exifOrientation;
                    // Both runnables are posted on the decor view: layout after 200 ms and refresh
                    // after 400 ms, so layout comes first.
                    getWindow().getDecorView().postDelayed(new SpiralLayoutRunnable(this), 200);
                    getWindow().getDecorView().postDelayed(new RefreshRunnable(this), 400);
                } catch (Exception e) {
                    err = true;
                }
            } else {
                err = true;
            }

            // AppConfig.loadFailed decides whether back leaves at once or goes through the exit
            // dialog.
            if (err) {
                AppConfig.loadFailed = true;
                ToastUtil.makeText(MainS23GalaxySpiralActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
            } else {
                AppConfig.loadFailed = false;
            }
        }
    }

    /**
     * Runs one save. It shows a loading dialog, scales the snapshot in the background and writes
     * it, then posts ShareRunnable with the outcome. Cancelling dismisses the dialog.
     */
    public final class SaveTask extends AsyncTask<Bitmap, Integer, Boolean> {
        public final MainS23GalaxySpiralActivity owner = MainS23GalaxySpiralActivity.this;
        public Dialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The loading dialog is attached to imageLayout and shown; a failure to show it is
            // ignored.
            progressDialog = new LoadingDialog(MainS23GalaxySpiralActivity.this);
            ((LoadingDialog) progressDialog).attachTo(imageLayout);
            try {
                progressDialog.show();
            } catch (Exception exception) {
            }
        }

        @Override
        public Boolean doInBackground(Bitmap... params) {
            boolean success = false;

            // Without a target path or a chosen save option there is nothing to write, and the
            // task reports false.
            if (TextUtils.isEmpty(outputPath) || getSaveOption(MainS23GalaxySpiralActivity.this) == null) {
                return false;
            }

            // A null size or null snapshot skips to the final return, which is false.
            ImageSize finalSaveOption = getSaveOption(MainS23GalaxySpiralActivity.this).getImageSize();
            if (finalSaveOption != null && params[0] != null) {
                int saveWidth = finalSaveOption.getWidth();
                int saveHeight = finalSaveOption.getHeight();
                // A width or height of 0 in the option means the original's measured size is used
                // instead.
                if (saveWidth == 0 || saveHeight == 0) {
                    saveWidth = getImageWidth(MainS23GalaxySpiralActivity.this);
                    saveHeight = getImageHeight(MainS23GalaxySpiralActivity.this);
                }

                int saveImageWidth = params[0].getWidth();
                int saveImageHeight = params[0].getHeight();
                try {
                    // useFullSize keeps Bitmap.createBitmap of the snapshot. Qualities Middle and
                    // Normal keep the snapshot's aspect ratio: width is saveWidth and height is
                    // round(saveWidth / ratio). Any other quality scales to exactly saveWidth by
                    // saveHeight, which can stretch.
                    if (isUseFullSize(MainS23GalaxySpiralActivity.this)) {
                        resultBitmap = Bitmap.createBitmap(params[0]);
                    } else if (finalSaveOption.getQuality().equals("Middle") || finalSaveOption.getQuality().equals("Normal")) {
                        // Example: a 1080 by 1440 snapshot has ratio 0.75, so with saveWidth 1500
                        // it becomes 1500 by 2000. A square snapshot becomes 1500 by 1500.
                        float ratio = saveImageWidth * 1f / saveImageHeight * 1f;
                        if (ratio > 1f) {
                            resultBitmap = Bitmap.createScaledBitmap(params[0], saveWidth, Math.round(saveWidth / ratio), true);
                        } else if (ratio == 1f) {
                            resultBitmap = Bitmap.createScaledBitmap(params[0], saveWidth, saveWidth, true);
                        } else {
                            resultBitmap = Bitmap.createScaledBitmap(params[0], saveWidth, Math.round(saveWidth / ratio), true);
                        }
                    } else
                        resultBitmap = Bitmap.createScaledBitmap(params[0], saveWidth, saveHeight, true);
                } catch (Exception | OutOfMemoryError exception) {
                    // Failure to allocate the scaled bitmap ends the task with false.
                    return false;
                }

                try {
                    // From Android Q on, the bitmap goes to AppVariant's gallery savers with a
                    // file name and a DCIM subfolder name, and outputPath is rewritten to the
                    // matching absolute public path. Below Q, FilterShop writes straight to
                    // outputPath.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String saveFolder = null;
                        // A format other than .png or .jpg matches neither branch, and the result
                        // stays false.
                        if (".png".equals(getSaveOption(MainS23GalaxySpiralActivity.this).getFormat())) {
                            if (AppConfig.isDefaultCameraFolder()) {
                                String fileName = "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".png";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".png").getPath();
                                saveFolder = "Camera";
                                success = AppVariant.savePngToGallery(MainS23GalaxySpiralActivity.this, resultBitmap, fileName, saveFolder);
                            } else {
                                String fileName = "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".png";
                                // The folder follows the variant, in the same order as the save
                                // click. For a variant with no match, saveFolder is still null
                                // when the saver is called.
                                if (AppVariant.isOneS20Camera(getPackageName())) {
                                    saveFolder = "one s20 camera";
                                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s20 camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".png").getPath();
                                } else if (AppVariant.isCoolOsCam(getPackageName())) {
                                    saveFolder = "cool os cam";
                                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool os cam" + File.separator + "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".png").getPath();
                                } else if (AppVariant.isCoolMiCamera(getPackageName())) {
                                    saveFolder = "cool mi camera";
                                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".png").getPath();
                                } else if (AppVariant.isS10Camera(getPackageName())) {
                                    saveFolder = "Camera";
                                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".png").getPath();
                                } else if (AppVariant.isCoolS20(getPackageName())) {
                                    saveFolder = "Camera";
                                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".png").getPath();
                                } else if (AppVariant.isSCamera2(getPackageName())) {
                                    saveFolder = "s camera 2";
                                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".png").getPath();
                                } else if (AppVariant.isMixCamera(getPackageName())) {
                                    saveFolder = "mix camera";
                                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".png").getPath();
                                } else if (AppVariant.isOneHwCamera(getPackageName())) {
                                    saveFolder = "one hw camera";
                                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".png").getPath();
                                } else if (AppVariant.isPhotoEditor(getPackageName())) {
                                    saveFolder = "photo editor";
                                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".png").getPath();
                                } else if (AppVariant.isOs14Camera(getPackageName())) {
                                    saveFolder = "os14 camera";
                                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".png").getPath();
                                }
                                success = AppVariant.savePngToGallery(MainS23GalaxySpiralActivity.this, resultBitmap, fileName, saveFolder);
                            }
                        } else if (".jpg".equals(getSaveOption(MainS23GalaxySpiralActivity.this).getFormat())) {
                            if (AppConfig.isDefaultCameraFolder()) {
                                String fileName = "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".jpg";
                                saveFolder = "Camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + saveFolder + File.separator + "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".jpg").getPath();
                                success = AppVariant.saveJpgToGallery(MainS23GalaxySpiralActivity.this, resultBitmap, fileName, saveFolder);
                            } else {
                                String fileName = "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".jpg";
                                if (AppVariant.isOneS20Camera(getPackageName())) {
                                    saveFolder = "one s20 camera";
                                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s20 camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".jpg").getPath();
                                } else if (AppVariant.isCoolOsCam(getPackageName())) {
                                    saveFolder = "cool os cam";
                                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool os cam" + File.separator + "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".jpg").getPath();
                                } else if (AppVariant.isCoolMiCamera(getPackageName())) {
                                    saveFolder = "cool mi camera";
                                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".jpg").getPath();
                                } else if (AppVariant.isS10Camera(getPackageName())) {
                                    saveFolder = "Camera";
                                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + saveFolder + File.separator + "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".jpg").getPath();
                                } else if (AppVariant.isCoolS20(getPackageName())) {
                                    saveFolder = "Camera";
                                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + saveFolder + File.separator + "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".jpg").getPath();
                                } else if (AppVariant.isSCamera2(getPackageName())) {
                                    saveFolder = "s camera 2";
                                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + saveFolder + File.separator + "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".jpg").getPath();
                                } else if (AppVariant.isMixCamera(getPackageName())) {
                                    saveFolder = "mix camera";
                                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".jpg").getPath();
                                } else if (AppVariant.isOneHwCamera(getPackageName())) {
                                    saveFolder = "one hw camera";
                                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".jpg").getPath();
                                } else if (AppVariant.isPhotoEditor(getPackageName())) {
                                    saveFolder = "photo editor";
                                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".jpg").getPath();
                                } else if (AppVariant.isOs14Camera(getPackageName())) {
                                    saveFolder = "os14 camera";
                                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxySpiralActivity.this).format(new Date()) + ".jpg").getPath();
                                }
                                success = AppVariant.saveJpgToGallery(MainS23GalaxySpiralActivity.this, resultBitmap, fileName, saveFolder);
                            }
                        }
                    } else {
                        // Below Q, the local named saveFolder holds the format string. outputPath
                        // is the DCIM-relative name set by the save click, with .jpg changed to
                        // .png for PNG output.
                        String saveFolder = getSaveOption(MainS23GalaxySpiralActivity.this).getFormat();
                        if (resultBitmap != null) {
                            if (".png".equals(saveFolder)) {
                                outputPath = outputPath.replace(".jpg", ".png");
                                success = FilterShop.savePng(resultBitmap, outputPath);
                            } else if (".jpg".equals(saveFolder)) {
                                success = FilterShop.saveJpg(resultBitmap, outputPath);
                            }
                        }
                    }
                    // success carries the result of whichever saver ran; an exception from any
                    // saver gives false.
                    return success;
                } catch (Exception exception) {
                    return false;
                }
            }
            return success;
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // The outcome reaches ShareRunnable 300 ms later through a Handler created on the UI
            // thread that runs onPostExecute.
            new Handler().postDelayed(new ShareRunnable(this, success), 300L);
        }

        /**
         * Both onCancelled overloads only dismiss the loading dialog, ignoring errors from a
         * dialog whose window is gone.
         */
        @Override
        public void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            try {
                if (progressDialog != null)
                    progressDialog.dismiss();
            } catch (Exception e) {
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            try {
                if (progressDialog != null)
                    progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Captures what the user sees in imageLayout and starts a SaveTask with it.
     */
    public void saveImage() {
        try {
            // Both spiral views redraw first, so the snapshot holds their current layers.
            spiralBackView.forceRedraw();
            spiralFrontView.forceRedraw();
            imageLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            imageLayout.setDrawingCacheEnabled(true);
            // The snapshot is taken through Bitmap.createBitmap while the drawing cache is
            // enabled, and caching is turned off right after.
            Bitmap drawingBitmap = Bitmap.createBitmap(imageLayout.getDrawingCache());
            imageLayout.setDrawingCacheEnabled(false);
            // Without useFullSize the snapshot is cropped to previewRect with each value rounded.
            // A rect at left 0.4, top 210.6, width 1079.6 yields a crop at 0, 211 with width 1080.
            if (useFullSize) ;
            else {
                drawingBitmap = BitmapUtil.cropBitmap(drawingBitmap, Math.round(previewRect.left), Math.round(previewRect.top), Math.round(previewRect.width()), Math.round(previewRect.height()), true);
            }
            // A save still running is cancelled before the new one starts.
            if (saveTask != null)
                saveTask.cancel(true);
            saveTask = new SaveTask();
            saveTask.execute(new Bitmap[]{drawingBitmap});
        } catch (Exception e) {
            ToastUtil.create(MainS23GalaxySpiralActivity.this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the list of offered sizes and opens the save dialog with Original and .png
     * preselected.
     */
    public final void showSaveDialog() {
        ArrayList<ImageSize> imageSizes = null;
        try {
            // With useFullSize the sizes come from previewRect's dimensions.
            if (useFullSize) {
                imageSizes = BitmapUtils.buildSizeList(MainS23GalaxySpiralActivity.this.getResources(), (int) previewRect.width(), (int) previewRect.height());
            } else {
                int imageWidth = sourceBitmap.getWidth();
                int imageHeight = sourceBitmap.getHeight();

                // Sizes come from the file only when the original and the screen-sized bitmap
                // share orientation and their long-to-short ratios differ by under 0.1. A 3000 by
                // 4000 original (1.333) with a 1080 by 1440 bitmap (1.333) uses the file. With a
                // 1080 by 2340 bitmap (2.167) the difference is 0.83, so the bitmap's size is
                // used. A 0 dimension from a failed decode also falls to the bitmap.
                if (getImageWidth(MainS23GalaxySpiralActivity.this) != 0
                        && getImageHeight(MainS23GalaxySpiralActivity.this) != 0
                        && getImageWidth(MainS23GalaxySpiralActivity.this) >= getImageHeight(MainS23GalaxySpiralActivity.this)
                        && imageWidth >= imageHeight
                        && Math.abs(1 * getImageWidth(MainS23GalaxySpiralActivity.this) * 1f / getImageHeight(MainS23GalaxySpiralActivity.this) * 1f -
                        imageWidth * 1f / imageHeight * 1f) < 0.1) {
                    imageSizes = BitmapUtils.buildSizeListForFile(MainS23GalaxySpiralActivity.this, getResources(), inputPath, imageWidth, imageHeight);
                } else if (getImageWidth(MainS23GalaxySpiralActivity.this) != 0
                        && getImageHeight(MainS23GalaxySpiralActivity.this) != 0
                        && getImageHeight(MainS23GalaxySpiralActivity.this) >= getImageWidth(MainS23GalaxySpiralActivity.this)
                        && imageHeight >= imageWidth
                        && Math.abs(1 * getImageHeight(MainS23GalaxySpiralActivity.this) * 1f / getImageWidth(MainS23GalaxySpiralActivity.this) * 1f -
                        imageHeight * 1f / imageWidth * 1f) < 0.1) {
                    imageSizes = BitmapUtils.buildSizeListForFile(MainS23GalaxySpiralActivity.this, getResources(), inputPath, imageWidth, imageHeight);
                } else {
                    imageSizes = BitmapUtils.buildSizeList(MainS23GalaxySpiralActivity.this.getResources(), sourceBitmap.getWidth(), sourceBitmap.getHeight());
                }
            }
        } catch (Exception exception) {
            // In this catch block, imageWidth and imageHeight are the fields, since the try
            // block's locals of the same names are out of scope.
            if (useFullSize)
                imageSizes = BitmapUtils.buildSizeList(MainS23GalaxySpiralActivity.this.getResources(), (int) previewRect.width(), (int) previewRect.height());
            else
                imageSizes = BitmapUtils.buildSizeListForFile(MainS23GalaxySpiralActivity.this, getResources(), inputPath, imageWidth, imageHeight);
        }

        SaveDialog saveDialog = new SaveDialog(MainS23GalaxySpiralActivity.this, "Original", ".png", outputPath, imageSizes, new SaveDialogListener() {
            @Override
            public void onSaveChoice(ClipboardEditor saveOption, boolean applyToAll) {
                // When the second argument is false, the choice is stored as the new default and
                // spiral_save_dialog_need_show is cleared, so later saves skip this dialog.
                if (!applyToAll) {
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("spiral_save_dialog_need_show", false).apply();
                    String saveQuality = BitmapUtils.getQualityName(saveOption);
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("spiral_save_quality_without_show_save_dialog", saveQuality).apply();
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("spiral_save_format_without_show_save_dialog", saveOption.format).apply();
                }
                // The chosen option must be stored before saveImage, since SaveTask reads it
                // through getSaveOption.
                MainS23GalaxySpiralActivity.this.saveOption = saveOption;
                saveImage();
            }

            @Override
            public void onError() {
                try {
                    ToastUtil.makeText(MainS23GalaxySpiralActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });
        saveDialog.showDialog();
    }

    /**
     * Save path used once the dialog is turned off. It reads the stored quality and format,
     * defaulting to Original and .jpg, and builds the same size list as showSaveDialog. It then
     * confirms a SaveDialog without showing it by clicking its confirm button.
     */
    public static void saveWithDefaultSettings(final MainS23GalaxySpiralActivity frag) {
        String defSaveQuality = PreferenceManager.getDefaultSharedPreferences(frag.getApplicationContext()).getString("spiral_save_quality_without_show_save_dialog", "Original");
        String defSaveFormat = PreferenceManager.getDefaultSharedPreferences(frag.getApplicationContext()).getString("spiral_save_format_without_show_save_dialog", ".jpg");
        // A null read of either value falls back to the interactive dialog.
        if (defSaveQuality == null || defSaveFormat == null) {
            frag.showSaveDialog();
        } else {
            ArrayList<ImageSize> imageSizes = null;
            try {
                if (frag.useFullSize) {
                    imageSizes = BitmapUtils.buildSizeList(frag.getResources(), (int) frag.previewRect.width(), (int) frag.previewRect.height());
                } else {
                    int imageWidth = frag.sourceBitmap.getWidth();
                    int imageHeight = frag.sourceBitmap.getHeight();

                    // Same orientation and 0.1 ratio test as showSaveDialog, applied to the passed
                    // activity.
                    if (getImageWidth(frag) != 0
                            && getImageHeight(frag) != 0
                            && getImageWidth(frag) >= getImageHeight(frag)
                            && imageWidth >= imageHeight
                            && Math.abs(1 * getImageWidth(frag) * 1f / getImageHeight(frag) * 1f -
                            imageWidth * 1f / imageHeight * 1f) < 0.1) {
                        imageSizes = BitmapUtils.buildSizeListForFile(frag, frag.getResources(), frag.inputPath, imageWidth, imageHeight);
                    } else if (getImageWidth(frag) != 0
                            && getImageHeight(frag) != 0
                            && getImageHeight(frag) >= getImageWidth(frag)
                            && imageHeight >= imageWidth
                            && Math.abs(1 * getImageHeight(frag) * 1f / getImageWidth(frag) * 1f -
                            imageHeight * 1f / imageWidth * 1f) < 0.1) {
                        imageSizes = BitmapUtils.buildSizeListForFile(frag, frag.getResources(), frag.inputPath, imageWidth, imageHeight);
                    } else {
                        imageSizes = BitmapUtils.buildSizeList(frag.getResources(), frag.sourceBitmap.getWidth(), frag.sourceBitmap.getHeight());
                    }
                }
            } catch (Exception exception) {
                if (frag.useFullSize)
                    imageSizes = BitmapUtils.buildSizeList(frag.getResources(), (int) frag.previewRect.width(), (int) frag.previewRect.height());
                else
                    imageSizes = BitmapUtils.buildSizeListForFile(frag, frag.getResources(), frag.inputPath, frag.imageWidth, frag.imageHeight);
            }

            // SpiralSaveDialogListener receives the choice here, in place of the inline listener
            // that showSaveDialog uses.
            SaveDialog saveDialog = new SaveDialog(frag, defSaveQuality, defSaveFormat, frag.outputPath, imageSizes, new SpiralSaveDialogListener(frag));
            // performClick confirms the preset choice with no user input. Without a confirm
            // button, the dialog is shown instead.
            if (saveDialog.confirmButton != null) {
                saveDialog.confirmButton.performClick();
            } else {
                saveDialog.showDialog();
            }
        }
    }

    /**
     * Asks whether to leave. Cancel only closes the dialog; exit closes it and finishes with the
     * slide-out animation.
     */
    public void showExitDialog() {
        View exitView = View.inflate(MainS23GalaxySpiralActivity.this, R.layout.dialog_exit, null);
        TextView exitMsg = exitView.findViewById(R.id.exit_msg);
        TextView cancel = exitView.findViewById(R.id.cancel);
        TextView exit = exitView.findViewById(R.id.exit);
        exitMsg.setText(R.string.exit_or_save);
        final Dialog dialog = new Dialog(MainS23GalaxySpiralActivity.this);
        dialog.setContentView(exitView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The platform title divider is looked up by name and made transparent when present.
        View dividerView = dialog.findViewById(this.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (dividerView != null) {
            dividerView.setBackgroundColor(Color.TRANSPARENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });
        try {
            dialog.show();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // Width is 305 dp converted to pixels, which is 915 px on a 3.0-density screen. Height
            // wraps the content and the dialog is centered vertically. Back can close it, but an
            // outside touch cannot.
            layoutParams.width = Math.round(SizeUtils.dp2px(305.0F));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
        }
    }

    /**
     * Binds resourcePaths to grid cells: position 0 is the store tile and the rest are thumbnail
     * files. A click at any other position decides requiresUnlock and resets the sliders, then
     * either downloads the matching resource folder or loads its layers.
     */
    public class ThumbAdapter extends RecyclerView.Adapter {
        public ThumbAdapter() {
        }

        @Override
        public int getItemCount() {
            return resourcePaths.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
            ((ThumbViewHolder) viewHolder).primeBadge.setVisibility(View.GONE);
            // Position 0 shows the store icon instead of its empty path.
            if (pos == 0) {
                RequestManager requestManager = Glide.with(MainS23GalaxySpiralActivity.this);
                requestManager.setDefaultRequestOptions(requestOptions);
                requestManager.load(R.drawable.ic_spiral_store).into(((ThumbViewHolder) viewHolder).itemImage);
            } else {
                RequestManager requestManager = Glide.with(MainS23GalaxySpiralActivity.this);
                requestManager.setDefaultRequestOptions(requestOptions);
                requestManager.load(resourcePaths.get(pos)).into(((ThumbViewHolder) viewHolder).itemImage);
            }

            // The highlight follows selectedIndex.
            if (selectedIndex == pos) {
                ((ThumbViewHolder) viewHolder).selectView.setVisibility(View.VISIBLE);
            } else {
                ((ThumbViewHolder) viewHolder).selectView.setVisibility(View.GONE);
            }

            // Entitled users (is_remove_ad or is_prime_month) see no badge. Otherwise a position
            // shows one when its primeFlags entry is true, or when it is 1 and a store item is
            // present. Os14, SCamera2 and CoolS20 hide it regardless. Any exception, such as a
            // position beyond primeFlags, hides it.
            try {
                if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxySpiralActivity.this).getBoolean("is_remove_ad", false)
                        && !PreferenceManager.getDefaultSharedPreferences(MainS23GalaxySpiralActivity.this).getBoolean("is_prime_month", false)) {
                    if (hasStoreItem) {
                        if (primeFlags.get(pos) || pos == 1) {
                            ((ThumbViewHolder) viewHolder).primeBadge.setVisibility(View.VISIBLE);
                        } else {
                            ((ThumbViewHolder) viewHolder).primeBadge.setVisibility(View.GONE);
                        }
                    } else {
                        if (primeFlags.get(pos)) {
                            ((ThumbViewHolder) viewHolder).primeBadge.setVisibility(View.VISIBLE);
                        } else {
                            ((ThumbViewHolder) viewHolder).primeBadge.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ((ThumbViewHolder) viewHolder).primeBadge.setVisibility(View.GONE);
                }

                if (AppVariant.isOs14Camera(getPackageName())) {
                    ((ThumbViewHolder) viewHolder).primeBadge.setVisibility(View.GONE);
                }

                if (AppVariant.isSCamera2(getPackageName())) {
                    ((ThumbViewHolder) viewHolder).primeBadge.setVisibility(View.GONE);
                }

                if (AppVariant.isCoolS20(getPackageName())) {
                    ((ThumbViewHolder) viewHolder).primeBadge.setVisibility(View.GONE);
                }
            } catch (Exception exception) {
                ((ThumbViewHolder) viewHolder).primeBadge.setVisibility(View.GONE);
            }

            ((ThumbViewHolder) viewHolder).itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position 0 opens the store screen with the fade animations.
                    if (pos == 0) {
                        Intent storeIntent = new Intent(MainS23GalaxySpiralActivity.this, MainS23GalaxySpiralStoreActivity.class);
                        startActivity(storeIntent);
                        overridePendingTransition(R.anim.activity_stay_alpha_in, R.anim.activity_stay_alpha_out);
                    } else {
                        try {
                            // PhotoEditor gates prime-flagged positions and the store item. Other
                            // variants gate only the store item at position 1.
                            if (AppVariant.isPhotoEditor(getPackageName())) {
                                if (hasStoreItem) {
                                    if (primeFlags.get(pos) || pos == 1) {
                                        requiresUnlock = true;
                                    } else {
                                        requiresUnlock = false;
                                    }
                                } else {
                                    if (primeFlags.get(pos)) {
                                        requiresUnlock = true;
                                    } else {
                                        requiresUnlock = false;
                                    }
                                }
                            } else {
                                if (hasStoreItem) {
                                    if (pos == 1) {
                                        requiresUnlock = true;
                                    } else {
                                        requiresUnlock = false;
                                    }
                                } else {
                                    requiresUnlock = false;
                                }
                            }
                        } catch (Exception exception) {
                        }

                        // The sliders go back to hue 0 and saturation 100. When the value changes,
                        // the SeekBar's listener fires and redraws the cutout at 1.0.
                        hueAngle = 0f;
                        saturation = 100;
                        hueSeekBar.setProgress(hueAngle);
                        saturationSeekBar.setProgress(saturation);
                        String thumb = resourcePaths.get(pos);
                        // The resource name is the thumbnail file's base name. A thumbnail at
                        // spiral_thumb/x/07.png maps to the folder spiral_res/07 and to the first
                        // sp_res address containing 07.
                        String resName = thumb.substring(thumb.lastIndexOf("/") + 1, thumb.lastIndexOf("."));
                        String itemUrl = resourcePaths.get(pos);
                        String resDirPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "spiral_res";
                        String resPath = resDirPath + File.separator + resName;
                        File resFile = new File(resPath);
                        // A missing folder means a download; an existing one is loaded straight
                        // away.
                        if (!resFile.exists()) {
                            String address = "";
                            // The first address whose text contains resName wins. With no match,
                            // the address stays empty.
                            for (int i = 0; i < resourceUrls.size(); ++i) {
                                if (resourceUrls.get(i).contains(resName)) {
                                    address = resourceUrls.get(i);
                                    break;
                                }
                            }

                            // Offline, a toast is shown and nothing else changes.
                            if (AppConfig.isNetworkAvailable(MainS23GalaxySpiralActivity.this)) {
                                View dialogView = View.inflate(MainS23GalaxySpiralActivity.this, R.layout.dialog_base_download, null);
                                ImageView logo = dialogView.findViewById(R.id.logo);
                                ImageView close = dialogView.findViewById(R.id.close);
                                MarqueeTextView content = dialogView.findViewById(R.id.content);
                                NumberProgressBar progressBar = dialogView.findViewById(R.id.number_bar);

                                // The dialog shows the thumbnail as its logo. Its marquee text and
                                // numeric progress bar are handed to SpiralDownloadCallback.
                                RequestManager requestManager = Glide.with(MainS23GalaxySpiralActivity.this);
                                requestManager.setDefaultRequestOptions(requestOptions);
                                RequestBuilder requestBuilder = requestManager.asDrawable();
                                requestBuilder.load(itemUrl);
                                requestBuilder.into(logo);
                                final Dialog exitDialog = new Dialog(MainS23GalaxySpiralActivity.this);
                                exitDialog.setContentView(dialogView);
                                exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                View dividerView = exitDialog.findViewById(MainS23GalaxySpiralActivity.this.getResources().getIdentifier("android:id/titleDivider", null, null));
                                if (dividerView != null) {
                                    dividerView.setBackgroundColor(Color.TRANSPARENT);
                                }

                                // The request is tagged with pos, the same number given to
                                // SpiralCancelListener together with the dialog. The zip goes to
                                // temp, and its target folder is spiral_res.
                                new GetRequest<File>(address)
                                        .tag(pos)
                                        .execute(new SpiralDownloadCallback(MainS23GalaxySpiralActivity.this, getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp", resName, resDirPath, pos, resName, exitDialog, content, progressBar));
                                close.setOnClickListener(new SpiralCancelListener(MainS23GalaxySpiralActivity.this, pos, MainS23GalaxySpiralActivity.this, resName, exitDialog));

                                try {
                                    exitDialog.show();
                                    WindowManager.LayoutParams layoutParams = exitDialog.getWindow().getAttributes();
                                    layoutParams.width = Math.round(SizeUtils.dp2px(305.0F));
                                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                                    // Back and outside touches do not close this dialog. The close
                                    // button's listener and the download callback both receive it.
                                    exitDialog.setCancelable(false);
                                    exitDialog.setCanceledOnTouchOutside(false);
                                    exitDialog.getWindow().setAttributes(layoutParams);
                                } catch (Exception e) {
                                }
                            } else {
                                try {
                                    ToastUtil.create(MainS23GalaxySpiralActivity.this, getResources().getText(R.string.no_network_tip), Toast.LENGTH_SHORT).show();
                                } catch (Exception exception) {
                                }
                            }
                        } else {
                            // An existing folder is selected and the grid rebound before its
                            // layers load.
                            selectedIndex = pos;
                            thumbAdapter.notifyDataSetChanged();
                            File[] resFiles = resFile.listFiles();
                            int fileLength = resFiles.length;
                            try {
                                // A single file becomes the back layer, with a blank ARGB_8888
                                // front of the same size.
                                if (fileLength == 1) {
                                    backBitmap = BitmapFactory.decodeFile(resFiles[0].getAbsolutePath());
                                    frontBitmap = Bitmap.createBitmap(backBitmap.getWidth(), backBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                    spiralBackView.recycleBitmap();
                                    spiralBackView.setBounds(previewRect);
                                    spiralBackView.scaleBitmap(backBitmap);
                                    spiralBackView.refresh();
                                    spiralFrontView.recycleBitmap();
                                    spiralFrontView.setBounds(previewRect);
                                    spiralFrontView.scaleBitmap(frontBitmap);
                                    spiralFrontView.refresh();
                                } else {
                                    // listFiles gives no guaranteed order, so with two or more
                                    // files the path of the first is checked for back. Whichever
                                    // of the first two matches becomes the back layer and the
                                    // other the front; any further files are ignored. An empty
                                    // folder throws at resFiles[0], and the catch leaves the
                                    // layers unchanged.
                                    if (resFiles[0].getAbsolutePath().contains("back")) {
                                        backBitmap = BitmapFactory.decodeFile(resFiles[0].getAbsolutePath());
                                        frontBitmap = BitmapFactory.decodeFile(resFiles[1].getAbsolutePath());
                                    } else {
                                        backBitmap = BitmapFactory.decodeFile(resFiles[1].getAbsolutePath());
                                        frontBitmap = BitmapFactory.decodeFile(resFiles[0].getAbsolutePath());
                                    }

                                    spiralBackView.recycleBitmap();
                                    spiralBackView.setBounds(previewRect);
                                    spiralBackView.scaleBitmap(backBitmap);
                                    spiralBackView.refresh();
                                    spiralFrontView.recycleBitmap();
                                    spiralFrontView.setBounds(previewRect);
                                    spiralFrontView.scaleBitmap(frontBitmap);
                                    spiralFrontView.refresh();
                                }
                            } catch (Exception exception) {
                            }
                        }
                    }
                }
            });
        }

        /**
         * Inflates view_spiral_item for every position; there is one view type.
         */
        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int pos) {
            View view = LayoutInflater.from(MainS23GalaxySpiralActivity.this).inflate(R.layout.view_spiral_item, viewGroup, false);
            return new MainS23GalaxySpiralActivity.ThumbViewHolder(view);
        }
    }

    /**
     * Holds the thumbnail, the selection overlay and the prime badge of one grid cell.
     */
    public class ThumbViewHolder extends RecyclerView.ViewHolder {
        public ImageView itemImage;
        public View selectView;
        public ImageView primeBadge;

        public ThumbViewHolder(View view) {
            super(view);
            itemImage = view.findViewById(R.id.item);
            selectView = view.findViewById(R.id.item_select);
            primeBadge = view.findViewById(R.id.prime_icon);
        }
    }
}
