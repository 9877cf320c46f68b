/*
 * Builds each row item in code, a 56 dp picture above a small label, and binds preview i with mode
 * name i, showing the selected label in amber. A tap records the position and redraws every row so
 * the old highlight clears. It then hands the index to the activity's setMixedMode.
 */
package com.example.blendexposure;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of the blend modes, each shown as the picture blended that way (previews[i] is mixed
 * picture i + 1). A tap selects the mode on the exposure screen.
 */
public class MixedAdapter extends RecyclerView.Adapter<MixedAdapter.MixedHolder> {
    public Context context;
    public MainS23GalaxyExposureChangeActivity activity;
    /**
     * The labels and the item count both come from this array, and its length also sizes previews,
     * so a mode added here gets its own preview slot.
     */
    public String[] modes = {"Normal", "Multiply", "Screen", "Overlay", "Darken", "Lighten", "Add"};
    public Bitmap[] previews = new Bitmap[modes.length];
    /**
     * -1 means no mode is chosen yet, so no label is highlighted.
     */
    public int selectedPosition = -1;

    /** Until the mode tab fills previews, every mode shows the plain picture. */
    public MixedAdapter(Context context, Bitmap picture, MainS23GalaxyExposureChangeActivity activity) {
        this.context = context;
        this.activity = activity;
        // Every slot holds the same picture reference until it is replaced.
        for (int i = 0; i < previews.length; i++) {
            previews[i] = picture;
        }
    }

    @Override
    public MixedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sizes are given in dp and turned into pixels with the screen density, e.g. 56 dp at
        // density 3 gives 168 px.
        float density = parent.getResources().getDisplayMetrics().density;
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        ImageView preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(preview, new LinearLayout.LayoutParams((int) (56 * density), (int) (56 * density)));
        TextView name = new TextView(context);
        name.setTextSize(10);
        item.addView(name);
        return new MixedHolder(item, preview, name);
    }

    @Override
    public void onBindViewHolder(final MixedHolder holder, int position) {
        holder.preview.setImageBitmap(previews[position]);
        holder.name.setText(modes[position]);
        // Amber for the selected mode, white for the rest.
        holder.name.setTextColor(position == selectedPosition ? 0xFFF7B935 : Color.WHITE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position given to onBindViewHolder can be stale by tap time, so the holder's
                // current position is read; NO_POSITION means the row is leaving the list.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedPosition = index;
                // Refreshes the whole list so the row selected before loses its highlight too.
                notifyDataSetChanged();
                // index follows the order of modes, e.g. 1 is Multiply.
                activity.setMixedMode(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return modes.length;
    }

    public static class MixedHolder extends RecyclerView.ViewHolder {
        public ImageView preview;
        public TextView name;

        public MixedHolder(View itemView, ImageView preview, TextView name) {
            super(itemView);
            this.preview = preview;
            this.name = name;
        }
    }
}
