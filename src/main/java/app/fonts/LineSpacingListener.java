/*
 * Maps the line-spacing seek bar onto the current text sticker, one tenth per step.
 */
package app.fonts;

import android.widget.SeekBar;

import com.example.fontlibs.FontTextColorFunctionLayout;

public class LineSpacingListener implements SeekBar.OnSeekBarChangeListener {
    public final FontTextColorFunctionLayout layout;

    public LineSpacingListener(FontTextColorFunctionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Moves made while no sticker is bound are ignored.
        if(this.layout.currentTextSticker != null) {

            // Progress 0 is raised to 0.1 so spacing never reaches zero; 0 and 1 both give 0.1,
            // and 15 gives 1.5.
            if (progress == 0) {
                float f = 0.1f;
                this.layout.currentTextSticker.setLineSpacing(f);
            }else {
                this.layout.currentTextSticker.setLineSpacing(progress * 1f /10f);
            }

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
