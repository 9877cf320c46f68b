/*
 * Binds the style preset cells and applies a tapped preset to the sticker being edited. A tap
 * casts the listener to FontTextColorFunctionLayout and walks up its parents to the first
 * FontTextStickerEditLayout. That layout's applyStickerStyle gets the sticker and the preset
 * position. The ring then moves to the tapped cell through a full rebind.
 */
package com.example.fontlibs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;

import app.fonts.check.PackageChecker;

/**
 * Adapter for the text style presets: position 0 clears the style, positions 1..23 are the text
 * panel's presets (FontTextStickerEditLayout.applyStickerStyle).
 */
public class FontTextStyleAdapter extends RecyclerView.Adapter<FontTextShadowColorAdapter.ShadowColorItemViewHolder> {

    /**
     * Cells 0..23; applyStickerStyle has to handle each of these positions.
     */
    public static final int STYLE_COUNT = 24;

    public StyleItemClickListener styleClickListener;
    public Context context;
    /**
     * Starts at 0, the "clear style" cell, unlike the colour lists, which start unselected.
     */
    public int selectedPosition = 0;

    public FontTextStyleAdapter(Context context) {
        this.context = context;
    }

    public void setOnStyleItemClickListener(StyleItemClickListener listener) {
        this.styleClickListener = listener;
    }

    @NonNull
    @Override
    public FontTextShadowColorAdapter.ShadowColorItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FontTextShadowColorAdapter.ShadowColorItemViewHolder(LayoutInflater.from(context).inflate(R.layout.font_adapter_color_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FontTextShadowColorAdapter.ShadowColorItemViewHolder holder, final int position) {
        // Each preset gets a distinct opaque swatch colour computed from its position. Example:
        // position 1 gives 0xFF0A0B0C. At position 23 the product is 0xE6FE14, so it stays below
        // the alpha byte.
        holder.colorCircle.setColor(position == 0 ? 0 : 0xFF000000 | (position * 0x0A0B0C));
        holder.colorCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (styleClickListener == null) {
                    return;
                }
                FontTextColorFunctionLayout layout = (FontTextColorFunctionLayout) styleClickListener;
                // The presets live in the text panel that holds this list.
                for (ViewParent parent = layout.getParent(); parent != null; parent = parent.getParent()) {
                    // With no current sticker, or no edit layout above, the walk applies nothing,
                    // but the ring still moves.
                    if (parent instanceof FontTextStickerEditLayout && layout.currentTextSticker != null) {
                        ((FontTextStickerEditLayout) parent).applyStickerStyle(layout.currentTextSticker, position);
                        layout.currentTextSticker.invalidate();
                        break;
                    }
                }
                selectedPosition = position;
                // Rebinds every cell so the old ring is cleared.
                notifyDataSetChanged();
            }
        });
        if (selectedPosition == position) {
            holder.selectRing.setBackgroundResource(PackageChecker.isPosterPackage(context.getPackageName())
                    ? R.drawable.font_poster_stroke_color_circle_select : R.drawable.font_stroke_color_circle_select);
        } else {
            holder.selectRing.setBackgroundResource(0);
        }
        holder.lineView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return STYLE_COUNT;
    }

    public interface StyleItemClickListener {
    }
}
