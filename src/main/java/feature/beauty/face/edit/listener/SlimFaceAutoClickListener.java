/*
 * On each click, flips the slim-face fragment between auto and manual mode, passes the mode to the
 * view and relabels the title. Auto mode applies the result; manual mode shows the slider and
 * applies its current value.
 */
package feature.beauty.face.edit.listener;

import android.view.View;

import com.camera.iphone11.pro.R;

import image.beauty.com.imagebeauty.fragment.SlimFaceFragment;

/**
 * Switches slim face between auto (from the found face, slider strength) and manual (drag the
 * cheek, slider brush size).
 */
public class SlimFaceAutoClickListener implements View.OnClickListener {
    public final SlimFaceFragment fragment;

    public SlimFaceAutoClickListener(SlimFaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.autoMode = !fragment.autoMode;
        fragment.activity.slimFaceView.setIsAuto(fragment.autoMode);
        if (fragment.titleText != null) {
            fragment.titleText.setText(fragment.autoMode ? R.string.beauty_auto : R.string.beauty_manual);
        }
        if (fragment.autoMode) {
            // Auto mode leaves the slider layout as it is.
            fragment.applyResult();
        } else {
            // Manual mode needs the slider, so its layout is shown, and its current value is
            // applied at once rather than waiting for a drag.
            fragment.seekLayout.setVisibility(View.VISIBLE);
            fragment.applyProgress(fragment.slimSeekBar.getProgress());
        }
    }
}
