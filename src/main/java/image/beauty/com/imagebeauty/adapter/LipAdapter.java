/*
 * Shows each lipstick colour code from LipColors as a flat coloured swatch, reusing the hair
 * page's row layout and holder. Clicks are passed, with their position, to a
 * LipColorClickListener.
 */
package image.beauty.com.imagebeauty.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;

import app.beauty.adapter.listener.LipColorClickListener;
import app.beauty.editor.ui.data.LipColors;
import image.beauty.com.imagebeauty.fragment.LipFragment;

/**
 * The lipstick colours; the selected one is marked.
 */
public class LipAdapter extends RecyclerView.Adapter<HairAdapter.ColorViewHolder> {
    public LipFragment fragment;
    public int selectedPosition;

    public LipAdapter(LipFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public HairAdapter.ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HairAdapter.ColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_beauty_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HairAdapter.ColorViewHolder holder, int position) {
        // The holder's image is cleared so only the background colour fills the swatch.
        holder.colorImage.setImageDrawable(null);
        // Color.parseColor throws IllegalArgumentException on a code it cannot parse, which would
        // fail this bind.
        holder.colorImage.setBackgroundColor(Color.parseColor(LipColors.colorCodes[position]));
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new LipColorClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // Counts from the same array read in binding, so every position has a colour code.
        return LipColors.colorCodes.length;
    }
}
