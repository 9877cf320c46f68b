/*
 * Binds each path to a card that loads it with Glide and shows a play button only for paths
 * AppVariant reports as video. Each card gets its own gesture detector for double-tap zoom. Zoom
 * lives in the image view's scale, so binding resets it. Whether zoom is allowed is read from the
 * parent list at tap time, so a SpeedRecyclerView can switch it on and off without rebinding.
 */
package com.vellelin.singleselector.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.camera.iphone11.pro.R;
import com.vellelin.singleselector.view.SpeedRecyclerView;

import java.util.ArrayList;

import app.common.base.variant.AppVariant;

/**
 * The viewer's cards, one picture or video each. A video card shows a play button that asks the
 * viewer to play it (broadcast "play_video"); a double tap on a picture zooms it in or back out
 * while the list allows it.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardHolder> {
    public final Activity activity;
    public ArrayList<String> paths;

    public CardAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    /**
     * Swaps the list without notifying the adapter; getItemCount reads the new list from then on.
     */
    public void setData(ArrayList<String> paths) {
        this.paths = paths;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(activity).inflate(R.layout.production_item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final CardHolder holder, int position) {
        String path = paths.get(position);
        // Holders are recycled, so without this reset a card zoomed earlier would keep its scale
        // of 2 on a new path.
        holder.imageView.setScaleX(1.0f);
        holder.imageView.setScaleY(1.0f);
        Glide.with(activity).load(path).into(holder.imageView);
        boolean video = AppVariant.isVideo(path);
        holder.playView.setVisibility(video ? View.VISIBLE : View.GONE);
        holder.playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setPackage limits the broadcast to receivers in this app's own package.
                activity.sendBroadcast(new Intent("play_video").setPackage(activity.getPackageName()));
            }
        });
        final GestureDetector detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the down event keeps the detector receiving the rest of the
                // gesture, which it needs to recognise the second tap.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                RecyclerView list = (RecyclerView) holder.itemView.getParent();
                // Only a SpeedRecyclerView with double tap turned off blocks zoom; any other
                // parent allows it.
                if (list instanceof SpeedRecyclerView && !((SpeedRecyclerView) list).doubleTapEnabled) {
                    return false;
                }
                // Toggles the zoom: a card above scale 1 goes back to 1, and one at 1 goes to 2.
                float scale = holder.imageView.getScaleX() > 1.0f ? 1.0f : 2.0f;
                holder.imageView.setScaleX(scale);
                holder.imageView.setScaleY(scale);
                return true;
            }
        });
        holder.imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Because onDown returns true, the image consumes its touches here.
                return detector.onTouchEvent(event);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no cards instead of failing.
        return paths == null ? 0 : paths.size();
    }

    public static class CardHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView playView;

        public CardHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.card_image);
            playView = itemView.findViewById(R.id.card_play);
        }
    }
}
