package com.bramerel.clipboard;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.s23GalaxyInterstitialAdManager;
import com.bramerel.sticker.StickerView;

import app.common.config.AppConfig;
import app.common.base.variant.AppVariant;
import app.clipboard.listeners.AddPhotoTabClickListener;
import app.clipboard.listeners.BackPressClickListener;
import app.clipboard.listeners.BgTabClickListener;
import app.clipboard.listeners.BorderTabClickListener;
import app.clipboard.listeners.BringForwardClickListener;
import app.clipboard.listeners.CancelClickListener;
import app.clipboard.listeners.ColorConfirmClickListener;
import app.clipboard.listeners.EditModeClickListener;
import app.clipboard.listeners.EditToolClickListener;
import app.clipboard.listeners.FrameTabClickListener;
import lib.photo.clipboard.MixAddClickListener;
import lib.photo.clipboard.MixDarkenClickListener;
import lib.photo.clipboard.MixLightenClickListener;
import lib.photo.clipboard.MixMultiplyClickListener;
import lib.photo.clipboard.MixNormalClickListener;
import lib.photo.clipboard.MixOverlayClickListener;
import lib.photo.clipboard.MixScreenClickListener;
import app.clipboard.listeners.OpacitySeekBarListener;
import app.clipboard.listeners.OpenCutOutEditListener;
import app.clipboard.listeners.OpenShapeEditListener;
import app.clipboard.listeners.SaveClipboardClickListener;
import app.clipboard.listeners.SaveImageClickListener;
import app.clipboard.listeners.ScaleTabClickListener;
import app.clipboard.listeners.SendBackwardClickListener;
import app.clipboard.listeners.StickerDrawable;
import app.clipboard.listeners.StickerEventListener;
import app.clipboard.listeners.StickerFilterPanelListener;
import app.clipboard.listeners.StickerTouchListener;
import com.bramerel.sticker.StickerBorderOptions;
import com.bramerel.sticker.StickerCropTool;
import com.bramerel.sticker.StickerFlipTool;
import com.bramerel.sticker.StickerIcon;
import com.bramerel.sticker.StickerItem;
import com.bramerel.sticker.StickerScaleTool;
import java.util.Arrays;

/**
 * Editor screen that shows a blurred copy of the picture as the background and the picture itself
 * as a movable sticker. It works in two modes, set by the static cutoutPending flag before launch:
 * with the flag clear it loads a file from the "file_path" extra; with it set it edits the bitmap
 * already placed in cachedBitmap and finishes with the done button instead of save.
 */
public class MainS23GalaxyClipboardActivity extends AppCompatActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so other classes can reach the live screen. It
     * holds the activity through a static field until onDestroy runs.
     */
    public static MainS23GalaxyClipboardActivity instance;
    /**
     * Read in onCreate, onKeyDown and onDestroy to choose between the two modes. onDestroy resets
     * it to false, so each launch in cutout mode must set it again.
     */
    public static boolean cutoutPending;
    /**
     * Shared by reference with originalBitmap. In cutout mode onDestroy only drops this reference
     * and does not recycle it; in file mode the same object is recycled through originalBitmap.
     */
    public static Bitmap cachedBitmap;
    public Bitmap editableBitmap;
    public LinearLayout stickerDownButton;
    public ImageView backButton;
    public ImageView borderMenuIcon;
    public TextView saveButton;
    public ImageView shapeMenuIcon;
    public FrameLayout workSpace;
    public ImageView cutoutMenuIcon;
    public StickerView stickerView;
    public ImageView mixMenuIcon;
    public ImageViewTouch imageView;
    public ImageView stickerUpIcon;
    public SeekBar seekBar;
    public ImageView stickerDownIcon;
    public LinearLayout addButton;
    public TextView borderMenuText;
    public LinearLayout scaleButton;
    public TextView shapeMenuText;
    public LinearLayout bgButton;
    public TextView cutoutMenuText;
    public LinearLayout borderButton;
    public TextView mixMenuText;
    public LinearLayout frameButton;
    public ImageView addIcon;
    public TextView stickerUpText;
    public ImageView scaleIcon;
    public TextView stickerDownText;
    public ImageView bgIcon;
    public HorizontalScrollView stickerMixScroll;
    public ImageView borderIcon;
    public FrameLayout mixNormalFrame;
    public ImageView frameIcon;
    public FrameLayout mixLightenFrame;
    public TextView addText;
    public FrameLayout mixDarkenFrame;
    public TextView scaleText;
    public FrameLayout mixAddFrame;
    public TextView bgText;
    public FrameLayout mixMultiplyFrame;
    public TextView borderText;
    public FrameLayout mixOverlayFrame;
    public TextView frameText;
    public FrameLayout mixScreenFrame;
    public TextView mixNormalText;
    public RotateLoading loadingView;
    public TextView mixLightenText;
    public FrameLayout scaleContainer;
    public TextView mixDarkenText;
    public ClipboardScaleFragment scaleFragment;
    public TextView mixAddText;
    public FrameLayout bgContainer;
    public TextView mixMultiplyText;
    public ClipboardBgFragment bgFragment;
    public TextView mixOverlayText;
    public FrameLayout borderContainer;
    public TextView mixScreenText;
    public ClipboardBorderFragment borderFragment;
    public FrameLayout frameContainer;
    public ClipboardFrameFragment frameFragment;
    public ClipboardFrameView frameView;
    public boolean scaleMenuOpen;
    public boolean bgMenuOpen;
    public boolean borderMenuClosing;
    public boolean frameMenuOpen;
    public RelativeLayout pickColorLayout;
    public ImageView pickColorCancel;
    public String filePath;
    public ImageView pickColorCommit;
    public LoadImageTask loadTask;
    public ClipboardColorView clipboardColorView;
    public TextView rotateText;
    public ImageView doneButton;
    public ImageSaveTask saveTask;
    public Bitmap outputBitmap;
    public Bitmap resultBitmap;
    public RectF clipRect;
    public boolean isEditing;
    public HorizontalScrollView borderMenuScroll;
    public int centerX;
    public ImageView menuBackButton;
    public int centerY;
    public LinearLayout borderMenuButton;
    public int imageWidth;
    public LinearLayout shapeMenuButton;
    public int imageHeight;
    public LinearLayout cutoutMenuButton;
    public Bitmap originalBitmap;
    public LinearLayout mixMenuButton;
    public Bitmap processedBitmap;
    public LinearLayout stickerUpButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The show call comes before the load call, so it uses an ad that is already loaded; the
        // load that follows prepares the next one.
        s23GalaxyInterstitialAdManager.getInstance().showInterstitialAd(this);
        s23GalaxyInterstitialAdManager.getInstance().loadInterstitialAd(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        if (AppVariant.isPosterApp(getPackageName())) {
            setContentView(com.camera.iphone11.pro.R.layout.activity_clipboard_for_poster);
            // Status bar colours can only be set on API 21 and up. Below API 23 this branch
            // switches to full screen instead.
            if (Build.VERSION.SDK_INT >= 23) {
                this.getWindow().setStatusBarColor(0xff0b0b0b);
            } else {
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            AppVariant.setSystemBarColor(this, this.getResources().getColor(com.camera.iphone11.pro.R.color.top_and_bottom_bar_color));
            setContentView(com.camera.iphone11.pro.R.layout.activity_clipboard);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_finish");
        intentFilter.addAction("show_rotate_value");
        intentFilter.addAction("hide_rotate_value");
        // The flag value 4 is ContextCompat.RECEIVER_NOT_EXPORTED, so only this app can send these
        // three actions. finishReceiver must be registered here because onDestroy unregisters it.
        ContextCompat.registerReceiver(this, finishReceiver, intentFilter, 4);

        // Published before the listeners below are created, so any of them can already reach the
        // activity through the static field.
        instance = this;
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // Half of the screen size in pixels; for example, a 1080 x 2340 display gives 540 and
        // 1170.
        centerX = metrics.widthPixels / 2;
        centerY = metrics.heightPixels / 2;
        backButton = findViewById(R.id.back_btn);
        saveButton = findViewById(R.id.save_btn);
        doneButton =  findViewById(R.id.done_btn);
        workSpace =  findViewById(R.id.work_space);
        stickerView =  findViewById(R.id.sticker_view);
        imageView =  findViewById(R.id.main_image);
        seekBar =  findViewById(R.id.bg_blur_seekbar);
        addButton =  findViewById(R.id.btn_add);
        scaleButton =  findViewById(R.id.btn_scale);
        bgButton =  findViewById(R.id.btn_bg);
        borderButton =  findViewById(R.id.btn_border);
        frameButton =  findViewById(R.id.btn_frame);
        addIcon =  findViewById(R.id.btn_add_icon);
        scaleIcon =  findViewById(R.id.btn_scale_icon);
        bgIcon =  findViewById(R.id.btn_bg_icon);
        borderIcon =  findViewById(R.id.btn_border_icon);
        frameIcon =  findViewById(R.id.btn_frame_icon);
        addText =  findViewById(R.id.btn_add_text);
        scaleText =  findViewById(R.id.btn_scale_text);
        bgText =  findViewById(R.id.btn_bg_text);
        borderText =  findViewById(R.id.btn_border_text);
        frameText =  findViewById(R.id.btn_frame_text);
        loadingView =  findViewById(R.id.loading_image);
        scaleContainer = findViewById(R.id.scale_fragment_layout);
        bgContainer = findViewById(R.id.bg_fragment_layout);
        borderContainer = findViewById(R.id.border_fragment_layout);
        frameContainer = findViewById(R.id.frame_fragment_layout);
        ClipboardScaleFragment clipboardScaleFragment = new ClipboardScaleFragment();
        scaleFragment = clipboardScaleFragment;
        // Each fragment gets its host activity set directly, because onKeyDown later clicks their
        // commit buttons through these references.
        clipboardScaleFragment.hostActivity = this;
        ClipboardBgFragment clipboardBgFragment = new ClipboardBgFragment();
        bgFragment = clipboardBgFragment;
        clipboardBgFragment.hostActivity = this;
        ClipboardBorderFragment clipboardBorderFragment = new ClipboardBorderFragment();
        borderFragment = clipboardBorderFragment;
        clipboardBorderFragment.activity = this;
        ClipboardFrameFragment clipboardFrameFragment = new ClipboardFrameFragment();
        frameFragment = clipboardFrameFragment;
        clipboardFrameFragment.activity = this;
        frameView =  findViewById(R.id.clipboard_frame_view);
        pickColorLayout =  findViewById(R.id.pick_color_layout);
        pickColorCancel =  findViewById(R.id.pick_color_cancel);
        pickColorCommit =  findViewById(R.id.pick_color_commit);
        clipboardColorView =  findViewById(R.id.clipboard_color_view);
        rotateText =  findViewById(R.id.rotate_text);
        // In file mode the image comes from a background task, and a task still running is
        // cancelled first so two loads never race. In cutout mode nothing is loaded here; the
        // cachedBitmap block below sets up the screen.
        if (!cutoutPending) {
            saveButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);
            filePath = getIntent().getStringExtra("file_path");
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            loadTask = new LoadImageTask(null);
            loadTask.execute(new String[]{filePath});
        } else {
            saveButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
        }

        borderMenuScroll =  findViewById(R.id.border_menu_layout);
        menuBackButton =  findViewById(R.id.menu_back);
        borderMenuButton =  findViewById(R.id.menu_border);
        shapeMenuButton =  findViewById(R.id.menu_shape);
        cutoutMenuButton =  findViewById(R.id.menu_cutout);
        mixMenuButton =  findViewById(R.id.menu_mix);
        borderMenuIcon =  findViewById(R.id.menu_border_icon);
        shapeMenuIcon =  findViewById(R.id.menu_shape_icon);
        cutoutMenuIcon =  findViewById(R.id.menu_cutout_icon);
        mixMenuIcon =  findViewById(R.id.menu_mix_icon);
        borderMenuText =  findViewById(R.id.menu_border_text);
        shapeMenuText =  findViewById(R.id.menu_shape_text);
        cutoutMenuText =  findViewById(R.id.menu_cutout_text);
        mixMenuText =  findViewById(R.id.menu_mix_text);
        stickerUpButton =  findViewById(R.id.menu_sticker_up);
        stickerDownButton =  findViewById(R.id.menu_sticker_down);
        stickerUpIcon =  findViewById(R.id.sticker_up_icon);
        stickerDownIcon =  findViewById(R.id.sticker_down_icon);
        stickerUpText =  findViewById(R.id.sticker_up_text);
        stickerDownText =  findViewById(R.id.sticker_down_text);
        stickerMixScroll =  findViewById(R.id.sticker_mix_layout);
        mixNormalFrame =  findViewById(R.id.mix_normal);
        mixLightenFrame =  findViewById(R.id.mix_lighten);
        mixDarkenFrame =  findViewById(R.id.mix_darken);
        mixAddFrame =  findViewById(R.id.mix_add);
        mixMultiplyFrame =  findViewById(R.id.mix_multiply);
        mixOverlayFrame =  findViewById(R.id.mix_overlay);
        mixScreenFrame =  findViewById(R.id.mix_screen);
        mixNormalText =  findViewById(R.id.mix_normal_text);
        mixLightenText =  findViewById(R.id.mix_lighten_text);
        mixDarkenText =  findViewById(R.id.mix_darken_text);
        mixAddText =  findViewById(R.id.mix_add_text);
        mixMultiplyText =  findViewById(R.id.mix_multiply_text);
        mixOverlayText =  findViewById(R.id.mix_overlay_text);
        mixScreenText =  findViewById(R.id.mix_screen_text);
        // The normal blend mode is the default, so its label is drawn in the accent colour of the
        // app variant after the other labels have been coloured.
        applyTextColors();
        if (AppVariant.isArtCamApp(getPackageName())) {
            mixNormalText.setTextColor(getResources().getColor(com.camera.iphone11.pro.R.color.art_cam_editor_accent_color));
        } else if (AppVariant.isPosterApp(getPackageName())) {
            mixNormalText.setTextColor(getResources().getColor(com.camera.iphone11.pro.R.color.poster_maker_accent_color));
        } else {
            mixNormalText.setTextColor(getResources().getColor(com.camera.iphone11.pro.R.color.accent_color));
        }
        backButton.setOnClickListener(new BackPressClickListener(this));
        saveButton.setOnClickListener(new SaveImageClickListener(this));
        doneButton.setOnClickListener(new SaveClipboardClickListener(this));
        seekBar.setOnSeekBarChangeListener(new OpacitySeekBarListener(this));
        addButton.setOnClickListener(new AddPhotoTabClickListener(this));
        scaleButton.setOnClickListener(new ScaleTabClickListener(this));
        bgButton.setOnClickListener(new BgTabClickListener(this));
        borderButton.setOnClickListener(new BorderTabClickListener(this));
        frameButton.setOnClickListener(new FrameTabClickListener(this));
        imageView.setOnTouchListener(new StickerTouchListener(this));
        stickerView.onStickerOperationListener = new StickerEventListener(this);
        pickColorCancel.setOnClickListener(new CancelClickListener(this));
        pickColorCommit.setOnClickListener(new ColorConfirmClickListener(this));
        menuBackButton.setOnClickListener(new EditModeClickListener(this));
        borderMenuButton.setOnClickListener(new EditToolClickListener(this));
        shapeMenuButton.setOnClickListener(new OpenShapeEditListener(this));
        cutoutMenuButton.setOnClickListener(new OpenCutOutEditListener(this));
        mixMenuButton.setOnClickListener(new StickerFilterPanelListener(this));
        stickerUpButton.setOnClickListener(new BringForwardClickListener(this));
        stickerDownButton.setOnClickListener(new SendBackwardClickListener(this));
        mixNormalFrame.setOnClickListener(new MixNormalClickListener(this));
        mixLightenFrame.setOnClickListener(new MixLightenClickListener(this));
        mixDarkenFrame.setOnClickListener(new MixDarkenClickListener(this));
        mixAddFrame.setOnClickListener(new MixAddClickListener(this));
        mixMultiplyFrame.setOnClickListener(new MixMultiplyClickListener(this));
        mixOverlayFrame.setOnClickListener(new MixOverlayClickListener(this));
        mixScreenFrame.setOnClickListener(new MixScreenClickListener(this));

        // Runs only when a bitmap was handed over statically; in file mode the load task handles
        // setup instead. Any exception or OutOfMemoryError is swallowed, which leaves the screen
        // empty but keeps it running.
        if (cachedBitmap != null) {
            try {
                originalBitmap = cachedBitmap;
                imageWidth = originalBitmap.getWidth();
                imageHeight = originalBitmap.getHeight();
                // This is a mutable copy with the same config, so cutout edits change it while
                // originalBitmap stays the same.
                editableBitmap = Bitmap.createBitmap(originalBitmap.copy(originalBitmap.getConfig(), true));
                // blurred copy used as the background
                processedBitmap = applyBlur(originalBitmap, 5);
                imageView.setImageBitmap(processedBitmap);
                imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                imageView.setScaleEnabled(false);
                // Sets the opacity slider to its starting value; OpacitySeekBarListener, added
                // above, reacts to the change.
                seekBar.setProgress(20);
                // Must run after setImageBitmap, so the frame view clips to the bounds of the
                // image as it is shown.
                frameView.setClipRectF( imageView.getBitmapRect());
                // The second StickerIcon argument is the corner index. The four icons use 0 to 3,
                // so each sits in its own corner.
                StickerIcon stickerIcon = new StickerIcon(ContextCompat.getDrawable(this, com.camera.iphone11.pro.R.drawable.sticker_ic_close_white_18dp), 0);
                stickerIcon.action = new StickerBorderOptions();
                StickerIcon stickerIcon2 = new StickerIcon(ContextCompat.getDrawable(this, com.camera.iphone11.pro.R.drawable.sticker_ic_scale_white_18dp), 3);
                stickerIcon2.action = new StickerScaleTool();
                StickerIcon stickerIcon3 = new StickerIcon(ContextCompat.getDrawable(this, com.camera.iphone11.pro.R.drawable.sticker_ic_flip_white_18dp), 2);
                stickerIcon3.action = new StickerFlipTool();
                StickerIcon stickerIcon4 = new StickerIcon(ContextCompat.getDrawable(this, com.camera.iphone11.pro.R.drawable.sticker_ic_crop_white_18dp),1);
                stickerIcon4.action = new StickerCropTool();
                stickerView.setIcons(Arrays.asList(stickerIcon, stickerIcon2, stickerIcon3, stickerIcon4));
                stickerView.refreshIcons();
                StickerDrawable stickerDrawable = new StickerDrawable();
                stickerDrawable.setBitmap(originalBitmap);
                stickerDrawable.cutoutBitmap = editableBitmap;
                stickerDrawable.borderWidth = 50;
                stickerDrawable.cornerRadius = 0;
                // -1 is 0xFFFFFFFF, which is opaque white. Together with useSolidColor it gives a
                // 50 px white border with square corners.
                stickerDrawable.borderColor = -1;
                stickerDrawable.useSolidColor = true;
                StickerItem stickerItem = new StickerItem(stickerDrawable);
                stickerView.addSticker(stickerItem, 1);
                stickerView.setShowBorder(true);
                stickerView.setShowIcons(true);
                borderMenuScroll.setVisibility(View.VISIBLE);
                // When this preference is set, the screen opens straight into the frame tool: the
                // sticker's controls and the border menu are hidden before the frame tab is
                // clicked in code.
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("edit_open_frame", false)) {
                    stickerView.setShowBorder(false);
                    stickerView.setShowIcons(false);
                    borderMenuScroll.setVisibility(View.GONE);
                    frameButton.performClick();
                }
                resizeStickerView();
            } catch (Exception | OutOfMemoryError unused) {
            }
        }
        boolean appFlag = AppConfig.enabled;
        // Resets the transparent background choice at every launch, so it does not carry over from
        // the last session.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_select_transparent_bg", false).apply();
        getWindow().setBackgroundDrawable(null);
        // FLAG_SECURE blocks screenshots and keeps the window content out of the recent apps
        // preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        // Clears the saved selection, so the next launch starts with no item selected, in mode 1.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("select_item_position", -1).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("select_item_mode", 1).apply();
        if (imageView != null) {
            // Detaching the callback stops the drawable from keeping a reference to the view once
            // it has been destroyed.
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
            imageView.setImageDrawable(null);
            imageView = null;
        }
        instance = null;
        // Bitmaps are freed differently in each mode. Cutout mode only drops cachedBitmap, because
        // it is shared, and recycles outputBitmap. File mode recycles originalBitmap, which in the
        // cachedBitmap path is the same object as cachedBitmap, and editableBitmap.
        if (cutoutPending) {
            cutoutPending = false;
            if (cachedBitmap != null) {
                cachedBitmap = null;
            }
            if (outputBitmap != null && !outputBitmap.isRecycled()) {
                outputBitmap.recycle();
                outputBitmap = null;
            }
        } else {
            if (originalBitmap != null && !originalBitmap.isRecycled()) {
                originalBitmap.recycle();
                originalBitmap = null;
            }
            if (editableBitmap != null && !editableBitmap.isRecycled()) {
                editableBitmap.recycle();
                editableBitmap = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK. Back closes the topmost open panel first, in this order:
        // colour picker, border menu, then each tool fragment through its commit button. Only when
        // none is open does it leave the screen.
        if (keyCode == 4) {
            try {
                if (pickColorLayout.getVisibility() == View.VISIBLE) {
                    pickColorCancel.performClick();
                } else if (borderMenuScroll.getVisibility() == View.VISIBLE) {
                    // Set before the click so the listener can tell that a back press closed the
                    // menu; it is cleared again below.
                    borderMenuClosing = true;
                    menuBackButton.performClick();
                } else if (scaleContainer.getVisibility() == View.VISIBLE) {
                    if (scaleFragment.commitButton != null) {
                        scaleFragment.commitButton.performClick();
                    }
                } else if (bgContainer.getVisibility() == View.VISIBLE) {
                    if (bgFragment.commitButton != null) {
                        bgFragment.commitButton.performClick();
                    }
                } else if (borderContainer.getVisibility() == View.VISIBLE) {
                    if (borderFragment.btnCommit != null) {
                        borderFragment.btnCommit.performClick();
                    }
                } else if (frameContainer.getVisibility() == View.VISIBLE) {
                    if (frameFragment.commitButton != null) {
                        frameFragment.commitButton.performClick();
                    }
                } else if (cutoutPending) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("from_homepage_edit", true).apply();
                    finish();
                    overridePendingTransition(0, com.camera.iphone11.pro.R.anim.clipboard_scale_out);
                } else {
                    boolean appFlag = AppConfig.enabled;
                    showExitDialog();
                }
                // These resets run after every back press that does not throw, including the ones
                // that only closed a panel. Nulling the fragment references means any later back
                // press that reaches a fragment check throws, and the catch block then exits the
                // screen.
                scaleMenuOpen = false;
                bgMenuOpen = false;
                borderMenuClosing = false;
                frameMenuOpen = false;
                scaleFragment = null;
                bgFragment = null;
                frameFragment = null;
            } catch (Exception e2) {
                if (cutoutPending) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("from_homepage_edit", true).apply();
                    finish();
                    overridePendingTransition(0, com.camera.iphone11.pro.R.anim.clipboard_scale_out);
                } else {
                    boolean appFlag = AppConfig.enabled;
                    showExitDialog();
                }
            }
            // Back is always consumed here, so the default finish from super never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
