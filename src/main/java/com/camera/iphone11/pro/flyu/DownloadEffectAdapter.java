/*
 * Binds a RecyclerView of sticker thumbnails described by the string ids in items. Position 0 is a
 * fixed manage tile, the string "null" shows a built-in placeholder, ids local_1 to local_15 map
 * to bundled drawables, and any other id is loaded with Glide as a remote PNG named after it. Each
 * bind also draws the highlight for selectedPosition, hides the download and status widgets, and
 * attaches a click listener that receives this adapter and, for sticker rows, the position.
 */
package com.camera.iphone11.pro.flyu;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

import app.effect.listener.DownloadEffectClickListener;
import app.effect.listener.StickerManageClickListener;
import app.effect.model.EffectCatalog;


import java.io.File;
import java.util.ArrayList;

public class DownloadEffectAdapter extends RecyclerView.Adapter {
    /**
     * Context for inflation and Glide; onBindViewHolder replaces a null value with
     * MainMainS23GalaxyActivity.instance.
     */
    public Activity activity;
    public ArrayList<String> items;
    public OnEffectChangeListener onEffectChangeListener;
    public RequestOptions requestOptions;
    /**
     * Index of the highlighted row; -1 highlights none.
     */
    public int selectedPosition = -1;
    public DownloadEffectAdapter(Activity activity, ArrayList<String> items) {
        this.requestOptions = new RequestOptions();
        this.activity = activity;
        this.items = items;
        // Shared Glide options: cache originals and transformed results on disk, skip fade and
        // transformations, show ic_smile while loading and on failure, and request a 150x150
        // image.
        this.requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).override(150, 150);
    }

    /**
     * Clears the highlight and rebinds every row so the old selected background is removed.
     */
    public void resetDownloads() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Inflates one row without attaching it to parent, since RecyclerView attaches it later, and
     * caches its child views in the holder so binding does no lookups.
     */
    public DownloadViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.online_effect_item_layout,
                parent, false);

        DownloadViewHolder viewHolder = new DownloadViewHolder(view);
        viewHolder.thumbImage = (ImageView) view.findViewById(R.id.effect_thumb_image);
        viewHolder.root = (FrameLayout) view.findViewById(R.id.effect_root);
        viewHolder.imagePanel = (FrameLayout) view.findViewById(R.id.effect_img_panel);
        viewHolder.downloadIcon = (ImageView) view.findViewById(R.id.download_icon);
        viewHolder.progressBar = (RotateLoading) view.findViewById(R.id.progress_bar);
        TextView downloadProgress = (TextView) view.findViewById(R.id.download_progress);
        viewHolder.redPoint =  view.findViewById(R.id.red_point);
        viewHolder.primeVideo =  view.findViewById(R.id.prime_video);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        DownloadViewHolder holder = (DownloadViewHolder) baseHolder;
        if(activity == null) {
            // Glide.with below needs a non-null activity, so a null field falls back to a static
            // instance.
            activity = MainMainS23GalaxyActivity.instance;
        }
        // Row 0 ignores its item string and always shows the delete icon.
        if (position == 0) {
            holder.thumbImage.setImageResource(R.drawable.ic_sticker_tab_delete);
        } else {
            if(items.get(position).equals("null")){
                holder.thumbImage
                        .setImageResource(R.drawable.sticker_world_cup_9);
            }
            else if(items.get(position).contains("local")){
                int drawableLocal = 0;
                if(items.get(position).equals("local_1")){
                    drawableLocal = R.drawable.sticker_local_1;
                } else if(items.get(position).equals("local_2")){
                    drawableLocal = R.drawable.sticker_local_2;
                } else if(items.get(position).equals("local_3")){
                    drawableLocal = R.drawable.sticker_local_3;
                } else if(items.get(position).equals("local_4")){
                    drawableLocal = R.drawable.sticker_local_4;
                } else if(items.get(position).equals("local_5")){
                    drawableLocal = R.drawable.sticker_local_5;
                } else if(items.get(position).equals("local_6")){
                    drawableLocal = R.drawable.sticker_local_6;
                } else if(items.get(position).equals("local_7")){
                    drawableLocal = R.drawable.sticker_local_7;
                } else if(items.get(position).equals("local_8")){
                    drawableLocal = R.drawable.sticker_local_8;
                }else if(items.get(position).equals("local_9")){
                    drawableLocal = R.drawable.sticker_local_9;
                } else if(items.get(position).equals("local_10")){
                    drawableLocal = R.drawable.sticker_local_10;
                } else if(items.get(position).equals("local_11")){
                    drawableLocal = R.drawable.sticker_local_11;
                } else if(items.get(position).equals("local_12")){
                    drawableLocal = R.drawable.sticker_local_12;
                } else if(items.get(position).equals("local_13")){
                    drawableLocal = R.drawable.sticker_local_13;
                }else if(items.get(position).equals("local_14")){
                    drawableLocal = R.drawable.sticker_local_14;
                } else if(items.get(position).equals("local_15")){
                    drawableLocal = R.drawable.sticker_local_15;
                }
                holder.thumbImage
                        .setImageResource(drawableLocal);
            }
            else {
                try {
                    RequestManager requestManager = Glide.with(activity);
                    // Applies the shared options as defaults for this request manager;
                    // thumbnail(0.2f) first shows a copy at 20 percent size while the full image
                    // loads. Any exception is swallowed so the rest of the row is still bound.
                    requestManager.setDefaultRequestOptions(requestOptions);
                    RequestBuilder<Drawable> requestBuilder;
                    requestBuilder = requestManager.load("https://media-host.example/camera/s20_camera/sticker_thumbnail" + File.separator + items.get(position) + ".png");
                    requestBuilder.thumbnail(0.2f);
                    requestBuilder.into(holder.thumbImage);
                } catch (Exception e) {
                }
            }
        }

        // Background id 0 removes the selection background, needed because a recycled holder may
        // still show it.
        if (position == selectedPosition) {
            holder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            holder.imagePanel.setBackgroundResource(0);
        }
        // Holders are reused, so status widgets from an earlier bind are hidden and the spinner
        // stopped on every bind.
        holder.progressBar.setVisibility(View.GONE);
        holder.progressBar.stop();
        holder.downloadIcon.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.GONE);
        holder.primeVideo.setVisibility(View.GONE);
        // Row 0 opens sticker management, real stickers get a listener with their position, and
        // "null" placeholder rows get none so a recycled holder keeps no old listener.
        if (position == 0) {
            holder.root.setOnClickListener(new StickerManageClickListener(DownloadEffectAdapter.this));
        } else if(!items.get(position).equals("null")) {
            holder.root.setOnClickListener(new DownloadEffectClickListener(DownloadEffectAdapter.this, position));
        } else {
            holder.root.setOnClickListener(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public void setOnEffectChangeListener(OnEffectChangeListener onEffectChangeListener) {
        this.onEffectChangeListener = onEffectChangeListener;
    }

    /**
     * Callback type for a chosen sticker; the adapter only stores it through
     * setOnEffectChangeListener.
     */
    public interface OnEffectChangeListener {
        void onStickerSelected(EffectCatalog.FilterItem item);
    }

    /**
     * Inner holder whose fields are filled by createViewHolder, not by its constructor.
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder{
        public ImageView thumbImage;
        public FrameLayout root;
        public FrameLayout imagePanel;
        public ImageView downloadIcon;
        public RotateLoading progressBar;
        public View redPoint;
        public ImageView primeVideo;

        public DownloadViewHolder(View itemView) {
            super(itemView);
        }
    }
}
