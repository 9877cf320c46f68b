/*
 * Reveals the doodle UI in one pass and wires the activity's share icon and the gesture layout
 * into the doodle view; as a Runnable it can be posted to run later.
 */
package app.collage.border;

import android.view.View;

import com.telvivo.photolib.collage.fragment.DoodleFragment;

public class DoodleSetupRunnable implements Runnable {
    public final DoodleFragment fragment;

    public DoodleSetupRunnable(DoodleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.gestureLayout.setVisibility(View.VISIBLE);
        fragment.doodleView.setVisibility(View.VISIBLE);
        fragment.doodleView.setBtnCommit(fragment.activity.shareIcon);
        fragment.doodleView.setPaintGestureView(fragment.gestureLayout);
        fragment.optionsLayout.setVisibility(View.VISIBLE);
    }
}
