/*
 * Resets the text panel's bending controls: the none view gets the selection highlight, and the
 * bend and both offsets go back to zero on the seek bars, the labels and the sticker alike.
 */
package app.fonts;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.example.fontlibs.FontTextColorFunctionLayout;

import app.common.base.variant.AppVariant;

public class BendingResetListener implements View.OnClickListener {
    public final FontTextColorFunctionLayout layout;

    public BendingResetListener(FontTextColorFunctionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Any failing step ends the reset silently, leaving the controls after it unchanged.
        try {
            if (AppVariant.isPosterVariant(this.layout.mContext.getPackageName())) {
                this.layout.bendingNoneSelView.setBackgroundResource(R.drawable.font_poster_bending_item_sel);
            }else{
                this.layout.bendingNoneSelView.setBackgroundResource(R.drawable.font_bending_item_sel);
            }
            this.layout.bendingDefaultSelView.setBackgroundResource(0);
            // Progress 100 is the zero point of the bend seek bar, matching 150 for 50 percent in
            // BendingCenterListener.
            this.layout.bendingSeekBar.setProgress(100);
            this.layout.bendingPercentText.setText("0%");
            this.layout.currentTextSticker.setBendingValue(0);

            this.layout.bendingOffsetXSeekBar.setProgress(0);
            this.layout.bendingOffsetXPercentText.setText("0%");
            this.layout.currentTextSticker.setBendingOffsetXValue(0);

            this.layout.bendingOffsetYSeekBar.setProgress(0);
            this.layout.bendingOffsetYPercentText.setText("0%");
            this.layout.currentTextSticker.setBendingOffsetYValue(0);
        } catch (Exception e) {
        }
    }
}
