/*
 * Makes a tapped image the current selection in the image grid. The adapter's selection is
 * cleared, then this image is added. The image-select listener is told about it along with the new
 * selection size, and the activity is asked to refresh its selection display.
 */
package app.gallery.editor.listener;

import android.view.View;

import com.lanbetec.editimagesingleselector.MainS23GalaxyImageSingleSelectorActivity;
import com.lanbetec.editimagesingleselector.adapter.ImageAdapter;
import com.lanbetec.editimagesingleselector.entry.Image;

/**
 * 图片点击监听：
 * 更新选中列表并回调通知activity
 */
public class ImageClickListener implements View.OnClickListener {

    public final Image image;
    public final ImageAdapter adapter;
    public final ImageAdapter.ViewHolder holder;

    public ImageClickListener(ImageAdapter adapter, Image image,
                              ImageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.image = image;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ImageAdapter.clearSelected(adapter);
        adapter.selectedImages.add(image);

        if (adapter.onImageSelectListener != null) {
            adapter.onImageSelectListener.onImageSelect(image, true, adapter.selectedImages.size());
        }

        if (adapter.onItemClickListener != null) {
            // The activity is reached through the item-click listener, which must be the
            // activity's image click callback for this cast to succeed.
            holder.getAdapterPosition();
            MainS23GalaxyImageSingleSelectorActivity activity =
                    ((MainS23GalaxyImageSingleSelectorActivity.ImageClickCallback) adapter.onItemClickListener).activity;
            activity.refreshSelection();
        }
    }
}
