/*
 * Finishes an image save. On success it frees the mask bitmap, passes the output file to the media
 * scan, opens the share screen with the output path and clears the saving flag. On failure it
 * drops the mask reference and shows an error toast. Both paths clear the activity's saveTask
 * reference.
 */
package app.beauty.listener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.base.common.MainS23GalaxyShareActivity;
import com.camera.iphone11.pro.R;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;
import app.common.config.AppConfig;
import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;

public class ShareResultRunnable implements Runnable {

    public final MainS23GalaxyBeautyActivity.SaveImageTask parent;
    public final Boolean success;

    public ShareResultRunnable(MainS23GalaxyBeautyActivity.SaveImageTask task, Boolean bool) {
        this.parent = task;
        this.success = bool;
    }

    @Override
    public void run() {
        if (success) {
            Bitmap bitmap = parent.activity.maskBitmap;
            // The mask is recycled only when it is a separate, live bitmap; when it is the same
            // object as originalBitmap, recycling would also destroy the original.
            if (bitmap != parent.activity.originalBitmap && bitmap != null && !bitmap.isRecycled()) {
                parent.activity.maskBitmap.recycle();
                parent.activity.maskBitmap = null;
            }
            Intent intent = new Intent(parent.activity, MainS23GalaxyShareActivity.class);
            // The share screen reads the saved file's location from the "extra_output" extra.
            intent.putExtra("extra_output", parent.activity.outputPath);

            AppVariant.scanFile(parent.activity.getApplicationContext(), parent.activity.outputPath);

            parent.activity.startActivity(intent);
            parent.activity.overridePendingTransition(R.anim.activity_in, 0);
            AppConfig.isSaving = false;
        } else {
            parent.activity.maskBitmap = null;
            ToastUtil.makeText(parent.activity, R.string.error, Toast.LENGTH_SHORT).show();
        }
        parent.activity.saveTask = null;
    }
}
