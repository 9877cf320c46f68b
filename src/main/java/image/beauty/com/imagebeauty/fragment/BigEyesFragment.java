/*
 * Detects face landmarks for the current image, derives two eye centres and an eye size from them,
 * and re-renders an eye-enlarging warp whenever the strength changes. FaceDetectTask sends a
 * broadcast, polls AppConfig.faceDetectFinished, then fills leftEye, rightEye and eyeSize, sets
 * the seek bar to half its maximum and calls showControls and refreshWarp. applyWarp starts a
 * WarpRenderTask, first cancelling any running one through the shared EyeWarpHelper.stopRequested
 * flag; the task warps both eyes in the background and hands the bitmap to the activity's
 * bigEyesView. reset and onDestroy cancel tasks, recycle sourceBitmap and clear the eye points, so
 * applyWarp returns early until detection runs again.
 */
package image.beauty.com.imagebeauty.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.camera.iphone11.pro.R;

import app.common.config.AppConfig;
import app.util.DensityUtils;

import beauty.image.core.face.points.FacePoint;
import feature.beauty.face.edit.listener.BigEyesTouchListener;
import app.beauty.face.effect.warp.EyeWarpHelper;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;
import image.beauty.com.imagebeauty.points.BlushKeyPoint;

import java.util.ArrayList;
import java.util.Objects;

public class BigEyesFragment extends BaseFragment {
   public View rootView;
   public MainS23GalaxyBeautyActivity activity;
   public Bitmap sourceBitmap;
   public LinearLayout adjustLayout;
   public SeekBar seekBar;
   public LinearLayout controlLayout;
   public ImageView imageView;
   public TextView textView;
   public TextView noFaceText;
   public FaceDetectTask faceDetectTask;
   public TextView countText;
   /**
    * The larger of the two per-eye x-spans from the landmark list; it is passed to both warp
    * calls, so both eyes get the same size.
    */
   public int eyeSize;
   public Point leftEye;
   public Point rightEye;
   public Dialog progressDialog;
   public WarpRenderTask warpTask;
   /**
    * Applied as the seek bar maximum after a face is found; the bar then starts at half of it, 50.
    */
   public int maxProgress = 100;
   /**
    * applyWarp does nothing while this is false; reset sets it back to true.
    */
   public boolean autoMode = true;

   public final void applyWarp(int progress) {
      // Shows the share and compare controls for a non-zero strength, and hides them at zero if
      // they are on screen.
      if(this.autoMode) {
         if(progress != 0) {
            this.activity.shareIcon.setVisibility(View.VISIBLE);
            this.activity.compareButton.setVisibility(View.VISIBLE);
         } else {
            if(this.activity.shareIcon.isShown()) {
               this.activity.shareIcon.setVisibility(View.GONE);
               this.activity.compareButton.setVisibility(View.GONE);
            }

            progress = 0;
         }

         try {
            // Returns without rendering until a face has been found, because leftEye and rightEye
            // stay null until FaceDetectTask succeeds and are nulled again by reset.
            if(this.sourceBitmap == null || this.leftEye == null || this.rightEye == null || this.eyeSize < 0 || progress < 0) {
               return;
            }

            // Cancels the previous render and raises the shared stop flag, so a background run
            // skips any eye step it has not started; the new task's onPreExecute clears the flag
            // again before its own work begins.
            if(this.warpTask != null && !this.warpTask.isCancelled()) {
               this.warpTask.cancel(true);
               EyeWarpHelper.stopRequested = true;
            }

            this.warpTask = new WarpRenderTask();
            this.warpTask.execute(new Integer[]{Integer.valueOf(progress)});
         } catch (OutOfMemoryError e) {
            // An OutOfMemoryError while starting the render resets the screen and reports through
            // the activity, if it is still attached.
            this.reset();
            MainS23GalaxyBeautyActivity currentActivity = this.activity;
            if(currentActivity != null) {
               currentActivity.reportError();
            }
         }
      }

   }

   public final void refreshWarp() {
      MainS23GalaxyBeautyActivity currentActivity = this.activity;
      // Dereferences activity directly, so this must only be called while the fragment is
      // attached; without a detected face it does nothing.
      if(currentActivity.faceDetected) {
         if(this.autoMode) {
            currentActivity.bigEyesView.setAuto(true);
         }

         this.applyWarp(this.seekBar.getProgress());
      }

   }

   public final void showControls() {
      // Both branches set controlLayout to VISIBLE, so after this call it is visible whichever
      // branch ran.
      if(this.activity.faceDetected && this.autoMode) {
         this.controlLayout.setVisibility(View.VISIBLE);
      } else if(!this.controlLayout.isShown()) {
         this.controlLayout.setVisibility(View.VISIBLE);
      }

   }

   public void reset() {
      try {
         this.autoMode = true;
         this.activity.originalImageView.setVisibility(View.VISIBLE);
         this.activity.resultImageView.setVisibility(View.VISIBLE);
         this.activity.bigEyesGestureLayout.getController().resetState();
         this.activity.bigEyesGestureLayout.setVisibility(View.GONE);
         this.activity.bigEyesView.reset();
         this.activity.bigEyesView.setVisibility(View.GONE);
         // The listener is detached before the progress goes to 0, so the reset position never
         // reaches it.
         this.seekBar.setOnSeekBarChangeListener(null);
         this.seekBar.setProgress(0);
         if(this.warpTask != null) {
            this.warpTask.cancel(true);
            this.warpTask = null;
         }

         if(this.progressDialog != null) {
            this.progressDialog.dismiss();
         }

         // The bitmap is recycled but the field keeps its reference; clearing the eye points is
         // what keeps applyWarp from using it again.
         BlushKeyPoint.recycleBitmap(this.sourceBitmap);
         this.leftEye = null;
         this.rightEye = null;
         if(this.faceDetectTask != null) {
            this.faceDetectTask.cancel(true);
            this.faceDetectTask = null;
         }

         if(this.countText != null) {
            this.countText.setVisibility(View.GONE);
         }

         // Restores the compare button's 5dp bottom margin; FilterListFragment raises it to 70dp
         // while its panel is open.
         FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.activity.compareButton.getLayoutParams();
         layoutParams.bottomMargin = DensityUtils.dp2px(5.0F);
         this.activity.compareButton.setLayoutParams(layoutParams);
      } catch (Exception e) {
         ;
      }

   }

   @Override
   public void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);

      try {
         // If activity is not set yet, the exception is swallowed and countText stays null, which
         // reset checks for.
         this.countText = this.activity.textCount;
      } catch (Exception e) {
         ;
      }

   }

   @Override
   @Nullable
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
      // The inflated view is kept and reused until onDestroyView clears it; inflating with a null
      // parent means the layout's root parameters are not applied.
      if(this.rootView == null) {
         this.rootView = inflater.inflate(R.layout.fragment_beauty_big_eyes, null);
      }

      return this.rootView;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      BlushKeyPoint.recycleBitmap(this.sourceBitmap);
      this.leftEye = null;
      this.rightEye = null;
      if(this.faceDetectTask != null) {
         this.faceDetectTask.cancel(true);
         this.faceDetectTask = null;
      }

      // Clearing activity makes WarpRenderTask callbacks that arrive later skip their UI work.
      this.activity = null;
      this.rootView = null;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      if(this.rootView != null) {
         this.rootView = null;
      }

      if(this.controlLayout != null) {
         this.controlLayout = null;
      }

   }

   /**
    * Raw AsyncTask: its parameter and result pass as Object and are cast to Integer[] and Bitmap
    * in the callbacks.
    */
   public class WarpRenderTask extends AsyncTask {
      @Override
      public void onPostExecute(Object result) {
         Bitmap bitmap = (Bitmap)result;

         try {
            if(BigEyesFragment.this.progressDialog != null) {
               BigEyesFragment.this.progressDialog.dismiss();
            }

            // A null result, from a skipped or failed warp, leaves the view showing its previous
            // bitmap; the progress dialog is dismissed either way.
            if(bitmap != null && BigEyesFragment.this.activity != null && BigEyesFragment.this.activity.bigEyesView != null) {
               BigEyesFragment.this.activity.bigEyesView.setAutoBitmap(bitmap);
               BigEyesFragment.this.activity.bigEyesView.invalidate();
            }

            if(BigEyesFragment.this.activity != null && BigEyesFragment.this.activity.bigEyesView != null && BigEyesFragment.this.activity.bigEyesView.getListener() != null) {
               // Only verifies that the view's listener is a BigEyesTouchListener
               Objects.requireNonNull((BigEyesTouchListener)BigEyesFragment.this.activity.bigEyesView.getListener());
            }

         } catch (Exception e) {
            ;
         }
      }

      @Override
      public void onPreExecute() {
         if(BigEyesFragment.this.activity != null && BigEyesFragment.this.activity.bigEyesView != null && BigEyesFragment.this.activity.bigEyesView.getListener() != null) {
            // Only verifies that the view's listener is a BigEyesTouchListener
            Objects.requireNonNull((BigEyesTouchListener)BigEyesFragment.this.activity.bigEyesView.getListener());
         }

         if(BigEyesFragment.this.progressDialog != null && !BigEyesFragment.this.progressDialog.isShowing()) {
            BigEyesFragment.this.progressDialog.show();
         }

         // Clearing the flag here, on the UI thread before the background work starts, lets this
         // task's own warp steps run.
         EyeWarpHelper.stopRequested = false;
      }

      // Warps the left eye first, then the right eye on that intermediate bitmap.
      @Override
      public Object doInBackground(Object[] params) {
         // The cast holds because applyWarp passes an Integer[] as the whole varargs array.
         Integer[] values = (Integer[])params;
         int progress = values[0];
         Bitmap result = null;
         if(progress >= 0) {
            Bitmap leftWarped;
            try {
               if(!EyeWarpHelper.stopRequested && !this.isCancelled()) {
                  leftWarped = EyeWarpHelper.warpEye(BigEyesFragment.this.activity.originalImageTouch, BigEyesFragment.this.sourceBitmap, BigEyesFragment.this.leftEye.x, BigEyesFragment.this.leftEye.y, BigEyesFragment.this.eyeSize, values[0]);
               } else {
                  leftWarped = null;
               }
            } catch (OutOfMemoryError | Exception e) {
               // A failure on the left eye ends the run with no result, so the right eye is never
               // warped on its own.
               return null;
            }

            try {
               if(!EyeWarpHelper.stopRequested && !this.isCancelled()) {
                  // The right eye is warped on the left-eye output, so the result carries both
                  // changes; if the left step was skipped, leftWarped is null here.
                  result = EyeWarpHelper.warpEye(BigEyesFragment.this.activity.originalImageTouch, leftWarped, BigEyesFragment.this.rightEye.x, BigEyesFragment.this.rightEye.y, BigEyesFragment.this.eyeSize, values[0]);
               }
            } catch (OutOfMemoryError | Exception e) {
               ;
            }

            // The intermediate bitmap is recycled whether or not the right-eye step produced a
            // result.
            if(leftWarped != null) {
               leftWarped.recycle();
            }
         }

         return result;
      }

      @Override
      public void onCancelled(Object result) {
         Bitmap bitmap = (Bitmap)result;
         super.onCancelled(bitmap);
         // A cancelled run's bitmap is never shown, so it is recycled here instead of in
         // onPostExecute.
         if(bitmap != null) {
            bitmap.recycle();
         }

      }

      @Override
      public void onCancelled() {
         super.onCancelled();
      }
   }

   /**
    * Asks for face landmarks by a package-local broadcast and waits for AppConfig.faceDetectFinished,
    * then reads the shared MainS23GalaxyBeautyActivity.detectedFaces.
    */
   public final class FaceDetectTask extends AsyncTask<String, Integer, ArrayList<FacePoint>> {
      public FaceDetectTask() {}

      @Override
      public ArrayList<FacePoint> doInBackground(String... params) {
         int count = 0;
         // Cleared before the broadcast so a true left over from an earlier detection cannot end
         // the wait at once.
         AppConfig.faceDetectFinished = false;
         Intent intent = new Intent("beauty_function_face_detect_points");
         intent.putExtra("beauty_face_detect_file_path", params[0]);
         // The receiver gets the image path plus the width, height, left and top of the bitmap
         // rectangle in the touch image view, so it can place the points in that view's
         // coordinates.
         intent.putExtra("beauty_face_detect_image_width", BigEyesFragment.this.activity.originalImageTouch.getBitmapRect().width());
         intent.putExtra("beauty_face_detect_image_height", BigEyesFragment.this.activity.originalImageTouch.getBitmapRect().height());
         intent.putExtra("beauty_face_detect_image_left", BigEyesFragment.this.activity.originalImageTouch.getBitmapRect().left);
         intent.putExtra("beauty_face_detect_image_top", BigEyesFragment.this.activity.originalImageTouch.getBitmapRect().top);
         // Limits delivery to receivers in this app's own package.
         intent.setPackage(BigEyesFragment.this.activity.getPackageName());
         BigEyesFragment.this.activity.sendBroadcast(intent);

         // Busy-waits until the detection result is reported, bounded by the loop count.
         for(; count < Integer.MAX_VALUE - 1; ++count) {
            ++count;
            if(AppConfig.faceDetectFinished) {
               break;
            }
         }

         // The list is read even if the loop ended without the flag being set; the shared static
         // list itself is returned and later stored in activity.faceList.
         ArrayList<FacePoint> list = MainS23GalaxyBeautyActivity.detectedFaces;
         // An empty list becomes null, which onPostExecute treats as no face.
         return list.size() == 0 ? null : list;
      }

      @Override
      public void onCancelled() {
         super.onCancelled();

         try {
            // Any exception here, such as activity already being null after onDestroy, is
            // swallowed.
            if(BigEyesFragment.this.activity.faceDialog != null) {
               BigEyesFragment.this.activity.faceDialog.dismiss();
            }
         } catch (Exception e) {
            ;
         }

      }

      @Override
      public void onPostExecute(ArrayList<FacePoint> list) {
         super.onPostExecute(list);

         try {
            BigEyesFragment.this.activity.faceDialog.dismiss();
            // The list must hold at least 85 points, since index 84 is read; a shorter list
            // throws, the catch swallows it, and showControls and refreshWarp are then skipped.
            BigEyesFragment.this.activity.faceDetectIdle = false;
            if(list == null) {
               BigEyesFragment.this.activity.faceDetected = false;
               BigEyesFragment.this.adjustLayout.setVisibility(View.GONE);
               BigEyesFragment.this.noFaceText.setVisibility(View.VISIBLE);
            } else {
               BigEyesFragment.this.activity.faceDetected = true;
               BigEyesFragment.this.activity.faceList = list;
               int leftWidth = (int)(list.get(64).x - list.get(56).x);
               int rightWidth = (int)(list.get(80).x - list.get(72).x);
               // Example: x of 64 minus 56 is 300 - 260 = 40 and x of 80 minus 72 is 500 - 456 =
               // 44, so eyeSize is 44.
               BigEyesFragment.this.eyeSize = leftWidth <= rightWidth ? rightWidth : leftWidth;
               int leftX = (int)list.get(60).x;
               double leftTop = list.get(60).y;
               // The y is halfway between points 60 and 68 minus a quarter of the bitmap
               // rectangle's top. Example: y60 = 200, y68 = 220, top = 40 gives 10 + 200 - 10 =
               // 200; the int cast truncates any fraction.
               int leftY = (int)((list.get(68).y - list.get(60).y) / 2.0D + leftTop - BigEyesFragment.this.activity.originalImageTouch.getBitmapRect().top / 4.0F);
               BigEyesFragment.this.leftEye = new Point(leftX, leftY);
               int rightX = (int)list.get(76).x;
               double rightTop = list.get(76).y;
               int rightY = (int)((list.get(84).y - list.get(76).y) / 2.0D + rightTop - BigEyesFragment.this.activity.originalImageTouch.getBitmapRect().top / 4.0F);
               BigEyesFragment.this.rightEye = new Point(rightX, rightY);
               BigEyesFragment.this.seekBar.setMax(BigEyesFragment.this.maxProgress);
               // Starts the bar at half its range, 50 of 100, which refreshWarp then reads as the
               // first warp strength.
               BigEyesFragment.this.seekBar.setProgress(BigEyesFragment.this.seekBar.getMax() / 2);
               BigEyesFragment.this.activity.bigEyesView.setAuto(true);
               BigEyesFragment.this.adjustLayout.setVisibility(View.VISIBLE);
            }

            BigEyesFragment.this.showControls();
            // Called in both branches, but it only renders when a face was found.
            BigEyesFragment.this.refreshWarp();
         } catch (Exception e) {
            ;
         }

      }

      @Override
      public void onPreExecute() {
         super.onPreExecute();
      }
   }
}
