package com.bramerel.clipboard;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;

import app.clipboard.listeners.ItemActionListener;

/**
 * Grid of border colours: positions 0 to 3 are fixed icon tiles, and every later position is a
 * solid colour from colors.
 */
public class ClipboardBorderBgTypeOneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ItemActionListener listener;
    /**
     * -1 means nothing is selected.
     */
    public int selectedPosition = -1;

    /**
     * The first four entries are empty because positions 0 to 3 draw icons. Every other entry must
     * be six hex digits with no '#'.
     */
    public String[] colors = new String[]{"", "", "", "", "ffffff", "000000", "7f7f7f", "cccccc",
            "a91718", "fceff9", "ffe1f1", "ff58a3",
            "ff9899", "ff6766", "c12534", "fe653c",
            "fe9900", "fdcd0b", "fdd45f", "fedfa6",
            "fceec9", "ffff01", "fbffc2", "c2d1b4", "aaff03", "c6c569", "9bab52", "24c752",
            "55cfb6", "689902", "688d6c", "9bc4ca", "b4d1d7", "84d6fe", "cde9ff", "e4f0ff",
            "dcd7eb", "b6bbd8", "adaad9", "85a0cb", "7f97d7", "414dce", "8e71ff", "c969f7",
            "8b2d9d", "3f0068", "473f34", "56361f", "69311a", "3b1e32", "461519",
            "223931", "18231d", "172a30"};

    public ClipboardBorderBgTypeOneAdapter(Context context, ItemActionListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        selectedPosition = -1;
        this.notifyDataSetChanged();
    }

    /**
     * Behaves the same as clearSelection.
     */
    public void resetSelection() {
        selectedPosition = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.clipboard_bg_list_color_item, parent, false);
        return new ImageHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, final int position) {
        final ImageHolder holder = (ImageHolder) mholder;
        // Positions 0 to 3 must stay in this branch. Parsing their empty strings as "#" would
        // throw from Color.parseColor.
        if (position == 0) {
            holder.colorImage.setBackgroundResource(R.drawable.ic_clipboard_bg_gallery);
        } else if (position == 1) {
            holder.colorImage.setBackgroundResource(R.drawable.ic_clipboard_palette);
        } else if (position == 2) {
            holder.colorImage.setBackgroundResource(R.drawable.ic_clipboard_bg_color);
        } else if (position == 3) {
            holder.colorImage.setBackgroundResource(R.drawable.ic_clipboard_bg_transparent);
        } else {
            // For example, "000000" becomes "#000000", which parses to opaque black.
            int color = Color.parseColor("#" + colors[position]);
            holder.colorImage.setBackgroundColor(color);
        }
        holder.colorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, and the full list is redrawn to
                // move the marker.
                selectedPosition = position;

                notifyDataSetChanged();
                if (listener != null) {
                    // For positions 0 to 3 the listener receives an empty string.
                    listener.onItemSelected(position, colors[position]);
                }
            }
        });

        if (selectedPosition == position) {
            holder.selectView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.selectView.setVisibility(View.GONE);
            // Position 5 shows an extra line whenever it is not selected.
            if (position == 5) {
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.lineView.setVisibility(View.GONE);
            }
        }
    }

    public class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView colorImage;
        public View selectView;
        public View lineView;

        public ImageHolder(View rowView) {
            super(rowView);
            colorImage = rowView.findViewById(R.id.color);
            selectView = rowView.findViewById(R.id.color_select);
            lineView = rowView.findViewById(R.id.line_view);
        }
    }

    @Override
    public int getItemCount() {
        return null == colors ? 0 : colors.length;
    }

    /**
     * After colors is set to null, getItemCount returns 0, so no further rows are bound.
     */
    public void release() {
        this.clearSelection();
        listener = null;
        colors = null;
    }
}
