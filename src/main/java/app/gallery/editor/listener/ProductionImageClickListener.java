/*
 * Handles a tap on an image in the production grid, acting in one of two ways depending on the
 * adapter's select mode. In select mode the tap toggles the image in the adapter's selection and
 * flips its row's check mark, just as the long-click listener does. Otherwise it builds a result
 * intent holding the tapped adapter position and makes sure FolderLoadTask.folderName holds a
 * folder name. It then sets the result and finishes the activity with an exit animation.
 */
package app.gallery.editor.listener;

import android.content.Intent;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.lanbetec.editimagesingleselector.MainS23GalaxyImageProductionActivity;
import com.lanbetec.editimagesingleselector.adapter.ProductionImageAdapter;
import com.lanbetec.editimagesingleselector.entry.Image;

import app.gallery.editor.FolderLoadTask;
import app.gallery.editor.ProductionImageSelectListener;

import java.util.ArrayList;

/**
 * 图片点击：
 *  - 选择模式：切换选择，并更新UI；
 *  - 非选择模式：把点击位置作为结果返回并关闭Activity。
 */
public class ProductionImageClickListener implements View.OnClickListener {

    public final ProductionImageAdapter adapter;

    public final Image image;

    public final ProductionImageAdapter.ViewHolder viewHolder;

    public ProductionImageClickListener(ProductionImageAdapter adapter,
                                        Image image, ProductionImageAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.image = image;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectMode) {
            // Membership is checked with the list's contains, so toggling depends on how Image
            // compares for equality.
            if (adapter.selectedImages.contains(image)) {
                ProductionImageAdapter.removeSelected(adapter, image);
                ProductionImageAdapter.setItemChecked(adapter, viewHolder, false);
            } else {
                ProductionImageAdapter.addSelected(adapter, image);
                ProductionImageAdapter.setItemChecked(adapter, viewHolder, true);
            }
        } else {
            if (adapter.listener != null) {
                int adapterPosition = viewHolder.getAdapterPosition();
                MainS23GalaxyImageProductionActivity activity =
                        ((ProductionImageSelectListener) adapter.listener).activity;
                ProductionImageAdapter imageAdapter = activity.imageAdapter;
                if (imageAdapter != null) {
                    ArrayList<Image> images = imageAdapter.images;
                    ArrayList<String> paths = new ArrayList<>();
                    for (Image item : images) {
                        paths.add(item.path);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("select_image_from_where", "select_image_from_gallery");
                    // This is the holder's adapter position at the moment of the click, not a
                    // position captured when the row was bound.
                    intent.putExtra("select_position", adapterPosition);
                    // When no folder has been chosen yet, the activity's default folder name fills
                    // in. Anyone reading FolderLoadTask.folderName after this result therefore
                    // sees a name.
                    if (FolderLoadTask.folderName == null) {
                        FolderLoadTask.folderName = activity.defaultFolderName;
                    }
                    // -1 is Activity.RESULT_OK. The caller gets select_position, and the folder
                    // comes from FolderLoadTask.folderName.
                    activity.setResult(-1, intent);
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.activity_out);
                }
            }
        }
    }
}
