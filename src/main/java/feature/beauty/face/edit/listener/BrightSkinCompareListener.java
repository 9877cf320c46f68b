/*
 * While the compare button is held, the main image shows the activity's original bitmap, and on
 * release it shows the fragment's result bitmap.
 */
package feature.beauty.face.edit.listener;

import com.base.common.UI.CompareButton;

import image.beauty.com.imagebeauty.fragment.BrightSkinFragment;

/**
 * Held down, the main image shows the photo before the tool; released, the brightened preview.
 */
public class BrightSkinCompareListener implements CompareButton.OnCompareTouchListener {
    public final BrightSkinFragment fragment;

    public BrightSkinCompareListener(BrightSkinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompareDown() {
        // The activity is null when the fragment is not attached, and then nothing changes.
        if (fragment.activity != null) {
            fragment.activity.originalImageTouch.setImageBitmap(fragment.activity.originalBitmap);
        }
    }

    @Override
    public void onCompareUp() {
        // When no result exists yet, or it has been recycled, the image is not replaced and keeps
        // showing the original; drawing a recycled bitmap would throw.
        if (fragment.activity != null && fragment.resultBitmap != null && !fragment.resultBitmap.isRecycled()) {
            fragment.activity.originalImageTouch.setImageBitmap(fragment.resultBitmap);
        }
    }
}
