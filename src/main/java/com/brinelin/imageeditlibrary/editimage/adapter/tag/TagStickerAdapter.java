/*
 * Keeps one highlighted index in selectedPosition and rebinds every row whenever it changes. It
 * starts at -1, so nothing is highlighted. The row count and each row's picture come from the
 * fragment's tagDrawables, so that array and the adapter's count stay in step only through a
 * notifyDataSetChanged. A tap first highlights the row, then asks the fragment to add a tag of
 * that index.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.fragment.AddTagFragment;
import com.camera.iphone11.pro.R;

/**
 * The tag styles of the tag panel, one picture per entry of the panel's tagDrawables; tapping one
 * selects it and adds a tag of that style.
 */
public class TagStickerAdapter extends RecyclerView.Adapter<TagStickerAdapter.ImageHolder> {

    public Context context;
    public AddTagFragment fragment;
    /**
     * -1 means no row is highlighted; any index outside 0 to count - 1 likewise highlights none.
     */
    public int selectedPosition = -1;

    public TagStickerAdapter(Context context, AddTagFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full rebind is needed so the previously highlighted row loses its background as well
        // as the new row gaining it.
        notifyDataSetChanged();
    }

    public void selectItem(int position) {
        setSelectedPosition(position);
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_border_bg_fill_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        holder.icon.setBackgroundResource(fragment.tagDrawables[position]);
        // Background 0 clears the highlight on recycled rows that were drawn as selected before.
        holder.selectView.setBackgroundResource(selectedPosition == position ? R.drawable.shape_fliter_item_bg : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; every selection change rebinds all
                // rows, so it is refreshed.
                selectItem(position);
                fragment.addStickerTag(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Same array that onBindViewHolder indexes, so every bound position has a drawable.
        return fragment.tagDrawables.length;
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public View icon;
        public View selectView;

        public ImageHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            selectView = itemView.findViewById(R.id.icon_select);
        }
    }
}
