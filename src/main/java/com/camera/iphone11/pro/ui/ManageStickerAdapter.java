/*
 * Shows a RecyclerView of sticker names, each drawn as an image in a manage_sticker_adapter_item
 * row. Names containing "local" map to bundled drawables, and any other name is fetched as a PNG
 * thumbnail through Glide with one shared RequestOptions. The stickers list is the single source
 * for both getItemCount and binding. Each bound row gets a StickerDeleteClickListener holding this
 * adapter and the row's position.
 */
package com.camera.iphone11.pro.ui;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;

import app.ui.listeners.StickerDeleteClickListener;

import java.io.File;
import java.util.ArrayList;

public class ManageStickerAdapter extends RecyclerView.Adapter {
  public RequestOptions requestOptions = new RequestOptions();
  public Context context;
  public ArrayList<String> stickers;

  public ManageStickerAdapter(Context context, ArrayList<String> stickers) {
    this.context = context;
    this.stickers = stickers;

    // Configured once per adapter and applied on every remote load: skip the memory cache, cache
    // everything on disk, no animation or transform, ic_smile as both placeholder and error image,
    // and decode at 150 by 150.
    requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R. drawable.ic_smile)
        .error(R. drawable.ic_smile).override(150, 150);
  }

  /**
   * Inflates with attachToRoot false so the RecyclerView itself adds the row to the parent.
   */
  public StickerViewHolder createViewHolder(ViewGroup parent) {
    View view =
        LayoutInflater.from(context).inflate(R.layout.manage_sticker_adapter_item, parent, false);
    return new StickerViewHolder(view);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createViewHolder(parent);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;

    int drawableID = 0;

    // When the list is empty, nothing is bound and no click listener is attached.
    if (stickers.size() > 0) {
      // A name containing "local" that matches none of local_1 to local_15 leaves drawableID at 0
      // before setImageResource.
      if (stickers.get(position).contains("local")) {
        if (stickers.get(position).equals("local_1")) {
          drawableID = R.drawable.sticker_local_1;
        } else if (stickers.get(position).equals("local_2")) {
          drawableID = R.drawable.sticker_local_2;
        } else if (stickers.get(position).equals("local_3")) {
          drawableID = R.drawable.sticker_local_3;
        } else if (stickers.get(position).equals("local_4")) {
          drawableID = R.drawable.sticker_local_4;
        } else if (stickers.get(position).equals("local_5")) {
          drawableID = R.drawable.sticker_local_5;
        } else if (stickers.get(position).equals("local_6")) {
          drawableID = R.drawable.sticker_local_6;
        } else if (stickers.get(position).equals("local_7")) {
          drawableID = R.drawable.sticker_local_7;
        } else if (stickers.get(position).equals("local_8")) {
          drawableID = R.drawable.sticker_local_8;
        } else if (stickers.get(position).equals("local_9")) {
          drawableID = R.drawable.sticker_local_9;
        } else if (stickers.get(position).equals("local_10")) {
          drawableID = R.drawable.sticker_local_10;
        } else if (stickers.get(position).equals("local_11")) {
          drawableID = R.drawable.sticker_local_11;
        } else if (stickers.get(position).equals("local_12")) {
          drawableID = R.drawable.sticker_local_12;
        } else if (stickers.get(position).equals("local_13")) {
          drawableID = R.drawable.sticker_local_13;
        } else if (stickers.get(position).equals("local_14")) {
          drawableID = R.drawable.sticker_local_14;
        } else if (stickers.get(position).equals("local_15")) {
          drawableID = R.drawable.sticker_local_15;
        }
        stickerViewHolder.image.setImageResource(drawableID);
      } else {

        try {
          RequestManager requestManager = Glide.with(context);
          // Sets the shared options as defaults on the context's RequestManager each time a row
          // binds.
          requestManager.setDefaultRequestOptions(requestOptions);
          // For a name "abc", this builds the thumbnail folder path, a File.separator ("/" on
          // Android), then "abc.png".
          RequestBuilder<Drawable> req =requestManager.load("https://images.example/camera/s20_camera/sticker_thumbnail" + File.separator+stickers.get(position)+".png");
          // Asks Glide to show a copy at 0.2 of the full size while the full image loads.
          req.thumbnail(0.2f);
          req.into(stickerViewHolder.image);
        } catch (Exception ex) {
        }
      }

      // The listener keeps the position from bind time, not the holder's current position.
      stickerViewHolder.itemView.setOnClickListener(new StickerDeleteClickListener(this, position));
    }

  }

  @Override
  public int getItemCount() {
    return stickers.size();
  }

  public static class StickerViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public StickerViewHolder(View itemView) {
      super(itemView);
      image = itemView.findViewById(R.id.iv_image);
    }
  }
}
