/*
 * While the compare button is held, sets the slim-face view's showOriginal flag, and clears it
 * again on release.
 */
package feature.beauty.face.edit.listener;

import com.base.common.UI.CompareButton;

import image.beauty.com.imagebeauty.fragment.SlimFaceFragment;

/**
 * Held down, the slim-face view shows the photo before the tool; released, the result.
 */
public class SlimFaceCompareListener implements CompareButton.OnCompareTouchListener {
    public final SlimFaceFragment fragment;

    public SlimFaceCompareListener(SlimFaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompareDown() {
        fragment.activity.slimFaceView.showOriginal = true;
        // The flag is read only when the view draws, so invalidate is needed for the change to
        // appear.
        fragment.activity.slimFaceView.invalidate();
    }

    @Override
    public void onCompareUp() {
        fragment.activity.slimFaceView.showOriginal = false;
        fragment.activity.slimFaceView.invalidate();
    }
}
