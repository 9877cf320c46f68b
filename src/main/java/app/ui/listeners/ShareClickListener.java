/*
 * Handles a click by calling the picture activity's static shareImage with that activity and a
 * fixed app package name; the clicked view is not used.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.ui.MainS23GalaxyShowPictureActivity;

public class ShareClickListener implements View.OnClickListener {
   public final MainS23GalaxyShowPictureActivity activity;

   public ShareClickListener(MainS23GalaxyShowPictureActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      MainS23GalaxyShowPictureActivity.shareImage(this.activity, "com.facebook.katana");
   }
}
