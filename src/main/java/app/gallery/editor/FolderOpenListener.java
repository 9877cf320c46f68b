/*
 * Animator listener for the single picker's folder drawer: it makes the drawer visible at the
 * start of the animation, so the drawer is already showing while it moves.
 */
package app.gallery.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lanbetec.editimagesingleselector.MainS23GalaxyImageSingleSelectorActivity;

/** Shows the single picker's folder drawer as it starts sliding in. */
public class FolderOpenListener extends AnimatorListenerAdapter {
    public final MainS23GalaxyImageSingleSelectorActivity activity;

    public FolderOpenListener(MainS23GalaxyImageSingleSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        activity.folderList.setVisibility(View.VISIBLE);
    }
}
