/*
 * Grid-layout counterpart of the free path delayed click. When the adapter has a listener, it
 * casts it to PuzzleCallback and posts a PuzzleClickRunnable on the activity's decor view to run
 * after 200 ms.
 */
package app.collage.events;

import android.view.View;

import com.telvivo.photolib.collage.MainS23GalaxyPuzzleActivity.PuzzleCallback;
import com.telvivo.photolib.collage.PuzzleAdapter;

public class PuzzleDelayedClickListener implements View.OnClickListener {
    public final PuzzleAdapter adapter;

    public PuzzleDelayedClickListener(PuzzleAdapter adapter) {this.adapter = adapter;}

    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            final PuzzleCallback callback = (PuzzleCallback) adapter.listener;
            callback.activity.getWindow().getDecorView().postDelayed(new PuzzleClickRunnable(callback), 200);
        }
    }
}
