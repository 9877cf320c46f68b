/*
 * On click, posts FreePathClickRunnable to the activity's decor view with a 200 ms delay, so the
 * layout button is clicked after the current click returns.
 */
package app.collage.events;

import android.view.View;

import com.telvivo.photolib.collage.FreePathAdapter;
import com.telvivo.photolib.collage.MainS23GalaxyPuzzleActivity.FreePathCallback;

public class FreePathDelayedClickListener implements View.OnClickListener {
    public final FreePathAdapter adapter;

    public FreePathDelayedClickListener(FreePathAdapter adapter) {this.adapter = adapter;}

    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            // The listener must be a FreePathCallback, or a ClassCastException is thrown. Without
            // a listener nothing is posted.
            final FreePathCallback callback = (FreePathCallback) adapter.listener;
            callback.activity.getWindow().getDecorView().postDelayed(new FreePathClickRunnable(callback), 200);
        }
    }
}
