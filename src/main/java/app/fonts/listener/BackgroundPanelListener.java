package app.fonts.listener;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.example.fontlibs.FontTextColorFunctionLayout;

/**
 * Bold button of the text panel: turns the sticker's bold on or off and shows the state.
 */
public class BackgroundPanelListener implements View.OnClickListener {
    public final FontTextColorFunctionLayout layout;

    public BackgroundPanelListener(FontTextColorFunctionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // With no sticker selected the tap does nothing.
        if (this.layout.currentTextSticker == null) {
            return;
        }
        // This flips the sticker's own state, so the button toggles; the background then mirrors
        // the new value.
        boolean on = !this.layout.currentTextSticker.bold;
        this.layout.currentTextSticker.setBold(on);
        this.layout.currentTextSticker.invalidate();
        this.layout.boldItem.setBackgroundResource(on ? R.drawable.font_shape_text_bold_selected : R.drawable.font_shape_text_bold_unselected);
    }
}
