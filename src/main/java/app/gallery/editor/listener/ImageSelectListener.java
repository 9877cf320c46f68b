/*
 * Handles a tap on a grid image in the single-image selector when a large preview is shown. It
 * moves the preview highlight from the old row to this one, makes this image the sole selection
 * and reports it to the image-select listener. It then loads the image into the activity's preview
 * view with Glide. It also starts a PreviewDecodeTask on a new thread for the same path and makes
 * the preview layout visible. The activity, its request options and its views are all reached
 * through the preview callback.
 */
package app.gallery.editor.listener;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.Glide;
import android.os.Build;
import android.view.View;

import com.lanbetec.editimagesingleselector.MainS23GalaxyImageSingleSelectorActivity;
import com.lanbetec.editimagesingleselector.adapter.ImageAdapter;
import com.lanbetec.editimagesingleselector.entry.Image;

import app.common.base.variant.AppVariant;
import app.gallery.editor.PreviewDecodeTask;


/**
 * 点击图片：更新预览位置与选中项，并加载预览图
 */
public class ImageSelectListener implements View.OnClickListener {

    public final ImageAdapter adapter;

    public final ImageAdapter.ViewHolder holder;

    public final Image image;

    /**
     * Row index this listener was bound with; a click makes it the adapter's preview position.
     */
    public final int position;

    public ImageSelectListener(ImageAdapter adapter, int position, Image image,
                               ImageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.image = image;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Redraws the row that was previewed until now, so its highlight can drop before the new
        // row is marked.
        adapter.notifyItemChanged(adapter.previewPosition);
        // previewPosition is assigned inside the argument, after the old preview row has been
        // notified.
        adapter.notifyItemChanged(adapter.previewPosition = position);

        ImageAdapter.clearSelected(adapter);

        adapter.selectedImages.add(image);

        if (adapter.onImageSelectListener != null) {
            adapter.onImageSelectListener.onImageSelect(image, true, adapter.selectedImages.size());
        }
        if (adapter.onItemPreviewListener != null) {
            holder.getAdapterPosition();
            MainS23GalaxyImageSingleSelectorActivity.ImagePreviewCallback callback =
                    (MainS23GalaxyImageSingleSelectorActivity.ImagePreviewCallback) adapter.onItemPreviewListener;
            // Any exception or OutOfMemoryError raised while loading is caught and ignored, so the
            // preview layout keeps its previous visibility.
            try {
                String path = image.path;
                // From API 29 the path is turned into a content URI, a video or an image URI
                // depending on what AppVariant.isVideo reports. Older versions load the plain file
                // path.
                if (Build.VERSION.SDK_INT >= 29) {
                    if (AppVariant.isVideo(path)) {
                        RequestManager requestManager = Glide.with(callback.activity);
                        requestManager.setDefaultRequestOptions(callback.activity.requestOptions);
                        requestManager.load(AppVariant.getVideoContentUri(callback.activity, path))
                                .into(callback.activity.previewImageView);
                    } else {
                        RequestManager requestManager = Glide.with(callback.activity);
                        requestManager.setDefaultRequestOptions(callback.activity.requestOptions);
                        requestManager.load(AppVariant.getImageContentUri(callback.activity, path))
                                .into(callback.activity.previewImageView);
                    }
                } else {
                    RequestManager requestManager = Glide.with(callback.activity);
                    requestManager.setDefaultRequestOptions(callback.activity.requestOptions);
                    requestManager.load(path).into(callback.activity.previewImageView);
                }
                new Thread(new PreviewDecodeTask(callback, path)).start();
                callback.activity.previewLayout.setVisibility(View.VISIBLE);
            } catch (Exception | OutOfMemoryError e) {
            }
        }
    }
}
