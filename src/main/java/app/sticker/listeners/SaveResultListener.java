/*
 * Receives the outcome of the edit activity's save dialog. An error shows a short error toast, and
 * any exception from the toast is ignored. A confirmation stores the chosen editor config on the
 * activity and then applies the edit mode. When isConfirmed is false the choice is also written to
 * default shared preferences: the dialog's show flag is turned off, and the quality and format are
 * stored under keys for saving without the dialog.
 */
package app.sticker.listeners;

import android.preference.PreferenceManager;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;

import app.common.base.save.ClipboardEditor;
import app.common.base.save.SaveDialogListener;
import app.common.base.toast.ToastUtil;
import d.d.a.k.BitmapUtils;

public class SaveResultListener implements SaveDialogListener {
    public final MainS23GalaxyEditImageActivity activity;

    public SaveResultListener(MainS23GalaxyEditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        try {
            ToastUtil.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onConfirm(ClipboardEditor c, boolean isConfirmed) {
        if (!isConfirmed) {
            // Each write opens its own editor and calls apply, so the three values are saved
            // asynchronously as separate commits, not as one batch.
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putBoolean("edit_save_dialog_need_show", false).apply();
            // The quality string comes from BitmapUtils.getQuality, while the format is read
            // straight from the config.
            String quality = BitmapUtils.getQuality(c);
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putString("edit_save_quality_without_show_save_dialog", quality).apply();
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putString("edit_save_format_without_show_save_dialog", c.format).apply();
        }
        // applyEditMode is handed only the activity, so the config is stored on it before the
        // call.
        activity.editorConfig = c;
        MainS23GalaxyEditImageActivity.applyEditMode(activity);
    }
}
