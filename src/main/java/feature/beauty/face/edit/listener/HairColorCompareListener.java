/*
 * While the compare button is held, tells the hair and lip painting view to draw without colour,
 * and restores the coloured drawing on release.
 */
package feature.beauty.face.edit.listener;

import com.base.common.UI.CompareButton;

import image.beauty.com.imagebeauty.fragment.HairFragment;

/**
 * Held down, the painting view shows the photo without colour; released, with it.
 */
public class HairColorCompareListener implements CompareButton.OnCompareTouchListener {
    public final HairFragment fragment;

    public HairColorCompareListener(HairFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompareDown() {
        fragment.activity.hairLipView.setNeedShowOriginal(true);
        // The flag takes effect only on the next draw, so invalidate forces one.
        fragment.activity.hairLipView.invalidate();
    }

    @Override
    public void onCompareUp() {
        fragment.activity.hairLipView.setNeedShowOriginal(false);
        fragment.activity.hairLipView.invalidate();
    }
}
