/*
 * Receives the outcome of the clipboard save dialog. When the user chooses not to save just this
 * once, it records in the default shared preferences that the dialog need not show and stores the
 * chosen quality name and format under keys for saving without the dialog. In both cases it hands
 * the editor settings to the activity and starts the save there; a dialog error only shows an
 * error toast.
 */
package app.clipboard.listeners;



import app.common.base.save.ClipboardEditor;
import app.common.base.save.SaveDialogListener;
import android.preference.PreferenceManager;

import com.camera.iphone11.pro.R;
import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

import app.common.base.toast.ToastUtil;
import d.d.a.k.BitmapUtils;

// 保存对话框监听器
public class ClipboardSaveDialogListener implements SaveDialogListener {
    public final MainS23GalaxyClipboardActivity activity;

    public ClipboardSaveDialogListener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaved(ClipboardEditor editor, boolean justSave) {
        // justSave true means the choice applies to this save alone, so the stored preferences are
        // left as they were.
        if (!justSave) {
            PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).edit().putBoolean("clipboard_save_dialog_need_show", false).apply();
            PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).edit().putString("clipboard_save_quality_without_show_save_dialog", BitmapUtils.qualityName(editor)).apply();
            PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).edit().putString("clipboard_save_format_without_show_save_dialog", editor.format).apply();
        }
        // The editor is assigned first so it is in place on the activity when saveImage runs.
        this.activity.editor = editor;
        this.activity.saveImage();
    }

    @Override
    public void onError() {
        try {
            ToastUtil.makeText(this.activity, R.string.error, 0).show();
        } catch (Exception e) {
        }
    }
}
