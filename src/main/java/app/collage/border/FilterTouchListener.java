/*
 * Lets a touch anywhere on a larger view drive the filter strength seek bar by rebuilding the
 * event at seek bar coordinates.
 */
package app.collage.border;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.telvivo.photolib.collage.fragment.FilterListFragment;

public class FilterTouchListener implements View.OnTouchListener {
    public final FilterListFragment fragment;

    public FilterTouchListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }

    // Forwards the touch to the seek bar, clamped to its width and centred vertically.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            Rect rect = new Rect();
            fragment.seekBar.getHitRect(rect);
            // y is pinned to the bar's vertical centre, so only horizontal movement counts; height
            // / 2 uses integer division.
            float y = rect.top + rect.height() / 2;
            // With a hit rect left of 40 and width 300, a touch at x 20 gives -20, clamped to 0,
            // and a touch at 400 gives 360, clamped to 300.
            float x = event.getX() - rect.left;
            if (x < 0) {
                x = 0;
            } else if (x > rect.width()) {
                x = rect.width();
            }

            MotionEvent katsu = MotionEvent.obtain(
                    event.getDownTime(),
                    event.getEventTime(),
                    event.getAction(),
                    x,
                    y,
                    event.getMetaState()
            );
            // The touch counts as consumed only if the seek bar handles it; an exception or
            // OutOfMemoryError yields false.
            return fragment.seekBar.onTouchEvent(katsu);
        } catch (Exception | OutOfMemoryError e) {
            return false;
        }
    }
}
