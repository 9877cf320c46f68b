/*
 * On any touch, hides the activity's overlay layout and turns off border drawing on the puzzle and
 * free path views, each only when it is non-null.
 */
package app.collage.events;

import android.view.MotionEvent;
import android.view.View;

import com.telvivo.photolib.collage.MainS23GalaxyPuzzleActivity;

public class ActivityTouchListener implements View.OnTouchListener {

    public final MainS23GalaxyPuzzleActivity activity;

    public ActivityTouchListener(MainS23GalaxyPuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.overlayLayout != null) {
            activity.overlayLayout.setVisibility(View.GONE);
        }
        if (activity.puzzleView != null) {
            activity.puzzleView.setNeedDrawBorder(false);
        }
        if (activity.freePathView != null) {
            activity.freePathView.setNeedDrawBorder(false);
        }
        // Returning false leaves the event unconsumed, so normal touch handling continues.
        return false;
    }
}
