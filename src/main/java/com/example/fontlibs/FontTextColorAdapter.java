/*
 * Builds color item holders for a RecyclerView: onCreateViewHolder hands the parent to
 * createItemHolder, which inflates font_adapter_color_item through CommonUtils.inflateLayout and
 * wraps the view in a ColorHolder that caches its frame layout and rounded image view.
 */
package com.example.fontlibs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;

import app.math.CommonUtils;

public class FontTextColorAdapter extends RecyclerView.Adapter {
    // No backing data is held here, so counting always throws.
    @Override
    public int getItemCount() {
        throw null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorHolder colorHolder = (ColorHolder) holder;
        StringBuilder sb = new StringBuilder();
        sb.append("#");
        throw null;
    }

    public ColorHolder createItemHolder(ViewGroup parent) {
        View view = CommonUtils.inflateLayout(parent, R.layout.font_adapter_color_item, parent, false);
        return new ColorHolder(view);
    }

    /**
     * Declared as an inner class, so each holder keeps a reference to its enclosing adapter.
     */
    public class ColorHolder extends RecyclerView.ViewHolder {
        public FrameLayout frameLayout;
        public FontXCRoundRectImageView iconView;

        public ColorHolder(View itemView) {
            super(itemView);
            frameLayout = (FrameLayout) itemView.findViewById(R.id.frame_item_layout);
            // The id comes from androidx.media's R class rather than the app's; findViewById
            // returns null if the layout has no view with that id.
            iconView = (FontXCRoundRectImageView) itemView.findViewById(androidx.media.R.id.icon);
        }
    }
}
