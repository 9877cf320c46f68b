package app.ui.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.CameraShowMainS23GalaxyVideoActivity;

import java.io.File;

import app.common.base.variant.AppVariant;

/** Share dialog choice: sends the GIF to one package through a chooser, then closes the dialog. */
public class GifShareListener implements View.OnClickListener {
    public final CameraShowMainS23GalaxyVideoActivity activity;
    public final String packageName;
    public final Dialog dialog;

    public GifShareListener(CameraShowMainS23GalaxyVideoActivity activity, String packageName, Dialog dialog) {
        this.activity = activity;
        this.packageName = packageName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Any failure below, such as the package not being installed, is swallowed; the dialog
        // still closes.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            File file = new File(activity.gifPath);
            // A missing GIF file leaves the intent with no stream and no type, only subject and
            // text.
            if (file.exists() && file.isFile()) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, AppVariant.getImageUriForFile(activity, file.getAbsolutePath()));
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.image_share));
            intent.putExtra(Intent.EXTRA_TEXT, "");
            // The chooser only offers the given package.
            intent.setPackage(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.image_share)));
        } catch (Exception ignored) {
        }
        dialog.dismiss();
    }
}
