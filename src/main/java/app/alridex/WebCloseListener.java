package app.alridex;

import android.view.View;

import com.alriDex.MainS23GalaxyBgWebActivity;
import com.camera.iphone11.pro.R;

import appbase.ui.lib.util.ActivityNavigator;

/**
 * Closes the web screen: the keyboard goes first, then the screen leaves with the exit animation.
 */
public class WebCloseListener implements View.OnClickListener {

    private final MainS23GalaxyBgWebActivity activity;

    public WebCloseListener(MainS23GalaxyBgWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before finish, so it isn't left over the screen below.
        ActivityNavigator.hideSoftInput(this.activity);
        this.activity.finish();
        // This must follow finish. Enter animation 0 means the screen below appears without
        // animation.
        this.activity.overridePendingTransition(0, R.anim.activity_out);
    }
}
