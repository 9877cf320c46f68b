/*
 * Turns seek bar progress into a pixel radius for the border's corners and pushes it to each of
 * the fragment's three puzzle views that exist.
 */
package app.collage.border;

import android.view.View;
import android.widget.SeekBar;

import com.telvivo.photolib.collage.fragment.BorderFragment;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;

public class BorderRadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final BorderFragment fragment;

    public BorderRadiusSeekListener(BorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any exception is swallowed, so views updated before the failing step keep the new radius
        // and the rest do not.
        try {
            // The dpToPx result is rounded to the nearest int, so 20.6 becomes 21.
            int radius = Math.round(FilterShop.dpToPx(fragment.getContext(), progress));
            // Each view is null-checked on its own, so only the views the current layout created
            // receive the radius.
            if (fragment.freePuzzleView != null) {
                fragment.freePuzzleView.setCircularSize(radius);
                fragment.freePuzzleView.invalidate();
            }

            if (fragment.puzzleView != null) {
                fragment.puzzleView.setCircleRadius(radius);
                fragment.puzzleView.invalidate();
            }

            if (fragment.freePathView != null)
                fragment.freePathView.setCircleRadius(radius);

            // anchorView is shown once the radius exceeds 1 and is not hidden again when it drops
            // back.
            if (radius > 1) {
                fragment.anchorView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
