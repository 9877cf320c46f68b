/*
 * Colour palette adapter built on DoodleColorListAdapter, which supplies the colors array,
 * selectPosition and the listener. It sets mode to 1 in its constructor and reports one view type
 * for every item. selectColor maps a colour int back to its palette index and selects it.
 */
package com.brinelin.imageeditlibrary.editimage.adapter;

import android.content.Context;

import app.math.CommonUtils;

public class ColorListAdapter extends DoodleColorListAdapter {

    public ColorListAdapter(Context context, ColorSelectListener colorSelectListener) {
        super(context, colorSelectListener);
        mode = 1;
    }

    /**
     * Parses each entry with a '#' prefix and compares it with colorInt in palette order, so the
     * first matching entry wins. A colour that is not in the palette selects position -1.
     */
    @Override
    public void selectColor(int colorInt) {
        for (int i = 0; i < colors.length; i++) {
            int parseColor = CommonUtils.parseColorFromBuilder(CommonUtils.newBuilderWith("#"), colors[i]);
            if (colorInt == parseColor) {
                selectPosition(i);
                return;
            }
        }

        selectPosition(-1);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public int getItemViewType(int i) {
        return 1;
    }
}
