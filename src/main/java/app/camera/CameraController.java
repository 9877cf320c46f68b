/*
 * Wraps the legacy android.hardware.Camera for one activity: it opens the back or front camera,
 * picks picture and preview sizes from the current mode and quality preferences, runs the preview,
 * and takes single photos or exposure-stepped bursts. openCamera must run before startPreview,
 * because it fills the parameters, the callback buffer and both frame buffers; reopenCamera shows
 * the full order stopPreview, releaseCamera, openCamera, startPreview. Each preview frame arrives
 * in onPreviewFrame, is copied into frameBuffers[activeBuffer] and queued to glRender, and
 * PreviewThread then flips activeBuffer, so the next frame lands in the other buffer. The camera,
 * the flags and the buffer index are shared across the camera callback thread, PreviewThread,
 * worker threads and the UI thread, with the controller's own monitor as the lock. Captured JPEGs
 * are passed to GLRender handlers and task runnables on new threads, or gathered into a burst
 * before being handed on.
 */
package app.camera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.filter.helper.FilterType;
import com.camera.iphone11.pro.glessential.GLRender;
import com.camera.iphone11.pro.glessential.GLRootView;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;

import app.camera.gesture.ActivityBinder;
import app.camera.gesture.CameraPreview;
import app.camera.gesture.CameraPreview.FocusMoveBridge;
import app.camera.gesture.PreviewBinder;
import app.camera.gesture.PreviewResizer;
import app.camera.gesture.ProcessPhotoTask;
import app.camera.gesture.ProcessPhotoTaskB;
import app.camera.gesture.ProcessPhotoTaskC;
import app.camera.gesture.ProcessPhotoTaskD;
import app.camera.gesture.ProcessPhotoTaskE;
import app.data.FileNameUtils;
import app.data.ScreenMetrics;
import app.camera.module.base.recording.ImageProcessTask;
import app.camera.module.base.recording.ImageProcessor;
import app.state.ModeState;
import app.ui.listeners.SettingsFragment;
import lib.image.core.util.BitmapUtil;
import app.common.base.toast.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CameraController implements Camera.PreviewCallback,
        SurfaceTexture.OnFrameAvailableListener {

    /**
     * Owning activity; the preview binder, the overlay checks, the UI posts and the scheduled
     * captures all reach the screen through it.
     */
    public MainMainS23GalaxyActivity activity;
    /**
     * Null while no camera is open; openCamera opens it only when it is null, and releaseCamera
     * sets it back to null.
     */
    public Camera camera;

    public Camera.Parameters cameraParams;
    /**
     * Exposure compensation values for a burst: after k frames have been collected, entry k is
     * applied for the next frame, and entry 0 is restored when the burst ends, so the list needs
     * at least burstSize entries.
     */
    public List<Integer> exposureSteps;

    /**
     * When true, each JPEG from capturePhoto goes into photoBuffers instead of the single-photo
     * pipeline, and scheduleCapture skips the screen flash.
     */
    public boolean burstMode;

    /**
     * Set to the same value as zoomIndex whenever setZoom applies a new index, and to 0 when
     * setZoom resets the zoom.
     */
    public int zoomStep;
    /**
     * Number of JPEGs a burst collects before they are reordered and handed to the burst handler.
     */
    public int burstSize;
    /**
     * Last zoom value passed to setZoom; it can hold a fraction, while only its integer part
     * reaches the camera.
     */
    public double zoomLevel = 0;
    /**
     * Integer zoom index last applied by setZoom; a new request must differ from it by at least 1
     * to be applied.
     */
    public int zoomIndex = 0;
    /**
     * Static, so the chosen picture size set at the end of openCamera can be read without a
     * controller reference.
     */
    public static int pictureWidth;
    public static int pictureHeight;
    /**
     * Byte array handed to the camera with addCallbackBuffer; it must be handed back after each
     * frame, or no further preview frames are delivered.
     */
    public byte[] callbackBuffer;

    /**
     * Thread running PreviewThread; a new one is started by each startPreview, and stopPreview
     * drops the reference after signalling it to end.
     */
    public Thread cameraThread;
    /**
     * Must be an ActivityBinder, since onFrameAvailable casts it to that type to reach the GL
     * view.
     */
    public CameraPreview.CameraStateListener frameCallback;
    /**
     * Must be a GLRender.CaptureHandler, since both capture callbacks cast it to that type before
     * queuing work.
     */
    public GLRender.Listener renderCallback;
    /**
     * Must be a GLRender.BurstHandler, since a finished burst casts it to that type to deliver the
     * frames.
     */
    public GLRender.PhotoCallback photoCallback;
    /**
     * Signal for PreviewThread to leave its loop; stopPreview sets it to true and startPreview
     * clears it before starting a new thread.
     */
    public boolean stopping;
    /**
     * Set by onPreviewFrame after a copy, and cleared by PreviewThread once it has flipped the
     * buffers.
     */
    public boolean frameReady;


    /**
     * Index of the open camera as returned by findCameraId, and the id used to read cameraInfo.
     */
    public int cameraId = 0;
    public Camera.Size pictureSize;
    public Camera.Size previewSize;
    /**
     * Must be a PreviewBinder, since updatePreviewSize casts it to that type to post the resize.
     */
    public CameraPreview.DisplayListener uiCallback;

    public GLRootView glView;
    public SurfaceTexture previewTexture;


    // Open camera information.
    public final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

    /**
     * Display rotation in degrees computed by updateDisplayOrientation from the sensor angle; it
     * is only stored here, not applied to the camera.
     */
    public int previewOrientation;
    /**
     * Rotation in degrees for saved images, kept up to date by the orientation listener registered
     * in openCamera.
     */
    public int imageOrientation = 90;

    public String extraText;
    /**
     * Either 0 or 1: the frame buffer that receives the next preview copy. Only PreviewThread
     * flips it, under the controller's lock.
     */
    public int activeBuffer;
    /**
     * Two buffers, so the renderer can read one frame while the next frame is copied into the
     * other; openCamera sizes both to the preview frame.
     */
    public FrameBuffer[] frameBuffers;

    /**
     * JPEGs gathered during a burst in capture order; they are cleared once the burst is
     * delivered.
     */
    public final List<byte[]> photoBuffers = new ArrayList<>();
    public int bufferCount = 3;
    /**
     * Must be set before openCamera or getFlashModes runs, since both read its front-camera flag
     * without a null check.
     */
    public GLRender glRender;
    /**
     * Device rotation rounded to 0, 90, 180 or 270 by the orientation listener; getImageRotation
     * converts it.
     */
    public int deviceRotation;
    /**
     * Only one listener is kept: openCamera disables the old one before it registers a new one,
     * and releaseCamera disables it.
     */
    private OrientationEventListener orientationListener;

    /**
     * Only builds the two empty frame buffers and takes the GL view from the activity; no camera
     * is opened until openCamera.
     */
    public CameraController(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
        activeBuffer = 0;
        frameBuffers = new FrameBuffer[2];
        frameBuffers[0] = new FrameBuffer();
        frameBuffers[1] = new FrameBuffer();
        this.glView = activity.glRootView;
    }


    public double zoomLimit = 2.0;

    /**
     * Guard that makes a nested reopenCamera call return at once while a switch is in progress.
     */
    public boolean switchingCamera = false;

    /**
     * Preview dimensions passed to the UI resize; they start at 640 by 480 until openCamera stores
     * the chosen preview size.
     */
    public int previewHeight = 480;
    public int previewWidth = 640;
    /**
     * True from the end of openCamera until releaseCamera; reopenCamera stops and releases the
     * camera only when it is set.
     */
    public boolean cameraOpen = false;
    /** Camera parameter that takes the ISO value on this device ("iso", "iso-speed", ...); null when ISO cannot be set. */
    public String isoParameterKey;

    /**
     * Needs an open camera, or it does nothing: it binds the texture, posts the resize, starts the
     * camera preview, then starts a fresh PreviewThread, all under the controller's lock.
     */
    public void startPreview() {
        synchronized (this) {
            if (FileNameUtils.isValidKey(BitmapUtil.getAppKey())) {
                return;
            }
            if (camera != null) {
                try {
                    camera.setPreviewTexture(previewTexture);
                } catch (Exception ignored) {
                }
                updatePreviewSize();
                restartPreview();
                // Both flags are reset before the thread starts; a stopping value left true by
                // stopPreview would end the new thread's loop after its first pass.
                frameReady = false;
                stopping = false;
                try {
                    // A new thread runs each time, because the previous PreviewThread returned
                    // once stopping was set.
                    PreviewThread previewThread = new PreviewThread();
                    cameraThread = new Thread(previewThread);
                    cameraThread.start();
                } catch (Exception | OutOfMemoryError ignored) {
                }
            }
        }
    }

    /**
     * Sets stopping and wakes PreviewThread so its loop ends, then stops the camera preview; the
     * catch path still signals the thread, so it cannot stay blocked.
     */
    public void stopPreview() {
        synchronized (this) {
            try {
                if (camera != null) {
                    stopping = true;
                    synchronized (this) {
                        this.notify();
                    }
                    // Only the reference is dropped; the thread ends on its own once it sees
                    // stopping after the notify.
                    cameraThread = null;
                    camera.stopPreview();
                }
            } catch (Exception | Error e) {
                stopping = true;
                synchronized (this) {
                    this.notify();
                }
                cameraThread = null;
            }
        }
    }

    /**
     * Reads the live camera parameters; it returns false with no camera or when reading them
     * throws, and true only for the auto and macro focus modes.
     */
    public boolean isAutoFocus() {
        try {
            if (camera != null) {
                String focusMode = camera.getParameters().getFocusMode();
                return focusMode != null && (focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO) || focusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO));
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Plain capture whose JPEG callback only restarts the preview; the image bytes are not passed
     * on.
     */
    public final void takePicture() {
        final boolean has_shutter_sound = PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.app).getBoolean("preference_shutter_sound", false);
        // An empty shutter callback is passed only when the shutter-sound preference is on;
        // otherwise the camera gets null.
        Camera.ShutterCallback shutterCallback = has_shutter_sound ? new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
            }
        } : null;
        if (camera != null) {
            camera.enableShutterSound(has_shutter_sound);
        }
        Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
            public void onPictureTaken(byte[] data, Camera camera) {
                restartPreview();
            }
        };
        try {
            if (camera != null) {
                camera.takePicture(shutterCallback, null/* raw */, pictureCallback);
            }
        } catch (Exception ignored) {
        }

    }


    /**
     * Main capture path: it sets the shutter sound from the preference and then picks one of two
     * JPEG callbacks by the activity's overlay and frame-capture state.
     */
    public final void capturePhoto() {
        final boolean hasShutterSound = PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.app).getBoolean("preference_shutter_sound", false);
        Camera.ShutterCallback shutterCallback = hasShutterSound ? new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
            }
        } : null;
        try {
            if (camera != null) {
                camera.enableShutterSound(hasShutterSound);
            }
        } catch (Exception ignored) {
        }

        // Restarts the preview first, then does the heavy processing on a new thread, so the
        // camera callback thread is not held by saving or drawing.
        Camera.PictureCallback jpegFastCallback = new Camera.PictureCallback() {

            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                restartPreview();
                new Thread(new Runnable() {
                    public void run() {
                        // In burst mode, each JPEG is stored and the next capture is scheduled
                        // until burstSize frames are held; only then does any processing run.
                        if (burstMode) {
                            try {
                                photoBuffers.add(data);
                                if (photoBuffers.size() >= burstSize) {
                                    if (photoBuffers.size() > burstSize) {
                                    }
                                    // Once the burst is complete, the exposure returns to the
                                    // first step in the list, the value used before the burst
                                    // stepped through the others.
                                    if (exposureSteps != null && exposureSteps.size() > 0) {
                                        setExposureCompensation(exposureSteps.get(0));
                                    }
                                    // Re-orders the collected frames so that the first capture
                                    // sits in the middle. Example: with 4 frames, burst_before =
                                    // 2, giving 2 frames, then frame 0, then 1 frame.
                                    int burst_before = photoBuffers.size() / 2;
                                    // Frames after the middle one; together with burst_before and
                                    // frame 0, this places every collected frame once. Example:
                                    // with 5 frames, before is 2 and after is 2, giving the order
                                    // 1, 2, 0, 3, 4.
                                    int burst_after = photoBuffers.size() - burst_before - 1;
                                    ArrayList<byte[]> images = new ArrayList<>();
                                    for (int i = 0; i < burst_before; i++) {
                                        images.add(photoBuffers.get(i + 1));
                                    }
                                    if (photoBuffers.size() > 0) {
                                        images.add(photoBuffers.get(0));
                                    }
                                    for (int i = 0; i < burst_after; i++) {
                                        images.add(photoBuffers.get(burst_before + 1 + i));
                                    }
                                    // With no burst handler set, the reordered frames are dropped,
                                    // and the buffer is still cleared below, so the next burst
                                    // starts empty.
                                    if (photoCallback != null) {
                                        ((GLRender.BurstHandler) photoCallback).onBurstCaptured(images);
                                    }
                                    photoBuffers.clear();
                                } else {
                                    // Frame count k selects exposure step k for the next shot;
                                    // e.g. after 2 frames, exposureSteps[2] is applied before the
                                    // third capture.
                                    setExposureCompensation(exposureSteps.get(photoBuffers.size()));
                                    scheduleCapture();
                                }
                            } catch (Exception ignored) {
                            }

                        } else {
                            // Single photo: the route is chosen by mode and camera; only the last
                            // branch runs the inline mask, stamp and save pipeline on this thread.
                            if (renderCallback != null && data != null) {
                                GLRender.CaptureHandler handler = (GLRender.CaptureHandler) renderCallback;
                                try {
                                    // Mode 2, front camera and mode 4 while recording each hand
                                    // the work to their own task on the owner's queue, and are
                                    // checked in that order.
                                    if ((ModeState.mode == 2) && !VelleLinApplication.analyticsEnabled) {
                                        handler.owner.queueRunnable(new ProcessPhotoTask(handler));
                                    } else if ((ModeState.mode == 4)
                                            && (handler.owner.activity.isRecording)) {
                                        handler.owner.queueRunnable(new ProcessPhotoTaskB(handler));
                                    } else if (handler.owner.frontCamera) {
                                        handler.owner.queueRunnable(new ProcessPhotoTaskC(handler));
                                    } else {
                                        // Lights the gallery highlight before processing starts;
                                        // if the owner has no activity, the photo is skipped.
                                        MainMainS23GalaxyActivity ownerActivity = handler.owner.activity;
                                        if (ownerActivity != null) {
                                            ownerActivity.setGalleryHighlight(true);

                                            Bitmap masksImage = null;
                                            // Created only when mirror, stickers or an effect is
                                            // active. It stays null if the temp file cannot be
                                            // created.
                                            File tempFile = null;  // keeps the original JPEG for its EXIF data

                                            // The mirror preference defaults to true, so unless it
                                            // was switched off, a temp copy of the JPEG is made
                                            // for every photo on this path.
                                            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(handler.owner.activity);
                                            boolean mirror = prefs.getBoolean("preference_f_camera_mirror", true);

                                            // True unless the filter is NONE and the beauty level
                                            // is 0; it only decides whether the temp copy is made.
                                            boolean hasEffect = !(handler.owner.filterType.equals(FilterType.NONE) && handler.owner.beautyLevel == 0);
                                            boolean hasStickers = handler.owner.activity.hasStickers();

                                            boolean doMirror = mirror;
                                            boolean doStickers = hasStickers;
                                            String s_stamp_date_format = prefs.getString("preference_stamp_dateformat", "preference_stamp_dateformat_none");
                                            String s_stamp_time_format = prefs.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none");
                                            // Stamping is on when either the date or the time
                                            // format differs from its own "none" key.
                                            boolean doStamp = !s_stamp_date_format.equals("preference_stamp_dateformat_none") || !s_stamp_time_format.equals("preference_stamp_timeformat_none");
                                            // The raw JPEG is written to a temp file, so later
                                            // steps that draw over the image can still use its
                                            // EXIF data; a failure to create or write it is
                                            // ignored.
                                            if (doMirror || doStickers || hasEffect) {
                                                try {
                                                    tempFile = File.createTempFile("scamera_exif", "");
                                                } catch (IOException e) {
                                                    tempFile = null;
                                                }
                                                if (tempFile != null) {
                                                    try {
                                                        // The finally block flushes and closes the stream
                                                        // even when the write throws; the IOException is
                                                        // then swallowed.
                                                        FileOutputStream tempFOS = new FileOutputStream(tempFile);
                                                        try {
                                                            tempFOS.write(data);
                                                        } finally {
                                                            tempFOS.flush();
                                                            tempFOS.close();
                                                        }
                                                    } catch (IOException ignored) {
                                                    }
                                                }
                                            }
                                            Bitmap resizeImg = null;
                                            // Each drawing step takes the previous masksImage and
                                            // returns a new one, so their order (mirror, stickers,
                                            // stamp, watermark) sets the layering.
                                            if (handler.owner.frontCamera && doMirror) {
                                                masksImage = handler.owner.mirrorBitmap(data, resizeImg, tempFile);
                                            }
                                            if (doStickers) {
                                                masksImage = handler.owner.addStickers(data, masksImage, tempFile);
                                            }
                                            if (doStamp) {
                                                masksImage = handler.owner.stampDateTime(data, masksImage, tempFile, new Date());
                                            }
                                            boolean doWatermark = prefs.getBoolean("preference_photo_watermark", false);
                                            if (doWatermark) {
                                                // doStamp is passed so the watermark step knows a
                                                // date or time stamp is already on the image.
                                                masksImage = handler.owner.addWatermark(data, masksImage, tempFile, doStamp);
                                            }
                                            // Any filter, beauty level, tone level or activity GL
                                            // request sends the photo to the GL thread as
                                            // ProcessPhotoTaskD; otherwise it is saved directly
                                            // with the overlay.
                                            if (!handler.owner.filterType.equals(FilterType.NONE)
                                                    || handler.owner.beautyLevel != 0
                                                    || handler.owner.activity.needsGlProcessing()
                                                    || handler.owner.toneLevel != 0) {
                                                ProcessPhotoTaskD runnable = new ProcessPhotoTaskD(handler, data, masksImage, tempFile);
                                                // queueEvent runs the task on the GL view's render
                                                // thread, where the GL filter work must happen.
                                                handler.owner.activity.glRootView.queueEvent(runnable);
                                            } else {
                                                handler.owner.savePhoto(data, masksImage);
                                            }
                                        }
                                    }
                                } catch (OutOfMemoryError ignored) {
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }).start();
            }
        };
        // Any of the five activity conditions selects a callback that ignores the JPEG bytes and
        // queues ProcessPhotoTaskE instead; otherwise the JPEG goes through jpegFastCallback.
        try {
            if (camera != null) {
                if (activity.frameCaptureMode
                        || activity.isFrameCaptureNeeded()
                        || activity.isFilterPreviewActive()
                        || activity.frameCapturePending
                        || activity.isOverlayActive()) {
                    camera.takePicture(shutterCallback, null, new Camera.PictureCallback() {
                        public void onPictureTaken(byte[] data, Camera camera) {
                            restartPreview();
                            new Thread(new Runnable() {
                                public void run() {
                                    if (renderCallback != null) {
                                        GLRender.CaptureHandler handler = (GLRender.CaptureHandler) renderCallback;
                                        // The task is built from the capture handler alone; it is
                                        // queued on the owner, and the GL view is asked to redraw
                                        // afterwards.
                                        ProcessPhotoTaskE processPhotoTask = new ProcessPhotoTaskE(handler);
                                        handler.owner.queueRunnable(processPhotoTask);
                                    }

                                    if (glView != null) {
                                        glView.requestRender();
                                    }
                                }
                            }).start();
                        }
                    });
                } else {
                    camera.takePicture(shutterCallback, null, jpegFastCallback);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs the next capture after a 120 ms delay posted on the decor view, so it runs on the UI
     * thread; burst chaining reaches it through jpegFastCallback.
     */
    public final void scheduleCapture() {
        try {
            // The white screen flash is skipped in burst mode and on low-RAM devices.
            if (!burstMode && !VelleLinApplication.lowRamDevice) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                activity.flashColorFade();
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            }
            if (activity != null) {
                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            capturePhoto();
                        } catch (Exception ignored) {
                        }
                    }
                }, 120);
            } else {
                // With no activity there is nothing to post to, so the capture runs at once on the
                // calling thread.
                capturePhoto();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts the resize to the UI thread with height first and width second, the order
     * PreviewResizer is built with; it does nothing when no UI callback is set.
     */
    public void updatePreviewSize() {
        if (uiCallback != null) {
            PreviewBinder binder = (PreviewBinder) uiCallback;
            binder.activity.activity.runOnUiThread(new PreviewResizer(binder, this.previewHeight, this.previewWidth));
        }
    }

    /**
     * Holds the controller's lock so focus cannot start while another locked method is opening or
     * releasing the camera; errors from the camera are ignored.
     */
    public void autoFocus(Camera.AutoFocusCallback focusCallback) {
        synchronized (this) {
            if (this.camera != null) {
                try {
                    this.camera.autoFocus(focusCallback);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Same locking as autoFocus; with no camera it does nothing.
     */
    public void cancelAutoFocus() {
        synchronized (this) {
            if (this.camera != null) {
                try {
                    this.camera.cancelAutoFocus();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns null when there are fewer than two options, as there is then nothing to choose.
     * Otherwise the current value is kept if offered, else the default, else the first option;
     * e.g. options [a, b], current c and default b give b.
     */
    public ValueChoice chooseSetting(List<String> options, String current, String defaultValue) {
        if (options != null && options.size() > 1) {
            if (!options.contains(current)) {
                if (options.contains(defaultValue)) current = defaultValue;
                else current = options.get(0);
            }
            return new ValueChoice(options, current);
        } else {
            return null;
        }
    }

    /**
     * Maps camera flash modes to app keys in a fixed order (off, auto, on, torch, red-eye),
     * skipping those the camera lacks; a null list gives no keys.
     */
    public final List<String> getFlashModes(List<String> supportedFlashModes) {
        List<String> fm = new ArrayList<>();
        if (supportedFlashModes != null) {
            if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                fm.add("flash_off");
            }
            if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                fm.add("flash_auto");
            }
            if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                fm.add("flash_on");
            }
            if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                fm.add("flash_torch");
            }
            if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_RED_EYE)) {
                fm.add("flash_red_eye");
            }
        }

        // A camera offering one mode or none has no real flash choice: the front camera then gets
        // off plus the front-screen key, and the rear camera gets an empty list.
        if (fm.size() <= 1) {
            if (glRender.frontCamera) {
                fm.clear();
                fm.add("flash_off");
                fm.add("flash_frontscreen_on");
            } else fm.clear();
        }
        return fm;
    }

    /**
     * Inverse of getFlashModes; a null key throws NullPointerException in the string switch, which
     * setFlashMode catches.
     */
    public final String toCameraFlashMode(String flashMode) {
        switch (flashMode) {
            // Unknown keys and the front-screen key both fall through to FLASH_MODE_OFF, so the
            // camera's own flash stays off for them.
            default:
            case "flash_off":
            case "flash_frontscreen_on":
                return Camera.Parameters.FLASH_MODE_OFF;
            case "flash_auto":
                return Camera.Parameters.FLASH_MODE_AUTO;
            case "flash_on":
                return Camera.Parameters.FLASH_MODE_ON;
            case "flash_torch":
                return Camera.Parameters.FLASH_MODE_TORCH;
            case "flash_red_eye":
                return Camera.Parameters.FLASH_MODE_RED_EYE;
        }

    }

    /**
     * Returns an empty string for null and for any mode without a key; it never returns
     * "focus_mode_locked", which shares FOCUS_MODE_AUTO.
     */
    public final String focusModeToKey(String focusMode) {
        if (focusMode == null)
            return "";

        if (focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO))
            return "focus_mode_auto";

        if (focusMode.equals(Camera.Parameters.FOCUS_MODE_INFINITY))
            return "focus_mode_infinity";

        if (focusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO))
            return "focus_mode_macro";

        if (focusMode.equals(Camera.Parameters.FOCUS_MODE_FIXED))
            return "focus_mode_fixed";

        if (focusMode.equals(Camera.Parameters.FOCUS_MODE_EDOF))
            return "focus_mode_edof";

        if (focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
            return "focus_mode_continuous_picture";


        if (focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
            return "focus_mode_continuous_video";
        return "";
    }

    /**
     * Lists app focus keys in a fixed order; "focus_mode_locked" is offered whenever auto focus
     * is, because setFocusMode maps both keys to FOCUS_MODE_AUTO.
     */
    public final List<String> getFocusModeKeys(List<String> supportedFocusModes) {
        List<String> fm = new ArrayList<>();
        if (supportedFocusModes != null) {
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                fm.add("focus_mode_auto");
            }
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
                fm.add("focus_mode_infinity");
            }
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                fm.add("focus_mode_macro");
            }
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                fm.add("focus_mode_locked");
            }
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                fm.add("focus_mode_fixed");
            }
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_EDOF)) {
                fm.add("focus_mode_edof");
            }
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                fm.add("focus_mode_continuous_picture");
            }
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
            {
                fm.add("focus_mode_continuous_video");
            }

        }
        return fm;
    }

    /**
     * True only for the two continuous modes; like isAutoFocus, it returns false with no camera or
     * when reading the parameters fails.
     */
    public boolean isContinuousFocus() {
        try {
            if (camera != null) {
                String focusMode = camera.getParameters().getFocusMode();
                return focusMode != null && (focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                        || focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO));
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Builds a capability snapshot from the current parameters; it returns null with no camera or
     * when any read other than the two guarded ones throws.
     */
    public CameraCapabilities getCameraCapabilities() {
        try {
            if (camera == null) {
                return null;
            }
            Camera.Parameters params = camera.getParameters();
            CameraCapabilities capabilities = new CameraCapabilities();
            capabilities.zoomSupported = params.isZoomSupported();
            if (capabilities.zoomSupported) {
                VelleLinApplication.cameraId = params.getMaxZoom();
                capabilities.maxZoom = params.getMaxZoom();
                try {
                    // Zoom is reported as unsupported when the zoom ratio list cannot be parsed.
                    capabilities.zoomRatios = params.getZoomRatios();
                } catch (NumberFormatException exception) {
                    capabilities.zoomSupported = false;
                    capabilities.maxZoom = 0;
                    capabilities.zoomRatios = null;
                }
            }

            capabilities.faceDetectionSupported = params.getMaxNumDetectedFaces() > 0;
            capabilities.minExposure = params.getMinExposureCompensation();
            capabilities.maxExposure = params.getMaxExposureCompensation();
            Camera.Parameters stepParams = camera.getParameters();
            // One third of a stop is the step used when reading the camera's exposure step throws.
            float exp_step = 1.0f / 3;
            try {
                exp_step = stepParams.getExposureCompensationStep();
            } catch (Exception e) {
            }
            capabilities.exposureStep = exp_step;
            // Compensation counts as available only when the range is non-zero at both ends and
            // not a single value; e.g. min -3 and max 3 qualify, min 0 and max 3 do not.
            capabilities.canCompensateExposure = capabilities.minExposure != 0 && capabilities.maxExposure != 0
                    && capabilities.minExposure != capabilities.maxExposure;
            List<String> supportedFocusModes = params.getSupportedFocusModes();
            List<String> rawFlashModes = params.getSupportedFlashModes();
            // getFlashModes reads glRender, so that field must be set before capabilities are
            // requested.
            capabilities.flashModes = getFlashModes(rawFlashModes);
            capabilities.focusModes = getFocusModeKeys(supportedFocusModes);
            params.getMaxNumFocusAreas();

            capabilities.autoExposureLockSupported = params.isAutoExposureLockSupported();
            capabilities.pictureSizes = params.getSupportedPictureSizes();
            capabilities.previewSizes = params.getSupportedPreviewSizes();

            return capabilities;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Returns the first camera whose facing matches (0 and 1 are the platform's back and front
     * constants), or 0 when none matches or the query throws.
     */
    public int findCameraId(int facing) {
        try {
            Camera.CameraInfo camera_info = new Camera.CameraInfo();
            for (int i = 0, count = Camera.getNumberOfCameras(); i < count; i++) {
                Camera.getCameraInfo(i, camera_info);
                if (camera_info.facing == facing) {
                    return i;
                }
            }
        } catch (Exception ignored) {
        }

        return 0;
    }

    public int getSensorOrientation() {
        return cameraInfo.orientation;
    }

    /**
     * Keeps sizes within 0.05 of the desired ratio, then aims at a height midway between the
     * tallest match and the match nearest the screen target. The list must not be empty, as the
     * fallback reads its first element.
     */
    public PreviewSize chooseBestSize(List<Camera.Size> sizes, double desiredRatio) {
        List<Camera.Size> chosenSizes = new ArrayList<>();

        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            // Allow a 0.05 tolerance on the aspect ratio.
            if (Math.abs(ratio - desiredRatio) < 0.05)
                chosenSizes.add(size);
        }

        Camera.Size best_size = null;
        if (chosenSizes.size() != 0) {
            // Target height from the screen metrics; every pick must reach it unless the final
            // fallback is used.
            int minGoodHeight = ScreenMetrics.getTargetHeight();
            Camera.Size max_height_sz = null;
            if (chosenSizes.size() == 0) {
                max_height_sz = null;
            }
            else {
                max_height_sz = chosenSizes.get(0);
                for (int i = 1; i < chosenSizes.size(); i++) {
                    Camera.Size sz = chosenSizes.get(i);
                    if (sz.height > max_height_sz.height)
                        max_height_sz = sz;
                }
            }

            // Starts at the first match even if it sits below the target; a later size replaces it
            // only when it is nearer and at or above the target.
            Camera.Size closest_height_sz = null;
            if (chosenSizes.size() == 0) {
                closest_height_sz = null;
            }
            else {
                int height = ScreenMetrics.getTargetHeight();
                closest_height_sz = chosenSizes.get(0);
                for (int i = 1; i < chosenSizes.size(); i++) {
                    Camera.Size sz = chosenSizes.get(i);
                    if (Math.abs(sz.height - height) < Math.abs(closest_height_sz.height - height)) {
                        if (sz.height >= height)
                            closest_height_sz = sz;
                    }
                }
            }

            // Midpoint used as the goal. Example: heights 480, 720, 1080 and 2160 with target
            // 1080: tallest 2160, nearest 1080, so the midpoint is 1620.
            int min50_height = (max_height_sz.height + closest_height_sz.height) / 2;
            List<Camera.Size> fitSizes = new ArrayList<>();
            for (int i = 0; i < chosenSizes.size(); i++) {
                Camera.Size sz = chosenSizes.get(i);
                // In that example only 2160 reaches 1620, so this list has one entry and the next
                // test sends the choice to the lower search.
                if (sz.height >= min50_height && sz.height >= minGoodHeight)
                    fitSizes.add(sz);
            }

            // More than one size above the midpoint: the one whose height is nearest the midpoint
            // wins, and earlier entries win ties.
            if (fitSizes.size() > 1) {
                best_size = fitSizes.get(0);
                for (int i = 1; i < fitSizes.size(); i++) {
                    Camera.Size sz = fitSizes.get(i);
                    if (Math.abs(sz.height - min50_height) < Math.abs(best_size.height - min50_height))
                        best_size = sz;
                }
                // Avoid the 4K size on this device
                if (Build.MODEL.equals("MI MAX") && Build.MANUFACTURER.equals("Xiaomi")) {
                    // On one device model the 3840 by 2160 choice is replaced by the first fit
                    // size whose width and height both differ from those values.
                    if (best_size.height == 2160 && best_size.width == 3840)
                        for (int i = 0; i < fitSizes.size(); i++) {
                            if (fitSizes.get(i).height != 2160 && fitSizes.get(i).width != 3840) {
                                best_size = fitSizes.get(i);
                                break;
                            }
                        }
                }
            }
            else {
                // Lower search: sizes between the target and the midpoint; in the example, 1080 is
                // the only one, so 1080 is chosen.
                List<Camera.Size> fitSizes2 = new ArrayList<Camera.Size>();
                for (int i = 0; i < chosenSizes.size(); i++) {
                    Camera.Size sz = chosenSizes.get(i);
                    if (sz.height <= min50_height && sz.height >= minGoodHeight)
                        fitSizes2.add(sz);
                }
                if (fitSizes2.size() > 0) {
                    best_size = fitSizes2.get(0);
                    for (int i = 1; i < fitSizes2.size(); i++) {
                        Camera.Size sz = fitSizes2.get(i);
                        if (Math.abs(min50_height - sz.height) < Math.abs(min50_height - best_size.height))
                            best_size = sz;
                    }
                }
                else {
                    // With nothing between the target and the midpoint, the nearest-height size is
                    // used even if it is below the target.
                    best_size = closest_height_sz;
                }
            }
        }
        // No size matched the ratio, so the first listed size is returned as it stands.
        if (best_size != null)
            return new PreviewSize(best_size.width, best_size.height);
        else
            return new PreviewSize(sizes.get(0).width, sizes.get(0).height);
    }

    /**
     * Converts the device rotation to the opposite turn: 90 gives 270, 180 gives 180, 270 gives
     * 90, and anything else gives 0.
     */
    public int getImageRotation() {
        int rotation = 0;
        if (this.deviceRotation != 90) {
            if (this.deviceRotation != 180) {
                if (this.deviceRotation != 270)
                    rotation = 0;
                else
                    rotation = 90;
            }
            else
                rotation = 180;
        }
        else
            rotation = 270;
        return rotation;
    }

    /**
     * Returns the focus key of the live mode; a single space means there is no camera or the read
     * failed, while an empty string means the mode has no key.
     */
    public String getFocusModeName() {
        String focus_mode_s = " ";
        try {
            if (camera != null) {
                String focus_mode = camera.getParameters().getFocusMode();
                focus_mode_s = focusModeToKey(focus_mode);
            }
        } catch (Exception ignored) {
        }
        return focus_mode_s;
    }


    /**
     * Matches the preview height to the screen's shorter side among sizes within 0.05 of the
     * ratio; e.g. a 1080 by 2340 display and a desired 16:9 ratio pick 1920 by 1080 over 1280 by
     * 720.
     */
    public Camera.Size chooseSizeByScreen(List<Camera.Size> sizes,
                                          double desiredRatio) {
        if (sizes == null)
            return null;
        Camera.Size bestSize = null;
        Point displaySize = new Point();

        (activity.getWindowManager().getDefaultDisplay()).getSize(displaySize);
        int height = Math.min(displaySize.y, displaySize.x);
        // If the display reports a non-positive size, the raw y value is used as the target.
        if (height <= 0)
            height = displaySize.y;
        double minDiffHeight = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            // Allow a 0.05 tolerance on the aspect ratio.
            if (Math.abs(ratio - desiredRatio) <= 0.05) {
                // Strictly smaller differences replace the best size, so the first of two equally
                // close sizes stays.
                if (Math.abs(size.height - height) < minDiffHeight) {
                    bestSize = size;
                    minDiffHeight = Math.abs(size.height - height);
                }
            }
        }
        // When no size is within tolerance, the size with the closest ratio is taken, whatever its
        // height; an empty list leaves the result null.
        if (bestSize == null) {
            double minDiffRatio = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                double ratio = (double) size.width / size.height;
                if (Math.abs(ratio - desiredRatio) < minDiffRatio) {
                    bestSize = size;
                    minDiffRatio = Math.abs(ratio - desiredRatio);
                }
            }
        }

        return bestSize;
    }

    /**
     * Called when the texture has a new camera frame; it only asks the GL view to redraw, and the
     * drawing then happens on the GL thread.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (frameCallback != null) {
            GLSurfaceView view = (((ActivityBinder) frameCallback).activity).glView;
            if (view != null) {
                view.requestRender();
            }
        }
    }

    /**
     * Runs once for each preview frame delivered into callbackBuffer; the frame is copied out
     * before the buffer is handed back, so the camera can reuse that array.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            // While the flag is set, the first 20 frames are kept as NV21 images; each is cloned,
            // because the camera writes the next frame into the same array.
            if (VelleLinApplication.flashAvailable) {
                try {
                    Camera.Size currentPreviewSize = camera.getParameters().getPreviewSize();
                    if (VelleLinApplication.yuvFrames.size() < 20) {
                        VelleLinApplication.previewWidth = currentPreviewSize.width;
                        VelleLinApplication.previewHeight = currentPreviewSize.height;
                        YuvImage yuv = new YuvImage(data.clone(), ImageFormat.NV21, currentPreviewSize.width, currentPreviewSize.height, null);
                        VelleLinApplication.yuvFrames.add(yuv);

                        if (activity != null) {
                            int yuvFramesSize = VelleLinApplication.yuvFrames.size();

                            if (activity.frameCounterView != null) {
                                activity.frameCounterView.setText(String.valueOf(yuvFramesSize));
                                activity.frameCounterView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            // The frame goes to the image processor only when it is enabled and not busy, so
            // frames arriving while it works are not queued.
            if (ImageProcessor.enabled && data.length != 0
                    && !ImageProcessor.busy) {
                ImageProcessor.handler.post(new ImageProcessTask(data));
            }

            // The copy, flag, enqueue and notify all happen under the lock PreviewThread waits on,
            // so the buffer index cannot flip during the copy.
            synchronized (this) {
                try {
                    // If the buffer has not been allocated yet, the copy is skipped, but the frame
                    // is still marked ready and queued.
                    if (frameBuffers[activeBuffer] != null && frameBuffers[activeBuffer].data != null)
                        System.arraycopy(data, 0, frameBuffers[activeBuffer].data, 0, data.length);

                } catch (ArrayIndexOutOfBoundsException e) {
                    // A frame larger than the buffer returns here, before addCallbackBuffer below,
                    // so no buffer is handed back for this frame.
                    return;
                }


                this.frameReady = true;
                if (this.glRender != null && frameBuffers[activeBuffer] != null) {
                    // The renderer gets the buffer just written; PreviewThread flips the index
                    // after the notify, so the next frame goes to the other array.
                    glRender.enqueueCommand(0, frameBuffers[activeBuffer].data, camera);
                }
                // With setPreviewCallbackWithBuffer, the camera drops frames when no buffer is
                // queued, so the one buffer is handed back after every frame.
                if (this.callbackBuffer != null) {
                    camera.addCallbackBuffer(this.callbackBuffer);
                }
                this.notify();
            }

        } catch (Exception ignored) {
        } catch (OutOfMemoryError err) {
        }
    }

    /**
     * Display orientation is the sensor angle minus the screen rotation, kept in 0 to 359; e.g.
     * sensor 90 with ROTATION_90 gives (90 - 90 + 360) % 360 = 0.
     */
    public void updateDisplayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        WindowManager windowManager = (WindowManager) VelleLinApplication.app.getSystemService(Context.WINDOW_SERVICE);
        int orientation = windowManager.getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (orientation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int displayOrientation = (info.orientation - degrees + 360) % 360;

        this.previewOrientation = displayOrientation;
    }

    /**
     * Opens the back camera when reconnecting is false and the front camera when it is true, then
     * sets the parameters, sizes, buffers and orientation tracking, all under the controller's
     * lock.
     */
    public void openCamera(final boolean reconnecting) {
        synchronized (this) {
            // Nothing is opened while the preview controller reports the preview as paused.
            if (activity != null && activity.cameraController.isPreviewPaused()) {
                return;
            }
            // The camera id is recomputed on every call, but an already open camera is kept, so
            // this id can differ from the open device.
            this.cameraId = findCameraId(!reconnecting? 0 : 1);
            try {
                if (this.camera == null)
                    this.camera = Camera.open(this.cameraId);
            } catch (Exception ignored) {
                // A failed open returns with camera left null and cameraOpen unchanged.
                return;
            } catch (Error e) {
                return;
            }
            try {
                // Fills the shared cameraInfo that the orientation listener and
                // getSensorOrientation read.
                Camera.getCameraInfo(cameraId, cameraInfo);
            } catch (Exception ignored) {
            }

            if (camera != null) {
                try {
                    // A back sensor mounted at 270 degrees or a front sensor at 90 gets display
                    // orientation 0; other sensors keep the camera's default.
                    if (cameraId == 0 && getSensorOrientation() == 270) {
                        camera.setDisplayOrientation(0);
                    } else if (cameraId == 1 && getSensorOrientation() == 90) {
                        camera.setDisplayOrientation(0);
                    }
                } catch (Exception ignored) {

                }
                try {
                    // Frames are then delivered only into buffers given with addCallbackBuffer,
                    // which happens further down once the size is known.
                    this.camera.setPreviewCallbackWithBuffer(this);
                    updateDisplayOrientation(this.cameraId);

                    // A new listener is registered every time the camera opens, and the previous
                    // one is disabled first.
                    if (orientationListener != null) {
                        orientationListener.disable();
                    }
                    // Converts the device angle into the image rotation and the device rotation
                    // each time the device turns.
                    orientationListener = new OrientationEventListener(VelleLinApplication.getInstance()) {
                        @Override
                        public void onOrientationChanged(int degrees) {
                            if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) return;
                            // Rounds to the nearest multiple of 90: 314 gives 270 and 316 gives
                            // 360; the device rotation below reduces 360 to 0.
                            final int _90 = (degrees + 45) / 90 * 90;
                            int MaxRotation = cameraInfo.orientation;

                            int newRotation = 0;
                            if (glRender != null) {
                                if (glRender.frontCamera) {
                                    // The front sensor turns the opposite way: sensor 270 with the
                                    // device at 90 gives (270 - 90 + 360) % 360 = 180.
                                    newRotation = (MaxRotation - _90 + 360) % 360;
                                } else {
                                    // Back camera: sensor 90 with the device at 270 gives (90 +
                                    // 270) % 360 = 0.
                                    newRotation = (MaxRotation + _90) % 360;
                                }
                            } else {
                                newRotation = (MaxRotation + _90) % 360;
                            }

                            if (newRotation != imageOrientation) {
                                imageOrientation = newRotation;
                            }

                            int new_device_rotation = _90 % 360;
                            if (new_device_rotation != deviceRotation) {
                                deviceRotation = new_device_rotation;
                            }
                        }
                    };
                    orientationListener.enable();

                    // Changes are made on this object and take effect only through the
                    // setParameters call further down.
                    Camera.Parameters cameraParams = this.camera.getParameters();

                    this.cameraParams = cameraParams;
                    List<Camera.Size> pictureSizes = cameraParams.getSupportedPictureSizes();
                    List<Camera.Size> videoSizes = cameraParams.getSupportedVideoSizes();
                    List<Camera.Size> preSizes = cameraParams.getSupportedPreviewSizes();
                    // A camera without separate video sizes answers null: it records at its
                    // preview sizes.
                    if (videoSizes == null) {
                        // The same list then also serves as VelleLinApplication.previewSizes.
                        videoSizes = preSizes;
                    }
                    // The settings screen offers face detection only when this camera reports at
                    // least one detectable face.
                    SettingsFragment.faceDetectionAllowed = cameraParams.getMaxNumDetectedFaces() > 0;

                    VelleLinApplication.previewSizes = videoSizes;

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.getInstance());
                    // The 4K and square checks run only on the first open recorded in preferences,
                    // so they reflect whichever camera was opened that time.
                    boolean is_first = sharedPreferences.getBoolean("first_get_picture_size", true);
                    if (is_first) {
                        // Stops at the first 3840 by 2160 picture size; the flag is written only
                        // when one is found.
                        for (int i = 0; i < pictureSizes.size(); i++) {
                            if (pictureSizes.get(i).width == 3840 && pictureSizes.get(i).height == 2160) {
                                SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.getInstance());
                                s.edit().putBoolean("is_support_4k_record", true).apply();
                                break;
                            }
                        }

                        for (int i = 0; i < videoSizes.size(); i++) {
                            if (videoSizes.get(i).width == 1440 && videoSizes.get(i).height == 1440) {
                                SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.getInstance());
                                s.edit().putBoolean("is_support_preview_square_1440", true).apply();
                                break;
                            }
                        }

                        SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.getInstance());
                        // Cleared after both checks, so later opens skip them.
                        s.edit().putBoolean("first_get_picture_size", false).apply();
                    }

                    // Stabilization is switched on whenever the camera supports it.
                    if (cameraParams.isVideoStabilizationSupported()) {
                        cameraParams.setVideoStabilization(true);
                    }

                    // Automatic antibanding is set only when it is among the camera's supported
                    // modes.
                    List<String> antibandindModes = cameraParams.getSupportedAntibanding();
                    if (antibandindModes != null && antibandindModes.size() > 0) {
                        for (int i = 0; i < antibandindModes.size(); i++)
                            if (antibandindModes.get(i).equals(Camera.Parameters.ANTIBANDING_AUTO)) {
                                cameraParams.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
                                break;
                            }
                    }
                    // A null or empty flash list sends a broadcast to this app's own package, so
                    // other parts of the app can react to the missing flash.
                    List<String> fs = cameraParams.getSupportedFlashModes();
                    if (fs == null || fs.size() == 0) {
                        VelleLinApplication.getInstance().sendBroadcast(new Intent("is_not_support_flash").setPackage(VelleLinApplication.getInstance().getPackageName()));
                    }

                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);

                    // Picture sizes are chosen from separate rear and front quality preferences;
                    // both branches group sizes the same way and differ only in their keys and one
                    // model exception.
                    if (!glRender.isFrontCamera()) {
                        // An unknown value matches none of the three quality keys and leaves
                        // pictureSize as it was.
                        String resolution_value = prefs.getString("rear_camera_resolution", "rear_camera_quality_medium");
                        int current_screen_width = BitmapUtil.getScreenWidth();
                        int current_screen_height = BitmapUtil.getScreenHeight();
                        final List<Camera.Size> sizes1by1 = new ArrayList<>();
                        final List<Camera.Size> sizes4by3 = new ArrayList<>();
                        final List<Camera.Size> sizesScreenFit = new ArrayList<>();
                        // Height over width, so a 1080 by 2340 portrait screen gives about 2.17;
                        // sizes near that ratio join the screen-fit group.
                        double screenRatio = current_screen_height * 1.0 / current_screen_width;
                        // Each size goes to the first group it fits, checked in the order 1:1,
                        // 4:3, screen, 16:9, so a size near both 4:3 and the screen ratio counts
                        // as 4:3.
                        for (Camera.Size size : pictureSizes) {
                            double ratio = (double) size.width / size.height;
                            // Group the picture sizes by aspect ratio with a 0.05 tolerance.
                            if (Math.abs(ratio - (double) 1 / 1) < 0.05)
                                sizes1by1.add(size);
                            else if (Math.abs(ratio - (double) 4 / 3) < 0.05)
                                sizes4by3.add(size);
                            else if (Math.abs(ratio - screenRatio) < 0.05)
                                sizesScreenFit.add(size);
                            else if (Math.abs(ratio - (double) 16 / 9) < 0.05)
                                sizesScreenFit.add(size);
                        }
                        if (ModeState.getMode() == 3) {
                            // Full-screen ratio uses the screen-fit group with a 16:9 preview;
                            // otherwise mode 3 falls back to 4:3 like the other modes.
                            if (MainMainS23GalaxyActivity.fullScreenRatio) {
                                if (resolution_value.equals("rear_camera_quality_high")) {
                                    pictureSize = SettingsFragment.findLargestSize(sizesScreenFit);
                                } else if (resolution_value.equals("rear_camera_quality_medium")) {
                                    pictureSize = SettingsFragment.chooseOptimalSize(sizesScreenFit);
                                } else if (resolution_value.equals("rear_camera_quality_low")) {
                                    pictureSize = SettingsFragment.findClosestAboveMinSize(sizesScreenFit);
                                }
                                previewSize = chooseSizeByScreen(preSizes, 16.0f / 9.0f);
                            } else {
                                if (resolution_value.equals("rear_camera_quality_high")) {
                                    pictureSize = SettingsFragment.findLargestSize(sizes4by3);
                                } else if (resolution_value.equals("rear_camera_quality_medium")) {
                                    pictureSize = SettingsFragment.chooseOptimalSize(sizes4by3);
                                } else if (resolution_value.equals("rear_camera_quality_low")) {
                                    pictureSize = SettingsFragment.findClosestAboveMinSize(sizes4by3);
                                }
                                previewSize = chooseSizeByScreen(preSizes, 4.0f / 3.0f);
                            }
                        } else if (ModeState.getMode() == 2) {
                            // Mode 2 uses the square group only when the preview controller
                            // reports a 1:1 size; otherwise it uses 4:3.
                            if (activity.cameraController.hasSizeForRatio("1x1")) {
                                if (resolution_value.equals("rear_camera_quality_high")) {
                                    pictureSize = SettingsFragment.findLargestSize(sizes1by1);
                                } else if (resolution_value.equals("rear_camera_quality_medium")) {
                                    pictureSize = SettingsFragment.chooseOptimalSize(sizes1by1);
                                } else if (resolution_value.equals("rear_camera_quality_low")) {
                                    pictureSize = SettingsFragment.findClosestAboveMinSize(sizes1by1);
                                }
                                previewSize = chooseSizeByScreen(preSizes, 1);

                            } else {
                                if (resolution_value.equals("rear_camera_quality_high")) {
                                    pictureSize = SettingsFragment.findLargestSize(sizes4by3);
                                } else if (resolution_value.equals("rear_camera_quality_medium")) {
                                    pictureSize = SettingsFragment.chooseOptimalSize(sizes4by3);
                                } else if (resolution_value.equals("rear_camera_quality_low")) {
                                    pictureSize = SettingsFragment.findClosestAboveMinSize(sizes4by3);
                                }

                                previewSize = chooseSizeByScreen(preSizes, 4.0f / 3.0f);
                            }
                        } else if (ModeState.getMode() == 1) {
                            // Modes 1 and 0 always use the 4:3 group and a 4:3 preview.
                            if (resolution_value.equals("rear_camera_quality_high")) {
                                pictureSize = SettingsFragment.findLargestSize(sizes4by3);
                            } else if (resolution_value.equals("rear_camera_quality_medium")) {
                                pictureSize = SettingsFragment.chooseOptimalSize(sizes4by3);
                            } else if (resolution_value.equals("rear_camera_quality_low")) {
                                pictureSize = SettingsFragment.findClosestAboveMinSize(sizes4by3);
                            }

                            previewSize = chooseSizeByScreen(preSizes, 4.0f / 3.0f);
                        } else if (ModeState.getMode() == 0) {
                            if (resolution_value.equals("rear_camera_quality_high")) {
                                pictureSize = SettingsFragment.findLargestSize(sizes4by3);
                            } else if (resolution_value.equals("rear_camera_quality_medium")) {
                                pictureSize = SettingsFragment.chooseOptimalSize(sizes4by3);
                            } else if (resolution_value.equals("rear_camera_quality_low")) {
                                pictureSize = SettingsFragment.findClosestAboveMinSize(sizes4by3);
                            }

                            previewSize = chooseSizeByScreen(preSizes, 4.0f / 3.0f);
                        }
                    } else {
                        // Front camera: same grouping as the rear branch, driven by the front
                        // quality preference.
                        String resolution_value = prefs.getString("front_camera_resolution", "front_camera_quality_medium");
                        int current_screen_width = BitmapUtil.getScreenWidth();
                        int current_screen_height = BitmapUtil.getScreenHeight();

                        final List<Camera.Size> sizes1by1 = new ArrayList<>();
                        final List<Camera.Size> sizes4by3 = new ArrayList<>();
                        final List<Camera.Size> sizesScreenFit = new ArrayList<>();

                        // Same ratio grouping and order as the rear branch.
                        double screenRatio = current_screen_height * 1.0 / (current_screen_width);
                        for (Camera.Size size : pictureSizes) {
                            double ratio = (double) size.width / size.height;
                            if (Math.abs(ratio - (double) 1 / 1) < 0.05)
                                sizes1by1.add(size);
                            else if (Math.abs(ratio - (double) 4 / 3) < 0.05)
                                sizes4by3.add(size);
                            else if (Math.abs(ratio - screenRatio) < 0.05)
                                sizesScreenFit.add(size);
                            else if (Math.abs(ratio - (double) 16 / 9) < 0.05)
                                sizesScreenFit.add(size);

                        }
                        if (ModeState.getMode() == 3) {
                            if (MainMainS23GalaxyActivity.fullScreenRatio) {
                                if (resolution_value.equals("front_camera_quality_high")) {
                                    pictureSize = SettingsFragment.findLargestSize(sizesScreenFit);
                                } else if (resolution_value.equals("front_camera_quality_medium")) {
                                    pictureSize = SettingsFragment.chooseOptimalSize(sizesScreenFit);
                                } else if (resolution_value.equals("front_camera_quality_low")) {
                                    pictureSize = SettingsFragment.findClosestAboveMinSize(sizesScreenFit);
                                }
                                previewSize = chooseSizeByScreen(preSizes, 16.0f / 9.0f);
                            } else {
                                if (resolution_value.equals("front_camera_quality_high")) {
                                    pictureSize = SettingsFragment.findLargestSize(sizes4by3);
                                } else if (resolution_value.equals("front_camera_quality_medium")) {
                                    pictureSize = SettingsFragment.chooseOptimalSize(sizes4by3);
                                } else if (resolution_value.equals("front_camera_quality_low")) {
                                    pictureSize = SettingsFragment.findClosestAboveMinSize(sizes4by3);
                                }

                                previewSize = chooseSizeByScreen(preSizes, 4.0f / 3.0f);
                            }

                        } else if (ModeState.getMode() == 2) {
                            // On three specific device models, mode 2 on the front camera always
                            // uses 4:3 and never the square group.
                            if (Build.MANUFACTURER.equals("Xiaomi") && Build.MODEL.equals("MI 8") ||
                                    Build.MANUFACTURER.equals("Xiaomi") && Build.MODEL.equals("MIX 2S") ||
                                    Build.MANUFACTURER.equals("Xiaomi") && Build.MODEL.equals("MI 8 SE")) {
                                if (resolution_value.equals("front_camera_quality_high")) {
                                    pictureSize = SettingsFragment.findLargestSize(sizes4by3);
                                } else if (resolution_value.equals("front_camera_quality_medium")) {
                                    pictureSize = SettingsFragment.chooseOptimalSize(sizes4by3);
                                } else if (resolution_value.equals("front_camera_quality_low")) {
                                    pictureSize = SettingsFragment.findClosestAboveMinSize(sizes4by3);
                                }

                                previewSize = chooseSizeByScreen(preSizes, 4.0f / 3.0f);
                            } else if (activity.cameraController.hasSizeForRatio("1x1")) {
                                if (resolution_value.equals("front_camera_quality_high")) {
                                    pictureSize = SettingsFragment.findLargestSize(sizes1by1);
                                } else if (resolution_value.equals("front_camera_quality_medium")) {
                                    pictureSize = SettingsFragment.chooseOptimalSize(sizes1by1);
                                } else if (resolution_value.equals("front_camera_quality_low")) {
                                    pictureSize = SettingsFragment.findClosestAboveMinSize(sizes1by1);
                                }
                                previewSize = chooseSizeByScreen(preSizes, 1);
                            } else {
                                if (resolution_value.equals("front_camera_quality_high")) {
                                    pictureSize = SettingsFragment.findLargestSize(sizes4by3);
                                } else if (resolution_value.equals("front_camera_quality_medium")) {
                                    pictureSize = SettingsFragment.chooseOptimalSize(sizes4by3);
                                } else if (resolution_value.equals("front_camera_quality_low")) {
                                    pictureSize = SettingsFragment.findClosestAboveMinSize(sizes4by3);
                                }

                                previewSize = chooseSizeByScreen(preSizes, 4.0f / 3.0f);
                            }

                        } else if (ModeState.getMode() == 1) {
                            // As on the rear camera, modes 1 and 0 use 4:3 sizes.
                            if (resolution_value.equals("front_camera_quality_high")) {
                                pictureSize = SettingsFragment.findLargestSize(sizes4by3);
                            } else if (resolution_value.equals("front_camera_quality_medium")) {
                                pictureSize = SettingsFragment.chooseOptimalSize(sizes4by3);
                            } else if (resolution_value.equals("front_camera_quality_low")) {
                                pictureSize = SettingsFragment.findClosestAboveMinSize(sizes4by3);
                            }

                            previewSize = chooseSizeByScreen(preSizes, 4.0f / 3.0f);
                        } else if (ModeState.getMode() == 0) {
                            if (resolution_value.equals("front_camera_quality_high")) {
                                pictureSize = SettingsFragment.findLargestSize(sizes4by3);
                            } else if (resolution_value.equals("front_camera_quality_medium")) {
                                pictureSize = SettingsFragment.chooseOptimalSize(sizes4by3);
                            } else if (resolution_value.equals("front_camera_quality_low")) {
                                pictureSize = SettingsFragment.findClosestAboveMinSize(sizes4by3);
                            }

                            previewSize = chooseSizeByScreen(preSizes, 4.0f / 3.0f);
                        }
                    }

                    // VGA is the fallback for a missing or unknown video size
                    int defaultHeight = 480;
                    // These defaults stand for VGA: a preference value not matched below keeps 640
                    // by 480 and a 4:3 preview.
                    int defaultWidth = 640;
                    // In the video modes the preview ratio follows the chosen video size
                    // instead of the photo ratio.
                    if (this.activity.isStarted()) {
                        // When the activity reports started, the preview ratio comes from the
                        // video size preference, whose default depends on the total-memory figure.
                        if (!glRender.isFrontCamera()) {
                            String videoSize;
                            // Rear defaults: VGA for a total-memory figure up to 1024, HD up to
                            // 2048, FHD above that.
                            if (VelleLinApplication.getTotalMemory() <= 1024L) {
                                videoSize = PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.getInstance()).getString("rear_camera_video_size", "video_size_vga");
                            } else if (VelleLinApplication.getTotalMemory() > 1024L && VelleLinApplication.getTotalMemory() <= 2048L) {
                                videoSize = PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.getInstance()).getString("rear_camera_video_size", "video_size_hd");
                            } else
                                videoSize = PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.getInstance()).getString("rear_camera_video_size", "video_size_fhd");

                            if (videoSize != null) {
                                // Example: FHD gives 1920 by 1080, so the preview is picked for a
                                // ratio of about 1.78.
                                if (videoSize.equals("video_size_uhd")) {
                                    defaultHeight = 2160;
                                    defaultWidth = 3840;
                                } else if (videoSize.equals("video_size_fhd")) {
                                    defaultHeight = 1080;
                                    defaultWidth = 1920;
                                } else if (videoSize.equals("video_size_1_1")) {
                                    defaultHeight = 1440;
                                    defaultWidth = 1440;
                                } else if (videoSize.equals("video_size_hd")) {
                                    defaultHeight = 720;
                                    defaultWidth = 1280;
                                }
                            }
                        } else {
                            // The front camera defaults to VGA or HD and has no UHD case, so a UHD
                            // value falls back to 640 by 480.
                            String videoSize;
                            if (VelleLinApplication.getTotalMemory() <= 1024L) {
                                videoSize = PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.getInstance()).getString("front_camera_video_size", "video_size_vga");
                            } else {
                                videoSize = PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.getInstance()).getString("front_camera_video_size", "video_size_hd");
                            }
                            if (videoSize != null) {
                                if (videoSize.equals("video_size_fhd")) {
                                    defaultHeight = 1080;
                                    defaultWidth = 1920;
                                } else if (videoSize.equals("video_size_1_1")) {
                                    defaultHeight = 1440;
                                    defaultWidth = 1440;
                                } else if (videoSize.equals("video_size_hd")) {
                                    defaultHeight = 720;
                                    defaultWidth = 1280;
                                }
                            }
                        }
                        // This replaces the photo preview size chosen above whenever the video
                        // preference applies.
                        previewSize = chooseSizeByScreen(preSizes, (float) defaultWidth / defaultHeight);
                    }

                    // These values go to updatePreviewSize and set the frame buffer size below.
                    this.previewWidth = previewSize.width;
                    this.previewHeight = previewSize.height;
                    // Picture size is stored in the static fields before being applied to the
                    // parameters.
                    pictureHeight = pictureSize.height;
                    pictureWidth = pictureSize.width;

                    cameraParams.setPreviewSize(previewSize.width, previewSize.height);
                    cameraParams.setPictureSize(pictureSize.width, pictureSize.height);
                    // Allocate the preview callback buffer for the chosen preview size

                    int bufferSize = previewHeight * previewWidth * ImageFormat.getBitsPerPixel(cameraParams.getPreviewFormat()) / 8;

                    // The buffer holds one frame: width times height times the format's bits per
                    // pixel, divided by 8; NV21 at 1920 by 1080 gives 1920 * 1080 * 12 / 8 =
                    // 3,110,400 bytes. An existing buffer of that length is reused.
                    if (this.callbackBuffer == null || this.callbackBuffer.length != bufferSize) {
                        this.callbackBuffer = new byte[bufferSize];
                    }

                    // Both frame buffers match the callback buffer, so the arraycopy in
                    // onPreviewFrame fits exactly.
                    frameBuffers[0].allocate(bufferSize);
                    frameBuffers[1].allocate(bufferSize);
                    // Queues the only callback buffer; until this runs, the camera has nowhere to
                    // deliver preview frames.
                    camera.addCallbackBuffer(this.callbackBuffer);
                    try {
                        // A rejected parameter set is ignored, and the camera keeps its previous
                        // settings.
                        camera.setParameters(cameraParams);
                    } catch (Exception exx) {
                    }

                    try {
                        // Marked open before the preview controller applies its settings, so
                        // reopenCamera will release this camera even if those steps throw.
                        this.cameraOpen = true;
                        if (activity != null) {
                            final CameraPreview presenter = activity.cameraController;
                            presenter.applyCameraSettings();
                            presenter.applyFocusCallback();

                            // A broadcast to this app's own package after setup, so other parts of
                            // the app can refresh their HDR state.
                            activity.sendBroadcast(new Intent("update_hdr_state").setPackage(activity.getPackageName()));
                        }
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                } catch (OutOfMemoryError e)
                {
                }
            }
        }
    }

    /**
     * Frees the camera under the controller's lock; the preview callback is cleared before
     * release, so no frame arrives for a released camera.
     */
    public void releaseCamera() {
        try {
            synchronized (this) {
                // Zoom fields are reset, because the next camera starts unzoomed.
                this.zoomLevel = this.zoomIndex = 0;
                // A running sticker timer is reset along with the camera.
                if (this.activity.isTimerRunning()) {
                    this.activity.resetStickerTimer();
                }
                if (this.camera != null) {
                    camera.setPreviewCallbackWithBuffer(null);
                    camera.release();
                    camera = null;
                }
                if (orientationListener != null) {
                    // The orientation listener is disabled here; the next openCamera registers a
                    // new one.
                    orientationListener.disable();
                }
                final CameraPreview presenter = this.activity.cameraController;
                if (presenter != null) {
                    // The preview controller resets its own state to match the closed camera.
                    presenter.resetState();
                }
                this.cameraOpen = false;
            }
        } catch (Exception ignored) {
            // cameraOpen ends false even when releasing throws, so a later reopenCamera will not
            // try to release again.
            this.cameraOpen = false;
        } catch (Error ignored) {
            this.cameraOpen = false;
        }
    }

    /**
     * Applies the integer part of the request when it differs from the current index by at least 1
     * and does not exceed the maximum; e.g. with max 30 and index 5, a request of 12.4 applies 12,
     * while 40 keeps 5 and records zoomLevel 30.
     */
    public void setZoom(double paramDouble) {
        synchronized (this) {
            try {
                if (this.camera == null)
                    return;

                Camera.Parameters localParameters = this.camera.getParameters();
                if (!localParameters.isZoomSupported())
                    return;

                if (paramDouble <= 0.0D) {
                    // A request at or below zero sets camera zoom index 1 while the zoom fields
                    // return to 0.
                    localParameters.setZoom(1);
                    this.zoomLevel = 0;
                    this.zoomIndex = 0;
                    this.zoomStep = 0;
                }
                else {
                    this.zoomLevel = paramDouble;
                    int i = (int) paramDouble;
                    if (Math.abs(i - this.zoomIndex) >= 1 && i <= localParameters.getMaxZoom()) {
                        this.zoomIndex = i;
                        this.zoomStep = this.zoomIndex;
                        localParameters.setZoom(this.zoomIndex);
                    }
                    else {
                        this.zoomLevel = localParameters.getMaxZoom();
                    }
                }
                // Parameters are written back on both paths, even when no new zoom index was set.
                this.camera.setParameters(localParameters);
            } catch (Exception ignored) {
            } catch (Error ignored) {
            }
        }
    }

    /**
     * Switches or restarts the camera in the order stop, release, open, start; the facing comes
     * from glRender.frontCamera at call time.
     */
    public void reopenCamera() {
        if (!switchingCamera) {
            switchingCamera = true;
            this.zoomLevel = this.zoomIndex = 0;
            boolean bool = this.glRender.frontCamera;
            // Stop and release run only when a camera is marked open; the open and start steps
            // always run.
            if (this.cameraOpen) {
                stopPreview();
                releaseCamera();
            }
            openCamera(bool);
            startPreview();
            // The guard is cleared only on normal return; an exception thrown by these calls would
            // leave it set.
            switchingCamera = false;
        }
    }

    /**
     * A non-null listener must be a FocusMoveBridge, since the callback casts it to reach the
     * preview; null removes the camera's move callback.
     */
    public void setAutoFocusMoveListener(final AutoFocusMoveListener listener) {
        try {
            if (listener != null) {
                if (this.camera != null) {
                    this.camera.setAutoFocusMoveCallback(new Camera.AutoFocusMoveCallback() {
                        public void onAutoFocusMoving(boolean started, Camera camera) {
                            CameraPreview preview = ((FocusMoveBridge) listener).owner;
                            // The overlay is told only when the moving state changes, so repeated
                            // reports of the same state do not redraw it.
                            if (started != preview.overlayVisible) {
                                preview.overlayVisible = started;
                                if (preview.overlay != null) {
                                    preview.overlay.setFocusing(started);
                                }
                            }
                        }
                    });
                }
            }
            else {
                if (this.camera != null) {
                    this.camera.setAutoFocusMoveCallback(null);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns true only when the value differed from the current one and was applied; an equal
     * value, no camera or a failed set returns false.
     */
    public boolean setExposureCompensation(int value) {
        try {
            if (this.camera != null) {
                Camera.Parameters parameters = this.camera.getParameters();
                if (value != parameters.getExposureCompensation()) {
                    parameters.setExposureCompensation(value);
                    this.camera.setParameters(parameters);
                    return true;
                }
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
        return false;
    }

    /**
     * Converts the app key and applies it under the lock; any failure shows an error toast on the
     * activity.
     */
    public void setFlashMode(String key) {
        synchronized (this) {
            try {
                if (this.camera != null) {
                    Camera.Parameters params = this.camera.getParameters();
                    String flashMode = toCameraFlashMode(key);
                    params.setFlashMode(flashMode);
                    this.camera.setParameters(params);
                }
            } catch (Exception | Error error) {
                if (activity != null) {
                    try {
                        ToastUtil.makeText(activity, activity.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * "focus_mode_locked" sets the same camera mode as "focus_mode_auto"; an unknown key leaves
     * the mode as it was, but the parameters are still written back.
     */
    public void setFocusMode(String key) {
        try {
            synchronized (this) {
                if (this.camera != null) {
                    Camera.Parameters params = this.camera.getParameters();
                    switch (key) {
                        case "focus_mode_auto":
                        case "focus_mode_locked":
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                            break;
                        case "focus_mode_infinity":
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
                            break;
                        case "focus_mode_macro":
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                            break;
                        case "focus_mode_fixed":
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                            break;
                        case "focus_mode_edof":
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_EDOF);
                            break;
                        case "focus_mode_continuous_picture":
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                            break;
                        case "focus_mode_continuous_video":
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                            break;
                    }

                    this.camera.setParameters(params);
                }
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Sets a raw zoom index without updating zoomLevel or zoomIndex, so a later setZoom still
     * compares against the old index.
     */
    public void setZoomIndex(int index) {
        synchronized (this) {
            try {
                if (this.camera == null)
                    return;
                Camera.Parameters parameters = this.camera.getParameters();
                if (!parameters.isZoomSupported())
                    return;

                parameters.setZoom(index);
                this.camera.setParameters(parameters);
            } catch (Exception ignored) {
            } catch (Error ignored) {
            }
        }
    }

    /**
     * Used after each capture, since the camera stops its preview to take a picture; face
     * detection is started again when enabled and the old face list is cleared.
     */
    public void restartPreview() {
        try {
            if (this.camera != null)
                this.camera.startPreview();
            if (activity != null) {
                final CameraPreview preview = activity.cameraController;
                if (preview != null) {
                    if (preview.faceDetectEnabled) {
                        CameraController controller = preview.camera;
                        try {
                            // A failed restart of face detection is ignored, and the preview keeps
                            // running without it.
                            controller.camera.startFaceDetection();
                        } catch (Exception ignored) {
                        }
                        CameraPreview.faces = null;
                    }
                }
            }
        } catch (Exception ignored) {
        } catch (Error ignored) {
        }
    }

    // Swaps the active frame buffer each time a new preview frame is ready.
    public class PreviewThread implements Runnable {
        /**
         * Loops until stopping is set; wait releases the controller's lock, so onPreviewFrame can
         * copy a frame and notify while this thread sleeps.
         */
        public void run() {

            do {
                synchronized (CameraController.this) {
                    try {
                        // The loop re-checks both flags after each wake, so a stray wake-up with
                        // neither flag set goes back to waiting.
                        while (!(CameraController.this.frameReady
                                || CameraController.this.stopping)) {
                            CameraController.this.wait();
                        }
                    } catch (InterruptedException localInterruptedException) {
                    }

                    // A frame that was ready when stopping arrived still flips the buffers once
                    // before the outer loop ends.
                    if (CameraController.this.frameReady) {
                        CameraController.this.activeBuffer = (1 - CameraController.this.activeBuffer);
                        CameraController.this.frameReady = false;
                    }
                }
            } while (!CameraController.this.stopping);
        }
    }

    /**
     * Declares no methods.
     */
    public interface CaptureListener {
    }

    /**
     * Filled only by getCameraCapabilities; flashModes and focusModes hold app keys, not the
     * camera's own mode strings.
     */
    public static class CameraCapabilities {
        public boolean zoomSupported;
        public int maxZoom;
        public List<Integer> zoomRatios;
        public boolean faceDetectionSupported;
        public int minExposure;
        public int maxExposure;
        public float exposureStep;
        public boolean canCompensateExposure;
        public List<String> flashModes;
        public List<String> focusModes;
        public boolean autoExposureLockSupported;

        public List<Camera.Size> pictureSizes;
        public List<Camera.Size> previewSizes;
    }

    /**
     * Pairs a face id with its bounds; both are final and set in the constructor.
     */
    public static class FaceInfo {
        public final int faceId;
        public final Rect bounds;

        public FaceInfo(int _id, Rect _rect) {
            this.faceId = _id;
            this.bounds = _rect;
        }
    }

    /**
     * Value type for a width and height; two instances are equal when both numbers match.
     */
    public static class PreviewSize {
        public final int width;
        public final int height;

        public PreviewSize(int w, int h) {
            this.width = w;
            this.height = h;
        }

        @Override
        public boolean equals(Object arg0) {
            if (!(arg0 instanceof PreviewSize))
                return false;
            PreviewSize sz = (PreviewSize) arg0;
            return this.width == sz.width && this.height == sz.height;
        }

        @Override
        public int hashCode() {
            // Example: 640 by 480 hashes to 640 * 31 + 480 = 20320.
            return this.width * 31 + this.height;
        }
    }

    /**
     * Result of chooseSetting: the offered options and the value picked from them.
     */
    public static class ValueChoice {
        public final List<String> options;
        public final String selected;

        public ValueChoice(List<String> options, String selected) {
            this.options = options;
            this.selected = selected;
        }
    }

    /**
     * Declares no methods; setAutoFocusMoveListener expects a FocusMoveBridge instance.
     */
    public interface AutoFocusMoveListener {
    }

    /** One of the two buffers a preview frame is copied into before the renderer takes it. */
    public static class FrameBuffer {
        /**
         * Stays null until openCamera calls allocate; onPreviewFrame skips the copy while it is
         * null.
         */
        public byte[] data;

        /** Sizes the buffer for a frame; an existing buffer of that size is kept. */
        public void allocate(int size) {
            if (data == null || data.length != size) {
                data = new byte[size];
            }
        }
    }
}
