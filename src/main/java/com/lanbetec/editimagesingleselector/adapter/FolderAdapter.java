/*
 * Binds a list of Folder objects to rows of the folder layout and forwards a row tap to the owning
 * picker activity. One selectedPosition is shared by all rows: binding reads it to show or hide
 * the mark, and a tap writes it, rebinds every row, then calls showFolder and hideFolderPanel in
 * that order. The list is kept by reference, so changes the caller makes to it show up after the
 * adapter is notified.
 */
package com.lanbetec.editimagesingleselector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.camera.iphone11.pro.R;
import com.lanbetec.editimagesingleselector.MainS23GalaxyImageSingleSelectorActivity;

import java.util.ArrayList;

import app.gallery.editor.model.Folder;

/**
 * The single picker's folder drawer: one row per folder with its first picture, name and count.
 * A tap shows that folder and closes the drawer.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {
    public final MainS23GalaxyImageSingleSelectorActivity activity;
    public final ArrayList<Folder> folders;
    /**
     * Starts at 0, so the first row carries the mark until the user taps another one.
     */
    public int selectedPosition;

    public FolderAdapter(MainS23GalaxyImageSingleSelectorActivity activity, ArrayList<Folder> folders) {
        this.activity = activity;
        this.folders = folders;
    }

    @NonNull
    @Override
    public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final FolderHolder holder, int position) {
        final Folder folder = folders.get(position);
        // A folder whose image list is null counts as 0 images and loads no thumbnail.
        int count = folder.images == null ? 0 : folder.images.size();
        holder.nameText.setText(folder.name);
        holder.sizeText.setText(String.valueOf(count));
        holder.selectView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        if (count > 0) {
            // The thumbnail is the folder's first image, loaded by path through Glide.
            Glide.with(activity).load(folder.images.get(0).path).into(holder.imageView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder when the tap happens rather than captured
                // at bind time, so it stays correct if rows have moved since binding.
                selectedPosition = holder.getAdapterPosition();
                // Rebinding every row is what hides the old mark and shows the new one.
                notifyDataSetChanged();
                activity.showFolder(folder);
                activity.hideFolderPanel();
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Caches the four views of one row so that binding does not look them up again.
     */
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
