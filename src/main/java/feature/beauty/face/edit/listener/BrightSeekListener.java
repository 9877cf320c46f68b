/*
 * During a user drag, shows the brighten slider's value in the fragment's label text. When the
 * drag ends, it hides the label and asks the fragment to apply its strength.
 */
package feature.beauty.face.edit.listener;

import android.view.View;
import android.widget.SeekBar;

import image.beauty.com.imagebeauty.fragment.BrightSkinFragment;

/**
 * Shows the slider value while dragging and brightens once the finger lifts.
 */
public class BrightSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final BrightSkinFragment fragment;

    public BrightSeekListener(BrightSkinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser filters out progress set in code, so the label appears only while the user is
        // dragging.
        if (fragment.labelText != null && fromUser) {
            fragment.labelText.setVisibility(View.VISIBLE);
            fragment.labelText.setText(String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (fragment.labelText != null) {
            fragment.labelText.setVisibility(View.GONE);
        }
        // No value is passed, and this runs once per drag, at release.
        fragment.applyStrength();
    }
}
