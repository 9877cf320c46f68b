/*
 * Toggles italic on the text panel's current sticker by switching its horizontal skew between 0
 * and -0.25 and updating the italic button's background to match.
 */
package app.fonts;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.example.fontlibs.FontTextColorFunctionLayout;

import app.fonts.check.PackageChecker;

public class ItalicToggleListener implements View.OnClickListener {
    public final FontTextColorFunctionLayout layout;

    public ItalicToggleListener(FontTextColorFunctionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Float == treats -0.0f and 0.0f as equal, so any zero skew counts as upright and the tap
        // italicises.
        if(this.layout.currentTextSticker.getSkewX() == -0.0f){
            this.layout.currentTextSticker.setSkewX(-0.25f);
            this.layout.currentTextSticker.invalidate();

            if(PackageChecker.isPosterPackage(this.layout.mContext.getPackageName())) {
                this.layout.italicItem.setBackgroundResource(R.drawable.font_poster_shape_text_bold_selected);
            }else{
                this.layout.italicItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
            }
        }else{
            this.layout.currentTextSticker.setSkewX(-0.0f);
            this.layout.currentTextSticker.invalidate();
            // The unselected background is the same for the poster and other packages.
            this.layout.italicItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
        }
    }
}
