/*
 * Routes touches on the host view to the shadow seek bar. It translates x into the bar's
 * horizontal range and fixes y at the middle of the bar's hit rect.
 */
package app.collage.border;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.telvivo.photolib.collage.fragment.BorderFragment;

public class BorderThirdTouchListener implements View.OnTouchListener {
    public final BorderFragment fragment;

    public BorderThirdTouchListener(BorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            Rect seekBarRect = new Rect();
            fragment.shadowSeekBar.getHitRect(seekBarRect);
            float rectY = seekBarRect.top + (seekBarRect.height() / 2);

            float rectX = event.getX() - seekBarRect.left;
            if (rectX < 0) {
                rectX = 0;
            } else if (rectX > seekBarRect.width()) {
                rectX = seekBarRect.width();
            }

            // Only down time, event time, action, the mapped point and meta state are carried
            // over, so the bar sees a single pointer even during multi-touch.
            MotionEvent mappedEvent = MotionEvent.obtain(
                    event.getDownTime(),
                    event.getEventTime(),
                    event.getAction(),
                    rectX,
                    rectY,
                    event.getMetaState()
            );

            return fragment.shadowSeekBar.onTouchEvent(mappedEvent);
        } catch (Exception ex) {
            return false;
        }
    }
}
