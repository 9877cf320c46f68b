/*
 * Brightens skin by copying the activity's original bitmap and running
 * PhotoProcessing.handleWhiteSkin on the copy at a strength taken from the seek bar.
 * onActivityCreated wires the seek bar and its touch layout to BrightSeekListener and
 * BrightTouchListener. applyStrength cancels any running SkinRenderTask and either puts the
 * original bitmap back at strength 0 or starts a new task. The task shows progressDialog while it
 * works, then displays the result in originalImageTouch, keeping it in resultBitmap after
 * recycling the previous one; reset and onDestroy cancel the task and undo the screen changes.
 */
package image.beauty.com.imagebeauty.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.fliter.PhotoProcessing;

import app.util.DensityUtils;

import feature.beauty.face.edit.listener.BrightTouchListener;
import feature.beauty.face.edit.listener.BrightSeekListener;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;
import image.beauty.com.imagebeauty.points.BlushKeyPoint;

public class BrightSkinFragment extends BaseFragment {
   public View rootView;
   public MainS23GalaxyBeautyActivity activity;
   public FrameLayout seekBarTouchLayout;
   public SeekBar seekBar;
   public TextView labelText;
   public Bitmap resultBitmap;
   public SkinRenderTask renderTask;
   public Dialog progressDialog;
   /**
    * Seek bar progress times 0.05; zero means the original image is shown and no task runs.
    */
   public float strength = 0.0F;

   public void reset() {
      ImageView imageView = this.activity.originalImageView;
      if(imageView != null) {
         imageView.setVisibility(View.VISIBLE);
      }

      imageView = this.activity.resultImageView;
      if(imageView != null) {
         imageView.setVisibility(View.VISIBLE);
      }

      SeekBar bar = this.seekBar;
      if(bar != null) {
         bar.setOnSeekBarChangeListener(null);
         this.seekBar.setProgress(0);
      }

      // Zoom is enabled again on the shared touch image view.
      this.activity.originalImageTouch.setScaleEnabled(true);
      // The result may still be shown in the image view, so the field is only cleared here and
      // the bitmap is left to the garbage collector.
      this.resultBitmap = null;
      if(this.renderTask != null) {
         this.renderTask.cancel(true);
         this.renderTask = null;
      }

      if(this.progressDialog != null) {
         this.progressDialog.dismiss();
         // Nulling the dialog means later tasks show no progress dialog unless it is assigned
         // again.
         this.progressDialog = null;
      }

      if(this.labelText != null) {
         this.labelText.setVisibility(View.GONE);
      }

      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.activity.compareButton.getLayoutParams();
      layoutParams.bottomMargin = DensityUtils.dp2px(5.0F);
      this.activity.compareButton.setLayoutParams(layoutParams);
   }

   public void applyStrength() {
      try {
         // The cancel comes before the zero check, so moving to zero also stops a render that is
         // still running.
         if(this.renderTask != null && !this.renderTask.isCancelled()) {
            this.renderTask.cancel(true);
         }

         // Example: progress 10 gives 0.5 and progress 20 gives 1.0.
         this.strength = this.seekBar.getProgress() * 0.05F;
         if(this.strength == 0.0F) {
            BaseCommonActivity baseActivity = this.activity;
            baseActivity.originalImageTouch.setImageBitmap(baseActivity.originalBitmap);
            this.activity.compareButton.setVisibility(View.GONE);
            Dialog dialog = this.progressDialog;
            if(dialog != null && dialog.isShowing()) {
               this.progressDialog.dismiss();
            }

            return;
         }

         // The task keeps its own copy of the strength, so later changes to the field do not alter
         // a render already running.
         SkinRenderTask task = new SkinRenderTask(this.strength);
         this.renderTask = task;
         task.execute(new Integer[]{Integer.valueOf(0)});
      } catch (Exception e) {
         ;
      }

   }

   @Override
   public void onActivityCreated(@Nullable Bundle bundle) {
      super.onActivityCreated(bundle);
      this.seekBarTouchLayout = (FrameLayout)this.rootView.findViewById(R.id.brighten_seekbar_touch_layout);
      this.seekBar = (SeekBar)this.rootView.findViewById(R.id.brighten_seekbar);
      this.seekBarTouchLayout.setOnTouchListener(new BrightTouchListener(this));
      this.seekBar.setOnSeekBarChangeListener(new BrightSeekListener(this));

      try {
         this.labelText = this.activity.textLabel;
      } catch (Exception e) {
         ;
      }

   }

   @Override
   @Nullable
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
      if(this.rootView == null) {
         // Inflated against the container without attaching, so the parent's layout parameters
         // apply to the root view.
         this.rootView = inflater.inflate(R.layout.fragment_beauty_bright_skin, group, false);
      }

      return this.rootView;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      BlushKeyPoint.recycleBitmap(this.resultBitmap);
      SkinRenderTask task = this.renderTask;
      if(task != null) {
         task.cancel(true);
         this.renderTask = null;
      }

      this.activity = null;
      this.rootView = null;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      if(this.rootView != null) {
         this.rootView = null;
      }

      if(this.seekBarTouchLayout != null) {
         this.seekBarTouchLayout = null;
      }

      // reset checks seekBar for null because this clears it while the fragment can still be
      // reset.
      if(this.seekBar != null) {
         this.seekBar = null;
      }

   }

   public final class SkinRenderTask extends AsyncTask<Integer, Integer, Bitmap> {
      public float level;

      public SkinRenderTask(float level) {
         this.level = level;
      }

      @Override
      public void onCancelled() {
         super.onCancelled();
      }

      @Override
      @TargetApi(11)
      public void onCancelled(Bitmap bitmap) {
         super.onCancelled(bitmap);
      }

      @Override
      public Bitmap doInBackground(Integer... params) {
         Bitmap bitmap = null;

         try {
            // The copy is mutable ARGB_8888 so handleWhiteSkin can change its pixels; if the copy
            // fails, null is returned and onPostExecute resets and reports an error.
            bitmap = Bitmap.createBitmap(BrightSkinFragment.this.activity.originalBitmap.copy(Bitmap.Config.ARGB_8888, true));
         } catch (Exception | OutOfMemoryError e) {
            return bitmap;
         }

         PhotoProcessing.handleWhiteSkin(bitmap, this.level);
         return bitmap;
      }

      @Override
      public void onPostExecute(Bitmap bitmap) {
         super.onPostExecute(bitmap);
         Dialog dialog = BrightSkinFragment.this.progressDialog;
         if(dialog != null) {
            dialog.dismiss();
         }

         // Skips all UI work once onDestroy has cleared activity.
         if(activity != null) {
            if(bitmap == null) {
               BrightSkinFragment.this.reset();
               MainS23GalaxyBeautyActivity currentActivity = BrightSkinFragment.this.activity;
               if(currentActivity != null) {
                  currentActivity.reportError();
               }
            } else {
               // The previous result is recycled only after a new one exists, and only after that
               // is the new one shown.
               BlushKeyPoint.recycleBitmap(resultBitmap);
               resultBitmap = bitmap;
               activity.originalImageTouch.setImageBitmap(bitmap);
               // Reads the fragment's current strength, not this task's level, when deciding
               // whether to reveal the share icon.
               if(activity.shareIcon.getVisibility() == View.GONE && strength != 0.0F) {
                  activity.shareIcon.setVisibility(View.VISIBLE);
               }

               if(!activity.compareButton.isShown()) {
                  activity.compareButton.setVisibility(View.VISIBLE);
               }
            }
         }

      }

      @Override
      public void onPreExecute() {
         super.onPreExecute();
         Dialog dialog = progressDialog;
         if(dialog != null && !dialog.isShowing()) {
            progressDialog.show();
         }

      }
   }
}
