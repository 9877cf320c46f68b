/*
 * Applies the current shape in the shape activity at high quality. It resets the shape layout,
 * copies the shared static source bitmap and runs a fresh SaveResultTask on that copy, cancelling
 * any task still stored on the activity first.
 */
package app.clipboard.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.bramerel.clipboard.ClipboardShapeItemLayout;
import com.bramerel.clipboard.MainS23GalaxyClipboardShapeActivity;

// 形状应用点击监听器
public class ShapeApplyClickListener implements View.OnClickListener {
    public final MainS23GalaxyClipboardShapeActivity activity;

    public ShapeApplyClickListener(MainS23GalaxyClipboardShapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.useHighQuality = true;
        ClipboardShapeItemLayout shapeItemLayout = this.activity.shapeLayout;
        if (shapeItemLayout != null) {
            shapeItemLayout.isOutsideTouch = true;
            shapeItemLayout.reset();
        }
        // copy with mutable set to true gives the task its own bitmap, so its work does not alter
        // the shared static sourceBitmap.
        Bitmap bmp = MainS23GalaxyClipboardShapeActivity.sourceBitmap.copy(MainS23GalaxyClipboardShapeActivity.sourceBitmap.getConfig(), true);
        if (this.activity.saveTask != null) {
            // cancel(true) may interrupt a task that is still running; the slot is cleared before
            // the replacement is stored.
            this.activity.saveTask.cancel(true);
            this.activity.saveTask = null;
        }
        this.activity.saveTask = this.activity.new SaveResultTask();
        this.activity.saveTask.execute(bmp);
    }
}
