/*
 * While held, swaps the surface's bitmap reference for the originally loaded picture and redraws.
 * The shown bitmap is put back on release or cancel.
 */
package app.photo.adjust;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.bramerel.adjustbody.AdjustLegActivity;

/**
 * While held, the tool choice shows the picture as it was loaded.
 */
public class CompareTouchListener implements View.OnTouchListener {
    public final AdjustLegActivity activity;
    /**
     * The bitmap that was on screen before the press, or null outside a press.
     */
    public Bitmap shownBitmap;

    public CompareTouchListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // Without an original bitmap nothing is swapped, so shownBitmap stays null and the release
        // does nothing.
        if (action == MotionEvent.ACTION_DOWN && activity.originalBitmap != null) {
            shownBitmap = activity.photoSurface.bitmap;
            activity.photoSurface.bitmap = activity.originalBitmap;
            activity.photoSurface.drawToSurface();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && shownBitmap != null) {
            activity.photoSurface.bitmap = shownBitmap;
            shownBitmap = null;
            activity.photoSurface.drawToSurface();
        }
        return true;
    }
}
