package com.bramerel.solidcolorart;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.util.DensityUtils;
import core.art.picker.ResultHelper;

public class ModeClickListener implements View.OnClickListener {
    public final int index; // 0 opens the color dialog, 1 picks a color from the image, others apply a palette color
    public final MainS23GalaxySolidColorArtActivity.ColorAdapter2 adapter;

    public ModeClickListener(MainS23GalaxySolidColorArtActivity.ColorAdapter2 colorAdapter, int index) {
        this.adapter = colorAdapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        MainS23GalaxySolidColorArtActivity activity = adapter.activity;
        activity.selectedColorIndex = this.index;
        adapter.notifyDataSetChanged();
        activity.shapeView.setVisibility(View.GONE);
        activity.antiButton.setVisibility(View.GONE);
        if (this.index == 0) {
            activity.pickColorView.setVisibility(View.GONE);
            activity.pickColorLayout.setVisibility(View.GONE);
            activity.solidColorArtView.setIsPickColor(false);
            // A new dialog is made on every click, starting from the art view's current color, and
            // the picked color returns through saveCallback.
            activity.resultHelper = new ResultHelper(activity, activity.solidColorArtView.getColor());
            activity.resultHelper.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Looks up the platform title divider by name; the lookup can fail, which is why the
            // result is null-checked.
            int dividerId = activity.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = activity.resultHelper.findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
            activity.resultHelper.setOnColorChangedListener(activity.saveCallback);
            activity.resultHelper.setAlphaSliderVisible(true);
            try {
                activity.resultHelper.show();
                // Window attributes are changed after show(); a failure is swallowed, leaving the
                // dialog at its default size.
                WindowManager.LayoutParams params = activity.resultHelper.getWindow().getAttributes();
                params.width = Math.round(DensityUtils.dpToPx(305.0f));
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER_VERTICAL;
                activity.resultHelper.setCancelable(true);
                activity.resultHelper.setCanceledOnTouchOutside(false);
                activity.resultHelper.getWindow().setAttributes(params);
            } catch (Exception e) {
            }
            activity.isRecoloring = false;
            activity.isEraseMode = false;
        } else if (this.index == 1) {
            // Notes whether the transparency slider was showing before it is hidden, so it can be
            // brought back when picking ends.
            activity.isRestoreMode = activity.transparencyLayout.getVisibility() == View.VISIBLE;
            activity.transparencyLayout.setVisibility(View.GONE);
            activity.pickColorLayout.setVisibility(View.VISIBLE);
            // Picking reads the work bitmap directly, in view coordinates.
            activity.pickColorView.setAbsorbBitmap(activity.workBitmap);
            activity.pickColorView.setVisibility(View.VISIBLE);
            activity.solidColorArtView.setIsPickColor(true);
        } else {
            activity.pickColorView.setVisibility(View.GONE);
            activity.pickColorLayout.setVisibility(View.GONE);
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.loadingView.startLoading();
            new Thread(new LoadColorRunnable(this)).start();
        }
    }
}
