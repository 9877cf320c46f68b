/*
 * Backs a strip of sticker-category tabs where rows 0 and 1 are two fixed entries with built-in
 * icons and each later row is an icon image file whose path setTypes supplies. Tapping an icon
 * calls selectType, which records selectedType and rebinds every row so the highlight moves. It
 * then asks the owning fragment to show the matching tab, passing an empty folder for the fixed
 * rows and the icon file's parent folder for the others. filePaths and selectedType are the state
 * that binding and selection share.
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
import com.brinelin.imageeditlibrary.editimage.fragment.CoolS20StickerFragment;

import app.math.CommonUtils;
import app.util.DensityUtils;

import java.io.File;
import java.util.ArrayList;

public class CoolS20StickerTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index-aligned with the rows: entries 0 and 1 are empty placeholders for the fixed tabs, and
     * entries from 2 on are icon file paths.
     */
    public ArrayList<String> filePaths = new ArrayList<>();
    public CoolS20StickerFragment fragment;
    /**
     * Row drawn with the highlight background; it starts on the first fixed tab.
     */
    public int selectedType = 0;
    public Context context;

    public CoolS20StickerTypeAdapter(CoolS20StickerFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        // Uses the activity when there is one, otherwise the fragment's own context.
        if (context == null){
            context = fragment.getContext();
        }
        // Seeds the two placeholders so the fixed tabs appear even before setTypes is called.
        filePaths.add("");
        filePaths.add("");
    }

    /**
     * Order matters: the highlight is set and redrawn before the fragment is told, so for an index
     * past filePaths the highlight still moves, get throws inside the try, and no tab is shown.
     */
    public void selectType(int index){
        try {
            if (index == 0 || index == 1) {
                selectedType = index;
                notifyDataSetChanged();
                fragment.showStickerTab("", index);
            } else {
                selectedType = index;
                notifyDataSetChanged();
                // Example: for the path /x/pack/icon.png the fragment receives the folder /x/pack.
                File file = new File(filePaths.get(index));
                fragment.showStickerTab(file.getParent(), index);
            }
        } catch (Exception e){}
    }

    /**
     * Rebuilds the list as the two placeholders followed by the given paths in order, so given
     * path i lands on row i + 2; selectedType is left unchanged.
     */
    public void setTypes(ArrayList<String> filePaths){
        this.filePaths.clear();
        this.filePaths.add("");
        this.filePaths.add("");
        for(int i = 0; i < filePaths.size(); i++){
            this.filePaths.add(filePaths.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the placeholders, so there are always at least two rows.
        return filePaths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CommonUtils.inflateLayout(parent, R.layout.view_sticker_type_item, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageHolder imageHolder = (ImageHolder) holder;
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) imageHolder.icon.getLayoutParams();
        // Fixed tabs get a 40 dp icon and downloaded ones 25 dp; both branches set the size
        // because a recycled holder may carry the other size.
        if (position == 0 || position == 1){
            params.width = DensityUtils.dpToPx(40);
            params.height = DensityUtils.dpToPx(40);
        } else {
            params.width = DensityUtils.dpToPx(25);
            params.height = DensityUtils.dpToPx(25);
        }
        imageHolder.icon.setLayoutParams(params);

        try {
            if (position == 0) {
                imageHolder.icon.setImageResource(R.drawable.ic_os13_collection);
            } else if (position == 1){
                imageHolder.icon.setImageResource(R.drawable.ic_os13_recommend);
            } else {
                // Decodes the full file on each bind; a null result from an unreadable path leaves
                // the icon empty.
                Bitmap bitmap = BitmapFactory.decodeFile(filePaths.get(position));
                imageHolder.icon.setImageBitmap(bitmap);
            }
            imageHolder.primeIcon.setVisibility(View.GONE);
        } catch (Exception e) {
        }

        // Setting 0 on unselected rows clears a highlight that a recycled holder may still carry.
        if (selectedType == position) {
            imageHolder.itemLayout.
                    setBackgroundResource(R.drawable.shape_filter_item_bg_sticker);
        } else {
            imageHolder.itemLayout.setBackgroundResource(0);
        }

        imageHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound.
                selectType(position);
            }
        });
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public FrameLayout itemLayout;
        public ImageView primeIcon;

        public ImageHolder(View view) {
            super(view);

            // Looks up the container, the icon and the hidden primeIcon once for each inflated
            // view.
            itemLayout = (FrameLayout) view.findViewById(R.id.sticker_item_layout);
            icon = (ImageView) view.findViewById(R.id.icon);
            primeIcon = (ImageView) view.findViewById(R.id.prime_icon);
        }
    }
}
