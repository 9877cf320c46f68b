/*
 * Handles a tap that picks an image and opens it in the picker's zoom view. It enforces the
 * adapter's selection limit and adds the image to the adapter's selected list. Through the
 * adapter's zoom listener, it records the image on the activity and decodes it on a new background
 * thread. It then swaps the plain view for the zoom layout and may darken the status bar.
 */
package app.listeners;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.camera.iphone11.pro.R;
import com.lanbetec.imageselector.MainS23GalaxyImageSelectorActivity;
import com.lanbetec.imageselector.adapter.ImageAdapter;
import com.lanbetec.editimagesingleselector.entry.Image;

import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import app.gallery.selector.listener.ImageDecodeTask;

public class ImagePreviewClickListener implements View.OnClickListener {
   public final ImageAdapter adapter;

   public final Image image;

   public ImagePreviewClickListener(ImageAdapter adapter, Image image) {
      this.adapter = adapter;
      this.image = image;
   }

   @Override
   public void onClick(View v) {
      ImageAdapter adapter = this.adapter;
      int maxSelectCount = adapter.maxSelectCount;
      // A limit of zero or less means no limit. With a limit of 9 and 9 already selected, the tap
      // only shows a toast built from the two string resources around the number 9, and nothing is
      // added.
      if (maxSelectCount > 0 && adapter.selectedImages.size() >= adapter.maxSelectCount) {
         String message = this.adapter.context.getResources().getString(R.string.already_select) + " " + this.adapter.maxSelectCount + " " + this.adapter.context.getResources().getString(R.string.pictures_text);
         ToastUtil.makeToast(this.adapter.context, message, 0).show();
         return;
      }
      ImageAdapter adapter2 = this.adapter;
      Image image = this.image;
      adapter2.selectedImages.add(image);
      ImageAdapter.OnImageZoomListener onImageZoomListener = adapter2.onImageZoomListener;
      if (onImageZoomListener != null) {
         // The zoom listener must be the activity's ImageZoomListener, since its outer activity is
         // used directly.
         MainS23GalaxyImageSelectorActivity.ImageZoomListener zoomListener = ((MainS23GalaxyImageSelectorActivity.ImageZoomListener) onImageZoomListener);
         int size = adapter2.selectedImages.size();
         MainS23GalaxyImageSelectorActivity activity = zoomListener.outer;
         activity.currentImage = image;
         // This is the list size after the add, so it counts from one: the first pick gives 1.
         activity.selectedIndex = size;
         String path = image.path;
         try {
            ImageView showView = activity.showView;
            if (showView != null) {
               showView.setVisibility(View.GONE);
            }
            // Decoding runs off the UI thread, so the zoom layout is made visible before the image
            // is ready.
            new Thread(new ImageDecodeTask(zoomListener, path)).start();
            RelativeLayout zoomLayout = zoomListener.outer.zoomLayout;
            if (zoomLayout != null) {
               zoomLayout.setVisibility(View.VISIBLE);
            }
            // The preference defaults to true when it has never been set. When it is on, the
            // system UI flags are cleared and the status bar turns opaque black for the zoom view.
            boolean useThemeColor = PreferenceManager.getDefaultSharedPreferences(zoomListener.outer).getBoolean("use_default_theme", true);
            if (useThemeColor) {
               zoomListener.outer.getWindow().getDecorView().setSystemUiVisibility(0);
               AppVariant.setStatusBarColor(zoomListener.outer, 0xFF000000);
            }
         } catch (Exception | OutOfMemoryError e2) {
         }
      }
   }
}
