/*
 * Wraps the main camera activity as a CameraPreview overlay listener, keeping it in a final field
 * and declaring no methods of its own.
 */
package app.ui.listeners;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

import app.camera.gesture.CameraPreview;

public class ActivityHolder2 implements CameraPreview.OverlayListener {
   public final MainMainS23GalaxyActivity activity;

   public ActivityHolder2(MainMainS23GalaxyActivity activity) {
      this.activity = activity;
   }
}
