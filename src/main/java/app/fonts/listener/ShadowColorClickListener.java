/*
 * Handles a tap on one shadow colour swatch: it reports a colour to the text panel, then makes the
 * tapped position the adapter's selection and redraws the list so the highlight moves.
 */
package app.fonts.listener;

import android.view.View;

import app.math.CommonUtils;

import com.example.fontlibs.FontTextShadowColorAdapter;
import com.example.fontlibs.FontTextColorFunctionLayout;

/**
 * A shadow colour swatch: position 0 clears the shadow colour, the others set theirs; the tapped
 * swatch becomes the selected one.
 */
public class ShadowColorClickListener implements View.OnClickListener {
    public final FontTextShadowColorAdapter adapter;
    public final int position;

    public ShadowColorClickListener(FontTextShadowColorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap is dropped entirely, and the selection does not move either.
        if (this.adapter.colorClickListener != null) {
            // Position 0 reports colour 0 instead of a parsed value; the other positions build "#"
            // plus colorHexes[position] and parse that.
            if(position == 0) {
                ((FontTextColorFunctionLayout) this.adapter.colorClickListener).onShadowColorClick(0);
            }else {
                ((FontTextColorFunctionLayout) this.adapter.colorClickListener).onShadowColorClick(
                        CommonUtils.parseColorFromBuilder(CommonUtils.newBuilderWith("#"), this.adapter.colorHexes[position]));
            }
            this.adapter.selectedPosition = position;
            this.adapter.notifyDataSetChanged();
        }
    }
}
