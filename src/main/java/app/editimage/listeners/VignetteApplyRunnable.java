/*
 * Returns the vignette view's bitmap to the editing activity and resets the fragment. When the
 * view holds no bitmap, the activity gets its original bitmap instead and an error toast is shown.
 */
package app.editimage.listeners;

import android.graphics.Bitmap;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.fragment.VignetteFragment;

import app.common.base.toast.ToastUtil;

public class VignetteApplyRunnable implements Runnable {
    public final VignetteFragment fragment;

    public VignetteApplyRunnable(VignetteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Bitmap resultBitmap = fragment.vignetteImageView.getOriginBitmap();
        // The fallback still hands the activity a bitmap before the reset. The toast is only tried
        // while the fragment has an activity, and any exception it throws is ignored.
        if (resultBitmap == null) {
            fragment.activity.onBitmapLoaded(fragment.activity.originalBitmap);
            fragment.resetState();
            if (fragment.getActivity() != null) {
                try {
                    ToastUtil.makeText(fragment.getActivity(), R.string.error, 0).show();
                } catch (Exception ignored) {}
            }
        } else {
            fragment.activity.onBitmapLoaded(resultBitmap);
            fragment.resetState();
        }
    }
}
