/*
 * Click handler that scrolls the activity's effect list back to its first item, position 0.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class ScrollToTopClickListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public ScrollToTopClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.effectList.scrollToPosition(0);
    }
}
