/*
 * Runs the camera preview screen: the constructor stacks overlay views over the GL preview and
 * wires the camera controller, renderer and touch, zoom, click and long-press listeners together.
 * A tap is mapped through the inverse of tapMatrix into the camera's -1000..1000 area space,
 * written as focus and metering areas, and then startAutoFocus runs. focusState moves from idle
 * (3) to focusing (0) to a result (1 or 2), and drawOverlay returns it to idle after a timeout.
 * applyCameraSettings pushes preference-driven scene, color, white balance, ISO and focus mode to
 * the device. drawOverlay paints the per-frame UI, and recording start and stop go through the
 * renderer.
 */
package app.camera.gesture;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.glessential.GLRender;
import com.camera.iphone11.pro.glessential.GLRootView;
import com.camera.iphone11.pro.ui.CanvasView;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;
import com.camera.iphone11.pro.ui.module.CollageMaskView;
import com.camera.iphone11.pro.ui.module.LineView;
import com.camera.iphone11.pro.ui.module.RoundView;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;

import app.camera.CameraController;
import app.camera.module.base.controller.FaceDetectListener;
import app.ui.listeners.FocusIndicator;
import app.camera.module.base.recording.FilterPair;
import app.camera.module.base.recording.FrameWriter;
import app.camera.module.base.recording.ImageProcessor;
import app.camera.module.base.recording.VideoEncoder;
import app.state.ModeState;
import app.data.FileNameUtils;
import app.data.LineAnimator;
import app.data.PermissionChecker;
import app.data.PreviewSizeAdjuster;
import app.data.ScreenMetrics;
import app.common.config.AppConfig;
import app.common.base.toast.ToastUtil;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;
import app.geometry.IntRange;
import app.math.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CameraPreview {
    /**
     * Shared across instances: applyCameraSettings sets it to null, and drawOverlay draws a box
     * only for entries whose faceId is 50 or more.
     */
    public static CameraController.FaceInfo[] faces;
    /**
     * Cleared only by resetHandler when it receives a message with what == 0.
     */
    public static boolean focusLocked;
    /**
     * Reset to false at the start of applyCameraSettings, then set to the capabilities'
     * zoomSupported flag; zoomValues is replaced only when that flag is true.
     */
    public boolean parametersLoaded;
    public List<Integer> zoomValues;
    public List<String> sceneModes;
    public List<String> whiteBalanceModes;
    public List<String> colorEffectModes;
    public List<String> isoModes;
    /**
     * Filled from the capabilities' exposureStep; indexToOffset multiplies an index by it.
     */
    public float indexSpacing;
    /**
     * Filled from the capabilities' minimum exposure value in applyCameraSettings.
     */
    public int previewWidth;
    /**
     * Filled from the capabilities' maximum exposure value in applyCameraSettings.
     */
    public int previewHeight;
    public boolean faceDetectSupported;
    public boolean faceDetectEnabled;
    /**
     * Set when startAutoFocus swaps a continuous mode for "focus_mode_auto". The delayed reset
     * scheduled in onAutoFocusDone restores the selected mode only while this is true.
     */
    public boolean focusAutoPending;
    /**
     * True only after a tap's focus areas were written to the device. startAutoFocus uses it to
     * show an instant success when the mode cannot run an autofocus cycle.
     */
    public boolean tapFocused;
    /**
     * Raw view coordinates of the last tap that set focus areas, before any mapping.
     */
    public int tapX;
    public int tapY;
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Copied from the capabilities' autoExposureLockSupported; toggleExposureLock does nothing
     * while this is false.
     */
    public boolean exposureLockSupported;
    /**
     * Flipped by toggleExposureLock before it is written to the device, so it keeps its new value
     * even if the write fails.
     */
    public boolean exposureLocked;
    public boolean stabilizerEnabled;
    public float scaleFactor;
    public PreviewListener previewListener;
    public OverlayListener overlayListener;
    /**
     * Set at the start of startRecording; drawOverlay subtracts it from the clock to show elapsed
     * recording time.
     */
    public long recordStartTime;
    /**
     * Zeroed by stopRecording.
     */
    public long recordElapsed;
    /** Time the current recording has spent paused, in ms. */
    public long totalPausedTime;
    /**
     * When true, resetState and applyFocusCallback clear it and call overlay.setFocusing(false).
     */
    public boolean overlayVisible;
    /**
     * Names of the focus modes the device offers. It is left null when the device offers one mode
     * or none, which turns off mode selection because currentFocusMode then returns null.
     */
    public List<String> focusModes;
    /**
     * Filled from the capabilities' flashModes list; hasSupportedFocus looks names up in it.
     */
    public List<String> supportedFocusModes;
    /**
     * Assigned from the capabilities' pictureSizes. hasSizeForRatio needs a ratio match in both
     * this list and pictureSizes.
     */
    public List<Camera.Size> previewSizes;
    /**
     * Assigned from the capabilities' previewSizes list.
     */
    public List<Camera.Size> pictureSizes;
    public boolean flashSupported;
    /**
     * The delayed focus-mode restore posted by onAutoFocusDone. It stays non-null until the
     * runnable runs or cancelPendingFocusReset removes it.
     */
    public Runnable pendingFocusReset;
    /**
     * Scratch matrix that onTapFocus fills with the inverse of tapMatrix on each tap.
     */
    public Matrix tapInverseMatrix = new Matrix();
    /**
     * Maps camera area coordinates (-1000..1000 on both axes) to view pixels. updateTapMatrix
     * rebuilds it before each use because the view size, facing and orientation can change.
     */
    public Matrix tapMatrix = new Matrix();
    // 0 = focusing, 1 = focus succeeded, 2 = focus failed, 3 = idle
    public int focusState = 3;
    /**
     * -1 means no result timestamp. While it is -1, drawOverlay's timeout check cannot return the
     * state to idle, which keeps the ring up during a focus request.
     */
    public long focusStartTime = -1L;
    /**
     * -1 means no mode is selected. applyCameraSettings resets it to -1 so the same index can be
     * applied again.
     */
    public int focusModeIndex = -1;
    /**
     * A no-argument Handler binds to the looper of the thread that builds this object; the delayed
     * focus reset runs there.
     */
    public final Handler handler = new Handler();
    /**
     * Starts true, so drawOverlay paints nothing until resumeCamera clears it.
     */
    public boolean previewPaused = true;
    /**
     * Set when an autofocus request is issued. FocusIndicator draws the ring only once it is set.
     */
    public long focusRequestTime = -1L;
    /**
     * Its only action is to clear the static focusLocked flag when a message with what == 0
     * arrives.
     */
    public Handler resetHandler;
    public GLRootView glView;
    public MainMainS23GalaxyActivity activity;
    public CanvasView canvasView;
    public FrameLayout previewContainer;
    public FocusIndicator overlay;
    public CollageMaskView collageMask;
    public CameraController camera;
    public ScaleGestureDetector scaleDetector;
    public GLRender renderer;
    /**
     * Drives the full-screen round tilt-shift overlay. It stays null if the constructor cannot
     * read a screen size or runs out of memory.
     */
    public PreviewSizeAdjuster roundController;
    /**
     * Drives the full-screen line tilt-shift overlay; it can stay null for the same reasons as
     * roundController.
     */
    public LineAnimator lineController;

    /**
     * Builds the views in stacking order (canvas view, then collage mask, then the round and line
     * overlays) inside the preview frame, and configures the GL view before it gets its renderer.
     * The controller's callbacks are attached before the renderer is created around it.
     */
    public CameraPreview(MainMainS23GalaxyActivity activity, GLRootView glView) {
        System.currentTimeMillis();
        // Created here so it binds to the constructing thread's looper, the same one as handler.
        this.resetHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    CameraPreview.focusLocked = false;
                }
            }
        };
        this.glView = glView;
        this.activity = activity;
        // The canvas view receives this preview, so it can call back into drawOverlay.
        this.canvasView = new CanvasView(activity.getApplicationContext(), this);
        // The canvas view is added but hidden until needed.
        this.canvasView.setVisibility(View.INVISIBLE);
        this.previewContainer = (FrameLayout) activity.findViewById(R.id.preview);
        this.overlay = new FocusIndicator(activity);
        this.previewContainer.addView(this.canvasView);
        this.collageMask = new CollageMaskView(activity);
        this.previewContainer.addView(this.collageMask);
        if (this.glView != null) {
            // Asks for OpenGL ES 2 with an 8-bit RGBA surface, a 16-bit depth buffer and no
            // stencil. These must be set before setRenderer, which the GL view requires.
            this.glView.setEGLContextClientVersion(2);
            this.glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        }
        this.camera = new CameraController(this.activity);
        // Frame and UI callbacks from the controller are routed through binders that hold this
        // preview.
        this.camera.frameCallback = new ActivityBinder(this);
        this.camera.uiCallback = new PreviewBinder(this);
        this.scaleDetector = new ScaleGestureDetector(this.activity, new ZoomListener(this));
        this.renderer = new GLRender(this.activity, this.camera);
        if (this.glView != null) {
            this.glView.setRenderer(this.renderer);
            // Render mode 0 is GLSurfaceView.RENDERMODE_WHEN_DIRTY, so a frame is drawn only when
            // a render is requested.
            this.glView.setRenderMode(0);
            this.glView.setClickable(false);
            // Keeps the EGL context across pause and resume, so resumeCamera can reuse the GL
            // state.
            this.glView.setPreserveEGLContextOnPause(true);
            // Touches go to CameraTouchListener, and taps and long presses to their own listeners;
            // the view itself is not clickable.
            this.glView.setOnTouchListener(new CameraTouchListener(this));
            this.glView.setOnClickListener(new PanelToggleClickListener(this));
            this.glView.setOnLongClickListener(new PreviewLongClickListener(this));
        }
        try {
            this.camera.glRender = this.renderer;
        } catch (Exception ignored) {
        }
        // The outer catch covers OutOfMemoryError while the full-screen overlays are allocated. In
        // that case the constructor finishes without them, and the controllers may be left null.
        try {
            int screenWidth;
            int screenHeight;
            // Tries one screen-size source, then a second. If both throw, the constructor returns
            // here, so roundController and lineController stay null; the overlay toggles later
            // catch the resulting exception.
            try {
                screenWidth = BitmapUtil.screenWidth();
                screenHeight = BitmapUtil.screenHeight();
            } catch (Exception e) {
                try {
                    screenWidth = ScreenMetrics.width();
                    screenHeight = ScreenMetrics.height();
                } catch (Exception e2) {
                    return;
                }
            }
            try {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenHeight);
                // 17 is Gravity.CENTER, so each full-screen overlay is centered in the preview
                // frame.
                params.gravity = 17;
                RoundView roundView = new RoundView(this.activity, screenWidth, screenHeight);
                // The overlay stays hidden until a tilt-shift mode starts its
                // animation.
                roundView.setVisibility(View.GONE);
                roundView.setLayoutParams(params);
                this.previewContainer.addView(roundView);
                // The controller only drives the view after bindRoundView, which is why binding
                // follows immediately.
                this.roundController = new PreviewSizeAdjuster(this.activity);
                this.roundController.bindRoundView(roundView);
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(screenWidth, screenHeight);
                params2.gravity = 17;
                LineView lineView = new LineView(this.activity, screenWidth, screenHeight);
                // Hidden until setLineOverlay starts its fade-in animation.
                lineView.setVisibility(View.GONE);
                lineView.setLayoutParams(params2);
                this.previewContainer.addView(lineView);
                this.lineController = new LineAnimator(this.activity);
                this.lineController.bindLineView(lineView);
            } catch (Exception ignored) {
            }
        } catch (OutOfMemoryError ignored2) {
        }
    }

    /**
     * Looks the mode name up in focusModes. It returns false when the list is null or the name is
     * missing, and otherwise applies that index. refresh is passed through as setFocusModeIndex's
     * refresh, and updateDefault becomes its startFocus argument.
     */
    public final boolean selectFocusModeByName(String modeName, boolean refresh, boolean silent, boolean updateDefault) {
        int index;
        if (this.focusModes != null && (index = this.focusModes.indexOf(modeName)) != -1) {
            setFocusModeIndex(index, refresh, updateDefault);
            return true;
        }
        return false;
    }

    /**
     * Called with cancelled=true when focus is reset, and from the autofocus callback otherwise.
     * Only a real result stamps focusStartTime, which starts the ring timeout in drawOverlay. When
     * the device is in auto mode and a mode is selected, it schedules a restore of the selected
     * mode three seconds later.
     */
    public void onAutoFocusDone(boolean success, boolean cancelled) {
        if (cancelled) {
            this.focusState = 3;
        } else {
            this.focusState = success ? 1 : 2;
            this.focusStartTime = System.currentTimeMillis();
        }
        // currentFocusMode returns null whenever camera is null, so the controller is non-null
        // from this check on.
        if (currentFocusMode() != null && this.camera.getFocusModeName().equals("focus_mode_auto")) {
            this.pendingFocusReset = new Runnable() {
                @Override
                public void run() {
                    CameraPreview.this.pendingFocusReset = null;
                    String focusModeName = CameraPreview.this.currentFocusMode();
                    // The restore runs only if the device mode still differs from the selected
                    // one. It switches back only when continuous-picture exists and startAutoFocus
                    // had made the temporary switch to auto.
                    if (CameraPreview.this.camera != null && focusModeName != null && !CameraPreview.this.camera.getFocusModeName().equals(focusModeName)) {
                        boolean contains = CameraPreview.this.focusModes != null && CameraPreview.this.focusModes.indexOf("focus_mode_continuous_picture") != -1;
                        if (contains && CameraPreview.this.focusAutoPending) {
                            CameraPreview.this.focusAutoPending = false;
                            CameraPreview.this.camera.cancelAutoFocus();
                            CameraPreview.this.focusState = 3;
                            try {
                                CameraPreview.this.camera.setFocusMode(focusModeName);
                            } catch (RuntimeException ignored) {
                            }
                        }
                    }
                }
            };
            // The 3000 ms delay keeps auto mode in place long enough for the focus result to be
            // shown; cancelPendingFocusReset can remove it first.
            this.handler.postDelayed(this.pendingFocusReset, 3000L);
        }
        // With face detection on, any finished autofocus cycle is cancelled straight away.
        if (this.faceDetectEnabled && !cancelled && this.camera != null) {
            this.camera.cancelAutoFocus();
        }
    }

    /**
     * Builds the area-to-view transform in order: flip vertically for the front camera, rotate by
     * the preview orientation, scale 2000 area units to the view size, then move the origin to the
     * view center. Example with a back camera at 90°, view 1080x1920: the area point (1000,0)
     * rotates to (0,1000), scales to (0,960) and translates to (540,1920), which is the bottom
     * center.
     */
    public final void updateTapMatrix() {
        this.tapMatrix.reset();
        this.tapMatrix.setScale(1.0f, this.renderer.frontCamera ? -1.0f : 1.0f);
        this.tapMatrix.postRotate((float) this.camera.previewOrientation);
        if (this.glView != null) {
            this.tapMatrix.postScale(this.glView.getWidth() / 2000.0f, this.glView.getHeight() / 2000.0f);
            this.tapMatrix.postTranslate(this.glView.getWidth() / 2.0f, this.glView.getHeight() / 2.0f);
        }
    }

    /**
     * Passing null areas hands focus and metering back to the device default. Parameters are
     * written only when at least one area type is supported. The tap state and idle focus state
     * are cleared even when the device write throws.
     */
    public void resetFocusAreas() {
        if (this.camera == null) {
            return;
        }
        try {
            Camera device = this.camera.camera;
            if (device != null) {
                Camera.Parameters params = device.getParameters();
                boolean changed = false;
                if (params.getMaxNumFocusAreas() > 0) {
                    params.setFocusAreas(null);
                    changed = true;
                }
                if (params.getMaxNumMeteringAreas() > 0) {
                    params.setMeteringAreas(null);
                    changed = true;
                }
                if (changed) {
                    this.camera.camera.setParameters(params);
                }
            }
        } catch (Exception ignored) {
        }
        this.tapFocused = false;
        this.focusState = 3;
    }

    /**
     * Paints the per-frame UI on the canvas view in layers: focus timeout, recording clock, focus
     * ring, face hint, grid, timer digits, face boxes and level indicator. Later layers draw over
     * earlier ones. The paint is shared across layers, so each layer sets the color, size, align
     * and style it needs.
     */
    public void drawOverlay(Canvas canvas) {
        if (this.previewPaused) {
            return;
        }
        // A focus result stays on screen for 1100 ms. When the focus-shoot preference is on and
        // neither the autoFocusEnabled flag nor collage mode is active, it stays for 3100 ms.
        // While focusStartTime is -1 (focus still running) the state never times out.
        if (this.focusState != 3) {
            long duration = 1100L;
            try {
                if (PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.app).getBoolean("preference_photo_focus_shoot", false) && !this.activity.autoFocusEnabled && !this.activity.collageActive) {
                    duration = 3100L;
                }
            } catch (Exception ignored) {
            }
            if (this.focusStartTime != -1L && System.currentTimeMillis() > this.focusStartTime + duration) {
                this.focusState = 3;
            }
        }
        View videoTime = this.overlay.activity.findViewById(R.id.ll_video_time);
        // The elapsed time comes from the activity's own preview instance. While the static pause
        // flag is set the text is not updated, so the last shown value stays.
        if (this.overlay.activity.isRecording) {
            CameraPreview recordingPreview = this.overlay.activity.cameraController;
            if (!MainMainS23GalaxyActivity.cameraPaused2) {
                // Whole seconds split into hh:mm:ss. For example, 3725 s gives 62 minutes and 5
                // seconds, then 1 hour and 2 minutes, shown as "01:02:05".
                long elapsedSeconds = (System.currentTimeMillis() - recordingPreview.recordStartTime) / 1000L;
                int seconds = (int) (elapsedSeconds % 60L);
                long elapsedMinutes = elapsedSeconds / 60L;
                int minutes = (int) (elapsedMinutes % 60L);
                long hours = elapsedMinutes / 60L;
                String elapsedText = String.format(Locale.getDefault(), "%02d", Long.valueOf(hours)) + ":" + String.format(Locale.getDefault(), "%02d", Integer.valueOf(minutes)) + ":" + String.format(Locale.getDefault(), "%02d", Integer.valueOf(seconds));
                ((TextView) this.overlay.activity.findViewById(R.id.tv_video_time)).setText(elapsedText);
            }
            videoTime.setVisibility(View.VISIBLE);
        } else {
            videoTime.setVisibility(View.GONE);
        }
        // A second mm:ss counter for autoFocusEnabled recording. overlay.lastFocusTime advances by
        // 1000 ms each time more than a second of wall time has passed since lastTouchTime. For
        // example, 61000 shows "01:01"; hours are not shown, and the counter returns to 0 when
        // this mode is not recording or paused.
        if (this.activity.autoFocusEnabled && (MainMainS23GalaxyActivity.isRecording || MainMainS23GalaxyActivity.isPaused)) {
            View v = this.overlay.activity.findViewById(R.id.ll_video_time);
            TextView tv = (TextView) this.overlay.activity.findViewById(R.id.tv_video_time);
            v.setVisibility(View.VISIBLE);
            if (System.currentTimeMillis() - this.overlay.lastTouchTime > 1000L) {
                long f = this.overlay.lastFocusTime / 1000L;
                int sec = (int) (f % 60L);
                int min = (int) ((f / 60L) % 60L);
                tv.setText(String.format(String.format(Locale.getDefault(), "%02d", Integer.valueOf(min)) + ":" + String.format(Locale.getDefault(), "%02d", Integer.valueOf(sec))));
                this.overlay.lastTouchTime = System.currentTimeMillis();
                this.overlay.lastFocusTime += 1000L;
            }
        } else {
            this.overlay.lastFocusTime = 0L;
        }
        // The focus ring and its animation are drawn unless the round tilt-shift mode is on.
        if (!this.overlay.activity.isTiltShiftOn()) {
            this.overlay.drawFocusIndicator(canvas);
            this.overlay.drawFocusAnimation(canvas);
        }
        // The same pair is drawn again unless the line tilt-shift mode is on.
        if (!this.overlay.activity.isTiltLineShift()) {
            this.overlay.drawFocusIndicator(canvas);
            this.overlay.drawFocusAnimation(canvas);
        }
        // Both beauty levels default to 0 when unset, which counts as off for the hint check
        // below.
        int faceliftProgress = PreferenceManager.getDefaultSharedPreferences(this.overlay.activity).getInt("preference_beauty_facelift_level", 0);
        int bigEyesProgress = PreferenceManager.getDefaultSharedPreferences(this.overlay.activity).getInt("preference_beauty_bigeyes_level", 0);
        MainMainS23GalaxyActivity faceHost = this.overlay.activity;
        // The face-not-found hint is shown only when an applied effect needs a face (frame and
        // scene packs skip detection), no face beauty level or 2D sticker is on, and the renderer
        // reports zero faces.
        if (faceHost.isAutoFocus2 && !VelleLinApplication.adsLoaded && faceliftProgress == 0 && bigEyesProgress == 0 && !faceHost.hasStickers() && faceHost.glRender.detectedFaces == 0) {
            // Text size is 13 dp converted to pixels and rounded by the +0.5.
            float scale = faceHost.getResources().getDisplayMetrics().density;
            this.overlay.paint.setTextSize(13.0f * scale + 0.5f);
            this.overlay.paint.setColor(-1);
            String message = this.overlay.activity.getResources().getString(R.string.face_recognition_failed_1);
            Rect bounds = new Rect();
            this.overlay.paint.getTextBounds(message, 0, message.length(), bounds);
            this.overlay.paint.setTextAlign(Paint.Align.CENTER);
            canvas.save();
            // The clip band runs from above the smile bitmap down to 10 px below the text
            // baseline. The baseline sits 13 dp above the vertical center, and the bitmap is
            // placed 10 px above the text's measured height.
            canvas.clipRect(0.0f, canvas.getHeight() / 2 - bounds.height() - this.overlay.smileBitmap.getHeight() - FilterShop.dip2px(VelleLinApplication.app, 13.0f), canvas.getWidth(), canvas.getHeight() / 2 + 10 - FilterShop.dip2px(VelleLinApplication.app, 13.0f));
            canvas.drawText(message, canvas.getWidth() / 2, canvas.getHeight() / 2 - FilterShop.dip2px(VelleLinApplication.app, 13.0f), this.overlay.paint);
            canvas.drawBitmap(this.overlay.smileBitmap, (canvas.getWidth() - this.overlay.smileBitmap.getWidth()) / 2, canvas.getHeight() / 2 - bounds.height() - this.overlay.smileBitmap.getHeight() - 10 - FilterShop.dip2px(VelleLinApplication.app, 13.0f), this.overlay.paint);
            canvas.restore();
        }
        String gridSetting = PreferenceManager.getDefaultSharedPreferences(this.overlay.activity).getString("preference_grid", "preference_grid_none");
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        float step;
        // In mode 2 the grid depends on whether a 1:1 size exists; hasSizeForRatio is run on every
        // frame here. Without one, the two horizontal lines move up by 50 dp and 90 dp. For
        // example, at h=1920 and density 3 they land at y=490 and y=1010 instead of 640 and 1280.
        if (ModeState.mode == 2) {
            if (gridSetting.equals("preference_grid_3x3")) {
                this.overlay.paint.setColor(-2130706433);
                if (this.overlay.activity.cameraController.hasSizeForRatio("1x1")) {
                    step = ((float) w) / 3.0f;
                    canvas.drawLine(step, 0.0f, step, (float) h, this.overlay.paint);
                    canvas.drawLine(step * 2.0f, 0.0f, step * 2.0f, (float) h, this.overlay.paint);
                    step = ((float) h) / 3.0f;
                    canvas.drawLine(0.0f, step, (float) w, step, this.overlay.paint);
                    canvas.drawLine(0.0f, step * 2.0f, (float) w, step * 2.0f, this.overlay.paint);
                } else {
                    step = ((float) w) / 3.0f;
                    canvas.drawLine(step, 0.0f, step, (float) h, this.overlay.paint);
                    canvas.drawLine(step * 2.0f, 0.0f, step * 2.0f, (float) h, this.overlay.paint);
                    step = ((float) h) / 3.0f;
                    canvas.drawLine(0.0f, step - DensityUtils.dpToPx(50.0f), (float) w, step - DensityUtils.dpToPx(50.0f), this.overlay.paint);
                    canvas.drawLine(0.0f, (step * 2.0f) - DensityUtils.dpToPx(90.0f), (float) w, (step * 2.0f) - DensityUtils.dpToPx(90.0f), this.overlay.paint);
                }
            }
        } else if (gridSetting.equals("preference_grid_3x3")) {
            this.overlay.paint.setColor(-2130706433);
            step = ((float) w) / 3.0f;
            canvas.drawLine(step, 0.0f, step, (float) h, this.overlay.paint);
            canvas.drawLine(step * 2.0f, 0.0f, step * 2.0f, (float) h, this.overlay.paint);
            step = ((float) h) / 3.0f;
            canvas.drawLine(0.0f, step, (float) w, step, this.overlay.paint);
            canvas.drawLine(0.0f, step * 2.0f, (float) w, step * 2.0f, this.overlay.paint);
        }
        float density = this.overlay.activity.getResources().getDisplayMetrics().density;
        String timerSetting = PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.app).getString("preference_timer", "0");
        // Shows the chosen timer length as a static digit only before capture. That needs no
        // recording, no running countdown, a timer preference other than "0", and FocusIndicator's
        // static flag set.
        if (!this.overlay.activity.isRecording && !this.overlay.activity.isTimerRunning() && !timerSetting.equals("0") && FocusIndicator.focusFlashEnabled) {
            this.overlay.paint.setColor(VelleLinApplication.app.getResources().getColor(R.color.s10_accent_color));
            this.overlay.paint.setTextSize(60.0f * density + 0.5f);
            this.overlay.paint.setTextAlign(Paint.Align.CENTER);
            Rect bounds2 = new Rect();
            this.overlay.paint.getTextBounds(timerSetting, 0, timerSetting.length(), bounds2);
            canvas.save();
            // The clip band surrounds the text baseline, which is 50 dp above the vertical center,
            // with 10 px of slack above the text height and below the baseline.
            canvas.clipRect(0, (canvas.getHeight() / 2) - DensityUtils.dpToPx(50.0f) - bounds2.height() - 10, canvas.getWidth(), (canvas.getHeight() / 2) - DensityUtils.dpToPx(50.0f) + 10);
            canvas.drawText(timerSetting, canvas.getWidth() / 2, (canvas.getHeight() / 2) - DensityUtils.dpToPx(50.0f), this.overlay.paint);
            canvas.restore();
        }
        if (this.overlay.activity.isTimerRunning()) {
            // lastTapTime holds the countdown deadline, and adding 999 rounds the remaining time
            // up to whole seconds. For example, 2001 ms left shows 3 and 1 ms shows 1; at or past
            // the deadline nothing is drawn.
            long countdown = (this.overlay.activity.lastTapTime - System.currentTimeMillis() + 999L) / 1000L;
            if (countdown > 0L) {
                this.overlay.paint.setColor(this.overlay.activity.getResources().getColor(R.color.primary_color));
                this.overlay.paint.setTextSize(60.0f * density + 0.5f);
                this.overlay.paint.setTextAlign(Paint.Align.CENTER);
                String s;
                // Under a minute it shows a bare number. Longer counts use h:mm:ss with unpadded
                // hours, so 3725 shows "1:02:05".
                if (countdown < 60L) {
                    s = CommonUtils.concatStringLong("", countdown);
                } else {
                    int sec2 = (int) (countdown % 60L);
                    long totalMinutes = countdown / 60L;
                    int min2 = (int) (totalMinutes % 60L);
                    s = totalMinutes / 60L + ":" + String.format(Locale.getDefault(), "%02d", Integer.valueOf(min2)) + ":" + String.format(Locale.getDefault(), "%02d", Integer.valueOf(sec2));
                }
                Rect bounds3 = new Rect();
                this.overlay.paint.getTextBounds(s, 0, s.length(), bounds3);
                canvas.save();
                canvas.clipRect(0, (canvas.getHeight() / 2) - DensityUtils.dpToPx(50.0f) - bounds3.height() - 10, canvas.getWidth(), (canvas.getHeight() / 2) - DensityUtils.dpToPx(50.0f) + 10);
                canvas.drawText(s, canvas.getWidth() / 2, (canvas.getHeight() / 2) - DensityUtils.dpToPx(50.0f), this.overlay.paint);
                canvas.restore();
            }
        }
        CameraPreview facePreview = this.overlay.activity.cameraController;
        CameraController.FaceInfo[] detectedFaces = CameraPreview.faces;
        // Face boxes are skipped while isAutoFocus2 is set. Face bounds are in camera area
        // coordinates, so each rectangle is mapped through a freshly rebuilt tapMatrix into view
        // pixels before the frame bitmap is stretched into it.
        if (detectedFaces != null && !this.overlay.activity.isAutoFocus2) {
            this.overlay.paint.setColor(this.overlay.activity.getResources().getColor(R.color.primary_color));
            this.overlay.paint.setStyle(Paint.Style.STROKE);
            for (CameraController.FaceInfo face : detectedFaces) {
                try {
                    if (face.faceId >= 50) {
                        this.overlay.focusRect.set(face.bounds);
                        facePreview.updateTapMatrix();
                        facePreview.tapMatrix.mapRect(this.overlay.focusRect);
                        canvas.save();
                        canvas.clipRect(this.overlay.focusRect);
                        canvas.drawBitmap(this.overlay.faceRectBitmap, this.overlay.focusBounds, this.overlay.focusRect, this.overlay.paint);
                        canvas.restore();
                    }
                } catch (Exception ignored) {
                }
            }
            // Restores FILL because the paint is shared with later layers and with the next frame.
            this.overlay.paint.setStyle(Paint.Style.FILL);
        }
        // The level indicator rotates the canvas about its center by the negated zoomValue. When
        // the display rotation is 1 or 3 (90° or 270°), another 90° is taken off. The cross is
        // drawn in the accent color when |accelY| is at most 1, and in white otherwise.
        SharedPreferences prefs = this.overlay.prefs;
        boolean straighten = prefs.getBoolean("preference_straighten", false);
        if (straighten) {
            AppCompatActivity straightenHost = this.overlay.activity;
            if (straightenHost != null) {
                float density2 = straightenHost.getResources().getDisplayMetrics().density;
                MainMainS23GalaxyActivity host = this.overlay.activity;
                int orientation = host.cameraParams.orientation;
                double adjustedPitch = host.accelY;
                // 50 dp in pixels. At density 3 this is 150, giving a gap of 75 and horizontal
                // arms reaching out to 300 from the center.
                int indicatorSize = (int) (50 * density2 + 0.5f);
                double rollAngle = -host.zoomValue;
                int rot2 = host.getWindowManager().getDefaultDisplay().getRotation();
                double lineAngle = rot2 == 1 || rot2 == 3 ? rollAngle - 90.0 : rollAngle;
                int cx = canvas.getWidth() / 2;
                int cy = canvas.getHeight() / 2;
                boolean isPitchLevel = Math.abs(adjustedPitch) <= 1.0;
                canvas.save();
                float centerX = cx;
                float centerY = cy;
                canvas.rotate((float) lineAngle, centerX, centerY);
                this.overlay.paint.setStyle(Paint.Style.STROKE);
                if (isPitchLevel) {
                    this.overlay.paint.setColor(VelleLinApplication.app.getResources().getColor(R.color.s10_accent_color));
                } else {
                    this.overlay.paint.setColor(-1);
                }
                this.overlay.paint.setStrokeWidth(3.0f);
                if (straighten) {
                    int crossSize = indicatorSize * 2;
                    int gapSize = indicatorSize / 2;
                    // The four arms start at the gap circle's edge, so the center stays open
                    // around the circle. The horizontal arms are twice as long as the vertical
                    // ones.
                    canvas.drawLine(cx - crossSize, centerY, cx - gapSize, centerY, this.overlay.paint);
                    canvas.drawLine(centerX, cy - indicatorSize, centerX, cy - gapSize, this.overlay.paint);
                    canvas.drawCircle(centerX, centerY, gapSize, this.overlay.paint);
                    canvas.drawLine(cx + gapSize, centerY, cx + crossSize, centerY, this.overlay.paint);
                    canvas.drawLine(centerX, gapSize + cy, centerX, cy + indicatorSize, this.overlay.paint);
                }
                // Resets alpha and style before restore, because the paint outlives this frame.
                this.overlay.paint.setAlpha(255);
                this.overlay.paint.setStyle(Paint.Style.STROKE);
                canvas.restore();
            }
        }
    }

    /**
     * Converts the touch point into camera area space by inverting the same matrix used to draw
     * face boxes. Focus areas are written only in modes that use them, and only metering areas
     * otherwise. Autofocus then runs whether or not the write succeeded.
     */
    public void onTapFocus(MotionEvent e) {
        if (this.camera == null) {
            return;
        }
        boolean focused = false;
        this.tapFocused = false;
        float[] point = {e.getX(), e.getY()};
        updateTapMatrix();
        this.tapMatrix.invert(this.tapInverseMatrix);
        this.tapInverseMatrix.mapPoints(point);
        float x = point[0];
        float y = point[1];
        // Camera focus areas use a -1000..1000 coordinate space
        Rect rect = new Rect();
        // A 100x100 box around the mapped point. If it crosses a bound, it is shifted back inside
        // with its size kept. For example, x=-980 gives a left edge of -1030, so the box becomes
        // -1000..-900.
        rect.left = ((int) x) - 50;
        rect.right = ((int) x) + 50;
        rect.top = ((int) y) - 50;
        rect.bottom = ((int) y) + 50;
        if (rect.left < -1000) {
            rect.left = -1000;
            rect.right = -900;
        } else if (rect.right > 1000) {
            rect.right = 1000;
            rect.left = 900;
        }
        if (rect.top < -1000) {
            rect.top = -1000;
            rect.bottom = -900;
        } else if (rect.bottom > 1000) {
            rect.bottom = 1000;
            rect.top = 900;
        }
        ArrayList<Camera.Area> areas = new ArrayList<>();
        // 1000 is the highest weight Camera.Area accepts, and this is the only area.
        areas.add(new Camera.Area(rect, 1000));
        // The areas are copied into a second list of new Camera.Area objects with the same rect
        // and weight before being handed to the parameters.
        ArrayList<Camera.Area> cameraAreas = new ArrayList<>();
        for (Camera.Area area : areas) {
            cameraAreas.add(new Camera.Area(area.rect, area.weight));
        }
        Camera.Parameters params = this.camera.camera.getParameters();
        String mode = params.getFocusMode();
        // Focus areas are applied only in auto, macro and the two continuous modes, and only if
        // the device supports at least one. Metering areas ride along when they are also
        // supported.
        if (params.getMaxNumFocusAreas() != 0 && mode != null && (mode.equals("auto") || mode.equals("macro") || mode.equals("continuous-picture") || mode.equals("continuous-video"))) {
            params.setFocusAreas(cameraAreas);
            if (params.getMaxNumMeteringAreas() != 0) {
                params.setMeteringAreas(cameraAreas);
            }
            try {
                this.camera.camera.setParameters(params);
                // Only a successful write of focus areas marks the tap as focused; a metering-only
                // write does not.
                focused = true;
            } catch (Exception ignored) {
            }
        } else if (params.getMaxNumMeteringAreas() != 0) {
            params.setMeteringAreas(cameraAreas);
            try {
                this.camera.camera.setParameters(params);
            } catch (Exception ignored) {
            }
        }
        if (focused) {
            this.tapFocused = true;
            this.tapX = (int) e.getX();
            this.tapY = (int) e.getY();
        }
        startAutoFocus();
    }

    /**
     * Returns null when there is no controller, no mode list, no selection, or an index past the
     * end of the list.
     */
    public String currentFocusMode() {
        if (this.camera == null || this.focusModes == null || this.focusModeIndex == -1 || this.focusModes.size() <= this.focusModeIndex) {
            return null;
        }
        return this.focusModes.get(this.focusModeIndex);
    }

    /**
     * Scales an index by the step taken from exposureStep. For example, index 4 with a step of 0.5
     * gives 2.0.
     */
    public float indexToOffset(int idx) {
        return idx * this.indexSpacing;
    }

    public LineAnimator getLineController() {
        return this.lineController;
    }

    public PreviewSizeAdjuster getRoundController() {
        return this.roundController;
    }

    public boolean isPreviewPaused() {
        return this.previewPaused;
    }

    public boolean isFocusing() {
        // True only for state 1 (focus succeeded), not while a request is still running (state 0).
        return this.focusState == 1;
    }

    /**
     * Returns true only when both pictureSizes and previewSizes contain a size within 0.05 of the
     * requested ratio. "fs" accepts either the screen's height/width or 16:9, and any other string
     * matches nothing. Sizes are width/height in landscape, so 4000x3000 (1.333) matches "4x3" and
     * 1920x1080 (1.778) matches "fs".
     */
    public boolean hasSizeForRatio(String ratio) {
        int screenWidth = ScreenMetrics.width();
        int screenHeight = ScreenMetrics.height();
        boolean hasPictureSize = false;
        if (this.pictureSizes != null) {
            ArrayList<Camera.Size> matchingPictures = new ArrayList<>();
            Iterator<Camera.Size> it = this.pictureSizes.iterator();
            while (it.hasNext()) {
                Camera.Size size = it.next();
                double pixelRatio = (double) size.width / size.height;
                // 65535 is the char form of -1 and matches no case, so an unknown ratio string
                // adds nothing and the method returns false.
                char ratioChar = 65535;
                switch (ratio) {
                    case "fs":
                        ratioChar = 0;
                        break;
                    case "1x1":
                        ratioChar = 1;
                        break;
                    case "4x3":
                        ratioChar = 2;
                        break;
                }
                switch (ratioChar) {
                    case 0:
                        // The screen ratio is taken as height over width so it can be compared
                        // with landscape sizes. For example, a 1080x2400 screen gives 2.22.
                        if (Math.abs(pixelRatio - ((double) screenHeight / screenWidth)) < 0.05d || Math.abs(pixelRatio - 1.7777777777777777d) < 0.05d) {
                            matchingPictures.add(size);
                            break;
                        } else {
                            break;
                        }
                    case 1:
                        if (Math.abs(pixelRatio - 1.0d) < 0.05d) {
                            matchingPictures.add(size);
                            break;
                        } else {
                            break;
                        }
                    case 2:
                        if (Math.abs(pixelRatio - 1.3333333333333333d) < 0.05d) {
                            matchingPictures.add(size);
                            break;
                        } else {
                            break;
                        }
                }
            }
            // Preview sizes are checked only after at least one picture size matched.
            if (matchingPictures.size() != 0) {
                int screenWidth2 = ScreenMetrics.width();
                int screenHeight2 = ScreenMetrics.height();
                if (this.previewSizes != null) {
                    ArrayList<Camera.Size> matchingPreviews = new ArrayList<>();
                    Iterator<Camera.Size> previewIterator = this.previewSizes.iterator();
                    while (previewIterator.hasNext()) {
                        Camera.Size previewSize = previewIterator.next();
                        double pixelRatio2 = (double) previewSize.width / previewSize.height;
                        char ratioChar2 = 65535;
                        switch (ratio) {
                            case "fs":
                                ratioChar2 = 0;
                                break;
                            case "1x1":
                                ratioChar2 = 1;
                                break;
                            case "4x3":
                                ratioChar2 = 2;
                                break;
                        }
                        switch (ratioChar2) {
                            case 0:
                                if (Math.abs(pixelRatio2 - ((double) screenHeight2 / screenWidth2)) < 0.05d || Math.abs(pixelRatio2 - 1.7777777777777777d) < 0.05d) {
                                    matchingPreviews.add(previewSize);
                                    break;
                                } else {
                                    break;
                                }
                            case 1:
                                if (Math.abs(pixelRatio2 - 1.0d) < 0.05d) {
                                    matchingPreviews.add(previewSize);
                                    break;
                                } else {
                                    break;
                                }
                            case 2:
                                if (Math.abs(pixelRatio2 - 1.3333333333333333d) < 0.05d) {
                                    matchingPreviews.add(previewSize);
                                    break;
                                } else {
                                    break;
                                }
                        }
                    }
                    if (matchingPreviews.size() != 0) {
                        hasPictureSize = true;
                    }
                }
                if (hasPictureSize) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears the paused flag first, so drawOverlay starts painting again. It then resumes the GL
     * view, reopens the renderer's camera with its current facing, starts preview and sets the
     * rotation. Only the back camera passes true as the last rotation argument.
     */
    public void resumeCamera() {
        this.previewPaused = false;
        if (this.glView != null) {
            this.glView.onResume();
        }
        if (this.renderer != null) {
            GLRender gl = this.renderer;
            try {
                gl.cameraController.openCamera(gl.frontCamera);
                gl.cameraController.startPreview();
                if (!gl.frontCamera) {
                    gl.setRotation(gl.cameraController.previewOrientation, gl.frontCamera, true);
                } else {
                    gl.setRotation(gl.cameraController.previewOrientation, gl.frontCamera, false);
                }
                // The broadcast is limited to this app's package. It is skipped if opening or
                // starting the camera throws, because the catch covers both Error and Exception.
                VelleLinApplication.app.sendBroadcast(new Intent("show_camera_preview").setPackage(VelleLinApplication.app.getPackageName()));
            } catch (Error | Exception ignored) {
            }
        }
        if (this.canvasView != null) {
            // The canvas view's invalidate task runs once here to repaint the overlay.
            this.canvasView.invalidateTask.run();
        }
    }

    /**
     * Enabling turns on the renderer's linear tilt-shift, centers the line view on the GL view
     * with spacing at 40% of its width, and starts the fade-in. For example, a 1080 px wide view
     * gives center x 540 and spacing 432. Disabling stops any animation and hides the view. Any
     * exception, such as a missing line controller, is swallowed.
     */
    public void setLineOverlay(boolean enable) {
        try {
            if (enable) {
                this.renderer.setTiltShiftLinear(true);
                if (this.glView != null) {
                    LineAnimator line = this.lineController;
                    // Integer division happens before the float conversion, so an odd width such
                    // as 1081 gives 540.
                    float centerX = this.glView.getWidth() / 2;
                    float centerY = this.glView.getHeight() / 2;
                    float spacing = this.glView.getWidth() * 0.4f;
                    IntRange intRange = line.centerRange;
                    intRange.x = centerX;
                    intRange.y = centerY;
                    line.lineSpacing = spacing;
                    line.lineView.setLineCenter(centerX, centerY, spacing);
                    line.lineView.invalidate();
                    LineAnimator line2 = this.lineController;
                    View target = line2.lineView;
                    Animation anim = line2.lineAlphaIn;
                    // animState is set to 1 before the fade-in starts, so the controller sees the
                    // fade-in state from its first frame.
                    line2.animState = 1;
                    target.startAnimation(anim);
                }
            } else {
                this.renderer.setTiltShiftLinear(false);
                LineAnimator line3 = this.lineController;
                line3.lineView.clearAnimation();
                line3.lineView.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Works like setLineOverlay but uses the screen size rather than the GL view size. The ring
     * radius is 40% of the screen width.
     */
    public void setRoundOverlay(boolean enable) {
        try {
            if (enable) {
                this.renderer.setTiltShiftRadial(true);
                if (this.glView != null) {
                    PreviewSizeAdjuster ring = this.roundController;
                    float centerX = ScreenMetrics.width() / 2;
                    float centerY = ScreenMetrics.height() / 2;
                    float radius = ScreenMetrics.width() * 0.4f;
                    IntRange intRange = ring.offset;
                    intRange.x = centerX;
                    intRange.y = centerY;
                    ring.baseSize = radius;
                    ring.roundView.setCenter(centerX, centerY, radius);
                    ring.roundView.invalidate();
                    PreviewSizeAdjuster ring2 = this.roundController;
                    View target = ring2.roundView;
                    Animation anim = ring2.animation;
                    ring2.animationMode = 1;
                    target.startAnimation(anim);
                }
            } else {
                this.renderer.setTiltShiftRadial(false);
                PreviewSizeAdjuster ring3 = this.roundController;
                ring3.roundView.clearAnimation();
                ring3.roundView.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns focus to idle. It drops any pending mode restore, clears the result timestamp so no
     * timeout runs, and resets the overlay's focusing flag and start time.
     */
    public void resetState() {
        cancelPendingFocusReset();
        this.focusStartTime = -1L;
        this.focusState = 3;
        if (this.overlayVisible) {
            this.overlayVisible = false;
            this.overlay.setFocusing(false);
        }
        this.overlay.focusing = false;
        this.overlay.focusStartTime = 0L;
    }

    /**
     * Removing the callback before clearing the field stops a queued restore from running after
     * the reset.
     */
    public void cancelPendingFocusReset() {
        if (this.pendingFocusReset != null) {
            this.handler.removeCallbacks(this.pendingFocusReset);
            this.pendingFocusReset = null;
        }
    }

    public void setCollageMode(int mode) {
        if (this.collageMask != null) {
            this.collageMask.setCollageFlag(mode);
        }
    }

    /**
     * Applies settings one parameter group at a time. Each group reads fresh parameters from the
     * device, so earlier writes are not lost when the next group writes. Capabilities are loaded
     * between scene and color, focus modes are chosen after ISO, and face detection comes last.
     */
    public void applyCameraSettings() {
        String sceneMode;
        String whiteBalance;
        String colorEffect;
        String iso;
        this.parametersLoaded = false;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.activity);
        // In pro mode all four values come from preferences. With night scene on, only ISO does,
        // and everything else falls back to the defaults.
        if (this.activity.isProModeVisible()) {
            sceneMode = settings.getString("preference_scene", "auto");
            whiteBalance = settings.getString("preference_white_balance", "auto");
            colorEffect = settings.getString("preference_color", "none");
            iso = settings.getString("preference_iso", "auto");
        } else if (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("preference_photo_night_scene", false)) {
            iso = PreferenceManager.getDefaultSharedPreferences(this.activity).getString("preference_photo_night_scene_iso_value", "auto");
            colorEffect = "none";
            sceneMode = "auto";
            whiteBalance = "auto";
        } else {
            colorEffect = "none";
            sceneMode = "auto";
            whiteBalance = "auto";
            iso = "auto";
        }
        Camera.Parameters params = this.camera.camera.getParameters();
        List<String> supportedSceneModes = params.getSupportedSceneModes();
        // chooseSetting returns the chosen value as selected and the offered list as options. A
        // null result leaves both the device and the stored list unchanged.
        CameraController.ValueChoice sceneTuple = this.camera.chooseSetting(supportedSceneModes, sceneMode, "auto");
        if (sceneTuple != null) {
            String currentSceneMode = params.getSceneMode();
            // The scene is written only when the device reports a current scene that differs; a
            // null current scene skips the write.
            if (currentSceneMode != null && !currentSceneMode.equals(sceneTuple.selected)) {
                params.setSceneMode(sceneTuple.selected);
                this.camera.camera.setParameters(params);
            }
        }
        if (sceneTuple != null) {
            this.sceneModes = sceneTuple.options;
        }
        CameraController.CameraCapabilities colors = this.camera.getCameraCapabilities();
        if (colors != null) {
            this.parametersLoaded = colors.zoomSupported;
            if (this.parametersLoaded) {
                this.zoomValues = colors.zoomRatios;
            }
            this.supportedFocusModes = colors.flashModes;
            this.focusModes = colors.focusModes;
            this.previewSizes = colors.pictureSizes;
            // Assigned from the capabilities' previewSizes list; previewSizes above gets
            // pictureSizes.
            this.pictureSizes = colors.previewSizes;
            this.flashSupported = colors.canCompensateExposure;
            this.faceDetectSupported = colors.faceDetectionSupported;
            this.previewWidth = colors.minExposure;
            this.previewHeight = colors.maxExposure;
            this.indexSpacing = colors.exposureStep;
            this.exposureLockSupported = colors.autoExposureLockSupported;
        }
        params = this.camera.camera.getParameters();
        List<String> supportedColorEffects = params.getSupportedColorEffects();
        CameraController.ValueChoice colorTuple = this.camera.chooseSetting(supportedColorEffects, colorEffect, "none");
        if (colorTuple != null) {
            String currentColorEffect = params.getColorEffect();
            // Unlike the scene mode, the color effect is also written when the device reports no
            // current effect.
            if (currentColorEffect == null || !currentColorEffect.equals(colorTuple.selected)) {
                params.setColorEffect(colorTuple.selected);
                this.camera.camera.setParameters(params);
            }
        }
        if (colorTuple != null) {
            this.colorEffectModes = colorTuple.options;
        }
        params = this.camera.camera.getParameters();
        List<String> supportedWhiteBalance = params.getSupportedWhiteBalance();
        if (supportedWhiteBalance != null) {
            // Every copy of "manual" is removed from the white-balance list before a choice is
            // made, so it is never offered or selected.
            while (supportedWhiteBalance.contains("manual")) {
                supportedWhiteBalance.remove("manual");
            }
        }
        CameraController.ValueChoice whiteBalanceTuple = this.camera.chooseSetting(supportedWhiteBalance, whiteBalance, "auto");
        if (whiteBalanceTuple != null) {
            String currentWhiteBalance = params.getWhiteBalance();
            if (!currentWhiteBalance.equals(whiteBalanceTuple.selected)) {
                params.setWhiteBalance(whiteBalanceTuple.selected);
                this.camera.camera.setParameters(params);
            }
        }
        if (whiteBalanceTuple != null) {
            this.whiteBalanceModes = whiteBalanceTuple.options;
        }
        CameraController isoController = this.camera;
        CameraController.ValueChoice isoTuple;
        try {
            Camera device = isoController.camera;
            if (device != null) {
                Camera.Parameters isoParams = device.getParameters();
                // Vendors expose the supported ISO values under different keys
                String isoValues = isoParams.get("iso-values");
                if (isoValues == null) {
                    isoValues = isoParams.get("iso-mode-values");
                    if (isoValues == null) {
                        isoValues = isoParams.get("iso-speed-values");
                        if (isoValues == null) {
                            isoValues = isoParams.get("nv-picture-iso-values");
                        }
                    }
                }
                String[] values;
                ArrayList<String> isoList;
                // The comma-separated list keeps the first copy of each value in its original
                // order. For example, "auto,100,100,200" gives auto, 100, 200.
                if (isoValues != null && isoValues.length() > 0 && (values = isoValues.split(",")).length > 0) {
                    HashSet<String> seen = new HashSet<>();
                    isoList = new ArrayList<>();
                    for (String value : values) {
                        if (!seen.contains(value)) {
                            isoList.add(value);
                            seen.add(value);
                        }
                    }
                } else {
                    isoList = null;
                }
                // The parameter key used to write ISO is probed in order: "iso", "iso-speed",
                // "nv-picture-iso". If none is present, it stays "iso" only when the model string
                // contains "Z00", and is null otherwise, which skips ISO entirely.
                isoController.isoParameterKey = "iso";
                if (isoParams.get("iso") == null) {
                    isoController.isoParameterKey = "iso-speed";
                    if (isoParams.get("iso-speed") == null) {
                        isoController.isoParameterKey = "nv-picture-iso";
                        if (isoParams.get("nv-picture-iso") == null) {
                            if (Build.MODEL.contains("Z00")) {
                                isoController.isoParameterKey = "iso";
                            } else {
                                isoController.isoParameterKey = null;
                            }
                        }
                    }
                }
                if (isoController.isoParameterKey != null) {
                    // A usable key with no advertised list falls back to a fixed list from auto
                    // through 1600.
                    if (isoList == null) {
                        isoList = new ArrayList<>();
                        isoList.add("auto");
                        isoList.add("50");
                        isoList.add("100");
                        isoList.add("200");
                        isoList.add("400");
                        isoList.add("800");
                        isoList.add("1600");
                    }
                    isoTuple = isoController.chooseSetting(isoList, iso, "auto");
                    if (isoTuple != null) {
                        isoParams.set(isoController.isoParameterKey, isoTuple.selected);
                        isoController.camera.setParameters(isoParams);
                    }
                } else {
                    isoTuple = null;
                }
            } else {
                isoTuple = null;
            }
        } catch (Exception e) {
            isoTuple = null;
        }
        if (isoTuple != null) {
            this.isoModes = isoTuple.options;
            isoTuple.selected.equals("auto");
        }
        // Clearing the index first lets setFocusModeIndex apply a mode even when it has the same
        // index as before a reconnect.
        this.focusModeIndex = -1;
        this.overlay.focusing = false;
        this.overlay.focusStartTime = 0L;
        if (this.focusModes == null || this.focusModes.size() <= 1) {
            this.focusModes = null;
        } else if (!this.activity.isProModeVisible() || this.renderer.frontCamera) {
            String defaultFocusMode = this.activity.autoFocusEnabled ? "focus_mode_continuous_video" : "focus_mode_continuous_picture";
            selectFocusModeByName(defaultFocusMode, true, true, false);
        } else {
            String storedFocusMode = PreferenceManager.getDefaultSharedPreferences(this.activity).getString("preference_focus_mode", "focus_mode_auto");
            if (!selectFocusModeByName(storedFocusMode, true, true, false)) {
                setFocusModeIndex(0, true, false);
            }
        }
        // Stale face boxes from the previous session are dropped before face detection is set up
        // again.
        CameraPreview.faces = null;
        if (this.faceDetectSupported) {
            this.faceDetectEnabled = settings.getBoolean("preference_face_detection", false);
        } else {
            this.faceDetectEnabled = false;
        }
        if (this.faceDetectEnabled) {
            // The face listener is installed only when face detection is both supported and
            // enabled in preferences.
            CameraController.CaptureListener listener = new FaceCallbackAdapter();
            this.camera.camera.setFaceDetectionListener(new FaceDetectListener(this.camera, listener));
        }
    }

    /**
     * The focus-move listener is attached only in continuous-picture mode without
     * autoFocusEnabled, and cleared in every other case. A non-null index implies focusModes was
     * non-null when it was set.
     */
    public void applyFocusCallback() {
        if (this.overlayVisible) {
            this.overlayVisible = false;
            this.overlay.setFocusing(false);
        }
        String currentMode = this.focusModeIndex != -1 ? this.focusModes.get(this.focusModeIndex) : null;
        if (this.camera != null && currentMode != null && currentMode.equals("focus_mode_continuous_picture") && !this.activity.autoFocusEnabled) {
            this.camera.setAutoFocusMoveListener(new FocusMoveBridge(this));
        } else if (this.camera != null) {
            this.camera.setAutoFocusMoveListener(null);
        }
    }

    public void startRecording() {
        // Returns with no action when the storage path passes FileNameUtils.isValidKey.
        if (FileNameUtils.isValidKey(BitmapUtil.getStoragePath())) {
            return;
        }
        // A frame interval under 10 ms stops here with a storage-space toast. The toast uses the
        // application context when no activity is attached.
        if (MainMainS23GalaxyActivity.frameIntervalMs < 10L) {
            try {
                if (this.activity != null) {
                    ToastUtil.makeText(this.activity, "not enough storage space", 0).show();
                } else {
                    ToastUtil.makeText(VelleLinApplication.app, "not enough storage space", 0).show();
                }
            } catch (Exception ignored) {
            }
            return;
        }
        // The start time is stamped before the pipeline is built, so the overlay clock runs from
        // this point even if setup throws below.
        this.recordStartTime = System.currentTimeMillis();
        if (this.renderer != null) {
            GLRender gl = this.renderer;
            try {
                String path;
                if (gl.activity != null) {
                    // The file goes in the activity's chosen directory when an activity is
                    // attached, and under DCIM/Camera otherwise.
                    path = gl.activity.adViewHolder.getDirectory().getAbsolutePath() + File.separator + FileNameUtils.newVideoFileName();
                } else if (AppConfig.useDcimFolder()) {
                    path = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)) + File.separator + "Camera" + File.separator + FileNameUtils.newVideoFileName();
                } else {
                    path = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)) + File.separator + "Camera" + File.separator + FileNameUtils.newVideoFileName();
                }
                gl.videoOutputPath = path;
                if (gl.activity != null) {
                    // With sound enabled, a FilterPair pipeline handles the recording; otherwise a
                    // frame-only pipeline is used. On API 29 and up both write to the renderer's
                    // temp path instead of the final path.
                    if (MainMainS23GalaxyActivity.isSoundEnabled) {
                        gl.activity.hideVideoControls();
                        int orientation = gl.activity.cameraParams.orientation;
                        if (Build.VERSION.SDK_INT >= 29) {
                            gl.videoPipeline = new FilterPair(gl.tempVideoPath);
                        } else {
                            gl.videoPipeline = new FilterPair(gl.videoOutputPath);
                        }
                        gl.videoPipeline.orientation = orientation;
                        // The orientation is stored on the pipeline and also given to its recorder
                        // as the playback orientation hint.
                        gl.videoPipeline.recorder.setOrientationHint(orientation);
                        // The encoder and writer are built around the pipeline and the renderer's
                        // session listener. Neither instance is kept in a local or a field.
                        new VideoEncoder(gl.videoPipeline, gl.sessionListener, gl.frontCamera);
                        new FrameWriter(gl.videoPipeline, gl.sessionListener);
                        FilterPair encoders = gl.videoPipeline;
                        // Each encoder thread that exists is paused and then resumed, video before
                        // audio in both passes.
                        if (encoders.videoThread != null) {
                            encoders.videoThread.pause();
                        }
                        if (encoders.audioThread != null) {
                            encoders.audioThread.pause();
                        }
                        FilterPair encoders2 = gl.videoPipeline;
                        if (encoders2.videoThread != null) {
                            encoders2.videoThread.resume();
                        }
                        if (encoders2.audioThread != null) {
                            encoders2.audioThread.resume();
                        }
                        // Only mode 4 broadcasts the intent that enables pausing the recording.
                        if (ModeState.mode == 4) {
                            VelleLinApplication.app.sendBroadcast(new Intent("enable_pause_record_video").setPackage(VelleLinApplication.app.getPackageName()));
                        }
                    } else {
                        gl.activity.hideCaptureControls();
                        int orientation2 = gl.activity.cameraParams.orientation;
                        if (Build.VERSION.SDK_INT >= 29) {
                            // The frame-only pipeline is static: the path, facing and orientation
                            // are set before prepare, and the recording flag is set before its
                            // thread starts.
                            ImageProcessor.outputPath = gl.tempVideoPath;
                        } else {
                            ImageProcessor.outputPath = gl.videoOutputPath;
                        }
                        ImageProcessor.setFrontCamera(gl.frontCamera);
                        ImageProcessor.setOrientation(orientation2);
                        ImageProcessor.prepare();
                        ImageProcessor.recording = true;
                        ImageProcessor.thread.start();
                        if (ModeState.mode == 4) {
                            VelleLinApplication.app.sendBroadcast(new Intent("enable_pause_record_video").setPackage(VelleLinApplication.app.getPackageName()));
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // The sleep timer is stopped whether or not pipeline setup succeeded.
        VelleLinApplication.app.sendBroadcast(new Intent("stop_sleep_timer").setPackage(VelleLinApplication.app.getPackageName()));
        if (MainMainS23GalaxyActivity.isRecording) {
        }
    }

    /**
     * Returns with no action when PermissionChecker.hasPermission passes for the storage path.
     * Otherwise it clears the paused state, zeroes the elapsed time, broadcasts the end of
     * recording, lets the renderer finish the file and restarts the sleep timer.
     */
    public void stopRecording() {
        if (PermissionChecker.hasPermission(BitmapUtil.getStoragePath())) {
            return;
        }
        MainMainS23GalaxyActivity.isPaused = false;
        this.recordElapsed = 0L;
        VelleLinApplication.app.sendBroadcast(new Intent("end_record_video").setPackage(VelleLinApplication.app.getPackageName()));
        if (this.renderer != null) {
            this.renderer.finishRecording();
        }
        VelleLinApplication.app.sendBroadcast(new Intent("start_sleep_timer").setPackage(VelleLinApplication.app.getPackageName()));
    }

    /**
     * Checks membership in supportedFocusModes, the list copied from the capabilities' flashModes;
     * a null list gives false.
     */
    public boolean hasSupportedFocus(String target) {
        return this.supportedFocusModes != null && this.supportedFocusModes.indexOf(target) != -1;
    }

    /**
     * Flips the lock flag, cancels any autofocus and marks focus idle, then writes the new lock
     * state. Without support it does nothing, and failures are swallowed.
     */
    public void toggleExposureLock() {
        if (this.camera == null) {
            return;
        }
        try {
            if (this.exposureLockSupported) {
                this.exposureLocked = !this.exposureLocked;
                this.camera.cancelAutoFocus();
                onAutoFocusDone(false, true);
                CameraController controller = this.camera;
                boolean locked = this.exposureLocked;
                Camera device = controller.camera;
                if (device != null) {
                    Camera.Parameters params = device.getParameters();
                    params.setAutoExposureLock(locked);
                    controller.camera.setParameters(params);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Cancels any pending mode restore first. If the device is in a continuous mode and auto
     * exists, it switches to auto and marks focusAutoPending so the later restore can undo it.
     */
    public final void startAutoFocus() {
        try {
            if (this.camera != null) {
                cancelPendingFocusReset();
                if (this.camera.isContinuousFocus()) {
                    boolean hasAuto = this.focusModes != null && this.focusModes.indexOf("focus_mode_auto") != -1;
                    if (hasAuto) {
                        this.camera.setFocusMode("focus_mode_auto");
                        this.focusAutoPending = true;
                    }
                }
                if (this.camera.isAutoFocus()) {
                    // State 0 with focusStartTime at -1 keeps drawOverlay from timing out
                    // mid-request. focusRequestTime lets the indicator start drawing the ring.
                    this.focusState = 0;
                    this.focusStartTime = -1L;
                    this.focusRequestTime = System.currentTimeMillis();
                    // Any running cycle is cancelled before a new one starts. The result comes
                    // back through onAutoFocusDone with cancelled=false.
                    this.camera.cancelAutoFocus();
                    this.camera.autoFocus(new Camera.AutoFocusCallback() {

                        @Override
                        public void onAutoFocus(boolean success, Camera camera2) {
                            CameraPreview.this.onAutoFocusDone(success, false);
                        }
                    });
                } else if (this.tapFocused) {
                    this.focusState = 1;
                    this.focusStartTime = System.currentTimeMillis();
                }
            }
        } catch (Error | Exception ignored) {
        }
    }

    /**
     * Does nothing when there is no mode list or the index is already selected. The index is
     * stored before the lookup, and previousMode holds the newly chosen mode name. When refresh is
     * false, the mode's display name is looked up in the resource arrays.
     */
    public final void setFocusModeIndex(int index, boolean refresh, boolean startFocus) {
        if (this.focusModes == null || index == this.focusModeIndex) {
            return;
        }
        this.focusModeIndex = index;
        String previousMode = this.focusModes.get(index);
        if (!refresh) {
            String[] focusEntries = this.activity.getResources().getStringArray(R.array.focus_mode_entries);
            String[] focusValues = this.activity.getResources().getStringArray(R.array.focus_mode_values);
            for (int i = 0; i < focusValues.length; i++) {
                if (previousMode.equals(focusValues[i])) {
                    String friendlyFocusMode = focusEntries[i];
                    break;
                }
            }
        }
        // The order matters: stop any cycle, mark idle, drop the pending restore, apply the mode,
        // update the move listener, then clear tap areas. Autofocus restarts only when asked, and
        // never for the locked mode.
        if (this.camera != null) {
            this.camera.cancelAutoFocus();
            onAutoFocusDone(false, true);
            cancelPendingFocusReset();
            this.focusAutoPending = false;
            this.camera.setFocusMode(previousMode);
            applyFocusCallback();
            resetFocusAreas();
            if (startFocus && !previousMode.equals("focus_mode_locked")) {
                startAutoFocus();
            }
        }
    }

    public interface PreviewListener {
    }

    public interface OverlayListener {
    }

    public interface DisplayListener {
    }

    public interface GestureCallback {
    }

    /** Camera events for the preview it is bound to. */
    public interface CameraStateListener {
    }

    /** Hands the camera's focus-moving callback to the preview's focus ring. */
    public static class FocusMoveBridge implements CameraController.AutoFocusMoveListener {
        /**
         * The preview whose focus ring receives the camera's focus-moving events.
         */
        public final CameraPreview owner;

        public FocusMoveBridge(CameraPreview owner) {
            this.owner = owner;
        }
    }

    /**
     * Passed to FaceDetectListener in applyCameraSettings when face detection is enabled; it
     * declares no members of its own.
     */
    public static class FaceCallbackAdapter implements CameraController.CaptureListener {
    }
}
