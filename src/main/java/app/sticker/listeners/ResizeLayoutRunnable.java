/*
 * Resizes the sticker overlay and the text-sticker layout to the on-screen size of the loaded
 * image, taken from the image view's bitmap rectangle, so both overlays cover the same area as the
 * picture. It reaches the activity through the image load task it holds. When the rectangle is
 * null nothing changes, and any exception, including a failed layout-params cast, is dropped.
 */
package app.sticker.listeners;

import android.graphics.RectF;
import android.widget.FrameLayout;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;

public class ResizeLayoutRunnable implements Runnable {
    public final MainS23GalaxyEditImageActivity.ImageLoadTask holder;

    public ResizeLayoutRunnable(MainS23GalaxyEditImageActivity.ImageLoadTask task) {
        this.holder = task;
    }

    @Override
    public void run() {
        try {
            RectF rect = holder.activity.originalImageTouch.getBitmapRect();
            if (rect != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.activity.stickerView
                        .getLayoutParams();
                // The cast to int truncates, so a rectangle 719.6 pixels wide gives a width of
                // 719.
                params.width = (int) rect.width();
                params.height = (int) rect.height();
                // Setting the params back is what requests a new layout; changing the fields alone
                // does not.
                holder.activity.stickerView.setLayoutParams(params);

                FrameLayout.LayoutParams stickerTextParams = (FrameLayout.LayoutParams) holder.activity.fontStickerLayout
                        .getLayoutParams();
                stickerTextParams.width = (int) rect.width();
                stickerTextParams.height = (int) rect.height();
                holder.activity.fontStickerLayout.setLayoutParams(stickerTextParams);
            }
        } catch (Exception ignored) {
        }
    }
}
