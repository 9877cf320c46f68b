/*
 * Opens the cut-out editor for the selected sticker. It first closes the border panel by tapping
 * its menu button, hides the blend panel and resets the toolbar tints. It then hands the sticker's
 * cut-out and original bitmaps to the editor through the editor's static fields and starts it.
 * Failures, including running out of memory, show an error toast.
 */
package app.clipboard.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.jalrevik.MainS23GalaxyCutOutEditActivity;
import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

import app.common.config.AppConfig;
import app.common.base.toast.ToastUtil;

public class OpenCutOutEditListener implements View.OnClickListener {
    public final MainS23GalaxyClipboardActivity activity;

    public OpenCutOutEditListener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            if (activity.borderContainer.getVisibility() == View.VISIBLE) {
                activity.borderMenuButton.performClick();
            }

            if (activity.stickerMixScroll.getVisibility() == View.VISIBLE) {
                activity.stickerMixScroll.setVisibility(View.GONE);
            }

            MainS23GalaxyClipboardActivity.applyWhiteTint(activity);
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_enter_from_sticker", false).apply();
            // A drawable of any other type throws here, which ends in the error toast.
            StickerDrawable drawable = (StickerDrawable) activity.stickerView.getCurrentSticker().getDrawable();
            // The editor receives its bitmaps through static fields rather than the intent, so
            // these must be set before startActivity. The rotation and the cut-out flag are reset
            // for a fresh session.
            MainS23GalaxyCutOutEditActivity.sourceBitmap = Bitmap.createBitmap(drawable.cutoutBitmap);
            MainS23GalaxyCutOutEditActivity.backupBitmap = Bitmap.createBitmap(drawable.bitmap);
            MainS23GalaxyCutOutEditActivity.rotation = 0;
            AppConfig.cutoutActive = false;


            Intent intent = new Intent(activity, MainS23GalaxyCutOutEditActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_in, 0);
        } catch (Exception | OutOfMemoryError e) {
            ToastUtil.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
        }

        // Runs after both success and failure.
        activity.borderMenuClosing = false;
    }
}
