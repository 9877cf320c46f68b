package app.ui.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Environment;

import app.camera.ErrorCallback;
import app.data.FileNameUtils;
import app.math.CommonUtils;

import com.camera.iphone11.pro.glessential.GLRender;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;
import com.camera.iphone11.pro.ui.module.CollageIndicatorView;

import app.common.config.AppConfig;
import app.common.base.variant.AppVariant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Collects frames from a repeating timer and, once the count for the current collage mode is
 * reached, composes them into one bitmap, saves it as a JPEG and updates the gallery thumbnail.
 */
public class CollageCapture {
    public int collageMode = 0;
    public int maxPhotos = 0;
    public MainMainS23GalaxyActivity activity;
    public CollageIndicatorView indicator;

    /**
     * 1 means a timer is running; read from the timer and GL threads, so it is volatile.
     */
    public volatile int captureState = 0;
    public final Timer timer = new Timer();
    public File outputFile = null;
    public TimerTask pendingTask;
    /**
     * Under the app's files directory; on Android Q and later the collage is written here first
     * and then copied into the gallery.
     */
    public String tempPath = null;
    public List<Bitmap> bitmaps;

    public CollageCapture(MainMainS23GalaxyActivity activity, CollageIndicatorView indicator) {
        this.bitmaps = new ArrayList<>();
        this.activity = activity;
        this.indicator = indicator;
        this.tempPath = VelleLinApplication.app.getFilesDir().getAbsolutePath()
                + File.separator + "temp.jpg";
    }


    /**
     * Only acts while capturing; cancelling the pending task leaves the shared Timer alive so
     * startTimer can schedule again.
     */
    public void stopTimer() {
        if (isCapturing()) {
            if (pendingTask != null) {
                pendingTask.cancel();
                pendingTask = null;
            }
            captureState = 0;
        }
    }

    /**
     * Drops collected frames without recycling them, and stops any running timer.
     */
    public void clearBuffer() {
        bitmaps.clear();
        if (isCapturing()) {
            stopTimer();
        }
    }

    public boolean isCapturing() {
        return captureState == 1;
    }


    /**
     * Changing mode discards frames gathered for the old layout. Modes outside 1 to 6 keep the
     * previous maxPhotos.
     */
    public void setCollageMode(int mode) {
        if (collageMode != mode) {
            collageMode = mode;
            clearBuffer();
            if (collageMode == 1) {
                maxPhotos = 2;
            } else if (collageMode == 2) {
                maxPhotos = 2;
            } else if (collageMode == 3) {
                maxPhotos = 4;
            } else if (collageMode == 4) {
                maxPhotos = 3;
            } else if (collageMode == 5) {
                maxPhotos = 3;
            } else if (collageMode == 6) {
                maxPhotos = 9;
            }
            indicator.setCollageFlag(mode);
        }
    }

    /**
     * Called on the GL thread with each captured frame. Frames are buffered until the last one
     * arrives, then the collage for collageMode is built. With maxPhotos 0 (no mode set) every
     * call takes the compose branch.
     */
    public void addBitmap(final Bitmap bitmap) {
        // The last frame takes the else branch, so the count reaches maxPhotos there, e.g. mode 3:
        // frames 1 to 3 buffer, frame 4 composes.
        if (bitmaps.size() < maxPhotos - 1) {
            bitmaps.add(bitmap);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    indicator.setIndex(bitmaps.size());
                }
            });
        } else {
            // Stop before composing so no further frames are queued while the collage is built.
            if (isCapturing()) {
                stopTimer();
            }
            bitmaps.add(bitmap);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    indicator.setIndex(0);
                }
            });
            Bitmap resultCollage = null;
            Bitmap leftTop, rightTop, leftBottom, rightBottom, topHalfBitmap, bottomHalfBitmap;
            Canvas canvas;

            // Two side-by-side strips, each half the frame height wide, on a square of frame
            // height. For a 1080x1920 frame: strips 960x1920 from x = 60, collage 1920x1920.
            if (collageMode == 1) {
                int originalWidth = bitmaps.get(0).getWidth();
                int originalHeight = bitmaps.get(0).getHeight();
                int targetSize = originalHeight / 2; // Width of each vertical strip
                resultCollage = Bitmap.createBitmap(originalHeight, originalHeight, Bitmap.Config.ARGB_8888);
                int startX = (originalWidth - targetSize) / 2;
                int startY = 0;
                // Cut a centered vertical strip out of each of the two bitmaps
                leftTop = Bitmap.createBitmap(bitmaps.get(0), startX, startY, targetSize, originalHeight);
                rightTop = Bitmap.createBitmap(bitmaps.get(1), startX, startY, targetSize, originalHeight);
                // Create a canvas to draw the resulting collage
                canvas = new Canvas(resultCollage);
                Paint paint = new Paint();
                canvas.drawBitmap(leftTop, 0, 0, paint);
                canvas.drawBitmap(rightTop, targetSize, 0, paint);
                // Clean up intermediate bitmaps
                leftTop.recycle();
                rightTop.recycle();
            } else if (collageMode == 2) {
                int originalWidth = bitmaps.get(0).getWidth();
                int originalHeight = bitmaps.get(0).getHeight();
                int targetSize = originalWidth / 2; // Height of each horizontal strip
                resultCollage = Bitmap.createBitmap(originalWidth, originalWidth, Bitmap.Config.ARGB_8888);
                int startX = 0;
                int startY = (originalHeight - targetSize) / 2;
                // Cut a centered horizontal strip out of each of the two bitmaps
                leftTop = Bitmap.createBitmap(bitmaps.get(0), startX, startY, originalWidth, targetSize);
                rightTop = Bitmap.createBitmap(bitmaps.get(1), startX, startY, originalWidth, targetSize);
                // Create a canvas to draw the resulting collage
                canvas = new Canvas(resultCollage);
                Paint paint = new Paint();
                // Draw the two strips one above the other
                canvas.drawBitmap(leftTop, 0, 0, paint);
                canvas.drawBitmap(rightTop, 0, targetSize, paint);
                // Clean up intermediate bitmaps
                leftTop.recycle();
                rightTop.recycle();
            } else if (collageMode == 3) {
                int originalWidth = bitmaps.get(0).getWidth();
                int originalHeight = bitmaps.get(0).getHeight();
                int targetSize = originalWidth; // Set the target size for each square image
                int collageSize = 2 * targetSize; // Set the collage size to fit four square images
                resultCollage = Bitmap.createBitmap(collageSize, collageSize, Bitmap.Config.ARGB_8888);
                int startX = 0;
                int startY = (originalHeight - targetSize) / 2;
                // Split the four original bitmaps into four squares
                leftTop = Bitmap.createBitmap(bitmaps.get(0), startX, startY, targetSize, targetSize);
                rightTop = Bitmap.createBitmap(bitmaps.get(1), startX, startY, targetSize, targetSize);
                leftBottom = Bitmap.createBitmap(bitmaps.get(2), startX, startY, targetSize, targetSize);
                rightBottom = Bitmap.createBitmap(bitmaps.get(3), startX, startY, targetSize, targetSize);
                // Create a canvas to draw the resulting collage
                canvas = new Canvas(resultCollage);
                Paint paint = new Paint();
                // Draw the four square images to the canvas in a 2x2 grid
                canvas.drawBitmap(leftTop, 0, 0, paint);
                canvas.drawBitmap(rightTop, targetSize, 0, paint);
                canvas.drawBitmap(leftBottom, 0, targetSize, paint);
                canvas.drawBitmap(rightBottom, targetSize, targetSize, paint);
                // Clean up intermediate bitmaps
                leftTop.recycle();
                rightTop.recycle();
                leftBottom.recycle();
                rightBottom.recycle();
            } else if (collageMode == 4) {
                int originalWidth = bitmaps.get(0).getWidth();
                int originalHeight = bitmaps.get(0).getHeight();
                int targetSize = originalHeight / 3; // Width of each vertical strip
                resultCollage = Bitmap.createBitmap(originalHeight, originalHeight, Bitmap.Config.ARGB_8888);
                int startX = (originalWidth - targetSize) / 2;
                int startY = 0;
                // Cut a centered vertical strip out of each of the three bitmaps
                Bitmap leftPart = Bitmap.createBitmap(bitmaps.get(0), startX, startY, targetSize, originalHeight);
                Bitmap middlePart = Bitmap.createBitmap(bitmaps.get(1), startX, startY, targetSize, originalHeight);
                Bitmap rightPart = Bitmap.createBitmap(bitmaps.get(2), startX, startY, targetSize, originalHeight);
                // Create a canvas to draw the resulting collage
                canvas = new Canvas(resultCollage);
                Paint paint = new Paint();
                // Draw the three strips side by side
                canvas.drawBitmap(leftPart, 0, 0, paint);
                canvas.drawBitmap(middlePart, targetSize, 0, paint);
                canvas.drawBitmap(rightPart, originalHeight * 2 / 3, 0, paint);
                // Clean up intermediate bitmaps
                leftPart.recycle();
                middlePart.recycle();
                rightPart.recycle();
            } else if (collageMode == 5) {
                int originalWidth = bitmaps.get(0).getWidth();
                int originalHeight = bitmaps.get(0).getHeight();
                int targetSize = originalWidth; // Width of the collage and of each strip
                resultCollage = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888);
                int startX = 0;
                int startY = (originalHeight - targetSize / 3) / 2;
                // Cut a centered horizontal strip out of each of the three bitmaps
                topHalfBitmap = Bitmap.createBitmap(bitmaps.get(0), startX, startY, targetSize, targetSize / 3);
                bottomHalfBitmap = Bitmap.createBitmap(bitmaps.get(1), startX, startY, targetSize, targetSize / 3);
                Bitmap lastBottomHalfBitmap = Bitmap.createBitmap(bitmaps.get(2), startX, startY, targetSize, targetSize / 3);
                // Create a canvas to draw the resulting collage
                canvas = new Canvas(resultCollage);
                Paint paint = new Paint();
                // Draw the three strips one above the other
                canvas.drawBitmap(topHalfBitmap, 0, 0, paint);
                canvas.drawBitmap(bottomHalfBitmap, 0, targetSize / 3, paint);
                canvas.drawBitmap(lastBottomHalfBitmap, 0, (targetSize * 2) / 3, paint);
                // Clean up intermediate bitmaps
                topHalfBitmap.recycle();
                bottomHalfBitmap.recycle();
                lastBottomHalfBitmap.recycle();


                // 3x3 grid
            } else if (collageMode == 6) {
                try {
                    int originalWidth = bitmaps.get(0).getWidth();
                    int originalHeight = bitmaps.get(0).getHeight();
                    int targetSize = originalWidth;
                    // Set the size for each square image

                    resultCollage = Bitmap.createBitmap(targetSize * 3, targetSize * 3, Bitmap.Config.ARGB_8888);
                    int startX = 0;
                    int startY = originalHeight - targetSize;
                    // Cut a centered square out of each of the nine bitmaps
                    Bitmap part1 = Bitmap.createBitmap(bitmaps.get(0), startX, startY / 2, targetSize, targetSize);
                    Bitmap part2 = Bitmap.createBitmap(bitmaps.get(1), startX, startY / 2, targetSize, targetSize);
                    Bitmap part3 = Bitmap.createBitmap(bitmaps.get(2), startX, startY / 2, targetSize, targetSize);
                    Bitmap part4 = Bitmap.createBitmap(bitmaps.get(3), startX, startY / 2, targetSize, targetSize);
                    Bitmap part5 = Bitmap.createBitmap(bitmaps.get(4), startX, startY / 2, targetSize, targetSize);
                    Bitmap part6 = Bitmap.createBitmap(bitmaps.get(5), startX, startY / 2, targetSize, targetSize);
                    Bitmap part7 = Bitmap.createBitmap(bitmaps.get(6), startX, startY / 2, targetSize, targetSize);
                    Bitmap part8 = Bitmap.createBitmap(bitmaps.get(7), startX, startY / 2, targetSize, targetSize);
                    Bitmap part9 = Bitmap.createBitmap(bitmaps.get(8), startX, startY / 2, targetSize, targetSize);
                    // Create a canvas to draw the resulting collage
                    canvas = new Canvas(resultCollage);
                    Paint paint = new Paint();
                    // Draw the nine square images to the canvas in a 3x3 grid
                    canvas.drawBitmap(part1, 0, 0, paint);
                    canvas.drawBitmap(part2, targetSize, 0, paint);
                    canvas.drawBitmap(part3, targetSize * 2, 0, paint);
                    canvas.drawBitmap(part4, 0, targetSize, paint);
                    canvas.drawBitmap(part5, targetSize, targetSize, paint);
                    canvas.drawBitmap(part6, targetSize * 2, targetSize, paint);
                    canvas.drawBitmap(part7, 0, targetSize * 2, paint);
                    canvas.drawBitmap(part8, targetSize, targetSize * 2, paint);
                    canvas.drawBitmap(part9, targetSize * 2, targetSize * 2, paint);
                    // Clean up intermediate bitmaps
                    part1.recycle();
                    part2.recycle();
                    part3.recycle();
                    part4.recycle();
                    part5.recycle();
                    part6.recycle();
                    part7.recycle();
                    part8.recycle();
                    part9.recycle();
                } catch (OutOfMemoryError e) {
                    int originalWidth = bitmaps.get(0).getWidth();
                    int originalHeight = bitmaps.get(0).getHeight();
                    int targetSize = originalWidth;
                    // Set the target size for each square image

                    // Use RGB_565 for the resulting collage to reduce memory usage
                    resultCollage = Bitmap.createBitmap(targetSize * 3, targetSize * 3, Bitmap.Config.RGB_565);
                    int startX = 0;
                    int startY = (originalHeight - targetSize) / 2;
                    // Cut a centered square out of each of the nine bitmaps
                    Bitmap part1 = Bitmap.createBitmap(bitmaps.get(0), startX, startY, targetSize, targetSize);
                    Bitmap part2 = Bitmap.createBitmap(bitmaps.get(1), startX, startY, targetSize, targetSize);
                    Bitmap part3 = Bitmap.createBitmap(bitmaps.get(2), startX, startY, targetSize, targetSize);
                    Bitmap part4 = Bitmap.createBitmap(bitmaps.get(3), startX, startY, targetSize, targetSize);
                    Bitmap part5 = Bitmap.createBitmap(bitmaps.get(4), startX, startY, targetSize, targetSize);
                    Bitmap part6 = Bitmap.createBitmap(bitmaps.get(5), startX, startY, targetSize, targetSize);
                    Bitmap part7 = Bitmap.createBitmap(bitmaps.get(6), startX, startY, targetSize, targetSize);
                    Bitmap part8 = Bitmap.createBitmap(bitmaps.get(7), startX, startY, targetSize, targetSize);
                    Bitmap part9 = Bitmap.createBitmap(bitmaps.get(8), startX, startY, targetSize, targetSize);
                    // Create a canvas to draw the resulting collage
                    canvas = new Canvas(resultCollage);
                    Paint paint = new Paint();
                    // Draw the nine square images to the canvas in a 3x3 grid
                    canvas.drawBitmap(part1, 0, 0, paint);
                    canvas.drawBitmap(part2, targetSize, 0, paint);
                    canvas.drawBitmap(part3, targetSize * 2, 0, paint);
                    canvas.drawBitmap(part4, 0, targetSize, paint);
                    canvas.drawBitmap(part5, targetSize, targetSize, paint);
                    canvas.drawBitmap(part6, targetSize * 2, targetSize, paint);
                    canvas.drawBitmap(part7, 0, targetSize * 2, paint);
                    canvas.drawBitmap(part8, targetSize, targetSize * 2, paint);
                    canvas.drawBitmap(part9, targetSize * 2, targetSize * 2, paint);
                    // Clean up intermediate bitmaps
                    part1.recycle();
                    part2.recycle();
                    part3.recycle();
                    part4.recycle();
                    part5.recycle();
                    part6.recycle();
                    part7.recycle();
                    part8.recycle();
                    part9.recycle();

                }

            }

            // Empties the frame list so the next frame starts a new collage; the source frames are
            // not recycled here.
            clearBuffer();

            if (resultCollage != null) {
                try {
                    // On Android Q and later the JPEG goes to the private temp file and is copied
                    // into the gallery by copyToGallery; earlier versions write straight to a new
                    // image file.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        outputFile = new File(tempPath);
                    } else {
                        outputFile = activity.adViewHolder.getOutputFile(FileNameUtils.newImageFileName());
                    }
                } catch (Exception e) {
                    // No output file, so the collage is not saved
                    return;
                }

                ErrorCallback callback = new ErrorCallback() {

                    // Runs when the JPEG write finishes; the review screen only opens on success.
                    // On Android Q and later the temp file is copied into the gallery first, and
                    // the review screen shows (and shares) that copy.
                    @Override
                    public void onComplete(Exception error) {
                        if (error == null) {
                            String reviewPath = outputFile.getAbsolutePath();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                copyToGallery();
                                reviewPath = GLRender.lastSavedPath;
                            }
                            //Review Photo
                            if (activity != null) {
                                activity.showSavedPicture(reviewPath);
                            } else {
                                Intent intent = new Intent("show_review_picture");
                                intent.putExtra("review_picture_data", reviewPath);
                                intent.setPackage(VelleLinApplication.app.getPackageName());
                                VelleLinApplication.app.sendBroadcast(intent);
                            }
                        }
                    }

                };

                BlurUtil.saveBitmapAsJpeg(resultCollage, outputFile.getAbsolutePath(), callback);
                activity.glRender.notifyFileSaved(outputFile);
                // Scales the thumbnail to 100 px wide, keeping the aspect ratio, e.g. a 1080 px
                // collage uses factor 0.0926.
                float scaleW = 100f / resultCollage.getWidth();
                Matrix matrix = CommonUtils.createScaleMatrix(scaleW, scaleW);
                activity.galleryPending = true;
                final Bitmap thumb = Bitmap.createBitmap(resultCollage, 0, 0, resultCollage.getWidth(),
                        resultCollage.getHeight(), matrix, true);

                activity.glRender.notifyPhotoSaved(outputFile.getAbsolutePath(), thumb);
                activity.setGalleryHighlight(false);
            }
        }
    }

    /**
     * Copies the temp file into the gallery and records the gallery path, under the name the copy
     * is given, in lastSavedPath.
     */
    public void copyToGallery() {
        if (activity != null) {
            try {
                String fileName = FileNameUtils.newImageFileName();
                String folderName = activity.adViewHolder.getFolderName();
                GLRender.lastSavedPath = activity.adViewHolder.getOutputFile(fileName)
                        .getAbsolutePath();
                AppVariant.saveToGallery(activity, tempPath, fileName, folderName);
            } catch (Exception e) {
            }
        } else {
            if (AppConfig.isEnabled()) {
                String fileName = FileNameUtils.newImageFileName();
                GLRender.lastSavedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) +
                        File.separator + "Camera" + File.separator + fileName;
                AppVariant.saveToGallery(VelleLinApplication.app, tempPath, fileName, "Camera");
            } else {
                String fileName = FileNameUtils.newImageFileName();
                GLRender.lastSavedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) +
                        File.separator + "Camera" + File.separator + fileName;

                AppVariant.saveToGallery(VelleLinApplication.app, tempPath, fileName, "Camera");
            }
        }
    }

    /**
     * Repeats every delay milliseconds, first after one delay; each tick queues a frame capture on
     * the GL thread.
     */
    public void startTimer(long delay) {
        captureState = 1;
        pendingTask = new CollageTimerTask(this, delay);
        timer.schedule(pendingTask, delay, delay);
    }


}
