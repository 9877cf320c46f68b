/*
 * Lists the tattoo pictures of one kind as square thumbnails and adds a tapped one to shapeLayout
 * as a new ScaleRotateView. The constructor builds and sorts the path list once. loadPicture
 * decodes by path for both thumbnails and overlays, so a picture is decoded again on every bind
 * and every tap. The screen must set shapeLayout, alphaSeekBarLayout, alphaSeekBar and
 * compareButton before the first tap.
 */
package com.bramerel.adjustbody;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.shapeview.ScaleRotateView;
import com.camera.iphone11.pro.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.photo.adjust.FeatureUnlockChecker;
import app.util.FileUtil;

/**
 * The tattoo pictures of one kind (0 skeleton, bundled in assets/tattoos/skeleton; 1 constellation,
 * 2 coloured, 3 abs, from their downloaded folders). A tap puts the picture on the tattoo layer as
 * a movable overlay, selected, with the opacity bar at full.
 */
public class MusclePictureAdapter extends RecyclerView.Adapter<MusclePictureAdapter.Holder> {
    public final AdjustLegActivity activity;
    public final int kind;
    /**
     * Holds asset-relative paths for kind 0 and absolute file paths otherwise, sorted by full
     * path.
     */
    public final List<String> pictures = new ArrayList<>();
    public FrameLayout shapeLayout;
    public LinearLayout alphaSeekBarLayout;
    public SeekBar alphaSeekBar;
    public ImageButton compareButton;
    public RecyclerView recyclerView;
    /**
     * The position last added, drawn with the selected background; -1 before any tap.
     */
    public int selectedPosition = -1;

    public MusclePictureAdapter(AdjustLegActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
        try {
            if (kind == 0) {
                String[] names = activity.getAssets().list("tattoos/skeleton");
                // AssetManager.list gives bare names, so the folder is put back in front to form
                // paths that open() accepts.
                for (String name : names) {
                    pictures.add("tattoos/skeleton/" + name);
                }
            } else {
                // Kinds 1 and 2 pick their own folders; every other non-zero kind reads the abs
                // folder.
                String dir = kind == 1 ? FeatureUnlockChecker.getConstellationDir(activity)
                        : kind == 2 ? FeatureUnlockChecker.getGorgeousDir(activity) : FeatureUnlockChecker.getAbsDir(activity);
                for (File file : FileUtil.listFiles(dir)) {
                    pictures.add(file.getAbsolutePath());
                }
            }
            Collections.sort(pictures);
        } catch (Exception ignored) {
        }
    }

    /**
     * Loads a picture: an asset for the bundled kind, a file otherwise.
     */
    public Bitmap loadPicture(int position) {
        try {
            if (kind == 0) {
                InputStream in = activity.getAssets().open(pictures.get(position));
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            }
            return BitmapFactory.decodeFile(pictures.get(position));
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        int size = parent.getResources().getDimensionPixelSize(R.dimen.body_tattoo_item_size);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        holder.image.setImageBitmap(loadPicture(position));
        // Because addPicture calls notifyDataSetChanged, every row rebinds and the old selection
        // loses its highlight.
        holder.image.setBackgroundResource(position == selectedPosition ? R.drawable.item_tab_select_bg : R.drawable.item_tab_bg);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPicture(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    public void addPicture(int position) {
        Bitmap picture = loadPicture(position);
        if (picture == null) {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
        // Each child is cast to ScaleRotateView, so the layer must hold only those. All are
        // deselected so that only the new overlay shows its frame.
        for (int i = 0; i < shapeLayout.getChildCount(); i++) {
            ScaleRotateView other = (ScaleRotateView) shapeLayout.getChildAt(i);
            other.selected = false;
            other.invalidate();
        }
        ScaleRotateView shape = new ScaleRotateView(activity);
        shape.setMainDrawable(new BitmapDrawable(activity.getResources(), picture));
        shape.selected = true;
        // Fills the layer; the overlay centres and fits itself on its first draw.
        shapeLayout.addView(shape, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        shapeLayout.setVisibility(View.VISIBLE);
        // The opacity bar and compare button stay visible after later taps, since nothing here
        // hides them.
        alphaSeekBarLayout.setVisibility(View.VISIBLE);
        alphaSeekBar.setProgress(100);
        compareButton.setVisibility(View.VISIBLE);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
