package com.camera.iphone11.pro.glessential;

// Stand-in for the camera's OpenGL renderer. It draws nothing: the preview frames the camera hands
// it are dropped (a recording whose codec has no input surface gets them as they came), and the
// filter, beauty, tilt-shift and vignette settings are only kept as values.
// It holds the state the camera code reads, runs the tasks queued for the GL thread at once, and
// where the capture path hands it JPEG bytes or a bitmap it writes them to the photo file, so that
// a capture still ends in an IMG_yyyyMMdd_HHmmss.jpg in the save folder.

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.camera.iphone11.pro.filter.helper.FilterType;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.camera.CameraController;
import app.camera.gesture.EglSetupTask;
import app.camera.module.base.recording.EncoderThread;
import app.camera.module.base.recording.FilterPair;
import app.camera.module.base.recording.ImageProcessor;
import app.camera.module.base.recording.VideoEncoder;
import app.data.FileNameUtils;
import app.effect.filter.CameraListener;
import app.filter.shader.LineBlurFilter;
import app.filter.shader.ZoomBlurFilter;

public class GLRender implements GLSurfaceView.Renderer {

    /** Path of the last saved photo, read by the review screen to delete or share it. */
    public static String lastSavedPath;

    public final MainMainS23GalaxyActivity activity;
    public final CameraController cameraController;

    public boolean frontCamera;
    public FilterType filterType = FilterType.NONE;
    public String customFilter;
    public int beautyLevel;
    public int toneLevel;
    /** Face effect handed over by command 2, and its strength level. */
    public CameraListener effect;
    public int effectLevel;
    public boolean beautyApplied;
    public int detectedFaces;

    /** Size of the GL surface in pixels. */
    public int viewWidth;
    public int viewHeight;
    public int surfaceWidth;
    public int surfaceHeight;

    public final Framebuffer framebuffer = new Framebuffer();
    public final TextureFilter surfaceFilter = new TextureFilter();
    /** Texture the camera frames are uploaded to; the recorder's frame filter samples it. */
    public int filterSource;
    /** Encoder of the recording in progress; each drawn frame is handed to it. */
    public VideoEncoder overlayRenderer;

    public final FilterChain filterChain = new FilterChain();
    public final List<Object> activeGroups = new ArrayList<>();
    public Object vignetteGroup;
    public float vignetteStrength = 0.5f;
    public boolean vignetteEnabled;
    public final WhiteBalanceFilter whiteBalanceFilter = new WhiteBalanceFilter();

    public LineBlurFilter linearTiltShift;
    public ZoomBlurFilter radialTiltShift;
    public boolean tiltShiftLinear;
    public boolean tiltShiftRadial;
    public float tiltShiftX = 0.5f;
    public float tiltShiftY = 0.5f;
    public float linearTiltShiftSize;
    public float radialTiltShiftSize;

    public int rotation;
    public boolean flipHorizontal;
    public boolean flipVertical;

    /** Runs work after the current frame; posts run in order on the main thread. */
    public final Handler renderChain = new Handler(Looper.getMainLooper());

    public File outputFile;
    public String tempPhotoPath;
    public String tempVideoPath;
    public String videoOutputPath;
    public FilterPair videoPipeline;
    /** A prepared video encoder gets the renderer's EGL context on the GL thread. */
    public final FilterPair.SessionListener sessionListener = new FilterPair.SessionListener() {
        @Override
        public void onPrepared(EncoderThread encoder) {
            if (encoder instanceof VideoEncoder && ((VideoEncoder) encoder).inputSurface == null) {
                // A codec without an input surface takes the frames from enqueueCommand instead.
                overlayRenderer = (VideoEncoder) encoder;
            } else if (encoder instanceof VideoEncoder && activity != null) {
                activity.glRootView.queueEvent(new EglSetupTask(GLRender.this, (VideoEncoder) encoder));
            }
        }

        @Override
        public void onStopped(EncoderThread encoder) {
            if (encoder == overlayRenderer) {
                overlayRenderer = null;
            }
        }
    };

    public GLRender(MainMainS23GalaxyActivity activity, CameraController cameraController) {
        this.activity = activity;
        this.cameraController = cameraController;
        File cache = (activity != null ? activity : VelleLinApplication.app).getCacheDir();
        this.tempPhotoPath = new File(cache, "temp_photo.jpg").getAbsolutePath();
        this.tempVideoPath = new File(cache, "temp_video.mp4").getAbsolutePath();
        if (cameraController != null) {
            cameraController.glRender = this;
            cameraController.renderCallback = new CaptureHandler(this);
            cameraController.photoCallback = new BurstHandler(this);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = surfaceWidth = width;
        viewHeight = surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        VideoEncoder encoder = overlayRenderer;
        if (encoder != null) {
            encoder.renderer.requestFrame();
            encoder.frameAvailableSoon();
        }
    }

    /**
     * Command 0 hands over a preview frame (NV21 bytes and the camera), which is dropped, or
     * written to a recording whose codec has no input surface to draw on; command 2 a face effect
     * to draw; command 5 a task to run on the GL thread.
     */
    public void enqueueCommand(int command, Object... args) {
        VideoEncoder encoder = overlayRenderer;
        if (command == 0 && encoder != null && encoder.inputSurface == null && args.length > 0) {
            encoder.writeFrame((byte[]) args[0]);
        } else if (command == 2 && args.length > 0) {
            effect = (CameraListener) args[0];
        } else if (command == 5 && args.length > 0 && args[0] instanceof Runnable) {
            queueRunnable((Runnable) args[0]);
        }
    }

    public void updateFilterState(int level) {
        this.effectLevel = level;
    }

    /** With no GL thread drawing frames, a queued task runs at once on the caller's thread. */
    public void queueRunnable(Runnable runnable) {
        runnable.run();
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /** Orientation of the camera frames: the front camera's frames are mirrored. */
    public void setRotation(int rotation, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    public void setFilter(FilterType type) {
        setFilterType(type);
    }

    public void setFilterType(FilterType type) {
        this.filterType = type;
        this.customFilter = null;
    }

    public void setCustomFilter(String filter, FilterType type) {
        this.filterType = type;
        this.customFilter = filter;
    }

    public void setFilterFromAsset(String name, FilterType type) {
        setCustomFilter(name, type);
    }

    /** Index 0 of the filter list is the plain preview. */
    public void setFilterIndex(int index) {
        setFilterType(FilterType.values()[index]);
    }

    public void setBeautyLevel(Activity context, int level) {
        this.beautyLevel = level;
        this.beautyApplied = level != 0;
    }

    public void setToneLevel(int level) {
        this.toneLevel = level;
    }

    public void setVignetteEnabled(boolean enabled) {
        this.vignetteEnabled = enabled;
    }

    public void setTiltShiftLinear(boolean enabled) {
        this.tiltShiftLinear = enabled;
    }

    public void setTiltShiftRadial(boolean enabled) {
        this.tiltShiftRadial = enabled;
    }

    /** Builds the frame bitmap that captureFrame hands out; the stand-in renders a black frame. */
    public void createFrameBitmap() {
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = surfaceWidth = Math.max(1, cameraController != null ? cameraController.previewHeight : 480);
            viewHeight = surfaceHeight = Math.max(1, cameraController != null ? cameraController.previewWidth : 640);
        }
    }

    public Bitmap captureFrame() {
        createFrameBitmap();
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        return bitmap;
    }

    /** GL rows run bottom-up, so a read-back frame is flipped upside down. */
    public Bitmap flipBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        Matrix matrix = new Matrix();
        matrix.postScale(1f, -1f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        if (bitmap == null || degrees % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Mirrors the photo left to right, as the front preview shows it. */
    public Bitmap mirrorBitmap(byte[] data, Bitmap bitmap, File exifFile) {
        Bitmap source = bitmap != null ? bitmap : decode(data);
        if (source == null) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postScale(-1f, 1f);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /** Draws the sticker layer over the photo. */
    public Bitmap addStickers(byte[] data, Bitmap bitmap, File exifFile) {
        final Bitmap source = bitmap != null ? bitmap : decode(data);
        if (source == null || activity == null || activity.stickerView == null) return bitmap;
        final Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        final Canvas canvas = new Canvas(result);
        if (activity.stickerView.getWidth() > 0 && activity.stickerView.getHeight() > 0) {
            canvas.scale(result.getWidth() / (float) activity.stickerView.getWidth(), result.getHeight() / (float) activity.stickerView.getHeight());
            activity.stickerView.draw(canvas);
        }
        return result;
    }

    /** Writes the date and time in the bottom right corner, in the formats chosen in settings. */
    public Bitmap stampDateTime(byte[] data, Bitmap bitmap, File exifFile, Date date) {
        Bitmap source = bitmap != null ? bitmap : decode(data);
        if (source == null) return bitmap;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.app);
        String dateFormat = prefs.getString("preference_stamp_dateformat", "preference_stamp_dateformat_none");
        String timeFormat = prefs.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none");
        StringBuilder text = new StringBuilder();
        if (dateFormat.equals("preference_stamp_dateformat_default")) {
            text.append(DateFormat.getDateInstance().format(date));
        } else if (!dateFormat.equals("preference_stamp_dateformat_none")) {
            String pattern = dateFormat.equals("preference_stamp_dateformat_ddmmyyyy") ? "dd/MM/yyyy" : dateFormat.equals("preference_stamp_dateformat_mmddyyyy") ? "MM/dd/yyyy" : "yyyy/MM/dd";
            text.append(new SimpleDateFormat(pattern, Locale.getDefault()).format(date));
        }
        if (!timeFormat.equals("preference_stamp_timeformat_none")) {
            if (text.length() > 0) text.append(' ');
            if (timeFormat.equals("preference_stamp_timeformat_default")) {
                text.append(DateFormat.getTimeInstance().format(date));
            } else {
                text.append(new SimpleDateFormat(timeFormat.equals("preference_stamp_timeformat_12hour") ? "hh:mm:ss a" : "HH:mm:ss", Locale.getDefault()).format(date));
            }
        }
        return drawText(source, text.toString(), 1);
    }

    /** Writes the app's name as a watermark, one line above a date stamp when there is one. */
    public Bitmap addWatermark(byte[] data, Bitmap bitmap, File exifFile, boolean stamped) {
        Bitmap source = bitmap != null ? bitmap : decode(data);
        if (source == null || activity == null) return bitmap;
        String name = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        return drawText(source, name, stamped ? 2 : 1);
    }

    public Bitmap drawText(Bitmap source, String text, int line) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(12f, result.getWidth() / 30f));
        paint.setTextAlign(Paint.Align.RIGHT);
        float margin = paint.getTextSize();
        new Canvas(result).drawText(text, result.getWidth() - margin, result.getHeight() - margin * line, paint);
        return result;
    }

    /** Saves the rendered frame; the stand-in's frame is black. */
    public void saveScreenshot() {
        Bitmap bitmap = rotateBitmap(cameraController != null ? cameraController.getImageRotation() : 0, flipBitmap(captureFrame()));
        File file = newPhotoFile();
        if (writeBitmap(bitmap, file)) {
            notifyFileSaved(file);
            reviewPhoto(file);
        }
    }

    /**
     * Saves a camera JPEG that needs the filter pipeline. Without a GL pipeline the photo is saved
     * as it came, with the overlay drawn over it; the temp copy of the original JPEG is removed.
     */
    public void takePicture(byte[] data, Bitmap overlay, File exifFile) {
        savePhoto(data, overlay);
        if (exifFile != null) {
            exifFile.delete();
        }
    }

    /** Saves the camera JPEG, with the overlay bitmap in its place when one was built. */
    public void savePhoto(byte[] data, Bitmap overlay) {
        File file = newPhotoFile();
        boolean saved;
        if (overlay != null) {
            saved = writeBitmap(overlay, file);
        } else {
            saved = writeBytes(data, file);
        }
        if (saved) {
            notifyFileSaved(file);
            reviewPhoto(file);
        }
    }

    public File newPhotoFile() {
        String name = FileNameUtils.newImageFileName();
        if (activity != null) {
            outputFile = activity.adViewHolder.getOutputFile(name);
        } else {
            outputFile = new File(VelleLinApplication.app.getExternalFilesDir(null), name);
        }
        File parent = outputFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        lastSavedPath = outputFile.getAbsolutePath();
        return outputFile;
    }

    public boolean writeBytes(byte[] data, File file) {
        if (data == null) return false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean writeBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) return false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return false;
        }
    }

    public Bitmap decode(byte[] data) {
        if (data == null || data.length == 0) return null;
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Adds the saved photo to the media store, puts its thumbnail on the gallery button and, when
     * the review setting is on, opens the review screen.
     */
    public void notifyFileSaved(final File file) {
        Bitmap thumb = BitmapFactory.decodeFile(file.getAbsolutePath());
        notifyPhotoSaved(file.getAbsolutePath(), thumb);
    }

    public void notifyPhotoSaved(final String path, final Bitmap thumb) {
        final Activity context = activity;
        MediaScannerConnection.scanFile(context != null ? context : VelleLinApplication.app, new String[]{path}, null, null);
        if (context == null) return;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (thumb != null) {
                    activity.avatarImage.setImageBitmap(thumb);
                }
                activity.setGalleryHighlight(false);
            }
        });
    }

    /** A photo taken by the shutter opens the review screen when "review pictures" is on. */
    public void reviewPhoto(final File file) {
        if (activity == null || !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_review_pictures", false)) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showSavedPicture(file.getAbsolutePath());
            }
        });
    }

    /**
     * Stops whichever recorder runs, then saves the video and opens its review screen. The file
     * is complete only once the encoders have drained and the muxer has closed it, so the wait,
     * the save and the opening run on a thread of their own.
     */
    public void finishRecording() {
        final FilterPair pipeline = videoPipeline;
        videoPipeline = null;
        final boolean processing = ImageProcessor.recording;
        ImageProcessor.recording = false;
        final String savedPath = videoOutputPath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (pipeline != null) {
                    pipeline.stopRecording();
                }
                if (processing) {
                    // The processor closes its file on its handler thread, which ends after that.
                    try {
                        ImageProcessor.thread.join();
                        ImageProcessor.handler.getLooper().getThread().join();
                    } catch (InterruptedException ignored) {
                    }
                }
                if (activity == null) return;
                if (android.os.Build.VERSION.SDK_INT >= 29 && savedPath != null) {
                    new Worker(new ToastTask(GLRender.this, new File(savedPath).getName(), "Camera")).run();
                } else if (savedPath != null) {
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savedPath))));
                }
                activity.runOnUiThread(new app.ui.listeners.OpenVideoResultRunnable(activity, savedPath));
            }
        }).start();
    }

    public void stopRecording() {
        finishRecording();
    }

    /** Framebuffer the rendered frame is read back from. */
    public static class Framebuffer {
        public int id;

        public void bind() {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, id);
        }

        public void unbind() {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    /** Filter drawing the final frame; textureId is the texture it renders into. */
    public static class TextureFilter {
        public int textureId;
    }

    public static class WhiteBalanceFilter {
        public float temperature;
    }

    /** The filters applied in order; each active effect group holds one slot. */
    public static class FilterChain {
        public final List<Object> filters = new ArrayList<>();

        public void replaceFilter(Object filter, int index) {
            while (filters.size() <= index) {
                filters.add(null);
            }
            filters.set(index, filter);
        }
    }

    public interface Listener {
    }

    public interface PhotoCallback {
    }

    /** Listener that keeps the renderer it was built for. */
    public static class RenderListener implements Listener {
        public final GLRender render;

        public RenderListener(GLRender render) {
            this.render = render;
        }
    }

    /** Receives the camera's JPEGs; owner is the renderer that saves them. */
    public static class CaptureHandler extends RenderListener {
        public final GLRender owner;

        public CaptureHandler(GLRender owner) {
            super(owner);
            this.owner = owner;
        }
    }

    /** Receives an exposure burst; each frame is saved as its own photo. */
    public static class BurstHandler implements PhotoCallback {
        public final GLRender owner;

        public BurstHandler(GLRender owner) {
            this.owner = owner;
        }

        public void onBurstCaptured(List<byte[]> images) {
            for (byte[] image : images) {
                owner.savePhoto(image, null);
            }
        }
    }
}
