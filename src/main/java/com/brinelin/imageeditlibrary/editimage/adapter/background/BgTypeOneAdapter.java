/*
 * Turns a background pack folder into a grid of thumbnails. loadItems fills itemData with sorted
 * absolute paths, each row is drawn through bindItem, and a tap moves selectedIndex, rebinds and
 * calls deliver. bindItem and deliver are the hooks that subclasses replace. release drops the
 * listener and the paths, so later taps deliver nothing.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.background;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundFragment;
import com.camera.iphone11.pro.R;

import java.io.File;
import java.util.Arrays;

import app.editimage.listeners.OnResultListener;
import lib.camera.editor.app.resource.background.BackgroundPacks;

/**
 * Pictures of one downloaded background pack (the dream pack here; the other packs extend this
 * with their own folder). loadItems lists the pack's folder; tapping a picture hands its path to
 * the listener through onFailure, which the background page reads as "use this picture".
 */
public class BgTypeOneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public OnResultListener listener;
    /**
     * Starts empty, so the grid shows no rows until loadItems runs.
     */
    public String[] itemData = new String[0];
    /**
     * -1 highlights nothing until the first tap.
     */
    public int selectedIndex = -1;
    /**
     * Index given to BackgroundPacks.getDir to find this pack's folder.
     */
    public int packIndex;

    public BgTypeOneAdapter(Context context, BackgroundFragment fragment) {
        // Uses pack 0 when no index is given.
        this(context, fragment, 0);
    }

    public BgTypeOneAdapter(Context context, BackgroundFragment fragment, int packIndex) {
        this.context = context;
        // The fragment itself receives every delivery.
        this.listener = fragment;
        this.packIndex = packIndex;
    }

    /** Lists the pack's pictures, sorted by name. */
    public void loadItems() {
        File[] files = new File(BackgroundPacks.getDir(context, packIndex)).listFiles();
        // listFiles returns null when the folder is missing or can't be read; that becomes an
        // empty grid.
        if (files == null) {
            files = new File[0];
        }
        // File compares by path name, so a/10.jpg sorts before a/2.jpg.
        Arrays.sort(files);
        itemData = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            itemData[i] = files[i].getAbsolutePath();
        }
        notifyDataSetChanged();
    }

    /**
     * After this, taps still move the highlight, but the null listener stops deliver from being
     * called.
     */
    public void release() {
        listener = null;
        itemData = new String[0];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_border_bg_fill_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemHolder holder = (ItemHolder) viewHolder;
        bindItem(holder, position);
        // The highlight is drawn on the separate selectView; 0 clears it on reused holders.
        holder.selectView.setBackgroundResource(selectedIndex == position ? R.drawable.shape_fliter_item_bg : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, then rebinds every row to move the
                // highlight.
                selectedIndex = position;
                notifyDataSetChanged();
                // Checked here so deliver implementations can assume a listener.
                if (listener != null) {
                    deliver(position);
                }
            }
        });
    }

    public void bindItem(ItemHolder holder, int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of each side, or 1/16 of the pixels; for example, 1200x1600 becomes
        // 300x400.
        options.inSampleSize = 4;
        ((ImageView) holder.imageView).setImageBitmap(BitmapFactory.decodeFile(itemData[position], options));
    }

    public void deliver(int position) {
        // Passes the row index and the picture's absolute path.
        listener.onFailure(position, itemData[position]);
    }

    @Override
    public int getItemCount() {
        // Zero for an empty folder or after release.
        return itemData == null ? 0 : itemData.length;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public View imageView;
        public View selectView;

        public ItemHolder(View itemView) {
            super(itemView);
            // Looks up the picture view and the highlight view once for each inflated row.
            imageView = itemView.findViewById(R.id.icon);
            selectView = itemView.findViewById(R.id.icon_select);
        }
    }
}
