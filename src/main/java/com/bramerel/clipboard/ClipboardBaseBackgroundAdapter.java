/*
 * Shows a scrolling list of background image thumbnails, where a subclass supplies the entries.
 * The subclass lists its entries once in the constructor through listPaths and turns a row
 * position into a full file path through getPath. onBindViewHolder loads each path with Glide at a
 * 200x200 size, sets a badge from the package variant and two preference flags, and marks the one
 * selected row. Tapping a thumbnail makes that row the selection, redraws every row and hands the
 * position and full path to the listener's onItemRemoved. After release, context, listener and
 * paths are null, and getItemCount reports zero.
 */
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

import app.common.base.variant.AppVariant;
import app.clipboard.listeners.ItemActionListener;

public abstract class ClipboardBaseBackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled by listPaths in the constructor. Only its length is used for the row count; each
     * bound row looks up its full path again through getPath.
     */
    public String[] paths;
    public Context appContext;
    public ItemActionListener listener;
    /**
     * Index of the highlighted row, or -1 for none. It starts at 0, so the first row shows the
     * select mark until a clear or reset.
     */
    public int selectedPosition = 0;
    public RequestOptions requestOptions = new RequestOptions();

    public ClipboardBaseBackgroundAdapter(Context context, ItemActionListener listener) {
        this.appContext = context.getApplicationContext();
        this.listener = listener;
        // listPaths runs inside the base constructor, before any subclass field initializers, so
        // an implementation must not rely on its own instance fields.
        this.paths = listPaths(context);
        // Caches both source and resized data, skips the fade and transformations, and decodes at
        // 200x200 so list thumbnails stay small.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().override(200, 200);
    }

    public void clearSelection() {
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Does the same as clearSelection: the highlight is removed and every row is redrawn.
     */
    public void resetSelection() {
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // After release nulls paths, the count becomes zero and the list shows nothing.
        return paths != null ? paths.length : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ImageHolder imageHolder = (ImageHolder) holder;

        // Skips binding once paths has been released, or for a position past the end of the array.
        if (paths == null || position >= paths.length) {
            return;
        }
        String path = getPath(appContext, position);
        // The prime badge is only shown for "new" type-four backgrounds to users without remove-ad or prime
        if(AppVariant.isPrimeVariant(appContext.getPackageName())) {
            // If either preference flag is set, the badge is hidden whatever the path is.
            if(PreferenceManager.getDefaultSharedPreferences(this.appContext).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this.appContext).getBoolean("is_prime_month", false)){
                imageHolder.primeIcon.setVisibility(View.GONE);
            }else {
                if(path.contains("bg_type_four_new")) {
                    imageHolder.primeIcon.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.primeIcon.setVisibility(View.GONE);
                }
            }
        } else {
            imageHolder.primeIcon.setVisibility(View.GONE);
        }
        // Load errors are swallowed, so one bad path does not stop the rest of the binding.
        try {
            RequestManager requestManager = Glide.with(appContext);
            requestManager.setDefaultRequestOptions(requestOptions);
            RequestBuilder<Drawable> requestBuilder = requestManager.load(path);
            // Shows a version at 10% size while the full thumbnail loads.
            requestBuilder.thumbnail(0.1f);
            requestBuilder.into(imageHolder.icon);
        } catch (Exception e2) {
        }

        imageHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinding every row hides the old select mark and shows the new one.
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    // Passes the full path from getPath, not the raw entry in paths.
                    listener.onItemRemoved(position, getPath(appContext, position));
                }
            }
        });
        if (selectedPosition == position) {
            imageHolder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            imageHolder.selectIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clipboard_bg_list_item, parent, false);
        return new ImageHolder(view);
    }

    public void release() {
        clearSelection();
        appContext = null;
        listener = null;
        paths = null;
    }

    public abstract String[] listPaths(Context context);
    public abstract String getPath(Context context, int position);

    public class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public View selectIcon;
        public ImageView primeIcon;

        public ImageHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            selectIcon = itemView.findViewById(R.id.icon_select);
            primeIcon = (ImageView) itemView.findViewById(R.id.prime_icon);
        }
    }
}
