/*
 * Shares the picture at the activity's imagePath through the system chooser as an image send
 * intent.
 */
package app.ui.listeners;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainS23GalaxyShowPictureActivity;
import app.common.base.variant.AppVariant;

import java.io.File;

public class ShareClickListener2 implements View.OnClickListener {
    public final MainS23GalaxyShowPictureActivity activity;

    public ShareClickListener2(MainS23GalaxyShowPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            File file = new File(this.activity.imagePath);
            // If the file is missing, the intent is still sent, with no type or stream and only
            // the subject and empty text.
            if (file.exists() && file.isFile()) {
                if (Build.VERSION.SDK_INT >= 24) {
                    share.setType("image/*");
                    Uri contentUri = AppVariant.getUriForFile(this.activity, file.getAbsolutePath());
                    share.putExtra(Intent.EXTRA_STREAM, contentUri);
                } else {
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                }
            }
            share.putExtra(Intent.EXTRA_SUBJECT, this.activity.getResources().getString(R.string.image_share));
            share.putExtra(Intent.EXTRA_TEXT, "");
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
            share.setFlags(268435456);
            // Only Resources.NotFoundException is caught. A null imagePath makes new File throw a
            // NullPointerException out of onClick.
            this.activity.startActivity(Intent.createChooser(share, this.activity.getResources().getString(R.string.image_share)));
        } catch (Resources.NotFoundException ignored) {
        }

    }
}
