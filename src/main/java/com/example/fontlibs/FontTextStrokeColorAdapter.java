/*
 * Binds the text stroke colour swatches and passes a tapped colour to the text panel. The listener
 * is cast to FontTextColorFunctionLayout and receives the colour through onStrokeColorClick, so
 * any listener must be that layout. Selection is one index, and the ring moves to it through a
 * full rebind. It shares its layout and holder with the shadow colour adapter.
 */
package com.example.fontlibs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;

import app.fonts.check.PackageChecker;

/**
 * Adapter for the text stroke colour swatches: position 0 is "no stroke".
 */
public class FontTextStrokeColorAdapter extends RecyclerView.Adapter<FontTextShadowColorAdapter.ShadowColorItemViewHolder> {

    /** Slot 0 is "none" and is never parsed; the others are six hex digits. */
    public String[] colors = {
            "",
            "ffffff", "000000", "7f7f7f", "cccccc",
            "a91718", "fceff9", "ffe1f1", "ff58a3",
            "ff9899", "ff6766", "c12534", "fe653c",
            "fe9900", "fdcd0b", "fdd45f", "fedfa6",
            "fceec9", "ffff01", "fbffc2", "c2d1b4",
            "aaff03", "c6c569", "9bab52", "24c752",
            "55cfb6", "689902", "688d6c", "9bc4ca",
            "b4d1d7", "84d6fe", "cde9ff", "e4f0ff",
            "dcd7eb", "b6bbd8", "adaad9", "85a0cb",
            "7f97d7", "414dce", "8e71ff", "c969f7",
            "8b2d9d", "3f0068", "473f34", "56361f",
            "69311a", "3b1e32", "461519", "223931",
            "18231d", "172a30"
    };
    /**
     * Only checked for null and cast; the interface has no methods of its own.
     */
    public StrokeColorItemClickListener colorClickListener;
    public Context context;
    /**
     * -1 means no ring until the user taps a swatch.
     */
    public int selectedPosition = -1;

    public FontTextStrokeColorAdapter(Context context) {
        this.context = context;
    }

    public void setOnColorItemClickListener(StrokeColorItemClickListener listener) {
        this.colorClickListener = listener;
    }

    @NonNull
    @Override
    public FontTextShadowColorAdapter.ShadowColorItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FontTextShadowColorAdapter.ShadowColorItemViewHolder(LayoutInflater.from(context).inflate(R.layout.font_adapter_color_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FontTextShadowColorAdapter.ShadowColorItemViewHolder holder, final int position) {
        // The "none" slot draws as colour 0 rather than parsing the empty string.
        holder.colorCircle.setColor(position == 0 ? 0 : Color.parseColor("#" + colors[position]));
        holder.colorCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (colorClickListener != null) {
                    // Slot 0 sends 0, which is how onStrokeColorClick hears "no stroke"; other
                    // slots send an opaque colour such as 0xFF000000 for "000000".
                    int n = position == 0 ? 0 : Color.parseColor("#" + colors[position]);
                    FontTextColorFunctionLayout layout = (FontTextColorFunctionLayout) colorClickListener;
                    // Unlike the text colour list, this goes through the layout, which applies it
                    // to the sticker.
                    layout.onStrokeColorClick(n);
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            }
        });
        if (selectedPosition == position) {
            holder.selectRing.setBackgroundResource(PackageChecker.isPosterPackage(context.getPackageName())
                    ? R.drawable.font_poster_stroke_color_circle_select : R.drawable.font_stroke_color_circle_select);
        } else {
            holder.selectRing.setBackgroundResource(0);
        }
        // The divider line in the shared item layout is not used by this list.
        holder.lineView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public interface StrokeColorItemClickListener {
    }
}
