/*
 * Shows a row of paint swatches with a mosaic entry at position 0. Binding picks either the icon
 * or the swatch by view type. A tap marks the row through selectPosition and then gives the
 * ColorSelectListener either the mosaic position or the position with its parsed colour.
 * selectedPosition is the single mark that taps and selectColor both set, and each change rebinds
 * every row.
 */
package com.brinelin.imageeditlibrary.editimage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;

/**
 * The row of paint colours of the doodle tool: in mode 0 the first swatch is the mosaic brush and
 * swatch n is colors[n - 1]; subclasses in mode 1 show the colours only. A tap marks the swatch
 * and tells the listener.
 */
public class DoodleColorListAdapter extends RecyclerView.Adapter<DoodleColorListAdapter.ColorHolder> {
    public static final int TYPE_MOSAIC = 0;
    public static final int TYPE_COLOR = 1;

    // RRGGBB, read with a leading "#"
    public String[] colors = {
            "FFFFFF", "000000", "FF3B30", "FF9500", "FFCC00", "4CD964", "5AC8FA",
            "007AFF", "5856D6", "FF2D55", "8E8E93", "A2845E", "FFC0CB", "00C7BE"
    };
    public Context context;
    public ColorSelectListener colorSelectListener;
    /**
     * In this class, mode only changes how colorAt indexes colors: 0 offsets by one for the mosaic
     * entry, and 1 indexes directly.
     */
    public int mode = 0;
    /**
     * -1 marks no swatch; any value outside the rows also shows no mark.
     */
    public int selectedPosition = -1;

    public DoodleColorListAdapter(Context context, ColorSelectListener colorSelectListener) {
        this.context = context;
        this.colorSelectListener = colorSelectListener;
    }

    @Override
    public int getItemCount() {
        // One extra row for the mosaic entry at position 0.
        return colors.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_MOSAIC : TYPE_COLOR;
    }

    public int colorAt(int position) {
        // Example in mode 0: position 3 reads colors[2], and "#FF3B30" parses to 0xFFFF3B30 with
        // full alpha.
        return Color.parseColor("#" + colors[mode == 1 ? position : position - 1]);
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorHolder(LayoutInflater.from(context).inflate(R.layout.doodle_color_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
        // Copied into finals so the click listener can capture them.
        final int itemPosition = position;
        final boolean mosaic = getItemViewType(position) == TYPE_MOSAIC;
        // Both visibilities are set on every bind because holders switch between mosaic and colour
        // rows when recycled.
        holder.mosaicIcon.setVisibility(mosaic ? View.VISIBLE : View.GONE);
        holder.swatchView.setVisibility(mosaic ? View.GONE : View.VISIBLE);
        if (!mosaic) {
            holder.swatchView.setBackgroundColor(colorAt(position));
        }
        // Marks only the row equal to selectedPosition; other rows are hidden explicitly so reused
        // holders lose a stale mark.
        holder.selectedView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks first, so the mark moves even when no listener is set.
                selectPosition(itemPosition);
                if (colorSelectListener == null) {
                    return;
                }
                if (mosaic) {
                    colorSelectListener.onMosaicChosen(itemPosition);
                } else {
                    // Sends the ARGB int from colorAt, which already includes full alpha.
                    colorSelectListener.onColorChosen(itemPosition, colorAt(itemPosition));
                }
            }
        });
    }

    /**
     * Marks the swatch at position (-1 marks none).
     */
    public void selectPosition(int position) {
        selectedPosition = position;
        // Rebinds every row, since both the old and the new mark must be redrawn.
        notifyDataSetChanged();
    }

    /**
     * Marks the swatch of the given colour, or none when the row doesn't hold it.
     */
    public void selectColor(int color) {
        // Compares parsed colours, so the argument must carry full alpha: 0xFFFF3B30 marks
        // position 3, while 0x00FF3B30 marks none.
        for (int i = 0; i < colors.length; i++) {
            if (Color.parseColor("#" + colors[i]) == color) {
                // i + 1 skips the mosaic row, giving mode-0 positions.
                selectPosition(i + 1);
                return;
            }
        }
        selectPosition(-1);
    }

    public static class ColorHolder extends RecyclerView.ViewHolder {
        public View swatchView;
        public ImageView mosaicIcon;
        public View selectedView;

        public ColorHolder(View itemView) {
            super(itemView);
            // Binds the three child views once for each inflated row.
            swatchView = itemView.findViewById(R.id.color_swatch);
            mosaicIcon = itemView.findViewById(R.id.mosaic_icon);
            selectedView = itemView.findViewById(R.id.color_selected);
        }
    }

    public interface ColorSelectListener {
        void onColorChosen(int position, int color);

        void onMosaicChosen(int position);
    }
}
