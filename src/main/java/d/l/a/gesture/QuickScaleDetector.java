/*
 * Scale detector whose getScaleFactor changes only one-finger quick scale, using vertical
 * positions it tracks from every touch event. Normal two-finger pinch factors pass through
 * unchanged.
 */
package d.l.a.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;

/**
 * {@link ScaleGestureDetector} that limits the quick scale factor
 * to the direction of the vertical finger movement.
 */
public class QuickScaleDetector extends ScaleGestureDetector {
    public float currentY, previousY;

    public QuickScaleDetector(Context context, OnScaleGestureListener listener) {
        super(context, listener);

        // dispatch a cancel event right after construction
        long time = System.currentTimeMillis();
        // The cancel event also goes through the overriding onTouchEvent, so both Y fields start
        // from the event's y of 0.
        MotionEvent event = MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
        onTouchEvent(event);
        event.recycle();
    }

    @Override
    public float getScaleFactor() {
        float factor = super.getScaleFactor();
        // Equal total and vertical spans mark quick-scale mode, in which the platform measures the
        // span from vertical distance alone.
        final boolean quickZoom = isQuickScaleEnabled() && getCurrentSpan() == getCurrentSpanY();

        if (quickZoom) {
            boolean scalingUp = currentY > previousY && factor > 1.0f;
            boolean scalingDown = currentY < previousY && factor < 1.0f;
            // A factor is kept only when it agrees with the finger's direction: moving down with
            // factor above 1, or up with factor below 1. It is then clamped to 0.8–1.25, so 1.4
            // while moving down gives 1.25, and 1.1 while moving up gives 1.0.
            if (scalingUp || scalingDown) {
                factor = Math.max(0.8f, Math.min(factor, 1.25f));
            } else {
                factor = 1.0f;
            }
        }
        return factor;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        final boolean result = super.onTouchEvent(event);
        // The Y update runs after super.onTouchEvent, so listener callbacks fired inside it read
        // the factor using the Y values of the two earlier events.
        previousY = currentY;
        currentY = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // On a new press both fields take the press position, so the first move isn't compared
            // against a Y value left from an earlier gesture.
            previousY = event.getY();
        }
        return result;
    }
}
