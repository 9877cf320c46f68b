package lib.exposure.core;

import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.example.blendexposure.MainS23GalaxyExposureChangeActivity;

import app.common.base.save.ClipboardEditor;
import app.common.base.save.SaveDialogListener;
import app.common.base.toast.ToastUtil;

/**
 * Answer of the save dialog when the exposure screen saves with the remembered size and format:
 * the choice is kept and the picture scaled and saved.
 */
public class SaveCallback implements SaveDialogListener {
    public MainS23GalaxyExposureChangeActivity activity;

    public SaveCallback(MainS23GalaxyExposureChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        ToastUtil.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSave(ClipboardEditor clipboardEditor, boolean isLockFormat) {
        // The choice is stored on the activity before scaleAndSave runs, and it is kept for later
        // saves.
        activity.saveInfo = clipboardEditor;
        MainS23GalaxyExposureChangeActivity.scaleAndSave(activity);
    }
}
