/*
 * Binds folders to drawer rows and leaves tap handling to a FolderClickListener built from this
 * adapter, the row's holder and its folder. selectedPosition decides which row shows the mark on
 * each bind, and the select listener is stored here for that handler to reach. Both the list and
 * the count accept a null folder list, which simply shows an empty drawer.
 */
package com.lanbetec.imageselector.adapter;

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

import app.gallery.editor.model.Folder;
import app.listeners.FolderClickListener;

/**
 * The folder drawer: one row per folder with its first image, name and image count; the chosen
 * row shows a mark.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    public Context context;
    public ArrayList<Folder> folders;
    public int selectedPosition;
    public OnFolderSelectListener onFolderSelectListener;

    public FolderAdapter(Context context, ArrayList<Folder> folders) {
        this.context = context;
        this.folders = folders;
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        Folder folder = folders.get(position);
        // A null image list is treated as an empty folder.
        int count = folder.images == null ? 0 : folder.images.size();
        holder.nameText.setText(folder.name);
        holder.sizeText.setText(String.valueOf(count));
        holder.selectView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        if (count > 0) {
            // The thumbnail is the first image's path, loaded through Glide.
            Glide.with(context).load(folder.images.get(0).path).into(holder.imageView);
        } else {
            // Clearing the picture stops a recycled row from still showing another folder's
            // thumbnail when this folder is empty.
            holder.imageView.setImageBitmap(null);
        }
        // A new listener is made per bind so it always carries the folder now shown in this row.
        holder.itemView.setOnClickListener(new FolderClickListener(this, holder, folder));
    }

    @Override
    public int getItemCount() {
        // Guards against a folder list that has not been assigned yet.
        return folders == null ? 0 : folders.size();
    }

    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        this.onFolderSelectListener = listener;
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView selectView;
        public TextView nameText;
        public TextView sizeText;

        public FolderViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            selectView = itemView.findViewById(R.id.iv_select);
            nameText = itemView.findViewById(R.id.tv_folder_name);
            sizeText = itemView.findViewById(R.id.tv_folder_size);
        }
    }

    /**
     * Receives the folder the user picked from the drawer.
     */
    public interface OnFolderSelectListener {
        void onFolderSelect(Folder folder);
    }
}
