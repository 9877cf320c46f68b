/*
 * Sets the text panel's current sticker to centred alignment, asks it to redraw, and swaps the
 * three alignment icons so only the centre one shows as selected.
 */
package app.fonts.listener;

import android.text.Layout;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.example.fontlibs.FontTextColorFunctionLayout;

/**
 * Centre-align button of the text panel.
 */
public class AlignCenterListener implements View.OnClickListener {
    public final FontTextColorFunctionLayout layout;

    public AlignCenterListener(FontTextColorFunctionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // With no sticker chosen the tap does nothing, so the icons keep showing the old
        // alignment.
        if (this.layout.currentTextSticker == null) {
            return;
        }
        this.layout.currentTextSticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
        this.layout.currentTextSticker.invalidate();
        this.layout.alignLeftImage.setImageResource(R.drawable.font_ic_align_left);
        this.layout.alignCenterImage.setImageResource(R.drawable.font_ic_align_center_selected);
        this.layout.alignRightImage.setImageResource(R.drawable.font_ic_align_right);
    }
}
