/*
 * Builds and runs the camera screen. onCreate binds the layout's views to public fields, creates
 * the camera preview and takes its renderer, builds the layout and collage helpers and a
 * "camera_mode" handler thread, then fills the adapters and attaches listener objects that call
 * back into the fields and methods here. Much of the screen's state sits in static flags such as
 * canCapture and isRecording, and in settingValues, the 14 More-menu strings that MoreAdapter
 * shows and that the HDR, vignette, tilt-shift, reduction, collage and night methods read and
 * write by index. In-app broadcasts, the lifecycle methods and three main-thread handlers drive
 * recording, sleep mode, and the camera's release on pause and resume.
 */
package com.camera.iphone11.pro.ui;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.base.common.UI.bubbleseekbar.BubbleSeekBar;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.filter.helper.FilterType;
import com.camera.iphone11.pro.flyu.DownloadEffectAdapter;
import com.camera.iphone11.pro.flyu.EffectAdapter;
import com.camera.iphone11.pro.flyu.OnlineEffectAdapter;
import com.camera.iphone11.pro.flyu.OnlineFrameEffectAdapter;
import com.camera.iphone11.pro.flyu.OnlineGlassesEffectAdapter;
import com.camera.iphone11.pro.flyu.OnlineNewEffectAdapter;
import com.camera.iphone11.pro.flyu.OnlineScenesEffectAdapter;
import com.camera.iphone11.pro.flyu.OnlineSummerEffectAdapter;
import com.camera.iphone11.pro.glessential.GLRender;
import com.camera.iphone11.pro.glessential.GLRootView;
import com.camera.iphone11.pro.indicator.IndicatorScroller;
import com.camera.iphone11.pro.indicator.IndicatorView;
import com.camera.iphone11.pro.sticker.StickerView;
import com.camera.iphone11.pro.ui.adapter.MoreAdapter;
import com.camera.iphone11.pro.ui.adapter.ProModeAdapter;
import com.camera.iphone11.pro.ui.adapter.SceneAdapter;
import com.camera.iphone11.pro.ui.adapter.WhiteBalanceAdapter;
import com.camera.iphone11.pro.ui.module.CollageIndicatorView;
import com.camera.iphone11.pro.ui.module.TakePhotoButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.camera.CameraController;
import app.camera.core.main.listener.RecordLongClickListener;
import app.camera.core.main.listener.ZoomScrollListener;
import app.camera.gesture.CameraPreview;
import app.effect.filter.CameraListener;
import app.effect.model.EffectCatalog;
import app.effect.model.EffectPaths;
import app.effect.model.EffectResourceLoader;
import app.gl.render.RenderController;
import app.state.ModeState;
import app.ui.listeners.ActivityCameraCallback;
import app.ui.listeners.ActivityHolder;
import app.ui.listeners.BeautyPagerAdapter;
import app.ui.listeners.ActivityHolder2;
import app.ui.listeners.BlurUtil;
import app.ui.listeners.CameraLayoutManager;
import app.ui.listeners.CameraModeHandler;
import app.ui.listeners.CameraModeListener;
import app.ui.listeners.CollageCapture;
import app.ui.listeners.CollageModeClickListener;
import app.ui.listeners.CollageTimerTask;
import app.ui.listeners.ColorTemperatureClickListener;
import app.ui.listeners.ColorTemperatureListener;
import app.ui.listeners.CompareTouchListener;
import app.ui.listeners.EffectSelectListener;
import app.ui.listeners.EffectSelector;
import app.ui.listeners.ExposureCompensationRunnable;
import app.ui.listeners.ExposureLockClickListener;
import app.ui.listeners.ExposureRunnable;
import app.ui.listeners.FilterPanelClickListener;
import app.ui.listeners.FilterScrollListener;
import app.ui.listeners.FirstTabClickListener;
import app.ui.listeners.FlashClickListener;
import app.ui.listeners.FlashOffRunnable;
import app.ui.listeners.FloatingButtonListener;
import app.ui.listeners.FocusButtonListener;
import app.ui.listeners.FocusButtonsClickListener;
import app.ui.listeners.FocusModeClickListener;
import app.ui.listeners.FrameEffectSelectListener;
import app.ui.listeners.FrontCameraClickListener;
import app.ui.listeners.FrontFocusClickListener;
import app.ui.listeners.FullscreenToggleListener;
import app.ui.listeners.GlassesEffectSelectListener;
import app.ui.listeners.InitUiRunnable;
import app.ui.listeners.MainFilterChangeListener;
import app.ui.listeners.MainShutterListener;
import app.ui.listeners.ModeTabClickListener;
import app.ui.listeners.ModeTabClickListener2;
import app.ui.listeners.MoreAdapterCallback;
import app.ui.listeners.MoreButtonClickListener;
import app.ui.listeners.NonScrollableGridLayoutManager;
import app.ui.listeners.OverlayHideClickListener;
import app.ui.listeners.PanelToggleClickListener;
import app.ui.listeners.PhotoCaptureTask;
import app.ui.listeners.PreviewRefreshTask;
import app.ui.listeners.PreviewRefreshRunnable;
import app.ui.listeners.ProModeClickListener;
import app.ui.listeners.RandomFilterClickListener;
import app.ui.listeners.RecordButtonListener;
import app.ui.listeners.ResetUiClickListener;
import app.ui.listeners.SceneEffectSelectListener;
import app.ui.listeners.ScrollPanelClickListener;
import app.ui.listeners.ScrollToTopClickListener;
import app.ui.listeners.SecondTabClickListener;
import app.ui.listeners.SeekBarProgressListener;
import app.ui.listeners.ShowControlsRunnable;
import app.ui.listeners.ShowPreviewRunnable;
import app.ui.listeners.ShowToastRunnable;
import app.ui.listeners.SpeedOneClickListener;
import app.ui.listeners.SpeedTabClickListener;
import app.ui.listeners.SpeedTwoClickListener;
import app.ui.listeners.StickerItemListener;
import app.ui.listeners.StickerSelectionListener;
import app.ui.listeners.StickerTabClickListener;
import app.ui.listeners.SwitchCameraClickListener;
import app.ui.listeners.TabSelectionHandler;
import app.ui.listeners.TakePhotoListener;
import app.ui.listeners.ToolPanelToggleListener;
import app.ui.listeners.TouchBlockListener;
import app.ui.listeners.TouchConsumer;
import app.ui.listeners.UhdVideoSizeClickListener;
import app.ui.listeners.VideoSize11Listener;
import app.ui.listeners.VideoSizeFhdHdListener;
import app.ui.listeners.VideoSizeVgaListener;
import app.ui.listeners.ViewPagerPageListener;
import app.ui.listeners.VignetteSeekBarListener;

/**
 * The camera screen. Its listeners, handlers and adapters live in app/ui/listeners and the camera
 * packages and reach back into the public fields below; onCreate binds the views and wires them.
 * Modes (ModeState.mode, in indicator order): 0 food, 1 pro, 2 square, 3 photo, 4 video, 5 short
 * video.
 */
public class MainMainS23GalaxyActivity extends AppCompatActivity {

    /** Idle time before sleep mode darkens the screen. */
    public static final long SLEEP_DELAY_MS = 60000L;
    /** Time the exposure controls stay after the last change. */
    public static final long HIDE_DELAY_MS = 2000L;
    /** Smoothing level of the beauty default. */
    public static final int DEFAULT_BEAUTY_LEVEL = 3;

    /** The activity on screen, for code that has no reference to it. */
    public static MainMainS23GalaxyActivity instance;
    /** Cleared while the camera opens or switches; controls ignore clicks until it is set again. */
    public static boolean canCapture = true;
    /** Screen height over width. */
    public static float aspectRatio;
    /** True when photo mode shows the full-screen preview instead of 4:3. */
    public static boolean fullScreenRatio;
    /** Video speed tabs: normal speed records with sound, the other tabs without. */
    public static boolean isSoundEnabled = true;
    public static boolean isCapturing;
    public static boolean isFlashing;
    public static boolean isPaused;
    /**
     * Static, so listener and camera classes can read it without a reference to the activity.
     * startRecording and the enable_pause_record_video broadcast set it; in this class only the
     * end_record_video broadcast clears it, so it stays true after stopRecording until that
     * broadcast arrives.
     */
    public static boolean isRecording;
    /**
     * True from onPause until the next onResume.
     */
    public static boolean cameraPaused2;
    /** Free space of the save folder in MB; recording needs at least 10. */
    public static long frameIntervalMs = Long.MAX_VALUE;
    public static int enterProductionActivityCount;
    /** Bounds of the focus ring, published by FocusIndicator. */
    public static float previewScale;
    public static float blurStrength;
    public static float contrastLevel;
    public static float exposureMax;

    // Core objects
    public CameraPreview cameraController;
    /**
     * The renderer CameraPreview created, not a new one: onCreate reads it from
     * cameraController.renderer, so both share one object, and its frontCamera flag is what the
     * flash, video-size and ratio code here read.
     */
    public GLRender glRender;
    public GLRootView glRootView;
    /**
     * Lays out the preview; updatePreviewLayout is called after each ratio or layout change and
     * from the GL view's spread listener.
     */
    public CameraLayoutManager cameraParams;
    /**
     * Built in onCreate only after bindViews, because it is handed the collageIndicator view.
     */
    public CollageCapture collageController;
    /**
     * Save-folder helper: the renderer's newPhotoFile gets each photo's file from its
     * getOutputFile, and freeSpaceMb measures the free space of its folder.
     */
    public SaveFolder adViewHolder;
    public IndicatorView indicatorView;
    public IndicatorScroller indicatorScroller;
    /**
     * Main-thread handler; the exposure, toast and show-controls runnables are posted to it, so
     * they run after the current callback has returned.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * A CameraModeHandler on the camera_mode thread, so its messages run off the main thread;
     * applyAspectRatio sends it message 1, and onDestroy quits its thread.
     */
    public Handler backgroundHandler;
    public Handler messageHandler;
    public Handler pressHandler;
    /**
     * Holds the pending sleep message 273: start_sleep_timer schedules it, while stop_sleep_timer
     * and onPause remove it.
     */
    public Handler idleHandler;
    public HandlerThread backgroundThread;
    public TimerTask autoFocusTask;
    /**
     * Non-null only while a shutter countdown is pending; isTimerRunning reads it, and both
     * handleShutterClick and resetStickerTimer set it back to null.
     */
    public TimerTask tickTask;
    /**
     * The Timer that runs tickTask once; resetStickerTimer cancels it when the countdown is called
     * off.
     */
    public Timer timer;
    public ObjectAnimator dotAnimator;
    public Bitmap thumbBitmap;
    public Bitmap blurBitmap;
    public RectF previewRect = new RectF();
    /** Hands face effects to the renderer. */
    public RenderController cameraFilterHelper;
    /**
     * Supplies the effect source that applyEffectPack sets on each effect it builds.
     */
    public EffectResourceLoader effectLoader = new EffectResourceLoader();
    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts arrive for the whole
     * life of the activity, also while it is paused.
     */
    public BroadcastReceiver receiver;
    /**
     * Enabled in onResume and disabled in onPause, so it reports orientation only while the screen
     * is in front.
     */
    public OrientationChangeListener orientationListener;

    // Adapters
    public MoreAdapter moreAdapter;
    /**
     * Holds the built-in filter types; alignFilterLayout scrolls the filter list to its
     * selectedPosition, and set_favorite_filter_status refreshes it.
     */
    public FilterAdapter filterAdapter;
    public StickerAdapter stickerAdapter;
    public StickerTabAdapter stickerTabAdapter;
    public EffectAdapter effectAdapter;
    /**
     * Lists cachedNames; the update_sticker_state broadcast refreshes it together with
     * stickerAdapter.
     */
    public DownloadEffectAdapter downloadEffectAdapter;
    public OnlineEffectAdapter onlineEffectAdapter;
    public OnlineFrameEffectAdapter onlineFrameAdapter;
    public OnlineGlassesEffectAdapter onlineGlassesAdapter;
    public OnlineNewEffectAdapter onlineNewAdapter;
    public OnlineSummerEffectAdapter onlineSummerAdapter;
    public OnlineScenesEffectAdapter onlineScenesAdapter;
    public SceneAdapter sceneAdapter;
    public WhiteBalanceAdapter whiteBalanceAdapter;
    /**
     * The three pro lists share one adapter class, built by its isoAdapter, colorAdapter and
     * focusAdapter factories over isoItems, colorItems and focusItems.
     */
    public ProModeAdapter isoAdapter;
    public ProModeAdapter colorAdapter;
    public ProModeAdapter focusAdapter;

    // Views
    public ImageButton flashButton;
    /** Front camera light. */
    public ImageButton flashButton2;
    /**
     * hideVideoControls disables it and enableMoreButton enables it again; hideMoreLayout
     * unselects it, and isGalleryButtonSelected reads that selected state.
     */
    public ImageButton moreButton;
    /** Ratio button of photo mode. */
    public ImageButton filterButton;
    /** Filter panel button. */
    public ImageButton filterButton2;
    /** Auto-collage interval button. */
    public ImageButton filterButton3;
    /** Sticker and effect panel button. */
    public ImageButton galleryButton;
    /** Beauty panel button. */
    public ImageButton beautyButton2;
    /** Compare button, shown while a filter, effect or beauty setting is on. */
    public ImageButton beautyClearButton;
    /**
     * resetColorTemperature unselects it and hides the colour temperature bar it belongs to.
     */
    public ImageButton btnColorTemp;
    /** Video size button. */
    public ImageButton btnSwitchMode;
    /**
     * Its selected state marks a locked exposure: HideTimerTask leaves the button on screen while
     * it is selected.
     */
    public ImageButton exposureLockButton;
    /** Gallery thumbnail; the pause button while recording. */
    public ImageView avatarImage;
    public ImageView switchCameraButton;
    /**
     * Its image is picked by updateCaptureMode for the idle look and by startRecording for the
     * stop look, each in a tall-screen variant above a ratio of 1.8.
     */
    public TakePhotoButton takePhotoButton;
    public View progressBar;
    /** Rear zoom 1x, 2x and 3x. */
    public ImageView gridOverlay;
    public ImageView qrIcon;
    public ImageView filterIconView;
    public ImageView front1xButton;
    public ImageView front2xButton;
    /** Clears the applied effect; shown on the effect tabs. */
    public View previewContainer;
    /** Clears the applied filter; shown on the filter tab. */
    public View beautyPanel;
    public View adjustIndicator;
    public View beautyButton;
    public View beautyLayout;
    public View beautyControlsPanel;
    public ViewPager viewPager;
    public RecyclerView effectList;
    public RecyclerView effectList2;
    public RecyclerView effectRecyclerView;
    public RecyclerView recyclerView;
    public RecyclerView historyRecycler;
    public View settingsScroll;
    public View bottomBar;
    public View bottomBar2;
    public View bottomBar4;
    public View bottomBarLayout;
    /** Video size panel. */
    public View bottomPanel;
    /** Video speed panel. */
    public View bottomPanel2;
    /** Values panel of pro mode. */
    public View bottomPanel3;
    public View horizontalScrollLayout;
    /**
     * The pro-mode cancel button; hideModeOverlays hides it and ProModeClickListener handles its
     * taps.
     */
    public View focusView;
    public View controlPanel;
    public View colorLayout;
    public View whiteBalanceLayout;
    /**
     * sceneLabel, isoLabel, colorLabel and focusLabel show the stored pro settings; selectProMode
     * writes them on a tap and the reset methods write them from the preferences.
     */
    public TextView sceneLabel;
    public TextView isoLabel;
    public TextView colorLabel;
    public TextView focusLabel;
    /**
     * Shows the white-balance setting; selectProMode and resetWhiteBalanceViews write it.
     */
    public TextView marqueeText;
    public TextView exposureLabel;
    /**
     * Visible only while row 1 of settingValues is "hdr_on", as updateHdrSetting and the More
     * adapter's observer set it.
     */
    public TextView hdrText;
    public View exposureHighIcon;
    public View exposureLessIcon;
    /**
     * The quick exposure bar; after setupExposureSeekBar it runs from 0 to 12 and starts at 6.
     */
    public SeekBar exposureSeekBar2;
    /**
     * Bound to the front exposure bar; user changes on it go to ExposureCompensationRunnable.
     */
    public SeekBar secondFilterAdjustBar;
    public SeekBar vignetteSeekBar;
    /** Video size items: UHD, FHD, HD, 1:1, VGA. */
    public ImageView focusIcon;
    public ImageView fhdItem;
    public ImageView hdItem;
    public ImageView flashIcon;
    public ImageView overlayImage;
    /**
     * resolutionText to titleText are the size labels in the same UHD, FHD, HD, 1:1, VGA order;
     * updateVideoSizeIcons colours the one in use with the accent colour.
     */
    public TextView resolutionText;
    public TextView fhdLabel;
    public TextView focusRing;
    public TextView squareLabel;
    public TextView titleText;
    /** Video speed tabs. */
    public TextView fpsText;
    /**
     * Bound to the normal-speed tab; countdownText is the second speed tab, and each tab has its
     * own click listener class.
     */
    public TextView batteryText;
    public TextView countdownText;
    public CollageIndicatorView collageIndicator;
    /**
     * The sticker layer over the preview; hasStickers reads its visibility, and the renderer's
     * addStickers scales it to the photo's size and draws it over a saved picture.
     */
    public StickerView stickerView;
    /**
     * The filter, beauty and effect panel; openMoreMenu and closeMoreMenu show and hide it, and
     * TouchConsumer takes the touches that land on it.
     */
    public View stickerMenu;
    public View adContainer;
    /**
     * The sleep overlay; message 273 shows it, and a tap on it runs OverlayHideClickListener.
     */
    public View idleTextView;
    public TextView defaultCameraHint;
    public TextView frameCounterView;
    public View contentLine;

    // State
    public boolean autoFocusEnabled;
    public boolean isAutoFocus;
    /** A face effect, sticker pack or scene is applied. */
    public boolean isAutoFocus2;
    public boolean isFilterApplied;
    /**
     * True while the effect panel is open; resetPanels calls closeMoreMenu only then.
     */
    public boolean galleryEnabled;
    public boolean beautyActive;
    /**
     * True while a collage grid other than 1x1 is set; the shutter then runs startCollageCapture
     * instead of taking a photo.
     */
    public boolean collageActive;
    public boolean isCollageMode;
    public boolean isIndicatorClicked;
    public boolean isFlashing2;
    public boolean beautyDefault = true;
    public boolean toneSelected;
    public boolean faceliftSelected;
    public boolean bigEyesSelected;
    public boolean isGalleryOpen;
    public boolean isGridEnabled;
    public boolean isSaving;
    public boolean isSceneMode;
    public boolean isTimerMode;
    public boolean beautyEnabled;
    public boolean beautyEnabled2;
    public boolean isSwitching;
    public boolean canUpdate;
    public boolean isPhotoMode;
    /**
     * Used as the food-mode flag: setupFoodMode sets it and leaveFoodieMode clears it.
     */
    public boolean isActivityPaused;
    /**
     * False while a photo is being saved; setGalleryHighlight writes it on the caller's thread,
     * before the thumbnail's alpha changes on the UI thread.
     */
    public boolean galleryIdle = true;
    public boolean galleryPending;
    public boolean frameCaptureMode;
    public boolean frameCapturePending;
    public boolean nightAvailable;
    public boolean isPanelExpanded;
    public boolean busyFlag;
    public boolean isBusy;
    public boolean isEffectApplied;
    public boolean exposureChanged;
    /**
     * One of the four keys of getFlashIconMap; any other value makes the icon lookup return null,
     * which fails when unboxed for setImageResource.
     */
    public String flashMode = "flash_off";
    /**
     * The front light's mode; resetFlashMode puts it back to "front_flash_off" and unselects the
     * light button.
     */
    public String flashMode2 = "front_flash_off";
    public String currentEffectKey;
    public String effectKey;
    public EffectCatalog.FilterItem selectedEffect;
    /** Face effect the renderer draws. */
    public CameraListener currentEffect;
    public EffectCatalog.FilterItem selectedFilterItem;
    public EffectCatalog.FilterItem activeOnlineFilter;
    public EffectCatalog.EffectItem activeFilter;
    public EffectCatalog.EffectItem filterSetting;
    public String currentAsset;
    public FilterType currentFilter = FilterType.NONE;
    public String selectedCustomFilter;
    public FilterType selectedCustomFilterType;
    /**
     * The last smoothing level handed to the renderer by applyBeautyLevel2.
     */
    public int beautyLevel;
    /** Tone level of the beauty panel. */
    public int currentIndex;
    public int zoomLevel;
    public double zoomValue;
    public double accelY;
    public int selectedIndex;
    /**
     * The same list object MoreAdapter shows: loadSettingValues refills it in place rather than
     * replacing it, and a change shows after notifyDataSetChanged. Rows by index: 1 HDR, 2 grid, 4
     * timer, 6 vignette, 7 tilt shift, 8 reduction, 9 collage, 12 night, 13 speed.
     */
    public List<String> settingValues = new ArrayList<>();
    public ArrayList<String> effectNames = new ArrayList<>();
    public ArrayList<String> cachedNames = new ArrayList<>();
    /** Sticker URLs of the selected 2D sticker set. */
    public ArrayList<String> flashModes = new ArrayList<>();
    /**
     * The white-balance adapter's list; its tap handler reads the tapped value from here by
     * position.
     */
    public List<String> filterNames = new ArrayList<>();
    /**
     * The scene and pro lists' contents; each adapter's tap handler in setupAdapters reads the
     * tapped value from its list by position.
     */
    public List<String> isoItems = new ArrayList<>();
    public List<String> sceneItems = new ArrayList<>();
    public List<String> colorItems = new ArrayList<>();
    public List<String> focusItems = new ArrayList<>();
    public File outputFile;
    /**
     * Set by startRecording just before the camera starts recording.
     */
    public long recordStartTime;
    public long lastFrameTime;
    public long lastInteractionTime;
    public long lastBlurTime;
    /**
     * When a shutter countdown ends: the press time plus the timer seconds, set by
     * onShutterClicked.
     */
    public long lastTapTime;

    /** Takes the preview height when the GL view spreads or shrinks. */
    public interface PreviewSpreadListener extends GLRootView.OnSpreadHeightListener {
        /**
         * Called with a mode when the GL view's height spreads or shrinks; the listener onCreate
         * attaches ignores the mode and lays the preview out again.
         */
        void onSpreadHeight(int mode);
    }

    /**
     * The order of these steps matters: views are bound before any helper or listener that uses
     * them, the renderer is read from the CameraPreview before RenderController is built on it,
     * the camera_mode thread runs before its looper goes to CameraModeHandler, and
     * loadSettingValues fills the list before setupAdapters hands it to MoreAdapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_camera);
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Height over width in pixels: 2400 by 1080 gives about 2.22, above the 1.8 at which the
        // tall shutter images are chosen, while 1920 by 1080 gives about 1.78; a width of 0 falls
        // back to 16:9.
        aspectRatio = metrics.widthPixels > 0 ? (float) metrics.heightPixels / metrics.widthPixels : 16f / 9f;
        adViewHolder = new SaveFolder(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Read before bindViews so the flash button can show the stored mode right after binding.
        flashMode = prefs.getString("preference_flash", "flash_off");
        // Fills the More rows for the mode ModeState already holds.
        loadSettingValues(prefs);

        bindViews();
        // Flash shows the stored flash mode from the start, as a tab away from food shows it.
        flashButton.setImageResource(getFlashIconMap().get(flashMode));

        glRootView.setOnSpreadHeightListener(new PreviewSpreadListener() {
            @Override
            public void onSpreadHeight(int mode) {
                // cameraParams is assigned only after this listener is attached, so a call that
                // comes before then does nothing.
                if (cameraParams != null) cameraParams.updatePreviewLayout();
            }
        });
        cameraController = new CameraPreview(this, glRootView);
        glRender = cameraController.renderer;
        // Built on glRender, so it must come after glRender is read from the preview;
        // applyEffectPack and resetEffects send their effects through it.
        cameraFilterHelper = new RenderController(this, glRender);
        cameraController.previewListener = new ActivityCameraCallback(this);
        cameraController.overlayListener = new ActivityHolder2(this);
        cameraParams = new CameraLayoutManager(this);
        // Needs collageIndicator, which bindViews has already set.
        collageController = new CollageCapture(this, collageIndicator);

        backgroundThread = new HandlerThread("camera_mode");
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        backgroundThread.start();
        backgroundHandler = new CameraModeHandler(this, backgroundThread.getLooper());
        // Any message, whatever its what value, hides the hint.
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 0 hides the timer or setting hint shown after a more-menu change.
                hideHintText();
            }
        };
        pressHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 275: the shutter is held in short video mode; recording runs until it is let go.
                if (msg.what == 275 && !isRecording) {
                    // The check keeps a second 275 message from starting a recording that already
                    // runs.
                    startRecording();
                }
            }
        };
        idleHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 273: sleep mode, nothing was touched for a while; a tap on the overlay wakes up.
                if (msg.what == 273) {
                    idleTextView.setVisibility(View.VISIBLE);
                    // The preview stops behind the overlay; OverlayHideClickListener handles the
                    // tap that ends sleep mode.
                    cameraController.camera.stopPreview();
                }
            }
        };
        orientationListener = new OrientationChangeListener(this, this);

        setupAdapters();
        wireListeners();
        // The Size button shows the stored size from the start, as a camera switch shows it.
        updateVideoSizeIcons();
        // Registered after the adapters exist, since update_sticker_state and
        // set_favorite_filter_status refresh them.
        registerReceiver();
        // Posted through the window so it runs after the first layout: the layout manager it calls
        // works its margins from the bars' laid-out heights.
        getWindow().getDecorView().post(new InitUiRunnable(this));
    }

    /** The 14 rows of the More menu, in MoreAdapter's order, from the settings and the mode. */
    public void loadSettingValues(SharedPreferences prefs) {
        // Each row is taken from the mode at the time of the call. For mode 4 the rows read
        // hdr_useless, collage_useless and night_off, and the speed row follows its stored
        // preference; for mode 3 they read hdr_off, collage_off and speed_useless.
        int mode = ModeState.mode;
        // Cleared in place, because MoreAdapter keeps this very list object.
        settingValues.clear();
        settingValues.add("setting");
        settingValues.add(mode == 0 || mode == 4 || mode == 5 ? "hdr_useless" : "hdr_off");
        // substring(11) drops the 11 characters of "preference_", so the default
        // "preference_grid_none" becomes "grid_none".
        settingValues.add(prefs.getString("preference_grid", "preference_grid_none").substring(11));
        settingValues.add("touch_off");
        // A stored timer of "3" gives "timer_3s"; onShutterClicked parses the same preference as
        // whole seconds.
        settingValues.add("timer_" + prefs.getString("preference_timer", "0") + "s");
        settingValues.add(prefs.getBoolean("preference_shutter_sound", false) ? "sound_on" : "sound_off");
        settingValues.add("vignette_off");
        settingValues.add("tilt_shift_off");
        settingValues.add("reduction_off");
        settingValues.add(mode == 2 || mode == 3 ? "collage_off" : "collage_useless");
        settingValues.add(prefs.getBoolean("preference_straighten", false) ? "straighten_on" : "straighten_off");
        settingValues.add(prefs.getBoolean("preference_photo_zoom_lens", true) ? "zoom_lens_on" : "zoom_lens_off");
        // Row 12: night is marked unavailable in pro mode only.
        settingValues.add(mode == 1 ? "night_useless" : "night_off");
        // Row 13, the last: the speed row is live only in the two video modes.
        if (mode == 4 || mode == 5) {
            settingValues.add(prefs.getBoolean("preference_video_speed_value", false) ? "speed_on" : "speed_off");
        } else {
            settingValues.add("speed_useless");
        }
    }

    /**
     * Must run after setContentView and before any code that reads these fields; each cast assumes
     * the view with that id has that type, and a mismatch throws ClassCastException here.
     */
    public void bindViews() {
        glRootView = (GLRootView) findViewById(R.id.gl_root_view);
        indicatorView = (IndicatorView) findViewById(R.id.indicator_layout);
        indicatorScroller = indicatorView.getIndicatorScroller();
        // Mode tabs take clicks from the start; enableModeSelector sets this again after a switch.
        indicatorScroller.setIsClickEnable(true);
        takePhotoButton = (TakePhotoButton) findViewById(R.id.tpb);
        flashButton = (ImageButton) findViewById(R.id.ib_flash);
        flashButton2 = (ImageButton) findViewById(R.id.ib_led);
        moreButton = (ImageButton) findViewById(R.id.ib_more);
        filterButton = (ImageButton) findViewById(R.id.ib_ratio);
        filterButton2 = (ImageButton) findViewById(R.id.ib_filter);
        filterButton3 = (ImageButton) findViewById(R.id.ib_auto_collage);
        galleryButton = (ImageButton) findViewById(R.id.ib_sticker);
        beautyButton2 = (ImageButton) findViewById(R.id.ib_beauty);
        beautyClearButton = (ImageButton) findViewById(R.id.ib_compare);
        btnColorTemp = (ImageButton) findViewById(R.id.ib_color_temperature);
        btnSwitchMode = (ImageButton) findViewById(R.id.ib_video_size);
        exposureLockButton = (ImageButton) findViewById(R.id.ib_exposure_lock);
        avatarImage = (ImageView) findViewById(R.id.civ_gallery);
        switchCameraButton = (ImageView) findViewById(R.id.switch_camera);
        progressBar = findViewById(R.id.video_progress);
        gridOverlay = (ImageView) findViewById(R.id.rear_zoom_1x);
        qrIcon = (ImageView) findViewById(R.id.rear_zoom_2x);
        filterIconView = (ImageView) findViewById(R.id.rear_zoom_3x);
        front1xButton = (ImageView) findViewById(R.id.front_zoom_1x);
        front2xButton = (ImageView) findViewById(R.id.front_zoom_2x);
        previewContainer = findViewById(R.id.effect_clear_layout);
        beautyPanel = findViewById(R.id.filter_clear_layout);
        adjustIndicator = findViewById(R.id.filter_adjust_layout);
        beautyButton = findViewById(R.id.filter_bar_layout);
        beautyLayout = findViewById(R.id.beauty_layout);
        beautyControlsPanel = findViewById(R.id.beauty_controls_layout);
        viewPager = (ViewPager) findViewById(R.id.beauty_view_pager);
        effectList = (RecyclerView) findViewById(R.id.filter_list);
        effectList2 = (RecyclerView) findViewById(R.id.effect_list);
        effectRecyclerView = (RecyclerView) findViewById(R.id.online_effect_list);
        recyclerView = (RecyclerView) findViewById(R.id.sticker_list);
        historyRecycler = (RecyclerView) findViewById(R.id.sticker_tab_list);
        settingsScroll = findViewById(R.id.online_effect_layout);
        bottomBar = findViewById(R.id.night_scene_layout);
        bottomBar2 = findViewById(R.id.zoom_lens_layout);
        bottomBar4 = findViewById(R.id.scene_layout);
        bottomBarLayout = findViewById(R.id.bottom_bar);
        bottomPanel = findViewById(R.id.video_size_panel);
        bottomPanel2 = findViewById(R.id.video_speed_layout);
        bottomPanel3 = findViewById(R.id.pro_mode_value_layout);
        horizontalScrollLayout = findViewById(R.id.pro_mode_list_layout);
        focusView = findViewById(R.id.cancel_pro_mode);
        controlPanel = findViewById(R.id.iso_layout);
        colorLayout = findViewById(R.id.color_layout);
        whiteBalanceLayout = findViewById(R.id.white_balance_layout);
        sceneLabel = (TextView) findViewById(R.id.tv_scene);
        isoLabel = (TextView) findViewById(R.id.tv_iso);
        colorLabel = (TextView) findViewById(R.id.tv_color);
        focusLabel = (TextView) findViewById(R.id.tv_focus);
        marqueeText = (TextView) findViewById(R.id.tv_white_balance);
        exposureLabel = (TextView) findViewById(R.id.tv_exposure);
        hdrText = (TextView) findViewById(R.id.tv_hdr);
        exposureHighIcon = findViewById(R.id.iv_exposure_high);
        exposureLessIcon = findViewById(R.id.iv_exposure_less);
        exposureSeekBar2 = (SeekBar) findViewById(R.id.sb_exposure);
        secondFilterAdjustBar = (SeekBar) findViewById(R.id.sb_front_exposure);
        vignetteSeekBar = (SeekBar) findViewById(R.id.sb_vignette);
        focusIcon = (ImageView) findViewById(R.id.iv_video_size_uhd);
        fhdItem = (ImageView) findViewById(R.id.iv_video_size_fhd);
        hdItem = (ImageView) findViewById(R.id.iv_video_size_hd);
        flashIcon = (ImageView) findViewById(R.id.iv_video_size_1_1);
        overlayImage = (ImageView) findViewById(R.id.iv_video_size_vga);
        resolutionText = (TextView) findViewById(R.id.tv_video_size_uhd);
        fhdLabel = (TextView) findViewById(R.id.tv_video_size_fhd);
        focusRing = (TextView) findViewById(R.id.tv_video_size_hd);
        squareLabel = (TextView) findViewById(R.id.tv_video_size_1_1);
        titleText = (TextView) findViewById(R.id.tv_video_size_vga);
        fpsText = (TextView) findViewById(R.id.tv_speed_one);
        batteryText = (TextView) findViewById(R.id.tv_speed_normal);
        countdownText = (TextView) findViewById(R.id.tv_speed_two);
        collageIndicator = (CollageIndicatorView) findViewById(R.id.rl_collage_indicator);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerMenu = findViewById(R.id.effect_panel_layout);
        adContainer = findViewById(R.id.blur_view);
        idleTextView = findViewById(R.id.sleep_mode_layout);
        defaultCameraHint = (TextView) findViewById(R.id.tv_camera_mode);
        frameCounterView = (TextView) findViewById(R.id.take_photo_count);
        contentLine = findViewById(R.id.pro_mode_divider);
    }

    /**
     * Needs the bound views and a filled settingValues, so onCreate calls it after bindViews and
     * loadSettingValues.
     */
    public void setupAdapters() {
        moreAdapter = new MoreAdapter(this, settingValues);
        moreAdapter.setOnItemClickListener(new MoreAdapterCallback(this));
        // The HDR label follows the HDR row, whichever code turns it on or off.
        moreAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                hdrText.setVisibility(isHdrOn() ? View.VISIBLE : View.GONE);
            }
        });
        RecyclerView moreList = (RecyclerView) findViewById(R.id.more_list);
        // Four columns: the 14 rows fill four lines, the last holding two.
        moreList.setLayoutManager(new NonScrollableGridLayoutManager(this, 4, RecyclerView.VERTICAL));
        moreList.setAdapter(moreAdapter);

        // The built-in filters; FilterAdapter appends the downloaded groups (OUTSIDE_R1 on) itself.
        filterAdapter = new FilterAdapter(this, Arrays.asList(FilterType.values()).subList(0, FilterType.OUTSIDE_R1.ordinal()));
        effectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter.setOnFilterChangeListener(new MainFilterChangeListener(this));
        effectList.setAdapter(filterAdapter);
        effectList.addOnScrollListener(new FilterScrollListener(this));

        stickerTabAdapter = new StickerTabAdapter(this);
        stickerTabAdapter.setOnItemClickListener(new TabSelectionHandler(this));
        historyRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        historyRecycler.setAdapter(stickerTabAdapter);
        // Shares the flashModes list with its item listener; loadImageFiles refills that list and
        // hands it back through setUrls.
        stickerAdapter = new StickerAdapter(this, flashModes);
        stickerAdapter.setOnItemClickListener(new StickerItemListener(this, flashModes));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(stickerAdapter);

        effectAdapter = new EffectAdapter(this, EffectCatalog.effects);
        effectAdapter.setOnEffectChangeListener(new EffectSelectListener(this));
        effectList2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        effectList2.setAdapter(effectAdapter);
        downloadEffectAdapter = new DownloadEffectAdapter(this, cachedNames);
        downloadEffectAdapter.setOnEffectChangeListener(new StickerSelectionListener(this));
        onlineEffectAdapter = new OnlineEffectAdapter(this);
        // EffectSelector is used for several online adapters, each getting its own instance bound
        // to this activity.
        onlineEffectAdapter.setOnEffectChangeListener(new EffectSelector(this));
        onlineFrameAdapter = new OnlineFrameEffectAdapter(this);
        onlineFrameAdapter.setOnEffectChangeListener(new FrameEffectSelectListener(this));
        onlineGlassesAdapter = new OnlineGlassesEffectAdapter(this);
        onlineGlassesAdapter.setOnEffectChangeListener(new GlassesEffectSelectListener(this));
        onlineNewAdapter = new OnlineNewEffectAdapter(this);
        onlineNewAdapter.setOnFilterSelectedListener(new EffectSelector(this));
        onlineSummerAdapter = new OnlineSummerEffectAdapter(this);
        onlineSummerAdapter.setOnEffectChangeListener(new EffectSelector(this));
        onlineScenesAdapter = new OnlineScenesEffectAdapter(this);
        onlineScenesAdapter.setOnEffectChangeListener(new SceneEffectSelectListener(this));
        effectRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        sceneAdapter = new SceneAdapter(this, sceneItems);
        isoAdapter = ProModeAdapter.isoAdapter(this, isoItems);
        colorAdapter = ProModeAdapter.colorAdapter(this, colorItems);
        focusAdapter = ProModeAdapter.focusAdapter(this, focusItems);
        whiteBalanceAdapter = new WhiteBalanceAdapter(this, filterNames);
        // Each of the five lists gets a horizontal layout manager and its adapter through
        // setListAdapter.
        setListAdapter(R.id.scene_list, sceneAdapter);
        setListAdapter(R.id.iso_list, isoAdapter);
        setListAdapter(R.id.color_list, colorAdapter);
        setListAdapter(R.id.focus_list, focusAdapter);
        setListAdapter(R.id.white_balance_list, whiteBalanceAdapter);
        // The labels read as InitUiRunnable writes them.
        sceneAdapter.setOnItemClickListener((v, position) -> selectProMode("preference_scene",
                sceneItems.get(position), sceneLabel, sceneItems.get(position)));
        whiteBalanceAdapter.setOnItemClickListener((v, position) -> selectProMode("preference_white_balance",
                filterNames.get(position), marqueeText, filterNames.get(position)));
        isoAdapter.setOnItemClickListener((v, position) -> selectProMode("preference_iso",
                isoItems.get(position), isoLabel, isoItems.get(position)));
        // A stored colour of "none" reads as "standard", the same rule resetColorPanel uses, so
        // the label looks the same either way.
        colorAdapter.setOnItemClickListener((v, position) -> selectProMode("preference_color",
                colorItems.get(position), colorLabel, colorItems.get(position).equals("none") ? "standard" : colorItems.get(position)));
        // substring(11) drops "focus_mode_", so "focus_mode_macro" reads as "macro", matching what
        // resetFocusPanel writes.
        focusAdapter.setOnItemClickListener((v, position) -> selectProMode("preference_focus_mode",
                focusItems.get(position), focusLabel, focusItems.get(position).substring(11)));
    }

    /** A pro-mode row was tapped: its mode is stored, shown on the label and put on the camera. */
    public void selectProMode(String preferenceKey, String mode, TextView label, String labelText) {
        // apply updates the in-memory preferences at once and writes the file later, so
        // applyCameraSettings two lines below already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(preferenceKey, mode).apply();
        label.setText(BlurUtil.capitalizeWords(labelText));
        cameraController.applyCameraSettings();
    }

    /**
     * Looks the list up by id on each call and gives it a horizontal layout manager before the
     * adapter.
     */
    public void setListAdapter(int listId, RecyclerView.Adapter adapter) {
        RecyclerView list = (RecyclerView) findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    /**
     * Each control gets a listener object built with this activity; these objects call back into
     * the public fields and methods of this class.
     */
    public void wireListeners() {
        takePhotoButton.setOnClickListener(new TakePhotoListener(this));
        takePhotoButton.setOnTouchListener(new MainShutterListener(this));
        takePhotoButton.setOnLongClickListener(new RecordLongClickListener(this));
        takePhotoButton.setScrollListener(new ZoomScrollListener(this));
        indicatorView.setOnScrollerViewStausChange(new CameraModeListener(this));
        indicatorScroller.setOnScrollerViewStausChange(new ActivityHolder(this));
        switchCameraButton.setOnClickListener(new SwitchCameraClickListener(this));
        flashButton.setOnClickListener(new FlashClickListener(this));
        avatarImage.setOnClickListener(new RecordButtonListener(this));
        moreButton.setOnClickListener(new MoreButtonClickListener(this));
        filterButton.setOnClickListener(new FullscreenToggleListener(this));
        filterButton2.setOnClickListener(new FilterPanelClickListener(this));
        findViewById(R.id.ib_random_filter).setOnClickListener(new RandomFilterClickListener(this));
        filterButton3.setOnClickListener(new CollageModeClickListener(this));
        galleryButton.setOnClickListener(new StickerTabClickListener(this));
        beautyButton2.setOnClickListener(new ResetUiClickListener(this));
        beautyClearButton.setOnTouchListener(new CompareTouchListener(this));
        previewContainer.setOnClickListener(new ScrollPanelClickListener(this));
        beautyPanel.setOnClickListener(new PanelToggleClickListener(this));
        btnColorTemp.setOnClickListener(new ColorTemperatureClickListener(this));
        ((SeekBar) findViewById(R.id.sb_color_temperature)).setOnSeekBarChangeListener(new ColorTemperatureListener(this));
        btnSwitchMode.setOnClickListener(new ToolPanelToggleListener(this));
        findViewById(R.id.vidoe_size_uhd_layout).setOnClickListener(new UhdVideoSizeClickListener(this));
        // One listener class serves both FHD and HD; the boolean tells them apart, true for FHD
        // and false for HD.
        findViewById(R.id.vidoe_size_fhd_layout).setOnClickListener(new VideoSizeFhdHdListener(this, true));
        findViewById(R.id.vidoe_size_hd_layout).setOnClickListener(new VideoSizeFhdHdListener(this, false));
        findViewById(R.id.vidoe_size_1_1_layout).setOnClickListener(new VideoSize11Listener(this));
        findViewById(R.id.vidoe_size_vga_layout).setOnClickListener(new VideoSizeVgaListener(this));
        fpsText.setOnClickListener(new SpeedOneClickListener(this));
        batteryText.setOnClickListener(new SpeedTwoClickListener(this));
        countdownText.setOnClickListener(new SpeedTabClickListener(this));
        gridOverlay.setOnClickListener(new FocusButtonsClickListener(this));
        qrIcon.setOnClickListener(new FocusModeClickListener(this));
        filterIconView.setOnClickListener(new FocusButtonListener(this));
        front1xButton.setOnClickListener(new FrontCameraClickListener(this));
        front2xButton.setOnClickListener(new FrontFocusClickListener(this));
        focusView.setOnClickListener(new ProModeClickListener(this));
        exposureLockButton.setOnClickListener(new ExposureLockClickListener(this));
        exposureSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count, so setProgress from code, such as setupExposureSeekBar's
                // 6, sends no exposure change.
                if (fromUser) {
                    exposureChanged = true;
                    // Posted rather than run, so the exposure change happens after this callback
                    // returns.
                    uiHandler.post(new ExposureRunnable(MainMainS23GalaxyActivity.this, progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Hides the exposure controls HIDE_DELAY_MS after the finger lifts; each release
                // schedules its own task on a new Timer.
                scheduleHideTask(new HideTimerTask(null));
            }
        });
        // Works like the bar above with a different runnable, but schedules no hide task when
        // released.
        secondFilterAdjustBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    exposureChanged = true;
                    uiHandler.post(new ExposureCompensationRunnable(MainMainS23GalaxyActivity.this, progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        vignetteSeekBar.setOnSeekBarChangeListener(new VignetteSeekBarListener(this));
        viewPager.setAdapter(new BeautyPagerAdapter(this));
        viewPager.addOnPageChangeListener(new ViewPagerPageListener(this));
        findViewById(R.id.beauty_tab_default).setOnClickListener(new FirstTabClickListener(this));
        findViewById(R.id.beauty_tab_tone).setOnClickListener(new SecondTabClickListener(this));
        findViewById(R.id.beauty_tab_facelift).setOnClickListener(new ModeTabClickListener(this));
        findViewById(R.id.beauty_tab_big_eyes).setOnClickListener(new ModeTabClickListener2(this));
        // The tab of the page the pager opens on is marked from the start.
        updateBeautyButtons();
        findViewById(R.id.goto_filter_first_item_layout).setOnClickListener(new ScrollToTopClickListener(this));
        idleTextView.setOnClickListener(new OverlayHideClickListener(this));
        stickerMenu.setOnTouchListener(new TouchConsumer(this));
        findViewById(R.id.rl_more).setOnTouchListener(new TouchBlockListener(this));
        ((FloatingCameraButton) findViewById(R.id.floating_camera_button)).setOnFloatingCBClickListener(new FloatingButtonListener(this));
        findViewById(R.id.ib_homepage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainMainS23GalaxyActivity.this, MainS23GalaxyHomePageActivity.class));
                // 0 as the exit animation leaves this screen without one while the home page
                // slides in.
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });
    }

    /** Handles the in-app broadcasts the camera code sends. */
    public void registerReceiver() {
        // Without a handler argument, onReceive runs on the main thread, so onCameraBroadcast can
        // touch views directly.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onCameraBroadcast(intent);
            }
        };
        IntentFilter filter = new IntentFilter();
        // The 17 actions onCameraBroadcast handles; an action left out here never reaches it.
        String[] actions = {"show_review_picture", "show_camera_preview", "update_hdr_state", "is_not_support_flash",
                "end_record_video", "enable_pause_record_video", "start_sleep_timer", "stop_sleep_timer",
                "click_indicator_btn", "face_detector_failed", "show_online_sticker",
                "remove_scenes_effect_when_not_full_mode", "cancel_collage_mode", "restart_main_activity",
                "update_sticker_state", "show_goto_filter_first_item_layout", "set_favorite_filter_status"};
        for (String action : actions) {
            filter.addAction(action);
        }
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 the flag form is used; RECEIVER_NOT_EXPORTED keeps other apps'
            // broadcasts out, which is why onResume sends start_sleep_timer with this app's
            // package set.
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    public void onCameraBroadcast(Intent intent) {
        String action = intent.getAction();
        // An intent without an action is ignored, as is any action the switch does not name.
        if (action == null) return;
        switch (action) {
            case "show_review_picture":
                // showSavedPicture ignores a null path, so a broadcast without the extra opens
                // nothing.
                showSavedPicture(intent.getStringExtra("review_picture_data"));
                break;
            case "show_camera_preview":
                // The camera is open again: the blurred frame of the switch comes down.
                findViewById(R.id.iv_blur_mask).setVisibility(View.GONE);
                break;
            case "update_hdr_state":
                updateHdrSetting();
                break;
            case "is_not_support_flash":
                flashButton.setImageResource(R.drawable.ic_flash_off);
                flashButton.setClickable(false);
                break;
            case "end_record_video":
                // Clears both static flags, puts back the shutter's idle look, hides the time
                // display and enables the More button again.
                isRecording = false;
                isPaused = false;
                updateCaptureMode();
                // The gallery button drops its Pause image and reads Gallery again.
                avatarImage.setImageDrawable(null);
                findViewById(R.id.ll_video_time).setVisibility(View.GONE);
                enableMoreButton();
                break;
            case "enable_pause_record_video":
                // The recorder has started: the flag is set here too, and the gallery button shows
                // the play image.
                isRecording = true;
                findViewById(R.id.ll_video_time).setVisibility(View.VISIBLE);
                avatarImage.setImageResource(R.drawable.ic_video_play);
                break;
            case "start_sleep_timer":
                // The sleep timer runs only when sleep mode is on in settings.
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_sleep_mode", false)) {
                    // Any earlier sleep message is removed first, so one is pending at most and
                    // each broadcast restarts the 60 second count.
                    idleHandler.removeMessages(273);
                    idleHandler.sendEmptyMessageDelayed(273, SLEEP_DELAY_MS);
                }
                break;
            case "stop_sleep_timer":
                idleHandler.removeMessages(273);
                break;
            case "click_indicator_btn":
                isIndicatorClicked = false;
                // Queues ShowPreviewRunnable on the GL thread through the static resetCameraState.
                resetCameraState(this);
                break;
            case "face_detector_failed":
                uiHandler.post(new ShowToastRunnable(this, getString(R.string.face_recognition_failed_1)));
                break;
            case "show_online_sticker":
                // Runs the sticker button's StickerTabClickListener as a tap would.
                galleryButton.performClick();
                break;
            case "remove_scenes_effect_when_not_full_mode":
                // Scene packs are applied as scenes only in full-screen photo mode, as
                // applyEffectPack records in isSceneMode, so the clear runs only then.
                if (isSceneMode) previewContainer.performClick();
                break;
            case "cancel_collage_mode":
                exitCollageMode();
                break;
            case "restart_main_activity":
                // The activity is rebuilt; onCreate runs again and sets instance to the new
                // object.
                recreate();
                break;
            case "update_sticker_state":
                downloadEffectAdapter.notifyDataSetChanged();
                stickerAdapter.notifyDataSetChanged();
                break;
            case "show_goto_filter_first_item_layout":
                findViewById(R.id.goto_filter_first_item_layout).setVisibility(View.VISIBLE);
                break;
            case "set_favorite_filter_status":
                filterAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        instance = this;
        // Re-read on each resume, from the folder setting in force at that moment.
        frameIntervalMs = freeSpaceMb();
        cameraPaused2 = false;
        orientationListener.enable();
        cameraController.resumeCamera();
        // The package is set so the not-exported receiver still gets it and the sleep timer starts
        // again.
        sendBroadcast(new Intent("start_sleep_timer").setPackage(getPackageName()));
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraPaused2 = true;
        orientationListener.disable();
        // A pending sleep message must not fire while the screen is away.
        idleHandler.removeMessages(273);
        // Cancels a pending shutter countdown, so no photo is taken after the screen leaves.
        resetStickerTimer();
        // A running recording is stopped before the camera below is released.
        if (isRecording) {
            cameraController.stopRecording();
        }
        cameraController.previewPaused = true;
        // Preview stops, then the camera is released, then the GL view pauses, in that order.
        cameraController.camera.stopPreview();
        cameraController.camera.releaseCamera();
        glRootView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        backgroundThread.quitSafely();
        // Cleared only when it still points here, so a newer instance that has already set it is
        // left in place.
        if (instance == this) {
            instance = null;
        }
    }

    /** Free space of the save folder in MB. */
    public long freeSpaceMb() {
        try {
            // Measures the folder the settings point to now, since getDirectory reads the
            // preference on each call.
            StatFs stat = new StatFs(adViewHolder.getDirectory().getAbsolutePath());
            // Whole megabytes, rounded down: 5,368,709,120 available bytes give 5120.
            return stat.getAvailableBytes() / (1024L * 1024L);
        } catch (Exception e) {
            // Any failure returns the largest long, the same value frameIntervalMs starts with.
            return Long.MAX_VALUE;
        }
    }

    /** Save folder of photos and videos: the folder chosen in settings, else DCIM/Camera. */
    public static class SaveFolder {
        public final Context context;

        public SaveFolder(Context context) {
            this.context = context;
        }

        public File getDirectory() {
            // The default empty string picks the public DCIM/Camera folder; any other value is
            // used as a path.
            String folder = PreferenceManager.getDefaultSharedPreferences(context).getString("preference_save_location", "");
            File dir = folder.isEmpty()
                    ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
                    : new File(folder);
            // The folder is made on demand, so the first photo into a new location finds it in
            // place.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }

        public String getFolderName() {
            return getDirectory().getName();
        }

        /**
         * Joins the current folder with the file name; GLRender.newPhotoFile passes the new IMG
         * name here.
         */
        public File getOutputFile(String name) {
            return new File(getDirectory(), name);
        }
    }

    // ===== Capture =====

    /**
     * Shutter. Video modes start or stop recording; a collage takes its frames; otherwise the
     * photo is taken at once or, with a timer set, when the count ends.
     */
    public void onShutterClicked() {
        // Presses are ignored while a camera switch runs or before a camera exists.
        if (!canCapture || cameraController.camera == null) return;
        // This is the video flag toggleAutoFocus flips, so in the video modes the shutter only
        // starts or stops a recording.
        if (autoFocusEnabled) {
            if (isRecording) {
                stopRecording();
            } else {
                startRecording();
            }
            return;
        }
        if (collageActive) {
            startCollageCapture();
            return;
        }
        // The stored timer must be a whole number of seconds; any other text throws
        // NumberFormatException here.
        int seconds = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("preference_timer", "0"));
        if (seconds == 0) {
            handleShutterClick();
            return;
        }
        // A second press while counting cancels the shot.
        if (isTimerRunning()) {
            resetStickerTimer();
            return;
        }
        // The moment the count ends: a press at time t with a 3 second timer gives t + 3000 ms.
        lastTapTime = System.currentTimeMillis() + seconds * 1000L;
        tickTask = new PreviewRefreshTask(this);
        timer = new Timer();
        // The Timer runs PreviewRefreshTask once, on its own thread, after the delay.
        timer.schedule(tickTask, seconds * 1000L);
    }

    public void handleShutterClick() {
        // Fields are cleared without cancelling, because this runs once a count has ended or when
        // no count was set.
        tickTask = null;
        timer = null;
        cameraController.camera.scheduleCapture();
    }

    public boolean isTimerRunning() {
        return tickTask != null;
    }

    public void resetStickerTimer() {
        // cancel stops the Timer's thread and drops its pending task, so a cancelled count never
        // fires.
        if (timer != null) {
            timer.cancel();
        }
        tickTask = null;
        timer = null;
    }

    /** Auto-collage intervals by selectedIndex: manual (one frame a press), 125 ms, 500 ms, 2 s. */
    public void startCollageCapture() {
        // selectedIndex must be 0 to 3, any other value throws; index 2, for example, gives one
        // frame every 500 ms.
        long period = new long[]{0L, 125L, 500L, 2000L}[selectedIndex];
        CollageCapture collage = collageController;
        // A press during a running collage stops it instead of starting another.
        if (collage.isCapturing()) {
            collage.stopTimer();
            return;
        }
        if (period > 0) {
            collage.startTimer(period);
        } else {
            // Manual collage: one task at a delay of 0 on the collage's own timer, so each press
            // takes one frame.
            collage.pendingTask = new CollageTimerTask(collage, period);
            collage.timer.schedule(collage.pendingTask, 0L);
        }
    }

    public void startRecording() {
        // The flag is set before the camera starts, so a second press in the meantime goes to
        // stopRecording.
        isRecording = true;
        // The shutter shows the stop look while recording; the idle look comes back at the end.
        takePhotoButton.setImageResource(aspectRatio > 1.8 ? R.drawable.ic_record_end_s8 : R.drawable.ic_record_end);
        recordStartTime = System.currentTimeMillis();
        cameraController.startRecording();
    }

    public void stopRecording() {
        // Only asks the camera to stop; isRecording stays true until the end_record_video
        // broadcast clears it.
        if (isRecording) {
            cameraController.stopRecording();
        }
    }

    /** White flash over the screen for a shot. */
    public void flashColorFade() {
        View mask = findViewById(R.id.mask_view);
        mask.setBackgroundColor(Color.WHITE);
        mask.setAlpha(1f);
        mask.setVisibility(View.VISIBLE);
        // Fades from full white to clear in 300 ms; the mask stays VISIBLE at alpha 0 until the
        // next flash.
        mask.animate().alpha(0f).setDuration(300).start();
    }

    /** Dims the gallery thumbnail while a photo is being saved; the capture thread calls it. */
    public void setGalleryHighlight(final boolean saving) {
        // Written at once on the caller's thread, while the alpha change waits for the UI thread;
        // the renderer's notifyPhotoSaved calls this with false once the thumbnail is set.
        galleryIdle = !saving;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                avatarImage.setAlpha(saving ? 0.5f : 1f);
            }
        });
    }

    public void showSavedPicture(String path) {
        if (path == null) return;
        Intent intent = new Intent(this, MainS23GalaxyShowPictureActivity.class);
        intent.putExtra("saved_image_file", path);
        // The review screen gets the path and the camera's current image rotation as extras.
        intent.putExtra("saved_image_rotation", cameraController.camera.getImageRotation());
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in, 0);
    }

    /** Tilt-shift blur exists only in the rendered frame, so the photo is taken from it. */
    public boolean isFrameCaptureNeeded() {
        // Either tilt-shift state counts, the radial "tilt_shift_on" or the linear
        // "tilt_line_shift".
        return isTiltShiftOn() || isTiltLineShift();
    }

    public boolean isFilterPreviewActive() {
        // Set by selectFilter through the renderer's setFilterFromAsset and cleared by resetFilter
        // through setFilterType.
        return glRender.customFilter != null;
    }

    /** Face effects, frames and scenes are drawn by the renderer. */
    public boolean isOverlayActive() {
        return isAutoFocus2;
    }

    public boolean needsGlProcessing() {
        // Row 6 for the vignette, row 8 for noise reduction.
        return isVignetteOn() || settingValues.get(8).equals("reduction_on");
    }

    public boolean isVignetteOn() {
        return settingValues.get(6).equals("vignette_on");
    }

    public boolean isHdrOn() {
        return settingValues.get(1).equals("hdr_on");
    }

    public boolean hasStickers() {
        // Reads the sticker view's visibility, not its content, so an empty but visible layer
        // counts.
        return stickerView.getVisibility() == View.VISIBLE;
    }

    public void hideVideoControls() {
        // The gallery button turns into the pause control while recording, and the More menu is
        // locked.
        avatarImage.setImageResource(R.drawable.ic_video_play);
        switchCameraButton.setVisibility(View.INVISIBLE);
        indicatorView.setVisibility(View.INVISIBLE);
        moreButton.setEnabled(false);
    }

    /** Speed recording has no pause, so the gallery button goes too. */
    public void hideCaptureControls() {
        hideVideoControls();
        avatarImage.setVisibility(View.INVISIBLE);
    }

    public void enableMoreButton() {
        // The button is enabled at once; the other controls return when ShowControlsRunnable runs
        // on the main thread.
        moreButton.setEnabled(true);
        uiHandler.post(new ShowControlsRunnable(this));
    }

    public void requestMicrophonePermission() {
        // Request code 2 tells this request apart in the permission result.
        requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, 2);
    }

    public void prepareZoom() {
        hideHintText();
    }

    public void showZoomText(String text) {
        showMessage(text);
    }

    public void showMessage(String message) {
        TextView view = (TextView) findViewById(R.id.show_message);
        view.setText(message);
        view.setAlpha(1f);
        view.setVisibility(View.VISIBLE);
        // The message stays fully shown for 800 ms and fades over 400 ms; a new call resets its
        // alpha to 1 and starts the fade again.
        view.animate().alpha(0f).setStartDelay(800).setDuration(400).start();
    }

    public void hideHintText() {
        findViewById(R.id.long_press_tip).setVisibility(View.GONE);
    }

    /** True in the video modes: the preview then takes the ratio of the video size. */
    public boolean isStarted() {
        return autoFocusEnabled;
    }

    public boolean isFrontCamera() {
        return glRender.frontCamera;
    }

    // ===== Ratio =====

    /** Ratio of a video size: 1:1 for the square size, full screen (16:9) for the others. */
    public String getAspectRatioName(String videoSizeKey) {
        // Only "video_size_1_1" is square; UHD, FHD, HD and VGA all give "fs".
        return videoSizeKey.equals("video_size_1_1") ? "1x1" : "fs";
    }

    /** As modes 4 and 5 do, the switch hands message 1 to CameraModeHandler, which sets the More rows for the mode. */
    public void applyAspectRatio(String ratio) {
        // The mode handler's message is sent first; the preview ratio is then applied on the
        // caller's thread.
        backgroundHandler.sendEmptyMessage(1);
        applyPreviewRatio(this, ratio);
    }

    /** The camera picks its preview and picture sizes for the mode and ratio when it reopens. */
    public static void applyPreviewRatio(MainMainS23GalaxyActivity activity, String ratio) {
        // A closed camera is not reopened here; the layout is updated either way.
        if (activity.cameraController.camera.cameraOpen) {
            activity.cameraController.camera.reopenCamera();
        }
        activity.cameraParams.updatePreviewLayout();
    }

    public void updateRatioViews() {
        // The ratio button shows the ratio in force: the full-screen icon while fullScreenRatio is
        // set, else 4:3.
        filterButton.setImageResource(fullScreenRatio ? R.drawable.ic_ratio_fs : R.drawable.ic_ratio_4x3);
        cameraParams.updatePreviewLayout();
    }

    public static String getVideoSize(MainMainS23GalaxyActivity activity) {
        // Each camera keeps its own size: with the front camera on and nothing stored,
        // "video_size_fhd" is read and gives "fs".
        String key = activity.glRender.frontCamera ? "front_camera_video_size" : "rear_camera_video_size";
        return activity.getAspectRatioName(PreferenceManager.getDefaultSharedPreferences(activity).getString(key, "video_size_fhd"));
    }

    public static void applyVideoAspectRatio(MainMainS23GalaxyActivity activity) {
        applyPreviewRatio(activity, getVideoSize(activity));
    }

    // ===== Mode switch =====

    public void onModeSwitch() {
        resetStickerTimer();
    }

    public boolean hasPendingState() {
        return isRecording;
    }

    public void clearPendingState() {
        stopRecording();
    }

    /**
     * Runs the camera change of a mode, ratio or video size switch: the current frame is grabbed
     * on the GL thread and CameraModeHandler shows it blurred while it applies the new setting.
     */
    public static void resetCameraState(MainMainS23GalaxyActivity activity) {
        activity.glRootView.queueEvent(new ShowPreviewRunnable(activity));
    }

    /** While recording, the switch button takes a photo of the video. */
    public void resetCameraState() {
        cameraController.camera.scheduleCapture();
    }

    public void finishModeSwitch() {
        canCapture = true;
    }

    public void restoreModeControls() {
        findViewById(R.id.iv_blur_mask).setVisibility(View.GONE);
    }

    public void highlightSelectedTab() {
        // With six tabs and mode 3, highlightChild is called for tabs 0, 1, 2, 4 and 5, each with
        // 3 as the selected one.
        for (int i = 0; i < indicatorScroller.getChildCount(); i++) {
            if (i != ModeState.mode) {
                indicatorScroller.highlightChild(i, ModeState.mode);
            }
        }
    }

    public void hideModeExtras() {
        bottomPanel.setVisibility(View.GONE);
        bottomPanel2.setVisibility(View.GONE);
    }

    /**
     * The pro panel stays laid out while hidden: the layout manager places it by its height. Its
     * buttons come back as CameraModeListener's "leaving the pro panel" block brings them back;
     * food and pro mode hide beauty and sticker again after this.
     */
    public static void hideModeOverlays(MainMainS23GalaxyActivity activity) {
        activity.findViewById(R.id.pro_mode).setVisibility(View.INVISIBLE);
        activity.beautyButton2.setVisibility(View.VISIBLE);
        activity.galleryButton.setVisibility(View.VISIBLE);
        activity.filterButton2.setVisibility(View.VISIBLE);
        activity.focusView.setVisibility(View.GONE);
        activity.hideModeExtras();
        activity.closeMoreMenu();
        activity.hideMoreLayout();
    }

    /** A tilt-shift blur is kept only in food mode. */
    public boolean needsCleanupBeforeSwitch() {
        return isTiltShiftOn() || isTiltLineShift();
    }

    public void cleanupBeforeSwitch() {
        disableTiltShift();
        moreAdapter.notifyDataSetChanged();
    }

    /** The collage grid is offered in square and photo mode only. */
    public boolean needsCleanupAfterSwitch() {
        // In food, pro, video or short video mode an active collage is left; in square or photo
        // mode it is kept.
        return collageActive && ModeState.mode != 2 && ModeState.mode != 3;
    }

    public void cleanupAfterSwitch() {
        exitCollageMode();
    }

    /** Food mode has no beauty or sticker, as CameraModeListener's mode 0 leaves them. */
    public void setupFoodMode() {
        isActivityPaused = true;
        beautyButton2.setVisibility(View.INVISIBLE);
        galleryButton.setVisibility(View.INVISIBLE);
        // The torch in food mode comes from its own preference; the stored general flash mode is
        // left as it is.
        boolean torch = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_open_torch_in_food", false);
        flashMode = torch ? "flash_torch" : "flash_off";
        cameraController.camera.setFlashMode(flashMode);
        flashButton.setImageResource(torch ? R.drawable.ic_food_flash_torch : R.drawable.ic_food_flash_off);
    }

    public void enterFoodieMode() {
        setupFoodMode();
    }

    public void leaveFoodieMode() {
        isActivityPaused = false;
        // Takes the stored flash mode back, the value food mode's torch setting had replaced.
        restoreFlashMode();
        cameraController.camera.setFlashMode(flashMode);
        flashButton.setImageResource(getFlashIconMap().get(flashMode));
    }

    public static void enterManualMode(MainMainS23GalaxyActivity activity) {
        activity.closeMoreMenu();
        activity.hideMoreLayout();
    }

    public static void setupProMode(MainMainS23GalaxyActivity activity) {
        activity.findViewById(R.id.pro_mode).setVisibility(View.VISIBLE);
        activity.beautyButton2.setVisibility(View.INVISIBLE);
        activity.galleryButton.setVisibility(View.INVISIBLE);
    }

    public boolean isProModeVisible() {
        return findViewById(R.id.pro_mode).getVisibility() == View.VISIBLE;
    }

    /** Leaves pro settings: the camera goes back to automatic values. */
    public void switchToAutoMode() {
        // The labels are reset from the stored settings, and the exposure label reads the camera's
        // current value, after compensation is set to 0; applyCameraSettings then runs last so the
        // camera gets the stored values.
        findViewById(R.id.pro_mode).setVisibility(View.INVISIBLE);
        cameraParams.refresh();
        cameraController.camera.setExposureCompensation(0);
        resetIsoPanel();
        resetScenePanel();
        resetWhiteBalanceViews();
        resetColorPanel();
        resetFocusPanel();
        resetExposurePanel();
        cameraController.applyCameraSettings();
    }

    public static void restoreState(MainMainS23GalaxyActivity activity) {
        activity.isFlashing2 = false;
    }

    public static void enableModeSelector(MainMainS23GalaxyActivity activity) {
        // Clicks on the mode tabs come back together with the capture flag.
        canCapture = true;
        activity.indicatorScroller.setIsClickEnable(true);
    }

    /** The shutter's idle look for the mode, chosen as TakePhotoButton chooses it when a press ends. */
    public void updateCaptureMode() {
        // Four shutter looks: video or photo, each in a tall variant for screens above a 1.8
        // ratio.
        boolean tall = aspectRatio > 1.8;
        takePhotoButton.setImageResource(autoFocusEnabled ? (tall ? R.drawable.ic_record_s8 : R.drawable.ic_record)
                : (tall ? R.drawable.ic_take_photo_s8 : R.drawable.ic_take_photo));
    }

    public void updateCaptureState() {
        lastInteractionTime = System.currentTimeMillis();
    }

    /**
     * Switches camera: the frame grab, blur and reopen run in PhotoCaptureTask on the GL thread,
     * which sets canCapture again when done. blurMode 0 to 2 play the blur.
     */
    public static void onCameraReady(MainMainS23GalaxyActivity activity, int blurMode) {
        // Cleared first, so presses during the switch are ignored by onShutterClicked.
        canCapture = false;
        activity.glRootView.queueEvent(new PhotoCaptureTask(activity, blurMode));
    }

    public static void playBlurTransition(MainMainS23GalaxyActivity activity, Bitmap bitmap, float degrees) {
        // The blur view stays up until show_camera_preview or restoreModeControls hides it again.
        ImageView blur = (ImageView) activity.findViewById(R.id.iv_blur_mask);
        blur.setImageBitmap(bitmap);
        blur.setVisibility(View.VISIBLE);
        blur.setRotationY(0f);
        // Turns from 0 to the given angle about the vertical axis in 500 ms; lastBlurTime records
        // when it started.
        blur.animate().rotationY(degrees).setDuration(500).start();
        activity.lastBlurTime = System.currentTimeMillis();
    }

    // ===== Flash =====

    public Map<String, Integer> getFlashIconMap() {
        // A new map on each call; only the four rear flash modes have icons here.
        Map<String, Integer> map = new HashMap<>();
        map.put("flash_off", R.drawable.ic_flash_off);
        map.put("flash_auto", R.drawable.ic_flash_auto);
        map.put("flash_on", R.drawable.ic_flash_on);
        map.put("flash_torch", R.drawable.ic_flash_torch);
        return map;
    }

    /**
     * The rear camera shows its flash and zoom lenses, the front camera its light and zooms; the
     * More menu's zoom lens row turns the lenses off, so the zoom lens row stays empty.
     */
    public static void updateFlashLayout(MainMainS23GalaxyActivity activity) {
        boolean front = activity.glRender.frontCamera;
        // The zoom lenses show only while their preference is on, which defaults to true.
        boolean lens = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_photo_zoom_lens", true);
        activity.flashButton.setVisibility(front ? View.GONE : View.VISIBLE);
        activity.flashButton2.setVisibility(front ? View.VISIBLE : View.GONE);
        // Rear camera with lenses on: the rear zoom row shows and the front one is gone; with the
        // front camera the reverse holds, and with lenses off both are gone.
        activity.findViewById(R.id.rear_zoom_layout).setVisibility(lens && !front ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.front_zoom_layout).setVisibility(lens && front ? View.VISIBLE : View.GONE);
    }

    public static void applyFlashSetting(MainMainS23GalaxyActivity activity) {
        if (!activity.glRender.frontCamera) {
            // Runs on the caller's thread, not posted, and only for the rear camera, which carries
            // the flash.
            new PreviewRefreshRunnable(activity).run();
            activity.flashButton.setImageResource(activity.getFlashIconMap().get(activity.flashMode));
        }
    }

    public boolean canUseFlash() {
        // Needs both the camera's flash support and the rear camera.
        return cameraController.flashSupported && !glRender.frontCamera;
    }

    public void turnOffFlash() {
        // Only the in-memory mode changes; the stored preference stays, so restoreFlashMode later
        // brings it back.
        flashMode = "flash_off";
        new FlashOffRunnable(this).run();
        flashButton.setImageResource(R.drawable.ic_flash_off);
        flashButton.setColorFilter(Color.WHITE);
    }

    /** A switch to a mode other than food leaves food's flash, as IndicatorScroller's switch does. */
    public void resetFlashMode() {
        // Leaves food flash first, so flashMode returns to the stored mode even when food mode was
        // not on.
        leaveFoodieMode();
        flashMode2 = "front_flash_off";
        flashButton2.setSelected(false);
    }

    public void restoreFlashMode() {
        flashMode = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_flash", "flash_off");
    }

    public void resetFlashSettings() {
        resetFlashMode();
        flashButton2.setImageResource(R.drawable.ic_flash_off);
    }

    // ===== Effects, beauty, filters =====

    /** The renderer's form of an effect pack: its index and folder. */
    public CameraListener createFilter(int index, String path) {
        // An index of -1 with a "none" folder is what resetEffects sends to take an effect off.
        return new CameraListener(index, path);
    }

    /** Puts a face effect, frame, glasses or scene pack on the preview. */
    public void applyEffectPack(EffectCatalog.FilterItem item) {
        CameraListener effect = createFilter(item.index, item.path);
        effect.name = item.name;
        effect.activity = this;
        // The effect gets this activity and its effect source before the renderer sees it.
        effect.setEffectSource(effectLoader.getEffectSource());
        currentEffect = effect;
        // currentEffect is set before drawFrame, so resetEffects can tell an effect is on.
        cameraFilterHelper.drawFrame(effect);
        selectedEffect = item;
        selectedFilterItem = item;
        activeOnlineFilter = item;
        currentEffectKey = item.name;
        isAutoFocus2 = true;
        // Scene mode holds only in full-screen photo mode; remove_scenes_effect_when_not_full_mode
        // relies on this flag.
        isSceneMode = ModeState.mode == 3 && fullScreenRatio;
    }

    public void applyEffectItem(EffectCatalog.EffectItem item) {
        activeFilter = item;
        isEffectApplied = true;
    }

    public void resetEffects() {
        // The renderer gets the "none" effect only when one was applied; the fields are cleared
        // either way.
        if (currentEffect != null) {
            cameraFilterHelper.drawFrame(createFilter(-1, EffectPaths.getLocalEffectDir() + File.separator + "none"));
        }
        selectedEffect = null;
        currentEffect = null;
        selectedFilterItem = null;
        activeOnlineFilter = null;
        activeFilter = null;
        filterSetting = null;
        currentEffectKey = null;
        isAutoFocus2 = false;
        isEffectApplied = false;
        isSceneMode = false;
    }

    /** 10001 turns on the default smoothing; 10004 takes the beauty off for an effect. */
    public void applyBeautyFromMode(int mode) {
        // Only 10001 turns smoothing on, at level 3; any other mode, 10004 among them, sets 0.
        applyBeautyLevel2(mode == 10001 ? DEFAULT_BEAUTY_LEVEL : 0);
    }

    public void applyBeautyLevel2(int level) {
        beautyLevel = level;
        glRender.setBeautyLevel(this, level);
        // The tone level counts too: level 0 with currentIndex 2 still leaves beauty active; the
        // renderer marks beauty applied from the level alone.
        beautyActive = level != 0 || currentIndex != 0;
    }

    public void resetFaceliftAndBigEyes() {
        faceliftSelected = false;
        bigEyesSelected = false;
        updateBeautyButtons();
    }

    public void resetAllBeauty() {
        // The tone index is cleared before applyBeautyLevel2(0), so beautyActive comes out false.
        currentIndex = 0;
        glRender.setToneLevel(0);
        applyBeautyLevel2(0);
        resetFaceliftAndBigEyes();
    }

    public boolean isToneActive() {
        return toneSelected;
    }

    public void updateBeautyButtons() {
        findViewById(R.id.beauty_tab_default).setSelected(beautyDefault);
        findViewById(R.id.beauty_tab_tone).setSelected(toneSelected);
        findViewById(R.id.beauty_tab_facelift).setSelected(faceliftSelected);
        findViewById(R.id.beauty_tab_big_eyes).setSelected(bigEyesSelected);
    }

    /**
     * HDR gives way to a filter, an effect or the vignette, and a second tap on its row turns it
     * off. The camera sends update_hdr_state each time it opens, so after a mode switch the row
     * is offered again outside modes 0, 4 and 5.
     */
    public void updateHdrSetting() {
        int mode = ModeState.mode;
        // Any "hdr_on" is dropped: mode 3 gives "hdr_off", while modes 0, 4 and 5 give
        // "hdr_useless".
        settingValues.set(1, mode == 0 || mode == 4 || mode == 5 ? "hdr_useless" : "hdr_off");
        hdrText.setVisibility(isHdrOn() ? View.VISIBLE : View.GONE);
        moreAdapter.notifyDataSetChanged();
    }

    public boolean isTiltShiftOn() {
        return settingValues.get(7).equals("tilt_shift_on");
    }

    public boolean isTiltLineShift() {
        return settingValues.get(7).equals("tilt_line_shift");
    }

    public void disableTiltShift() {
        // Only the overlay of the state in force is turned off before row 7 goes back to off.
        if (isTiltShiftOn()) {
            cameraController.setRoundOverlay(false);
        }
        if (isTiltLineShift()) {
            cameraController.setLineOverlay(false);
        }
        settingValues.set(7, "tilt_shift_off");
    }

    /** More-menu tilt shift: off, radial, linear, off. */
    public static void toggleTiltShift(MainMainS23GalaxyActivity activity) {
        // Radial to linear: the round overlay goes off before the line overlay comes on, so the
        // two never show together.
        if (activity.isTiltShiftOn()) {
            activity.cameraController.setRoundOverlay(false);
            activity.settingValues.set(7, "tilt_line_shift");
            activity.cameraController.setLineOverlay(true);
        } else if (activity.isTiltLineShift()) {
            activity.disableTiltShift();
        } else {
            activity.settingValues.set(7, "tilt_shift_on");
            activity.cameraController.setRoundOverlay(true);
        }
        // The refresh also updates the HDR label through the adapter observer.
        activity.moreAdapter.notifyDataSetChanged();
    }

    public static void onTiltShiftClicked(MainMainS23GalaxyActivity activity) {
        activity.disableTiltShift();
        activity.moreAdapter.notifyDataSetChanged();
    }

    public void applyTiltShift() {
        // Turns on the overlay that row 7 names; with tilt shift off nothing changes.
        if (isTiltShiftOn()) {
            cameraController.setRoundOverlay(true);
        }
        if (isTiltLineShift()) {
            cameraController.setLineOverlay(true);
        }
    }

    public void selectFilter(String asset) {
        currentAsset = asset;
        // The renderer stores the asset as its custom filter with the chosen type, so
        // isFilterPreviewActive turns true.
        glRender.setFilterFromAsset(asset, selectedCustomFilterType);
    }

    public void resetFilter() {
        // setFilterType also clears the renderer's custom filter, so isFilterPreviewActive turns
        // false.
        glRender.setFilterType(FilterType.NONE);
        isFilterApplied = false;
        selectedCustomFilter = null;
        selectedCustomFilterType = null;
        filterButton2.setImageResource(R.drawable.selector_filter);
    }

    public void updateFilterBar() {
        adjustIndicator.setVisibility(View.VISIBLE);
    }

    public void disableVignette() {
        settingValues.set(6, "vignette_off");
        // The row, the renderer's flag and the bar go off together; the More adapter is not
        // refreshed here.
        glRender.setVignetteEnabled(false);
        vignetteSeekBar.setVisibility(View.GONE);
    }

    public void applyNoiseReduction() {
        // The More adapter is not refreshed here, so the row shows its new value at the next full
        // refresh.
        settingValues.set(8, "reduction_on");
    }

    public void resetReductionEffect() {
        settingValues.set(8, "reduction_off");
    }

    public static void toggleNightMode(MainMainS23GalaxyActivity activity) {
        // Any value other than "night_on", "night_useless" included, turns night on.
        boolean on = !activity.settingValues.get(12).equals("night_on");
        activity.settingValues.set(12, on ? "night_on" : "night_off");
        // CameraPreview.applyCameraSettings takes the night ISO while this is set.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("preference_photo_night_scene", on).apply();
        activity.bottomBar.setVisibility(on ? View.VISIBLE : View.GONE);
        activity.moreAdapter.notifyDataSetChanged();
    }

    public static void toggleNightScene(MainMainS23GalaxyActivity activity) {
        toggleNightMode(activity);
    }

    public static void turnOffNight(MainMainS23GalaxyActivity activity) {
        // Unlike toggleNightMode, the More adapter is not refreshed here.
        activity.settingValues.set(12, "night_off");
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("preference_photo_night_scene", false).apply();
        activity.bottomBar.setVisibility(View.GONE);
    }

    public static void disableNightMode(MainMainS23GalaxyActivity activity) {
        turnOffNight(activity);
    }

    /** Flips the video flag: on in modes 4 and 5, off in the photo modes. */
    public static void toggleAutoFocus(MainMainS23GalaxyActivity activity) {
        // Each switch also sets the flash off and picks the shutter look for the new state.
        activity.autoFocusEnabled = !activity.autoFocusEnabled;
        activity.flashMode = "flash_off";
        activity.updateCaptureMode();
    }

    // ===== Panels =====

    /** Opens the filter, beauty and effect panel. */
    public void openMoreMenu() {
        stickerMenu.setVisibility(View.VISIBLE);
        galleryEnabled = true;
        // The zoom lens bar is hidden while the panel is open.
        bottomBar2.setVisibility(View.INVISIBLE);
    }

    public void closeMoreMenu() {
        stickerMenu.setVisibility(View.GONE);
        galleryEnabled = false;
        busyFlag = false;
        // In pro mode the zoom lens bar stays hidden.
        if (ModeState.mode != 1) {
            bottomBar2.setVisibility(View.VISIBLE);
        }
    }

    /** Closes the More menu. */
    public void hideMoreLayout() {
        findViewById(R.id.rl_more).setVisibility(View.GONE);
        moreButton.setSelected(false);
    }

    public boolean isGalleryButtonSelected() {
        return moreButton.isSelected();
    }

    public void hideIntensityPanel() {
        toneSelected = false;
        viewPager.setCurrentItem(0);
    }

    /** Closes the small panels over the preview. */
    public void resetPanels() {
        // The effect panel is closed only if it is open; the size panel and the filter-jump button
        // are hidden either way.
        if (galleryEnabled) {
            closeMoreMenu();
        }
        hideBottomPanel();
        findViewById(R.id.goto_filter_first_item_layout).setVisibility(View.GONE);
    }

    public void resetAllPanels() {
        resetPanels();
        hideMoreLayout();
        resetColorTemperature();
    }

    public void resetBottomPanels() {
        resetPanels();
        hideMoreLayout();
    }

    public void hideBottomPanel() {
        bottomPanel.setVisibility(View.GONE);
    }

    public void hideCollagePanel() {
        findViewById(R.id.rl_collage_bg).setVisibility(View.GONE);
    }

    public void exitCollageMode() {
        // Clears the collage's buffer and sets mode 0 on the camera, hides the collage views, then
        // resets row 9 for the current mode.
        collageActive = false;
        collageController.clearBuffer();
        cameraController.setCollageMode(0);
        hideCollagePanel();
        collageIndicator.setVisibility(View.GONE);
        filterButton3.setVisibility(View.GONE);
        settingValues.set(9, ModeState.mode == 2 || ModeState.mode == 3 ? "collage_off" : "collage_useless");
        moreAdapter.notifyDataSetChanged();
    }

    /** Grid name to CollageCapture's mode: 1x2, 2x1, 2x2, 1x3, 3x1, 3x3 are modes 1 to 6. */
    public void applyCollageLayout(String layout) {
        // Position in the list is the mode: "1x1" gives 0 and turns the collage off, while a name
        // not in the list gives -1, which also counts as off and is passed on to both controllers.
        int mode = Arrays.asList("1x1", "1x2", "2x1", "2x2", "1x3", "3x1", "3x3").indexOf(layout);
        collageActive = mode > 0;
        collageController.setCollageMode(mode);
        collageController.indicator.setCollageFlag(mode);
        cameraController.setCollageMode(mode);
        collageIndicator.setVisibility(collageActive ? View.VISIBLE : View.GONE);
        filterButton3.setVisibility(collageActive ? View.VISIBLE : View.GONE);
        settingValues.set(9, collageActive ? "collage_on" : "collage_off");
        moreAdapter.notifyDataSetChanged();
    }

    /** Lays the preview out again and shows the flash and zoom lens buttons the settings ask for. */
    public void updateLayoutVisibility() {
        cameraParams.updatePreviewLayout();
        updateFlashLayout(this);
    }

    public void alignFilterLayout() {
        effectList.scrollToPosition(filterAdapter.selectedPosition);
    }

    public void updateMenuState() {
        moreAdapter.notifyDataSetChanged();
    }

    public static void updatePreviewVisibility(MainMainS23GalaxyActivity activity) {
        // The zoom lens bar is hidden while the video size panel shows and comes back when it
        // closes.
        activity.bottomBar2.setVisibility(activity.bottomPanel.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }

    public void setupExposureSeekBar() {
        // Thirteen steps, 0 to 12, starting at the midpoint 6.
        exposureSeekBar2.setMax(12);
        exposureSeekBar2.setProgress(6);
    }

    public void resetExposureControls() {
        exposureLockButton.setSelected(false);
        exposureLockButton.setImageResource(R.drawable.exposure_unlocked);
    }

    public static void restoreExposure(MainMainS23GalaxyActivity activity) {
        activity.resetExposureControls();
        // Unlocks the exposure controls and posts an ExposureRunnable with progress 0.
        activity.uiHandler.post(new ExposureRunnable(activity, 0));
    }

    /** The pro exposure bar runs over the camera's exposure steps. */
    public static void configureBubbleSeekBar(MainMainS23GalaxyActivity activity) {
        // Without capabilities from the camera the bar is left as it is.
        CameraController.CameraCapabilities capabilities = activity.cameraController.camera.getCameraCapabilities();
        if (capabilities == null) return;
        BubbleSeekBar bar = (BubbleSeekBar) activity.findViewById(R.id.bsb_exposure);
        // The bar shows EV, one section a step, so a drag settles on a value the listener finds.
        bar.setMin(activity.cameraController.indexToOffset(capabilities.minExposure));
        bar.setMax(activity.cameraController.indexToOffset(capabilities.maxExposure));
        // One section per exposure index step: indexes from -12 to 12 give 24 sections.
        bar.setSectionCount(capabilities.maxExposure - capabilities.minExposure);
        bar.setOnProgressChangedListener(new SeekBarProgressListener(activity,
                capabilities.maxExposure - capabilities.minExposure, capabilities.minExposure));
        // Starts at 0 on the bar's scale.
        bar.setProgress(0f);
    }

    public static float roundToOneDecimal(MainMainS23GalaxyActivity activity, float value) {
        // Math.round rounds halves up: 0.666 gives 0.7, -0.33 gives -0.3 and -0.25 gives -0.2.
        return Math.round(value * 10f) / 10f;
    }

    /** A stored pro setting: its label shows it (the reset methods below write each) and the camera uses it. */
    public String storedProSetting(String key, String fallback) {
        return PreferenceManager.getDefaultSharedPreferences(this).getString(key, fallback);
    }

    public void resetIsoPanel() {
        isoLabel.setText(BlurUtil.capitalizeWords(storedProSetting("preference_iso", "auto")));
    }

    public void resetScenePanel() {
        sceneLabel.setText(BlurUtil.capitalizeWords(storedProSetting("preference_scene", "auto")));
    }

    public void resetColorPanel() {
        String color = storedProSetting("preference_color", "none");
        colorLabel.setText(BlurUtil.capitalizeWords(color.equals("none") ? "standard" : color));
    }

    /** The label shows the exposure the camera uses, as the pro bar writes it ("0" for none). */
    public void resetExposurePanel() {
        String value = "0";
        // Without an open camera the label shows "0".
        Camera camera = cameraController.camera.camera;
        if (camera != null) {
            value = String.valueOf(roundToOneDecimal(this, cameraController.indexToOffset(camera.getParameters().getExposureCompensation())));
        }
        // A rounded 0.0 is shown as "0", so it reads the same as with no camera.
        exposureLabel.setText(value.equals("0.0") ? "0" : value);
    }

    public void resetFocusPanel() {
        focusLabel.setText(BlurUtil.capitalizeWords(storedProSetting("preference_focus_mode", "focus_mode_auto").substring(11)));
    }

    public void resetWhiteBalanceViews() {
        marqueeText.setText(BlurUtil.capitalizeWords(storedProSetting("preference_white_balance", "auto")));
    }

    public void resetColorTemperature() {
        btnColorTemp.setSelected(false);
        btnColorTemp.setImageResource(R.drawable.selector_color_temperature);
        findViewById(R.id.sb_color_temperature).setVisibility(View.GONE);
        // Puts the renderer's white balance value back to 0 along with the button and the bar.
        glRender.whiteBalanceFilter.temperature = 0f;
    }

    public void hideFilterSeekBars() {
        findViewById(R.id.sb_color_temperature).setVisibility(View.GONE);
        vignetteSeekBar.setVisibility(View.GONE);
    }

    public boolean isBrightnessBarVisible() {
        return exposureSeekBar2.getVisibility() == View.VISIBLE;
    }

    public void scheduleHideTask(TimerTask task) {
        // Each call makes its own Timer, which runs the task once after HIDE_DELAY_MS.
        new Timer().schedule(task, HIDE_DELAY_MS);
    }

    /** Hides the exposure controls a while after the last change. */
    public class HideTimerTask extends TimerTask {
        public HideTimerTask(Object unused) {
        }

        @Override
        public void run() {
            // The task runs on the Timer's thread, so the view changes are handed to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exposureSeekBar2.setVisibility(View.INVISIBLE);
                    exposureHighIcon.setVisibility(View.INVISIBLE);
                    exposureLessIcon.setVisibility(View.INVISIBLE);
                    // A locked exposure keeps its lock button on screen.
                    if (!exposureLockButton.isSelected()) {
                        exposureLockButton.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * The video size button shows the size in use, and the size panel marks it as a tap on its
     * item does: its marked image and label in the accent colour, the other items plain and white.
     */
    public void updateVideoSizeIcons() {
        String key = glRender.frontCamera ? "front_camera_video_size" : "rear_camera_video_size";
        String size = PreferenceManager.getDefaultSharedPreferences(this).getString(key, "video_size_fhd");
        // Position in this list indexes all five arrays below; an unknown size gives -1, which
        // leaves the size button as it was and marks no item.
        int inUse = Arrays.asList("video_size_uhd", "video_size_fhd", "video_size_hd", "video_size_1_1", "video_size_vga").indexOf(size);
        int[] buttons = {R.drawable.ic_video_uhd, R.drawable.ic_video_fhd, R.drawable.ic_video_hd, R.drawable.ic_video_1_1, R.drawable.ic_video_vga};
        int[] plain = {R.drawable.ic_video_item_uhd, R.drawable.ic_video_item_fhd, R.drawable.ic_video_item_hd, R.drawable.ic_video_item_1_1, R.drawable.ic_video_item_vga};
        int[] marked = {R.drawable.ic_video_item_uhd_sel, R.drawable.ic_video_item_fhd_sel, R.drawable.ic_video_item_hd_sel, R.drawable.ic_video_item_1_1_sel, R.drawable.ic_video_item_vga_sel};
        ImageView[] items = {focusIcon, fhdItem, hdItem, flashIcon, overlayImage};
        TextView[] labels = {resolutionText, fhdLabel, focusRing, squareLabel, titleText};
        int accent = getResources().getColor(R.color.s10_accent_color);
        if (inUse >= 0) {
            btnSwitchMode.setImageResource(buttons[inUse]);
        }
        for (int i = 0; i < items.length; i++) {
            // Rear size "video_size_hd" gives 2: item 2 gets its marked image and the accent
            // colour, the other four their plain image in white.
            items[i].setImageResource(i == inUse ? marked[i] : plain[i]);
            items[i].setColorFilter(i == inUse ? accent : Color.WHITE);
            labels[i].setTextColor(i == inUse ? accent : Color.WHITE);
        }
    }

    /** Lists the pictures of a 2D sticker folder for the sticker adapter. */
    public void loadImageFiles(String folder) {
        // The list is cleared first; listFiles returns null for a missing folder, which leaves it
        // empty.
        flashModes.clear();
        File[] files = new File(folder).listFiles();
        if (files != null) {
            for (File file : files) {
                // Full paths, in the order listFiles returns them, which is not sorted.
                flashModes.add(file.getAbsolutePath());
            }
        }
        stickerAdapter.setUrls(flashModes);
    }

    /** Each timed frame of an auto collage flashes the screen as a shot does. */
    public void onTimerCapture() {
        flashColorFade();
    }

    public void onFloatButtonClicked() {
        onShutterClicked();
    }

    /** A tap inside the focus ring locks the exposure. */
    public void onPreviewRectTapped() {
        exposureLockButton.setVisibility(View.VISIBLE);
        // performClick runs ExposureLockClickListener, as a tap on the now visible button would.
        exposureLockButton.performClick();
    }
}
