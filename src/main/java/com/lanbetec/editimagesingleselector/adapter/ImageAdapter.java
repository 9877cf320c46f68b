/*
 * Shows Image entries as grid cells and hands taps and long presses to listeners the screen sets;
 * selectedImages is only read here, when a cell is bound, and never changed. Until the screen
 * assigns images, getItemCount reports zero, so no cell is bound against a null list. Each bind
 * sets fresh listeners that capture that position's Image, so a recycled cell always reports the
 * picture it currently shows.
 */
package com.lanbetec.editimagesingleselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.camera.iphone11.pro.R;
import com.lanbetec.editimagesingleselector.entry.Image;

import java.util.ArrayList;

/**
 * The single picker's grid. A tap on a picture goes to the screen's item listener, which selects
 * or returns it; a long press asks the zoom listener for a full-size look. Selected pictures are
 * marked.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
    public final Context context;
    public ArrayList<Image> images;
    /**
     * Matched with contains, which uses Image.equals; Image does not override it, so only the very
     * same Image objects that fill the grid count as selected.
     */
    public ArrayList<Image> selectedImages = new ArrayList<>();
    public int maxSelectCount;
    public boolean isSingle;
    public OnItemClickListener onItemClickListener;
    public OnItemZoomListener onItemZoomListener;

    /**
     * The adapter itself only calls onClick; onCamera is part of the contract the screen
     * implements.
     */
    public interface OnItemClickListener {
        void onClick(Image image);

        void onCamera();
    }

    public interface OnItemZoomListener {
        void onZoom(Image image);
    }

    public ImageAdapter(Context context, int maxSelectCount, boolean isSingle) {
        this.context = context;
        this.maxSelectCount = maxSelectCount;
        this.isSingle = isSingle;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemZoomListener(OnItemZoomListener onItemZoomListener) {
        this.onItemZoomListener = onItemZoomListener;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.adapter_images_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        final Image image = images.get(position);
        Glide.with(context).load(image.path).into(holder.imageView);
        // A selected cell gets both the selected state on its mark and the visible mask; an
        // unselected one gets neither.
        boolean selected = selectedImages.contains(image);
        holder.selectView.setSelected(selected);
        holder.maskView.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(image);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemZoomListener != null) {
                    onItemZoomListener.onZoom(image);
                }
                // Returning true consumes the long press, so the normal click listener does not
                // also fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list means an empty grid rather than an exception.
        return images == null ? 0 : images.size();
    }

    /**
     * Holds the picture, the dimming mask and the selection mark of one cell.
     */
    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public View maskView;
        public ImageView selectView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            maskView = itemView.findViewById(R.id.iv_masking);
            selectView = itemView.findViewById(R.id.iv_select);
        }
    }
}
