package app.fonts.listener;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.example.fontlibs.FontTextColorFunctionLayout;

/**
 * Underline button of the text panel: turns the sticker's underline on or off and shows the state.
 */
public class ModeLabelTask implements View.OnClickListener {
    public final FontTextColorFunctionLayout layout;

    public ModeLabelTask(FontTextColorFunctionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // With no sticker selected the tap does nothing.
        if (this.layout.currentTextSticker == null) {
            return;
        }
        // This flips the sticker's own state, so the button toggles.
        boolean on = !this.layout.currentTextSticker.underline;
        this.layout.currentTextSticker.setUnderLine(on);
        this.layout.currentTextSticker.invalidate();
        // It shares the bold button's selected and unselected backgrounds.
        this.layout.underlineItem.setBackgroundResource(on ? R.drawable.font_shape_text_bold_selected : R.drawable.font_shape_text_bold_unselected);
    }
}
