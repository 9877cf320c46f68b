/*
 * Receives the chosen save options. It stores them on the screen, then hands the screen to
 * AdjustLegActivity.editmanager.
 */
package app.photo.adjust;

import com.bramerel.adjustbody.AdjustLegActivity;
import com.camera.iphone11.pro.R;

import app.common.base.save.ClipboardEditor;
import app.common.base.save.SaveDialogListener;
import app.common.base.toast.ToastUtil;

/**
 * Save with the remembered size and format: the chosen options go to the save task.
 */
public class QuickSaveListener implements SaveDialogListener {
    public final AdjustLegActivity activity;

    public QuickSaveListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSave(ClipboardEditor clipboardEditor, boolean isDoSave) {
        // The options are stored before the call, so they are already in place when editmanager
        // runs.
        activity.clipboardEditor = clipboardEditor;
        AdjustLegActivity.editmanager(activity);
    }

    @Override
    public void onError() {
        // The failure is only reported with a toast; nothing else changes.
        ToastUtil.makeText(activity, R.string.error, 0).show();
    }
}
