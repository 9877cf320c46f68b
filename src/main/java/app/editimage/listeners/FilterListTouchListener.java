/*
 * Passes touches from the view it is attached to on to the fragment's alphaSeekBar, after
 * rewriting each event's position relative to the seek bar's hit rectangle.
 */
package app.editimage.listeners;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment;

public class FilterListTouchListener implements View.OnTouchListener {
    public final FilterListFragment fragment;

    public FilterListTouchListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            Rect rect = new Rect();
            // getHitRect fills rect with the seek bar's bounds in its parent's coordinates, so
            // left and top are offsets within that parent.
            fragment.alphaSeekBar.getHitRect(rect);
            
            // Center Y inside the SeekBar rect
            float safeY = rect.top + rect.height() / 2;
            // Example: with rect.left 40 and width 600, a touch at x 20 gives -20, which is
            // clamped to 0; a touch at x 700 gives 660, which is clamped to 600.
            float x = event.getX() - rect.left;

            // Clamp X to the boundaries of the SeekBar rect
            if (x < 0) {
                x = 0;
            } else if (x > rect.width()) {
                x = rect.width();
            }

            // Re-create MotionEvent with safe coordinates
            MotionEvent safeEvent = MotionEvent.obtain(
                    event.getDownTime(), 
                    event.getEventTime(), 
                    event.getAction(), 
                    x, 
                    safeY, 
                    event.getMetaState());

            return fragment.alphaSeekBar.onTouchEvent(safeEvent);
        } catch (Exception | OutOfMemoryError e) {
            // Any exception or OutOfMemoryError, such as one from a null alphaSeekBar, reports the
            // touch as not consumed.
            return false;
        }
    }
}
