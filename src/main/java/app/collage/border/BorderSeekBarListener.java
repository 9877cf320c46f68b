/*
 * Applies the border seek bar's value to all three collage views at once. The progress is
 * converted with FilterShop.dpToPx and set as border size, outline width and margin on the free
 * puzzle, grid puzzle and free path views, and each view is then redrawn.
 */
package app.collage.border;

import android.view.View;
import android.widget.SeekBar;

import com.telvivo.photolib.collage.fragment.BorderFragment;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;

public class BorderSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final BorderFragment fragment;

    public BorderSeekBarListener(BorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The (int) cast drops any fraction of the converted value. fromUser is not checked, so
        // progress changes made in code apply too.
        int currentIntValue = (int) FilterShop.dpToPx(fragment.getContext(),progress);

        fragment.freePuzzleView.setBorderSize(currentIntValue);
        fragment.freePuzzleView.invalidate();

        fragment.puzzleView.setOutLineWidth(currentIntValue);
        fragment.puzzleView.setBorderWidthAnHeight(currentIntValue);
        fragment.puzzleView.refreshLayout();
        fragment.puzzleView.invalidate();
        if (fragment.freePathView != null) {
            fragment.freePathView.setBorderMargin(currentIntValue);
            fragment.freePathView.refitPieces();
            fragment.freePathView.invalidate();
        }
        // The anchor view is only made visible here, once the width exceeds 1 pixel. A value of 0
        // or 1 leaves its visibility as it was.
        if (currentIntValue> 1){
            fragment.anchorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
