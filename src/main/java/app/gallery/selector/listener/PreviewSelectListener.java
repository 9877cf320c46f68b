/*
 * Toggles whether the image on the current preview page is selected. A selected image is removed;
 * otherwise it is added under the single-selection or multi-selection rules. The button state is
 * then refreshed.
 */
package app.gallery.selector.listener;

import android.view.View;

import com.lanbetec.imageselector.MainS23GalaxyPreviewActivity;
import com.lanbetec.editimagesingleselector.entry.Image;

/**
 * 预览界面“选中”按钮：切换当前图片的选中状态
 */
public class PreviewSelectListener implements View.OnClickListener {

    public final MainS23GalaxyPreviewActivity activity;

    public PreviewSelectListener(MainS23GalaxyPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
            int position = activity.viewPager.getCurrentItem();
            // This bounds check makes a stale or empty page list do nothing.
            if (activity.images != null && activity.images.size() > position) {
                Image image = activity.images.get(position);
                if (activity.selectedImages.contains(image)) {
                    activity.selectedImages.remove(image);
                } else {
                    // 控制最大选择数量：在单选/多选逻辑中体现
                    if (activity.isSingle) {
                        // Single mode replaces whatever was selected before.
                        activity.selectedImages.clear();
                        activity.selectedImages.add(image);
                    } else {
                        // A maxCount of 0 or less means there is no limit. With maxCount 3 and
                        // three images already selected, a fourth tap adds nothing.
                        if (activity.maxCount > 0) {
                            if (activity.selectedImages.size() < activity.maxCount) {
                                activity.selectedImages.add(image);
                            }
                        } else {
                            activity.selectedImages.add(image);
                        }
                    }
                }
                activity.updateSelectState(image);
            }
    }
}
