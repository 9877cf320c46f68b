/*
 * While the compare button is held, the main image shows the activity's original bitmap, and on
 * release it shows the fragment's preview bitmap.
 */
package feature.beauty.face.edit.listener;

import com.base.common.UI.CompareButton;

import image.beauty.com.imagebeauty.fragment.SkinColorFragment;

/**
 * Held down, the main image shows the photo before the tool; released, the toned preview.
 */
public class SkinColorCompareListener implements CompareButton.OnCompareTouchListener {
    public final SkinColorFragment fragment;

    public SkinColorCompareListener(SkinColorFragment fragment) {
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
        // When there is no preview yet, or it has been recycled, the image is not replaced and
        // keeps the original; a recycled bitmap cannot be drawn.
        if (fragment.activity != null && fragment.previewBitmap != null && !fragment.previewBitmap.isRecycled()) {
            fragment.activity.originalImageTouch.setImageBitmap(fragment.previewBitmap);
        }
    }
}
