/*
 * Drives the strip of sticker category tabs. paths always starts with two empty placeholder
 * entries for the fixed collection and recommend tabs at positions 0 and 1, followed by one icon
 * file per category. For the fixed tabs, binding picks built-in drawables by app variant; category
 * tabs decode their icon file. The tab at selectedIndex is highlighted. A tap goes through
 * selectType, which moves the highlight and asks the fragment to load that tab, passing the folder
 * of the icon file, or an empty string for the fixed tabs.
 */
package com.brinelin.imageeditlibrary.editimage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.fragment.StirckerFragment;

import app.math.CommonUtils;
import app.common.base.variant.AppVariant;
import app.util.DensityUtils;

import java.io.File;
import java.util.ArrayList;

public class StickerTypeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor tries the activity first and falls back to fragment.getContext() when
     * getActivity() returns null.
     */
    public Context context;
    /**
     * Starts at 0, the first fixed tab.
     */
    public int selectedIndex = 0;
    public StirckerFragment fragment;
    public ArrayList<String> paths = new ArrayList<>();

    public StickerTypeAdapter2(StirckerFragment fragment) {
        this.fragment = fragment;
        context = fragment.getActivity();
        if (context == null) {
            context = fragment.getContext();
        }
        // These two placeholders line the indices up, so the category at index i of setPaths sits
        // at position i + 2.
        paths.add("");
        paths.add("");
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public FrameLayout itemLayout;
        public ImageView primeIcon;

        public ImageHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.sticker_item_layout);
            icon = itemView.findViewById(R.id.icon);
            primeIcon = itemView.findViewById(R.id.prime_icon);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ImageHolder iholder = (ImageHolder) holder;
            // Fixed tabs get 40dp and category icons 25dp. Both sizes are set on every bind
            // because holders are reused across positions.
            FrameLayout.LayoutParams layoutParams0 = (FrameLayout.LayoutParams) iholder.icon.getLayoutParams();
            if (position == 0 || position == 1) {
                layoutParams0.width = (DensityUtils.dpToPx(40.0F));
                layoutParams0.height = (DensityUtils.dpToPx(40.0F));
            } else {
                layoutParams0.width = (DensityUtils.dpToPx(25.0F));
                layoutParams0.height = (DensityUtils.dpToPx(25.0F));
            }
            iholder.icon.setLayoutParams(layoutParams0);
            try {
                // The package name is tested against each variant in turn, and the first match
                // picks the drawables. If none matches, no image is set for any position.
                if (AppVariant.isPhotoEditor(context.getPackageName())) {
                    if (position == 0) {
                        iholder.icon.setImageResource(R.drawable.ic_photoeditor_collection);
                    } else if (position == 1) {
                        iholder.icon.setImageResource(R.drawable.ic_photoeditor_recommend);
                    } else {
                        // decodeFile returns null for a missing or undecodable file, and setting
                        // that null clears the icon.
                        Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position));
                        iholder.icon.setImageBitmap(bitmap);
                    }
                } else if (AppVariant.isOs13(context.getPackageName())) {
                    if (position == 0) {
                        iholder.icon.setImageResource(R.drawable.ic_os13_collection);
                    } else if (position == 1) {
                        iholder.icon.setImageResource(R.drawable.ic_os13_recommend);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position));
                        iholder.icon.setImageBitmap(bitmap);
                    }
                } else if (AppVariant.isCoolS20(context.getPackageName())) {
                    if (position == 0) {
                        iholder.icon.setImageResource(R.drawable.ic_cool_s20_collection);
                    } else if (position == 1) {
                        iholder.icon.setImageResource(R.drawable.ic_cool_s20_recommend);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position));
                        iholder.icon.setImageBitmap(bitmap);
                    }
                } else if (AppVariant.isCoolMi(context.getPackageName())) {
                    if (position == 0) {
                        iholder.icon.setImageResource(R.drawable.ic_cool_mi_collection);
                    } else if (position == 1) {
                        iholder.icon.setImageResource(R.drawable.ic_cool_mi_recommend);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position));
                        iholder.icon.setImageBitmap(bitmap);
                    }
                } else if (AppVariant.isS2(context.getPackageName())) {
                    if (position == 0) {
                        iholder.icon.setImageResource(R.drawable.ic_s2_collection);
                    } else if (position == 1) {
                        iholder.icon.setImageResource(R.drawable.ic_s2_recommend);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position));
                        iholder.icon.setImageBitmap(bitmap);
                    }
                } else if (AppVariant.isMix(context.getPackageName())) {
                    if (position == 0) {
                        iholder.icon.setImageResource(R.drawable.ic_mix_collection);
                    } else if (position == 1) {
                        iholder.icon.setImageResource(R.drawable.ic_mix_recommend);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position));
                        iholder.icon.setImageBitmap(bitmap);
                    }
                } else if (AppVariant.isS10(context.getPackageName())) {
                    if (position == 0) {
                        iholder.icon.setImageResource(R.drawable.ic_s10_collection);
                    } else if (position == 1) {
                        iholder.icon.setImageResource(R.drawable.ic_s10_recommend);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position));
                        iholder.icon.setImageBitmap(bitmap);
                    }
                } else if (AppVariant.isS20(context.getPackageName())) {
                    if (position == 0) {
                        iholder.icon.setImageResource(R.drawable.ic_s20_collection);
                    } else if (position == 1) {
                        iholder.icon.setImageResource(R.drawable.ic_s20_recommend);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position));
                        iholder.icon.setImageBitmap(bitmap);
                    }
                } else if (AppVariant.isOs14(context.getPackageName())) {
                    if (position == 0) {
                        iholder.icon.setImageResource(R.drawable.ic_os14_collection);
                    } else if (position == 1) {
                        iholder.icon.setImageResource(R.drawable.ic_os14_recommend);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position));
                        iholder.icon.setImageBitmap(bitmap);
                    }
                } else if (AppVariant.isS10Alt(context.getPackageName())) {
                    // This branch and the next reuse drawables already used by an earlier branch.
                    if (position == 0) {
                        iholder.icon.setImageResource(R.drawable.ic_s10_collection);
                    } else if (position == 1) {
                        iholder.icon.setImageResource(R.drawable.ic_s10_recommend);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position));
                        iholder.icon.setImageBitmap(bitmap);
                    }
                } else if (AppVariant.isS10Other(context.getPackageName())) {
                    if (position == 0) {
                        iholder.icon.setImageResource(R.drawable.ic_s10_collection);
                    } else if (position == 1) {
                        iholder.icon.setImageResource(R.drawable.ic_s10_recommend);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position));
                        iholder.icon.setImageBitmap(bitmap);
                    }
                } else if (AppVariant.isS2Alt(context.getPackageName())) {
                    // Reuses the drawables of an earlier branch.
                    if (position == 0) {
                        iholder.icon.setImageResource(R.drawable.ic_s2_collection);
                    } else if (position == 1) {
                        iholder.icon.setImageResource(R.drawable.ic_s2_recommend);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position));
                        iholder.icon.setImageBitmap(bitmap);
                    }
                }
                // The badge is hidden on every tab once a variant branch completes without
                // throwing.
                iholder.primeIcon.setVisibility(View.GONE);
            } catch (Exception e) {
            }

            // Resetting the background to 0 matters because a recycled holder may still carry the
            // highlight.
            if (selectedIndex == position) {
                iholder.itemLayout.setBackgroundResource(R.drawable.shape_filter_item_bg_sticker);
            } else {
                iholder.itemLayout.setBackgroundResource(0);
            }
            // The listener sits on the icon only and uses the bind-time position.
            iholder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectType(position);
                }
            });
        } catch (Exception | OutOfMemoryError e) {

        }
    }

    /**
     * Moves the highlight to the tapped position and loads its stickers. Any exception, such as an
     * out-of-range index, is swallowed.
     */
    public void selectType(int position) {
        try {
            // The fixed tabs have no folder, so they pass an empty string. A category passes its
            // icon's parent folder: for example, "/data/stickers/pack3/icon.png" gives
            // "/data/stickers/pack3".
            if (position == 0 || position == 1) {
                this.selectedIndex = position;
                // notifyDataSetChanged runs before the fragment loads, so the new highlight is
                // drawn right away.
                notifyDataSetChanged();
                fragment.loadStickerTab("", position);
            } else {
                this.selectedIndex = position;
                notifyDataSetChanged();
                File file = new File(paths.get(position));
                fragment.loadStickerTab(file.getParent(), position);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CommonUtils.inflateLayout(parent, R.layout.view_sticker_type_item, parent, false);
        return new ImageHolder(view);
    }

    /**
     * Rebuilds the list with the two placeholders first. For example, 3 icons give 5 items, with
     * the first icon at position 2. selectedIndex is kept as it was.
     */
    public void setPaths(ArrayList<String> paths) {
        this.paths.clear();
        this.paths.add("");
        this.paths.add("");
        for (int i = 0; i < paths.size(); i++) {
            this.paths.add(paths.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always at least 2, because of the placeholders.
        return this.paths.size();
    }
}
