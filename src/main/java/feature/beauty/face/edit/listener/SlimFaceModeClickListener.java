/*
 * On click, forces the slim-face fragment into manual mode, shows the slider and applies its
 * current value.
 */
package feature.beauty.face.edit.listener;

import android.view.View;

import image.beauty.com.imagebeauty.fragment.SlimFaceFragment;

/**
 * The face-mode button: starts manual slimming (drag the cheek) with the brush-size slider.
 */
public class SlimFaceModeClickListener implements View.OnClickListener {
    public final SlimFaceFragment fragment;

    public SlimFaceModeClickListener(SlimFaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Always sets manual mode, with no toggle, so repeated clicks keep the same mode.
        fragment.autoMode = false;
        fragment.activity.slimFaceView.setIsAuto(false);
        fragment.seekLayout.setVisibility(View.VISIBLE);
        fragment.applyProgress(fragment.slimSeekBar.getProgress());
    }
}
