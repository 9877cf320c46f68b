/*
 * A click hands the detail screen's imageUrl to the system as a view intent, so any app that
 * handles that address can open it.
 */
package app.alridex;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alriDex.MainS23GalaxyBgWebDetailActivity;
import com.camera.iphone11.pro.R;

import app.common.base.toast.ToastUtil;

/**
 * Opens the shown wallpaper's address in a browser.
 */
public class DetailWebListener implements View.OnClickListener {

    private final MainS23GalaxyBgWebDetailActivity activity;

    public DetailWebListener(MainS23GalaxyBgWebDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any failure to parse or start, such as no app for the address, ends in the error toast
        // rather than a crash.
        try {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.activity.imageUrl)));
        } catch (Exception e) {
            ToastUtil.makeText(this.activity, R.string.error, 0).show();
        }
    }
}
