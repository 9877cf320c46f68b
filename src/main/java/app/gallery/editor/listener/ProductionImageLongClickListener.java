/*
 * Long-pressing an image in the production grid switches the adapter into select mode and toggles
 * that image. A selected image is removed and unchecked; any other image is added and checked.
 */
package app.gallery.editor.listener;

import android.view.View;

import com.lanbetec.editimagesingleselector.adapter.ProductionImageAdapter;
import com.lanbetec.editimagesingleselector.entry.Image;

/**
 * 图片长按：进入批量选择模式，按照普通点击方式切换选择状态
 */
public class ProductionImageLongClickListener implements View.OnLongClickListener {

    public final ProductionImageAdapter adapter;

    public final Image image;

    public final ProductionImageAdapter.ViewHolder viewHolder;

    public ProductionImageLongClickListener(ProductionImageAdapter adapter,
                                            Image image, ProductionImageAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.image = image;
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.selectMode = true;
        if (adapter.selectedImages.contains(image)) {
            ProductionImageAdapter.removeSelected(adapter, image);
            ProductionImageAdapter.setItemChecked(adapter, viewHolder, false);
        } else {
            ProductionImageAdapter.addSelected(adapter, image);
            ProductionImageAdapter.setItemChecked(adapter, viewHolder, true);
        }
        // Returning true consumes the long press, so the view does not also deliver a normal click
        // for the same touch.
        return true;
    }
}
