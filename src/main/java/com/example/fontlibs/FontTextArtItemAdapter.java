/*
 * Supplies a RecyclerView with one tappable icon per text-art style: position 0 shows a fixed none
 * icon, and every later position shows the drawable at the same index of artIconResIds.
 * onCreateViewHolder delegates to createItemHolder, which inflates the shared bubble item layout
 * into an ArtItemViewHolder that sizes its views once. Each bind picks the item background from
 * the package variant and attaches a click listener built from this adapter and the position. It
 * draws the selection frame only where the position equals selectedPosition. The adapter never
 * writes selectedPosition after construction, so code that changes it must rebind the items for
 * the frame to move.
 */
package com.example.fontlibs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;

import app.math.CommonUtils;
import app.fonts.check.PackageChecker;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;
import app.common.base.variant.AppVariant;

public class FontTextArtItemAdapter extends RecyclerView.Adapter {

    /**
     * Indexed directly by adapter position. Slot 0 holds 0 and is never read, because position 0
     * binds font_ic_text_art_none instead, so the list has 24 items: the none item followed by 23
     * styles.
     */
    public static final int[] artIconResIds = {
            0,
            R.drawable.font_ic_text_art_1,
            R.drawable.font_ic_text_art_2,
            R.drawable.font_ic_text_art_3,
            R.drawable.font_ic_text_art_4,
            R.drawable.font_ic_text_art_5,
            R.drawable.font_ic_text_art_6,
            R.drawable.font_ic_text_art_7,
            R.drawable.font_ic_text_art_8,
            R.drawable.font_ic_text_art_9,
            R.drawable.font_ic_text_art_10,
            R.drawable.font_ic_text_art_11,
            R.drawable.font_ic_text_art_12,
            R.drawable.font_ic_text_art_13,
            R.drawable.font_ic_text_art_14,
            R.drawable.font_ic_text_art_15,
            R.drawable.font_ic_text_art_16,
            R.drawable.font_ic_text_art_17,
            R.drawable.font_ic_text_art_18,
            R.drawable.font_ic_text_art_19,
            R.drawable.font_ic_text_art_20,
            R.drawable.font_ic_text_art_21,
            R.drawable.font_ic_text_art_22,
            R.drawable.font_ic_text_art_23
    };

    /**
     * Used to inflate item views and to read the package name for the variant checks in
     * onBindViewHolder.
     */
    public Context context;
    public ArtItemClickListener artItemClickListener;
    /**
     * Starts at 0, so the none item is framed as selected until another value is set; changing it
     * redraws nothing until the affected items are rebound.
     */
    public int selectedPosition = 0;

    public FontTextArtItemAdapter(Context context) {
        this.context = context;
    }

    public void setOnArtItemClickListener(ArtItemClickListener artItemClickListener) {
        this.artItemClickListener = artItemClickListener;
    }

    @NonNull
    public ArtItemViewHolder createItemHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself; the
        // parent is passed only so the root's layout params are generated.
        return new ArtItemViewHolder(LayoutInflater.from(context).inflate(R.layout.font_adapter_bubble_item_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        // Counts slot 0 too, so the count is the number of styles plus one.
        return artIconResIds.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns ArtItemViewHolder.
        ArtItemViewHolder itemViewHolder = (ArtItemViewHolder) viewHolder;
        // Both branches set the background because holders are recycled: a premium package clears
        // it with resource 0, and any other package gets font_item_normal_bg.
        if (AppVariant.isPremiumPackage(context.getPackageName())) {
            itemViewHolder.background.setBackgroundResource(0);
        } else {
            itemViewHolder.background.setBackgroundResource(R.drawable.font_item_normal_bg);
        }

        if (position == 0) {
            itemViewHolder.icon.setImageResource(R.drawable.font_ic_text_art_none);
        } else {
            itemViewHolder.icon.setImageResource(artIconResIds[position]);
        }
        // A fresh listener is built on every bind, so it carries the current position rather than
        // the one a recycled holder was first bound to.
        itemViewHolder.icon.setOnClickListener(new app.fonts.ArtItemClickListener(this, position));

        // Only the item whose position equals selectedPosition gets a frame, with a separate
        // drawable for poster packages; the else branch clears frames left on recycled holders.
        if (selectedPosition == position) {
            if (PackageChecker.isPosterPackage(context.getPackageName())) {
                itemViewHolder.selectedFrame.setBackgroundResource(R.drawable.font_poster_background_color_select);
            } else {
                itemViewHolder.selectedFrame.setBackgroundResource(R.drawable.font_background_color_select);
            }
        } else {
            itemViewHolder.selectedFrame.setBackgroundResource(0);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup);
    }

    public static class ArtItemViewHolder extends RecyclerView.ViewHolder {
        public View background;
        public ImageView icon;
        public View selectedFrame;

        /**
         * Sizes are applied once here, not in onBindViewHolder, since they depend only on the
         * screen width; the casts require both views to sit in a FrameLayout.
         */
        public ArtItemViewHolder(View view) {
            super(view);
            this.background = view.findViewById(R.id.bubble_item_bg);
            this.icon = (ImageView) view.findViewById(R.id.bubble_item);
            this.selectedFrame = view.findViewById(R.id.bubble_item_select);
            FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) this.background.getLayoutParams();
            // Width comes from CommonUtils.computeDpIndex with 50, the screen width and 4, while
            // height is a plain 50 dp conversion, so the two are computed independently.
            bgParams.width = CommonUtils.computeDpIndex(50.0f, BitmapUtil.getScreenWidth(), 4);
            bgParams.height = DensityUtils.dpToPx(50.0f);
            this.background.setLayoutParams(bgParams);

            // The selection frame gets the same width and height as the background so that it
            // lines up over it.
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) this.selectedFrame.getLayoutParams();
            frameParams.width = CommonUtils.computeDpIndex(50.0f, BitmapUtil.getScreenWidth(), 4);
            frameParams.height = DensityUtils.dpToPx(50.0f);
            this.selectedFrame.setLayoutParams(frameParams);
        }
    }

    public interface ArtItemClickListener {
    }
}
