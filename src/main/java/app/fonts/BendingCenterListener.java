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
            this.layout.bendingNoneSelected.setBackgroundResource(0);
            if (AppVariant.isPosterVariant(this.layout.context.getPackageName())) {
                this.layout.bendingDefaultSelected.setBackgroundResource(R.drawable.font_poster_bending_item_sel);
            }else{
                this.layout.bendingDefaultSelected.setBackgroundResource(R.drawable.font_bending_item_sel);
            }
            this.layout.bendingSeekBar.setProgress(150);
            this.layout.currentSticker.setBendingValue(50);
            this.layout.bendingPercentText.setText("50%");

            if (this.layout.currentSticker.pathLength > this.layout.currentSticker.textLength){
                // Centres the text on the path, e.g. a path of 1000 and text of 400 give 300/2/6 -
                // 1 = 49. Integer division happens first if these lengths are integers.
                int i = Math.round((this.layout.currentSticker.pathLength - this.layout.currentSticker.textLength) / 2 / 6) - 1;
                // Only the bar is capped at 100; the sticker and label get the uncapped value.
                this.layout.bendingOffsetXSeekBar.setProgress(i <= 100 ? i : 100);
                this.layout.currentSticker.setBendingOffsetXValue(i);
                this.layout.bendingOffsetXPercentText.setText(i + "%");
            }

            this.layout.bendingOffsetYSeekBar.setProgress(0);
            this.layout.bendingOffsetYPercentText.setText("0%");
            this.layout.currentSticker.setBendingOffsetYValue(0);
        } catch (Exception e) {
        }
    }
}
