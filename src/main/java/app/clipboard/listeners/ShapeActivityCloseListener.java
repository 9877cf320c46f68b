/*
 * Closes the shape activity on click; overridePendingTransition follows finish so the exit plays
 * the clipboard scale-out animation with no enter animation.
 */
package app.clipboard.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.bramerel.clipboard.MainS23GalaxyClipboardShapeActivity;

public class ShapeActivityCloseListener implements View.OnClickListener {
    public final MainS23GalaxyClipboardShapeActivity activity;

    public ShapeActivityCloseListener(MainS23GalaxyClipboardShapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(0, R.anim.clipboard_scale_out);
    }
}
