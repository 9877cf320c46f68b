/*
 * During a user drag, shows the slim-face slider's value in the fragment's status text. When the
 * drag ends, it hides that text and passes the final value to applyProgress, whatever the current
 * mode.
 */
package feature.beauty.face.edit.listener;

import android.view.View;
import android.widget.SeekBar;

import image.beauty.com.imagebeauty.fragment.SlimFaceFragment;

/**
 * Shows the slider value while dragging and applies it once the finger lifts (auto: slimming
 * strength, manual: brush size).
 */
public class SlimFaceSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final SlimFaceFragment fragment;

    public SlimFaceSeekBarChangeListener(SlimFaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser excludes progress set in code, such as by the mode listeners, so the text
        // appears only during a real drag.
        if (fragment.statusText != null && fromUser) {
            fragment.statusText.setVisibility(View.VISIBLE);
            fragment.statusText.setText(String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (fragment.statusText != null) {
            fragment.statusText.setVisibility(View.GONE);
        }
        // Runs once per drag, at release, rather than on every progress step.
        fragment.applyProgress(seekBar.getProgress());
    }
}
