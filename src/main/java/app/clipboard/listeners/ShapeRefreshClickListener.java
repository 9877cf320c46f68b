/*
 * Refreshes the shape preview at normal quality. It resets the shape layout, requests a redraw of
 * the shape view, renders that view into a bitmap and runs a fresh SaveResultTask on the snapshot
 * after cancelling any stored task. It differs from the apply listener in the source it uses: a
 * render of the view here, a copy of the static source bitmap there.
 */
package app.clipboard.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.bramerel.clipboard.ClipboardShapeItemLayout;
import com.bramerel.clipboard.MainS23GalaxyClipboardShapeActivity;

import lib.image.core.util.BitmapUtil;

// 形状刷新点击监听器
public class ShapeRefreshClickListener implements View.OnClickListener {
    public final MainS23GalaxyClipboardShapeActivity activity;

    public ShapeRefreshClickListener(MainS23GalaxyClipboardShapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // useHighQuality false marks this as a preview-quality run, unlike the apply listener,
        // which sets it true.
        this.activity.useHighQuality = false;
        ClipboardShapeItemLayout shapeItemLayout = this.activity.shapeLayout;
        if (shapeItemLayout != null) {
            shapeItemLayout.isOutsideTouch = true;
            shapeItemLayout.reset();
        }
        if (this.activity.shapeItemView != null) {
            // Redraw request so the view shows the state left by the reset.
            this.activity.shapeItemView.invalidate();
        }
        // The snapshot is taken after the reset, so the task receives the view as it now looks,
        // not the original source bitmap.
        Bitmap bmp = BitmapUtil.getViewBitmap(this.activity.shapeItemView);
        if (this.activity.saveTask != null) {
            this.activity.saveTask.cancel(true);
            this.activity.saveTask = null;
        }
        this.activity.saveTask = this.activity.new SaveResultTask();
        this.activity.saveTask.execute(bmp);
    }
}
