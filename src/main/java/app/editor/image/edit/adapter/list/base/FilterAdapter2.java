package app.editor.image.edit.adapter.list.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;

import app.editor.image.edit.callback.FilterSelectListener;

/**
 * The shared part of the filter lists of the editor and the collage: one row of thumbnails, the
 * first being the unfiltered picture, each made once from the given small preview and kept until
 * release(). A tap marks the entry, shows the screen's commit button and compare area (except for
 * the unfiltered entry) and hands the entry to the screen through onFilterSelected.
 */
public abstract class FilterAdapter2 extends RecyclerView.Adapter<FilterAdapter2.FilterHolder> {
    public Context context;
    public Bitmap thumbBitmap;
    public FilterSelectListener listener;
    // Set by the screen after construction.
    public View shareIcon;
    /**
     * Like shareIcon, may stay null; the click handler checks both before showing them.
     */
    public View stickerContainer;
    /**
     * -1 means no entry is marked; clearSelection sets it back.
     */
    public int selectedPosition = -1;
    /**
     * Thumbnails made so far, indexed by position; slot 0 stays empty because entry 0 is
     * thumbBitmap itself.
     */
    public Bitmap[] thumbs;

    public FilterAdapter2(Context context, Bitmap thumbBitmap, FilterSelectListener listener) {
        this.context = context;
        this.thumbBitmap = thumbBitmap;
        this.listener = listener;
    }

    /**
     * The name shown under entry position and passed to the screen.
     */
    public abstract String getFilterName(int position);

    /**
     * The thumbnail of entry position (never 0), made from the preview; null when it can't be made.
     */
    public abstract Bitmap makeThumb(Bitmap preview, int position);

    /**
     * Tells the screen which entry was tapped, through the listener method of this list.
     */
    public abstract void onFilterSelected(int position);

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.filter_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        holder.nameText.setText(getFilterName(position));
        holder.thumbView.setImageBitmap(getThumb(position));
        holder.selectedView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        // The listener keeps the position of this bind; every tap calls notifyDataSetChanged,
        // which rebinds all rows.
        final int itemPosition = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = itemPosition;
                // Redraws every row so the old mark disappears and the new one shows.
                notifyDataSetChanged();
                // Entry 0 is the unfiltered picture, so there is nothing to commit or compare.
                if (itemPosition != 0) {
                    if (shareIcon != null) {
                        shareIcon.setVisibility(View.VISIBLE);
                    }
                    if (stickerContainer != null) {
                        stickerContainer.setVisibility(View.VISIBLE);
                    }
                    listener.showCompareButton();
                }
                // Called for entry 0 too, so the screen can go back to the unfiltered picture.
                onFilterSelected(itemPosition);
            }
        });
    }

    public Bitmap getThumb(int position) {
        // No preview or a recycled one gives no thumbnail for any entry, entry 0 included.
        if (thumbBitmap == null || thumbBitmap.isRecycled()) {
            return null;
        }
        if (position == 0) {
            return thumbBitmap;
        }
        if (thumbs == null) {
            // Sized once, so the item count must not grow after the first thumbnail is asked for.
            thumbs = new Bitmap[getItemCount()];
        }
        // A failed make leaves the slot null, so the next bind tries again.
        if (thumbs[position] == null) {
            try {
                thumbs[position] = makeThumb(thumbBitmap, position);
            } catch (Exception | OutOfMemoryError e) {
                // the entry stays without a thumbnail
            }
        }
        return thumbs[position];
    }

    /**
     * Unmarks every entry.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Frees the thumbnails made so far.
     */
    public void release() {
        if (thumbs != null) {
            for (Bitmap thumb : thumbs) {
                // thumbBitmap belongs to the caller and must survive, even if makeThumb handed it
                // back for a slot.
                if (thumb != null && thumb != thumbBitmap && !thumb.isRecycled()) {
                    thumb.recycle();
                }
            }
            // The next getThumb builds a new array and makes the thumbnails again.
            thumbs = null;
        }
    }

    public static class FilterHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public TextView nameText;
        public View selectedView;

        public FilterHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.filter_thumb);
            nameText = itemView.findViewById(R.id.filter_name);
            selectedView = itemView.findViewById(R.id.filter_selected);
        }
    }
}
