/*
 * Offers hair colours in a horizontal list backed by HairAdapter, and applies a chosen colour to
 * the activity's shared hairLipView painting view. onColorSelected scrolls the list to the
 * adapter's selected position, clicks the paint button, then sets the colour and redraws. reset
 * hides the paint controls, gesture layout and painting view, clears the paint and recycles
 * bitmap.
 */
package image.beauty.com.imagebeauty.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.helper.SpeedLinearLayoutManager;
import com.camera.iphone11.pro.R;

import lib.base.common.RecyclerUtils;
import app.util.DensityUtils;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;
import image.beauty.com.imagebeauty.adapter.HairAdapter;
import image.beauty.com.imagebeauty.points.BlushKeyPoint;

public class HairFragment extends BaseFragment {
   public View rootView;
   public RecyclerView recyclerView;
   public HairAdapter adapter;
   public MainS23GalaxyBeautyActivity activity;
   public Bitmap bitmap;

   public void reset() {
      this.activity.paintAdjustLayout.setVisibility(View.GONE);
      // The gesture controller's state is reset before the layout is hidden, so a later session
      // starts without the old zoom or pan.
      this.activity.hairGestureLayout.getController().resetState();
      this.activity.hairGestureLayout.setVisibility(View.GONE);
      this.activity.hairLipView.resetPaint();
      this.activity.hairLipView.setVisibility(View.GONE);
      // Recycles the bitmap but keeps the field; onDestroy passes the same reference to
      // recycleBitmap again.
      BlushKeyPoint.recycleBitmap(this.bitmap);
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.activity.compareButton.getLayoutParams();
      layoutParams.bottomMargin = DensityUtils.dp2px(5.0F);
      this.activity.compareButton.setLayoutParams(layoutParams);
   }

   public void onColorSelected(int color) {
      RecyclerUtils.scrollToPosition(this.recyclerView, this.adapter.selectedPosition);
      // The click runs the paint button's handler at once, before the colour is applied below.
      this.activity.paintButton.performClick();
      // The temporary and the colour paint both get the same value before applyPaintColor uses
      // them, and invalidate redraws the view with it.
      this.activity.hairLipView.setTempPaintColor(color);
      this.activity.hairLipView.setColorPaintColor(color);
      this.activity.hairLipView.applyPaintColor();
      this.activity.hairLipView.invalidate();
   }

   @Override
   public void onActivityCreated(@Nullable Bundle bundle) {
      super.onActivityCreated(bundle);
      // Needs rootView from onCreateView; the adapter receives this fragment so it can reach it.
      this.recyclerView = (RecyclerView)this.rootView.findViewById(R.id.rv_hair);
      LinearLayoutManager manager = new SpeedLinearLayoutManager(this.getContext());
      manager.setOrientation(LinearLayoutManager.HORIZONTAL);
      this.recyclerView.setLayoutManager(manager);
      HairAdapter hairAdapter = new HairAdapter(this);
      this.adapter = hairAdapter;
      this.recyclerView.setAdapter(hairAdapter);
   }

   @Override
   @Nullable
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
      if(this.rootView == null) {
         this.rootView = inflater.inflate(R.layout.fragment_beauty_hair_color, null);
      }

      return this.rootView;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      BlushKeyPoint.recycleBitmap(this.bitmap);
      this.adapter = null;
      this.activity = null;
      this.rootView = null;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      if(this.rootView != null) {
         this.rootView = null;
      }

      if(this.recyclerView != null) {
         this.recyclerView = null;
      }

      // The adapter cleared here is built again in onActivityCreated the next time the view is
      // created.
      if(this.adapter != null) {
         this.adapter = null;
      }

   }
}
