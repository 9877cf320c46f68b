package app.photo.adjust;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.bramerel.adjustbody.AdjustLegActivity;
import com.camera.iphone11.pro.R;

/**
 * Once the handed-over picture is laid out, fits the tool overlays to it (as BitmapApplyTask does
 * after a load from file).
 */
public class PhotoReadyRunnable implements Runnable {
    public final AdjustLegActivity activity;

    public PhotoReadyRunnable(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Picture height as shown on screen, e.g. 2000 px at scale 0.5 gives 1000.
        float size = activity.originalBitmap.getHeight() * activity.photoSurface.getScale();
        int margin = activity.photoSurface.getDx();
        activity.adjustLegView.configure(size, margin);
        activity.slimerWaistView.configure(size, margin);
        activity.plumpBreastView.configure(size, margin);
        // The waist frame gets its drawable only here, after layout.
        activity.bodySmallWaistView.setMainDrawable(new BitmapDrawable(activity.getResources(),
                BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_body_small_waist)));
        // Set after the drawable, so the view counts as ready only once it has one.
        activity.bodySmallWaistView.initialized = true;
    }
}
