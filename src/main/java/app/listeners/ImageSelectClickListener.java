/*
 * Handles a tap that adds an image to the picker's selection. After the same limit check as the
 * preview listener, it adds the image to the adapter's list and, through the select callback,
 * updates the activity. This means refreshing the confirm button, adding the image to the
 * activity's own list and to the static list shared by all picker instances, and redrawing the
 * preview strip. The row's selected state is updated last.
 */
package app.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.lanbetec.imageselector.MainS23GalaxyImageSelectorActivity;
import com.lanbetec.imageselector.adapter.ImageAdapter;
import com.lanbetec.editimagesingleselector.entry.Image;

import app.common.base.toast.ToastUtil;

import java.util.ArrayList;

public class ImageSelectClickListener implements View.OnClickListener {
   public final ImageAdapter adapter;

   public final ImageAdapter.ImageViewHolder holder;

   public final Image image;

   public ImageSelectClickListener(ImageAdapter adapter, Image image, ImageAdapter.ImageViewHolder holder) {
      this.adapter = adapter;
      this.image = image;
      this.holder = holder;
   }

   @Override
   public void onClick(View v) {
      ImageAdapter adapter = this.adapter;
      int maxSelectCount = adapter.maxSelectCount;
      // A limit of zero or less disables the check. At the limit, a toast is shown and the method
      // returns before the row is marked.
      if (maxSelectCount > 0 && adapter.selectedImages.size() >= adapter.maxSelectCount) {
         String message = this.adapter.context.getResources().getString(R.string.already_select) + " " + this.adapter.maxSelectCount + " " + this.adapter.context.getResources().getString(R.string.pictures_text);
         ToastUtil.makeToast(this.adapter.context, message, 0).show();
         return;
      }
      ImageAdapter adapter2 = this.adapter;
      Image image = this.image;
      adapter2.selectedImages.add(image);
      ImageAdapter.OnImageSelectListener onImageSelectListener = adapter2.onImageSelectListener;
      if (onImageSelectListener != null) {
         MainS23GalaxyImageSelectorActivity.ImageSelectCallback callback = ((MainS23GalaxyImageSelectorActivity.ImageSelectCallback) onImageSelectListener);
         int size = adapter2.selectedImages.size();
         MainS23GalaxyImageSelectorActivity activity = callback.outer;
         ArrayList<Image> selected = MainS23GalaxyImageSelectorActivity.selectedImages;
         // The confirm button receives the count after this add, for example 3 when two images
         // were already picked.
         activity.updateConfirmButton(size);
         callback.outer.selectedList.add(image);
         // The static list outlives this activity instance and is shared by all picker instances.
         MainS23GalaxyImageSelectorActivity.selectedImages.add(image);
         callback.outer.previewAdapter.notifyDataSetChanged();
         callback.outer.previewRecyclerView.setNestedScrollingEnabled(false);
         // Posts message 1 to the activity's handler after 100 ms, giving the preview strip time
         // to lay out the new item.
         callback.outer.handler.sendEmptyMessageDelayed(1, 100L);
      }
      // Runs even when no select listener is set, so the row is still marked as selected.
      this.adapter.updateSelection(this.holder, true);
   }
}
