/*
 * Binds images to grid cells with two tap targets: the corner mark toggles selection, the picture
 * itself goes to an ImagePreviewClickListener. Unselecting is done inline by removing the image
 * from selectedImages and updating the cell; selecting is handed to an ImageSelectClickListener
 * given this adapter, the image and the holder. The inflater is created once in the constructor
 * and reused for every cell, and the four listener fields are stored here for those handlers to
 * use.
 */
package com.lanbetec.imageselector.adapter;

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

import app.listeners.ImagePreviewClickListener;
import app.listeners.ImageSelectClickListener;

/**
 * Grid of the images of one folder. Tapping the corner mark selects an image (up to
 * maxSelectCount, 0 = no limit) or unselects it; tapping the picture selects it and opens the
 * zoom view.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<Image> images;
    /**
     * contains and remove match through Image.equals, which Image does not override, so this list
     * only works with the same Image instances that fill the grid.
     */
    public ArrayList<Image> selectedImages = new ArrayList<>();
    public int maxSelectCount;
    public boolean isSingle;
    public OnImageSelectListener onImageSelectListener;
    public OnImageUnSelectListener onImageUnSelectListener;
    public OnItemClickListener onItemClickListener;
    public OnImageZoomListener onImageZoomListener;

    public ImageAdapter(Context context, int maxSelectCount, boolean isSingle) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxSelectCount = maxSelectCount;
        this.isSingle = isSingle;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(inflater.inflate(R.layout.adapter_images_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageViewHolder holder, int position) {
        // Only reached when images is non-null, since getItemCount reports zero otherwise.
        final Image image = images.get(position);
        Glide.with(context).load(image.path).into(holder.imageView);
        // The cell's look is restored from selectedImages on each bind, because a recycled holder
        // may still show another image's state.
        updateSelection(holder, selectedImages.contains(image));
        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unselecting stays local: the image leaves the list and only this cell's mark and
                // mask change.
                if (selectedImages.contains(image)) {
                    selectedImages.remove(image);
                    updateSelection(holder, false);
                } else {
                    // The select handler is created per tap and run at once with the tapped view,
                    // so it sees the adapter's selection as it is at that moment.
                    new ImageSelectClickListener(ImageAdapter.this, image, holder).onClick(v);
                }
            }
        });
        // The picture and the corner mark are separate views, so a tap on the picture never
        // toggles selection here.
        holder.imageView.setOnClickListener(new ImagePreviewClickListener(this, image));
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid.
        return images == null ? 0 : images.size();
    }

    /**
     * Shows or hides the selected mark and the dimming mask of one cell.
     */
    public void updateSelection(ImageViewHolder holder, boolean selected) {
        holder.selectView.setSelected(selected);
        holder.maskView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    public void setOnImageSelectListener(OnImageSelectListener listener) {
        this.onImageSelectListener = listener;
    }

    public void setOnImageUnSelectListener(OnImageUnSelectListener listener) {
        this.onImageUnSelectListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnImageZoomListener(OnImageZoomListener listener) {
        this.onImageZoomListener = listener;
    }

    /**
     * Caches the picture, the corner mark and the mask of one cell.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView selectView;
        public View maskView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            selectView = itemView.findViewById(R.id.iv_select);
            maskView = itemView.findViewById(R.id.iv_masking);
        }
    }

    // The callers' handlers (ImageSelectClickListener, ImagePreviewClickListener) reach the
    // screen through these objects, so the interfaces themselves declare nothing.
    public interface OnImageSelectListener {
    }

    public interface OnImageUnSelectListener {
    }

    public interface OnItemClickListener {
    }

    public interface OnImageZoomListener {
    }
}
