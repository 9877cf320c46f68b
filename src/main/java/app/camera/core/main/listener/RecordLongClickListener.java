package app.camera.core.main.listener;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.view.MotionEvent;
import android.view.View;

import com.camera.iphone11.pro.glessential.GLRender;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;
import com.camera.iphone11.pro.ui.module.TakePhotoButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.data.FileNameUtils;
import app.util.FileUtil;

/**
 * Long press on the shutter. The press itself is handled by TakePhotoButton (burst frames or the
 * hold-to-record start, message 275); letting go ends what the press started.
 */
public class RecordLongClickListener implements TakePhotoButton.LongClickListener {
    public final MainMainS23GalaxyActivity activity;

    public RecordLongClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    public void onLongPressEnd(MotionEvent event) {
        // A burst stops collecting preview frames and saves those it has.
        if (VelleLinApplication.flashAvailable) {
            VelleLinApplication.flashAvailable = false;
            if (activity.frameCounterView != null) {
                activity.frameCounterView.setVisibility(View.GONE);
            }
            saveBurst(new ArrayList<>(VelleLinApplication.yuvFrames));
        }
        // A release before the ring has grown keeps the recording from starting.
        activity.pressHandler.removeMessages(275);
        if (activity.progressBar != null) {
            activity.progressBar.animate().scaleX(1.0f).scaleY(1.0f).setDuration(350).start();
        }
        if (MainMainS23GalaxyActivity.isRecording) {
            activity.stopRecording();
        }
    }

    /**
     * Saves the burst on a background thread: each frame as 1.jpg, 2.jpg ... in a folder of the
     * app's external files dir named after the cover photo, and the first frame as the cover,
     * burst_IMG_yyyyMMdd_HHmmss.jpg in the save folder. The viewer's burst button later opens the
     * burst screen with the cover, and that screen lists the folder.
     */
    public void saveBurst(final List<YuvImage> frames) {
        if (frames.isEmpty()) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                GLRender render = activity.glRender;
                // Preview frames come in the sensor's orientation; they are turned upright by the
                // angle the camera's orientation listener keeps for the way the device is held.
                int rotation = activity.cameraController.camera.imageOrientation;
                File cover = activity.adViewHolder.getOutputFile("burst_" + FileNameUtils.newImageFileName());
                File folder = new File(activity.getExternalFilesDir(null), FileUtil.getBaseName(cover.getPath()));
                folder.mkdirs();
                Bitmap first = null;
                for (int i = 0; i < frames.size(); i++) {
                    YuvImage frame = frames.get(i);
                    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                    frame.compressToJpeg(new Rect(0, 0, frame.getWidth(), frame.getHeight()), 90, jpeg);
                    Bitmap bitmap = render.rotateBitmap(rotation, render.decode(jpeg.toByteArray()));
                    render.writeBitmap(bitmap, new File(folder, (i + 1) + ".jpg"));
                    if (first == null) {
                        first = bitmap;
                    }
                }
                if (render.writeBitmap(first, cover)) {
                    render.notifyFileSaved(cover);
                }
            }
        }).start();
    }
}
