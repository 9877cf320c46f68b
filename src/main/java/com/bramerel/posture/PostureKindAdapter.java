/*
 * Supplies a fixed row of seven category tab icons to a RecyclerView and shows the highlighted
 * variant for the tab at position selected. The constructor chooses the icon order by the app's
 * package name. A tap reports the holder's position to the registered listener, then records it as
 * selected and rebinds every item so the old highlight reverts.
 */
package com.bramerel.posture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class PostureKindAdapter extends RecyclerView.Adapter<PostureKindAdapter.PostureKindHolder> {
    /**
     * getItemCount returns this value, so both icon arrays need at least this many entries.
     */
    public static final int KIND_NUMBER = 7;
    public int kindIcon[];
    public int kindSelectedIcon[];
    public LayoutInflater mInflater;
    public OnItemClickListener onItemClickListener;
    /**
     * Starts at 0, so the first tab is highlighted before any tap.
     */
    public int selected = 0;

    public PostureKindAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        // Only two package names fill the icon arrays; the second uses a different order, with
        // boys first and selfie fifth, and its own highlighted drawables.
        if (context.getPackageName().equals("com.camera.iphone11.pro")) {
            kindIcon = new int[]{
                    R.drawable.tab_selfie,
                    R.drawable.tab_daily,
                    R.drawable.tab_bestie,
                    R.drawable.tab_couple,
                    R.drawable.tab_boys,
                    R.drawable.tab_mirror_selfie,
                    R.drawable.tab_travel,
            };
            kindSelectedIcon = new int[]{
                    R.drawable.tab_selfie_slt,
                    R.drawable.tab_daily_slt,
                    R.drawable.tab_bestie_slt,
                    R.drawable.tab_couple_slt,
                    R.drawable.tab_boys_slt,
                    R.drawable.tab_mirror_selfie_slt,
                    R.drawable.tab_travel_slt,
            };
        }else if(context.getPackageName().equals("camera.os.cam.editor")){
            kindIcon = new int[]{
                    R.drawable.tab_boys,
                    R.drawable.tab_daily,
                    R.drawable.tab_bestie,
                    R.drawable.tab_couple,
                    R.drawable.tab_selfie,
                    R.drawable.tab_mirror_selfie,
                    R.drawable.tab_travel,
            };
            kindSelectedIcon = new int[]{
                    R.drawable.tab_boys_slt_14,
                    R.drawable.tab_daily_slt_14,
                    R.drawable.tab_bestie_slt_14,
                    R.drawable.tab_couple_slt_14,
                    R.drawable.tab_selfie_slt_14,
                    R.drawable.tab_mirror_selfie_slt_14,
                    R.drawable.tab_travel_slt_14,
            };
        }
        this.context = context;
    }

    public Context context;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull PostureKindHolder holder, int position) {
        // Each position indexes both arrays, so the two lists must stay in matching order.
        if (selected == position)
            holder.kindIcon.setImageResource(kindSelectedIcon[position]);
        else
            holder.kindIcon.setImageResource(kindIcon[position]);

        holder.kindIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read from the holder at tap time instead of using the bound
                    // position parameter, so it reflects the holder's current place.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
                // The listener runs before selected changes, so during the callback the field
                // still holds the previous selection.
                selected = holder.getAdapterPosition();
                // Rebinding all items both clears the previous highlight and applies the new one.
                notifyDataSetChanged();
            }
        });

    }

    @NonNull
    @Override
    public PostureKindHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_posture_kind, parent, false);
        return new PostureKindHolder(view);
    }

    @Override
    public int getItemCount() {
        return KIND_NUMBER;
    }

    public static class PostureKindHolder extends RecyclerView.ViewHolder {
        public ImageView kindIcon;

        public PostureKindHolder(View view) {
            super(view);
            // The item_posture_kind layout must contain an ImageView with the id
            // posture_kind_icon.
            kindIcon = (ImageView) view.findViewById(R.id.posture_kind_icon);
        }
    }
}
