/*
 * Reads the rendered frame out of the render's framebuffer and turns it into a saved JPEG. The
 * pixels are flipped upright, rotated by the camera's image rotation, and then optionally
 * mirrored, stickered, date-stamped and watermarked as the shared preferences say. The result is
 * written to the output file and reported through notifyFileSaved. On API 29 and later the image
 * is first written to a temporary path and then copied into the gallery. The task must run where
 * the framebuffer's GL context is current, since it reads pixels with glReadPixels.
 */
package app.camera.gesture;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

import app.ui.listeners.BlurUtil;
import app.data.FileNameUtils;
import app.common.config.AppConfig;
import app.common.base.variant.AppVariant;

import com.camera.iphone11.pro.glessential.GLRender;
import com.camera.iphone11.pro.glessential.GLRender.RenderListener;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;

import java.io.File;
import java.nio.IntBuffer;
import java.util.Date;

public class ProcessPhotoTaskB implements Runnable {
    public final RenderListener listener;

    public ProcessPhotoTaskB(RenderListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        GLRender r = listener.render;
        try {
            r.framebuffer.bind();
            // One int holds one RGBA pixel, so a 1080 by 1920 view needs 2,073,600 ints.
            IntBuffer buffer = IntBuffer.allocate(r.viewWidth * r.viewHeight);
            GLES20.glReadPixels(0, 0, r.viewWidth, r.viewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            Bitmap bitmap = Bitmap.createBitmap(r.viewWidth, r.viewHeight, Bitmap.Config.ARGB_8888);
            // The raw bytes are copied without conversion, so the bitmap stores the RGBA order
            // that GL returned.
            bitmap.copyPixelsFromBuffer(IntBuffer.wrap(buffer.array()));
            r.framebuffer.unbind();

            MainMainS23GalaxyActivity activity = r.activity;
            // Without an activity the pixels are read but nothing is saved.
            if (activity == null) return;
            // On API 29 and later the image goes to the temporary path first; older versions write
            // straight to a new file named by the activity's holder.
            if (Build.VERSION.SDK_INT >= 29) {
                r.outputFile = new File(r.tempPhotoPath);
            } else {
                r.outputFile = activity.adViewHolder.getOutputFile(FileNameUtils.newImageFileName());
            }

            // glReadPixels delivers the rows bottom-up, so flip vertically
            Matrix matrix = new Matrix();
            matrix.postScale(1f, -1f);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            int rotation = r.cameraController.getImageRotation();
            bitmap = r.rotateBitmap(rotation, bitmap);

            SharedPreferences sharedPrefs = r.activity != null ? PreferenceManager.getDefaultSharedPreferences(r.activity) : PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.app);
            // Mirroring defaults to on, and in that case a front-camera image is left as rendered.
            boolean mirror = sharedPrefs.getBoolean("preference_f_camera_mirror", true);
            String dateOption = sharedPrefs.getString("preference_stamp_dateformat", "preference_stamp_dateformat_none");
            String timeOption = sharedPrefs.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none");
            // A stamp is drawn if either format differs from its none value; for example, date set
            // to none but time set to a format still gives true.
            boolean stamp = !dateOption.equals("preference_stamp_dateformat_none") || !timeOption.equals("preference_stamp_timeformat_none");

            // Only a front-camera shot with mirroring turned off is flipped again.
            if (r.frontCamera && !mirror) {
                bitmap = r.mirrorBitmap(null, bitmap, null);
            }

            if (r.activity != null && r.activity.hasStickers()) {
                bitmap = r.addStickers(null, bitmap, null);
            }

            if (stamp) {
                bitmap = r.stampDateTime(null, bitmap, null, new Date());
            }

            boolean watermark = sharedPrefs.getBoolean("preference_photo_watermark", false);
            if (watermark) {
                // The watermark step is told whether a date or time stamp was drawn.
                bitmap = r.addWatermark(null, bitmap, null, stamp);
            }

            BlurUtil.saveBitmapAsJpeg(bitmap, r.outputFile.getAbsolutePath(), null);
            // The saved file is reported before any gallery copy is made.
            r.notifyFileSaved(r.outputFile);

            // On API 29 and later the temporary file is copied into the gallery, and lastSavedPath
            // records where the copy is expected.
            if (Build.VERSION.SDK_INT >= 29) {
                if (r.activity != null) {
                    String fileName = FileNameUtils.newImageFileName();
                    String folder = r.activity.adViewHolder.getFolderName();
                    GLRender.lastSavedPath = r.activity.adViewHolder.getOutputFile(FileNameUtils.newImageFileName()).getAbsolutePath();
                    AppVariant.copyToGallery(r.activity, r.tempPhotoPath, fileName, folder);
                } else {
                    // With no activity, the copy goes into the public DCIM/Camera folder using the
                    // application object as the context.
                    if (AppConfig.isEnabled()) {
                        String fileName = FileNameUtils.newImageFileName();
                        GLRender.lastSavedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator + fileName;
                        AppVariant.copyToGallery(VelleLinApplication.app, r.tempPhotoPath, fileName, "Camera");
                    } else {
                        String fileName = FileNameUtils.newImageFileName();
                        GLRender.lastSavedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator + fileName;
                        AppVariant.copyToGallery(VelleLinApplication.app, r.tempPhotoPath, fileName, "Camera");
                    }
                }
            }
        } catch (Exception | OutOfMemoryError ignored) {
        }
    }
}
