/*
 * Supplies sticker thumbnails to a RecyclerView from one of two string lists, chosen by the
 * fromAssets flag that both getItemCount and onBindViewHolder check. Asset thumbnails are decoded
 * synchronously with BitmapFactory, and the other list is loaded through Glide with fixed request
 * options. Tapping an unselected row stores it as selectedPosition and rebinds every row so only
 * that row is highlighted. It then adds the full sticker bitmap to the StickerView of the
 * MainMainS23GalaxyActivity reached through a StickerItemListener. Tapping the selected row again
 * hides that activity's sticker menu instead.
 */
package com.camera.iphone11.pro.ui;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.sticker.StickerView;

import app.ui.listeners.StickerItemListener;
import app.ui.listeners.BlurUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter {

    public Context context;

    /**
     * Copied from the constructor's list, so later changes to the caller's list do not reach the
     * adapter.
     */
    public ArrayList<String> assetPaths = new ArrayList<>();
    /**
     * Replaced wholesale by setUrls. When fromAssets is false, the click handler reads these
     * entries as local file paths for BitmapFactory.decodeFile.
     */
    public ArrayList<String> urls = new ArrayList<>();
    /**
     * -1 matches no position, so no row is highlighted.
     */
    public int selectedPosition = -1;
    /**
     * Configured once in the constructor and applied to every Glide load.
     */
    public RequestOptions requestOptions = new RequestOptions();
    public AssetManager assetManager;
    /**
     * Decides which list is counted and bound. Setting it does not notify the adapter.
     */
    public boolean fromAssets;

    /**
     * notifyDataSetChanged is needed so the previously highlighted row is rebound without its
     * background.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Clears first and then copies, so passing this adapter's own urls list leaves it empty. It
     * does not notify, so the view is not refreshed by this call.
     */
    public void setUrls(ArrayList<String> urls) {
        this.urls.clear();
        this.urls.addAll(urls);
    }

    public StickerAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        assetPaths.clear();
        assetPaths.addAll(list);
        this.assetManager = context.getAssets();


        // Turns off disk caching, animation and transformation, and sets a 150 by 150 pixel target
        // size for each thumbnail.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .dontTransform()
                .override(150, 150);
    }

    @Override
    public int getItemCount() {
        // Example: with five asset paths and three urls, this returns 5 when fromAssets is true
        // and 3 otherwise.
        if (fromAssets) {
            return assetPaths.size();
        }
        return urls.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.sticker_item_layout, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof StickerViewHolder) {
            Bitmap bitmap = null;
            if (fromAssets) {
                String assetPath = assetPaths.get(position);
                try {
                    // Opened and decoded on the calling thread during binding. On an IOException
                    // the bitmap stays null and the ImageView keeps whatever it was showing.
                    InputStream i = assetManager.open(assetPath);
                    bitmap = BitmapFactory.decodeStream(i);
                    i.close();
                } catch (IOException e) {

                }
                if (bitmap != null) {
                    ((StickerViewHolder) holder).thumbImage.setImageBitmap(bitmap);
                }
            } else {
                try {
                    // Glide is obtained again for each bind and given the shared options before
                    // loading. Any exception is swallowed and leaves the thumbnail unchanged.
                    RequestManager webpRequestBuilder = Glide.with(context);
                    webpRequestBuilder.setDefaultRequestOptions(requestOptions);
                    String url = urls.get(position);
                    webpRequestBuilder
                            .load(url)
                            .into(((StickerViewHolder) holder).thumbImage);
                } catch (Exception e) {
                    // ignore exception.
                }
            }

            // The highlight is set or cleared on every bind because holders are reused across
            // positions.
            if (position == selectedPosition) {
                ((StickerViewHolder) holder).selectRect.setBackgroundResource(R.drawable.effect_item_selected_bg);
            } else {
                ((StickerViewHolder) holder).selectRect.setBackgroundResource(0);
            }

            if (clickListener != null) {
                // position is the value captured at bind time. Each notifyDataSetChanged rebinds
                // all rows, which installs new listeners with current positions.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A different row becomes selected here. Tapping the same row again falls
                        // through to the else branch below.
                        if (position != selectedPosition) {
                            selectedPosition = position;
                            notifyDataSetChanged();
                            if (clickListener != null) {
                                // The listener is a StickerItemListener; place the chosen sticker on the host's sticker view
                                StickerItemListener listener = (StickerItemListener) clickListener;
                                MainMainS23GalaxyActivity activity = listener.activity;
                                // Reads fromAssets from the activity's stickerAdapter field, not
                                // from this instance.
                                if (activity.stickerAdapter.fromAssets) {
                                    BlurUtil.makeTypeMap(String.valueOf(position));
                                    StickerView stickerView = (StickerView) listener.activity.findViewById(R.id.sticker_view);
                                    stickerView.setVisibility(View.VISIBLE);
                                    Bitmap stickerBitmap = null;
                                    AssetManager assets = listener.activity.getAssets();
                                    try {
                                        // The path comes from the listener's list at the same
                                        // position, not from assetPaths. A read or decode failure
                                        // means no sticker is added.
                                        InputStream stream = assets.open((String) listener.list.get(position));
                                        stickerBitmap = BitmapFactory.decodeStream(stream);
                                        stream.close();
                                    } catch (IOException e) {

                                    }
                                    if (stickerBitmap != null) {
                                        stickerView.addSticker(stickerBitmap);
                                    }
                                } else {
                                    // makeTypeMap runs with the position as text whenever the tab
                                    // adapter is non-null, whatever busy holds.
                                    StickerTabAdapter tabAdapter = activity.stickerTabAdapter;
                                    if (tabAdapter != null) {
                                        if (tabAdapter.busy) {
                                            BlurUtil.makeTypeMap(String.valueOf(position));
                                        } else {
                                            BlurUtil.makeTypeMap(String.valueOf(position));
                                        }
                                    }
                                    StickerView stickerView = (StickerView) listener.activity.findViewById(R.id.sticker_view);
                                    stickerView.setVisibility(View.VISIBLE);
                                    ArrayList<String> stickerPaths = listener.activity.stickerAdapter.urls;
                                    // Guards the index. With three paths, positions 0 to 2 decode
                                    // a file and position 3 adds nothing. A file that fails to
                                    // decode also adds nothing.
                                    if (stickerPaths.size() > 0 && stickerPaths.size() > position) {
                                        Bitmap stickerBitmap = BitmapFactory.decodeFile(stickerPaths.get(position));
                                        if (stickerBitmap != null) {
                                            stickerView.addSticker(stickerBitmap);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Tapping the already selected row hides the activity's sticker menu
                            // and leaves the selection unchanged.
                            if (clickListener != null) {
                                ((StickerItemListener) clickListener).activity.stickerMenu.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Stored only here. A row's click handler is attached only if this is non-null when the row is
     * bound.
     */
    public OnItemClickListener clickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Declares no methods. The click handler recognises the real type by casting.
     */
    public interface OnItemClickListener {
    }

    /**
     * Holds the thumbnail image and the frame whose background marks the selected row.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public FrameLayout selectRect;

        public StickerViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.sticker_thumb_image);
            selectRect = itemView.findViewById(R.id.sticker_select_rect);
        }
    }
}
