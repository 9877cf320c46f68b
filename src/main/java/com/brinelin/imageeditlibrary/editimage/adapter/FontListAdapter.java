/*
 * Lists font family names read from a string-array resource and renders each entry's text in its
 * own family. selectedPosition drives the row view's selected state. A tap and setSelectedFont
 * both move it through setSelectedPosition, which rebinds every row. After marking, a tap passes
 * the position and the name to onFontPicked.
 */
package com.brinelin.imageeditlibrary.editimage.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;

/**
 * The row of text fonts: each entry shows a sample in its font family; a tap marks it and hands
 * its position and family name to the listener.
 */
public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.FontHolder> {
    public Context context;
    public Activity activity;
    public OnFontSelectListener onFontSelectListener;
    public String[] fontNames;
    /**
     * -1 marks no entry until a tap or setSelectedFont.
     */
    public int selectedPosition = -1;

    public FontListAdapter(Context context, OnFontSelectListener onFontSelectListener) {
        this.context = context;
        this.onFontSelectListener = onFontSelectListener;
        // Read once, so the row count and names stay fixed for the adapter's lifetime.
        this.fontNames = context.getResources().getStringArray(R.array.text_font_names);
    }

    @Override
    public int getItemCount() {
        return fontNames.length;
    }

    @NonNull
    @Override
    public FontHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FontHolder(LayoutInflater.from(context).inflate(R.layout.font_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FontHolder holder, int position) {
        // Copied into a final so the click listener can capture it.
        final int itemPosition = position;
        // Creates the typeface from the family name on each bind.
        holder.fontText.setTypeface(Typeface.create(fontNames[position], Typeface.NORMAL));
        // The row shows the mark through its selected state; setting it on every bind clears the
        // state on recycled rows.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks first, so the mark moves even without a listener.
                setSelectedPosition(itemPosition);
                if (onFontSelectListener != null) {
                    onFontSelectListener.onFontPicked(itemPosition, fontNames[itemPosition]);
                }
            }
        });
    }

    /**
     * Marks the entry at position (-1 marks none).
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row so both the old and the new selected states are redrawn.
        notifyDataSetChanged();
    }

    /**
     * Marks the entry of the given family name, or none when the list doesn't hold it.
     */
    public void setSelectedFont(String fontName) {
        int position = -1;
        for (int i = 0; i < fontNames.length; i++) {
            // Exact, case-sensitive match; the first equal name wins, and a null fontName matches
            // nothing and marks none.
            if (fontNames[i].equals(fontName)) {
                position = i;
                break;
            }
        }
        setSelectedPosition(position);
    }

    public static class FontHolder extends RecyclerView.ViewHolder {
        public TextView fontText;

        public FontHolder(View itemView) {
            super(itemView);
            // Looks up the sample text view once for each inflated row.
            fontText = itemView.findViewById(R.id.font_item_text);
        }
    }

    public interface OnFontSelectListener {
        void onFontPicked(int position, String fontName);

        void onFontChosen(int position);
    }
}
