/*
 * Finishes a background-apply run on the UI side: on success it opens the share screen for the
 * saved file; on failure it shows an error toast. Both branches then clear the activity's save
 * options and dismiss the owning task's progress dialog.
 */
package app.alridex.ui;

import android.content.Intent;

import com.base.common.MainS23GalaxyShareActivity;
import com.camera.iphone11.pro.R;
import com.alriDex.MainS23GalaxyMainS23GalaxyAlriDexActivity;

import java.util.Objects;

import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;

public class AlriDexShareTask implements Runnable {

    private final MainS23GalaxyMainS23GalaxyAlriDexActivity.ApplyBgTask owner;
    private final Boolean success;

    public AlriDexShareTask(MainS23GalaxyMainS23GalaxyAlriDexActivity.ApplyBgTask owner, Boolean bool) {
        this.owner = owner;
        this.success = bool;
    }

    @Override
    public void run() {
        // The Boolean is unboxed here, so a null value throws before either branch runs.
        if (this.success) {
            MainS23GalaxyMainS23GalaxyAlriDexActivity context = this.owner.activity;
            Objects.requireNonNull(context);
            Intent intent = new Intent(context, MainS23GalaxyShareActivity.class);
            intent.putExtra("enter_from_camera",  false);
            intent.putExtra("extra_output", context.savePath);
            // Registers the saved file with the media index before the share screen opens, so it
            // can be listed.
            AppVariant.scanMediaFile(context.getApplicationContext(), context.savePath);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.activity_in, 0);
            try {
                // The source bitmap is recycled only after the share intent is sent, and the field
                // is nulled so it is not drawn or recycled again; any error from this is ignored.
                if (this.owner.activity.sourceBitmap != null && !this.owner.activity.sourceBitmap.isRecycled()) {
                    this.owner.activity.sourceBitmap.recycle();
                    this.owner.activity.sourceBitmap = null;
                }
            } catch (Exception e) {
            }
        } else {
            // On failure the reference is dropped without recycling.
            this.owner.activity.sourceBitmap = null;
            try {
                ToastUtil.makeText(this.owner.activity, R.string.error, 0).show();
            } catch (Exception e) {
            }
        }
        // These two steps run on both branches, so the dialog always closes once the task reports
        // back.
        this.owner.activity.saveOptions = null;
        this.owner.progressDialog.dismiss();
    }
}
