/*
 * Receives the loaded detail image, stops and hides the loading view, stores a copy scaled to
 * twice the size, shows it, and reveals the apply and download buttons.
 */
package app.alridex.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.alriDex.MainS23GalaxyBgWebDetailActivity;

public class WebDetailImageCallback extends SimpleTarget<Bitmap> {

    private final MainS23GalaxyBgWebDetailActivity activity;

    public WebDetailImageCallback(MainS23GalaxyBgWebDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        // A null bitmap leaves the loading view running and the buttons hidden.
        if (bitmap != null) {
            this.activity.loadingView.stop();
            this.activity.loadingView.setVisibility(View.GONE);
            this.activity.bitmap = bitmap;
            // Width comes from the argument and height from the field just set to it, so both use
            // the same image: 400 by 300 becomes 800 by 600.
            this.activity.bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 2, this.activity.bitmap.getHeight() * 2, true);
            this.activity.imageButton.setImageBitmap(this.activity.bitmap);
            this.activity.applyButton.setVisibility(View.VISIBLE);
            this.activity.downloadButton.setVisibility(View.VISIBLE);
        }
    }
}
