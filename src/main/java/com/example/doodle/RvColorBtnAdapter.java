/*
 * Each swatch is an ImageView, 36 dp square with a sixth of that as its margin on every side, with
 * a fresh oval GradientDrawable background in colorList's colour. A click goes through the
 * holder's current position to the listener. The listener is optional and gets the colour as an
 * Object.
 */
package com.example.doodle;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Row of round colour swatches for the colour brushes. A tap hands the position and the colour to
 * the listener.
 */
public class RvColorBtnAdapter extends RecyclerView.Adapter<RvColorBtnAdapter.ColorHolder> {

    /**
     * obj carries colorList.get(position), the colour int boxed as an Integer.
     */
    public interface OnItemClickListener {
        void onAdapterItemClick(View view, int position, Object obj);
    }

    public Context context;
    /**
     * The caller's list itself is kept, and getItemCount reads its current size.
     */
    public List<Integer> colorList;
    public OnItemClickListener listener;

    public RvColorBtnAdapter(Context context, List<Integer> colorList) {
        this.context = context;
        this.colorList = colorList;
    }

    /**
     * May be set after the rows are bound, since each click reads the field at tap time.
     */
    public void setOnRecyclerItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = (int) (36 * parent.getResources().getDisplayMetrics().density);
        ImageView swatch = new ImageView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        // At density 2, size is 72 px and each margin 12 px, so every swatch takes 96 px of the
        // row.
        params.setMargins(size / 6, size / 6, size / 6, size / 6);
        swatch.setLayoutParams(params);
        return new ColorHolder(swatch);
    }

    @Override
    public void onBindViewHolder(final ColorHolder holder, int position) {
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(colorList.get(position));
        holder.itemView.setBackground(disc);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = holder.getAdapterPosition();
                // Taps before a listener is set, or on a row being removed, are ignored.
                if (listener != null && index != RecyclerView.NO_POSITION) {
                    listener.onAdapterItemClick(view, index, colorList.get(index));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    public static class ColorHolder extends RecyclerView.ViewHolder {
        public ColorHolder(View itemView) {
            super(itemView);
        }
    }
}
