/*
 * Lets a touch anywhere on the listened view drag the background blur fragment's seek bar. Each
 * event is rebuilt in seek bar terms and passed to the seek bar's onTouchEvent. Its result reports
 * whether the touch was consumed, and any exception yields false.
 */
package app.blur.listener;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.picture.squarephoto.fragment.BgBlurFragment;

// Passes touches on to the fragment's seek bar: x is kept inside its width, y is set to its vertical centre.
public class BlurTouchListener implements View.OnTouchListener {

    public final BgBlurFragment blurFragment;

    public BlurTouchListener(BgBlurFragment blurFragment) {
        this.blurFragment = blurFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        try {
            Rect rect = new Rect();
            blurFragment.seekBar.getHitRect(rect);
            // Example: a hit rect with left 40 and width 600 turns a touch at x 20 into -20,
            // clamped to 0, and a touch at 700 into 660, clamped to 600.
            float centerY = (float) (rect.top + (rect.height() / 2));
            float x = motionEvent.getX() - ((float) rect.left);
            if (x < 0.0f) {
                x = 0.0f;
            } else if (x > ((float) rect.width())) {
                x = (float) rect.width();
            }
            // The copied down time, event time, action and meta state let the seek bar see the
            // same gesture phase as the original touch.
            return blurFragment.seekBar.onTouchEvent(MotionEvent.obtain(motionEvent.getDownTime(), motionEvent.getEventTime(), motionEvent.getAction(), x, centerY, motionEvent.getMetaState()));
        } catch (Exception ignored) {
            return false;
        }
    }
}
