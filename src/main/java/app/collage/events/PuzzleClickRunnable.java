/*
 * Runs later on the UI thread to click the main menu's layout button for the callback's activity.
 * Any exception is swallowed.
 */
package app.collage.events;

import com.telvivo.photolib.collage.MainS23GalaxyPuzzleActivity.PuzzleCallback;

public class PuzzleClickRunnable implements Runnable {
    public final PuzzleCallback holder;

    public PuzzleClickRunnable(PuzzleCallback anchor) {this.holder = anchor;}

    @Override
    public void run() {
        try {
            this.holder.activity.mainMenuFragment.btnLayout.performClick();
        } catch (Exception e) {}
    }
}
