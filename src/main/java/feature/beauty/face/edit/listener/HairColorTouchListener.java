/*
 * Reveals the activity's compare button when a finger touches the hair and lip painting view.
 */
package feature.beauty.face.edit.listener;

import android.view.View;

import image.beauty.com.imagebeauty.fragment.HairFragment;
import image.beauty.com.imagebeauty.view.HairAndLipColorView;

/**
 * After the first hair stroke the compare button appears.
 */
public class HairColorTouchListener implements HairAndLipColorView.OnFingerTouchListener {
    public final HairFragment fragment;

    public HairColorTouchListener(HairFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFingerTouch() {
        // The null check covers a detached fragment. The isShown test leaves the button alone once
        // it is showing.
        if (fragment.activity != null && !fragment.activity.compareButton.isShown()) {
            fragment.activity.compareButton.setVisibility(View.VISIBLE);
        }
    }
}
