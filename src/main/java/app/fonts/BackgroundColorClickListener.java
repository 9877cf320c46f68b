/*
 * Handles a tap on one background-colour swatch: it turns the swatch into a colour int, hands that
 * to the colour panel registered on the adapter, and then marks the swatch as selected.
 */
package app.fonts;

import android.view.View;

import app.math.CommonUtils;

import com.example.fontlibs.FontTextBackgroundColorAdapter;
import com.example.fontlibs.FontTextColorFunctionLayout;

public class BackgroundColorClickListener implements View.OnClickListener {
    public final FontTextBackgroundColorAdapter adapter;
    public final int position;

    public BackgroundColorClickListener(FontTextBackgroundColorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.colorClickListener != null) {
            // Position 0 sends 0 without reading colorHexes; any other position prefixes '#' to
            // colorHexes[position] and lets CommonUtils turn it into an int.
            if(position == 0) {
                ((FontTextColorFunctionLayout) this.adapter.colorClickListener).onBackgroundColorClick(0);
            }else {
                ((FontTextColorFunctionLayout) this.adapter.colorClickListener).onBackgroundColorClick(
                        CommonUtils.parseColorFromBuilder(CommonUtils.newBuilderWith("#"), this.adapter.colorHexes[position]));
            }
            this.adapter.selectedPosition = position;
            this.adapter.notifyDataSetChanged();
        }
    }
}
