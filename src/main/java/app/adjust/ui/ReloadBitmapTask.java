/*
 * Runnable that captures the GPU image view's current filtered output as a bitmap, publishes it
 * through the activity's static workingBitmap field, and displays it in the main image view if
 * that view is present.
 */
package app.adjust.ui;

import com.adjust.MainS23GalaxyAdjustPhotoActivity;

public class ReloadBitmapTask implements Runnable {
    public final MainS23GalaxyAdjustPhotoActivity activity;

    @Override
    public void run() {
        MainS23GalaxyAdjustPhotoActivity.workingBitmap = activity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
        if (activity.mainImageView != null) {
            activity.mainImageView.setImageBitmap(MainS23GalaxyAdjustPhotoActivity.workingBitmap);
        }
    }

    public ReloadBitmapTask(final MainS23GalaxyAdjustPhotoActivity activity) {
        this.activity = activity;
    }
}
