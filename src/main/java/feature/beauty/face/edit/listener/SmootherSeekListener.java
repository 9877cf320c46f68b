/*
 * Connects the smoother slider to its fragment: dragging updates a value label, and releasing
 * triggers one smoothing pass through applySmooth.
 */
package feature.beauty.face.edit.listener;

import android.view.View;
import android.widget.SeekBar;

import image.beauty.com.imagebeauty.fragment.SmootherFragment;

/**
 * Shows the slider value while dragging and smooths once the finger lifts.
 */
public class SmootherSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SmootherFragment fragment;

    public SmootherSeekListener(SmootherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The fromUser check keeps programmatic setProgress calls from showing the label.
        if (fragment.progressText != null && fromUser) {
            fragment.progressText.setVisibility(View.VISIBLE);
            fragment.progressText.setText(String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (fragment.progressText != null) {
            fragment.progressText.setVisibility(View.GONE);
        }
        // The label is hidden first, and then smoothing runs once per gesture with the slider's
        // final value, not on every progress step.
        fragment.applySmooth();
    }
}
