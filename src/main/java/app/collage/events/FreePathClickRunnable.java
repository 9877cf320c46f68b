/*
 * Deferred action that clicks the main menu fragment's layout button on the activity held by the
 * callback. It ignores any exception, such as one from a missing fragment.
 */
package app.collage.events;

import com.telvivo.photolib.collage.MainS23GalaxyPuzzleActivity.FreePathCallback;

public class FreePathClickRunnable implements Runnable {
    public final FreePathCallback holder;

    public FreePathClickRunnable(FreePathCallback holder) {this.holder = holder;}

    @Override
    public void run() {
        try {
            this.holder.activity.mainMenuFragment.btnLayout.performClick();
        } catch (Exception e) {}
    }
}
