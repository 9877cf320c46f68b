/*
 * Feeds a RecyclerView with posture thumbnails, chosen by a category number and the running app's
 * package name, and turns a tap on a thumbnail into an overlay change. The constructor parses
 * postures.json from the assets into a Postures object and fixes the drawable array once.
 * getItemCount and onBindViewHolder then index that array. A tap passes the drawable id to the
 * PostureChangeImg, shows the mirror, disappear and cancel buttons and the overlay, swaps the
 * posture button icon, notifies any registered listener and moves the single selection tick.
 * setSelectNone clears that tick from outside.
 */
package com.bramerel.posture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bramerel.posture.entity.Postures;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class PostureSelectAdapter extends RecyclerView.Adapter<PostureSelectAdapter.PostureHolder> {
    public LayoutInflater mInflater;
    public Context context;
    public PostureChangeImg changeImg;
    public List<String> exampleList;
    public Postures postures;
    public ImageButton mirror;
    public ImageButton disappear;
    public ImageButton cancel;
    public ImageButton postureBtn;
    /**
     * Drawable ids in display order. It stays null when the package name or category matches no
     * branch below, and getItemCount turns that into an empty list.
     */
    public int[] postureList;

    public PostureSelectAdapter(Context context, ImageButton postureBtn, PostureChangeImg changeImg, ImageButton mirror,
                                ImageButton disappear, ImageButton cancel, int category) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.changeImg = changeImg;
        this.postureBtn = postureBtn;
        this.mirror = mirror;
        this.disappear = disappear;
        this.cancel = cancel;

        try {
            // Parsed once per adapter. The JSON root must hold an example object for the content
            // lookup below to find anything.
            InputStream inputStream = context.getAssets().open("postures.json");
            Gson gson = new GsonBuilder().create();
            postures = gson.fromJson(new InputStreamReader(inputStream), Postures.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Takes the example content string list from the parsed JSON. The thumbnails below come
        // from drawables, not from this list.
        exampleList = postures.getExample().getContent();

        // Categories 0 to 6 map to drawable sets per package name. The two packages differ only in
        // that categories 0 and 4 are swapped. Under the first package, 0 gives the ten example
        // drawables; under the second, 0 gives the six boys drawables.
        if (context.getPackageName().equals("com.camera.iphone11.pro")) {
            if (category == 0) {
                postureList = new int[]{R.drawable.example_1, R.drawable.example_2, R.drawable.example_3,
                        R.drawable.example_4, R.drawable.example_5, R.drawable.example_6,
                        R.drawable.example_7, R.drawable.example_8, R.drawable.example_9, R.drawable.example_10};
            } else if (category == 1) {
                postureList = new int[]{R.drawable.daily_1, R.drawable.daily_2, R.drawable.daily_3,
                        R.drawable.daily_4, R.drawable.daily_5, R.drawable.daily_6,
                        R.drawable.daily_7, R.drawable.daily_8, R.drawable.daily_9, R.drawable.daily_10};
            } else if (category == 2) {
                postureList = new int[]{R.drawable.bestie_1, R.drawable.bestie_2, R.drawable.bestie_3,
                        R.drawable.bestie_4, R.drawable.bestie_5};
            } else if (category == 3) {
                postureList = new int[]{R.drawable.couple_1, R.drawable.couple_2, R.drawable.couple_3,
                        R.drawable.couple_4, R.drawable.couple_5};
            } else if (category == 4) {
                postureList = new int[]{R.drawable.boys_1, R.drawable.boys_2, R.drawable.boys_3,
                        R.drawable.boys_4, R.drawable.boys_5, R.drawable.boys_6};
            } else if (category == 5) {
                postureList = new int[]{R.drawable.mirror_selfie_1, R.drawable.mirror_selfie_2, R.drawable.mirror_selfie_3,
                        R.drawable.mirror_selfie_4, R.drawable.mirror_selfie_5, R.drawable.mirror_selfie_6,
                        R.drawable.mirror_selfie_7, R.drawable.mirror_selfie_8, R.drawable.mirror_selfie_9, R.drawable.mirror_selfie_10};
            } else if (category == 6) {
                postureList = new int[]{R.drawable.travel_1, R.drawable.travel_2, R.drawable.travel_3,
                        R.drawable.travel_4, R.drawable.travel_5, R.drawable.travel_6,
                        R.drawable.travel_7, R.drawable.travel_8, R.drawable.travel_9, R.drawable.travel_10};
            }
        } else if (context.getPackageName().equals("camera.os.cam.editor")) {
            if (category == 0) {
                postureList = new int[]{R.drawable.boys_1, R.drawable.boys_2, R.drawable.boys_3,
                        R.drawable.boys_4, R.drawable.boys_5, R.drawable.boys_6};
            } else if (category == 1) {
                postureList = new int[]{R.drawable.daily_1, R.drawable.daily_2, R.drawable.daily_3,
                        R.drawable.daily_4, R.drawable.daily_5, R.drawable.daily_6,
                        R.drawable.daily_7, R.drawable.daily_8, R.drawable.daily_9, R.drawable.daily_10};
            } else if (category == 2) {
                postureList = new int[]{R.drawable.bestie_1, R.drawable.bestie_2, R.drawable.bestie_3,
                        R.drawable.bestie_4, R.drawable.bestie_5};
            } else if (category == 3) {
                postureList = new int[]{R.drawable.couple_1, R.drawable.couple_2, R.drawable.couple_3,
                        R.drawable.couple_4, R.drawable.couple_5};
            } else if (category == 4) {
                postureList = new int[]{R.drawable.example_1, R.drawable.example_2, R.drawable.example_3,
                        R.drawable.example_4, R.drawable.example_5, R.drawable.example_6,
                        R.drawable.example_7, R.drawable.example_8, R.drawable.example_9, R.drawable.example_10};
            } else if (category == 5) {
                postureList = new int[]{R.drawable.mirror_selfie_1, R.drawable.mirror_selfie_2, R.drawable.mirror_selfie_3,
                        R.drawable.mirror_selfie_4, R.drawable.mirror_selfie_5, R.drawable.mirror_selfie_6,
                        R.drawable.mirror_selfie_7, R.drawable.mirror_selfie_8, R.drawable.mirror_selfie_9, R.drawable.mirror_selfie_10};
            } else if (category == 6) {
                postureList = new int[]{R.drawable.travel_1, R.drawable.travel_2, R.drawable.travel_3,
                        R.drawable.travel_4, R.drawable.travel_5, R.drawable.travel_6,
                        R.drawable.travel_7, R.drawable.travel_8, R.drawable.travel_9, R.drawable.travel_10};
            }
        }
    }

    @NonNull
    @Override
    public PostureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself, while passing parent still
        // lets the layout params resolve against it.
        View itemView = mInflater.inflate(R.layout.item_posture_select, parent, false);
        return new PostureHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Handles the null array left by an unmatched package or category; for example, category 7
        // yields zero rows.
        if (postureList != null)
            return postureList.length;
        else
            return 0;
    }

    /**
     * Optional: when no listener is set, taps still update the overlay and selection but notify
     * nobody.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    /**
     * Looks up the thumbnail button and the tick image once per inflated row, so binds reuse them
     * instead of searching the view tree again.
     */
    public static class PostureHolder extends RecyclerView.ViewHolder {
        public ImageView selectedTim;
        public ImageButton postureSelect;

        public PostureHolder(View itemView) {
            super(itemView);
            postureSelect = itemView.findViewById(R.id.posture_select);
            selectedTim = itemView.findViewById(R.id.selected_tim);
        }
    }

    /**
     * Adapter position of the ticked row, or -1 for none. Positions start at 0, so -1 matches no
     * row and every tick is hidden.
     */
    public int selected = -1;

    public void setSelectNone() {
        selected = -1;
        // Rebinds every visible row so each one reapplies its tick alpha against the cleared
        // value.
        notifyDataSetChanged();
    }

    public OnItemClickListener mOnItemClickListener;

    @Override
    public void onBindViewHolder(@NonNull PostureHolder holder, final int position) {
        // Shows or hides the tick through alpha rather than visibility, so the row keeps the same
        // layout either way.
        if (selected == position) {
            holder.selectedTim.setAlpha(1f);
        } else {
            holder.selectedTim.setAlpha(0f);
        }
        // Final so the anonymous listener can capture it. Each bind installs a fresh listener, so
        // a recycled holder never keeps an earlier row's id.
        final int imgId = postureList[position];
        holder.postureSelect.setBackgroundResource(imgId);
        holder.postureSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay receives its new drawable before it is made visible.
                changeImg.setImgId(imgId);

                mirror.setVisibility(View.VISIBLE);
                disappear.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
                changeImg.setVisibility(View.VISIBLE);
                // The selected-state icon differs per package, and any other package leaves the
                // button icon unchanged.
                if (context.getPackageName().equals("com.camera.iphone11.pro")) {
                    postureBtn.setImageResource(R.drawable.ic_posture_selected);
                } else if (context.getPackageName().equals("camera.os.cam.editor")) {
                    postureBtn.setImageResource(R.drawable.ic_posture_selected_14);
                }
                if (mOnItemClickListener != null) {
                    // getAdapterPosition reports the holder's current position, while selected
                    // below uses the position captured when the row was bound.
                    mOnItemClickListener.onClick(view, holder.getAdapterPosition());
                }
                // The full rebind clears the old tick wherever it was. For example, tapping row 3
                // after row 1 rebinds both, so only row 3 keeps alpha 1.
                selected = position;
                notifyDataSetChanged();
            }
        });
    }
}
