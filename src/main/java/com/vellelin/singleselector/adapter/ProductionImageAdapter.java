/*
 * Holds a flat list of date rows and pictures that ImageLoadTask builds in the background. Binding
 * picks the row type by status, then draws each picture's select mark and mask from selectMode and
 * selectedImages. Taps go to the OnItemClickListener until a long press turns selectMode on. From
 * then on each tap runs toggle, which updates selectedImages, redraws that cell and reports the
 * new count.
 */
package com.vellelin.singleselector.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.camera.iphone11.pro.R;
import com.lanbetec.editimagesingleselector.entry.Image;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The gallery grid: the album's pictures grouped by day, each day under a date row (an entry with
 * status 0, view type 0). A long press starts select mode; in select mode a tap selects or
 * unselects, and the long-click listener hears the new count each time.
 */
public class ProductionImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /** Date rows and pictures, in the order shown. */
    public ArrayList<Image> images = new ArrayList<>();
    /**
     * Pictures chosen in select mode, in the order chosen; toggle keeps each picture in it at most
     * once.
     */
    public ArrayList<Image> selectedImages = new ArrayList<>();
    /** Adapter positions of the selected pictures, kept by the screen; null draws no marks. */
    public ArrayList<Integer> selectedPositions;
    /**
     * Off by default; the first long press turns it on, after which taps select pictures instead
     * of opening them.
     */
    public boolean selectMode;
    /**
     * Holds a running load for the screen; onPostExecute sets it back to null once the rows are
     * shown.
     */
    public AsyncTask loadTask;
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(Image image, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(Image image, boolean selectedMode, int selectedcount);
    }

    public ProductionImageAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public ArrayList<Image> getSelectedImages() {
        return selectedImages;
    }

    public void clearSelection() {
        // Empties the list only; cells keep their marks until they are rebound.
        selectedImages.clear();
    }

    /**
     * Builds the rows (one date row before each day's pictures) off the main thread and shows
     * them. The screen starts it through the raw AsyncTask field, so it takes Object parameters.
     */
    public class ImageLoadTask extends AsyncTask<Object, Void, ArrayList<Image>> {
        public final ArrayList<Image> source;

        public ImageLoadTask(ArrayList<Image> source) {
            this.source = source;
        }

        @Override
        protected ArrayList<Image> doInBackground(Object... params) {
            ArrayList<Image> rows = new ArrayList<>();
            if (source == null) {
                return rows;
            }
            // The day key uses the device locale and default time zone, so the grouping follows
            // local calendar days.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String lastDay = null;
            // Iterates over a snapshot of source, so later changes to the caller's list do not
            // reach this loop. Example: pictures at 09:00 and 18:00 on one day and one on the next
            // day give date, picture, picture, date, picture.
            for (Image image : new ArrayList<>(source)) {
                // dateAdded is multiplied by 1000, so it is read as seconds; the long literal
                // keeps the product from overflowing int.
                String day = format.format(new Date(image.dateAdded * 1000L));
                // Each picture is compared only with the previous day, so the source must already
                // be sorted by date for every day to get a single date row.
                if (!day.equals(lastDay)) {
                    // The new row has status 0, which getItemViewType turns into a date row.
                    rows.add(new Image(null, image.dateAdded, day, 0));
                    lastDay = day;
                }
                rows.add(image);
            }
            return rows;
        }

        @Override
        protected void onPostExecute(ArrayList<Image> rows) {
            // Runs on the main thread, so the list swap and the refresh never race with binding.
            images = rows;
            notifyDataSetChanged();
            loadTask = null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Status 0 marks a date row (type 0); any other status is a picture (type 1).
        return images.get(position).status == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new DateHolder(LayoutInflater.from(context).inflate(R.layout.production_item_date, parent, false));
        }
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.adapter_images_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Image image = images.get(position);
        if (holder instanceof DateHolder) {
            ((DateHolder) holder).dateText.setText(image.name);
            return;
        }
        final ImageHolder imageHolder = (ImageHolder) holder;
        Glide.with(context).load(image.path).into(imageHolder.imageView);
        // Marks are drawn only in select mode, so a leftover selection stays hidden outside it.
        boolean selected = selectMode && selectedImages.contains(image);
        imageHolder.selectView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        imageHolder.selectView.setSelected(selected);
        imageHolder.maskingView.setVisibility(selected ? View.VISIBLE : View.GONE);
        imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time so it matches the cell even after the list has
                // moved.
                int adapterPosition = imageHolder.getAdapterPosition();
                if (selectMode) {
                    toggle(image, adapterPosition);
                } else if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(image, adapterPosition);
                }
            }
        });
        imageHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!selectMode) {
                    selectMode = true;
                    // The pressed picture is toggled as select mode begins; with an empty
                    // selection it becomes the first selected, and the reported count is 1.
                    toggle(image, imageHolder.getAdapterPosition());
                    // Every cell must redraw to show its select mark, not just the pressed one.
                    notifyDataSetChanged();
                }
                // Returning true consumes the press, so no click follows it.
                return true;
            }
        });
    }

    /**
     * Adds or removes the picture by equality and redraws only its cell. It then reports the
     * picture, the mode and the new count to the long-click listener, which hears every change,
     * not just long presses.
     */
    private void toggle(Image image, int position) {
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        } else {
            selectedImages.add(image);
        }
        notifyItemChanged(position);
        if (onItemLongClickListener != null) {
            onItemLongClickListener.onItemLongClick(image, selectMode, selectedImages.size());
        }
    }

    public static class DateHolder extends RecyclerView.ViewHolder {
        public TextView dateText;

        public DateHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_date);
        }
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public View maskingView;
        public ImageView selectView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            maskingView = itemView.findViewById(R.id.iv_masking);
            selectView = itemView.findViewById(R.id.iv_select);
        }
    }
}
