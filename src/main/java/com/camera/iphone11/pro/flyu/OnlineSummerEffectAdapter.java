/*
 * Shows the "summer" online effects as a grid with one item per download url, where item p is pack
 * summer_(p+1). Binding reconciles the stored preference state with the pack's folder in effectDir
 * and writes it back. That state chooses between the spinner and the download icon and decides the
 * red point. Clicks go to a SummerEffectClickListener. The change listener uses the type declared
 * in OnlineEffectAdapter.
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
import com.camera.iphone11.pro.R;

import app.data.NetworkUtil;
import app.effect.listener.SummerEffectClickListener;
import app.effect.model.EffectPaths;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the "summer" online AR effects. Item p (0-based) is pack "summer_(p+1)": its preference
 * key holds "downloading", "downloaded" or nothing, and a downloaded pack is the folder
 * effectDir/summer_(p+1).
 */
public class OnlineSummerEffectAdapter extends RecyclerView.Adapter {
    public Context context;
    public Dialog downloadDialog;
    public File effectDir;
    public int selectedPosition = -1;
    public OnlineEffectAdapter.EffectChangeListener onEffectChangeListener;
    public ArrayList<String> downloadUrls = new ArrayList<>();
    /**
     * One icon per url, all ic_smile, indexed by position when binding.
     */
    public int[] logoRes = new int[0];

    public OnlineSummerEffectAdapter(Context context) {
        this.context = context;
        effectDir = new File(EffectPaths.getOnlineEffectDir());
    }

    public void setUrls(ArrayList<String> urls) {
        downloadUrls = urls;
        logoRes = new int[urls.size()];
        java.util.Arrays.fill(logoRes, R.drawable.ic_smile);
        notifyDataSetChanged();
    }

    public void setOnEffectChangeListener(OnlineEffectAdapter.EffectChangeListener listener) {
        onEffectChangeListener = listener;
    }

    /**
     * Clears the highlight by rebinding every item.
     */
    public void reset() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /** A pack marked downloaded whose folder is gone: the selection is dropped. */
    public void handleMissingEffect() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return downloadUrls.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.online_effect_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // The 1-based pack number, shared by the pack key, the red-point key and the click
        // listener.
        int index = position + 1;
        String key = "summer_" + index;
        holder.thumbImage.setImageResource(logoRes[position]);
        holder.imagePanel.setBackgroundResource(position == selectedPosition ? R.drawable.effect_item_selected_bg : 0);
        String state = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        // The folder decides: it marks the pack downloaded. Without it, a stored downloaded is
        // cleared so the download icon returns, and downloading is kept.
        if (new File(effectDir, key).isDirectory()) {
            state = "downloaded";
        } else if ("downloaded".equals(state)) {
            state = null;
        }
        // The corrected state is saved, and null removes the key.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, state).apply();
        holder.progressView.setVisibility("downloading".equals(state) ? View.VISIBLE : View.GONE);
        // Stopped otherwise so a reused holder doesn't keep a spinner from another item.
        if ("downloading".equals(state)) {
            holder.progressView.start();
        } else {
            holder.progressView.stop();
        }
        holder.downloadIcon.setVisibility(state == null ? View.VISIBLE : View.GONE);
        holder.statusView.setVisibility(View.GONE);
        // A red point shows for a pack not yet fetched, within the first NetworkUtil.redPointCount
        // items, whose summer_red_point_<index> flag isn't "clear"; position 0 checks
        // summer_red_point_1.
        boolean redPoint = state == null && position < NetworkUtil.redPointCount
                && !"clear".equals(PreferenceManager.getDefaultSharedPreferences(context).getString("summer_red_point_" + index, null));
        holder.redPoint.setVisibility(redPoint ? View.VISIBLE : View.GONE);
        // Receives both the 1-based index and the 0-based position along with the holder.
        holder.rootLayout.setOnClickListener(new SummerEffectClickListener(this, index, position, holder));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbImage;
        public final FrameLayout rootLayout;
        public final FrameLayout imagePanel;
        public final ImageView downloadIcon;
        public final RotateLoading progressView;
        public final TextView statusView;
        public final View redPoint;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.effect_thumb_image);
            rootLayout = itemView.findViewById(R.id.effect_root);
            imagePanel = itemView.findViewById(R.id.effect_img_panel);
            downloadIcon = itemView.findViewById(R.id.download_icon);
            progressView = itemView.findViewById(R.id.progress_bar);
            statusView = itemView.findViewById(R.id.download_progress);
            redPoint = itemView.findViewById(R.id.red_point);
        }
    }
}
