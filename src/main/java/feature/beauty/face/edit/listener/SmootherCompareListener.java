/*
 * Swaps the activity's main image between the unedited bitmap and the smoother's result while the
 * compare button is held, doing nothing once the fragment has no activity.
 */
package feature.beauty.face.edit.listener;

import com.base.common.UI.CompareButton;

import image.beauty.com.imagebeauty.fragment.SmootherFragment;

/**
 * Held down, the main image shows the photo before the tool; released, the smoothed preview.
 */
public class SmootherCompareListener implements CompareButton.OnCompareTouchListener {
    public final SmootherFragment fragment;

    public SmootherCompareListener(SmootherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompareDown() {
        if (fragment.activity != null) {
            fragment.activity.originalImageTouch.setImageBitmap(fragment.activity.originalBitmap);
        }
    }

    @Override
    public void onCompareUp() {
        // Before the first smoothing, or once the result bitmap is recycled, releasing the button
        // leaves the unedited photo on screen.
        if (fragment.activity != null && fragment.smoothedBitmap != null && !fragment.smoothedBitmap.isRecycled()) {
            fragment.activity.originalImageTouch.setImageBitmap(fragment.smoothedBitmap);
        }
    }
}
