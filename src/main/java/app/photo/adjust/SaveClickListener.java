package app.photo.adjust;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.bramerel.adjustbody.AdjustLegActivity;

import java.io.File;
import java.util.Date;

/**
 * Saves the current picture to the gallery, with the remembered size and format or through the
 * save dialog. Without an output path from the opener, the picture goes to DCIM/Camera.
 */
public class SaveClickListener implements View.OnClickListener {
    public final AdjustLegActivity activity;

    public SaveClickListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taken fresh from the surface so the save holds the latest edits; null means nothing is
        // saved.
        activity.editBitmap = activity.photoSurface.getSaveBitmap();
        if (activity.editBitmap == null) {
            return;
        }
        // Filled only when empty, so later saves on this screen reuse the same file path.
        if (TextUtils.isEmpty(activity.outputPath)) {
            activity.outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator
                    + "Camera" + File.separator + "IMG_" + activity.dateFormat.format(new Date()) + ".jpg").getPath();
        }
        AdjustLegActivity.quickSave(activity);
    }
}
