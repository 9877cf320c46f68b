package feature.beauty.face.edit.listener;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import image.beauty.com.imagebeauty.fragment.SlimFaceFragment;

/**
 * Passes touches on the wide strip around the slim-face slider to the slider: x is made relative to
 * the slider and clamped to its width, y is set to the slider's middle.
 */
public class SlimFaceTouchListener implements View.OnTouchListener {
    public final SlimFaceFragment fragment;

    public SlimFaceTouchListener(SlimFaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            Rect rect = new Rect();
            fragment.slimSeekBar.getHitRect(rect);
            float y = (float) (rect.top + rect.height() / 2);
            // The clamp sends touches left of the slider to its minimum and right of it to its
            // maximum. With left 40 and width 600, touch x 20 becomes 0 and x 700 becomes 600.
            float x = Math.max(0f, Math.min(event.getX() - rect.left, (float) rect.width()));
            return fragment.slimSeekBar.onTouchEvent(MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState()));
        } catch (Exception e) {
            // Any failure reports the touch as not consumed.
            return false;
        }
    }
}
