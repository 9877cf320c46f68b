/*
 * Lists the fixed COLORS as 36 dp square swatches, position for position. A tap records the swatch
 * as selectedPosition, rebinds every swatch so only it shows selected, then hands the colour to
 * the fragment's freePuzzleView and redraws that view.
 */
package com.telvivo.photolib.collage.adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.photolib.collage.fragment.BorderFragment;

/**
 * The border colours of the free collage; a tap paints the pieces' frames in that colour.
 */
public class BorderColorAdapter extends RecyclerView.Adapter<BorderColorAdapter.Holder> {
    public static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.GRAY, Color.RED, 0xFFF7B935, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    public final BorderFragment fragment;
    public final Context context;
    /**
     * Starts at 0, so the first colour's swatch is shown selected before any tap.
     */
    public int selectedPosition;

    public BorderColorAdapter(BorderFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new View(context);
        // 36 dp converted to pixels: on a density of 3 this is 108 px.
        int size = Math.round(36 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.itemView.setBackgroundColor(COLORS[position]);
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                // Needs fragment.freePuzzleView to be set by the time a swatch is tapped; the
                // invalidate that follows asks for a redraw so the new frame colour shows at once.
                fragment.freePuzzleView.setBorderColor(COLORS[position]);
                fragment.freePuzzleView.invalidate();
            }
        });
    }

    @Override
    public int getItemCount() {
        return COLORS.length;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
