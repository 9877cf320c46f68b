package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.ui.MainS23GalaxyShowPictureActivity;

/** Shares the reviewed picture to WhatsApp. */
public class ShareWhatsAppListener implements View.OnClickListener {
    public final MainS23GalaxyShowPictureActivity activity;

    public ShareWhatsAppListener(MainS23GalaxyShowPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The share is limited to this package name.
        MainS23GalaxyShowPictureActivity.shareImage(activity, "com.whatsapp");
    }
}
