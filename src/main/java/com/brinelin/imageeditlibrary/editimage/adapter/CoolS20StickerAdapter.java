/*
 * RecyclerView adapter for a grid of sticker images given as path strings, working in one of two
 * modes. In custom mode the optional first item is an add-sticker button, a tap passes the path to
 * fragment.addSticker, and a long press opens the delete dialog handled by the listener classes.
 * In catalogue mode each cell shows a lock icon unless a remove-ad or prime flag is set in the
 * default SharedPreferences or the path contains one of the fragment's free directory names; taps
 * on locked stickers open the prime dialog instead of adding them. A long press in catalogue mode
 * adds the path to the fragment's static recent list and writes that list to the sticker database.
 * selectedIndex and stickerPaths are shared with the delete listener, which edits them directly.
 */
package com.brinelin.imageeditlibrary.editimage.adapter;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestManager;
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

import app.math.CommonUtils;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.fragment.CoolS20StickerFragment;

import app.common.config.AppConfig;
import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import app.util.DensityUtils;
import lib.image.core.util.BitmapUtil;
import app.collage.sticker.StickerDatabaseHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class CoolS20StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When true, position 0 is the add button, and long presses open the delete dialog instead of
     * adding to the recent list.
     */
    public boolean showAddButton;
    /**
     * Chooses the custom branch in both binding and tap handling; false means catalogue mode with
     * locks.
     */
    public boolean customMode;
    /**
     * Also edited by the delete listener, which removes entries by adapter position.
     */
    public ArrayList<String> stickerPaths;
    /**
     * Position of the highlighted cell; -1 means none.
     */
    public int selectedIndex;
    public RequestOptions requestOptions;
    public CoolS20StickerFragment fragment;

    /**
     * Copies into the existing list so that the same object stays shared with the delete listener;
     * it does not call notifyDataSetChanged itself.
     */
    public void updateStickers(ArrayList<String> list) {
        stickerPaths.clear();
        for (int i = 0; i < list.size(); i++) {
            stickerPaths.add(list.get(i));
        }
    }

    public CoolS20StickerAdapter(CoolS20StickerFragment fragment) {
        stickerPaths = new ArrayList<>();
        selectedIndex = -1;
        requestOptions = new RequestOptions();
        this.fragment = fragment;
        // Shared defaults for every load: cache both source and result on disk, no crossfade, no
        // transformation, and a placeholder icon until the image arrives.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.sticker_place_holder_icon);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = CommonUtils.inflateLayout(parent, R.layout.view_sticker_item, parent, false);
        ImageHolder holder = new ImageHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ImageHolder imageHolder = (ImageHolder) holder;

        // Read for every position, including 0 in custom mode, where the entry is passed to
        // addSticker with true on tap, so the list needs an element there.
        final String path = stickerPaths.get(position);

        // The selection mark is both set and cleared on every bind because holders are recycled.
        if (selectedIndex == position) {
            imageHolder.selectView.setVisibility(View.VISIBLE);
        } else {
            imageHolder.selectView.setVisibility(View.GONE);
        }

        // In custom mode, images are loaded here only when showAddButton is set.
        if (customMode) {
            if (showAddButton) {
                try {
                    if (position == 0) {
                        // The first item is the "add sticker" button
                        RequestManager requestGlide = Glide.with(fragment.getActivity());
                        requestGlide.setDefaultRequestOptions(requestOptions);
                        RequestBuilder<Drawable> requestBuilder = requestGlide.load(R.drawable.ic_add_sticker);
                        // Glide first shows a copy at 20% of full size while the full image loads.
                        requestBuilder.thumbnail(0.2f);
                        requestBuilder.into(imageHolder.imageView);
                    } else if (Build.VERSION.SDK_INT >= 29) {
                        if (path.contains(fragment.getActivity().getPackageName()) && !AppConfig.isContentPath(path)) {
                            RequestManager requestGlide = Glide.with(fragment.getActivity());
                            requestGlide.setDefaultRequestOptions(requestOptions);
                            RequestBuilder requestBuilder = requestGlide.asDrawable();
                            requestBuilder.load(path);
                            requestBuilder.thumbnail(0.2f);
                            requestBuilder.into(imageHolder.imageView);
                        } else {
                            RequestManager requestGlide = Glide.with(fragment.getActivity());
                            requestGlide.setDefaultRequestOptions(requestOptions);
                            RequestBuilder<Drawable> requestBuilder = requestGlide.load(AppVariant.getUriFromPath(fragment.getActivity(), path));
                            requestBuilder.thumbnail(0.2f);
                            requestBuilder.into(imageHolder.imageView);
                        }
                    } else {
                        RequestManager requestGlide = Glide.with(fragment.getActivity());
                        requestGlide.setDefaultRequestOptions(requestOptions);
                        RequestBuilder<Drawable> requestBuilder = requestGlide.load(path);
                        requestBuilder.thumbnail(0.2f);
                        requestBuilder.into(imageHolder.imageView);
                    }
                } catch (Exception e) {
                }
            }
        } else {
            try {

                RequestManager requestGlide = Glide.with(fragment.getActivity());
                requestGlide.setDefaultRequestOptions(requestOptions);
                RequestBuilder<Drawable> requestBuilder = requestGlide.load(path);
                requestBuilder.thumbnail(0.2f);
                requestBuilder.into(imageHolder.imageView);

                // Either entitlement flag hides the lock outright. Otherwise the lock is shown and
                // then hidden if the path contains any free directory name as a substring, for
                // example a path with a listed name as one of its folders.
                if (PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getBoolean("is_prime_month", false)) {
                    imageHolder.primeIcon.setVisibility(View.GONE);
                } else {
                    imageHolder.primeIcon.setVisibility(View.VISIBLE);
                    for (int i = 0; i < fragment.freeStickerDirs.size(); i++) {
                        String fileName = fragment.freeStickerDirs.get(i);
                        if (path.contains(fileName)) {
                            imageHolder.primeIcon.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        if (imageHolder.imageView != null) {
            imageHolder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Starts as premium (1) and drops to 0 when the path contains any free
                        // directory name, the same substring test used for the lock icon.
                        int isPremiumSticker = 1;
                        // The add button passes true so the fragment can tell it apart from
                        // picking an existing sticker.
                        if (showAddButton && position == 0) {
                            if (fragment != null) {
                                fragment.addSticker(path, true);
                            }
                        } else if (customMode) {
                            selectedIndex = position;
                            notifyDataSetChanged();
                            if (fragment != null) {
                                fragment.addSticker(path, false);
                            }
                        } else {
                            for (int j = 0; j < fragment.freeStickerDirs.size(); j++) {
                                String fileName = fragment.freeStickerDirs.get(j);
                                if (path.contains(fileName)) {
                                    isPremiumSticker = 0;
                                }
                            }

                            // A premium sticker opens the prime dialog only when none of the three
                            // flags is set; a free sticker is selected and added either way.
                            if (!PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getBoolean("is_remove_ad", false)
                                    && !PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getBoolean("is_prime_month", false)
                                    && !PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getBoolean("watch_ad_success", false)) {
                                if (isPremiumSticker != 0) {
                                    AppVariant.showPrimeDialog(fragment.getActivity(), 2);
                                } else {
                                    selectedIndex = position;
                                    notifyDataSetChanged();
                                    if (fragment != null) {
                                        fragment.addSticker(path, false);
                                    }
                                }
                            } else {
                                selectedIndex = position;
                                notifyDataSetChanged();
                                if (fragment != null) {
                                    fragment.addSticker(path, false);
                                }
                                // The flag is cleared after any entitled pick, so a set
                                // watch_ad_success lets exactly one sticker through on its own.
                                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("watch_ad_success", false).apply();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });

            if (showAddButton) {
                // A new listener is created on each bind so that it captures this bind's position.
                imageHolder.imageView.setOnLongClickListener(new CoolS20StickerAdapter$StickerLongClickListener(this, position));
            } else {
                imageHolder.imageView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // Only downloaded stickers are added to the static recent list, and a path
                        // already in the list triggers the "already added" toast instead of a
                        // second entry.
                        if (AppVariant.isStickerDownloaded(fragment.getActivity(), path)) {
                            if (CoolS20StickerFragment.recentStickerPaths.contains(path)) {
                                ToastUtil.makeText(fragment.getActivity(), R.string.already_add, Toast.LENGTH_SHORT).show();
                            } else {
                                CoolS20StickerFragment.recentStickerPaths.add(path);
                                ToastUtil.makeText(fragment.getActivity(), R.string.add_successfully, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ToastUtil.makeText(fragment.getActivity(), R.string.need_download_sticker, Toast.LENGTH_SHORT).show();
                        }

                        // Runs after every long press, whether or not anything was added, and
                        // inserts a row for every path in the recent list, not only the new one.
                        StickerDatabaseHelper databaseHelper = StickerDatabaseHelper.getInstance(fragment.getActivity());
                        SQLiteDatabase db = databaseHelper.getReadableDatabase();
                        Iterator<String> it = CoolS20StickerFragment.recentStickerPaths.iterator();
                        while (it.hasNext()) {
                            String getMessage = it.next();
                            ContentValues values = new ContentValues();
                            values.put("sticker_path_name", getMessage);
                            db.insert("sticker_table", null, values);
                        }

                        // Consumes the long press so that no click is delivered as well.
                        return true;
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        return stickerPaths.size();
    }

    /**
     * The background, selection mark and lock overlay are all given the same computed width and a
     * 60dp height, so the three layers stack over the same cell area.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {

        public View itemBackground;
        public ImageView imageView;
        public View selectView;
        public FrameLayout primeIconLayout;
        public ImageView primeIcon;

        public ImageHolder(View itemView) {
            super(itemView);

            itemBackground = itemView.findViewById(R.id.item_bg);

            imageView = (ImageView) itemView.findViewById(R.id.item);
            selectView = itemView.findViewById(R.id.item_select);

            primeIconLayout = (FrameLayout) itemView.findViewById(R.id.prime_icon_layout);
            primeIcon = (ImageView) itemView.findViewById(R.id.prime_icon);

            FrameLayout.LayoutParams layoutParamsItemBg = (FrameLayout.LayoutParams) itemBackground.getLayoutParams();
            // The width is computed from the screen width through CommonUtils.computeDpIndex and
            // is reused unchanged for the other two layers below.
            layoutParamsItemBg.width = CommonUtils.computeDpIndex(48, BitmapUtil.getScreenWidth(), 5);
            layoutParamsItemBg.height = DensityUtils.dp2px(60);
            itemBackground.setLayoutParams(layoutParamsItemBg);

            FrameLayout.LayoutParams layoutParamsSelectView = (FrameLayout.LayoutParams) selectView.getLayoutParams();
            layoutParamsSelectView.width = CommonUtils.computeDpIndex(48, BitmapUtil.getScreenWidth(), 5);
            layoutParamsSelectView.height = DensityUtils.dp2px(60);
            selectView.setLayoutParams(layoutParamsSelectView);

            FrameLayout.LayoutParams layoutParamsPrimeIcon = (FrameLayout.LayoutParams) primeIconLayout.getLayoutParams();
            layoutParamsPrimeIcon.width = CommonUtils.computeDpIndex(48, BitmapUtil.getScreenWidth(), 5);
            layoutParamsPrimeIcon.height = DensityUtils.dp2px(60);
            primeIconLayout.setLayoutParams(layoutParamsPrimeIcon);

        }
    }
}
