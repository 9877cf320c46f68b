/*
 * Shows sticker thumbnails in a RecyclerView grid and reports taps to the owning StirckerFragment
 * through addSticker. hasAddButton selects one of two lists. With it, position 0 is an add button
 * and the other cells are user stickers that a long press can delete through
 * DeleteLongClickListener. Without it, a long press copies a downloaded sticker into the
 * fragment's static stickerPaths and writes that list to the sticker database. isMultiSelect
 * decides how each path becomes a Glide source, and selectedPosition marks the one highlighted
 * cell.
 */
package com.telvivo.photolib.collage.adapt;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;
import com.telvivo.photolib.collage.fragment.StirckerFragment;

import app.collage.sticker.StickerDatabaseHelper;
import app.math.CommonUtils;

import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import app.common.config.AppConfig;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public StirckerFragment fragment;
    /**
     * Adapter positions index straight into this list, so when hasAddButton is set, entry 0 stands
     * for the add button.
     */
    public ArrayList<String> stickerPaths = new ArrayList<>();
    /**
     * -1 means no cell is highlighted; bind shows the select icon only on the cell whose position
     * equals this value.
     */
    public int selectedPosition = -1;
    public boolean hasAddButton;

    public boolean isMultiSelect;
    public RequestOptions requestOptions;

    public StickerAdapter(StirckerFragment fragment) {
        // Shared Glide options: cache everything on disk, no fade animation, no transformation,
        // and a placeholder while the image loads.
        this.requestOptions = new RequestOptions();
        this.fragment = fragment;
        this.requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate().dontTransform().placeholder(R.drawable.sticker_place_holder_icon);
    }

    /**
     * Copies the given paths into the existing list instead of keeping the caller's list. It does
     * not notify, so the caller must refresh the adapter afterwards.
     */
    public void setStickerPaths(ArrayList<String> paths) {
        stickerPaths.clear();
        for (int i = 0; i < paths.size(); i++) {
            stickerPaths.add(paths.get(i));
        }
    }


    @Override
    public int getItemCount() {
        return stickerPaths.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, which is why onBindViewHolder can always cast the holder to
        // ImageHolder.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ImageHolder imageHolder = (ImageHolder) holder;
        final String path = stickerPaths.get(position);

        if (selectedPosition == position) {
            imageHolder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            imageHolder.selectIcon.setVisibility(View.GONE);
        }

        if (isMultiSelect) {
            try {
                if (hasAddButton) {
                    if (position == 0) {

                        Glide.with(fragment.getActivity())
                                .setDefaultRequestOptions(this.requestOptions)
                                .load(R.drawable.ic_add_sticker)
                                .thumbnail(0.2f)
                                .into(imageHolder.itemImage);

                    } else {
                        // On Android 10 and later, a path that contains the app's package name and
                        // is not already a URI string is loaded as given. Every other path is
                        // first turned into a Uri by AppVariant.getUriFromPath.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                            if (path.contains(fragment.getActivity().getPackageName()) && !AppConfig.isUriPath(path)) {

                                RequestBuilder builder = Glide.with(fragment.getActivity())
                                        .setDefaultRequestOptions(this.requestOptions)
                                        .asDrawable();
                                // the path is handed to the request builder directly
                                builder.load(path);
                                builder.thumbnail(0.2f);
                                builder.into(imageHolder.itemImage);

                            } else {

                                Glide.with(fragment.getActivity())
                                        .setDefaultRequestOptions(this.requestOptions)
                                        .load(AppVariant.getUriFromPath(fragment.getActivity(), path))
                                        .thumbnail(0.2f)
                                        .into(imageHolder.itemImage);

                            }


                        } else {

                            Glide.with(fragment.getActivity())
                                    .setDefaultRequestOptions(this.requestOptions)
                                    .load(path)
                                    .thumbnail(0.2f)
                                    .into(imageHolder.itemImage);

                        }

                    }
                } else {
                    Glide.with(fragment.getActivity())
                            .setDefaultRequestOptions(this.requestOptions)
                            .load(Uri.parse("file:///android_asset/" + path))
                            .thumbnail(0.2f)
                            .into(imageHolder.itemImage);


                }

            } catch (Exception ignored) {
            }

        } else {
            try {
                Glide.with(fragment.getActivity())
                        .setDefaultRequestOptions(this.requestOptions)
                        .load(path)
                        .thumbnail(0.2f)
                        .into(imageHolder.itemImage);
                // The prime badge is hidden on every cell when either the remove-ad flag or the
                // monthly prime flag is true in default preferences.
                boolean needGone = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getBoolean("is_remove_ad", false);
                if (!needGone) {
                    needGone = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getBoolean("is_prime_month", false);
                }
                if (needGone) {
                    imageHolder.primeIcon.setVisibility(View.GONE);
                } else {

                    imageHolder.primeIcon.setVisibility(View.VISIBLE);
                    // Otherwise the badge stays visible unless the path contains some entry of the
                    // fragment's free sticker list as a substring; one match is enough to hide it.
                    for (int i = 0; i < fragment.freeStickerPaths.size(); i++) {
                        String freeStickerPath = fragment.freeStickerPaths.get(i);
                        if (path.contains(freeStickerPath)) {
                            imageHolder.primeIcon.setVisibility(View.GONE);
                        }
                    }
                }

            } catch (Exception ignored) {
            }
        }


        imageHolder.itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // position is the value captured when this cell was bound. The add button
                    // passes true to addSticker. Other cells move the highlight first and redraw
                    // every cell so the old highlight clears, then pass false.
                    if (hasAddButton && position == 0) {
                        if (fragment != null) {
                            fragment.addSticker(path, true);
                        }

                    } else {

                        if (isMultiSelect) {
                            selectedPosition = position;
                            notifyDataSetChanged();
                            if (fragment != null) {
                                fragment.addSticker(path, false);
                            }

                        } else {
                            selectedPosition = position;
                            notifyDataSetChanged();
                            if (fragment != null) {
                                fragment.addSticker(path, false);
                            }

                        }
                    }
                } catch (Exception ignored) {
                }

            }
        });

        if (hasAddButton) {
            imageHolder.itemImage.setOnLongClickListener(new DeleteLongClickListener(this, position));
        } else {
            imageHolder.itemImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Only downloaded stickers are added, and a path already in the shared list is
                    // not added twice; a toast reports each outcome.
                    if (AppVariant.isStickerDownloaded(fragment.getActivity(), path)) {
                        if (StirckerFragment.stickerPaths.contains(path)) {
                            ToastUtil.makeText(fragment.getActivity(), R.string.already_add, Toast.LENGTH_SHORT).show();
                        } else {
                            StirckerFragment.stickerPaths.add(path);
                            ToastUtil.makeText(fragment.getActivity(), R.string.add_successfully, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ToastUtil.makeText(fragment.getActivity(), R.string.need_download_sticker, Toast.LENGTH_SHORT).show();
                    }

                    // After the toast, a row is inserted for every path in the shared list, not
                    // only the pressed one, and this happens even when nothing was added.
                    SQLiteDatabase db = StickerDatabaseHelper.getInstance(fragment.getActivity()).getReadableDatabase();
                    for (String s : StirckerFragment.stickerPaths) {
                        ContentValues v2 = new ContentValues();
                        v2.put("sticker_path_name", s);
                        db.insert("sticker_table", null, v2);
                    }


                    // Returning true consumes the long press so the click listener does not also
                    // fire.
                    return true;
                }
            });


        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View layout = CommonUtils.inflateLayout(parent, R.layout.view_sticker_item, parent, false);
        return new ImageHolder(layout);
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public View itemBackground;
        public ImageView itemImage;
        public View selectIcon;

        public FrameLayout primeIconLayout;
        public ImageView primeIcon;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            itemBackground = itemView.findViewById(R.id.item_bg);
            itemImage = itemView.findViewById(R.id.item);
            selectIcon = itemView.findViewById(R.id.item_select);
            primeIconLayout = itemView.findViewById(R.id.prime_icon_layout);
            primeIcon = itemView.findViewById(R.id.prime_icon);

            // The background, the selection overlay and the prime layout all get the same size:
            // the width from CommonUtils.computeDpIndex with the screen width, and a height of 60
            // dp. This makes the three layers cover the same area.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemBackground.getLayoutParams();
            layoutParams.width = CommonUtils.computeDpIndex(48, BitmapUtil.getScreenWidth(), 5);
            layoutParams.height = DensityUtils.dpToPx(60);
            itemBackground.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) selectIcon.getLayoutParams();
            layoutParams1.width = CommonUtils.computeDpIndex(48, BitmapUtil.getScreenWidth(), 5);
            layoutParams1.height = DensityUtils.dpToPx(60);
            selectIcon.setLayoutParams(layoutParams1);

            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) primeIconLayout.getLayoutParams();
            layoutParams2.width = CommonUtils.computeDpIndex(48, BitmapUtil.getScreenWidth(), 5);
            layoutParams2.height = DensityUtils.dpToPx(60);
            primeIconLayout.setLayoutParams(layoutParams2);

        }

    }
}
