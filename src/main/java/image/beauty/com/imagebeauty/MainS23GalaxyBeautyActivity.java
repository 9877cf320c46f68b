/*
 * Runs a photo beauty editor: it loads a picked photo scaled to the screen, shows it in a zoomable
 * view, and lets a bottom pager of tool fragments edit it in a numbered mode kept in currentMode.
 * Applying a mode (the click on shareIcon) passes the tool's output to onBitmapLoaded, which
 * copies it into originalBitmap and writes it to a private JPEG; cancelling (cancelCurrentMode)
 * resets the tool and then calls resetEditState. Views, fragments and background tasks share state
 * through public fields, and a receiver registered in onCreate lets fragments and views rename the
 * header, report errors, finish the screen or edit stickers. Saving goes through a SaveDialog,
 * after which startSaveTask scales the image and SaveImageTask writes it off the main thread;
 * FaceDetectTask broadcasts a detection request and waits on a static flag. onCreate must call
 * init before readIntentExtras, because the load task reads the views and half screen sizes that
 * init sets.
 */
package image.beauty.com.imagebeauty;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.base.common.UI.CompareButton;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.base.common.loading.RotateLoading;
import com.base.common.shapeview.ScaleRotateView;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.s23GalaxyInterstitialAdManager;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;

import lib.base.common.RecyclerUtils;
import app.common.base.dialog.LoadingDialog;
import app.common.base.save.ClipboardEditor;
import app.common.base.save.ImageSize;
import app.common.base.save.SaveDialog;
import app.common.base.save.SaveDialogListener;
import app.common.base.toast.ToastUtil;
import app.common.config.AppConfig;
import d.d.a.k.BitmapUtils;
import app.common.base.config.CollageSettings;
import app.common.base.variant.AppVariant;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;

import feature.app.beauty.action.DecorResultListener;
import app.beauty.listener.DismissDialogListener;
import app.beauty.listener.ExitClickListener;
import app.beauty.listener.ShareCallback;
import app.beauty.listener.ShareResultRunnable;
import app.beauty.listener.ShowViewRunnable;
import app.beauty.listener.SlimAutoRunnable;
import beauty.image.core.face.points.FacePoint;

import image.beauty.com.imagebeauty.fragment.BeautyDecorFragment;
import image.beauty.com.imagebeauty.fragment.BeautyDecorFragment.DecorListener;
import image.beauty.com.imagebeauty.fragment.BigEyesFragment;
import image.beauty.com.imagebeauty.fragment.BrightSkinFragment;
import image.beauty.com.imagebeauty.fragment.FilterListFragment;
import image.beauty.com.imagebeauty.fragment.HairFragment;
import image.beauty.com.imagebeauty.fragment.LipFragment;
import image.beauty.com.imagebeauty.fragment.MainFragment;
import image.beauty.com.imagebeauty.fragment.RetouchFragment;
import image.beauty.com.imagebeauty.fragment.SkinColorFragment;
import image.beauty.com.imagebeauty.fragment.SlimFaceFragment;
import image.beauty.com.imagebeauty.fragment.SmootherFragment;
import image.beauty.com.imagebeauty.points.BlushKeyPoint;
import image.beauty.com.imagebeauty.view.BigEyesView;
import image.beauty.com.imagebeauty.view.BrightEyesView;
import com.brinelin.imageeditlibrary.editimage.view.CustomViewPager;
import image.beauty.com.imagebeauty.view.HairAndLipColorView;
import image.beauty.com.imagebeauty.view.SlimFaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fields used here but not declared here, such as originalBitmap, resultBitmap, maskBitmap,
 * currentMode, compareButton, rootLayout, canvasContainer and the header and toolbar views, come
 * from BaseCommonActivity. originalBitmap holds the current edited image and resultBitmap the
 * image as first loaded.
 */
public class MainS23GalaxyBeautyActivity extends BaseCommonActivity {
    /**
     * Static list of detected face points: setFacePoints replaces it and FaceDetectTask reads it
     * once its wait ends. Because it is static, every instance of this activity shares it.
     */
    public static ArrayList<FacePoint> detectedFaces = new ArrayList<>();
    public ImageView eraserButton;
    public TextView paintText;
    public TextView eraserText;
    public View paintDivider;
    /**
     * Starts as the extra_output intent value; the save click rebuilds it as a DCIM-relative path,
     * SaveImageTask rewrites it again on API 29 and above, and on older APIs it is the file path
     * the image is written to.
     */
    public String outputPath;
    public String beautyPhotoPath;
    public LinearLayout decorSeekBarLayout;
    public FrameLayout decorSeekTouchLayout;
    public TextView decorAlphaText;
    public SeekBar decorAlphaSeekBar;
    public CompareButton compareToggle;
    /**
     * Task that decodes the picked photo; a running one is cancelled before a new one starts, and
     * again in releaseResources.
     */
    public ModeLabelTask loadTask;
    public SaveImageTask saveTask;
    /**
     * Size of resultBitmap once loading finishes; startSaveTask uses it as the save size when the
     * chosen ImageSize has a zero side, and the save dialogs build their size options from it.
     */
    public int imageWidth;
    public int imageHeight;
    /**
     * Half the display size in pixels, set in init; ModeLabelTask decodes to at least this size
     * and then resizes to twice these values.
     */
    public int halfWidth;
    public int halfHeight;
    /**
     * Settings returned by the SaveDialog; its imageSize picks the output size in startSaveTask
     * and its format picks PNG or JPEG in SaveImageTask, which returns false while it is null.
     */
    public ClipboardEditor saveSettings;
    public RotateLoading loadingView;
    /**
     * Last non-null point list delivered by FaceDetectTask; it is the same list object as
     * detectedFaces, so a later setFacePoints call empties it too.
     */
    public ArrayList<FacePoint> faceList;
    public CollageSettings collageSettings;
    /**
     * True from onResume until onStop or onDestroy.
     */
    public boolean ifScaleMainImage;
    public Dialog faceDialog;
    public HairAndLipColorView hairLipView;
    public Dialog saveDialog;
    public BigEyesView bigEyesView;
    public FaceDetectTask faceDetectTask;
    public SlimFaceView slimFaceView;
    public BrightEyesView brightEyesView;
    public CustomViewPager bottomPager;
    public GestureFrameLayout hairGestureLayout;
    public GestureFrameLayout slimGestureLayout;
    public GestureFrameLayout bigEyesGestureLayout;
    public GestureFrameLayout stickerGestureLayout;
    public FrameLayout decorLayout;
    public ImageViewTouch decorImageView;
    public BeautyPagerAdapter pagerAdapter;
    public MainFragment mainFragment;
    public HairFragment hairFragment;
    public LipFragment lipFragment;
    public BrightSkinFragment brightSkinFragment;
    public SkinColorFragment skinColorFragment;
    public BigEyesFragment bigEyesFragment;
    public SmootherFragment smootherFragment;
    public RetouchFragment retouchFragment;
    public SlimFaceFragment slimFaceFragments;
    public FilterListFragment filterListFragment;
    public BeautyDecorFragment beautyDecorFragment;
    public ImageView backButton;
    public LinearLayout paintAdjustLayout;
    public SeekBar paintSizeSeekBar;
    public SeekBar alphaSeekBar;
    public ImageView paintButton;
    /**
     * Builds the timestamp part of saved file names: four-digit year, month and day, an
     * underscore, then hours, minutes and seconds.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Set to false by startFaceDetect when a detection starts.
     */
    public boolean faceDetectIdle = true;
    /**
     * False after a detection returns no faces, true after one returns points.
     */
    public boolean faceDetected = true;
    /**
     * Receives finished slim-face frames from code holding this handler; only messages with what
     * equal to 1 are handled, and msg.obj must be a Bitmap.
     */
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                SlimFaceView faceView = MainS23GalaxyBeautyActivity.this.slimFaceView;
                Bitmap bitmap = (Bitmap) msg.obj;
                // The frame being replaced is recycled, so a sender must not keep drawing with a
                // bitmap it sent earlier.
                Bitmap oldBitmap = faceView.currentBitmap;
                if (oldBitmap != null) {
                    oldBitmap.recycle();
                }
                faceView.currentBitmap = bitmap;
                faceView.invalidate();
                ImageView compare = MainS23GalaxyBeautyActivity.this.compareButton;
                if (compare != null && !compare.isShown()) {
                    MainS23GalaxyBeautyActivity.this.compareButton.setVisibility(View.VISIBLE);
                }
                // A frame arriving also ends any face-detection loading dialog that is still up.
                Dialog dialog = MainS23GalaxyBeautyActivity.this.faceDialog;
                if (dialog != null && dialog.isShowing()) {
                    MainS23GalaxyBeautyActivity.this.faceDialog.dismiss();
                }
            }
        }
    };
    /**
     * Single listener for the top bar and paint tools; it tells the buttons apart by comparing the
     * clicked view with each field, so a field that was never bound simply matches nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The view in saveIcon (bound to R.id.btn_exit) discards the current mode's work.
            if (view.equals(MainS23GalaxyBeautyActivity.this.saveIcon)) {
                MainS23GalaxyBeautyActivity.this.cancelCurrentMode();
            } else if (view.equals(MainS23GalaxyBeautyActivity.this.shareIcon)) {
                MainS23GalaxyBeautyActivity activity = MainS23GalaxyBeautyActivity.this;
                AppVariant.isPhotoEditorVariant(activity.getPackageName());
                activity.compareButton.setVisibility(View.GONE);
                activity.rootLayout.setVisibility(View.GONE);
                activity.canvasContainer.setVisibility(View.VISIBLE);
                // Becomes true only in mode 9 when checkAdAccess allows staying; every other path
                // leaves the mode through the shared block after the switch.
                boolean stayInMode;
                switch (activity.currentMode) {
                    // Modes 1 to 3 take their result from hairLipView: originalBitmap is recycled
                    // first, because onBitmapLoaded sets a fresh copy and nothing else would
                    // release the old one. If getSaveBitmap throws, reportError broadcasts
                    // fragment_error, whose handler resets the edit state.
                    case 1: {
                        Bitmap current = activity.originalBitmap;
                        if (current != null) {
                            current.recycle();
                            activity.originalBitmap = null;
                        }
                        try {
                            activity.onBitmapLoaded(activity.hairLipView.getSaveBitmap());
                        } catch (Exception | OutOfMemoryError e) {
                            activity.reportError();
                        }
                        activity.paintAdjustLayout.setVisibility(View.GONE);
                        activity.hairGestureLayout.getController().resetState();
                        activity.hairGestureLayout.setVisibility(View.GONE);
                        activity.hairLipView.finishEditing();
                        activity.hairLipView.setVisibility(View.GONE);
                        // Clearing canExit marks unapplied changes as unsaved, so a later back
                        // press from the home state asks before leaving instead of closing at
                        // once.
                        AppConfig.canExit = false;
                        stayInMode = false;
                        break;
                    }
                    case 2: {
                        // For three app variants, unless either the remove-ad or the monthly prime
                        // preference is set, lip colors past a certain index are gated.
                        if ((AppVariant.isCoolOsVariant(activity.getPackageName())
                                || AppVariant.isCameraAltVariant(activity.getPackageName())
                                || AppVariant.isCoolMiVariant(activity.getPackageName()))
                                && !PreferenceManager.getDefaultSharedPreferences(activity)
                                .getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(activity)
                                .getBoolean("is_prime_month", false)) {
                            LipFragment lipFragment = activity.lipFragment;
                            int selected = 0;
                            try {
                                // If the fragment or its adapter is not ready the lookup throws
                                // and selected stays 0, which counts as a free color.
                                selected = lipFragment.adapter.selectedPosition;
                            } catch (Exception e) {
                            }
                            // Only the first colors are free; others ask for the prime version
                            if (selected > 2) {
                                // Asks this app's own receiver to show the upgrade view, undoes
                                // the bar changes made above and returns, so the lip mode stays
                                // open with its edits.
                                Intent intent = new Intent("show_prime_view");
                                intent.setPackage(activity.getPackageName());
                                activity.sendBroadcast(intent);
                                activity.compareButton.setVisibility(View.VISIBLE);
                                activity.rootLayout.setVisibility(View.VISIBLE);
                                activity.canvasContainer.setVisibility(View.GONE);
                                return;
                            }
                        }
                        Bitmap current = activity.originalBitmap;
                        if (current != null) {
                            current.recycle();
                            activity.originalBitmap = null;
                        }
                        try {
                            activity.onBitmapLoaded(activity.hairLipView.getSaveBitmap());
                        } catch (Exception | OutOfMemoryError e) {
                            activity.reportError();
                        }
                        activity.paintAdjustLayout.setVisibility(View.GONE);
                        activity.hairGestureLayout.getController().resetState();
                        activity.hairGestureLayout.setVisibility(View.GONE);
                        activity.hairLipView.finishEditing();
                        activity.hairLipView.setVisibility(View.GONE);
                        AppConfig.canExit = false;
                        stayInMode = false;
                        break;
                    }
                    // Same as modes 1 and 2, but also shows bottomPager again.
                    case 3: {
                        Bitmap current = activity.originalBitmap;
                        if (current != null) {
                            current.recycle();
                            activity.originalBitmap = null;
                        }
                        activity.bottomPager.setVisibility(View.VISIBLE);
                        try {
                            activity.onBitmapLoaded(activity.hairLipView.getSaveBitmap());
                        } catch (Exception | OutOfMemoryError e) {
                            activity.reportError();
                        }
                        activity.paintAdjustLayout.setVisibility(View.GONE);
                        activity.hairGestureLayout.getController().resetState();
                        activity.hairGestureLayout.setVisibility(View.GONE);
                        activity.hairLipView.finishEditing();
                        activity.hairLipView.setVisibility(View.GONE);
                        AppConfig.canExit = false;
                        stayInMode = false;
                        break;
                    }
                    case 4: {
                        // Modes 4, 5 and 7 take a finished preview bitmap from their fragment: a
                        // mutable copy goes to onBitmapLoaded, which copies again, and the
                        // fragment's bitmap is then passed to BlushKeyPoint.recycleBitmap. A
                        // missing or recycled preview only shows an error toast, and the mode is
                        // still left.
                        BrightSkinFragment skinFragment = activity.brightSkinFragment;
                        Bitmap preview = skinFragment.resultBitmap;
                        if (preview != null && !preview.isRecycled()) {
                            try {
                                MainS23GalaxyBeautyActivity host = skinFragment.activity;
                                Bitmap result = skinFragment.resultBitmap;
                                host.onBitmapLoaded(result.copy(result.getConfig(), true));
                                BlushKeyPoint.recycleBitmap(skinFragment.resultBitmap);
                            } catch (Exception | OutOfMemoryError e) {
                                ToastUtil.makeText(skinFragment.getContext(), R.string.error, 0).show();
                            }
                        } else {
                            ToastUtil.makeText(skinFragment.getContext(), R.string.error, 0).show();
                        }
                        AppConfig.canExit = false;
                        stayInMode = false;
                        break;
                    }
                    case 5: {
                        SkinColorFragment colorFragment = activity.skinColorFragment;
                        Bitmap preview = colorFragment.previewBitmap;
                        if (preview != null && !preview.isRecycled()) {
                            try {
                                MainS23GalaxyBeautyActivity host = colorFragment.activity;
                                Bitmap result = colorFragment.previewBitmap;
                                host.onBitmapLoaded(result.copy(result.getConfig(), true));
                                BlushKeyPoint.recycleBitmap(colorFragment.previewBitmap);
                            } catch (Exception e) {
                                ToastUtil.makeText(colorFragment.getContext(), R.string.error, 0).show();
                            }
                        } else {
                            ToastUtil.makeText(colorFragment.getContext(), R.string.error, 0).show();
                        }
                        AppConfig.canExit = false;
                        stayInMode = false;
                        break;
                    }
                    // Mode 6 commits bigEyesView's output, then releases the view and resets its
                    // gesture layout so the next session starts unzoomed.
                    case 6: {
                        Bitmap current = activity.originalBitmap;
                        if (current != null) {
                            current.recycle();
                            activity.originalBitmap = null;
                        }
                        try {
                            activity.onBitmapLoaded(activity.bigEyesView.getSaveBitmap());
                        } catch (Exception | OutOfMemoryError e) {
                            activity.reportError();
                        }
                        activity.bigEyesView.release();
                        activity.bigEyesView.setVisibility(View.GONE);
                        activity.bigEyesGestureLayout.getController().resetState();
                        activity.bigEyesGestureLayout.setVisibility(View.GONE);
                        AppConfig.canExit = false;
                        stayInMode = false;
                        break;
                    }
                    case 7: {
                        SmootherFragment smoother = activity.smootherFragment;
                        Bitmap preview = smoother.smoothedBitmap;
                        if (preview != null && !preview.isRecycled()) {
                            try {
                                MainS23GalaxyBeautyActivity host = smoother.activity;
                                Bitmap result = smoother.smoothedBitmap;
                                host.onBitmapLoaded(result.copy(result.getConfig(), true));
                                BlushKeyPoint.recycleBitmap(smoother.smoothedBitmap);
                            } catch (Exception | OutOfMemoryError e) {
                                ToastUtil.makeText(smoother.getContext(), R.string.error, 0).show();
                            }
                        } else {
                            ToastUtil.makeText(smoother.getContext(), R.string.error, 0).show();
                        }
                        AppConfig.canExit = false;
                        stayInMode = false;
                        break;
                    }
                    // Mode 8 copies nothing here; it only marks the image as changed and leaves
                    // the mode.
                    case 8: {
                        AppConfig.canExit = false;
                        stayInMode = false;
                        break;
                    }
                    case 9:
                        // checkAdAccess returning true keeps the filter mode open, and the bars
                        // hidden above are shown again.
                        stayInMode = activity.filterListFragment.checkAdAccess();
                        AppConfig.canExit = false;
                        if (stayInMode) {
                            activity.compareButton.setVisibility(View.VISIBLE);
                            activity.rootLayout.setVisibility(View.VISIBLE);
                            activity.canvasContainer.setVisibility(View.GONE);
                        }
                        break;
                    // Mode 10 commits slimFaceView's warped output, then releases the view and
                    // turns its auto setting back on before hiding it.
                    case 10: {
                        Bitmap current = activity.originalBitmap;
                        if (current != null) {
                            current.recycle();
                            activity.originalBitmap = null;
                        }
                        try {
                            activity.onBitmapLoaded(activity.slimFaceView.getSaveBitmap());
                        } catch (Exception | OutOfMemoryError e) {
                            activity.reportError();
                        }
                        activity.slimFaceView.release();
                        activity.slimFaceView.setIsAuto(true);
                        activity.slimFaceView.setVisibility(View.GONE);
                        activity.slimGestureLayout.getController().resetState();
                        activity.slimGestureLayout.setVisibility(View.GONE);
                        AppConfig.canExit = false;
                        stayInMode = false;
                        break;
                    }
                    // Mode 11 commits brightEyesView's output; it has no gesture layout to reset.
                    case 11: {
                        Bitmap current = activity.originalBitmap;
                        if (current != null) {
                            current.recycle();
                            activity.originalBitmap = null;
                        }
                        try {
                            activity.onBitmapLoaded(activity.brightEyesView.getSaveBitmap());
                        } catch (Exception | OutOfMemoryError e) {
                            activity.reportError();
                        }
                        activity.brightEyesView.release();
                        activity.brightEyesView.setVisibility(View.GONE);
                        AppConfig.canExit = false;
                        stayInMode = false;
                        break;
                    }
                    // Mode 12 flattens the sticker layer: the labelled block lets a successful
                    // capture jump past the fallback that reloads the old image and shows an
                    // error.
                    case 12: {
                        BeautyDecorFragment decorFragment = activity.beautyDecorFragment;
                        saveDecor:
                        {
                            // Child 0 is skipped and every later child is taken as a
                            // ScaleRotateView; each is deactivated before the capture so selection
                            // frames do not end up in the picture.
                            if (decorFragment.activity.decorLayout.getVisibility() == View.VISIBLE) {
                                for (int index = 1; index < decorFragment.activity.decorLayout.getChildCount(); index++) {
                                    ScaleRotateView shapeView = (ScaleRotateView) decorFragment.activity.decorLayout.getChildAt(index);
                                    shapeView.isActive = false;
                                    shapeView.invalidate();
                                }
                                Bitmap decorBitmap = null;
                                try {
                                    // The captured layout is cropped to where the image sits
                                    // inside it, cutting off the empty margins; e.g. a bitmap rect
                                    // of left 40, top 120, width 1000 and height 750 keeps that
                                    // 1000 by 750 region.
                                    decorBitmap = BitmapUtil.captureView(decorFragment.activity.decorLayout);
                                    RectF bitmapRect = decorFragment.activity.decorImageView.getBitmapRect();
                                    decorBitmap = BitmapUtil.cropBitmap(decorBitmap, (int) bitmapRect.left, (int) bitmapRect.top,
                                            (int) bitmapRect.width(), (int) bitmapRect.height());
                                } catch (Exception | OutOfMemoryError e) {
                                }
                                if (decorBitmap != null) {
                                    decorFragment.activity.onBitmapLoaded(decorBitmap);
                                    decorFragment.resetEditor();
                                    break saveDecor;
                                }
                            }
                            // Reached when the layer is hidden or the capture fails: the current
                            // image is reloaded unchanged, the editor is reset and an error is
                            // shown.
                            MainS23GalaxyBeautyActivity host = decorFragment.activity;
                            host.onBitmapLoaded(host.originalBitmap);
                            decorFragment.resetEditor();
                            ToastUtil.makeText(decorFragment.getContext(), R.string.error, 0).show();
                        }
                        AppConfig.canExit = false;
                        stayInMode = false;
                        break;
                    }
                    default:
                        stayInMode = false;
                        break;
                }
                // Shared exit from a mode: undo and redo go back to disabled icons, the main image
                // is shown again with scaling off, the pager returns to page 0 and currentMode to
                // 0. ShowViewRunnable is posted 200 ms later while the mask covers the screen.
                if (!stayInMode) {
                    activity.resultImageView.setVisibility(View.GONE);
                    activity.resultImageView.setImageResource(R.drawable.ic_redo_select_beauty);
                    activity.resultImageView.setEnabled(false);
                    activity.originalImageView.setVisibility(View.GONE);
                    activity.originalImageView.setImageResource(R.drawable.ic_undo_select_beauty);
                    activity.originalImageView.setEnabled(false);
                    activity.paintDivider.setVisibility(View.GONE);
                    activity.shareIcon.setVisibility(View.GONE);
                    activity.originalImageTouch.setScaleEnabled(false);
                    activity.originalImageTouch.setVisibility(View.VISIBLE);
                    activity.bottomPager.setCurrentItem(0);
                    activity.currentMode = 0;
                    View mask = activity.maskView;
                    if (mask != null) {
                        mask.setVisibility(View.VISIBLE);
                    }
                    activity.getWindow().getDecorView().postDelayed(new ShowViewRunnable(activity), 200L);
                }
            } else if (view.equals(MainS23GalaxyBeautyActivity.this.backButton)) {
                MainS23GalaxyBeautyActivity.this.onBackPressed();
            } else if (view.equals(MainS23GalaxyBeautyActivity.this.rightIcon)) {
                View dialogView = View.inflate(MainS23GalaxyBeautyActivity.this, R.layout.dialog_reset, null);
                TextView message = (TextView) dialogView.findViewById(R.id.reset_msg);
                TextView noButton = (TextView) dialogView.findViewById(R.id.no);
                TextView yesButton = (TextView) dialogView.findViewById(R.id.yes);
                message.setText("Reset image to original state?");
                final Dialog resetDialog = new Dialog(MainS23GalaxyBeautyActivity.this);
                resetDialog.setContentView(dialogView);
                resetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Looks up the platform title divider by resource name and clears its color when
                // the dialog has one.
                View dividerView = resetDialog.findViewById(MainS23GalaxyBeautyActivity.this.getResources()
                        .getIdentifier("android:id/titleDivider", null, null));
                if (dividerView != null) {
                    dividerView.setBackgroundColor(0);
                }
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetDialog.dismiss();
                    }
                });
                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            resetDialog.dismiss();
                            MainS23GalaxyBeautyActivity activity = MainS23GalaxyBeautyActivity.this;
                            Bitmap source = activity.resultBitmap;
                            activity.onBitmapLoaded(source.copy(source.getConfig(), true));
                        } catch (Exception e) {
                            ToastUtil.makeText(MainS23GalaxyBeautyActivity.this, R.string.error, 0).show();
                        }
                    }
                });
                // The size is set after show so it overrides the layout's own size: 305 dp wide,
                // height -2 (WRAP_CONTENT), gravity 16 (CENTER_VERTICAL). Failures while showing
                // are ignored.
                try {
                    resetDialog.show();
                    WindowManager.LayoutParams attributes = resetDialog.getWindow().getAttributes();
                    attributes.width = Math.round(DensityUtils.dpToPx(305.0F));
                    attributes.height = -2;
                    attributes.gravity = 16;
                    resetDialog.setCancelable(true);
                    resetDialog.setCanceledOnTouchOutside(false);
                    resetDialog.getWindow().setAttributes(attributes);
                } catch (Exception e) {
                }
            } else if (view.equals(MainS23GalaxyBeautyActivity.this.titleText)) {
                MainS23GalaxyBeautyActivity activity = MainS23GalaxyBeautyActivity.this;
                if (AppConfig.isPublicStorageAvailable()) {
                    activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                } else if (AppVariant.isOneS20Variant(activity.getPackageName())) {
                    activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "one s20 camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                } else if (AppVariant.isCoolOsVariant(activity.getPackageName())) {
                    activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "cool os cam" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                } else if (AppVariant.isCoolMiVariant(activity.getPackageName())) {
                    activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                } else if (AppVariant.isDefaultCameraVariant(activity.getPackageName())) {
                    activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                } else if (AppVariant.isCameraAltVariant(activity.getPackageName())) {
                    activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                } else if (AppVariant.isSCamera2Variant(activity.getPackageName())) {
                    activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                } else if (AppVariant.isMixCameraVariant(activity.getPackageName())) {
                    activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                } else if (AppVariant.isOneHwVariant(activity.getPackageName())) {
                    activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                } else if (AppVariant.isPhotoEditorVariant(activity.getPackageName())) {
                    activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                } else if (AppVariant.isOs14Variant(activity.getPackageName())) {
                    activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                }
                // Defaults to true; once the user turns the dialog off in onSave, later saves
                // reuse the stored quality and format through saveWithStoredSettings.
                boolean needShowDialog = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                        .getBoolean("beauty_save_dialog_need_show", true);
                try {
                    if (!needShowDialog) {
                        activity.saveWithStoredSettings();
                    } else {
                        activity.showSaveDialog();
                    }
                } catch (Exception | OutOfMemoryError e) {
                }
            } else if (view.equals(MainS23GalaxyBeautyActivity.this.paintButton)) {
                MainS23GalaxyBeautyActivity activity = MainS23GalaxyBeautyActivity.this;
                // Only in mode 2 with an editable view does the paint button toggle: mode 1 from
                // getMode means painting is already on, so it is turned off by setting paintMode
                // to 0 and disabling drawing. In any other case the button always switches to
                // painting.
                if (2 == activity.currentMode) {
                    HairAndLipColorView colorView = activity.hairLipView;
                    if (colorView.isEditable) {
                        if (1 == colorView.getMode()) {
                            activity.paintButton.setImageResource(R.drawable.ic_edit);
                            activity.paintText.setTextColor(activity.getResources().getColor(R.color.white_text_color));
                            HairAndLipColorView lipView = activity.hairLipView;
                            if (lipView.isEditable) {
                                lipView.paintMode = 0;
                                lipView.drawEnabled = false;
                            }
                        } else {
                            activity.paintButton.setImageResource(R.drawable.ic_edit_seclect);
                            activity.eraserButton.setImageResource(R.drawable.ic_eraser_beauty);
                            activity.paintText.setTextColor(activity.getResources().getColor(R.color.accent_color));
                            activity.eraserText.setTextColor(activity.getResources().getColor(R.color.white_text_color));
                            activity.hairLipView.enterPaintMode();
                            HairAndLipColorView lipView = activity.hairLipView;
                            lipView.paintMode = 1;
                            lipView.setCanDrawPath(true);
                        }
                        return;
                    }
                }
                activity.paintButton.setImageResource(R.drawable.ic_edit_seclect);
                activity.eraserButton.setImageResource(R.drawable.ic_eraser_beauty);
                activity.paintText.setTextColor(activity.getResources().getColor(R.color.accent_color));
                activity.eraserText.setTextColor(activity.getResources().getColor(R.color.white_text_color));
                activity.hairLipView.enterPaintMode();
                activity.hairLipView.paintMode = 1;
            } else if (view.equals(MainS23GalaxyBeautyActivity.this.eraserButton)) {
                MainS23GalaxyBeautyActivity activity = MainS23GalaxyBeautyActivity.this;
                // Mirror of the paint button: in mode 2 with an editable view, getMode equal to 2
                // means erasing is on and a click turns it off; otherwise the eraser becomes
                // active and the paint button is deselected.
                if (2 == activity.currentMode) {
                    HairAndLipColorView colorView = activity.hairLipView;
                    if (colorView.isEditable) {
                        if (2 == colorView.getMode()) {
                            activity.eraserButton.setImageResource(R.drawable.ic_eraser_beauty);
                            activity.eraserText.setTextColor(activity.getResources().getColor(R.color.white_text_color));
                            HairAndLipColorView lipView = activity.hairLipView;
                            if (lipView.isEditable) {
                                lipView.paintMode = 0;
                                lipView.drawEnabled = false;
                            }
                        } else {
                            activity.eraserButton.setImageResource(R.drawable.ic_eraser_select);
                            activity.paintButton.setImageResource(R.drawable.ic_edit);
                            activity.paintText.setTextColor(activity.getResources().getColor(R.color.white_text_color));
                            activity.eraserText.setTextColor(activity.getResources().getColor(R.color.accent_color));
                            activity.hairLipView.enterEraserMode();
                            HairAndLipColorView lipView = activity.hairLipView;
                            lipView.paintMode = 2;
                            lipView.setCanDrawPath(true);
                        }
                        return;
                    }
                }
                activity.eraserButton.setImageResource(R.drawable.ic_eraser_select);
                activity.paintButton.setImageResource(R.drawable.ic_edit);
                activity.paintText.setTextColor(activity.getResources().getColor(R.color.white_text_color));
                activity.eraserText.setTextColor(activity.getResources().getColor(R.color.accent_color));
                activity.hairLipView.enterEraserMode();
                activity.hairLipView.paintMode = 2;
            } else if (view.equals(MainS23GalaxyBeautyActivity.this.originalImageView)) {
                MainS23GalaxyBeautyActivity activity = MainS23GalaxyBeautyActivity.this;
                int mode = activity.currentMode;
                // Undo: modes 1 to 3 move the newest path from paths to undonePaths, up to 100
                // undo steps counted in undoCount, then redraw and enable redo. The current
                // unfinished path is dropped first.
                if ((mode == 1) | (mode == 2) | (mode == 3)) {
                    HairAndLipColorView colorView = activity.hairLipView;
                    if (colorView.currentPath != null) {
                        colorView.currentPath = null;
                    }
                    if (colorView.paths.size() > 0) {
                        if (colorView.undonePaths == null) {
                            colorView.undonePaths = new ArrayList<>();
                        }
                        int count = colorView.undoCount;
                        if (count < 100) {
                            colorView.undoCount = count + 1;
                            colorView.undonePaths.add(colorView.paths.get(colorView.paths.size() - 1));
                            List<HairAndLipColorView.DrawPath> paths = colorView.paths;
                            paths.remove(paths.get(paths.size() - 1));
                            colorView.redrawPaths();
                            colorView.hostActivity.resultImageView.setImageResource(R.drawable.ic_redo_beauty);
                            colorView.hostActivity.resultImageView.setEnabled(true);
                            colorView.invalidate();
                        }
                        // Once 100 steps have been undone the undo button is disabled, even if
                        // more paths remain; e.g. with 120 paths only the newest 100 can be
                        // undone.
                        if (colorView.undoCount >= 100) {
                            colorView.hostActivity.originalImageView.setImageResource(R.drawable.ic_undo_select_beauty);
                            colorView.hostActivity.originalImageView.setEnabled(false);
                        }
                    }
                } else if (mode == 6) {
                    BigEyesView eyesView = activity.bigEyesView;
                    ArrayList<Bitmap> history = eyesView.bitmapHistory;
                    if (history != null && history.size() != 0) {
                        eyesView.currentBitmap = eyesView.bitmapHistory.get(eyesView.bitmapHistory.size() - 1);
                        ArrayList<Bitmap> previous = eyesView.bitmapHistory;
                        previous.remove(previous.size() - 1);
                    }
                    ArrayList<Bitmap> remaining = eyesView.bitmapHistory;
                    if (remaining != null && remaining.size() == 0) {
                        eyesView.hostActivity.originalImageView.setImageResource(R.drawable.ic_undo_select_beauty);
                        eyesView.hostActivity.originalImageView.setEnabled(false);
                    }
                    eyesView.invalidate();
                } else if (mode == 10) {
                    SlimFaceView faceView = activity.slimFaceView;
                    ArrayList history = faceView.meshHistory;
                    if (history != null && history.size() != 0) {
                        faceView.verts = faceView.meshHistory.get(faceView.meshHistory.size() - 1);
                        ArrayList previous = faceView.meshHistory;
                        previous.remove(previous.size() - 1);
                        Bitmap oldBitmap = faceView.currentBitmap;
                        if (oldBitmap != null) {
                            oldBitmap.recycle();
                        }
                        faceView.currentBitmap = Bitmap.createBitmap(faceView.bitmapWidth, faceView.bitmapHeight, Bitmap.Config.ARGB_8888);
                        (faceView.canvas = new Canvas(faceView.currentBitmap)).setDrawFilter(faceView.drawFilter);
                        faceView.canvas.drawBitmapMesh(faceView.srcBitmap, faceView.meshColumns, faceView.meshRows, faceView.verts, 0, null, 0, null);
                        faceView.canvas.setBitmap(faceView.currentBitmap);
                        faceView.invalidate();
                    }
                    if (faceView.meshHistory.size() == 0) {
                        faceView.hostActivity.originalImageView.setImageResource(R.drawable.ic_undo_select_beauty);
                        faceView.hostActivity.originalImageView.setEnabled(false);
                    }
                }
            } else if (view.equals(MainS23GalaxyBeautyActivity.this.resultImageView)) {
                HairAndLipColorView colorView = MainS23GalaxyBeautyActivity.this.hairLipView;
                List<HairAndLipColorView.DrawPath> undone = colorView.undonePaths;
                if (undone != null && undone.size() > 0) {
                    colorView.undoCount--;
                    colorView.paths.add(colorView.undonePaths.get(colorView.undonePaths.size() - 1));
                    List<HairAndLipColorView.DrawPath> remaining = colorView.undonePaths;
                    remaining.remove(remaining.size() - 1);
                    if (!colorView.hostActivity.shareIcon.isShown()) {
                        colorView.hostActivity.shareIcon.setVisibility(View.VISIBLE);
                    }
                    colorView.hostActivity.originalImageView.setImageResource(R.drawable.ic_undo_beauty);
                    colorView.hostActivity.originalImageView.setEnabled(true);
                    colorView.redrawPaths();
                    colorView.invalidate();
                    if (colorView.undonePaths.size() == 0) {
                        colorView.hostActivity.resultImageView.setImageResource(R.drawable.ic_redo_select_beauty);
                        colorView.hostActivity.resultImageView.setEnabled(false);
                    }
                }
            }
        }
    };
    /**
     * Handles the actions registered in onCreate; because registration is not exported, only
     * broadcasts from this app arrive, and senders in this file set the package on their intents.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MainS23GalaxyBeautyActivity activity = MainS23GalaxyBeautyActivity.this;
            String action = intent.getAction();
            // The header is set only when the name equals one of the listed tool titles; an
            // unknown name leaves the header as it is. Either way the mask and the compare toggle
            // are hidden, since a tool has opened.
            if ("fragment_name".equals(action)) {
                String name = intent.getStringExtra("fragment_name");
                if (name.equals(activity.getResources().getString(R.string.retouch))) {
                    activity.headerText.setText(name);
                } else if (name.equals(activity.getResources().getString(R.string.beauty_filter))) {
                    activity.headerText.setText(name);
                } else if (name.equals(activity.getResources().getString(R.string.smoother))) {
                    activity.headerText.setText(name);
                } else if (name.equals(activity.getResources().getString(R.string.bright_color))) {
                    activity.headerText.setText(name);
                } else if (name.equals(activity.getResources().getString(R.string.skin_color))) {
                    activity.headerText.setText(name);
                } else if (name.equals(activity.getResources().getString(R.string.hair_color))) {
                    activity.headerText.setText(name);
                } else if (name.equals(activity.getResources().getString(R.string.lipstick))) {
                    activity.headerText.setText(name);
                } else if (name.equals(activity.getResources().getString(R.string.teeth_white))) {
                    activity.headerText.setText(name);
                } else if (name.equals(activity.getResources().getString(R.string.big_eyes))) {
                    activity.headerText.setText(name);
                } else if (name.equals(activity.getResources().getString(R.string.slim_face))) {
                    activity.headerText.setText(name);
                } else if (name.equals(activity.getResources().getString(R.string.bright_eyes))) {
                    activity.headerText.setText(name);
                } else if (name.equals(activity.getResources().getString(R.string.beauty_abs))) {
                    activity.headerText.setText(name);
                } else if (name.equals(activity.getResources().getString(R.string.beauty_pecs))) {
                    activity.headerText.setText(name);
                } else if (name.equals(activity.getResources().getString(R.string.beauty_arm))) {
                    activity.headerText.setText(name);
                } else if (name.equals(activity.getResources().getString(R.string.beauty_eye_lash))) {
                    activity.headerText.setText(name);
                } else if (name.equals(activity.getResources().getString(R.string.beauty_eye_shadow))) {
                    activity.headerText.setText(name);
                } else if (name.equals(activity.getResources().getString(R.string.beauty_contacts))) {
                    activity.headerText.setText(name);
                } else if (name.equals(activity.getResources().getString(R.string.beauty_eye_brow))) {
                    activity.headerText.setText(name);
                } else if (name.equals(activity.getResources().getString(R.string.beauty_blush))) {
                    activity.headerText.setText(name);
                }
                View mask = activity.maskView;
                if (mask != null) {
                    mask.setVisibility(View.GONE);
                }
                ImageView compare = activity.compareToggle;
                if (compare != null) {
                    compare.setVisibility(View.GONE);
                }
            } else if (action.equals("receiver_finish")) {
                activity.finish();
                activity.overridePendingTransition(0, R.anim.activity_out);
            } else if ("finish_activity".equals(action)) {
                activity.finish();
            } else if ("fragment_error".equals(action)) {
                ToastUtil.makeText(activity, R.string.error, 0).show();
                Dialog dialog = activity.faceDialog;
                if (dialog != null && dialog.isShowing()) {
                    activity.faceDialog.dismiss();
                }
                Dialog loading = activity.saveDialog;
                if (loading != null && loading.isShowing()) {
                    activity.saveDialog.dismiss();
                }
                activity.resetEditState();
            } else if ("beauty_decor_rotate".equals(action)) {
                int rotateValue = intent.getIntExtra("rotate_value", 0);
                TextView alphaText = activity.decorAlphaText;
                if (alphaText != null) {
                    alphaText.setVisibility(View.VISIBLE);
                    activity.decorAlphaText.setText(rotateValue + "\u00b0");
                }
            } else if (action.equals("delete_shape")) {
                try {
                    FrameLayout layout = activity.decorLayout;
                    layout.removeViewAt(layout.getChildCount() - 1);
                    if (activity.decorLayout.getChildCount() == 0) {
                        activity.decorLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            } else if (action.equals("mirror_shape")) {
                try {
                    FrameLayout layout = activity.decorLayout;
                    ScaleRotateView shapeView = (ScaleRotateView) layout.getChildAt(layout.getChildCount() - 1);
                    int alpha = shapeView.getMainDrawable().getAlpha();
                    Bitmap bitmap = ((BitmapDrawable) shapeView.getMainDrawable()).getBitmap();
                    Matrix matrix = new Matrix();
                    matrix.preScale(-1.0F, 1.0F);
                    Bitmap mirrored = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    BitmapDrawable drawable = new BitmapDrawable(mirrored);
                    shapeView.setMainDrawable(drawable);
                    shapeView.setDrawableAlpha(alpha);
                    shapeView.invalidate();
                } catch (Exception e) {
                }
            } else if (action.equals("choose_shape")) {
                try {
                    for (int index = 1; index < activity.decorLayout.getChildCount(); index++) {
                        ScaleRotateView shapeView = (ScaleRotateView) activity.decorLayout.getChildAt(index);
                        shapeView.isActive = false;
                        shapeView.invalidate();
                    }
                    for (int index = 1; index < activity.decorLayout.getChildCount(); index++) {
                        ScaleRotateView shapeView = (ScaleRotateView) activity.decorLayout.getChildAt(index);
                        if (shapeView.isTouched) {
                            shapeView.isTouched = false;
                            shapeView.isActive = true;
                            shapeView.invalidate();
                            activity.decorLayout.bringChildToFront(shapeView);
                        }
                    }
                } catch (Exception e) {
                }
            } else if (action.equals("show_rotate_value")) {
                int value = intent.getIntExtra("value", 0);
                TextView alphaText = activity.decorAlphaText;
                if (alphaText != null) {
                    alphaText.setVisibility(View.VISIBLE);
                    activity.decorAlphaText.setText(value + "\u00b0");
                }
            } else if (action.equals("hide_rotate_value")) {
                TextView alphaText = activity.decorAlphaText;
                if (alphaText != null) {
                    alphaText.setVisibility(View.GONE);
                }
            } else if (action.equals("disenable_scale")) {
                GestureFrameLayout gestureLayout = activity.stickerGestureLayout;
                if (gestureLayout != null) {
                    Settings settings = gestureLayout.getController().getSettings();
                    settings.setPanEnabled(false);
                    settings.setZoomEnabled(false);
                    settings.setRotationEnabled(false);
                }
            }
        }
    };

    /**
     * Prepares the bitmap to save and starts SaveImageTask. The size comes from
     * saveSettings.imageSize, and a zero width or height falls back to imageWidth by imageHeight.
     * originalBitmap is scaled only when its width differs: a 1080 by 1440 image saved at 540 by
     * 720 is scaled, one saved at width 1080 is passed as is.
     */
    public static void startSaveTask(MainS23GalaxyBeautyActivity beautyActivity) {
        boolean saveSucc;
        ClipboardEditor settings = beautyActivity.saveSettings;
        if (settings != null) {
            ImageSize imageSize = settings.imageSize;
            if (imageSize != null) {
                int scaledWidth = imageSize.width;
                int scaledHeight = imageSize.height;
                if (scaledWidth == 0 || scaledHeight == 0) {
                    scaledWidth = beautyActivity.imageWidth;
                    scaledHeight = beautyActivity.imageHeight;
                }
                Bitmap source = beautyActivity.originalBitmap;
                if (source != null && source.getWidth() != scaledWidth) {
                    try {
                        beautyActivity.maskBitmap = Bitmap.createScaledBitmap(beautyActivity.originalBitmap, scaledWidth, scaledHeight, true);
                        saveSucc = true;
                    } catch (Exception | OutOfMemoryError e) {
                        saveSucc = false;
                    }
                } else {
                    // With no originalBitmap this path still counts as success and passes null,
                    // which SaveImageTask turns into a false result.
                    beautyActivity.maskBitmap = beautyActivity.originalBitmap;
                    saveSucc = true;
                }
            } else {
                saveSucc = false;
            }
        } else {
            saveSucc = false;
        }
        // A missing setting or failed scaling shows an error without starting a task; otherwise
        // any earlier save task is cancelled so only one writes at a time.
        if (!saveSucc) {
            ToastUtil.showToast(beautyActivity, beautyActivity.getResources().getText(R.string.error), 0).show();
        } else {
            if (beautyActivity.saveTask != null) {
                beautyActivity.saveTask.cancel(true);
            }
            beautyActivity.saveTask = beautyActivity.new SaveImageTask();
            beautyActivity.saveTask.execute(new Bitmap[]{beautyActivity.maskBitmap});
        }
    }

    /**
     * Swaps in a new detection result; the old list is cleared first, which also empties faceList
     * when it refers to that list.
     */
    public static void setFacePoints(ArrayList<FacePoint> faces) {
        if (detectedFaces != null) {
            detectedFaces.clear();
        }
        detectedFaces = faces;
    }

    /**
     * Opens this screen for a result; an empty photo path only shows a toast. The extra keys must
     * match the ones readIntentExtras reads.
     */
    public static void launch(Activity activity, String photoPath, String outputPath, int requestCode, String fromWhere) {
        if (TextUtils.isEmpty(photoPath)) {
            ToastUtil.showToast(activity, activity.getResources().getText(R.string.no_choose), 0).show();
            return;
        }
        Intent intent = new Intent(activity, MainS23GalaxyBeautyActivity.class);
        intent.putExtra("beautyPhotoPath", photoPath);
        intent.putExtra("extra_output", outputPath);
        intent.putExtra("image_from_where", fromWhere);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.activity_in, 0);
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("beauty_to_camera", false).apply();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        try {
            Bitmap copy = this.originalBitmap = bitmap.copy(bitmap.getConfig(), true);
            ImageViewTouchBase imageView = this.originalImageTouch;
            if (imageView != null) {
                imageView.setImageBitmap(copy);
                this.originalImageTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                this.originalImageTouch.setScaleEnabled(false);
            }
        } catch (Exception ex) {
        } catch (OutOfMemoryError e) {
        }
        try {
            Bitmap bm = Bitmap.createBitmap(this.originalBitmap);
            File file = new File(getFilesDir(), "beauty.jpg");
            FileOutputStream fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("beauty_result_file_path", file.getAbsolutePath()).apply();
            fos.flush();
            fos.close();
        } catch (Exception ex2) {
        } catch (OutOfMemoryError e2) {
        }
    }

    /**
     * Returns the UI to the home state with no mode open: the pager shows page 0, originalBitmap
     * is shown with scaling on, and undo, redo, the apply icon and the paint divider are hidden
     * and disabled.
     */
    public final void resetEditState() {
        this.currentMode = 0;
        this.compareButton.setVisibility(View.GONE);
        this.bottomPager.setCurrentItem(0);
        this.rootLayout.setVisibility(View.GONE);
        this.canvasContainer.setVisibility(View.VISIBLE);
        this.originalImageTouch.setImageBitmap(this.originalBitmap);
        this.originalImageTouch.setScaleEnabled(true);
        this.originalImageTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        this.originalImageTouch.setVisibility(View.VISIBLE);
        this.originalImageView.setImageResource(R.drawable.ic_undo_select_beauty);
        this.originalImageView.setEnabled(false);
        this.originalImageView.setVisibility(View.GONE);
        this.resultImageView.setImageResource(R.drawable.ic_redo_select_beauty);
        this.resultImageView.setEnabled(false);
        this.resultImageView.setVisibility(View.GONE);
        this.shareIcon.setVisibility(View.GONE);
        this.paintDivider.setVisibility(View.GONE);
    }

    /**
     * Binds views and listeners; it needs the layout set by onCreate. The half display size is
     * stored here for ModeLabelTask.
     */
    public final void init() {
        this.loadingView = (RotateLoading) findViewById(R.id.loading_image);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        this.halfWidth = displayMetrics.widthPixels / 2;
        this.halfHeight = displayMetrics.heightPixels / 2;
        this.originalImageTouch = (ImageViewTouch) findViewById(R.id.main_image);
        this.originalImageTouch.setScaleEnabled(true);
        this.maskView = findViewById(R.id.compare_view);
        this.compareButton = (CompareButton) findViewById(R.id.btn_origin);
        this.compareToggle = (CompareButton) findViewById(R.id.btn_compare);
        this.bottomContainer = (FrameLayout) findViewById(R.id.work_place);
        this.hairLipView = (HairAndLipColorView) findViewById(R.id.maView);
        this.bigEyesView = (BigEyesView) findViewById(R.id.big_eyes_view);
        this.slimFaceView = (SlimFaceView) findViewById(R.id.slim_face_view);
        this.brightEyesView = (BrightEyesView) findViewById(R.id.bright_eyes_view);
        this.stickerGestureLayout = (GestureFrameLayout) findViewById(R.id.sticker_view_gestureView);
        this.decorLayout = (FrameLayout) findViewById(R.id.beauty_decor_layout);
        this.decorImageView = (ImageViewTouch) findViewById(R.id.beauty_decor_image);
        this.hairGestureLayout = (GestureFrameLayout) findViewById(R.id.maView_gestureView);
        this.hairLipView.setHairAndLipColorGestureView(this.hairGestureLayout);
        this.slimGestureLayout = (GestureFrameLayout) findViewById(R.id.slim_face_gestureView);
        this.slimFaceView.setSlimFaceGestureView(this.slimGestureLayout);
        this.bigEyesGestureLayout = (GestureFrameLayout) findViewById(R.id.big_eyes_gestureView);
        this.bigEyesView.setBigEyesGestureView(this.bigEyesGestureLayout);
        this.bottomPager = (CustomViewPager) findViewById(R.id.bottom_fragment_layout);
        this.pagerAdapter = new BeautyPagerAdapter(getSupportFragmentManager());
        this.saveIcon = (ImageView) findViewById(R.id.btn_exit);
        this.saveIcon.setOnClickListener(this.clickListener);
        this.shareIcon = (ImageView) findViewById(R.id.btn_commit);
        this.shareIcon.setOnClickListener(this.clickListener);
        this.backButton = (ImageView) findViewById(R.id.back_btn);
        this.backButton.setOnClickListener(this.clickListener);
        this.rightIcon = (ImageView) findViewById(R.id.reset_btn);
        this.rightIcon.setOnClickListener(this.clickListener);
        this.titleText = (TextView) findViewById(R.id.save_btn);
        this.titleText.setOnClickListener(this.clickListener);
        this.contentView = findViewById(R.id.divider);
        // For the cutout variant, the extra save button writes originalBitmap as cutout_temp.png
        // in the files directory on a worker thread, then closes this screen on the UI thread.
        // saveDialog is created in onCreate after init, so the click relies on onCreate having
        // finished.
        if (AppVariant.isCutoutVariant(getPackageName())) {
            this.leftIcon = (ImageView) findViewById(R.id.cutbg_save);
            this.leftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        MainS23GalaxyBeautyActivity.this.saveDialog.show();
                    } catch (Exception e) {
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BitmapUtil.saveBitmap(MainS23GalaxyBeautyActivity.this.originalBitmap, MainS23GalaxyBeautyActivity.this.getFilesDir().getAbsolutePath() + File.separator + "cutout_temp.png", Bitmap.CompressFormat.PNG);
                            MainS23GalaxyBeautyActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        MainS23GalaxyBeautyActivity.this.saveDialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                    MainS23GalaxyBeautyActivity.this.finish();
                                    MainS23GalaxyBeautyActivity.this.overridePendingTransition(0, R.anim.activity_out);
                                }
                            });
                        }
                    }).start();
                }
            });
        }
        this.paintButton = (ImageView) findViewById(R.id.iv_paint);
        this.paintText = (TextView) findViewById(R.id.iv_paint_text);
        this.paintButton.setOnClickListener(this.clickListener);
        this.eraserButton = (ImageView) findViewById(R.id.iv_eraser);
        this.eraserText = (TextView) findViewById(R.id.iv_eraser_text);
        this.eraserButton.setOnClickListener(this.clickListener);
        this.paintDivider = findViewById(R.id.ll_paint_divider);
        this.canvasContainer = (FrameLayout) findViewById(R.id.banner);
        this.headerText = (TextView) findViewById(R.id.current_edit_name);
        this.originalImageView = (ImageView) findViewById(R.id.undo);
        this.originalImageView.setEnabled(false);
        this.originalImageView.setOnClickListener(this.clickListener);
        this.resultImageView = (ImageView) findViewById(R.id.redo);
        this.resultImageView.setEnabled(false);
        this.resultImageView.setOnClickListener(this.clickListener);
        // Each tool fragment gets its activity reference before the adapter is attached, since the
        // adapter hands out these same instances.
        this.mainFragment = new MainFragment();
        this.mainFragment.activity = this;
        this.brightSkinFragment = new BrightSkinFragment();
        this.brightSkinFragment.activity = this;
        this.skinColorFragment = new SkinColorFragment();
        this.skinColorFragment.activity = this;
        this.hairFragment = new HairFragment();
        this.hairFragment.activity = this;
        this.lipFragment = new LipFragment();
        this.lipFragment.activity = this;
        this.bigEyesFragment = new BigEyesFragment();
        this.bigEyesFragment.activity = this;
        this.smootherFragment = new SmootherFragment();
        this.smootherFragment.activity = this;
        this.retouchFragment = new RetouchFragment();
        this.retouchFragment.activity = this;
        this.slimFaceFragments = new SlimFaceFragment();
        this.slimFaceFragments.activity = this;
        this.filterListFragment = new FilterListFragment();
        this.filterListFragment.activity = this;
        this.beautyDecorFragment = new BeautyDecorFragment();
        this.beautyDecorFragment.activity = this;
        this.bottomPager.setAdapter(this.pagerAdapter);
        this.paintAdjustLayout = (LinearLayout) findViewById(R.id.ll_paint_adjust);
        this.rootLayout = (RelativeLayout) findViewById(R.id.bottom_btn_layout);
        this.alphaSeekBar = (SeekBar) findViewById(R.id.sb_alpha);
        this.alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MainS23GalaxyBeautyActivity.this.hairLipView.setAlpha(progress);
                MainS23GalaxyBeautyActivity.this.hairLipView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Brush size ranges from 0 to 70 and starts at 38. Progress 0 becomes width and radius 1
        // so the brush never has zero size; otherwise the radius is half the width, rounded down,
        // e.g. 38 gives width 38 and radius 19, and 1 gives radius 0.
        this.paintSizeSeekBar = (SeekBar) findViewById(R.id.sb_paint_size);
        this.paintSizeSeekBar.setMax(70);
        this.paintSizeSeekBar.setProgress(38);
        this.paintSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    MainS23GalaxyBeautyActivity.this.hairLipView.setPaintWidth(1);
                    MainS23GalaxyBeautyActivity.this.hairLipView.setRadius(1);
                } else {
                    MainS23GalaxyBeautyActivity.this.hairLipView.setPaintWidth(progress);
                    MainS23GalaxyBeautyActivity.this.hairLipView.setRadius(progress / 2);
                }
                MainS23GalaxyBeautyActivity.this.hairLipView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The size circle is shown only while the bar is being dragged.
                MainS23GalaxyBeautyActivity.this.hairLipView.setShowCircle(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MainS23GalaxyBeautyActivity.this.hairLipView.setShowCircle(false);
            }
        });
        // Seek bars and value labels used by the tool fragments; they are bound here so the
        // fragments can reach them through this activity.
        this.toolbarLayout = (LinearLayout) findViewById(R.id.filter_seekbar_layout);
        this.viewContainer = (FrameLayout) findViewById(R.id.filter_alpha_seekbar_touch_layout);
        this.textOpacity = (TextView) findViewById(R.id.filter_alpha_text);
        this.seekBar = (SeekBar) findViewById(R.id.filter_alpha_seekbar);
        this.textValue = (TextView) findViewById(R.id.smoother_alpha_text);
        this.textLabel = (TextView) findViewById(R.id.brighten_alpha_text);
        this.textHint = (TextView) findViewById(R.id.tone_alpha_text);
        this.textStatus = (TextView) findViewById(R.id.facelift_alpha_text);
        this.textCount = (TextView) findViewById(R.id.enlarger_alpha_text);
        this.decorSeekBarLayout = (LinearLayout) findViewById(R.id.decor_seekbar_layout);
        this.decorSeekTouchLayout = (FrameLayout) findViewById(R.id.decor_alpha_seekbar_touch_layout);
        this.decorAlphaText = (TextView) findViewById(R.id.decor_alpha_text);
        this.decorAlphaSeekBar = (SeekBar) findViewById(R.id.decor_alpha_seekbar);
        // Forwards touches on the larger area to the seek bar, clamped to its width
        this.decorSeekTouchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    Rect rect = new Rect();
                    MainS23GalaxyBeautyActivity.this.decorAlphaSeekBar.getHitRect(rect);
                    // The touch is replayed on the seek bar's vertical center with x clamped to
                    // its width; e.g. with a hit rect at left 48 and width 600, a touch at x 20
                    // maps to 0 and one at x 700 maps to 600.
                    float y = (float) (rect.top + (rect.height() / 2));
                    float x = event.getX() - ((float) rect.left);
                    if (x < 0.0f) {
                        x = 0.0f;
                    } else if (x > ((float) rect.width())) {
                        x = (float) rect.width();
                    }
                    return MainS23GalaxyBeautyActivity.this.decorAlphaSeekBar.onTouchEvent(MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState()));
                } catch (Exception ex) {
                    return false;
                }
            }
        });
        // The mask consumes every touch, so while it is visible nothing beneath it reacts.
        this.maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Press-and-hold compare: ACTION_DOWN (0) shows a copy of resultBitmap, the image as
        // loaded, and ACTION_UP (1) shows originalBitmap, the current edit, again. Other actions
        // change nothing, and every event is consumed.
        this.compareToggle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action != 0) {
                    if (action == 1) {
                        MainS23GalaxyBeautyActivity.this.compareToggle.setImageResource(R.drawable.ic_edit_compare);
                        MainS23GalaxyBeautyActivity activity = MainS23GalaxyBeautyActivity.this;
                        ImageViewTouchBase imageView = activity.originalImageTouch;
                        if (imageView != null) {
                            Bitmap current = activity.originalBitmap;
                            if (current != null) {
                                imageView.setImageBitmap(current);
                            }
                        }
                    }
                } else {
                    MainS23GalaxyBeautyActivity.this.compareToggle.setImageResource(R.drawable.ic_edit_compare_pressed);
                    MainS23GalaxyBeautyActivity activity = MainS23GalaxyBeautyActivity.this;
                    ImageViewTouchBase imageView = activity.originalImageTouch;
                    if (imageView != null) {
                        Bitmap source = activity.resultBitmap;
                        if (source != null) {
                            imageView.setImageBitmap(Bitmap.createBitmap(source));
                        }
                    }
                }
                return true;
            }
        });
        this.decorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A second finger going down enables zooming the sticker layer
                if ((event.getAction() & 255) == 5) {
                    Settings setting = MainS23GalaxyBeautyActivity.this.stickerGestureLayout.getController().getSettings();
                    setting.setMaxZoom(4.0f);
                    setting.setDoubleTapZoom(-1.0f);
                    setting.setPanEnabled(true);
                    setting.setZoomEnabled(true);
                    setting.setRotationEnabled(false);
                    setting.setOverscrollDistance(0.0f, 0.0f);
                    setting.setOverzoomFactor(2.0f);
                }
                return true;
            }
        });
    }

    /**
     * Starts a detection for beautyPhotoPath; an earlier task is cancelled and its listener
     * cleared first, so a late result cannot reach a fragment that no longer waits for it.
     */
    public void startFaceDetect(Bitmap bitmap, DecorResultListener listener) {
        if (this.faceDetectTask != null) {
            this.faceDetectTask.cancel(true);
            this.faceDetectTask.listener = null;
            this.faceDetectTask = null;
        }
        this.faceDetectTask = new FaceDetectTask(bitmap, listener);
        this.faceDetectTask.execute(new String[]{this.beautyPhotoPath});
        this.faceDetectIdle = false;
    }

    /**
     * Reads the extras set by launch. single_image_to_beauty as the source turns on
     * AppConfig.singleImageMode, which onBackPressed uses to hand the result back instead of just
     * finishing.
     */
    public final void readIntentExtras() {
        this.beautyPhotoPath = getIntent().getStringExtra("beautyPhotoPath");
        this.outputPath = getIntent().getStringExtra("extra_output");
        String pictureFromWhere = getIntent().getStringExtra("image_from_where");
        if (pictureFromWhere != null && pictureFromWhere.equals("single_image_to_beauty")) {
            AppConfig.singleImageMode = true;
        } else {
            AppConfig.singleImageMode = false;
        }
        // Outside the cutout variant the photo is decoded by ModeLabelTask, replacing any load
        // already running.
        if (!AppVariant.isCutoutVariant(getPackageName())) {
            String photoPath = this.beautyPhotoPath;
            if (this.loadTask != null) {
                this.loadTask.cancel(true);
            }
            this.loadTask = new ModeLabelTask();
            this.loadTask.execute(new String[]{photoPath});
        } else {
            try {
                this.originalBitmap = null;
                this.resultBitmap = Bitmap.createBitmap(this.originalBitmap.copy(this.originalBitmap.getConfig(), true));
                this.originalImageTouch.setImageBitmap(this.originalBitmap);
                this.originalImageTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            } catch (Exception ex) {
            }
        }
        // Stores the source photo as the current result path; onBitmapLoaded later overwrites it
        // with the beauty.jpg path.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("beauty_result_file_path", this.beautyPhotoPath).apply();
    }

    /**
     * Called from onDestroy: dismisses dialogs, recycles the paint view's bitmaps, clears every
     * view's hostActivity reference, drops the fragment references and cancels all three tasks.
     * Views and fields set to null here must not be used afterwards.
     */
    public final void releaseResources() {
        if (this.saveDialog != null && this.saveDialog.isShowing()) {
            this.saveDialog.dismiss();
            this.saveDialog = null;
        }
        if (this.faceDialog != null && this.faceDialog.isShowing()) {
            this.faceDialog.dismiss();
            this.faceDialog = null;
        }
        if (this.faceList != null) {
            this.faceList.clear();
            this.faceList = null;
        }
        HairAndLipColorView colorView = this.hairLipView;
        if (colorView != null) {
            if (colorView.sourceBitmap != null) {
                colorView.sourceBitmap.recycle();
                colorView.sourceBitmap = null;
            }
            if (colorView.maskBitmap != null) {
                colorView.maskBitmap.recycle();
                colorView.maskBitmap = null;
            }
            if (colorView.colorBitmap != null) {
                colorView.colorBitmap.recycle();
                colorView.colorBitmap = null;
            }
            if (colorView.layerBitmap != null) {
                colorView.layerBitmap.recycle();
                colorView.layerBitmap = null;
            }
            if (colorView.paths != null) {
                colorView.paths.clear();
                colorView.paths = null;
            }
            if (colorView.currentPath != null) {
                colorView.currentPath = null;
            }
            if (colorView.tempBitmap != null) {
                colorView.tempBitmap.recycle();
                colorView.tempBitmap = null;
            }
            if (colorView.pathCanvas != null) {
                colorView.pathCanvas = null;
            }
            if (colorView.drawBitmap != null) {
                colorView.drawBitmap.recycle();
                colorView.drawBitmap = null;
            }
            colorView.hostActivity = null;
            this.hairLipView = null;
        }
        if (this.bigEyesView != null) {
            this.bigEyesView.release();
            this.bigEyesView.hostActivity = null;
            this.bigEyesView = null;
        }
        if (this.slimFaceView != null) {
            this.slimFaceView.release();
            this.slimFaceView.canvas = null;
            this.slimFaceView.hostActivity = null;
            this.slimFaceView = null;
        }
        if (this.brightEyesView != null) {
            this.brightEyesView.release();
            this.brightEyesView.hostActivity = null;
            this.brightEyesView = null;
        }
        this.bottomPager = null;
        this.pagerAdapter = null;
        this.mainFragment = null;
        this.hairFragment = null;
        this.lipFragment = null;
        this.brightSkinFragment = null;
        this.skinColorFragment = null;
        this.bigEyesFragment = null;
        this.smootherFragment = null;
        this.retouchFragment = null;
        this.slimFaceFragments = null;
        this.filterListFragment = null;
        this.beautyDecorFragment = null;
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        if (this.saveTask != null) {
            this.saveTask.cancel(true);
            this.saveTask = null;
        }
        // The current image is passed to BlushKeyPoint.recycleBitmap last, after the tasks that
        // might read it have been cancelled.
        BlushKeyPoint.recycleBitmap(this.originalBitmap);
        if (this.updateHandler != null) {
            this.updateHandler = null;
        }
        if (this.faceDetectTask != null) {
            this.faceDetectTask.cancel(true);
            this.faceDetectTask.listener = null;
            this.faceDetectTask = null;
        }
    }

    /**
     * Saves without asking when the user has turned the dialog off; if either stored preference is
     * missing, the full dialog is shown instead. The SaveDialog is built with the stored quality
     * and format, and its confirm button is clicked in code, so the normal confirm path runs and
     * calls onSave.
     */
    public final void saveWithStoredSettings() {
        String mQuality = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("beauty_save_quality_without_show_save_dialog", null);
        String mFormat = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("beauty_save_format_without_show_save_dialog", null);
        if (mQuality == null || mFormat == null) {
            showSaveDialog();
            return;
        }
        ArrayList<ImageSize> imageSizes = BitmapUtils.buildImageSizes(this, getResources(), this.beautyPhotoPath, this.imageWidth, this.imageHeight);
        SaveDialog savaDialog = new SaveDialog(this, mQuality, mFormat, this.outputPath, imageSizes, new SaveDialogListener() {
            @Override
            public void onError() {
                ToastUtil.makeText(MainS23GalaxyBeautyActivity.this, R.string.error, 0).show();
            }

            @Override
            public void onSave(ClipboardEditor settings, boolean useShow) {
                if (!useShow) {
                    PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBeautyActivity.this.getApplicationContext()).edit().putBoolean("beauty_save_dialog_need_show", false).apply();
                    String quality = BitmapUtils.qualityOf(settings);
                    PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBeautyActivity.this.getApplicationContext()).edit().putString("beauty_save_quality_without_show_save_dialog", quality).putString("beauty_save_format_without_show_save_dialog", settings.format).apply();
                }
                // saveDialog here is the loading dialog created in onCreate, shown until
                // SaveImageTask finishes or is cancelled.
                MainS23GalaxyBeautyActivity.this.saveSettings = settings;
                MainS23GalaxyBeautyActivity.this.saveDialog.show();
                MainS23GalaxyBeautyActivity.startSaveTask(MainS23GalaxyBeautyActivity.this);
            }
        });
        Button confirmButton = savaDialog.confirmButton;
        if (confirmButton != null) {
            confirmButton.performClick();
        } else {
            savaDialog.startSave();
        }
    }

    /**
     * Sends fragment_error only to this app, so the receiver resets the edit state; if sending
     * fails, only a toast is shown.
     */
    public void reportError() {
        try {
            Intent action = new Intent("fragment_error");
            action.setPackage(getPackageName());
            sendBroadcast(action);
        } catch (Exception ex) {
            ToastUtil.showToast(this, getResources().getText(R.string.error), 0).show();
        }
    }

    /**
     * Discards the open mode: the mask is shown at once and the compare toggle after 200 ms, then
     * each mode's fragment resets its own state before resetEditState. Modes 0 and 11 reach the
     * default case and change nothing more.
     */
    public final void cancelCurrentMode() {
        if (this.maskView != null) {
            this.maskView.setVisibility(View.VISIBLE);
        }
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MainS23GalaxyBeautyActivity.this.compareToggle != null) {
                    MainS23GalaxyBeautyActivity.this.compareToggle.setVisibility(View.VISIBLE);
                }
            }
        }, 200L);
        switch (this.currentMode) {
            case 1:
                this.hairFragment.reset();
                resetEditState();
                return;
            case 2:
                this.lipFragment.reset();
                resetEditState();
                return;
            case 3:
                this.bottomPager.setVisibility(View.VISIBLE);
                this.paintAdjustLayout.setVisibility(View.GONE);
                this.hairGestureLayout.getController().resetState();
                this.hairGestureLayout.setVisibility(View.GONE);
                this.hairLipView.finishEditing();
                this.hairLipView.setVisibility(View.GONE);
                resetEditState();
                return;
            case 4:
                this.brightSkinFragment.reset();
                resetEditState();
                return;
            case 5:
                this.skinColorFragment.reset();
                resetEditState();
                return;
            case 6:
                this.bigEyesFragment.reset();
                resetEditState();
                return;
            // The smoother is reset here by hand. The listener is removed before the bar goes back
            // to 0 so the reset does not start a smoothing pass, and a running smoothing task and
            // its progress dialog are stopped.
            case 7: {
                SmootherFragment smoother = this.smootherFragment;
                ImageView undoView = smoother.activity.originalImageView;
                if (undoView != null) {
                    undoView.setVisibility(View.VISIBLE);
                }
                ImageView redoView = smoother.activity.resultImageView;
                if (redoView != null) {
                    redoView.setVisibility(View.VISIBLE);
                }
                SeekBar smoothSeekBar = smoother.smoothSeekBar;
                if (smoothSeekBar != null) {
                    smoothSeekBar.setOnSeekBarChangeListener(null);
                    smoother.smoothSeekBar.setProgress(0);
                }
                smoother.activity.originalImageTouch.setScaleEnabled(true);
                BlushKeyPoint.recycleBitmap(smoother.smoothedBitmap);
                AsyncTask smoothTask = smoother.smoothTask;
                if (smoothTask != null) {
                    smoothTask.cancel(true);
                    smoother.smoothTask = null;
                }
                Dialog loadingDialog = smoother.progressDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    smoother.progressDialog = null;
                }
                TextView alphaText = smoother.progressText;
                if (alphaText != null) {
                    alphaText.setVisibility(View.GONE);
                }
                // Moves the compare button back to a 5 dp bottom margin.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) smoother.activity.compareButton.getLayoutParams();
                layoutParams.bottomMargin = DensityUtils.dpToPx(5.0F);
                smoother.activity.compareButton.setLayoutParams(layoutParams);
                resetEditState();
                return;
            }
            case 8: {
                RetouchFragment retouch = this.retouchFragment;
                retouch.activity.originalImageView.setVisibility(View.VISIBLE);
                retouch.activity.resultImageView.setVisibility(View.VISIBLE);
                retouch.seekBar.setProgress(0);
                resetEditState();
                return;
            }
            case 9:
                this.filterListFragment.resetFilterState();
                resetEditState();
                return;
            case 10:
                this.slimFaceFragments.reset();
                resetEditState();
                return;
            // Leaving the decor mode also clears the is_prime_beauty_item preference.
            case 12:
                this.beautyDecorFragment.resetEditor();
                resetEditState();
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_prime_beauty_item", false).apply();
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        if (this.currentMode != 0) {
            cancelCurrentMode();
            return;
        }
        if (AppConfig.canExit) {
            if (AppConfig.singleImageMode) {
                RecyclerUtils.returnToSource(this, this.outputPath);
            } else {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        } else {
            View customDialog1 = View.inflate(this, R.layout.dialog_exit, null);
            TextView title1 = (TextView) customDialog1.findViewById(R.id.exit_msg);
            TextView cancel1 = (TextView) customDialog1.findViewById(R.id.cancel);
            TextView confirm1 = (TextView) customDialog1.findViewById(R.id.exit);
            title1.setText(R.string.exit_or_save);
            Dialog dialog1 = new Dialog(this);
            dialog1.setContentView(customDialog1);
            dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            View dividerView1 = dialog1.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
            if (dividerView1 != null) {
                dividerView1.setBackgroundColor(0);
            }
            cancel1.setOnClickListener(new DismissDialogListener(this, dialog1));
            confirm1.setOnClickListener(new ExitClickListener(this, dialog1));
            try {
                dialog1.show();
                WindowManager.LayoutParams params1 = dialog1.getWindow().getAttributes();
                // Same sizing as the reset dialog: 305 dp wide, WRAP_CONTENT height, centered
                // vertically.
                params1.width = Math.round(DensityUtils.dpToPx(305.0f));
                params1.height = -2;
                params1.gravity = 16;
                dialog1.setCancelable(true);
                dialog1.setCanceledOnTouchOutside(false);
                dialog1.getWindow().setAttributes(params1);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            AppVariant.applyStatusBarColor(this, Color.BLACK);
            if (AppVariant.isCutoutVariant(getPackageName())) {
                setContentView(R.layout.activity_beauty_for_cutbg);
                // The cutout variant shows an interstitial ad when it opens and loads the next
                // one.
                s23GalaxyInterstitialAdManager.getInstance().showInterstitialAd(this);
                s23GalaxyInterstitialAdManager.getInstance().loadInterstitialAd(this, "ca-app-pub-0000000000000000/0000000000");
            } else {
                setContentView(R.layout.activity_beauty);
            }
            init();
            AppVariant.prepareWindow(this);
            readIntentExtras();
            this.saveDialog = new LoadingDialog(this);
            this.faceDialog = new LoadingDialog(this);
            // Centers the face dialog over the work area once it has been laid out
            this.bottomContainer.post(new Runnable() {
                @Override
                public void run() {
                    ((LoadingDialog) MainS23GalaxyBeautyActivity.this.saveDialog).attachTo(MainS23GalaxyBeautyActivity.this.bottomContainer);
                    LoadingDialog loadingDialog = (LoadingDialog) MainS23GalaxyBeautyActivity.this.faceDialog;
                    View containerView = MainS23GalaxyBeautyActivity.this.bottomContainer;
                    if (containerView != null) {
                        Window window = loadingDialog.getWindow();
                        if (window != null) {
                            int paddingTop = containerView.getPaddingTop();
                            int height = containerView.getHeight();
                            WindowManager.LayoutParams windowParams = window.getAttributes();
                            if (windowParams != null) {
                                windowParams.gravity = 48;
                                FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) loadingDialog.contentView.getLayoutParams();
                                // The face dialog is pinned to the top (gravity 48) and moved so
                                // it sits centered over the work area; e.g. a container 1600 px
                                // high with 100 px top padding and a 200 px content view gives y =
                                // 800 + 100 - 100 = 800.
                                windowParams.y = height / 2 + paddingTop - contentParams.height / 2;
                                window.setAttributes(windowParams);
                            }
                        }
                    }
                }
            });
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("fragment_name");
            intentFilter.addAction("receiver_finish");
            intentFilter.addAction("finish_activity");
            intentFilter.addAction("fragment_error");
            intentFilter.addAction("beauty_decor_rotate");
            intentFilter.addAction("delete_shape");
            intentFilter.addAction("mirror_shape");
            intentFilter.addAction("choose_shape");
            intentFilter.addAction("show_rotate_value");
            intentFilter.addAction("hide_rotate_value");
            intentFilter.addAction("disenable_scale");
            // Registered as not exported, so only this app's broadcasts arrive; senders in this
            // file call setPackage for that reason.
            registerReceiver(this.actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            AppConfig.canExit = true;
            getWindow().setBackgroundDrawable(null);
            if (AppVariant.isCoolOsVariant(getPackageName())) {
                if (Build.VERSION.SDK_INT >= 29) {
                    // 8192 is FLAG_SECURE, which keeps the window out of screenshots and
                    // non-secure displays. One variant below API 29 uses CollageSettings with a
                    // ShareCallback instead.
                    getWindow().addFlags(8192);
                } else {
                    this.collageSettings = CollageSettings.create(this);
                    this.collageSettings.setListener(new ShareCallback(this, this));
                    this.collageSettings.start();
                }
            } else {
                getWindow().addFlags(8192);
            }
        } catch (Exception ex) {
            finish();
            ToastUtil.showToast(this, getResources().getText(R.string.error), 0).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (this.actionReceiver != null) {
                unregisterReceiver(this.actionReceiver);
            }
            AppConfig.singleImageMode = false;
            AppConfig.canExit = false;
            releaseResources();
            AppVariant.releaseResources();
            if (this.collageSettings != null) {
                this.collageSettings.release();
            }
            this.ifScaleMainImage = false;
        } catch (Exception ex) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.ifScaleMainImage = true;
        final String path = PreferenceManager.getDefaultSharedPreferences(this).getString("body_shape_result_file_path", null);
        if (path != null) {
            AppConfig.canExit = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = AppConfig.loadBitmap(MainS23GalaxyBeautyActivity.this, path);
                    MainS23GalaxyBeautyActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainS23GalaxyBeautyActivity.this.onBitmapLoaded(bitmap);
                        }
                    });
                }
            }).start();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("body_shape_result_file_path", null).apply();
        }
        if (this.rightIcon != null) {
            this.rightIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.ifScaleMainImage = false;
    }

    /**
     * Opens the save options with Original quality and .png as defaults; onSave stores the choice
     * when the user turns the dialog off, shows the loading dialog and calls startSaveTask.
     */
    public final void showSaveDialog() {
        ArrayList<ImageSize> imageSizes = BitmapUtils.buildImageSizes(this, getResources(), this.beautyPhotoPath, this.imageWidth, this.imageHeight);
        SaveDialog savaDialog = new SaveDialog(this, "Original", ".png", this.outputPath, imageSizes, new SaveDialogListener() {
            @Override
            public void onError() {
                ToastUtil.makeText(MainS23GalaxyBeautyActivity.this, R.string.error, 0).show();
            }

            @Override
            public void onSave(ClipboardEditor settings, boolean useShow) {
                if (!useShow) {
                    PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBeautyActivity.this.getApplicationContext()).edit().putBoolean("beauty_save_dialog_need_show", false).apply();
                    String quality = BitmapUtils.qualityOf(settings);
                    PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBeautyActivity.this.getApplicationContext()).edit().putString("beauty_save_quality_without_show_save_dialog", quality).putString("beauty_save_format_without_show_save_dialog", settings.format).apply();
                }
                MainS23GalaxyBeautyActivity.this.saveSettings = settings;
                MainS23GalaxyBeautyActivity.this.saveDialog.show();
                MainS23GalaxyBeautyActivity.startSaveTask(MainS23GalaxyBeautyActivity.this);
            }
        });
        savaDialog.startSave();
    }

    /**
     * Serves the tool fragments built in init. getCount is 12, and position 10 has no case, so it
     * gets a new MainFragment whose activity field is never set.
     */
    public final class BeautyPagerAdapter extends FragmentPagerAdapter {
        public BeautyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment mFragment;
            switch (position) {
                case 0:
                    mFragment = MainS23GalaxyBeautyActivity.this.mainFragment;
                    break;
                case 1:
                    mFragment = MainS23GalaxyBeautyActivity.this.hairFragment;
                    break;
                case 2:
                    mFragment = MainS23GalaxyBeautyActivity.this.lipFragment;
                    break;
                case 3:
                    mFragment = MainS23GalaxyBeautyActivity.this.brightSkinFragment;
                    break;
                case 4:
                    mFragment = MainS23GalaxyBeautyActivity.this.skinColorFragment;
                    break;
                case 5:
                    mFragment = MainS23GalaxyBeautyActivity.this.bigEyesFragment;
                    break;
                case 6:
                    mFragment = MainS23GalaxyBeautyActivity.this.smootherFragment;
                    break;
                case 7:
                    mFragment = MainS23GalaxyBeautyActivity.this.retouchFragment;
                    break;
                case 8:
                    mFragment = MainS23GalaxyBeautyActivity.this.filterListFragment;
                    break;
                case 9:
                    mFragment = MainS23GalaxyBeautyActivity.this.slimFaceFragments;
                    break;
                case 11:
                    mFragment = MainS23GalaxyBeautyActivity.this.beautyDecorFragment;
                    break;
                default:
                    mFragment = new MainFragment();
                    break;
            }
            return mFragment;
        }

        @Override
        public int getCount() {
            return 12;
        }
    }

    /**
     * Loads the picked photo: doInBackground decodes it down to about half the screen and then
     * resizes it to the full display size, which drops an odd pixel, e.g. a 1081 px wide screen
     * gives halfWidth 540 and a target of 1080. It returns null on any error, including
     * OutOfMemoryError.
     */
    public final class ModeLabelTask extends AsyncTask<String, Void, Bitmap> {
        public final MainS23GalaxyBeautyActivity activity = MainS23GalaxyBeautyActivity.this;

        public ModeLabelTask() {
        }

        @Override
        protected Bitmap doInBackground(String... paths) {
            Bitmap bitmap = null;
            try {
                MainS23GalaxyBeautyActivity activity = MainS23GalaxyBeautyActivity.this;
                Bitmap loaded = FilterShop.loadScaledBitmap(activity, paths[0], activity.halfWidth, activity.halfHeight);
                if (loaded != null) {
                    bitmap = FilterShop.resizeBitmap(loaded, activity.halfWidth * 2, activity.halfHeight * 2);
                }
            } catch (Exception | OutOfMemoryError e) {
            }
            return bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MainS23GalaxyBeautyActivity.this.loadingView.setVisibility(View.VISIBLE);
            MainS23GalaxyBeautyActivity.this.loadingView.start();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            MainS23GalaxyBeautyActivity.this.loadingView.stop();
            MainS23GalaxyBeautyActivity.this.loadingView.setVisibility(View.GONE);
            boolean showError = true;
            if (bitmap != null) {
                try {
                    MainS23GalaxyBeautyActivity activity = MainS23GalaxyBeautyActivity.this;
                    activity.originalBitmap = bitmap;
                    int rotation = AppConfig.readRotation(activity, activity.beautyPhotoPath);
                    boolean rotateFailed;
                    try {
                        activity.originalBitmap = AppConfig.rotateBitmap(rotation, activity.originalBitmap);
                        rotateFailed = false;
                    } catch (Exception | OutOfMemoryError e) {
                        System.gc();
                        rotateFailed = true;
                    }
                    activity.resultBitmap = Bitmap.createBitmap(activity.originalBitmap.copy(activity.originalBitmap.getConfig(), true));
                    activity.imageWidth = activity.resultBitmap.getWidth();
                    activity.imageHeight = activity.resultBitmap.getHeight();
                    activity.originalImageTouch.setImageBitmap(activity.originalBitmap);
                    activity.originalImageTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                    activity.getWindow().getDecorView().postDelayed(new SlimAutoRunnable(this), 300L);
                    showError = rotateFailed;
                } catch (Exception | OutOfMemoryError e) {
                }
            }
            if (showError) {
                ToastUtil.makeText(MainS23GalaxyBeautyActivity.this, R.string.error, 0).show();
            }
        }
    }

    /**
     * Writes the bitmap in the chosen format. On API 29 and above it passes a file name and DCIM
     * folder name to AppVariant; on older APIs it writes straight to outputPath. Any format other
     * than .png or .jpg returns false.
     */
    public class SaveImageTask extends AsyncTask<Bitmap, String, Boolean> {
        public final MainS23GalaxyBeautyActivity activity = MainS23GalaxyBeautyActivity.this;

        @Override
        protected Boolean doInBackground(Bitmap... bitmaps) {
            MainS23GalaxyBeautyActivity activity = MainS23GalaxyBeautyActivity.this;
            if (activity.saveSettings == null) {
                return Boolean.FALSE;
            }
            Bitmap bitmap = bitmaps[0];
            if (bitmap == null || bitmap.isRecycled()) {
                return Boolean.FALSE;
            }
            if (Build.VERSION.SDK_INT >= 29) {
                String extension = activity.saveSettings.format;
                // Starts as the os14 folder so the os14 branch, which sets no folder, keeps it; a
                // package matching no check gets null.
                String saveDirectory = "os14 camera";
                if (".png".equals(extension)) {
                    // When public storage is available the Camera folder is used for every
                    // variant, ahead of the per-variant folders below.
                    if (AppConfig.isPublicStorageAvailable()) {
                        String saveFileName = "IMG_" + activity.dateFormat.format(new Date()) + ".png";
                        activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".png";
                        return AppVariant.saveBitmapPng(activity, bitmap, saveFileName, "Camera");
                    }
                    String saveFileName = "IMG_" + activity.dateFormat.format(new Date()) + ".png";
                    if (AppVariant.isOneS20Variant(activity.getPackageName())) {
                        activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "one s20 camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".png";
                        saveDirectory = "one s20 camera";
                    } else if (AppVariant.isCoolOsVariant(activity.getPackageName())) {
                        activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "cool os cam" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".png";
                        saveDirectory = "cool os cam";
                    } else if (AppVariant.isCoolMiVariant(activity.getPackageName())) {
                        activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".png";
                        saveDirectory = "cool mi camera";
                    } else if (AppVariant.isDefaultCameraVariant(activity.getPackageName())) {
                        activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".png";
                        saveDirectory = "Camera";
                    } else if (AppVariant.isCameraAltVariant(activity.getPackageName())) {
                        activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".png";
                        saveDirectory = "Camera";
                    } else if (AppVariant.isSCamera2Variant(activity.getPackageName())) {
                        activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".png";
                        saveDirectory = "s camera 2";
                    } else if (AppVariant.isMixCameraVariant(activity.getPackageName())) {
                        activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".png";
                        saveDirectory = "mix camera";
                    } else if (AppVariant.isOneHwVariant(activity.getPackageName())) {
                        activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".png";
                        saveDirectory = "one hw camera";
                    } else if (AppVariant.isPhotoEditorVariant(activity.getPackageName())) {
                        activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".png";
                        saveDirectory = "photo editor";
                    } else if (AppVariant.isOs14Variant(activity.getPackageName())) {
                        activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".png";
                    } else {
                        saveDirectory = null;
                    }
                    return AppVariant.saveBitmapPng(activity, bitmap, saveFileName, saveDirectory);
                } else if (".jpg".equals(extension)) {
                    if (AppConfig.isPublicStorageAvailable()) {
                        String saveFileName = "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                        activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                        return AppVariant.saveBitmapJpg(activity, bitmap, saveFileName, "Camera");
                    }
                    String saveFileName = "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                    if (AppVariant.isOneS20Variant(activity.getPackageName())) {
                        activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "one s20 camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                        saveDirectory = "one s20 camera";
                    } else if (AppVariant.isCoolOsVariant(activity.getPackageName())) {
                        activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "cool os cam" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                        saveDirectory = "cool os cam";
                    } else if (AppVariant.isCoolMiVariant(activity.getPackageName())) {
                        activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                        saveDirectory = "cool mi camera";
                    } else if (AppVariant.isDefaultCameraVariant(activity.getPackageName())) {
                        activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                        saveDirectory = "Camera";
                    } else if (AppVariant.isCameraAltVariant(activity.getPackageName())) {
                        activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                        saveDirectory = "Camera";
                    } else if (AppVariant.isSCamera2Variant(activity.getPackageName())) {
                        activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                        saveDirectory = "s camera 2";
                    } else if (AppVariant.isMixCameraVariant(activity.getPackageName())) {
                        activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                        saveDirectory = "mix camera";
                    } else if (AppVariant.isOneHwVariant(activity.getPackageName())) {
                        activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                        saveDirectory = "one hw camera";
                    } else if (AppVariant.isPhotoEditorVariant(activity.getPackageName())) {
                        activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                        saveDirectory = "photo editor";
                    } else if (AppVariant.isOs14Variant(activity.getPackageName())) {
                        activity.outputPath = Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg";
                    } else {
                        saveDirectory = null;
                    }
                    return AppVariant.saveBitmapJpg(activity, bitmap, saveFileName, saveDirectory);
                }
                return Boolean.FALSE;
            }
            String extension2 = activity.saveSettings.format;
            if (".png".equals(extension2)) {
                // On older APIs the path from the save click ends in .jpg, so a PNG save swaps
                // that suffix, e.g. IMG_<stamp>.jpg becomes IMG_<stamp>.png.
                activity.outputPath = activity.outputPath.replace(".jpg", ".png");
                return FilterShop.savePng(bitmap, activity.outputPath);
            }
            return ".jpg".equals(extension2)
                    ? Boolean.valueOf(FilterShop.saveJpg(bitmap, activity.outputPath))
                    : Boolean.FALSE;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (MainS23GalaxyBeautyActivity.this.saveDialog != null) {
                MainS23GalaxyBeautyActivity.this.saveDialog.dismiss();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (MainS23GalaxyBeautyActivity.this.saveDialog != null) {
                MainS23GalaxyBeautyActivity.this.saveDialog.dismiss();
            }
            new Handler().postDelayed(new ShareResultRunnable(this, result), 200L);
        }
    }

    /**
     * Asks a face detector elsewhere in the app to run on the photo and waits for it. The only
     * link is the beauty_function_face_detect_points broadcast out, and
     * AppConfig.faceDetectFinished plus detectedFaces coming back.
     */
    public final class FaceDetectTask extends AsyncTask<String, Void, ArrayList<FacePoint>> {
        public DecorResultListener listener;

        public FaceDetectTask(Bitmap bitmap, DecorResultListener listener) {
            this.listener = listener;
        }

        @Override
        protected ArrayList<FacePoint> doInBackground(String... params) {
            ArrayList<FacePoint> faces = null;
            int i = 0;
            try {
                // The flag is cleared before the request goes out so a finish left over from an
                // earlier run cannot end this wait at once.
                AppConfig.faceDetectFinished = false;
                Intent intent = new Intent("beauty_function_face_detect_points");
                intent.putExtra("beauty_face_detect_file_path", params[0]);
                // Along with the file path, the request carries the bounds of the image as drawn
                // in originalImageTouch: width, height, left and top.
                intent.putExtra("beauty_face_detect_image_width", MainS23GalaxyBeautyActivity.this.originalImageTouch.getBitmapRect().width());
                intent.putExtra("beauty_face_detect_image_height", MainS23GalaxyBeautyActivity.this.originalImageTouch.getBitmapRect().height());
                intent.putExtra("beauty_face_detect_image_left", MainS23GalaxyBeautyActivity.this.originalImageTouch.getBitmapRect().left);
                intent.putExtra("beauty_face_detect_image_top", MainS23GalaxyBeautyActivity.this.originalImageTouch.getBitmapRect().top);
                intent.setPackage(MainS23GalaxyBeautyActivity.this.getPackageName());
                MainS23GalaxyBeautyActivity.this.sendBroadcast(intent);
                // Busy-waits until the face detector reports its result
                for (; i < Integer.MAX_VALUE - 1; i++) {
                    i++;
                    if (AppConfig.faceDetectFinished) {
                        break;
                    }
                }
                // Results are read from the static list that setFacePoints replaces. An empty
                // list is reported as null, the same as a failure.
                ArrayList<FacePoint> detected = MainS23GalaxyBeautyActivity.detectedFaces;
                if (detected.size() == 0) {
                    return faces;
                }
                return detected;
            } catch (Exception ex) {
            }
            return faces;
        }

        @Override
        protected void onCancelled(ArrayList<FacePoint> result) {
            super.onCancelled(result);
            this.listener = null;
            if (MainS23GalaxyBeautyActivity.this.faceDialog != null) {
                MainS23GalaxyBeautyActivity.this.faceDialog.dismiss();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<FacePoint> points) {
            super.onPostExecute(points);
            try {
                if (MainS23GalaxyBeautyActivity.this.faceDialog != null) {
                    MainS23GalaxyBeautyActivity.this.faceDialog.dismiss();
                }
                MainS23GalaxyBeautyActivity activity = MainS23GalaxyBeautyActivity.this;
                activity.faceDetectIdle = false;
                if (points == null) {
                    activity.faceDetected = false;
                    if (this.listener != null) {
                        ((DecorListener) this.listener).decorFragment.mPointsReady = false;
                    }
                } else {
                    activity.faceDetected = true;
                    activity.faceList = points;
                    if (this.listener != null) {
                        DecorListener decorListener = (DecorListener) this.listener;
                        decorListener.decorFragment.loadKeyPoints(points);
                        decorListener.decorFragment.mPointsReady = true;
                    }
                }
                this.listener = null;
            } catch (Exception | OutOfMemoryError e) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (MainS23GalaxyBeautyActivity.this.faceDialog != null) {
                MainS23GalaxyBeautyActivity.this.faceDialog.show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            this.listener = null;
            if (MainS23GalaxyBeautyActivity.this.faceDialog != null) {
                MainS23GalaxyBeautyActivity.this.faceDialog.dismiss();
            }
        }
    }
}
