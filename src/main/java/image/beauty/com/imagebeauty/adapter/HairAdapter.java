/*
 * Binds the hair colour drawables in HairColors.drawableIds into rows. The row at selectedPosition
 * is marked through the view's selected state, and each row gets a HairColorClickListener carrying
 * its position.
 */
package image.beauty.com.imagebeauty.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;

import app.beauty.adapter.listener.HairColorClickListener;
import app.beauty.editor.ui.data.HairColors;
import image.beauty.com.imagebeauty.fragment.HairFragment;

/**
 * The hair colour swatches; the selected one is marked.
 */
public class HairAdapter extends RecyclerView.Adapter<HairAdapter.ColorViewHolder> {
    public HairFragment fragment;
    /**
     * Starts at 0, so the first swatch is drawn selected until a click changes it.
     */
    public int selectedPosition;

    public HairAdapter(HairFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_beauty_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        holder.colorImage.setImageResource(HairColors.drawableIds[position]);
        // The selected state is set on every bind, so recycled rows lose an earlier mark.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new HairColorClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // The count comes from the same array indexed in onBindViewHolder, so every bound position
        // has a drawable.
        return HairColors.drawableIds.length;
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorImage;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorImage = (ImageView) itemView.findViewById(R.id.iv_beauty_color);
        }
    }
}
