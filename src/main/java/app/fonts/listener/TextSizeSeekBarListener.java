/*
 * Shows the text-size bar's position as a percent label and, for user drags, sets the current
 * sticker's text size to progress + 1.
 */
package app.fonts.listener;

import android.widget.SeekBar;

import com.example.fontlibs.FontTextColorFunctionLayout;

/**
 * Text size bar of the text panel: progress 0..40 is size 1..41, shown as a percent of the bar.
 */
public class TextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final FontTextColorFunctionLayout layout;

    public TextSizeSeekBarListener(FontTextColorFunctionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.layout.textSizePercentText != null) {
            // Integer division: with max 40, progress 10 gives 10 * 100 / 40 = 25%, and 13 gives
            // 1300 / 40 = 32% after truncation.
            this.layout.textSizePercentText.setText(progress * 100 / seekBar.getMax() + "%");
        }
        if (fromUser && this.layout.currentTextSticker != null) {
            // Adding 1 keeps the size at least 1 when the bar is at 0.
            this.layout.currentTextSticker.setTextSize(progress + 1);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
