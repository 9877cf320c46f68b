/*
 * RecyclerView adapter that shows a fixed palette of colour swatches for a border's background
 * fill. Tapping a swatch stores its index as the selection, rebinds every item so the highlight
 * moves, and sets the BorderView's fill colour. When a listener has been registered, a tap on any
 * swatch other than the first also scrolls the fragment's background list to that swatch. The
 * BorderView is read from the fragment once, in the constructor, so fragment.borderView has to be
 * set before this adapter is built.
 */
package com.brinelin.imageeditlibrary.editimage.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.common.FilterTabHelper;
import app.math.CommonUtils;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.fragment.BorderFragment;
import com.brinelin.imageeditlibrary.editimage.view.BorderView;

public class BorderBackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only checked against null; its presence turns on scrolling after a tap.
     */
    public OnColorChangeListener colorChangeListener;
    /**
     * Index into colors of the highlighted swatch; starts at 0, the first palette entry.
     */
    public int selectedIndex = 0;
    /**
     * Six hex digits per entry with no leading '#'; the '#' is added at parse time, and
     * getItemCount returns this array's length.
     */
    public String[] colors = {"ffffff", "000000", "7f7f7f", "cccccc", "a91718", "fceff9", "ffe1f1", "ff58a3", "ff9899", "ff6766", "c12534", "fe653c", "fe9900", "fdcd0b", "fdd45f", "fedfa6", "fceec9", "ffff01", "fbffc2", "c2d1b4", "aaff03", "c6c569", "9bab52", "24c752", "55cfb6", "689902", "688d6c", "9bc4ca", "b4d1d7", "84d6fe", "cde9ff", "e4f0ff", "dcd7eb", "b6bbd8", "adaad9", "85a0cb", "7f97d7", "414dce", "8e71ff", "c969f7", "8b2d9d", "3f0068", "473f34", "56361f", "69311a", "3b1e32", "461519", "223931", "18231d", "172a30"};
    public BorderFragment fragment;
    /**
     * Captured at construction, so a BorderView the fragment assigns later is not seen here.
     */
    public BorderView borderView;

    public BorderBackgroundAdapter(BorderFragment fragment) {
        this.fragment = fragment;
        this.borderView = fragment.borderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = CommonUtils.inflateLayout(parent, R.layout.view_border_bg_fill_item, parent, false);
        return new ImageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder views, final int position) {
        ImageHolder holder = (ImageHolder) views;
        // Prefixes '#' before parsing, so for example "a91718" is parsed as "#a91718".
        int color = CommonUtils.parseColorFromBuilder(CommonUtils.newBuilderWith("#"), colors[position]);
        holder.colorView.setBackgroundColor(color);

        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataSetChanged();
                // The new index has to be stored before the rebind, so that onBindViewHolder moves
                // the highlight onto the tapped swatch.
                selectedIndex = position;
                notifyDataSetChanged();

                // The first swatch uses Color.WHITE directly and never triggers the list scroll.
                if (position == 0) {
                    borderView.setFillColor(Color.WHITE);
                } else {
                    int parseColor = CommonUtils.parseColorFromBuilder(CommonUtils.newBuilderWith("#"), colors[position]);
                    borderView.setFillColor(parseColor);

                    if (colorChangeListener != null) {
                        // The listener set by the border page scrolls the page's colour list.
                        int i = position;
                        FilterTabHelper.scrollToSelected(fragment.backgroundList, i);
                    }
                }

            }
        });

        // Holders are recycled, so the highlight is both set and cleared on every bind; resource 0
        // removes a highlight left over from an earlier position.
        if (selectedIndex == position) {
            holder.selectView.setBackgroundResource(R.drawable.shape_fliter_item_bg);
        } else {
            holder.selectView.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    /**
     * colorView shows the swatch colour and takes the tap; selectView carries the selection
     * highlight.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {

        public View colorView;
        public View selectView;

        public ImageHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.icon);
            selectView = itemView.findViewById(R.id.icon_select);
        }
    }

    /**
     * Passing null turns the scroll-on-tap behaviour off again.
     */
    public void setOnColorChangeListener(OnColorChangeListener listener) {
        colorChangeListener = listener;
    }

    /**
     * Marker interface with no methods; setting one turns on scrolling the tapped swatch toward
     * the middle of the border page's list.
     */
    public interface OnColorChangeListener {
    }
}
