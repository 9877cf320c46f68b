/*
 * Sets the current sticker to ALIGN_NORMAL, asks it to redraw, and marks only the left icon as
 * selected among the three alignment icons.
 */
package app.fonts.listener;

import android.text.Layout;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.example.fontlibs.FontTextColorFunctionLayout;

/**
 * Left-align button of the text panel.
 */
public class AlignLeftListener implements View.OnClickListener {
    public final FontTextColorFunctionLayout layout;

    public AlignLeftListener(FontTextColorFunctionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (this.layout.currentTextSticker == null) {
            return;
        }
        // ALIGN_NORMAL starts lines at the leading edge, which is the left side for left-to-right
        // text.
        this.layout.currentTextSticker.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        this.layout.currentTextSticker.invalidate();
        this.layout.alignLeftImage.setImageResource(R.drawable.font_ic_align_left_selected);
        this.layout.alignCenterImage.setImageResource(R.drawable.font_ic_align_center);
        this.layout.alignRightImage.setImageResource(R.drawable.font_ic_align_right);
    }
}
