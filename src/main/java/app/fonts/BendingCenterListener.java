/*
 * Applies the default bend preset to the text panel: it highlights the default view instead of the
 * none view, sets the bend to 50 percent, centres the text on a longer path through the X offset,
 * and zeroes the Y offset.
 */
package app.fonts;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.example.fontlibs.FontTextColorFunctionLayout;

import app.common.base.variant.AppVariant;

public class BendingCenterListener implements View.OnClickListener {
    public final FontTextColorFunctionLayout layout;

    public BendingCenterListener(FontTextColorFunctionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        try {
            this.layout.bendingNoneSelView.setBackgroundResource(0);
            if (AppVariant.isPosterVariant(this.layout.mContext.getPackageName())) {
                this.layout.bendingDefaultSelView.setBackgroundResource(R.drawable.font_poster_bending_item_sel);
            }else{
                this.layout.bendingDefaultSelView.setBackgroundResource(R.drawable.font_bending_item_sel);
            }
            // Seek-bar progress sits 100 above the bending value: 150 here pairs with 50, as 100
            // pairs with 0 in BendingResetListener.
            this.layout.bendingSeekBar.setProgress(150);
            this.layout.currentTextSticker.setBendingValue(50);
            this.layout.bendingPercentText.setText("50%");

            if (this.layout.currentTextSticker.pathLength > this.layout.currentTextSticker.textLength){
                // Half the spare path length divided by 6, minus 1: a path of 1000 and a text of
                // 400 give 600 / 2 / 6 = 50, so i is 49.
                int i = Math.round((this.layout.currentTextSticker.pathLength - this.layout.currentTextSticker.textLength) / 2 / 6) - 1;
                // Only the seek bar is capped at 100; the sticker and the label take i as
                // computed.
                this.layout.bendingOffsetXSeekBar.setProgress(i <= 100 ? i : 100);
                this.layout.currentTextSticker.setBendingOffsetXValue(i);
                this.layout.bendingOffsetXPercentText.setText(i + "%");
            }

            this.layout.bendingOffsetYSeekBar.setProgress(0);
            this.layout.bendingOffsetYPercentText.setText("0%");
            this.layout.currentTextSticker.setBendingOffsetYValue(0);
        } catch (Exception e) {
        }
    }
}
