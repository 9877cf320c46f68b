/*
 * Closes the web image detail screen with the out animation when the view is clicked.
 */
package app.alridex.ui;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.alriDex.MainS23GalaxyBgWebDetailActivity;

public class DetailCloseListener implements View.OnClickListener {

    private final MainS23GalaxyBgWebDetailActivity activity;

    public DetailCloseListener(MainS23GalaxyBgWebDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
        this.activity.overridePendingTransition(0, R.anim.activity_out);
    }
}
