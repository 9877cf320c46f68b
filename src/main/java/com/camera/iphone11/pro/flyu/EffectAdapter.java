/*
 * Binds a RecyclerView of effect thumbnails from a list of EffectItem. Row 0 shows a blur icon and
 * other rows load an asset bitmap named after item.name, and the row at selectedPosition gets a
 * highlight background. A premium badge shows on rows 0 to 9 unless either premium flag in the
 * default shared preferences is set, and each row gets an EffectClickListener holding this adapter
 * and its position.
 */
package com.camera.iphone11.pro.flyu;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;

import app.effect.listener.EffectClickListener;
import app.effect.model.EffectCatalog;
import app.effect.model.EffectCatalog.EffectItem;
import app.ui.listeners.BlurUtil;

import java.util.List;

public class EffectAdapter extends RecyclerView.Adapter {
    public List<EffectItem> items;
    public OnEffectChangeListener onEffectChangeListener;
    /**
     * Highlighted row index; -1 means none, which clearSelection restores before redrawing every
     * row.
     */
    public int selectedPosition = -1;
    public Context context;

    public EffectAdapter(Context c, List<EffectItem> items) {
        this.items = items;
        this.context = c;
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Inflates a row unattached and caches its child views; primeIcon is looked up too but may be
     * null, which binding checks.
     */
    public EffectViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.effect_item_layout,
                parent, false);
        EffectViewHolder viewHolder = new EffectViewHolder(view);
        viewHolder.thumbImage = (ImageView) view.findViewById(R.id.effect_thumb_image);
        viewHolder.root = (FrameLayout) view.findViewById(R.id.effect_root);
        viewHolder.imagePanel = (FrameLayout) view.findViewById(R.id.effect_img_panel);
        viewHolder.primeIcon = (ImageView) view.findViewById(R.id.prime_icon);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        EffectViewHolder holder = (EffectViewHolder) baseHolder;
        EffectItem item = items.get(position);
        // If is_remove_ad or is_prime_month is true the badge is hidden on every row; otherwise it
        // shows for positions 0 to 9, so position 9 shows it and position 10 does not. Visibility
        // is set in each branch because holders are recycled.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                ||
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
            if(holder.primeIcon != null ) {
                holder.primeIcon.setVisibility(View.GONE);
            }
        } else {
            if (position <= 9) {
                if(holder.primeIcon != null ) {
                    holder.primeIcon.setVisibility(View.VISIBLE);
                }
            }else {
                if(holder.primeIcon != null ) {
                    holder.primeIcon.setVisibility(View.GONE);
                }
            }
        }

        if (position == 0) {
            holder.thumbImage.setImageResource(R.drawable.ic_sticker_blur);
        } else {
            // Loads the thumbnail from assets at effects/thumbs/<item.name>.png on every bind,
            // with no caching in this adapter.
            holder.thumbImage.setImageBitmap(BlurUtil.loadAssetBitmap(context, "effects/thumbs/" + item.name
                    + ".png"));
        }
        // Background id 0 clears a highlight left on a recycled holder.
        if (position == selectedPosition) {
            holder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            holder.imagePanel.setBackgroundResource(0);
        }
        // A fresh listener per bind captures the current position.
        holder.root.setOnClickListener(new EffectClickListener(EffectAdapter.this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public void setOnEffectChangeListener(OnEffectChangeListener onEffectChangeListener) {
        this.onEffectChangeListener = onEffectChangeListener;
    }

    public interface OnEffectChangeListener {
        void onEffectSelected(EffectCatalog.EffectItem item);
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder{
        public ImageView thumbImage;
        public FrameLayout root;
        public FrameLayout imagePanel;
        public ImageView primeIcon;

        public EffectViewHolder(View itemView) {
            super(itemView);
        }
    }
}
