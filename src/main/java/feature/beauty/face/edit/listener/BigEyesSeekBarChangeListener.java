/*
 * During a user drag, shows the slider's value in the fragment's count text. When the drag ends,
 * it hides that text and passes the final value to applyWarp.
 */
package feature.beauty.face.edit.listener;

import android.view.View;
import android.widget.SeekBar;

import image.beauty.com.imagebeauty.fragment.BigEyesFragment;

/**
 * Shows the slider value while dragging and renders the eyes at it once the finger lifts.
 */
public class BigEyesSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final BigEyesFragment fragment;

    public BigEyesSeekBarChangeListener(BigEyesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser excludes programmatic setProgress calls, so restoring a value in code does not
        // show the label.
        if (fragment.countText != null && fromUser) {
            fragment.countText.setVisibility(View.VISIBLE);
            fragment.countText.setText(String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (fragment.countText != null) {
            fragment.countText.setVisibility(View.GONE);
        }
        // The warp runs once per drag, on release, rather than on every progress step.
        fragment.applyWarp(seekBar.getProgress());
    }
}
