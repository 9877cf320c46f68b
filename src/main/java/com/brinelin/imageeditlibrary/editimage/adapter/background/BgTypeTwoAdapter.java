/*
 * Replaces the file list with a fixed palette. The constructor fills itemData, bindItem paints a
 * swatch instead of decoding a file, and deliver reports through onSuccess. Calling the inherited
 * loadItems would replace the palette with pack 0's file list.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.background;

import android.content.Context;
import android.graphics.Color;

import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundFragment;

/**
 * Solid background colours, no download needed: itemData holds six-digit hex colours and a tap
 * hands the colour to the listener through onSuccess.
 */
public class BgTypeTwoAdapter extends BgTypeOneAdapter {

    public BgTypeTwoAdapter(Context context, BackgroundFragment fragment) {
        super(context, fragment, 0);
        itemData = new String[]{"ffffff", "000000", "7f7f7f", "cccccc", "a91718", "fceff9", "ffe1f1", "ff58a3",
                "ff9899", "ff6766", "c12534", "fe653c", "fe9900", "fdcd0b", "fdd45f", "fedfa6", "fceec9", "ffff01",
                "fbffc2", "c2d1b4", "aaff03", "c6c569", "9bab52", "24c752", "55cfb6", "689902", "688d6c", "9bc4ca",
                "b4d1d7", "84d6fe", "cde9ff", "e4f0ff", "dcd7eb", "b6bbd8", "adaad9", "85a0cb", "7f97d7", "414dce",
                "8e71ff", "c969f7", "8b2d9d", "3f0068", "473f34", "56361f", "69311a", "3b1e32", "461519", "223931",
                "18231d", "172a30"};
        // Starts with the first colour highlighted, unlike the picture packs, which start with
        // none.
        selectedIndex = 0;
    }

    @Override
    public void bindItem(ItemHolder holder, int position) {
        // Adds "#" so Color.parseColor reads the six digits as opaque RGB; for example, "7f7f7f"
        // gives 0xFF7F7F7F.
        holder.imageView.setBackgroundColor(Color.parseColor("#" + itemData[position]));
    }

    @Override
    public void deliver(int position) {
        // Passes the bare hex string, without "#".
        listener.onSuccess(position, itemData[position]);
    }
}
