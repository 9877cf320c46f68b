/*
 * Passes the letter-spacing bar's position to the current sticker as progress / 10, so 5 becomes
 * 0.5 and 12 becomes 1.2.
 */
package app.fonts.listener;

import android.widget.SeekBar;

import com.example.fontlibs.FontTextColorFunctionLayout;

/**
 * Letter spacing bar of the text panel: the spacing is the progress in tenths, 5 gives 0.5.
 */
public class CharSpacingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final FontTextColorFunctionLayout layout;

    public CharSpacingSeekBarListener(FontTextColorFunctionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made from code are skipped, so setting the bar programmatically never writes
        // back to the sticker; with no sticker chosen nothing happens.
        if (fromUser && this.layout.currentTextSticker != null) {
            this.layout.currentTextSticker.setCharSpacing(progress / 10f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
