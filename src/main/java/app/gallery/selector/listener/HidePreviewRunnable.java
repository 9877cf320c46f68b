/*
 * Hides the selector's folder list by shifting it down by its own height and then setting it to
 * GONE. If the list has not been laid out yet, its height is 0 and no shift happens.
 */
package app.gallery.selector.listener;

import android.view.View;

import com.lanbetec.imageselector.MainS23GalaxyImageSelectorActivity;

/**
 * 将文件夹列表移出可见区域并隐藏
 */
public class HidePreviewRunnable implements Runnable {

    public final MainS23GalaxyImageSelectorActivity activity;

    public HidePreviewRunnable(MainS23GalaxyImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.folderRecyclerView.setTranslationY(activity.folderRecyclerView.getHeight());
        activity.folderRecyclerView.setVisibility(View.GONE);
    }
}
