package com.example.doodle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Row of stamp-brush thumbnails (drawable ids). A tap hands the position and the drawable id to
 * the listener.
 */
public class RvSCImageAdapter extends RecyclerView.Adapter<RvSCImageAdapter.ThumbHolder> {

    public interface OnItemClickListener {
        void onAdapterItemClick(View view, int position, Object obj);
    }

    public Context context;
    public List<Integer> thumbList;
    public OnItemClickListener listener;

    public RvSCImageAdapter(Context context, List<Integer> thumbList) {
        this.context = context;
        this.thumbList = thumbList;
    }

    public void setOnRecyclerItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = (int) (44 * parent.getResources().getDisplayMetrics().density);
        ImageView thumb = new ImageView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        thumb.setLayoutParams(params);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ThumbHolder(thumb);
    }

    @Override
    public void onBindViewHolder(final ThumbHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(thumbList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = holder.getAdapterPosition();
                if (listener != null && index != RecyclerView.NO_POSITION) {
                    listener.onAdapterItemClick(view, index, thumbList.get(index));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbList.size();
    }

    public static class ThumbHolder extends RecyclerView.ViewHolder {
        public ThumbHolder(View itemView) {
            super(itemView);
        }
    }
}
