/*
 * Reaches the outer MainS23GalaxyShowProductionImageActivity through the chain of
 * enclosing-instance fields. It sets the snap helper's position to bannerHeightPx - 1 and attaches
 * the helper to the recycler view, and only then makes the list fully opaque.
 */
package app.gallery.media;

import com.vellelin.singleselector.MainS23GalaxyShowProductionImageActivity;
import com.vellelin.singleselector.MainS23GalaxyShowProductionImageActivity.PreviewListener.PreviewLoader.PreviewCallback.PreviewHolder;

import app.gallery.media.helper.CameraHost;

public class PreviewOwnerTask implements Runnable {
    public final PreviewHolder holder;

    public PreviewOwnerTask(PreviewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        MainS23GalaxyShowProductionImageActivity activity = holder.this$3.this$2.this$1.this$0;
        CameraHost snapHelper = activity.snapHelper;
        snapHelper.position = activity.bannerHeightPx - 1;
        snapHelper.attachTo(activity.recyclerView);
        holder.this$3.this$2.this$1.this$0.recyclerView.setAlpha(1.0f);
    }
}
