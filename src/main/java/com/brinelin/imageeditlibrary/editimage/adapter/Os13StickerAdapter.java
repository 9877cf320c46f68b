/*
 * Backs a RecyclerView of sticker thumbnails loaded with Glide, in modes picked by the fragment
 * through multiSelect and addEnabled. With both flags set, position 0 draws an add icon, other
 * items load through an API-level-dependent path, and long presses open the delete dialog. Without
 * multiSelect, each item loads its path directly and shows a prime badge unless a preference or a
 * free directory hides it. In that mode, a long press adds a downloaded sticker to the static
 * recent list and writes that list to sticker_table. A tap marks the item selected and passes its
 * path to the fragment's addSticker.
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

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.fragment.Os13StickerFragment;

import app.math.CommonUtils;
import app.util.DensityUtils;
import app.common.config.AppConfig;
import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import lib.image.core.util.BitmapUtil;
import app.collage.sticker.StickerDatabaseHelper;

import java.util.ArrayList;

public class Os13StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One path per item; in add mode the entry at index 0 is drawn as the add icon and its path is
     * passed to addSticker with true.
     */
    public ArrayList<String> stickerPaths = new ArrayList<>();
    public Os13StickerFragment fragment;
    /**
     * -1 means no item is selected; onBindViewHolder compares it with each position to show or
     * hide selectMark.
     */
    public int selectedPosition = -1;
    /**
     * Makes position 0 the add tile and installs the delete long-press. When multiSelect is true
     * and this is false, nothing is loaded into the image at all.
     */
    public boolean addEnabled;
    public boolean multiSelect;
    /**
     * Shared Glide options: disk cache for all data, no animation or transformation, and a
     * placeholder icon. They are set as the default on each RequestManager before every load.
     */
    public RequestOptions requestOptions;

    public Os13StickerAdapter(Os13StickerFragment fragment) {

        requestOptions = new RequestOptions();

        this.fragment = fragment;
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate().dontTransform().placeholder(R.drawable.sticker_place_holder_icon);
    }

    /**
     * Copies the entries instead of keeping the caller's list; it does not call
     * notifyDataSetChanged, so the view refreshes only when the caller triggers it.
     */
    public void setStickers(ArrayList<String> filePaths){
        stickerPaths.clear();
        for(int i = 0; i < filePaths.size(); i++){
            stickerPaths.add(filePaths.get(i));
        }
    }

    @Override
    public int getItemCount() {
        return stickerPaths.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type covers every item, including the add tile.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CommonUtils.inflateLayout(parent, R.layout.view_sticker_item, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageHolder imageHolder = (ImageHolder) holder;

        final String path = stickerPaths.get(position);
        ImageView img = imageHolder.image;

        if (selectedPosition == position){
            imageHolder.selectMark.setVisibility(View.VISIBLE);
        } else {
            imageHolder.selectMark.setVisibility(View.GONE);
        }

        // With multiSelect set, the thumbnail is loaded only when addEnabled is also set.
        if (multiSelect){
            if (addEnabled){
                try {
                    if (position == 0){
                        RequestManager requestManager = Glide.with(fragment.getActivity());
                        requestManager.setDefaultRequestOptions(requestOptions);
                        RequestBuilder<Drawable> thumbnailBuilder =
                                requestManager.load(R.drawable.ic_add_sticker);

                        // Asks Glide to show a copy at 0.2 of the target size while the full image
                        // loads.
                        thumbnailBuilder.thumbnail(0.2f);
                        thumbnailBuilder.into(imageHolder.image);
                    }else{
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                            // Android 10+: paths inside the app's own folder are set as the model directly,
                            // everything else is loaded through AppVariant
                            if (path.contains(fragment.getActivity().getPackageName()
                                    ) && !AppConfig.checkPath(path)){
                                RequestManager requestManager = Glide.with(fragment.getActivity());
                                requestManager.setDefaultRequestOptions(requestOptions);
                                RequestBuilder thumbnailBuilder = requestManager.asDrawable();

                                // Sets the raw path as the model.
                                thumbnailBuilder.load(path);

                                thumbnailBuilder.thumbnail(0.2f);
                                thumbnailBuilder.into(imageHolder.image);
                            }else{
                                RequestManager requestManager = Glide.with(fragment.getActivity());
                                requestManager.setDefaultRequestOptions(requestOptions);
                                RequestBuilder<Drawable> thumbnailBuilder =
                                        requestManager.load(AppVariant.getImageUri(fragment.getActivity(), path));

                                thumbnailBuilder.thumbnail(0.2f);
                                thumbnailBuilder.into(imageHolder.image);
                            }
                        }else{
                            // Below Android 10 the plain path string is the Glide model.
                            RequestManager requestManager = Glide.with(fragment.getActivity());
                            requestManager.setDefaultRequestOptions(requestOptions);
                            RequestBuilder<Drawable> thumbnailBuilder =
                                    requestManager.load(path);

                            thumbnailBuilder.thumbnail(0.2f);
                            thumbnailBuilder.into(imageHolder.image);
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else {
            try {
                RequestManager requestManager = Glide.with(fragment.getActivity());
                requestManager.setDefaultRequestOptions(requestOptions);
                RequestBuilder<Drawable> thumbnailBuilder =
                        requestManager.load(path);

                thumbnailBuilder.thumbnail(0.2f);
                thumbnailBuilder.into(imageHolder.image);

                // If either stored flag is true, the badge is hidden for every item.
                if (PreferenceManager.getDefaultSharedPreferences(fragment.
                        getActivity()).getBoolean("is_remove_ad", false) ||
                        PreferenceManager.getDefaultSharedPreferences(fragment.
                                getActivity()).getBoolean("is_prime_month", false)){
                    imageHolder.primeIcon.setVisibility(View.GONE);
                } else {
                    imageHolder.primeIcon.setVisibility(View.VISIBLE);
                    // The loop does not break: a path containing any entry of
                    // fragment.freeStickerDirs hides the badge.
                    for (int i = 0; i < fragment.freeStickerDirs.size(); i++){
                        if (path.contains(fragment.freeStickerDirs.get(i))){
                            imageHolder.primeIcon.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        // Listeners are rebuilt on each bind, so the captured position and path always match this
        // bind; notifyDataSetChanged rebinds every item after the list or selection changes.
        if (img != null) {
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The add tile only counts as one when addEnabled is set; without it,
                        // position 0 is a normal sticker.
                        if (addEnabled && position == 0){
                            if (fragment != null) {
                                fragment.addSticker(path, true);
                            }
                        } else {
                            // Both branches behave the same: they record the selection, rebind so
                            // that only the tapped item shows its mark, and then pass the path to
                            // the fragment with false.
                            if (multiSelect){
                                selectedPosition = position;
                                notifyDataSetChanged();
                                if (fragment != null) {
                                    fragment.addSticker(path, false);
                                }
                            } else {
                                String stickerPath = path;
                                selectedPosition = position;
                                notifyDataSetChanged();
                                if (fragment != null) {
                                    fragment.addSticker(stickerPath, false);
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });
            // Add mode gets the delete dialog; otherwise, a long press saves the sticker into the
            // recent list.
            if (addEnabled){
                img.setOnLongClickListener(new DeleteLongClickListener(this, position));
            } else {
                img.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Only stickers that AppVariant reports as downloaded join the static
                        // recent list; a path already in the list is not added again, and a toast
                        // reports the outcome.
                        if (AppVariant.isStickerDownloaded(fragment.getActivity(), path)){
                            if (Os13StickerFragment.recentStickerPaths.contains(path)) {
                                ToastUtil.makeText(fragment.getActivity(),
                                        R.string.already_add, Toast.LENGTH_SHORT).show();
                            } else {
                                Os13StickerFragment.recentStickerPaths.add(path);
                                ToastUtil.makeText(fragment.getActivity(),
                                        R.string.add_successfully, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ToastUtil.makeText(fragment.getActivity(),
                                    R.string.need_download_sticker, Toast.LENGTH_SHORT).show();
                        }
                        // This runs whatever the toast outcome. It inserts one row for each path
                        // currently in the recent list; no rows are removed first.
                        SQLiteDatabase database = StickerDatabaseHelper.getInstance(fragment.
                                getActivity()).getReadableDatabase();
                        for(String stickerPath : Os13StickerFragment.recentStickerPaths){
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("sticker_path_name", stickerPath);
                            database.insert("sticker_table", null, contentValues);
                        }
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Finds the item views and gives the background, selectMark and primeLayout the same size. The
     * width comes from computeDpIndex(48, screen width, 5) and the height is 60dp, so the three
     * layers cover the same cell.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        public View background;
        public ImageView image;
        public View selectMark;
        public FrameLayout primeLayout;
        public ImageView primeIcon;

        public ImageHolder(View view) {
            super(view);

            background = view.findViewById(R.id.item_bg);
            image = (ImageView) view.findViewById(R.id.item);
            selectMark = view.findViewById(R.id.item_select);
            primeLayout = (FrameLayout) view.findViewById(R.id.prime_icon_layout);
            primeIcon = (ImageView) view.findViewById(R.id.prime_icon);

            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) background.getLayoutParams();
            params.width = CommonUtils.computeDpIndex(48,
                    BitmapUtil.getScreenWidth(), 5);
            params.height = DensityUtils.dpToPx(60);
            background.setLayoutParams(params);

            params = (FrameLayout.LayoutParams) selectMark.getLayoutParams();
            params.width = CommonUtils.computeDpIndex(48,
                    BitmapUtil.getScreenWidth(), 5);
            params.height = DensityUtils.dpToPx(60);
            selectMark.setLayoutParams(params);

            params = (FrameLayout.LayoutParams) primeLayout.getLayoutParams();
            params.width = CommonUtils.computeDpIndex(48,
                    BitmapUtil.getScreenWidth(), 5);
            params.height = DensityUtils.dpToPx(60);
            primeLayout.setLayoutParams(params);
        }
    }

}
