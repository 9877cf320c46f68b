/*
 * Feeds a RecyclerView of sticker images and turns taps into calls to the fragment's
 * addStickerToCanvas. The rows come from stickerPaths, which replaceStickers fills, and
 * selectedPosition marks the one highlighted row. Two flags set the behaviour. In selectMode with
 * showAddButton, position 0 is a fixed add tile and the other rows load by path, with the load
 * type depending on the Android version. Outside selectMode, every row loads its path and may show
 * a premium badge. A long press either opens the delete dialog in StickerLongClickListener
 * (showAddButton) or stores the path in the fragment's static recent list and the sticker
 * database.
 */
package com.brinelin.imageeditlibrary.editimage.adapter;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.fragment.StirckerFragment;

import app.math.CommonUtils;
import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import app.common.config.AppConfig;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;
import app.collage.sticker.StickerDatabaseHelper;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public StirckerFragment fragment;
    /**
     * One path per row, and the item count follows its size. StickerDeleteClickListener also
     * removes entries here directly.
     */
    public ArrayList<String> stickerPaths = new ArrayList<>();
    /**
     * When true, position 0 counts as the add tile in clicks and long presses, and also in binding
     * when in selectMode.
     */
    public boolean showAddButton;
    public boolean selectMode;
    /**
     * -1 means no row is highlighted. A tap sets it, and a delete resets it to -1.
     */
    public int selectedPosition = -1;

    /**
     * Default options for every Glide load made in onBindViewHolder. They are configured once, in
     * the constructor.
     */
    public RequestOptions requestManager = new RequestOptions();

    public StickerAdapter(StirckerFragment fragment) {
        this.fragment = fragment;
        // Caches all data on disk, loads without animation or transformation, and shows the
        // placeholder drawable until the image arrives.
        requestManager.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.sticker_place_holder_icon);
    }

    /**
     * Copies the caller's elements into this adapter's own list without notifying it, so the
     * caller must trigger a refresh afterwards.
     */
    public void replaceStickers(ArrayList<String> stickerPaths) {
        this.stickerPaths.clear();
        for (int i = 0; i < stickerPaths.size(); i++) {
            this.stickerPaths.add(stickerPaths.get(i));
        }
    }

    @Override
    public int getItemCount() {
        return stickerPaths.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so every holder is an ImageHolder, which the cast in
        // onBindViewHolder relies on.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageHolder itemHolder = (ImageHolder) holder;

        // The path and position are captured at bind time, and the click and long-press listeners
        // below keep using these captured values.
        final String path = stickerPaths.get(position);
        if (selectedPosition == position) {
            itemHolder.selectIndicator.setVisibility(View.VISIBLE);
        } else {
            itemHolder.selectIndicator.setVisibility(View.GONE);
        }
        // In selectMode, images are loaded only when showAddButton is set.
        if (selectMode) {
            if (showAddButton) {
                try {
                    // The add tile shows a fixed drawable, but a tap on it still passes the path
                    // stored at index 0.
                    if (position == 0) {
                        RequestBuilder<Drawable> builder = Glide.with(fragment.getActivity())
                                .setDefaultRequestOptions(requestManager)
                                .load(R.drawable.ic_add_sticker);
                        // thumbnail(0.2f) first shows a copy at 20% of full size while the full
                        // image loads.
                        builder.thumbnail(0.2f);
                        builder.into(itemHolder.image);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (path.contains(fragment.getActivity().getPackageName())
                                && !AppConfig.needsContentUri(path)) {
                            // Raw builder, so the path is used as the model.
                            RequestBuilder builder = Glide.with(fragment.getActivity())
                                    .setDefaultRequestOptions(requestManager)
                                    .asDrawable();
                            builder.load(path);
                            builder.thumbnail(0.2f);
                            builder.into(itemHolder.image);
                        } else {
                            RequestBuilder<Drawable> builder = Glide.with(fragment.getActivity())
                                    .setDefaultRequestOptions(requestManager)
                                    .load(AppVariant.getContentUri(fragment.getActivity(), path));
                            builder.thumbnail(0.2f);
                            builder.into(itemHolder.image);
                        }
                    } else {
                        RequestBuilder<Drawable> builder = Glide.with(fragment.getActivity())
                                .setDefaultRequestOptions(requestManager)
                                .load(path);
                        builder.thumbnail(0.2f);
                        builder.into(itemHolder.image);
                    }
                } catch (Exception e) {
                }
            }
        } else {
            try {
                RequestBuilder<Drawable> builder = Glide.with(fragment.getActivity())
                        .setDefaultRequestOptions(requestManager)
                        .load(path);
                builder.thumbnail(0.2f);
                builder.into(itemHolder.image);
                // The badge is hidden if either preference flag is true. Otherwise it shows unless
                // the path contains any entry of fragment.freePaths.
                if (PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getBoolean("is_remove_ad", false)) {
                    itemHolder.primeIcon.setVisibility(View.GONE);
                } else {
                    if (PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getBoolean("is_prime_month", false)) {
                        itemHolder.primeIcon.setVisibility(View.GONE);
                    } else {
                        itemHolder.primeIcon.setVisibility(View.VISIBLE);
                        // This is a substring match. For example, a freePaths entry "pack1" clears
                        // the badge for "/stickers/pack1/a.png".
                        for (int i = 0; i < fragment.freePaths.size(); i++) {
                            if (path.contains(fragment.freePaths.get(i))) {
                                itemHolder.primeIcon.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        if (itemHolder.image != null) {
            itemHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The add tile passes true to addStickerToCanvas. Every other tap passes
                        // false and moves the highlight, and notifyDataSetChanged rebinds all rows
                        // so the old indicator hides.
                        if (showAddButton && position == 0) {
                            if (fragment != null) {
                                fragment.addStickerToCanvas(path, true);
                            }
                        } else if (selectMode) {
                            selectedPosition = position;
                            notifyDataSetChanged();
                            if (fragment != null) {
                                fragment.addStickerToCanvas(path, false);
                            }
                        } else {
                            selectedPosition = position;
                            notifyDataSetChanged();
                            if (fragment != null) {
                                fragment.addStickerToCanvas(path, false);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });
            // With showAddButton, the long-press listener receives the bind-time position, which
            // the delete dialog then uses as an index.
            if (showAddButton) {
                itemHolder.image.setOnLongClickListener(new StickerLongClickListener(this, position));
            } else {
                itemHolder.image.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Only downloaded stickers join the static recentStickerPaths, which is
                        // shared with the fragment. A path already in the list only triggers the
                        // already-added toast.
                        if (AppVariant.isStickerDownloaded(fragment.getActivity(), path)) {
                            if (StirckerFragment.recentStickerPaths.contains(path)) {
                                ToastUtil.makeText(fragment.getActivity(), R.string.already_add, Toast.LENGTH_SHORT).show();
                            } else {
                                StirckerFragment.recentStickerPaths.add(path);
                                ToastUtil.makeText(fragment.getActivity(), R.string.add_successfully, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ToastUtil.makeText(fragment.getActivity(), R.string.need_download_sticker, Toast.LENGTH_SHORT).show();
                        }
                        // Whichever toast was shown, every path in the recent list is then
                        // inserted as a row of sticker_table under sticker_path_name.
                        SQLiteDatabase sqLiteDatabase = StickerDatabaseHelper.getInstance(fragment.getActivity()).getReadableDatabase();
                        for (String p : StirckerFragment.recentStickerPaths) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("sticker_path_name", p);
                            sqLiteDatabase.insert("sticker_table", null, contentValues);
                        }
                        // Returning true consumes the press, so no click follows.
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CommonUtils.inflateLayout(parent, R.layout.view_sticker_item, parent, false);
        return new ImageHolder(view);
    }

    /**
     * Holds one sticker row's views and gives the background, the selection indicator and the
     * badge frame the same computed width and a 60dp height.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        public View background;
        public ImageView image;
        public View selectIndicator;
        public FrameLayout primeIconLayout;
        public ImageView primeIcon;

        public ImageHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.item_bg);
            image = (ImageView) itemView.findViewById(R.id.item);
            selectIndicator = itemView.findViewById(R.id.item_select);
            primeIconLayout = itemView.findViewById(R.id.prime_icon_layout);
            primeIcon = itemView.findViewById(R.id.prime_icon);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) background.getLayoutParams();
            // The same width call is repeated for all three views, so they stay the same size.
            layoutParams.width = CommonUtils.computeDpIndex(48.0F, BitmapUtil.getScreenWidth(), 5);
            layoutParams.height = DensityUtils.dpToPx(60.0F);
            background.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) selectIndicator.getLayoutParams();
            layoutParams1.width = CommonUtils.computeDpIndex(48.0F, BitmapUtil.getScreenWidth(), 5);
            layoutParams1.height = DensityUtils.dpToPx(60.0F);
            selectIndicator.setLayoutParams(layoutParams1);
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) primeIconLayout.getLayoutParams();
            layoutParams2.width = CommonUtils.computeDpIndex(48.0F, BitmapUtil.getScreenWidth(), 5);
            layoutParams2.height = DensityUtils.dpToPx(60.0F);
            primeIconLayout.setLayoutParams(layoutParams2);
        }
    }
}
