/*
 * Closes the preview screen 60 milliseconds after the close button is tapped, by posting the work
 * to the activity's handler.
 */
package app.gallery.selector.listener;

import android.view.View;

import com.lanbetec.imageselector.MainS23GalaxyPreviewActivity;

/**
 * 关闭按钮：延迟60毫秒关闭预览
 */
public class CloseClickListener implements View.OnClickListener {

    public final MainS23GalaxyPreviewActivity activity;

    public CloseClickListener(MainS23GalaxyPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is set before finish, so code that runs while the activity finishes
                // sees the close button as the cause.
                activity.closeClicked = true;
                activity.finish();
            }
        }, 60);
    }
}
