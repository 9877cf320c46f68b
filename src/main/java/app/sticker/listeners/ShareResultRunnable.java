/*
 * Finishes a save run of the edit activity; it holds the loading task it came from and the result.
 * On success it either closes the editor, when the app variant asks for that or the image came
 * from a template, or reports the saved image to the variant and opens the share screen with the
 * output path. It then recycles the mask bitmap and clears the global saving flag. On failure it
 * drops the mask reference and shows an error toast. Both paths then clear the editor config and
 * dismiss the loading dialog.
 */
package app.sticker.listeners;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.base.common.MainS23GalaxyShareActivity;
import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;

import app.common.base.toast.ToastUtil;
import app.common.config.AppConfig;
import app.common.base.variant.AppVariant;

public class ShareResultRunnable implements Runnable {
    public final MainS23GalaxyEditImageActivity.LoadingTask holder;
    /**
     * Boxed Boolean: run unboxes it, so a null value throws NullPointerException.
     */
    public final Boolean success;

    public ShareResultRunnable(MainS23GalaxyEditImageActivity.LoadingTask holder, Boolean success) {
        this.holder = holder;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            if (AppVariant.finishesAfterSave(holder.activity.getPackageName())
                    || PreferenceManager.getDefaultSharedPreferences(holder.activity).getBoolean("is_from_template", false)) {
                holder.activity.finish();
                // The template flag is reset after it is used, so it affects only this one save.
                PreferenceManager.getDefaultSharedPreferences(holder.activity).edit().putBoolean("is_from_template", false).apply();
            } else if (AppVariant.isArtCam(holder.activity.getPackageName())) {
                // For this variant the share screen gets only the output path; if building or
                // starting it throws, the catch goes on with the default branch's steps, which
                // also pass enter_from_camera.
                try {
                    Intent shareIntent = new Intent(holder.activity, MainS23GalaxyShareActivity.class);
                    shareIntent.putExtra("extra_output", holder.activity.outputPath);
                    AppVariant.onImageSaved(holder.activity.getApplicationContext(), holder.activity.outputPath);
                    holder.activity.startActivity(shareIntent);
                    holder.activity.overridePendingTransition(R.anim.activity_in, 0);
                } catch (Exception ignored) {
                    boolean isMagicPhoto = AppConfig.isMagicPhoto;
                    Intent shareIntent = new Intent(holder.activity, MainS23GalaxyShareActivity.class);
                    shareIntent.putExtra("enter_from_camera", holder.activity.fromSingleSource);
                    shareIntent.putExtra("extra_output", holder.activity.outputPath);
                    AppVariant.onImageSaved(holder.activity.getApplicationContext(), holder.activity.outputPath);
                    holder.activity.startActivity(shareIntent);
                    holder.activity.overridePendingTransition(R.anim.activity_in, 0);
                }
            } else {
                boolean isMagicPhoto = AppConfig.isMagicPhoto;
                Intent shareIntent = new Intent(holder.activity, MainS23GalaxyShareActivity.class);
                shareIntent.putExtra("enter_from_camera", holder.activity.fromSingleSource);
                shareIntent.putExtra("extra_output", holder.activity.outputPath);
                AppVariant.onImageSaved(holder.activity.getApplicationContext(), holder.activity.outputPath);
                holder.activity.startActivity(shareIntent);
                holder.activity.overridePendingTransition(R.anim.activity_in, 0);
            }

            // memory cleanUp
            try {
                // The mask is recycled only when it is a separate object from the original bitmap,
                // because recycling a shared instance would also make originalBitmap unusable.
                if (holder.activity.maskBitmap != holder.activity.originalBitmap) {
                    if (holder.activity.maskBitmap != null && !holder.activity.maskBitmap.isRecycled()) {
                        holder.activity.maskBitmap.recycle();
                        // The reference is set to null after recycling so the null-and-recycled
                        // check above skips it next time.
                        holder.activity.maskBitmap = null;
                    }
                }
            } catch (Exception ignored) {
            }
            // The global saving flag is cleared here, after the finish or share launch has been
            // issued.
            AppConfig.isSaving = false;
        } else {
            // On failure the mask reference is dropped without recycle being called.
            holder.activity.maskBitmap = null;
            try {
                ToastUtil.makeText(holder.activity, R.string.error, Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
            }
        }
        // These two steps run on both the success and the failure branch.
        holder.activity.editorConfig = null;
        holder.loadingDialog.dismiss();
    }
}
