/*
 * While the compare button is held, sets the big-eyes view's showOriginal flag, and clears it
 * again on release.
 */
package feature.beauty.face.edit.listener;

import com.base.common.UI.CompareButton;

import image.beauty.com.imagebeauty.fragment.BigEyesFragment;

/**
 * Held down, the big-eyes view shows the photo before the tool; released, the result.
 */
public class BigEyesCompareListener implements CompareButton.OnCompareTouchListener {
    public final BigEyesFragment fragment;

    public BigEyesCompareListener(BigEyesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompareDown() {
        fragment.activity.bigEyesView.showOriginal = true;
        // The flag is read only when the view draws, so invalidate is needed for the change to
        // appear.
        fragment.activity.bigEyesView.invalidate();
    }

    @Override
    public void onCompareUp() {
        fragment.activity.bigEyesView.showOriginal = false;
        fragment.activity.bigEyesView.invalidate();
    }
}
