/*
 * Flips the current sticker's strike-through flag, redraws the sticker, and sets the button's
 * background to the selected or unselected shape to match the new value.
 */
package app.fonts.listener;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.example.fontlibs.FontTextColorFunctionLayout;

/**
 * Strike-through button of the text panel: turns the sticker's strike-through on or off and shows the state.
 */
public class StrikeThruToggleListener implements View.OnClickListener {
    public final FontTextColorFunctionLayout layout;

    public StrikeThruToggleListener(FontTextColorFunctionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (this.layout.currentTextSticker == null) {
            return;
        }
        // The new state is the sticker's own flag inverted, so the button follows the sticker
        // instead of keeping a state of its own.
        boolean on = !this.layout.currentTextSticker.strikeThru;
        this.layout.currentTextSticker.setStrikeThru(on);
        this.layout.currentTextSticker.invalidate();
        this.layout.strikeThruItem.setBackgroundResource(on ? R.drawable.font_shape_text_bold_selected : R.drawable.font_shape_text_bold_unselected);
    }
}
