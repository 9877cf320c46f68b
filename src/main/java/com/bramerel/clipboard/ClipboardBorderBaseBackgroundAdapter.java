package com.bramerel.clipboard;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;

import app.clipboard.listeners.ItemActionListener;
import app.common.base.variant.AppVariant;

/**
 * Base adapter for image backgrounds read from a directory. Subclasses supply the file list and
 * turn a position into a full path.
 */
public abstract class ClipboardBorderBaseBackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context appContext;
    public ItemActionListener listener;
    public String[] paths;
    /**
     * The first item starts selected. After clearSelection or resetSelection, -1 means nothing is
     * selected.
     */
    public int selectedPosition = 0;

    public abstract String[] listFiles(Context context);

    public abstract String getItemPath(Context context, int position);

    public ClipboardBorderBaseBackgroundAdapter(Context context, ItemActionListener listener) {
        // The application context is kept so the adapter does not hold on to the caller's context.
        this.appContext = context.getApplicationContext();
        this.listener = listener;

        // This calls an abstract method from the constructor, so a subclass's own fields are not
        // yet set when listFiles runs.
        this.paths = listFiles(context);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform()
                .override(200, 200);
    }

    public void clearSelection() {
        selectedPosition = -1;
        this.notifyDataSetChanged();
    }

    public void resetSelection() {
        selectedPosition = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View imageRowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.clipboard_bg_list_item, parent, false);
        return new ImageHolder(imageRowView);
    }

    public RequestOptions requestOptions = new RequestOptions();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, final int position) {
        ImageHolder holder = (ImageHolder) mHolder;
        // Rows past the end of paths are left unbound, which also covers the case after release
        // has set paths to null.
        if (null != paths && position < paths.length) {
            // The path is taken from a fresh directory listing, so it can differ from paths if the
            // folder changed after construction.
            final String path = getItemPath(appContext, position);

            // The premium badge can appear only when the package check passes and neither
            // preference flag is set.
            if (AppVariant.isValidPackage(appContext.getPackageName())) {
                boolean isAdsRemoved = PreferenceManager.getDefaultSharedPreferences(appContext)
                        .getBoolean("is_remove_ad", false)
                        || PreferenceManager.getDefaultSharedPreferences(appContext)
                        .getBoolean("is_prime_month", false);
                if (!isAdsRemoved) {
                    // Only paths containing "bg_type_four_new" get the badge.
                    if (path.contains("bg_type_four_new")) {
                        holder.primeIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.primeIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.primeIcon.setVisibility(View.GONE);
                }
            } else {
                holder.primeIcon.setVisibility(View.GONE);
            }

            // A failure while loading the image is ignored, and the row keeps whatever it showed
            // before.
            try {
                RequestManager glide = Glide.with(appContext);
                glide.setDefaultRequestOptions(requestOptions);
                RequestBuilder<Drawable> builder = glide.load(path);
                builder.thumbnail(0.10f);
                builder.into(holder.image);
            } catch (Exception ignored) {
            }

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound, and the full list is redrawn
                    // to move the marker.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onItemRemoved(position, getItemPath(appContext, position));
                    }
                }
            });

            if (selectedPosition == position) {
                holder.selectView.setVisibility(View.VISIBLE);
            } else {
                holder.selectView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return paths != null ? paths.length : 0;
    }

    public class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView primeIcon;
        public ImageView image;
        public View selectView;

        public ImageHolder(View imageRowView) {
            super(imageRowView);
            image = imageRowView.findViewById(R.id.icon);
            selectView = imageRowView.findViewById(R.id.icon_select);
            primeIcon = imageRowView.findViewById(R.id.prime_icon);
        }
    }

    /**
     * Clears the selection first, while the adapter is still usable, and then drops its
     * references. After this call getItemCount returns 0.
     */
    public void release() {
        this.clearSelection();
        appContext = null;
        listener = null;
        paths = null;
    }
}
