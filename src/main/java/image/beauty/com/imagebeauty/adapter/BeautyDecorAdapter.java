/*
 * Lists decor thumbnails for whichever type setDecorType selects, with bundled asset items at
 * positions below assetPaths.size() and downloadable items after them. Binding decodes each
 * thumbnail from assets or from its downloaded file. Items that are not bundled, not downloaded
 * and not in downloadingPositions get a download mark. Each bound row gets a
 * DecorItemClickListener holding the adapter, position and holder. The static applyDecor places a
 * chosen bitmap on the activity's decor layout through the fragment. setDecorType must run before
 * binding, since type drives getItemCount and the download paths.
 */
package image.beauty.com.imagebeauty.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;

import app.beauty.adapter.listener.DecorItemClickListener;
import app.beauty.editor.ui.data.DecorResources;
import image.beauty.com.imagebeauty.fragment.BeautyDecorFragment;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The decor items of one type (1 abs, 2 pecs, 3 arm, 4 eyelash, 5 eye shadow, 6 contacts,
 * 7 eyebrow, 8 blush). Items in assets/ come first; the others show a download mark until their
 * file has been downloaded.
 */
public class BeautyDecorAdapter extends RecyclerView.Adapter<BeautyDecorAdapter.DecorViewHolder> {
    public BeautyDecorFragment fragment;
    public int type;
    /**
     * -1 marks no selection; it matches no position, so no row is drawn selected.
     */
    public int selectedPosition = -1;
    public List<String> assetPaths = new ArrayList<>();
    /**
     * Positions whose download is in progress; their download mark stays hidden while they are in
     * this set.
     */
    public Set<Integer> downloadingPositions = new HashSet<>();

    public BeautyDecorAdapter(BeautyDecorFragment fragment) {
        this.fragment = fragment;
    }

    public void setDecorType(int type) {
        this.type = type;
        this.selectedPosition = -1;
        // A fresh mutable copy of the type's asset list; the selection is cleared because
        // positions from the old type mean nothing for the new one.
        this.assetPaths = new ArrayList<>(Arrays.asList(DecorResources.assetPaths(type)));
        notifyDataSetChanged();
    }

    /**
     * Example: with three bundled paths, positions 0 to 2 are assets and position 3 onward are
     * download items.
     */
    public boolean isAssetItem(int position) {
        return position < assetPaths.size();
    }

    public boolean isDownloaded(Context context, int position) {
        String path = downloadPath(context, position);
        return path != null && new File(path).exists();
    }

    private String downloadPath(Context context, int position) {
        // Only types 4 to 8 have download files; any other type yields null, so isDownloaded is
        // false and its non-asset items keep their download mark.
        switch (type) {
            case 4:
                return DecorResources.eyeLashPath(context, position);
            case 5:
                return DecorResources.eyeShadowPath(context, position);
            case 6:
                return DecorResources.contactsPath(context, position);
            case 7:
                return DecorResources.eyeBrowPath(context, position);
            case 8:
                return DecorResources.blushPath(context, position);
            default:
                return null;
        }
    }

    /**
     * Puts the chosen picture on the photo in place of the previous decor: the eye and cheek types
     * get a mirrored pair on the face's two regions when face points are known, the others (and
     * every type without points) one picture.
     */
    public static void applyDecor(BeautyDecorAdapter adapter, int position, Bitmap bitmap, String path) {
        BeautyDecorFragment decorFragment = adapter.fragment;
        if (decorFragment == null || decorFragment.activity == null || bitmap == null) {
            return;
        }
        ViewGroup decorLayout = decorFragment.activity.decorLayout;
        // Child 0 of the decor layout is kept; every later child, the previously placed decor, is
        // removed from the end so the index stays valid during the loop.
        while (decorLayout.getChildCount() > 1) {
            decorLayout.removeViewAt(decorLayout.getChildCount() - 1);
        }
        // Mirrored placement needs the face points, so before they are ready every type falls back
        // to a single picture.
        if (adapter.type >= 4 && decorFragment.mPointsReady) {
            decorFragment.addMirroredDecor(bitmap, position);
            decorFragment.addMirroredDecor(bitmap, position);
        } else {
            decorFragment.addDecor(bitmap, position);
        }
    }

    @NonNull
    @Override
    public DecorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DecorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_beauty_decor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DecorViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        Bitmap thumbnail = null;
        // Decode failures are swallowed, leaving a null thumbnail so the row shows an empty image
        // instead of breaking the list.
        if (isAssetItem(position)) {
            try {
                InputStream stream = context.getAssets().open(assetPaths.get(position));
                thumbnail = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
            }
        } else if (isDownloaded(context, position)) {
            thumbnail = BitmapFactory.decodeFile(downloadPath(context, position));
        }
        holder.decorImage.setImageBitmap(thumbnail);
        // Checked against the file system on every bind, so a finished download drops the mark the
        // next time the row is bound.
        boolean needDownload = !isAssetItem(position) && !isDownloaded(context, position);
        holder.downloadIcon.setVisibility(needDownload && !downloadingPositions.contains(position) ? View.VISIBLE : View.GONE);
        holder.contentView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new DecorItemClickListener(this, position, context, holder));
    }

    @Override
    public int getItemCount() {
        return DecorResources.itemCount(type);
    }

    public static class DecorViewHolder extends RecyclerView.ViewHolder {
        public View contentView;
        public ImageView decorImage;
        public ImageView downloadIcon;
        public RotateLoading loadingView;

        public DecorViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.fl_decor_content);
            decorImage = (ImageView) itemView.findViewById(R.id.iv_decor);
            downloadIcon = (ImageView) itemView.findViewById(R.id.iv_decor_download);
            loadingView = (RotateLoading) itemView.findViewById(R.id.rl_decor_loading);
        }
    }
}
