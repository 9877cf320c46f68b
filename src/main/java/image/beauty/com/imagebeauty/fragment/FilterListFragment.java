/*
 * Adapts the library filter list to this activity's layout. setupEditorView enters filter mode
 * (mode 9), hides the overlay image views, turns off zoom, lifts the compare button to 70dp, sizes
 * the bottom pager for the filter panel and wires the compare button to swap between
 * displayedBitmap and the original. resetEditorLayout goes back to mode 0, shows the original
 * bitmap, turns zoom back on and returns the margin to 5dp and the pager to 70dp high.
 */
package image.beauty.com.imagebeauty.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.base.common.UI.CompareButton;
import com.brinelin.imageeditlibrary.BaseCommonActivity;

import app.common.base.variant.AppVariant;
import app.util.DensityUtils;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;

public class FilterListFragment extends com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment {

   @Override
   public void resetEditorLayout() {
      try {
         BaseCommonActivity baseActivity = this.activity;
         baseActivity.currentMode = 0;
         baseActivity.originalImageView.setVisibility(View.GONE);
         this.activity.resultImageView.setVisibility(View.GONE);
         baseActivity = this.activity;
         // The unfiltered original is put back so leaving the panel shows the image without a
         // filter preview.
         baseActivity.originalImageTouch.setImageBitmap(baseActivity.originalBitmap);
         this.activity.originalImageTouch.setScaleEnabled(true);
         FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.activity.compareButton.getLayoutParams();
         layoutParams.bottomMargin = DensityUtils.dp2px(5.0F);
         this.activity.compareButton.setLayoutParams(layoutParams);
         LinearLayout.LayoutParams panelParams = (LinearLayout.LayoutParams)((MainS23GalaxyBeautyActivity)this.activity).bottomPager.getLayoutParams();
         // -1 is MATCH_PARENT, so the pager spans the full width.
         panelParams.width = -1;
         panelParams.height = DensityUtils.dp2px(70.0F);
         ((MainS23GalaxyBeautyActivity)this.activity).bottomPager.setLayoutParams(panelParams);
      } catch (Exception e) {
         ;
      }

   }

   @Override
   public void setupEditorView() {
      BaseCommonActivity baseActivity = this.activity;
      baseActivity.currentMode = 9;
      baseActivity.canvasContainer.setVisibility(View.GONE);
      this.activity.originalImageView.setVisibility(View.GONE);
      this.activity.resultImageView.setVisibility(View.GONE);
      this.activity.rootLayout.setVisibility(View.VISIBLE);
      this.activity.originalImageTouch.setScaleEnabled(false);
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.activity.compareButton.getLayoutParams();
      layoutParams.bottomMargin = DensityUtils.dp2px(70.0F);
      this.activity.compareButton.setLayoutParams(layoutParams);
      this.activity.compareButton.setOnCompareTouchListener(new CompareButton.OnCompareTouchListener() {
         @Override
         public void showEdited() {
            // Reads displayedBitmap when the button is pressed, so it shows whichever filter
            // result is current at that moment.
            activity.originalImageTouch.setImageBitmap(displayedBitmap);
         }

         @Override
         public void showOriginal() {
            BaseCommonActivity baseActivity = activity;
            baseActivity.originalImageTouch.setImageBitmap(baseActivity.originalBitmap);
         }
      });
      LinearLayout.LayoutParams panelParams = (LinearLayout.LayoutParams)((MainS23GalaxyBeautyActivity)this.activity).bottomPager.getLayoutParams();
      panelParams.width = -1;
      // The panel height depends on whether the package matches AppVariant: 152dp when it does,
      // 105dp when it does not.
      if(AppVariant.matchesPackage(this.getActivity().getPackageName())) {
         panelParams.height = DensityUtils.dp2px(152.0F);
      } else {
         panelParams.height = DensityUtils.dp2px(105.0F);
      }

      ((MainS23GalaxyBeautyActivity)this.activity).bottomPager.setLayoutParams(panelParams);
      // scrollToPendingTab runs on the UI thread 200 ms later, after the pager has been given its
      // new size.
      this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
         @Override
         public void run() {
            FilterListFragment.this.scrollToPendingTab();
         }
      }, 200L);
   }
}
