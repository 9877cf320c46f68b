/*
 * Shows one row per album with its name, picture count and first picture, and a mark on the row at
 * selectedPosition. A tap moves the mark to the tapped row and redraws every row so the old mark
 * disappears. It then passes the album to the FolderClickListener, if one is set. The screen
 * chooses the starting mark through the constructor's locked flag and position.
 */
package com.vellelin.singleselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.camera.iphone11.pro.R;

import java.util.ArrayList;

import app.gallery.media.model.AlbumEntry;

/**
 * The albums page: one row per album with its newest picture, name and count. The album on show
 * (the app album when the screen locked onto it) carries the mark.
 */
public class ProductionFolderAdapter extends RecyclerView.Adapter<ProductionFolderAdapter.FolderHolder> {
    public Context context;
    public ArrayList<AlbumEntry> folders;
    /**
     * Only consulted in the constructor, to choose the starting mark.
     */
    public boolean locked;
    /**
     * Adapter index of the marked row. It is compared with each bound position, so a value outside
     * the list marks no row.
     */
    public int selectedPosition;
    public FolderClickListener folderClickListener;

    public interface FolderClickListener {
        void onFolderClick(AlbumEntry folder);
    }

    public ProductionFolderAdapter(Context context, ArrayList<AlbumEntry> folders, boolean locked, int position) {
        this.context = context;
        this.folders = folders;
        this.locked = locked;
        // Without a locked app album the screen shows all pictures (index 1).
        this.selectedPosition = locked ? position : 1;
    }

    public void setOnFolderSelectListener(FolderClickListener folderClickListener) {
        this.folderClickListener = folderClickListener;
    }

    @NonNull
    @Override
    public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.adapter_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final FolderHolder holder, int position) {
        final AlbumEntry folder = folders.get(position);
        // An album whose images list is null is shown with a count of 0 and no picture.
        int count = folder.images == null ? 0 : folder.images.size();
        holder.nameText.setText(folder.name);
        holder.sizeText.setText(String.valueOf(count));
        holder.selectView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        if (count > 0) {
            // The first entry in the album's list serves as its cover.
            Glide.with(context).load(folder.images.get(0).path).into(holder.imageView);
        } else {
            // Recycled rows would otherwise keep another album's cover.
            holder.imageView.setImageBitmap(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than captured at bind, so the mark follows the row even
                // if the list shifted since binding.
                selectedPosition = holder.getAdapterPosition();
                // A full refresh is used because both the old and the new marked rows must redraw.
                notifyDataSetChanged();
                if (folderClickListener != null) {
                    folderClickListener.onFolderClick(folder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    public static class FolderHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameText;
        public TextView sizeText;
        public ImageView selectView;

        public FolderHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            nameText = itemView.findViewById(R.id.tv_folder_name);
            sizeText = itemView.findViewById(R.id.tv_folder_size);
            selectView = itemView.findViewById(R.id.iv_select);
        }
    }
}
