/*
 * Runs the activity's image search again when the reload view is clicked.
 */
package app.alridex.ui;

import android.view.View;

import com.alriDex.MainS23GalaxyBgWebActivity;

public class WebReloadListener implements View.OnClickListener {

    private final MainS23GalaxyBgWebActivity activity;

    public WebReloadListener(MainS23GalaxyBgWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchImages();
    }
}
