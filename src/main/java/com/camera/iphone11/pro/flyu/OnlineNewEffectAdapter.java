/*
 * Shows the "new" online effects as a grid whose items are the names copied from
 * NetworkUtil.newNames by setUrls. Each bind reconciles the pack's stored preference state with
 * its folder on disk and writes the result back. From that state it shows a spinner, a download
 * icon or nothing, plus a red point for unseen packs. Clicks go to an OnlineEffectClickListener
 * built with this adapter and the holder. reset and resetItem clear the highlight and rebind every
 * item.
 */
package com.camera.iphone11.pro.flyu;

import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.loading.RotateLoading;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.camera.iphone11.pro.R;

import app.data.NetworkUtil;
import app.effect.listener.OnlineEffectClickListener;
import app.effect.model.EffectCatalog;
import app.effect.model.EffectPaths;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the "new" online AR effects. Item p is the pack named keys[p]: its preference key holds
 * "downloading", "downloaded" or nothing, and a downloaded pack is the folder cacheDir/keys[p].
 */
public class OnlineNewEffectAdapter extends RecyclerView.Adapter {

    /** Told when a downloaded pack is picked. */
    public interface OnFilterSelectedListener {
        void onOnlineEffectSelected(EffectCatalog.FilterItem item);
    }

    public Context context;
    public Dialog dialog;
    public File cacheDir;
    public int selectedPosition = -1;
    public OnFilterSelectedListener listener;
    /**
     * Pack names in grid order; the item count and every preference key come from this list.
     */
    public ArrayList<String> keys = new ArrayList<>();
    public ArrayList<String> urls = new ArrayList<>();
    public ArrayList<String> imageList = new ArrayList<>();
    public int[] imageResIds = new int[0];
    public RequestOptions thumbOptions = new RequestOptions();

    public OnlineNewEffectAdapter(Context context) {
        this.context = context;
        cacheDir = new File(EffectPaths.getOnlineEffectDir());
        // Thumbnails load at 150x150 without animation, showing ic_smile while loading and on
        // failure.
        thumbOptions.dontAnimate().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).override(150, 150);
    }

    /** Preview images and download addresses, in grid order; the names come from NetworkUtil. */
    public void setUrls(ArrayList<String> previewUrls, ArrayList<String> downloadUrls) {
        imageList = previewUrls;
        urls = downloadUrls;
        // A copy, so later changes to NetworkUtil.newNames don't move positions until setUrls runs
        // again.
        keys = new ArrayList<>(NetworkUtil.newNames);
        imageResIds = new int[keys.size()];
        java.util.Arrays.fill(imageResIds, R.drawable.ic_smile);
        notifyDataSetChanged();
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    /** Drops the selection (another list took over). */
    public void reset() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /** A pack marked downloaded whose folder is gone: the selection is dropped. */
    public void resetItem() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.online_effect_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        String key = keys.get(position);
        // When there are fewer preview urls than names, the remaining items show the placeholder.
        if (position < imageList.size()) {
            Glide.with(context).setDefaultRequestOptions(thumbOptions).load(imageList.get(position)).into(holder.thumbImage);
        } else {
            holder.thumbImage.setImageResource(R.drawable.ic_smile);
        }
        // Resource 0 clears the background; selectedPosition -1 matches no item.
        holder.imagePanel.setBackgroundResource(position == selectedPosition ? R.drawable.effect_item_selected_bg : 0);
        // The folder on disk decides whether the pack counts as downloaded.
        File folder = new File(cacheDir, key);
        String state = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        // The disk wins over the stored state. A folder means downloaded even if the key says
        // downloading. With no folder, a stored downloaded becomes nothing, so a deleted pack
        // shows its download icon again, while a stored downloading is kept.
        if (folder.isDirectory()) {
            state = "downloaded";
        } else if ("downloaded".equals(state)) {
            state = null;
        }
        // The reconciled state is written back, and a null value removes the key.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, state).apply();
        holder.loadingView.setVisibility("downloading".equals(state) ? View.VISIBLE : View.GONE);
        // The spinner runs only while downloading and is stopped otherwise, since a reused holder
        // may still have it running from another item.
        if ("downloading".equals(state)) {
            holder.loadingView.start();
        } else {
            holder.loadingView.stop();
        }
        // The download icon shows only when the pack is neither downloading nor downloaded.
        holder.downloadIcon.setVisibility(state == null ? View.VISIBLE : View.GONE);
        holder.percentView.setVisibility(View.GONE);
        // A red point needs a pack not yet fetched, within the first NetworkUtil.redPointCount
        // items, whose flag isn't "clear". The key uses the 0-based position, so item 0 reads
        // new_red_point_0.
        boolean redPoint = state == null && position < NetworkUtil.redPointCount
                && !"clear".equals(PreferenceManager.getDefaultSharedPreferences(context).getString("new_red_point_" + position, null));
        holder.redPoint.setVisibility(redPoint ? View.VISIBLE : View.GONE);
        // A fresh click listener on each bind, given this adapter, the holder and the position,
        // passed twice.
        holder.rootLayout.setOnClickListener(new OnlineEffectClickListener(this, position, holder, position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbImage;
        public final FrameLayout rootLayout;
        public final FrameLayout imagePanel;
        public final ImageView downloadIcon;
        public final RotateLoading loadingView;
        public final TextView percentView;
        public final View redPoint;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.effect_thumb_image);
            rootLayout = itemView.findViewById(R.id.effect_root);
            imagePanel = itemView.findViewById(R.id.effect_img_panel);
            downloadIcon = itemView.findViewById(R.id.download_icon);
            loadingView = itemView.findViewById(R.id.progress_bar);
            percentView = itemView.findViewById(R.id.download_progress);
            redPoint = itemView.findViewById(R.id.red_point);
        }
    }
}
