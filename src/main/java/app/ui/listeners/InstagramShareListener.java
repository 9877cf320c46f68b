/*
 * Passes each click to the activity's static shareImage helper with the package name
 * com.instagram.android, so sharing targets that package.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.ui.MainS23GalaxyShowPictureActivity;

public class InstagramShareListener implements View.OnClickListener {

    private final MainS23GalaxyShowPictureActivity activity;

    public InstagramShareListener(MainS23GalaxyShowPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainS23GalaxyShowPictureActivity.shareImage(activity, "com.instagram.android");
    }

}
