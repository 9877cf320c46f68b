/*
 * Shows NAMES as padded text rows and keeps selectedPosition for the highlight. A tap stores the
 * position, rebinds every row, then calls the fragment's applyRatio with the matching entry of
 * RATIOS.
 */
package com.telvivo.photolib.collage.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.photolib.collage.fragment.RatioFragment;

/**
 * The canvas ratios offered by the ratio panel (width / height); a tap hands the ratio and its
 * position to the fragment.
 */
public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.Holder> {
    /**
     * NAMES and RATIOS are parallel arrays: entry i of each describes the same ratio, so both must
     * keep the same order and length, and only NAMES sets the row count.
     */
    public static final String[] NAMES = {"1:1", "4:5", "3:4", "4:3", "2:3", "3:2", "9:16", "16:9"};
    /**
     * Each value is width over height, so 9:16 gives 0.5625 for a tall canvas and 16:9 about 1.78
     * for a wide one.
     */
    public static final float[] RATIOS = {1f, 4f / 5, 3f / 4, 4f / 3, 2f / 3, 3f / 2, 9f / 16, 16f / 9};

    public final RatioFragment fragment;
    public final Context context;
    /**
     * -1 leaves every row unhighlighted until the first tap.
     */
    public int selectedPosition = -1;

    public RatioAdapter(RatioFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.textView.setText(NAMES[position]);
        holder.textView.setSelected(position == selectedPosition);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                fragment.applyRatio(RATIOS[position], position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return NAMES.length;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public Holder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
