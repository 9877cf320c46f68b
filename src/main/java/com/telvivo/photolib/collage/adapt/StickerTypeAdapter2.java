/*
 * Shows a strip of sticker category tabs and tells StirckerFragment which category to load. The
 * first two positions are fixed tabs with empty paths, and their drawables are chosen by the app
 * variant. Each later position holds an image file path supplied through setItemPaths, and that
 * file is decoded as the tab icon. Tapping a tab goes through selectItem, which moves the
 * highlight and calls loadStickerList with either an empty string or the folder that holds the
 * image.
 */
package com.telvivo.photolib.collage.adapt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;
import com.telvivo.photolib.collage.fragment.StirckerFragment;

import app.math.CommonUtils;

import app.common.base.variant.AppVariant;
import app.util.DensityUtils;

import java.io.File;
import java.util.ArrayList;

public class StickerTypeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public StirckerFragment fragment;
    /**
     * Index of the highlighted tab; it starts at 0, the first fixed tab.
     */
    public int selectedIndex = 0;
    /**
     * Entries 0 and 1 are empty placeholders for the fixed tabs; later entries are image file
     * paths whose parent folder identifies a category.
     */
    public ArrayList<String> itemPaths = new ArrayList<>();
    public Context context;

    public StickerTypeAdapter2(StirckerFragment fragment) {
        this.fragment = fragment;
        // Falls back to getContext() when the fragment has no activity, because bind needs this
        // context for the package name.
        this.context = this.fragment.getActivity();
        if (this.context == null) {
            this.context = this.fragment.getContext();
        }
        // These are placeholders for the two fixed tabs, so the list always keeps at least two
        // entries.
        itemPaths.add("");
        itemPaths.add("");
    }



    @Override
    public int getItemCount() {
        return itemPaths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            final ImageHolder imageHolder = (ImageHolder) holder;
            // Size is reset on every bind because a recycled holder can move between a fixed tab
            // and a category tab. Fixed tabs are 40 dp square and category icons 25 dp.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageHolder.icon.getLayoutParams();
            if (position == 0 || position == 1) {
                layoutParams.width = DensityUtils.dpToPx(40);
                layoutParams.height = DensityUtils.dpToPx(40);
            } else {
                layoutParams.width = DensityUtils.dpToPx(25);
                layoutParams.height = DensityUtils.dpToPx(25);
            }
            imageHolder.icon.setLayoutParams(layoutParams);
            try {
                // The package name picks the variant. Each branch uses its own collection and
                // recommend drawables for positions 0 and 1 and decodes the file for any other
                // position. If no variant matches, this block sets no image.
                if (AppVariant.isPhotoEditorApp(context.getPackageName())) {
                    if (position == 0) {
                        imageHolder.icon.setImageResource(R.drawable.ic_photoeditor_collection);
                    } else if (position == 1) {
                        imageHolder.icon.setImageResource(R.drawable.ic_photoeditor_recommend);
                    } else {
                        // decodeFile returns null for a file it cannot read, which leaves the icon
                        // empty; an OutOfMemoryError here is caught by the outer handler and skips
                        // the rest of the bind.
                        Bitmap bmp = BitmapFactory.decodeFile(itemPaths.get(position));
                        imageHolder.icon.setImageBitmap(bmp);
                    }
                }
                //os13
                else if (AppVariant.isOs13App(context.getPackageName())) {

                    if (position == 0) {
                        imageHolder.icon.setImageResource(R.drawable.ic_os13_collection);
                    } else if (position == 1) {
                        imageHolder.icon.setImageResource(R.drawable.ic_os13_recommend);
                    } else {
                        Bitmap bmp = BitmapFactory.decodeFile(itemPaths.get(position));
                        imageHolder.icon.setImageBitmap(bmp);
                    }
                }
                //cool s20
                else if (AppVariant.isCoolS20App(context.getPackageName())) {

                    if (position == 0) {
                        imageHolder.icon.setImageResource(R.drawable.ic_cool_s20_collection);
                    } else if (position == 1) {
                        imageHolder.icon.setImageResource(R.drawable.ic_cool_s20_recommend);
                    } else {
                        Bitmap bmp = BitmapFactory.decodeFile(itemPaths.get(position));
                        imageHolder.icon.setImageBitmap(bmp);
                    }

                }
                //cool mi
                else if (AppVariant.isCoolMiApp(context.getPackageName())) {

                    if (position == 0) {
                        imageHolder.icon.setImageResource(R.drawable.ic_cool_mi_collection);
                    } else if (position == 1) {
                        imageHolder.icon.setImageResource(R.drawable.ic_cool_mi_recommend);
                    } else {
                        Bitmap bmp = BitmapFactory.decodeFile(itemPaths.get(position));
                        imageHolder.icon.setImageBitmap(bmp);
                    }
                }
                //s2
                else if (AppVariant.isS2App(context.getPackageName())) {
                    if (position == 0) {
                        imageHolder.icon.setImageResource(R.drawable.ic_s2_collection);
                    } else if (position == 1) {
                        imageHolder.icon.setImageResource(R.drawable.ic_s2_recommend);
                    } else {
                        Bitmap bmp = BitmapFactory.decodeFile(itemPaths.get(position));
                        imageHolder.icon.setImageBitmap(bmp);
                    }
                }
                //mix
                else if (AppVariant.isMixApp(context.getPackageName())) {


                    if (position == 0) {
                        imageHolder.icon.setImageResource(R.drawable.ic_mix_collection);
                    } else if (position == 1) {
                        imageHolder.icon.setImageResource(R.drawable.ic_mix_recommend);
                    } else {
                        Bitmap bmp = BitmapFactory.decodeFile(itemPaths.get(position));
                        imageHolder.icon.setImageBitmap(bmp);
                    }
                }
                //s10
                else if (AppVariant.isS10App(context.getPackageName())) {

                    if (position == 0) {
                        imageHolder.icon.setImageResource(R.drawable.ic_s10_collection);
                    } else if (position == 1) {
                        imageHolder.icon.setImageResource(R.drawable.ic_s10_recommend);
                    } else {
                        Bitmap bmp = BitmapFactory.decodeFile(itemPaths.get(position));
                        imageHolder.icon.setImageBitmap(bmp);
                    }
                }
                //s20
                else if (AppVariant.isS20App(context.getPackageName())) {

                    if (position == 0) {
                        imageHolder.icon.setImageResource(R.drawable.ic_s20_collection);
                    } else if (position == 1) {
                        imageHolder.icon.setImageResource(R.drawable.ic_s20_recommend);
                    } else {
                        Bitmap bmp = BitmapFactory.decodeFile(itemPaths.get(position));
                        imageHolder.icon.setImageBitmap(bmp);
                    }

                }
                //os14
                else if (AppVariant.isOs14App(context.getPackageName())) {

                    if (position == 0) {
                        imageHolder.icon.setImageResource(R.drawable.ic_os14_collection);
                    } else if (position == 1) {
                        imageHolder.icon.setImageResource(R.drawable.ic_os14_recommend);
                    } else {
                        Bitmap bmp = BitmapFactory.decodeFile(itemPaths.get(position));
                        imageHolder.icon.setImageBitmap(bmp);
                    }
                }
                // This line runs only when nothing above it threw; after an exception the badge
                // keeps whatever visibility the layout gave it.
                imageHolder.primeIcon.setVisibility(View.GONE);

            } catch (Exception ignored) {

            }

            if (selectedIndex == position) {
                imageHolder.itemLayout.setBackgroundResource(R.drawable.shape_filter_item_bg_sticker);
            } else {
                // A background of 0 clears the highlight, so only the selected tab shows the
                // highlight shape.
                imageHolder.itemLayout.setBackgroundResource(0);
            }

            imageHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time, not re-read when the tap
                    // happens.
                    selectItem(position);
                }
            });
        } catch (Exception | OutOfMemoryError unused) {
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every holder is an ImageHolder built from the same layout, which the bind relies on when
        // it casts.
        View layout = CommonUtils.inflateLayout(parent, R.layout.view_sticker_type_item, parent, false);
        return new ImageHolder(layout);
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public FrameLayout itemLayout;
        public ImageView icon;
        public ImageView primeIcon;

        public ImageHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.sticker_item_layout);
            icon = itemView.findViewById(R.id.icon);
            primeIcon = itemView.findViewById(R.id.prime_icon);
        }
    }

    /**
     * Updates selectedIndex and redraws every tab first, then asks the fragment to load that
     * category; exceptions from either step are swallowed.
     */
    public void selectItem(int position) {
        try {
            if (position != 0 && position != 1) {
                selectedIndex = position;
                notifyDataSetChanged();
                // A category tab sends the image's directory and its position; for example,
                // "/x/cat/icon.png" gives "/x/cat". The fixed tabs send an empty string with their
                // position.
                File p = new File(itemPaths.get(position));

                fragment.loadStickerList(p.getParent(), position);
            } else {
                selectedIndex = position;
                notifyDataSetChanged();
                fragment.loadStickerList("", position);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Moves the highlight without asking the fragment to load anything.
     */
    public void setSelectedPosition(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }

    public void setItemPaths(ArrayList<String> paths) {
        // Rebuilds the list with the two empty fixed entries first, so the path at index i of the
        // argument ends up at adapter position i + 2.
        itemPaths.clear();
        itemPaths.add("");
        itemPaths.add("");
        for (int i = 0; i < paths.size(); i++) {
            itemPaths.add(paths.get(i));
        }
        notifyDataSetChanged();

    }
}
