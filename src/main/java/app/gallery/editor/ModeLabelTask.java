package app.gallery.editor;

import android.view.View;

import com.lanbetec.editimagesingleselector.MainS23GalaxyImageSingleSelectorActivity;

/** Moves the single picker's folder drawer out of view once it has its height, and hides it. */
public class ModeLabelTask implements Runnable {
    public final MainS23GalaxyImageSingleSelectorActivity activity;

    public ModeLabelTask(MainS23GalaxyImageSingleSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This runs after layout, since getHeight is 0 before the drawer is measured; the offset
        // pushes it one full height down.
        activity.folderList.setTranslationY(activity.folderList.getHeight());
        activity.folderList.setVisibility(View.GONE);
    }
}
