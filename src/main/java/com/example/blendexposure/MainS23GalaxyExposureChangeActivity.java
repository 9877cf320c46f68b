/*
 * Runs the editing screen for a double-exposure blend. An ExposureView composites a foreground
 * bitmap and a background bitmap that MainS23GalaxyDoubleExposureActivity leaves in static fields,
 * and bottom buttons open one tool panel at a time: opacity, background, effect, shape, adjust or
 * paint. Opening a panel stores its number in currentTab. The back image and the back key revert
 * that panel, and the finish image commits it, each by switching on the same value and then
 * resetting it to -1. Saving snapshots the view into the static exportBitmap, picks a DCIM path
 * for the build variant, scales the image to the size chosen in SaveDialog and writes it on a
 * SaveTask. The click handlers set up in initViews share lastClickTime as a 500 ms double-tap
 * guard, and broadcasts scoped to this package carry finish and background-change events.
 */
package com.example.blendexposure;






import app.common.base.save.ClipboardEditor;
import app.common.base.save.ImageSize;
import app.common.base.save.SaveDialogListener;
import app.common.base.save.SaveDialog;
import app.common.base.dialog.LoadingDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.helper.SpeedLinearLayoutManager;
import com.camera.iphone11.pro.ui.s23GalaxyInterstitialAdManager;
import com.jalrevik.MainS23GalaxyCutOutEditActivity;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureFrameLayout;

import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import app.common.config.AppConfig;
import d.d.a.k.BitmapUtils;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;
import app.util.FileUtil;
import lib.exposure.core.ColorMatrixRunnable;
import lib.exposure.core.FragmentRefreshRunnable;
import lib.exposure.core.PostSaveRunnable;
import lib.exposure.core.SaveCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MainS23GalaxyExposureChangeActivity extends AppCompatActivity {

    /**
     * Created at the end of initViews with resultBitmap. The effect button refills its previews
     * array from exposureView before showing the list, and reverting the effect panel clears its
     * selectedPosition back to -1 and redraws it.
     */
    public MixedAdapter mixedAdapter;
    /**
     * Feeds shapeList. Reverting the shape panel resets its selectedPosition to -1 so no shape
     * stays highlighted after the shape path is cleared.
     */
    public ShapeAdapter shapeAdapter;
    /**
     * Swaps between the front-touch and back-touch drawables as exposureView.isMoveBackground
     * toggles. Every panel-opening button forces it back to the front drawable together with the
     * flag.
     */
    public ImageView touchIcon;
    public ImageView modeIcon;
    public ImageView cutoutIcon;
    /**
     * Toolbar entry points. Each one's click handler switches panels, and their visibility is also
     * changed by the mode button and by the delayed start-up runnable.
     */
    public LinearLayout touchBtn;
    public LinearLayout modeBtn;
    public LinearLayout cutoutBtn;
    public LinearLayout opacityBtn;
    public LinearLayout mixedBtn;
    public LinearLayout shapeBtn;
    public LinearLayout adjustBtn;

    /**
     * Its progress is passed straight to exposureView.setmAlpha, and the code treats it as 0 to
     * 255: 127 is the reset value, and 255 is used when a multi-res background is chosen.
     */
    public SeekBar opacitySeekBar;
    public TextView opacityText;
    public ImageView opacityImage;

    /**
     * Container made visible by every panel button. The back image always hides it again, while
     * the finish image hides it only when leaving the paint panel.
     */
    public LinearLayout layoutEdit;
    public RecyclerView mixedList;
    public RecyclerView shapeList;

    /**
     * Row of paint tools (erase, repair, invert), shown only by the edit button.
     */
    public LinearLayout paintLayout;

    /**
     * Panel-specific containers and bars. Each panel button sets its own combination of these to
     * VISIBLE or GONE, so a new panel must hide whatever the others may have shown.
     */
    public LinearLayout adjustSeekbarLayout;
    public LinearLayout layoutOpacity;
    public SeekBar editSeekBar;
    /**
     * Percentage bubble shown while the opacity bar is dragged. hideProgressTask fades it out.
     */
    public TextView adjustProgressText;
    public FrameLayout adjustSeekbarTouchLayout;
    public SeekBar adjustSeekBar;
    public LinearLayout tabLayout;
    public LinearLayout finishLayout;
    public FrameLayout editSeekbarLayout;
    public FrameLayout layoutSeekbar;

    /**
     * Opens the background panel, which uses backgroundFragment.
     */
    public LinearLayout backgroundBtn;
    /**
     * Both fragments are created in initViews with a back-reference to this activity. They are
     * added to fragment_container lazily by showFragment, which also hides them.
     */
    public BackgroundFragment backgroundFragment;
    public ColorMatrixFragment colorMatrixFragment;

    /**
     * At most one save runs through this field, because scaleAndSave cancels any earlier task
     * before starting a new one.
     */
    public SaveTask saveTask;
    /**
     * Absolute target path. The save button builds it for the build variant with a .jpg ending.
     * SaveTask may rewrite it, and stays null until the first save if no variant branch matches.
     */
    public String savePath;
    /**
     * Produces the 15-character timestamp (8 date digits, an underscore, 6 time digits) used in
     * every IMG_ file name, in the default locale.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Choice returned by SaveDialog in onSave. scaleAndSave reads its imageSize, and SaveTask
     * reads its extension.
     */
    public ClipboardEditor saveInfo;

    /**
     * Registered in onCreate for exactly two actions and unregistered in onDestroy. It runs on the
     * main thread, so it can touch views directly.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // A global finish request is forwarded as receiver_finish_exposure to this package
                // before closing, the same broadcast the exit dialog sends.
                if (action.equals("receiver_finish")) {
                    Intent resultIntent = new Intent("receiver_finish_exposure");
                    resultIntent.setPackage(getPackageName());
                    sendBroadcast(resultIntent);
                    finish();
                    overridePendingTransition(0, com.camera.iphone11.pro.R.anim.activity_out);
                }
                else if (action.equals("change_bg_icon")) {
                    // The thumbnail first shows the current destination bitmap. For a multi-res
                    // background it is replaced by the second thumbnail path, which assumes
                    // thumbPaths holds at least two entries.
                    backgroundImage.setImageBitmap(exposureView.getDstBmp());
                    if (exposureView.getIsMultiRes()) {
                        String path = backgroundFragment.thumbPaths.get(1);
                        backgroundImage.setImageBitmap(BitmapFactory.decodeFile(path));
                        moveBgBtn.setVisibility(View.GONE);
                        // setProgress fires the opacity listener with fromUser false. The blend
                        // alpha therefore changes to full (255) or to 127 in the other branch,
                        // without popping up the percentage text.
                        opacitySeekBar.setProgress(255);
                        return;
                    }
                    moveBgBtn.setVisibility(View.VISIBLE);
                    opacitySeekBar.setProgress(127);
                }
            }
        }
    };

    /**
     * Small preview of the current background, refreshed at start-up and on each change_bg_icon
     * broadcast.
     */
    public ImageView backgroundImage;
    /**
     * Static, so it outlives this instance. captureView fills it, scaleAndSave replaces it with
     * the scaled copy, SaveTask receives it, and onDestroy drops the reference.
     */
    public static Bitmap exportBitmap = null;
    /**
     * Holds exposureView.getMixedBitmap(0) from initViews and is handed to MixedAdapter. onDestroy
     * clears it.
     */
    public static Bitmap resultBitmap = null;
    public RelativeLayout rootLayout;
    /**
     * Built in code rather than from the layout, added to rootLayout and sized to the previous
     * screen's view dimensions.
     */
    public ExposureView exposureView;
    public RelativeLayout bitmapViewRoot;
    /**
     * Paint surface. It is attached to bitmapViewRoot only when paint opens and that root has no
     * child, and it is replaced by a fresh instance when the paint panel is reverted.
     */
    public MyBitmapView bitmapView;
    /**
     * Mutable ARGB_8888 copy of the last committed paint result. Reverting paint seeds the new
     * bitmapView from it, so an undone session returns to the previous commit and not to the
     * unpainted image.
     */
    public Bitmap backupBitmap;
    /**
     * Pan/zoom container around the paint surface. It is visible only while the paint panel is
     * open, and rootLayout is hidden meanwhile.
     */
    public GestureFrameLayout gestureRoot;
    public View eraseLayout;
    public View repairLayout;
    public View invertLayout;
    public ImageView backBtn;
    public TextView saveBtn;
    public TextView titleText;
    public ImageView primeIcon;
    public ImageButton backImage;
    public ImageButton finishImage;
    public LinearLayout paintBtnLayout;
    /**
     * -1 means no blend effect is selected, because setMixedMode maps 0 to -1. Any other value k
     * makes the paint panel use exposureView.getMixedBitmap(k + 1).
     */
    public int mixedMode = -1;
    /**
     * Open panel: -1 none, 0 opacity, 1 effect, 2 shape, 3 adjust, 4 paint, 5 background. The back
     * image, finish image and back key branch on it.
     */
    public int currentTab = -1;
    /**
     * Time of the last accepted click. Handlers ignore taps within 500 ms of it, e.g. a tap at 10
     * 400 ms after one at 10 000 ms is dropped, while one at 10 501 ms runs.
     */
    public long lastClickTime = 0;
    /**
     * While true, the finish image refuses to commit and asks for an unlock, and the back image
     * swaps in a default background. Both handlers clear it first when a purchase flag is set.
     */
    public boolean pendingAdReward = false;

    /**
     * Inflates one of two layouts, wires the receiver and views, and marks the window secure. Any
     * failure is reduced to an error toast.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Shows an interstitial through the shared manager, then requests the next one.
            s23GalaxyInterstitialAdManager.getInstance().showInterstitialAd(MainS23GalaxyExposureChangeActivity.this);
            s23GalaxyInterstitialAdManager.getInstance().loadInterstitialAd(this , "YOUR_INTERSTITIAL_AD_UNIT_ID");
            AppVariant.setStatusBarColor(this, Color.BLACK);
            // autoChangeMode is static, so it must be set before this activity starts. It picks
            // the layout here and later decides whether the cutout button opens the cut-out editor
            // or the paint panel.
            if (autoChangeMode) {
                setContentView(com.camera.iphone11.pro.R.layout.activity_exposure_auto_change);
            } else {
                setContentView(com.camera.iphone11.pro.R.layout.activity_exposure_change);
            }
            // Kept only so the cutout button can forward the same path to
            // MainS23GalaxyCutOutEditActivity.
            inputFilePath = getIntent().getStringExtra("input_file_path");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("receiver_finish");
            intentFilter.addAction("change_bg_icon");
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver. The
            // matching sends in this class all call setPackage(getPackageName()).
            registerReceiver(finishReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            initViews();
            if (AppConfig.isDebug) {
            }
            getWindow().setBackgroundDrawable(null);
            // FLAG_SECURE marks the window content as secure, so the system blocks screenshots of
            // it and showing it on non-secure displays.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception ex) {
            ToastUtil.makeToast(this, getResources().getText(com.camera.iphone11.pro.R.string.error), Toast.LENGTH_SHORT).show();
        } catch (OutOfMemoryError e) {
            ToastUtil.makeToast(this, getResources().getText(com.camera.iphone11.pro.R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds every view, builds the blend and paint views, creates the fragments and adapters, and
     * installs all click and seek listeners. Every handler installed here is guarded by
     * lastClickTime.
     */
    public final void initViews() {
        AppVariant.initActivity(this);
        primeIcon = findViewById(com.camera.iphone11.pro.R.id.prime_icon);
        // The prime icon appears only in the isOs14Camera variant and only when neither
        // is_remove_ad nor is_prime_month is set. Other variants always hide it.
        if (AppVariant.isOs14Camera(getPackageName())) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad" , false)
                    || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month" , false)) {
                primeIcon.setVisibility(View.GONE);
            } else {
                primeIcon.setVisibility(View.VISIBLE);
            }
        } else {
            primeIcon.setVisibility(View.GONE);
        }
        layoutOpacity = findViewById(com.camera.iphone11.pro.R.id.layout_opacity);
        finishLayout = findViewById(com.camera.iphone11.pro.R.id.finish_layout);
        opacitySeekBar = findViewById(com.camera.iphone11.pro.R.id.opacity_seekbar);
        editBtn = findViewById(com.camera.iphone11.pro.R.id.edit_btn);
        layoutEdit = findViewById(com.camera.iphone11.pro.R.id.layout_edit);
        paintLayout = findViewById(com.camera.iphone11.pro.R.id.paint_layout);
        backgroundBtn = findViewById(com.camera.iphone11.pro.R.id.background_btn);
        backgroundImage = findViewById(com.camera.iphone11.pro.R.id.background_image);
        moveBgBtn = findViewById(com.camera.iphone11.pro.R.id.move_bg_btn);
        moveBgIcon = findViewById(com.camera.iphone11.pro.R.id.move_bg_icon);
        moveBgText = findViewById(com.camera.iphone11.pro.R.id.move_bg_text);
        opacityBtn = findViewById(com.camera.iphone11.pro.R.id.opacity_btn);
        mixedBtn = findViewById(com.camera.iphone11.pro.R.id.mixed_btn);
        shapeBtn = findViewById(com.camera.iphone11.pro.R.id.shape_btn);
        adjustBtn = findViewById(com.camera.iphone11.pro.R.id.adjust_btn);
        paintBtnLayout = findViewById(com.camera.iphone11.pro.R.id.paint_btn_layout);
        touchBtn = findViewById(com.camera.iphone11.pro.R.id.touch_btn);
        modeBtn = findViewById(com.camera.iphone11.pro.R.id.mode_btn);
        cutoutBtn = findViewById(com.camera.iphone11.pro.R.id.cutout_btn);
        touchIcon = findViewById(com.camera.iphone11.pro.R.id.touch_icon);
        modeIcon = findViewById(com.camera.iphone11.pro.R.id.mode_icon);
        cutoutIcon = findViewById(com.camera.iphone11.pro.R.id.cutout_icon);
        layoutSeekbar = findViewById(com.camera.iphone11.pro.R.id.layout_seekbar);
        editSeekbarLayout = findViewById(com.camera.iphone11.pro.R.id.edit_seekbar_layout);
        editSeekBar = findViewById(com.camera.iphone11.pro.R.id.edit_seekbar);
        mixedList = findViewById(com.camera.iphone11.pro.R.id.mixed_list);
        titleText = findViewById(com.camera.iphone11.pro.R.id.finish_text);
        opacityText = findViewById(com.camera.iphone11.pro.R.id.opacity_text);
        opacityImage = findViewById(com.camera.iphone11.pro.R.id.opacity_image);
        tabLayout = findViewById(com.camera.iphone11.pro.R.id.tab_layout);
        // Fixed size lets the effect list skip relayout of itself when adapter contents change.
        mixedList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mixedList.setLayoutManager(layoutManager);
        shapeList = findViewById(com.camera.iphone11.pro.R.id.shape_list);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the shape list scrolls sideways like
        // the effect list.
        SpeedLinearLayoutManager speedLayoutManager = new SpeedLinearLayoutManager(this, 0, false);
        shapeList.setLayoutManager(speedLayoutManager);
        // Requires the foreground bitmap and MainS23GalaxyDoubleExposureActivity.backgroundBitmap
        // to be non-null when this screen starts. Otherwise construction throws and onCreate's
        // catch only shows a toast.
        exposureView = new ExposureView(getApplicationContext(), MainS23GalaxyDoubleExposureActivity.getForegroundBitmap(),
                Bitmap.createBitmap(MainS23GalaxyDoubleExposureActivity.backgroundBitmap));
        // Mixed bitmap index 0 becomes the base image that MixedAdapter receives at the end of
        // this method.
        resultBitmap = exposureView.getMixedBitmap(0);
        bitmapView = new MyBitmapView(getApplicationContext());
        gestureRoot = (GestureFrameLayout) findViewById(com.camera.iphone11.pro.R.id.view_root_gesture_bitmapview);
        rootLayout = (RelativeLayout) findViewById(com.camera.iphone11.pro.R.id.view_root);
        bitmapViewRoot = (RelativeLayout) findViewById(com.camera.iphone11.pro.R.id.view_root_bitmapview);
        // Start with the blend view shown and the paint gesture container hidden. The paint panel
        // reverses this, and back or finish restores it.
        rootLayout.setVisibility(View.VISIBLE);
        gestureRoot.setVisibility(View.GONE);
        // The view must be added first: RelativeLayout supplies default
        // RelativeLayout.LayoutParams on addView, so the following cast and addRule are valid only
        // after this call.
        rootLayout.addView(exposureView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) exposureView
                .getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        exposureView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams params = exposureView.getLayoutParams();
        // Sizes the blend view to the previous screen's viewWidth and viewHeight, so exports and
        // the paint surface (sized the same way) line up pixel for pixel.
        params.width = MainS23GalaxyDoubleExposureActivity.viewWidth;
        params.height = MainS23GalaxyDoubleExposureActivity.viewHeight;
        exposureView.setLayoutParams(params);
        exposureView.setChanged(true);
        // The fragments are only constructed and linked here. showFragment adds them to
        // fragment_container the first time their panel opens, and their back-reference fields
        // later gate the delayed refresh runnables.
        backgroundFragment = new BackgroundFragment();
        backgroundFragment.exposureChangeActivity = MainS23GalaxyExposureChangeActivity.this;
        colorMatrixFragment = new ColorMatrixFragment();
        colorMatrixFragment.activity = MainS23GalaxyExposureChangeActivity.this;
        adjustSeekbarLayout = findViewById(com.camera.iphone11.pro.R.id.adjust_seekbar_layout);
        adjustSeekbarTouchLayout = findViewById(com.camera.iphone11.pro.R.id.adjust_seekbar_touch_layout);
        adjustSeekBar = findViewById(com.camera.iphone11.pro.R.id.adjust_seekbar);
        adjustProgressText = findViewById(com.camera.iphone11.pro.R.id.ex_adjust_progress_text);
        // In both modes the mode button is hidden. Only the cutout icon differs: a cut-out
        // drawable when the button will launch the cut-out editor, a paint drawable when it opens
        // the paint panel.
        if (autoChangeMode) {
            modeBtn.setVisibility(View.INVISIBLE);
            cutoutIcon.setImageResource(com.camera.iphone11.pro.R.drawable.ic_cutout_icon);
        } else {
            modeBtn.setVisibility(View.INVISIBLE);
            cutoutIcon.setImageResource(com.camera.iphone11.pro.R.drawable.ic_paint);
        }
        backBtn = findViewById(com.camera.iphone11.pro.R.id.back_btn);
        // Opens the exit-or-save dialog, guarded against double taps.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap within 500 ms is ignored. The accepted tap then stamps
                // lastClickTime after the dialog is shown.
                if (System.currentTimeMillis() - lastClickTime <= 500) {
                    return;
                }
                if (AppConfig.isDebug) {
                }
                showExitDialog();
                lastClickTime = System.currentTimeMillis();
            }
        });
        saveBtn = findViewById(com.camera.iphone11.pro.R.id.save_btn);
        // Snapshots the blend view, builds a variant-specific DCIM path, then either saves
        // silently with the remembered quality and format or shows SaveDialog.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime <= 500) {
                    return;
                }
                // In the isOs14Camera variant without a purchase flag, the prime screen is
                // requested instead of saving. This early return leaves lastClickTime unchanged.
                if (AppVariant.isOs14Camera(getPackageName())) {
                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyExposureChangeActivity.this)
                            .getBoolean("is_remove_ad" , false)
                            && !PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyExposureChangeActivity.this)
                            .getBoolean("is_prime_month" , false)) {
                        Intent intent = new Intent("show_prime_view");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                        return;
                    }
                }
                // Fills the static exportBitmap from exposureView. The next block runs only if it
                // is non-null.
                captureView(MainS23GalaxyExposureChangeActivity.this, exposureView);
                if (exportBitmap != null) {
                    // Each branch builds DCIM/<folder>/IMG_<timestamp>.jpg for the first matching
                    // variant check, and getExternalStoragePublicDirectory turns it into an
                    // absolute path. The order matters because several variants share the Camera
                    // folder. If no check matches, savePath keeps its previous value, and SaveTask
                    // reports failure when that is empty.
                    if (AppConfig.useCameraFolder()) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(Environment.DIRECTORY_DCIM);
                        stringBuilder.append(
                                File.separator);
                        stringBuilder.append("Camera");
                        stringBuilder.append(File.separator);
                        stringBuilder.append("IMG_");
                        stringBuilder.append(dateFormat.format(new Date()));
                        stringBuilder.append(".jpg");
                        savePath = Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath();
                    } else if (AppVariant.isOneS20Camera(getPackageName())) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(Environment.DIRECTORY_DCIM);
                        stringBuilder.append(
                                File.separator);
                        stringBuilder.append("one s20 camera");
                        stringBuilder.append(File.separator);
                        stringBuilder.append("IMG_");
                        stringBuilder.append(dateFormat.format(new Date()));
                        stringBuilder.append(".jpg");
                        savePath = Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath();
                    } else if (AppVariant.isCoolOsCam(getPackageName())) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(Environment.DIRECTORY_DCIM);
                        stringBuilder.append(
                                File.separator);
                        stringBuilder.append("cool os cam");
                        stringBuilder.append(File.separator);
                        stringBuilder.append("IMG_");
                        stringBuilder.append(dateFormat.format(new Date()));
                        stringBuilder.append(".jpg");
                        savePath = Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath();
                    } else if (AppVariant.isCoolMiCamera(getPackageName())) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(Environment.DIRECTORY_DCIM);
                        stringBuilder.append(
                                File.separator);
                        stringBuilder.append("cool mi camera");
                        stringBuilder.append(File.separator);
                        stringBuilder.append("IMG_");
                        stringBuilder.append(dateFormat.format(new Date()));
                        stringBuilder.append(".jpg");
                        savePath = Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath();
                    } else if (AppVariant.isS10Camera(getPackageName())) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(Environment.DIRECTORY_DCIM);
                        stringBuilder.append(
                                File.separator);
                        stringBuilder.append("Camera");
                        stringBuilder.append(File.separator);
                        stringBuilder.append("IMG_");
                        stringBuilder.append(dateFormat.format(new Date()));
                        stringBuilder.append(".jpg");
                        savePath = Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath();
                    } else if (AppVariant.isCoolS20Camera(getPackageName())) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(Environment.DIRECTORY_DCIM);
                        stringBuilder.append(
                                File.separator);
                        stringBuilder.append("Camera");
                        stringBuilder.append(File.separator);
                        stringBuilder.append("IMG_");
                        stringBuilder.append(dateFormat.format(new Date()));
                        stringBuilder.append(".jpg");
                        savePath = Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath();
                    } else if (AppVariant.isSCamera2(getPackageName())) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(Environment.DIRECTORY_DCIM);
                        stringBuilder.append(
                                File.separator);
                        stringBuilder.append("s camera 2");
                        stringBuilder.append(File.separator);
                        stringBuilder.append("IMG_");
                        stringBuilder.append(dateFormat.format(new Date()));
                        stringBuilder.append(".jpg");
                        savePath = Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath();
                    } else if (AppVariant.isMixCamera(getPackageName())) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(Environment.DIRECTORY_DCIM);
                        stringBuilder.append(
                                File.separator);
                        stringBuilder.append("mix camera");
                        stringBuilder.append(File.separator);
                        stringBuilder.append("IMG_");
                        stringBuilder.append(dateFormat.format(new Date()));
                        stringBuilder.append(".jpg");
                        savePath = Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath();
                    } else if (AppVariant.isOneHwCamera(getPackageName())) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(Environment.DIRECTORY_DCIM);
                        stringBuilder.append(
                                File.separator);
                        stringBuilder.append("one hw camera");
                        stringBuilder.append(File.separator);
                        stringBuilder.append("IMG_");
                        stringBuilder.append(dateFormat.format(new Date()));
                        stringBuilder.append(".jpg");
                        savePath = Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath();
                    }  else if (AppVariant.isPhotoEditor(getPackageName())) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(Environment.DIRECTORY_DCIM);
                        stringBuilder.append(
                                File.separator);
                        stringBuilder.append("photo editor");
                        stringBuilder.append(File.separator);
                        stringBuilder.append("IMG_");
                        stringBuilder.append(dateFormat.format(new Date()));
                        stringBuilder.append(".jpg");
                        savePath = Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath();
                    } else if (AppVariant.isOs14Camera(getPackageName())) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(Environment.DIRECTORY_DCIM);
                        stringBuilder.append(
                                File.separator);
                        stringBuilder.append("os14 camera");
                        stringBuilder.append(File.separator);
                        stringBuilder.append("IMG_");
                        stringBuilder.append(dateFormat.format(new Date()));
                        stringBuilder.append(".jpg");
                        savePath = Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath();
                    }

                    // Once the user has opted out of the dialog, reuse the remembered quality and format
                    if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                            .getBoolean("doubleexposure_save_dialog_need_show" , true)) {
                        String qualityName = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                                .getString("doubleexposure_save_quality_without_show_save_dialog" , null);
                        String formatName = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                                .getString("doubleexposure_save_format_without_show_save_dialog" , null);
                        // Either remembered value may be missing, for example if the dialog flag
                        // was written but the strings were not, so the dialog is shown as a
                        // fallback.
                        if (qualityName == null || formatName == null) {
                            saveWithDialog();
                        } else {
                            // Candidate sizes are derived from the snapshot's own width and
                            // height, so the remembered quality name is resolved against the
                            // current image.
                            ArrayList<ImageSize> imageSizes = BitmapUtils.getImageSizes(getResources(), exportBitmap.getWidth(), exportBitmap.getHeight());
                            // Built with SaveCallback rather than the anonymous listener in
                            // saveWithDialog. Clicking its save button runs the dialog's save path
                            // without ever showing it, and the dialog is shown only if that button
                            // is absent.
                            SaveDialog saveDialog = new SaveDialog(MainS23GalaxyExposureChangeActivity.this, qualityName, formatName, savePath, imageSizes, new SaveCallback(MainS23GalaxyExposureChangeActivity.this));
                            Button button = saveDialog.saveButton;
                            if (button != null) {
                                button.performClick();
                            } else {
                                saveDialog.show();
                            }
                        }
                    } else {
                        saveWithDialog();
                    }
                }
                // Stamped even when no snapshot was taken, so a failed capture still blocks an
                // immediate retry for 500 ms.
                lastClickTime = System.currentTimeMillis();
            }
        });

        // Drives the blend alpha. The percentage bubble is updated only for user drags, while
        // programmatic setProgress calls change the alpha silently.
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // If the bubble is already gone, any hide still queued is cancelled before
                    // showing it, so a late hideProgressTask cannot hide it mid-drag.
                    if (adjustProgressText != null && adjustProgressText.getVisibility() == View.GONE) {
                        adjustProgressText.removeCallbacks(hideProgressTask);
                        adjustProgressText.setVisibility(View.VISIBLE);
                    }

                    if (adjustProgressText != null) {
                        // Converts 0..255 to a truncated percentage: progress 127 gives 49.8,
                        // shown as 49, 200 gives 78, and 255 gives 100.
                        adjustProgressText.setText(String.valueOf((int) ((progress / 255f) * 100.0f)));
                    }
                }

                // Runs for every change, including the setProgress calls from the receiver and the
                // back image, which is how those calls reach the view.
                exposureView.setmAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bubble is hidden 500 ms after the finger lifts. hideProgressTask then fades
                // it over a further 500 ms.
                if (adjustProgressText != null) {
                    adjustProgressText.postDelayed(hideProgressTask, 500);
                }
            }
        });

        // Opens panel 0: shows the opacity bar, hides the tab row and other panels, hides both
        // fragments and returns touch control to the foreground.
        opacityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime <= 500) {
                    return;
                }
                saveBtn.setVisibility(View.GONE);
                if (AppVariant.isOs14Camera(getPackageName())) {
                    primeIcon.setVisibility(View.GONE);
                }
                titleText.setText("Opacity");
                // Read later by the back image (which resets opacity to 127) and by the back key.
                currentTab = 0;
                paintBtnLayout.setVisibility(View.GONE);
                layoutSeekbar.setVisibility(View.VISIBLE);
                adjustSeekbarLayout.setVisibility(View.GONE);
                editSeekbarLayout.setVisibility(View.GONE);
                layoutOpacity.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
                layoutEdit.setVisibility(View.VISIBLE);
                finishLayout.setVisibility(View.VISIBLE);
                mixedList.setVisibility(View.GONE);
                shapeList.setVisibility(View.GONE);
                editSeekBar.setVisibility(View.GONE);
                paintLayout.setVisibility(View.GONE);
                // Panel 0 hides both fragments, so a previously open background or adjust fragment
                // disappears.
                showFragment(MainS23GalaxyExposureChangeActivity.this, 0);
                exposureView.setChanged(true);
                // Gestures on the blend view go back to the foreground image whenever a panel
                // opens, and the touch icon is reset to match.
                exposureView.isMoveBackground = false;
                touchIcon.setImageResource(com.camera.iphone11.pro.R.drawable.ic_front_touch);
                lastClickTime = System.currentTimeMillis();
            }
        });

        // Opens panel 5, the background fragment. No back or finish branch handles 5, so closing
        // it only restores the shared toolbar state.
        backgroundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime <= 500) {
                    return;
                }
                saveBtn.setVisibility(View.GONE);
                if (AppVariant.isOs14Camera(getPackageName())) {
                    primeIcon.setVisibility(View.GONE);
                }
                titleText.setText("Background");
                currentTab = 5;
                paintBtnLayout.setVisibility(View.GONE);
                layoutSeekbar.setVisibility(View.GONE);
                layoutOpacity.setVisibility(View.GONE);
                editSeekBar.setVisibility(View.GONE);
                paintLayout.setVisibility(View.GONE);
                shapeList.setVisibility(View.GONE);
                mixedList.setVisibility(View.GONE);
                editSeekbarLayout.setVisibility(View.GONE);
                layoutEdit.setVisibility(View.VISIBLE);
                // Reads the field, not a local, because showFragment can replace
                // backgroundFragment with a new instance.
                BackgroundFragment backgroundFragment = MainS23GalaxyExposureChangeActivity.this.backgroundFragment;
                if (backgroundFragment.exposureChangeActivity != null) {
                    // The refresh runs 80 ms later, after this handler returns and after the
                    // transaction queued by showFragment below. It is posted only once the
                    // fragment has its activity reference, which initViews sets.
                    new Handler().postDelayed(new FragmentRefreshRunnable(backgroundFragment), 80);
                }
                showFragment(MainS23GalaxyExposureChangeActivity.this, 1);
                if (finishLayout != null) {
                    finishLayout.setVisibility(View.VISIBLE);
                }
                exposureView.setChanged(true);
                exposureView.isMoveBackground = false;
                touchIcon.setImageResource(com.camera.iphone11.pro.R.drawable.ic_front_touch);
                lastClickTime = System.currentTimeMillis();
            }
        });

        // Opens panel 1, the effect list. It regenerates every preview thumbnail from the current
        // blend before showing it.
        mixedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime <= 500) {
                    return;
                }
                saveBtn.setVisibility(View.GONE);
                if (AppVariant.isOs14Camera(getPackageName())) {
                    primeIcon.setVisibility(View.GONE);
                }
                currentTab = 1;
                titleText.setText("Effect");
                paintBtnLayout.setVisibility(View.GONE);
                layoutSeekbar.setVisibility(View.GONE);
                layoutOpacity.setVisibility(View.GONE);
                editSeekBar.setVisibility(View.GONE);
                paintLayout.setVisibility(View.GONE);
                layoutEdit.setVisibility(View.VISIBLE);
                mixedList.setVisibility(View.VISIBLE);
                shapeList.setVisibility(View.GONE);
                showFragment(MainS23GalaxyExposureChangeActivity.this, 0);
                adjustSeekbarLayout.setVisibility(View.GONE);
                if (editSeekbarLayout != null) {
                    editSeekbarLayout.setVisibility(View.GONE);
                }
                if (finishLayout != null) {
                    finishLayout.setVisibility(View.VISIBLE);
                }
                MixedAdapter mixedAdapter = MainS23GalaxyExposureChangeActivity.this.mixedAdapter;
                // Preview i is built from mixed thumbnail i + 1, so index 0 (no effect) gets no
                // preview. For example, with 10 modes, previews 0..9 hold thumbnails 1..10.
                for (int i = 0; i < mixedAdapter.modes.length; i = i + 1) {
                    mixedAdapter.previews[i] = mixedAdapter.activity.exposureView.getMixedThumbnail(i + 1);
                }
                mixedAdapter.notifyDataSetChanged();
                exposureView.setChanged(true);
                exposureView.isMoveBackground = false;
                touchIcon.setImageResource(com.camera.iphone11.pro.R.drawable.ic_front_touch);
                lastClickTime = System.currentTimeMillis();
            }
        });

        // Opens panel 2, the shape list. Unlike the other panels it passes false to
        // exposureView.setChanged, and the finish image does the same when closing it.
        shapeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime <= 500) {
                    return;
                }
                saveBtn.setVisibility(View.GONE);
                if (AppVariant.isOs14Camera(getPackageName())) {
                    primeIcon.setVisibility(View.GONE);
                }
                currentTab = 2;
                titleText.setText("Shape");
                paintBtnLayout.setVisibility(View.GONE);
                layoutSeekbar.setVisibility(View.GONE);
                layoutOpacity.setVisibility(View.GONE);
                editSeekBar.setVisibility(View.GONE);
                paintLayout.setVisibility(View.GONE);
                shapeList.setVisibility(View.VISIBLE);
                layoutEdit.setVisibility(View.VISIBLE);
                mixedList.setVisibility(View.GONE);
                adjustSeekbarLayout.setVisibility(View.GONE);
                showFragment(MainS23GalaxyExposureChangeActivity.this, 0);
                if (editSeekbarLayout != null) {
                    editSeekbarLayout.setVisibility(View.GONE);
                }
                if (finishLayout != null) {
                    finishLayout.setVisibility(View.VISIBLE);
                }
                exposureView.setChanged(false);
                exposureView.isMoveBackground = false;
                touchIcon.setImageResource(com.camera.iphone11.pro.R.drawable.ic_front_touch);
                lastClickTime = System.currentTimeMillis();
            }
        });

        // Opens panel 3: shows the colour-matrix fragment and asks it to reapply its current
        // matrix.
        adjustBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime <= 500) {
                    return;
                }
                saveBtn.setVisibility(View.GONE);
                if (AppVariant.isOs14Camera(getPackageName())) {
                    primeIcon.setVisibility(View.GONE);
                }
                titleText.setText("Adjust");
                currentTab = 3; // ADJUST
                paintBtnLayout.setVisibility(View.GONE);
                layoutSeekbar.setVisibility(View.GONE);
                layoutOpacity.setVisibility(View.GONE);
                editSeekBar.setVisibility(View.GONE);
                paintLayout.setVisibility(View.GONE);
                shapeList.setVisibility(View.GONE);
                mixedList.setVisibility(View.GONE);
                editSeekbarLayout.setVisibility(View.GONE);
                layoutEdit.setVisibility(View.VISIBLE);
                ColorMatrixFragment colorMatrixFragment = MainS23GalaxyExposureChangeActivity.this.colorMatrixFragment;
                if (colorMatrixFragment.activity != null) {
                    // Posted 80 ms ahead, after this handler and the fragment transaction queued
                    // by showFragment, whereas handleColorMatrix below runs immediately against
                    // the fragment's current state.
                    new Handler().postDelayed(new ColorMatrixRunnable(colorMatrixFragment), 80);
                }
                showFragment(MainS23GalaxyExposureChangeActivity.this, 2);
                colorMatrixFragment.handleColorMatrix();
                if (finishLayout != null) {
                    finishLayout.setVisibility(View.VISIBLE);
                }
                exposureView.setChanged(true);
                exposureView.isMoveBackground = false;
                touchIcon.setImageResource(com.camera.iphone11.pro.R.drawable.ic_front_touch);
                lastClickTime = System.currentTimeMillis();
            }
        });

        // Opens panel 4, painting. The blend view is swapped for the zoomable paint surface, which
        // is loaded with the foreground and the current blend, and the erase tool is selected.
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime <= 500) {
                    return;
                }
                currentTab = 4;
                titleText.setText("Paint");
                paintBtnLayout.setVisibility(View.GONE);
                paintLayout.setVisibility(View.VISIBLE);
                mixedList.setVisibility(View.GONE);
                shapeList.setVisibility(View.GONE);
                saveBtn.setVisibility(View.GONE);
                if (AppVariant.isOs14Camera(getPackageName())) {
                    primeIcon.setVisibility(View.GONE);
                }
                editSeekBar.setVisibility(View.VISIBLE);
                adjustSeekbarLayout.setVisibility(View.GONE);
                showFragment(MainS23GalaxyExposureChangeActivity.this, 0);
                // Resets both brush sizes to 50 through the edit bar listener. A SeekBar does not
                // report a change when it already sits at 50, so the sizes from the last session
                // then stay.
                editSeekBar.setProgress(50);
                layoutOpacity.setVisibility(View.GONE);
                layoutEdit.setVisibility(View.VISIBLE);
                exposureView.setChanged(false);
                // Adding a view that already has a parent throws, so bitmapView is attached only
                // when the root is empty. That is on first use and after a paint revert, which
                // removes all children.
                if (bitmapViewRoot.getChildCount() == 0) {
                    bitmapViewRoot.addView(bitmapView);
                }
                bitmapViewRoot.setVisibility(View.VISIBLE);
                // Only one surface is visible at a time: the blend root hides and the gesture root
                // holding the paint surface shows.
                rootLayout.setVisibility(View.GONE);
                gestureRoot.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bitmapView
                        .getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                bitmapView.setLayoutParams(layoutParams);
                if (finishLayout != null) {
                    finishLayout.setVisibility(View.VISIBLE);
                }
                // Paint navigation allows pan and zoom up to 4x with no rotation, no overscroll,
                // and an overzoom factor of 2 during pinches.
                Settings settings = gestureRoot.getController().getSettings();
                settings.setMaxZoom(4.0f);
                settings.setDoubleTapZoom(-1.0f);
                settings.setPanEnabled(true);
                settings.setZoomEnabled(true);
                settings.setRotationEnabled(false);
                settings.setOverscrollDistance(0.0f, 0.0f);
                settings.setOverzoomFactor(2.0f);
                bitmapView.setGestureView(gestureRoot);
                // The foreground goes in unchanged. The source defaults to mixed bitmap 8 and is
                // replaced by mixedMode + 1 when an effect is chosen, e.g. mixedMode 2 loads mixed
                // bitmap 3.
                bitmapView.setBmpText(MainS23GalaxyDoubleExposureActivity.getForegroundBitmap());
                bitmapView.setBmpSRC(exposureView.getMixedBitmap(8));
                if (mixedMode != -1) {
                    bitmapView.setBmpSRC(exposureView.getMixedBitmap(mixedMode + 1));
                }
                ViewGroup.LayoutParams params = bitmapView.getLayoutParams();
                params.width = MainS23GalaxyDoubleExposureActivity.viewWidth;
                params.height = MainS23GalaxyDoubleExposureActivity.viewHeight;
                bitmapView.setLayoutParams(params);
                // Variant hook fired on every entry into paint mode.
                AppVariant.onPaintModeEntered();
                // lastClickTime has not been stamped yet in this handler, so the erase handler's
                // own 500 ms guard passes and erase is selected on every entry.
                eraseLayout.performClick();
                exposureView.isMoveBackground = false;
                touchIcon.setImageResource(com.camera.iphone11.pro.R.drawable.ic_front_touch);
                lastClickTime = System.currentTimeMillis();
            }
        });

        // One bar controls both brushes: every change sets the eraser and repair sizes to the same
        // progress value.
        editSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bitmapView.setEraserPaint((float) progress);
                bitmapView.setRepairPaint((float) progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Toggles whether gestures on the blend view move the background or the foreground, with a
        // matching icon and toast.
        touchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime <= 500) {
                    return;
                }
                if (!exposureView.isMoveBackground) {
                    exposureView.isMoveBackground = true;
                    touchIcon.setImageResource(com.camera.iphone11.pro.R.drawable.ic_back_touch);
                    ToastUtil.makeToast(MainS23GalaxyExposureChangeActivity.this, "Action background image",
                            Toast.LENGTH_SHORT).show();
                } else {
                    exposureView.isMoveBackground = false;
                    touchIcon.setImageResource(com.camera.iphone11.pro.R.drawable.ic_front_touch);
                    ToastUtil.makeToast(MainS23GalaxyExposureChangeActivity.this, "Action foreground image",
                            Toast.LENGTH_SHORT).show();
                }
                lastClickTime = System.currentTimeMillis();
            }
        });
        // Second toggle of the same isMoveBackground flag with its own icon and label styling.
        // This button is hidden while a multi-res background is active.
        moveBgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime <= 500) {
                    return;
                }
                if (!exposureView.isMoveBackground) {
                    exposureView.isMoveBackground = true;
                    moveBgIcon.setImageResource(com.camera.iphone11.pro.R.drawable.ic_move_select);
                    // Icon and label share one tint value when selected, and -1 (opaque white)
                    // when not.
                    moveBgIcon.setColorFilter(-542411);
                    moveBgText.setTextColor(-542411);
                } else {
                    exposureView.isMoveBackground = false;
                    moveBgIcon.setImageResource(com.camera.iphone11.pro.R.drawable.ic_move_unselect);
                    moveBgIcon.setColorFilter(-1);
                    moveBgText.setTextColor(-1);
                }
                lastClickTime = System.currentTimeMillis();
            }
        });
        // Toggles exposureView.isModeTwo. Mode two hides the touch, effect, shape and adjust
        // buttons, mode one shows them, and the view is redrawn either way.
        modeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime <= 500) {
                    return;
                }
                if (!exposureView.isModeTwo) {
                    exposureView.isModeTwo = true;
                    modeIcon.setImageResource(com.camera.iphone11.pro.R.drawable.ic_mode_2);
                    touchBtn.setVisibility(View.INVISIBLE);
                    mixedBtn.setVisibility(View.INVISIBLE);
                    shapeBtn.setVisibility(View.INVISIBLE);
                    adjustBtn.setVisibility(View.INVISIBLE);
                    ToastUtil.makeToast(MainS23GalaxyExposureChangeActivity.this, "Switch mode two",
                            Toast.LENGTH_SHORT).show();
                } else {
                    exposureView.isModeTwo = false;
                    modeIcon.setImageResource(com.camera.iphone11.pro.R.drawable.ic_mode_1);
                    touchBtn.setVisibility(View.VISIBLE);
                    mixedBtn.setVisibility(View.VISIBLE);
                    shapeBtn.setVisibility(View.VISIBLE);
                    adjustBtn.setVisibility(View.VISIBLE);
                    ToastUtil.makeToast(MainS23GalaxyExposureChangeActivity.this, "Switch mode one",
                            Toast.LENGTH_SHORT).show();
                }
                exposureView.invalidate();
                lastClickTime = System.currentTimeMillis();
            }
        });

        // In auto-change mode this opens the cut-out editor, whose result comes back through
        // cutout_temp.png in onResume. Otherwise it behaves as the paint button.
        cutoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime <= 500) {
                    return;
                }
                if (autoChangeMode) {
                    Intent intent = new Intent(MainS23GalaxyExposureChangeActivity.this, MainS23GalaxyCutOutEditActivity.class);
                    intent.putExtra("input_file_path", inputFilePath);
                    startActivity(intent);
                    overridePendingTransition(com.camera.iphone11.pro.R.anim.activity_in, 0);
                    // Records is_enter_from_sticker as false so the cut-out editor knows it was
                    // not opened from the sticker flow.
                    PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyExposureChangeActivity.this).edit().putBoolean("is_enter_from_sticker" , false).apply();
                } else {
                    // Runs before lastClickTime is stamped, so the edit handler's guard (and the
                    // erase click it triggers) still passes.
                    editBtn.performClick();
                }
                lastClickTime = System.currentTimeMillis();
            }
        });

        // Selects the erase tool (bitmapView mode 1) and shows the brush size bar.
        eraseLayout = findViewById(com.camera.iphone11.pro.R.id.erase_layout);
        eraseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime <= 500) {
                    return;
                }
                editSeekbarLayout.setVisibility(View.VISIBLE);
                selectTool(MainS23GalaxyExposureChangeActivity.this, eraseLayout);
                bitmapView.setIsClick(true);
                bitmapView.setMode(1);
                lastClickTime = System.currentTimeMillis();
            }
        });
        // Selects the repair tool (bitmapView mode 0) and shows the brush size bar.
        repairLayout = findViewById(com.camera.iphone11.pro.R.id.repair_layout);
        repairLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime <= 500) {
                    return;
                }
                editSeekbarLayout.setVisibility(View.VISIBLE);
                selectTool(MainS23GalaxyExposureChangeActivity.this, repairLayout);
                bitmapView.setIsClick(true);
                bitmapView.setMode(0);
                lastClickTime = System.currentTimeMillis();
            }
        });
        // Invert tool. It never stays selected itself: it flips the paint mode and then reselects
        // whichever of erase or repair was active.
        invertLayout = findViewById(com.camera.iphone11.pro.R.id.invert_layout);
        invertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime <= 500) {
                    return;
                }
                editSeekbarLayout.setVisibility(View.GONE);
                if (bitmapView != null) {
                    // The invert button's highlight mirrors bitmapView.getmIsTurn() as read before
                    // the mode change below.
                    if (bitmapView.getmIsTurn()) {
                        invertLayout.setSelected(true);
                    } else {
                        invertLayout.setSelected(false);
                    }
                }
                bitmapView.setIsClick(false);
                // A MULTIPLY transfer mode maps to mode 2 and SRC_OUT to mode 3. Any other mode is
                // left unchanged.
                if (bitmapView.getMode() == PorterDuff.Mode.MULTIPLY) {
                    bitmapView.setMode(2);
                } else if (bitmapView.getMode() == PorterDuff.Mode.SRC_OUT) {
                    bitmapView.setMode(3);
                }

                // Reapplies the earlier tool choice, which shows the size bar again and re-enables
                // touch drawing. If neither tool was selected, drawing stays disabled.
                if (eraseLayout.isSelected()) {
                    editSeekbarLayout.setVisibility(View.VISIBLE);
                    selectTool(MainS23GalaxyExposureChangeActivity.this, eraseLayout);
                    bitmapView.setIsClick(true);
                } else if (repairLayout.isSelected()) {
                    editSeekbarLayout.setVisibility(View.VISIBLE);
                    selectTool(MainS23GalaxyExposureChangeActivity.this, repairLayout);
                    bitmapView.setIsClick(true);
                }
                lastClickTime = System.currentTimeMillis();
            }
        });
        backImage = findViewById(com.camera.iphone11.pro.R.id.back_image);
        // Cancel for the open panel: restores the shared toolbar, undoes the current panel's
        // changes according to currentTab, then closes it.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime <= 500) {
                    return;
                }

                // A purchase flag, or in the isPhotoEditor variant a completed rewarded watch,
                // clears the pending unlock. watch_ad_success is reset to false, so each reward is
                // consumed once.
                if (AppVariant.isPhotoEditor(getPackageName())) {
                    if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyExposureChangeActivity.this).getBoolean("is_remove_ad", false)
                            || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyExposureChangeActivity.this).getBoolean("is_prime_month", false)
                            || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyExposureChangeActivity.this).getBoolean("watch_ad_success", false)) {
                        pendingAdReward = false;
                        PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyExposureChangeActivity.this)
                                .edit().putBoolean("watch_ad_success", false).apply();
                    }
                } else {
                    if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyExposureChangeActivity.this).getBoolean("is_remove_ad", false)
                            || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyExposureChangeActivity.this).getBoolean("is_prime_month", false)) {
                        pendingAdReward = false;
                    }
                }

                // Leaving without the unlock: fall back to the variant's default scenery background
                if (pendingAdReward) {
                    pendingAdReward = false;
                    // The fallback image is chosen per variant in the order shown, and the plain
                    // scenery_1 drawable is used when no variant check matches.
                    Bitmap bitmap = null;
                    if (AppVariant.isPhotoEditor(getPackageName())) {
                        bitmap = BitmapFactory.decodeResource(getResources(), com.camera.iphone11.pro.R.drawable.photoeditor_scenery_1);
                    } else if (AppVariant.isCoolS20Camera(getPackageName())) {
                        bitmap = BitmapFactory.decodeResource(getResources(), com.camera.iphone11.pro.R.drawable.cool_s20_scenery_1);
                    } else if (AppVariant.isCoolMiCamera(getPackageName())) {
                        bitmap = BitmapFactory.decodeResource(getResources(), com.camera.iphone11.pro.R.drawable.cool_mi_scenery_1);
                    } else if (AppVariant.isSCamera2(getPackageName())) {
                        bitmap = BitmapFactory.decodeResource(getResources(), com.camera.iphone11.pro.R.drawable.s2_scenery_1);
                    } else if (AppVariant.isMixCamera(getPackageName())) {
                        bitmap = BitmapFactory.decodeResource(getResources(), com.camera.iphone11.pro.R.drawable.mix_scenery_1);
                    } else if (AppVariant.isS10Camera(getPackageName())) {
                        bitmap = BitmapFactory.decodeResource(getResources(), com.camera.iphone11.pro.R.drawable.s10_scenery_1);
                    } else if (AppVariant.isOs14Camera(getPackageName())) {
                        bitmap = BitmapFactory.decodeResource(getResources(), com.camera.iphone11.pro.R.drawable.os14_scenery_1);
                    }

                    else {
                        bitmap = BitmapFactory.decodeResource(getResources(), com.camera.iphone11.pro.R.drawable.scenery_1);
                    }

                    // The view and the previous screen's static dstBitmap both get separate
                    // bitmaps from createBitmap, and the cover is cleared. The change_bg_icon
                    // broadcast then reaches this activity's own receiver, which refreshes the
                    // thumbnail and, as multi-res is now false, resets opacity to 127.
                    exposureView.setIsMultiRes(false);
                    exposureView.setDstBitmap(Bitmap.createBitmap(bitmap));
                    exposureView.setCoverBitmap(null);
                    MainS23GalaxyDoubleExposureActivity.dstBitmap = Bitmap.createBitmap(bitmap);
                    Intent intent = new Intent("change_bg_icon");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }

                // Shared closing state: save button back, prime icon re-evaluated, tab row shown,
                // blend root visible, erase preselected for next time, fragments hidden.
                saveBtn.setVisibility(View.VISIBLE);
                if (AppVariant.isOs14Camera(getPackageName())) {
                    if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyExposureChangeActivity.this)
                            .getBoolean("is_remove_ad" , false)
                            || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyExposureChangeActivity.this)
                            .getBoolean("is_prime_month" , false)) {
                        primeIcon.setVisibility(View.GONE);
                    } else {
                        primeIcon.setVisibility(View.VISIBLE);
                    }
                }
                paintBtnLayout.setVisibility(View.VISIBLE);
                layoutOpacity.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                layoutEdit.setVisibility(View.GONE);
                rootLayout.setVisibility(View.VISIBLE);
                selectTool(MainS23GalaxyExposureChangeActivity.this, eraseLayout);
                showFragment(MainS23GalaxyExposureChangeActivity.this, 0);
                // Per-panel undo. Tab 0 resets opacity to 127, tab 1 drops the effect, tab 2
                // clears the shape, tab 3 resets the colour matrix and tab 4 discards the paint
                // session. Tab 5 has no branch.
                if (currentTab == 0) {
                    opacitySeekBar.setProgress(127);
                    // Alpha is pushed explicitly from the bar as well; setProgress alone fires no
                    // change when the bar is already at 127.
                    exposureView.setmAlpha(opacitySeekBar.getProgress());
                    layoutSeekbar.setVisibility(View.GONE);
                } else if (currentTab == 1) {
                    if (mixedAdapter != null) {
                        // setMixedMode(0) stores -1 in mixedMode and tells bitmapView that no mix
                        // is active.
                        setMixedMode(0);
                        if (mixedAdapter.selectedPosition != -1) {
                            mixedAdapter.selectedPosition = -1;
                            mixedAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (currentTab == 2) {
                    if (shapeAdapter != null && exposureView != null) {
                        exposureView.setChanged(false);
                        // Both the path and the shape flag are cleared, so the next shape starts
                        // from an empty path.
                        exposureView.shapePath.reset();
                        exposureView.setShape(false , null);
                        if (shapeAdapter.selectedPosition != -1) {
                            shapeAdapter.selectedPosition = -1;
                            shapeAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (currentTab == 3) {
                    ColorMatrixFragment colorMatrixFragment = MainS23GalaxyExposureChangeActivity.this.colorMatrixFragment;
                    if (colorMatrixFragment != null) {
                        // The fragment is pointed at the current exposureView before resetting.
                        // Everything runs inside a try, so a fragment whose views are not yet
                        // created is skipped silently.
                        colorMatrixFragment.exposureView = exposureView;
                        try {
                            if (colorMatrixFragment.activity != null) {
                                exposureView.setColorMatrixColorFilter(null);
                                colorMatrixFragment.seekbarLayout.setVisibility(View.GONE);
                                colorMatrixFragment.resetAdjustButtons();
                                colorMatrixFragment.combinedMatrix.reset();
                                // Contrast and saturation bars return to 100 with factors of 1.0,
                                // brightness and tone return to 0. Every matrix is reset to
                                // identity, so the filter set below leaves colours unchanged.
                                colorMatrixFragment.contrastProgress = 100.0f;
                                colorMatrixFragment.saturationProgress = 100.0f;
                                colorMatrixFragment.brightnessProgress = 0.0f;
                                colorMatrixFragment.toneProgress = 0.0f;
                                colorMatrixFragment.toneValue = 0.0f;
                                colorMatrixFragment.brightnessValue = 0.0f;
                                colorMatrixFragment.saturationValue = 1.0f;
                                colorMatrixFragment.contrastValue = 1.0f;
                                colorMatrixFragment.toneMatrix.reset();
                                colorMatrixFragment.saturationMatrix.reset();
                                colorMatrixFragment.brightnessMatrix.reset();
                                colorMatrixFragment.contrastMatrix.reset();
                                colorMatrixFragment.combinedMatrix.reset();
                                exposureView.setColorMatrixColorFilter(new ColorMatrixColorFilter(colorMatrixFragment.combinedMatrix));
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } else if (currentTab == 4) {
                    try {
                        try {
                            // The paint view is discarded instead of undone: the old one is
                            // removed, and a new one seeded from backupBitmap (the last committed
                            // paint) replaces the field. The paint button attaches it, because the
                            // root is now empty.
                            gestureRoot.setVisibility(View.GONE);
                            bitmapViewRoot.removeAllViews();
                            MyBitmapView bitmapView = new MyBitmapView(getApplicationContext());
                            MainS23GalaxyExposureChangeActivity.this.bitmapView = bitmapView;
                            Bitmap bitmap = backupBitmap;
                            // With no earlier commit, backupBitmap is null and the new view starts
                            // without a bitmap of its own.
                            if (bitmap != null) {
                                bitmapView.setmBitmap(bitmap);
                            }
                        } catch (OutOfMemoryError ignored) {

                        }
                    } catch (Exception ignored) {

                    }
                }
                // Closing state shared with the finish image: no panel open, finish bar hidden,
                // opacity label reset to white text and the default icon.
                currentTab = -1;
                if (finishLayout != null) {
                    finishLayout.setVisibility(View.GONE);
                }
                opacityText.setTextColor(-1);
                opacityImage.setImageResource(com.camera.iphone11.pro.R.drawable.opacity);
                exposureView.setChanged(true);
                lastClickTime = System.currentTimeMillis();
            }
        });
        finishImage = findViewById(com.camera.iphone11.pro.R.id.finish_image);
        // Commits the open panel unless an unlock is still pending, in which case it shows the
        // unlock route and leaves the panel open.
        finishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime <= 500) {
                    return;
                }

                // Same flag handling as the back image: purchases, or a consumed reward in the
                // isPhotoEditor variant, clear pendingAdReward.
                if (AppVariant.isPhotoEditor(getPackageName())) {
                    if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyExposureChangeActivity.this).getBoolean("is_remove_ad", false)
                            || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyExposureChangeActivity.this).getBoolean("is_prime_month", false)
                            || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyExposureChangeActivity.this).getBoolean("watch_ad_success", false)) {
                        pendingAdReward = false;
                        PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyExposureChangeActivity.this)
                                .edit().putBoolean("watch_ad_success", false).apply();
                    }
                } else {
                    if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyExposureChangeActivity.this).getBoolean("is_remove_ad", false)
                            || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyExposureChangeActivity.this).getBoolean("is_prime_month", false)) {
                        pendingAdReward = false;
                    }

                }

                if (pendingAdReward) {
                    if (AppVariant.isPhotoEditor(getPackageName())) {
                        Bitmap bitmap = BitmapUtil.viewToBitmap(rootLayout);
                        // Crops a centred square from the blend screenshot for the unlock dialog.
                        // For a 1080x1920 capture it starts at y = (1920 - 1080) / 2 = 420 and
                        // keeps 1080x1080.
                        Bitmap cropped = BitmapUtil.crop(bitmap, 0, (bitmap.getHeight() - bitmap.getWidth()) / 2, bitmap.getWidth(), bitmap.getWidth());
                        AppVariant.showUnlockDialog(MainS23GalaxyExposureChangeActivity.this, cropped);
                    } else {
                        // Other variants ask the app to show its prime screen instead of an unlock
                        // dialog.
                        Intent intent = new Intent("show_prime_view");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                    }
                } else {
                    layoutSeekbar.setVisibility(View.GONE);
                    saveBtn.setVisibility(View.VISIBLE);
                    if (AppVariant.isOs14Camera(getPackageName())) {
                        if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyExposureChangeActivity.this)
                                .getBoolean("is_remove_ad" , false)
                                || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyExposureChangeActivity.this)
                                .getBoolean("is_prime_month" , false)) {
                            primeIcon.setVisibility(View.GONE);
                        } else {
                            primeIcon.setVisibility(View.VISIBLE);
                        }
                    }
                    paintBtnLayout.setVisibility(View.VISIBLE);
                    adjustSeekbarLayout.setVisibility(View.GONE);
                    layoutOpacity.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.VISIBLE);
                    showFragment(MainS23GalaxyExposureChangeActivity.this, 0);
                    // Recreated only if the field was cleared, so resetAdjustButtons below has an
                    // instance to call.
                    if (colorMatrixFragment == null) {
                        colorMatrixFragment = new ColorMatrixFragment();
                    }
                    colorMatrixFragment.resetAdjustButtons();
                    if (currentTab == 4) {
                        layoutEdit.setVisibility(View.GONE);
                        // A mutable ARGB_8888 copy is stored so a later paint revert can restore
                        // this state. The live result is then applied to the blend view.
                        backupBitmap = bitmapView.getResultBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        exposureView.applyPaintBitmap(bitmapView.getResultBitmap());
                        bitmapViewRoot.setVisibility(View.GONE);
                        rootLayout.setVisibility(View.VISIBLE);
                        gestureRoot.setVisibility(View.GONE);
                        selectTool(MainS23GalaxyExposureChangeActivity.this, eraseLayout);
                        // Reapplies the opacity bar's alpha to the blend view after the painted
                        // bitmap is applied.
                        exposureView.setmAlpha(opacitySeekBar.getProgress());
                    } else if (currentTab == 1) {
                        mixedList.setVisibility(View.GONE);
                    } else if (currentTab == 2) {
                        shapeList.setVisibility(View.GONE);
                        // Closing the shape panel passes false to setChanged, as opening it did,
                        // before the shared reset below sets it to true.
                        exposureView.setChanged(false);
                    }
                    currentTab = -1;
                    if (finishLayout != null) {
                        finishLayout.setVisibility(View.GONE);
                    }
                    opacityText.setTextColor(-1);
                    opacityImage.setImageResource(com.camera.iphone11.pro.R.drawable.opacity);
                    exposureView.setChanged(true);
                }
                lastClickTime = System.currentTimeMillis();
            }
        });
        // Adapters are created last because MixedAdapter needs resultBitmap and both need the
        // activity reference.
        mixedAdapter = new MixedAdapter(this, resultBitmap, MainS23GalaxyExposureChangeActivity.this);
        mixedList.setAdapter(mixedAdapter);
        shapeAdapter = new ShapeAdapter(this, MainS23GalaxyExposureChangeActivity.this);
        shapeList.setAdapter(shapeAdapter);
        // With a 0 ms delay this runs on a later pass of the main looper, after initViews and
        // onCreate return. It then overrides the initial state: mode two on, effect and shape
        // buttons gone, alpha 105, and the background thumbnail filled in.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                exposureView.isModeTwo = true;
                modeIcon.setImageResource(com.camera.iphone11.pro.R.drawable.ic_mode_2);
                mixedBtn.setVisibility(View.GONE);
                shapeBtn.setVisibility(View.GONE);
                // The opacity bar is not moved here, so it shows its layout value until the user
                // drags it or a background change sets it.
                exposureView.setmAlpha(105);
                exposureView.invalidate();
                backgroundImage.setImageBitmap(exposureView.getDstBmp());
            }
        }, 0);
    }

    /**
     * Unregisters the receiver, drops the static bitmap references so a new instance starts clean,
     * recycles the background fragment's bitmaps and notifies the variant hook.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.isRecycled();
            resultBitmap = null;
        }
        if (exportBitmap != null && !exportBitmap.isRecycled()) {
            exportBitmap.isRecycled();
            exportBitmap = null;
        }
        // The background fragment's destination and cover bitmaps are recycled and nulled, so no
        // other code should keep using them after this screen is destroyed.
        if (backgroundFragment != null) {
            BackgroundFragment backgroundFragment = this.backgroundFragment;
            if (backgroundFragment.dstBitmap != null && !backgroundFragment.dstBitmap.isRecycled()) {
                backgroundFragment.dstBitmap.recycle();
                backgroundFragment.dstBitmap = null;
            }
            if (backgroundFragment.coverBitmap != null && !backgroundFragment.coverBitmap.isRecycled()) {
                backgroundFragment.coverBitmap.recycle();
                backgroundFragment.coverBitmap = null;
            }
        }
        if (backupBitmap != null && !backupBitmap.isRecycled()) {
            backupBitmap.isRecycled();
            backupBitmap = null;
        }
        AppVariant.onEditorDestroyed();
    }

    /**
     * Back with a panel open behaves as the back image, reverting that panel, and with no panel
     * open it shows the exit dialog. Returning true consumes the key, so back never finishes the
     * activity directly. Other keys get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        if (currentTab != -1) {
            // performClick goes through the back image's 500 ms guard, so a back press right after
            // another toolbar tap is ignored.
            backImage.performClick();
        } else {
            if (AppConfig.isDebug) {
            }
            showExitDialog();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AppConfig.isDebug) {
        }
    }

    /**
     * On every resume, including the first, it picks up a cut-out result that the cut-out editor
     * left in app storage.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig.isDebug) {
        }
        String cutoutPath;
        // Pick up a cut-out result left behind by the cut-out editor
        try {
            // The handoff file is filesDir/cutout_temp.png.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(getFilesDir().getAbsolutePath());
            stringBuilder.append(File.separator);
            stringBuilder.append("cutout_temp.png");
            cutoutPath = stringBuilder.toString();
            if (FileUtil.exists(cutoutPath)) {
                Bitmap bitmap = BitmapFactory.decodeFile(cutoutPath);
                // A copy goes to MainS23GalaxyCutOutEditActivity.backupBitmap for the editor's
                // next use, and the decoded bitmap becomes the blend's new source.
                MainS23GalaxyCutOutEditActivity.backupBitmap = Bitmap.createBitmap(bitmap);
                exposureView.setSrcBitmap(bitmap);
                // The file is deleted after use, so one cut-out is applied only once even though
                // onResume runs again later. Any failure, such as a bad decode, is ignored.
                FileUtil.delete(cutoutPath);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes the bitmap as PNG, replacing any existing file. Returns false for a null or recycled
     * bitmap or on any exception. PNG is lossless, so the quality argument has no effect.
     */
    public boolean savePng(Bitmap bitmap, String filePath) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Same as savePng but writes JPEG at quality 100. Used only on the pre-Android-10 path of
     * SaveTask.
     */
    public boolean saveJpeg(Bitmap bitmap, String filePath) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Static accessors used by SaveTask's background code to read and rewrite the save state.
     * setSavePath returns the path it stored.
     */
    public static String getSavePath(MainS23GalaxyExposureChangeActivity activity) {
        return activity.savePath;
    }

    public static String setSavePath(MainS23GalaxyExposureChangeActivity activity, String path) {
        activity.savePath = path;
        return path;
    }

    public static ClipboardEditor getSaveInfo(MainS23GalaxyExposureChangeActivity activity) {
        return activity.saveInfo;
    }

    public static SimpleDateFormat getDateFormat(MainS23GalaxyExposureChangeActivity activity) {
        return activity.dateFormat;
    }

    /**
     * Renders the view through its drawing cache, turns the cache off again and publishes the
     * result as exportBitmap. On an exception exportBitmap keeps its earlier value, and the
     * previous screen's captureBitmap is cleared.
     */
    public static void captureView(MainS23GalaxyExposureChangeActivity activity, View view) {
        try {
            view.setDrawingCacheEnabled(true);
            Bitmap snapshot = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            if (snapshot != null) {
                exportBitmap = snapshot;
            } else {
                Toast.makeText(activity, "Error!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            MainS23GalaxyDoubleExposureActivity.captureBitmap = null;
        }
    }

    /**
     * Clears the erase and repair highlights and then highlights the given view, unless it is the
     * invert button, so at most one of erase and repair is selected.
     */
    public static void selectTool(MainS23GalaxyExposureChangeActivity activity, View view) {
        activity.repairLayout.setSelected(false);
        activity.eraseLayout.setSelected(false);
        if (view != activity.invertLayout) {
            view.setSelected(true);
        }
    }

    /**
     * Both fragments are always hidden first. panel = 1 shows the background fragment and panel = 2 shows
     * the colour-matrix fragment, adding it if needed. Any other value leaves both hidden.
     */
    public static void showFragment(MainS23GalaxyExposureChangeActivity fragmentActivity, int panel) {
        // Every step sits inside one try, so any failure, including committing after the state has
        // been saved, is swallowed and the panels stay as they were.
        try {
            FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            ColorMatrixFragment colorMatrixFragment = fragmentActivity.colorMatrixFragment;
            if (colorMatrixFragment != null) {
                transaction.hide(colorMatrixFragment);
            }
            BackgroundFragment backgroundFragment = fragmentActivity.backgroundFragment;
            if (backgroundFragment != null) {
                transaction.hide(backgroundFragment);
            }
            if (panel != 0) {
                if (panel != 1) {
                    if (panel == 2) {
                        ColorMatrixFragment currentMatrixFragment = fragmentActivity.colorMatrixFragment;
                        // A missing fragment is created, stored back on the activity and added. A
                        // newly added fragment is visible by default, so no show call is needed.
                        if (currentMatrixFragment == null) {
                            ColorMatrixFragment matrixFragment = new ColorMatrixFragment();
                            fragmentActivity.colorMatrixFragment = matrixFragment;
                            transaction.add(com.camera.iphone11.pro.R.id.fragment_container, matrixFragment);
                        } else {
                            // Adding an already-added fragment throws, so add happens only the
                            // first time. Show then undoes the hide queued at the top of this
                            // transaction.
                            if (!currentMatrixFragment.isAdded()) {
                                transaction.add(com.camera.iphone11.pro.R.id.fragment_container, fragmentActivity.colorMatrixFragment);
                            }
                            transaction.show(fragmentActivity.colorMatrixFragment);
                        }
                    }
                } else {
                    BackgroundFragment currentBackgroundFragment = fragmentActivity.backgroundFragment;
                    if (currentBackgroundFragment == null) {
                        BackgroundFragment newBackgroundFragment = new BackgroundFragment();
                        fragmentActivity.backgroundFragment = newBackgroundFragment;
                        transaction.add(com.camera.iphone11.pro.R.id.fragment_container, newBackgroundFragment);
                    } else {
                        if (!currentBackgroundFragment.isAdded()) {
                            transaction.add(com.camera.iphone11.pro.R.id.fragment_container, fragmentActivity.backgroundFragment);
                        }
                        transaction.show(fragmentActivity.backgroundFragment);
                    }
                }
            } else {
                ColorMatrixFragment currentMatrixFragment = fragmentActivity.colorMatrixFragment;
                if (currentMatrixFragment != null) {
                    transaction.hide(currentMatrixFragment);
                }
                BackgroundFragment currentBackgroundFragment = fragmentActivity.backgroundFragment;
                if (currentBackgroundFragment != null) {
                    transaction.hide(currentBackgroundFragment);
                }

            }
            // commit runs asynchronously on the main thread, so the fragment change is visible
            // only after the current handler returns.
            transaction.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Records the chosen effect, with 0 meaning none and stored as -1, and forwards the raw mode
     * to exposureView. bitmapView learns whether a mix is active, but only when exposureView
     * exists, and bitmapView must already be built.
     */
    public void setMixedMode(int mode) {
        mixedMode = mode;
        if (mode == 0) {
            mixedMode = -1;
        }
        if (exposureView != null) {
            exposureView.setMode(mode);
            if (mode == 0) {
                bitmapView.setIsHasMixed(false);
                return;
            }
            bitmapView.setIsHasMixed(true);
        }
    }

    /**
     * Builds a custom exit dialog. Cancel just dismisses it, and exit broadcasts
     * receiver_finish_exposure to this package, then finishes with the exit animation.
     */
    public void showExitDialog() {
        View dialogView = View.inflate(this, com.camera.iphone11.pro.R.layout.dialog_exit, null);
        TextView messageView = dialogView.findViewById(com.camera.iphone11.pro.R.id.exit_msg);
        TextView cancelButton = dialogView.findViewById(com.camera.iphone11.pro.R.id.cancel);
        TextView exitButton = dialogView.findViewById(com.camera.iphone11.pro.R.id.exit);
        messageView.setText(com.camera.iphone11.pro.R.string.exit_or_save);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The platform title divider is looked up by resource name, and the null check covers
        // systems where that view does not exist.
        View titleDivider = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(0);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent("receiver_finish_exposure");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
                overridePendingTransition(0, com.camera.iphone11.pro.R.anim.activity_out);
            }
        });
        try {
            // Size and gravity are applied after show so they override the window defaults set
            // when the dialog first appears.
            dialog.show();
            android.view.WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            // 305 dp becomes pixels for the current density, e.g. 915 px at density 3.0. Height
            // wraps the content.
            attributes.width = Math.round(DensityUtils.dpToPx(305.0f));
            attributes.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER_VERTICAL;
            // The back key cancels the dialog but a tap outside does not.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(attributes);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows SaveDialog with "Original" size and PNG preselected. Requires exportBitmap to be
     * non-null, because its dimensions seed the size list.
     */
    public final void saveWithDialog() {
        ArrayList<ImageSize> imageSizes = BitmapUtils.getImageSizes(getResources() , exportBitmap.getWidth() , exportBitmap.getHeight());
        SaveDialog saveDialog = new SaveDialog(MainS23GalaxyExposureChangeActivity.this, "Original", ".png", savePath, imageSizes, new SaveDialogListener() {
            @Override
            public void onError() {
                ToastUtil.makeText(MainS23GalaxyExposureChangeActivity.this,
                        com.camera.iphone11.pro.R.string.error,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSave(ClipboardEditor clipboardEditor,
                                boolean isLockFormat) {
                // Unless the dialog's lock option was set, the chosen quality and format are
                // remembered and the dialog flag is cleared, so later saves take the silent path
                // in the save button.
                if (!isLockFormat) {
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                            .edit().putBoolean("doubleexposure_save_dialog_need_show" , false).apply();
                    String qualityName = BitmapUtils.getQualityName(clipboardEditor);
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                            .edit().putString("doubleexposure_save_quality_without_show_save_dialog" , qualityName)
                            .putString("doubleexposure_save_format_without_show_save_dialog" , clipboardEditor.format)
                            .apply();
                }
                // saveInfo must be set before scaleAndSave, which reads its imageSize.
                saveInfo = clipboardEditor;
                scaleAndSave(MainS23GalaxyExposureChangeActivity.this);
            }
        });
        saveDialog.show();
    }

    /**
     * Scales exportBitmap to the chosen width with the same factor on both axes, then starts a
     * fresh SaveTask. It shows an error toast instead when no size was chosen or when scaling
     * throws or runs out of memory.
     */
    public static void scaleAndSave(MainS23GalaxyExposureChangeActivity activity) {
        boolean scaled = false;
        if (!(activity.saveInfo == null || activity.saveInfo.imageSize == null)) {
            int targetWidth = activity.saveInfo.imageSize.width;
            try {
                int width = exportBitmap.getWidth();
                int height = exportBitmap.getHeight();
                // For example, a 720x1280 snapshot with target width 1080 gives scale 1.5 and a
                // 1080x1920 export. A target equal to the width gives 1.0.
                float scale = (((float) targetWidth) * 1.0f) / ((float) width);
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                // createBitmap with filtering true smooths the resampled pixels, and the scaled
                // result replaces the static exportBitmap.
                exportBitmap = Bitmap.createBitmap(exportBitmap, 0, 0, width, height, matrix, true);
                scaled = true;
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }
        }
        if (scaled) {
            if (activity.saveTask != null) {
                // A running save is cancelled before starting the next, so the saveTask field
                // always refers to the latest one.
                activity.saveTask.cancel(true);
            }
            // The qualified form is needed because SaveTask is an inner class and this method is
            // static.
            activity.saveTask = activity.new SaveTask();
            activity.saveTask.execute(exportBitmap);
            return;
        }
        ToastUtil.makeToast(activity, activity.getResources().getText(com.camera.iphone11.pro.R.string.error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes exportBitmap off the main thread behind a loading dialog, then hands the Boolean
     * outcome to PostSaveRunnable. It is created only through scaleAndSave.
     */
    public final class SaveTask extends AsyncTask {
        public Dialog progressDialog;

        private SaveTask() {
        }

        /** The screen this save runs for; PostSaveRunnable opens the share screen from it. */
        public MainS23GalaxyExposureChangeActivity owner() {
            return MainS23GalaxyExposureChangeActivity.this;
        }

        /**
         * Runs on the main thread before the background work, so the loading dialog is shown
         * before any file is written.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(MainS23GalaxyExposureChangeActivity.this);
            progressDialog.show();
        }

        /**
         * Returns false when there is no save path or no SaveDialog choice. From Android 10 it
         * writes through AppVariant's gallery helpers. Before that it writes the file at savePath
         * directly, as PNG or JPEG.
         */
        @Override
        public Object doInBackground(Object... params) {
            boolean saveBitmapByFormat;
            Bitmap bitmap = (Bitmap) params[0];
            MainS23GalaxyExposureChangeActivity activity = MainS23GalaxyExposureChangeActivity.this;
            if (TextUtils.isEmpty(getSavePath(activity))) {
                saveBitmapByFormat = false;
            } else if (getSaveInfo(activity) == null) {
                saveBitmapByFormat = false;
            } else {
                try {
                    // From Android 10 images go through the media store into the variant's DCIM folder
                    if (Build.VERSION.SDK_INT >= 29) {
                        // str first holds the chosen extension and is then reused, as either the
                        // file name or the DCIM folder name passed to the gallery helper.
                        String str = getSaveInfo(activity).getExtension();
                        if (".png".equals(str)) {
                            // In the camera-folder build, str becomes the file name, the folder is
                            // Camera, and savePath is rebuilt with a .png ending for
                            // PostSaveRunnable.
                            if (AppConfig.useCameraFolder()) {
                                str = "IMG_" + getDateFormat(activity).format(new Date()) + ".png";
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(Environment.DIRECTORY_DCIM);
                                stringBuilder.append(File.separator);
                                stringBuilder.append("Camera");
                                stringBuilder.append(File.separator);
                                stringBuilder.append("IMG_");
                                stringBuilder.append(getDateFormat(activity).format(new Date()));
                                stringBuilder.append(".png");
                                setSavePath(activity, Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath());
                                saveBitmapByFormat = AppVariant.savePngToGallery(activity, bitmap, str, "Camera");
                            } else {
                                // Otherwise the file name is fixed first and str becomes the
                                // variant's folder name. savePath is updated to the matching
                                // absolute path, checking variants in the same order as the save
                                // button.
                                String fileName = "IMG_" + getDateFormat(activity).format(new Date()) + ".png";
                                if (AppVariant.isOneS20Camera(getPackageName())) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(Environment.DIRECTORY_DCIM);
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("one s20 camera");
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("IMG_");
                                    stringBuilder.append(getDateFormat(activity).format(new Date()));
                                    stringBuilder.append(".png");
                                    setSavePath(activity, Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath());
                                    str = "one s20 camera";
                                } else if (AppVariant.isCoolOsCam(getPackageName())) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(Environment.DIRECTORY_DCIM);
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("cool os cam");
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("IMG_");
                                    stringBuilder.append(getDateFormat(activity).format(new Date()));
                                    stringBuilder.append(".png");
                                    setSavePath(activity, Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath());
                                    str = "cool os cam";
                                } else if (AppVariant.isCoolMiCamera(getPackageName())) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(Environment.DIRECTORY_DCIM);
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("cool mi camera");
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("IMG_");
                                    stringBuilder.append(getDateFormat(activity).format(new Date()));
                                    stringBuilder.append(".png");
                                    setSavePath(activity, Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath());
                                    str = "cool mi camera";
                                } else if (AppVariant.isS10Camera(getPackageName())) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(Environment.DIRECTORY_DCIM);
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("Camera");
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("IMG_");
                                    stringBuilder.append(getDateFormat(activity).format(new Date()));
                                    stringBuilder.append(".png");
                                    setSavePath(activity, Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath());
                                    str = "Camera";
                                } else if (AppVariant.isCoolS20Camera(getPackageName())) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(Environment.DIRECTORY_DCIM);
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("Camera");
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("IMG_");
                                    stringBuilder.append(getDateFormat(activity).format(new Date()));
                                    stringBuilder.append(".png");
                                    setSavePath(activity, Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath());
                                    str = "Camera";
                                } else if (AppVariant.isSCamera2(getPackageName())) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(Environment.DIRECTORY_DCIM);
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("s camera 2");
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("IMG_");
                                    stringBuilder.append(getDateFormat(activity).format(new Date()));
                                    stringBuilder.append(".png");
                                    setSavePath(activity, Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath());
                                    str = "s camera 2";
                                } else if (AppVariant.isMixCamera(getPackageName())) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(Environment.DIRECTORY_DCIM);
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("mix camera");
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("IMG_");
                                    stringBuilder.append(getDateFormat(activity).format(new Date()));
                                    stringBuilder.append(".png");
                                    setSavePath(activity, Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath());
                                    str = "mix camera";
                                } else if (AppVariant.isOneHwCamera(getPackageName())) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(Environment.DIRECTORY_DCIM);
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("one hw camera");
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("IMG_");
                                    stringBuilder.append(getDateFormat(activity).format(new Date()));
                                    stringBuilder.append(".png");
                                    setSavePath(activity, Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath());
                                    str = "one hw camera";
                                } else if (AppVariant.isPhotoEditor(getPackageName())) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(Environment.DIRECTORY_DCIM);
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("photo editor");
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("IMG_");
                                    stringBuilder.append(getDateFormat(activity).format(new Date()));
                                    stringBuilder.append(".png");
                                    setSavePath(activity, Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath());
                                    str = "photo editor";
                                } else if (AppVariant.isOs14Camera(getPackageName())) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(Environment.DIRECTORY_DCIM);
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("os14 camera");
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("IMG_");
                                    stringBuilder.append(getDateFormat(activity).format(new Date()));
                                    stringBuilder.append(".png");
                                    setSavePath(activity, Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath());
                                    str = "os14 camera";
                                } else {
                                    // No matching variant passes a null folder to the gallery
                                    // helper.
                                    str = null;
                                }
                                saveBitmapByFormat = AppVariant.savePngToGallery(activity, bitmap, fileName, str);
                            }
                        } else if (".jpg".equals(str)) {
                            if (AppConfig.useCameraFolder()) {
                                str = "IMG_" + getDateFormat(activity).format(new Date()) + ".jpg";
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(Environment.DIRECTORY_DCIM);
                                stringBuilder.append(File.separator);
                                stringBuilder.append("Camera");
                                stringBuilder.append(File.separator);
                                stringBuilder.append("IMG_");
                                stringBuilder.append(getDateFormat(activity).format(new Date()));
                                stringBuilder.append(".jpg");
                                setSavePath(activity, Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath());
                                saveBitmapByFormat = AppVariant.saveJpegToGallery(activity, bitmap, str, "Camera");
                            } else {
                                String fileName = "IMG_" + getDateFormat(activity).format(new Date()) + ".jpg";
                                if (AppVariant.isOneS20Camera(getPackageName())) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(Environment.DIRECTORY_DCIM);
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("one s20 camera");
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("IMG_");
                                    stringBuilder.append(getDateFormat(activity).format(new Date()));
                                    stringBuilder.append(".jpg");
                                    setSavePath(activity, Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath());
                                    str = "one s20 camera";
                                } else if (AppVariant.isCoolOsCam(getPackageName())) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(Environment.DIRECTORY_DCIM);
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("cool os cam");
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("IMG_");
                                    stringBuilder.append(getDateFormat(activity).format(new Date()));
                                    stringBuilder.append(".jpg");
                                    setSavePath(activity, Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath());
                                    str = "cool os cam";
                                }  else if (AppVariant.isCoolMiCamera(getPackageName())) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(Environment.DIRECTORY_DCIM);
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("cool mi camera");
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("IMG_");
                                    stringBuilder.append(getDateFormat(activity).format(new Date()));
                                    stringBuilder.append(".jpg");
                                    setSavePath(activity, Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath());
                                    str = "cool mi camera";
                                } else if (AppVariant.isS10Camera(getPackageName())) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(Environment.DIRECTORY_DCIM);
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("Camera");
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("IMG_");
                                    stringBuilder.append(getDateFormat(activity).format(new Date()));
                                    stringBuilder.append(".jpg");
                                    setSavePath(activity, Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath());
                                    str = "Camera";
                                } else if (AppVariant.isCoolS20Camera(getPackageName())) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(Environment.DIRECTORY_DCIM);
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("Camera");
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("IMG_");
                                    stringBuilder.append(getDateFormat(activity).format(new Date()));
                                    stringBuilder.append(".jpg");
                                    setSavePath(activity, Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath());
                                    str = "Camera";
                                } else if (AppVariant.isSCamera2(getPackageName())) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(Environment.DIRECTORY_DCIM);
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("s camera 2");
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("IMG_");
                                    stringBuilder.append(getDateFormat(activity).format(new Date()));
                                    stringBuilder.append(".jpg");
                                    setSavePath(activity, Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath());
                                    str = "s camera 2";
                                } else if (AppVariant.isMixCamera(getPackageName())) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(Environment.DIRECTORY_DCIM);
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("mix camera");
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("IMG_");
                                    stringBuilder.append(getDateFormat(activity).format(new Date()));
                                    stringBuilder.append(".jpg");
                                    setSavePath(activity, Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath());
                                    str = "mix camera";
                                } else if (AppVariant.isOneHwCamera(getPackageName())) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(Environment.DIRECTORY_DCIM);
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("one hw camera");
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("IMG_");
                                    stringBuilder.append(getDateFormat(activity).format(new Date()));
                                    stringBuilder.append(".jpg");
                                    setSavePath(activity, Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath());
                                    str = "one hw camera";
                                } else if (AppVariant.isPhotoEditor(getPackageName())) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(Environment.DIRECTORY_DCIM);
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("photo editor");
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("IMG_");
                                    stringBuilder.append(getDateFormat(activity).format(new Date()));
                                    stringBuilder.append(".jpg");
                                    setSavePath(activity, Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath());
                                    str = "photo editor";
                                } else if (AppVariant.isOs14Camera(getPackageName())) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(Environment.DIRECTORY_DCIM);
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("os14 camera");
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("IMG_");
                                    stringBuilder.append(getDateFormat(activity).format(new Date()));
                                    stringBuilder.append(".jpg");
                                    setSavePath(activity, Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath());
                                    str = "os14 camera";
                                } else {
                                    str = null;
                                }
                                saveBitmapByFormat = AppVariant.saveJpegToGallery(activity, bitmap, fileName, str);
                            }
                        } else {
                            // Any extension other than .png or .jpg counts as a failed save.
                            saveBitmapByFormat = false;
                        }
                    } else {
                        // Before Android 10 the file is written directly at savePath.
                        String extension = getSaveInfo(activity).getExtension();
                        if (".png".equals(extension)) {
                            // savePath was built with .jpg by the save button, so a PNG choice
                            // rewrites it first, e.g. .../IMG_<timestamp>.jpg becomes
                            // .../IMG_<timestamp>.png.
                            setSavePath(activity, getSavePath(activity).replace(".jpg", ".png"));
                            saveBitmapByFormat = activity.savePng(bitmap, getSavePath(activity));
                        } else if (".jpg".equals(extension)) {
                            saveBitmapByFormat = activity.saveJpeg(bitmap, getSavePath(activity));
                        } else {
                            saveBitmapByFormat = false;
                        }
                    }
                } catch (Exception ignored) {
                    saveBitmapByFormat = false;
                }
            }
            return saveBitmapByFormat;
        }

        /**
         * Runs on the main thread: it dismisses the loading dialog, then after 200 ms lets
         * PostSaveRunnable act on the result through this task and its owner().
         */
        @Override
        public void onPostExecute(Object result) {
            Boolean saved = (Boolean) result;
            super.onPostExecute(saved);
            progressDialog.dismiss();
            new Handler().postDelayed(new PostSaveRunnable(this, saved), 200);
        }
    }

    /**
     * Move-background button parts. The change_bg_icon receiver toggles their visibility, and the
     * move button restyles them when toggled.
     */
    public ImageView moveBgIcon;
    public TextView moveBgText;
    public LinearLayout moveBgBtn;
    /**
     * Paint panel button. The cutout button also clicks it when not in auto-change mode.
     */
    public LinearLayout editBtn;

    /**
     * Static flag read in onCreate, initViews and the cutout handler, so it must be set before
     * this activity is launched.
     */
    public static boolean autoChangeMode;

    /**
     * From the input_file_path extra. Only forwarded to the cut-out editor.
     */
    public String inputFilePath;

    /**
     * Fades the percentage bubble from opaque to transparent over 500 ms and marks it GONE. It is
     * posted from the opacity bar's stop-tracking callback and cancelled when the bubble
     * reappears.
     */
    public Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            try {
                AlphaAnimation animation = new AlphaAnimation(
                        1.0f, 0.0f);
                animation.setDuration(500L);
                adjustProgressText.startAnimation(animation);
                adjustProgressText.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
    };
}
