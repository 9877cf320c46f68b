/*
 * Keeps its own list of VideoEditInfo thumbnails and loads each one's saved frame with Glide into
 * a centre-cropped ImageView built in code. addItem appends an entry and notifies only the new
 * position, so thumbnails already shown are not rebound.
 */
package com.vellelin.singleselector.videoclip;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/** The thumbnails under the trim range, added one by one as the extractor saves them. */
public class VideoTrimRvAdapter extends RecyclerView.Adapter<VideoTrimRvAdapter.ThumbHolder> {
    public final Context context;
    /** Width of one thumbnail in px; 0 makes them square to the strip's height. */
    public final int itemWidth;
    private final ArrayList<VideoEditInfo> items = new ArrayList<>();

    public VideoTrimRvAdapter(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
    }

    /**
     * Returns the live list; changes made through it bypass adapter notifications.
     */
    public ArrayList<VideoEditInfo> getItems() {
        return items;
    }

    public void addItem(VideoEditInfo info) {
        items.add(info);
        notifyItemInserted(items.size() - 1);
    }

    @NonNull
    @Override
    public ThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // When itemWidth is 0, the width falls back to the strip's height. Before the strip is
        // laid out its height is 0, so MATCH_PARENT is used instead.
        int height = parent.getHeight() > 0 ? parent.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth > 0 ? itemWidth : height, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ThumbHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbHolder holder, int position) {
        Glide.with(context).load(items.get(position).path).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ThumbHolder extends RecyclerView.ViewHolder {
        public ThumbHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
