/*
 * Supplies one tile per entry of colors to a RecyclerView. Positions 0 to 2 show fixed drawables,
 * and every later position is painted with the color read from its hex entry. A tap stores the
 * position in selectedPosition, rebinds every row so the marker moves, and passes the position and
 * its entry to the listener. Entries 0 to 2 are empty strings, so a listener has to tell those
 * three items apart by position rather than by value.
 */
package com.alriDex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;

import app.math.CommonUtils;
import app.editimage.listeners.OnResultListener;

public class BgTypeColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // The first three entries are the web, gallery and transparent items
    public String[] colors = {
            "", "", "", "ffffff", "000000", "7f7f7f", "cccccc", "a91718",
            "fceff9", "ffe1f1", "ff58a3", "ff9899", "ff6766", "c12534", "fe653c", "fe9900", "fdcd0b", "fdd45f",
            "fedfa6", "fceec9", "ffff01", "fbffc2", "c2d1b4", "aaff03",
            "c6c569", "9bab52", "24c752", "55cfb6", "689902", "688d6c",
            "9bc4ca", "b4d1d7", "84d6fe",
            "cde9ff", "e4f0ff", "dcd7eb", "b6bbd8", "adaad9", "85a0cb", "7f97d7", "414dce",
            "8e71ff", "c969f7", "8b2d9d", "3f0068",
            "473f34", "56361f", "69311a", "3b1e32",
            "461519", "223931", "18231d",
            "172a30"};

    public OnResultListener listener;
    /**
     * -1 means nothing is selected: no bound position equals it, so every row hides selectView.
     */
    public int selectedPosition = -1;

    /**
     * The context argument is not kept; only the listener is stored.
     */
    public BgTypeColorAdapter(Context context, OnResultListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        selectedPosition = -1;
        // A full refresh is needed because the row that was selected before must be rebound to
        // hide its marker.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return colors == null ? 0 : colors.length;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = CommonUtils.inflateLayout(parent, R.layout.bg_image_item, parent, false);
        return new ImageHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageHolder imageHolder = ((ImageHolder) holder);


        // These three positions have blank entries in colors, so they must take this branch and
        // never reach the color parsing below.
        if (position == 0) {
            imageHolder.image.setBackgroundResource(R.drawable.ic_bg_type_web);

        } else if (position == 1) {
            imageHolder.image.setBackgroundResource(R.drawable.ic_bg_gallery);

        } else if (position == 2) {
            imageHolder.image.setBackgroundResource(R.drawable.ic_transparent);

        } else {

            // The builder is seeded with "#" and handed the six-digit entry, so index 3 "ffffff"
            // is read as the color "#ffffff".
            StringBuilder colorSb = CommonUtils.newBuilderWith("#");
            int parseColor = CommonUtils.parseColorFromBuilder(colorSb, colors[position]);
            imageHolder.image.setBackgroundColor(parseColor);

        }

        imageHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, and the same index is used for the
                // listener's string.
                selectedPosition = position;
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onSuccess(position, colors[position]);
                }
            }
        });

        // The selected row shows its marker and hides the line. Among the unselected rows, only
        // position 4 (entry "000000") shows lineView.
        if (selectedPosition == position) {
            imageHolder.selectView.setVisibility(View.VISIBLE);
            imageHolder.lineView.setVisibility(View.GONE);
        } else {
            imageHolder.selectView.setVisibility(View.GONE);
            if (position == 4) {
                imageHolder.lineView.setVisibility(View.VISIBLE);
            } else {
                imageHolder.lineView.setVisibility(View.GONE);
            }
        }

    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public View selectView;
        public View lineView;


        public ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            selectView = itemView.findViewById(R.id.image_select);
            lineView = itemView.findViewById(R.id.line_view);

        }
    }


}
