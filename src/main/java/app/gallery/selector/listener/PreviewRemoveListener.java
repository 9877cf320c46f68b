/*
 * Removes one picked image from the selector's preview strip by index. It deletes that same index
 * from the activity's selected list, from the image adapter's selection and from the static
 * selectedImages list. It then refreshes both adapters and sends message 0 to the activity's
 * handler after 100 milliseconds.
 */
package app.gallery.selector.listener;

import android.view.View;

import com.lanbetec.imageselector.MainS23GalaxyImageSelectorActivity;

/**
 * 从预览列表移除图片，并同步更新主列表/数据源
 */
public class PreviewRemoveListener implements View.OnClickListener {

    public final MainS23GalaxyImageSelectorActivity.ImagePreViewAdapter adapter;
    public final int position;

    public PreviewRemoveListener(MainS23GalaxyImageSelectorActivity.ImagePreViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Any exception here, such as an index past a list's end, is caught and ignored, and the
        // steps after it are skipped.
        try {
            if (adapter.activity.selectedList.size() > 0) {
                adapter.activity.selectedList.remove(position);
            }
            if (adapter.activity.imageAdapter != null) {
                adapter.activity.imageAdapter.selectedImages.remove(position);
            }
            if (MainS23GalaxyImageSelectorActivity.selectedImages.size()>0) {
                MainS23GalaxyImageSelectorActivity.selectedImages.remove(position);
            }
            adapter.notifyDataSetChanged();
            adapter.activity.imageAdapter.notifyDataSetChanged();
            adapter.activity.handler.sendEmptyMessageDelayed(0, 100);
        }catch (Exception e){
        }
    }
}
