/*
 * Turns seek bar progress into a pixel shadow blur radius for the free puzzle view, then redraws
 * it.
 */
package app.collage.border;

import android.view.View;
import android.widget.SeekBar;

import com.telvivo.photolib.collage.fragment.BorderFragment;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;

public class ShadowBlurSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final BorderFragment fragment;

    public ShadowBlurSeekListener(BorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The dpToPx result is rounded to the nearest int, so 4.4 becomes 4.
        int blur = Math.round(FilterShop.dpToPx(fragment.getContext(), progress));
        // freePuzzleView is used without a null check, so it must exist whenever this listener is
        // attached.
        fragment.freePuzzleView.setShadowBlurRadius(blur);
        fragment.freePuzzleView.invalidate();

        // anchorView is shown once the blur exceeds 1 and is not hidden again when it drops back.
        if (blur > 1) {
            fragment.anchorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
