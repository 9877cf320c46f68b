package app.photo.adjust;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.camera.iphone11.pro.R;
import com.bramerel.adjustbody.AdjustLegActivity;

/**
 * Configures the overlays once a bitmap has loaded. photoSurface must already know its scale and
 * offset.
 */
public class BitmapApplyTask implements Runnable {
    public final AdjustLegActivity.LoadBitmapTask activity;
    public final Bitmap bitmap;

    public BitmapApplyTask(AdjustLegActivity.LoadBitmapTask activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // initialise the adjustLeg with bitmap parameters
        activity.outerActivity.adjustLegView.configure(
                // scaled bitmap height and horizontal offset
                bitmap.getHeight() *
                        activity.outerActivity.photoSurface.getScale(),
                activity.outerActivity.photoSurface.getDx());
        // initialise the slimerWaist with bitmap parameters
        activity.outerActivity.slimerWaistView.configure(
                // scaled bitmap height and horizontal offset
                bitmap.getHeight() *
                        activity.outerActivity.photoSurface.getScale(),
                activity.outerActivity.photoSurface.getDx());
        // initialise the plumpBreast with bitmap parameters
        activity.outerActivity.plumpBreastView.configure(
                // scaled bitmap height and horizontal offset
                bitmap.getHeight() *
                        activity.outerActivity.photoSurface.getScale(),
                activity.outerActivity.photoSurface.getDx());
        // initialise the BodySmallWaistView
        final int smallWaistDrawable = R.drawable.ic_body_small_waist;
        // The waist icon is decoded on every run, and the resulting drawable is not cached.
        BitmapDrawable newIcon = new BitmapDrawable(BitmapFactory.decodeResource(activity.outerActivity.getResources(), smallWaistDrawable));
        activity.outerActivity.bodySmallWaistView.setMainDrawable(newIcon);
        // mark BodySmallWaistView as initialised
        activity.outerActivity.bodySmallWaistView.initialized = true;
    }
}
