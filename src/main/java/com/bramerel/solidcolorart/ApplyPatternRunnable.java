/*
 * Runs on the UI thread once a shape is chosen and turns the current art into a masked shape
 * preview. It hides the spinner, clears the color, gradient and light selections, hides the
 * transparency controls and shows the ShapeView. The view is first set up from the activity's work
 * bitmap with a default mask. That mask is then swapped for the selected one from ShapeMasks,
 * refit and re-rendered. Finally the original/transparency toggle is reset to off and the anti
 * button is shown.
 */
package com.bramerel.solidcolorart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.camera.iphone11.pro.R;

import core.art.shape.ShapeMasks;

public class ApplyPatternRunnable implements Runnable {
    public final LoadPatternRunnable loadRunnable;

    public ApplyPatternRunnable(LoadPatternRunnable runnable) {
        this.loadRunnable = runnable;
    }

    @Override
    public void run() {
        PatternClickListener clickListener = this.loadRunnable.clickListener;
        final MainS23GalaxySolidColorArtActivity activity = clickListener.adapter.activity;
        activity.loadingView.stop();
        activity.loadingView.setVisibility(View.GONE);
        activity.selectedColorIndex = -1;
        activity.colorAdapter.notifyDataSetChanged();
        activity.gradientMode = 1;
        activity.gradientStyle = 0;
        activity.selectedGradientIndex = -1;
        activity.gradientAdapter.notifyDataSetChanged();
        activity.selectedLightIndex = -1;
        activity.lightAdapter.notifyDataSetChanged();
        activity.transparencyLayout.setVisibility(View.GONE);
        activity.shapeView.setVisibility(View.VISIBLE);
        // The art view's result is resized to the work bitmap's size so it can act as ShapeView's
        // grayBitmap, which renderEdit and onDraw draw at the same size as originalBitmap.
        Bitmap maskGrayBmp = Bitmap.createScaledBitmap(activity.solidColorArtView.getResultBitmap(),
                activity.workBitmap.getWidth(), activity.workBitmap.getHeight(), true);
        ShapeView shapeView = activity.shapeView;
        Bitmap workBitmap = activity.workBitmap;
        try {
            shapeView.originalBitmap = workBitmap;
            shapeView.bitmapWidth = workBitmap.getWidth();
            shapeView.bitmapHeight = shapeView.originalBitmap.getHeight();
            shapeView.paint.setDither(true);
            shapeView.paint.setAntiAlias(true);
            shapeView.paint.setFilterBitmap(true);
            // Flag mask 3 is Paint's anti-alias flag (1) plus its bitmap-filter flag (2), and it
            // is applied to both the view canvas and the edit canvas.
            shapeView.drawFilter = new PaintFlagsDrawFilter(0, 3);
            shapeView.maskBitmap = BitmapFactory.decodeResource(shapeView.getResources(), R.drawable.solidart_mask_1);
            shapeView.maskWidth = shapeView.maskBitmap.getWidth();
            shapeView.maskHeight = shapeView.maskBitmap.getHeight();
            // fitImage writes into imageRect and imageMatrix and reads the mask and bitmap sizes,
            // so all of these must be set before it runs.
            shapeView.imageRect = new RectF();
            shapeView.imageMatrix = new Matrix();
            shapeView.fitImage();
            shapeView.grayBitmap = maskGrayBmp;
            shapeView.renderEdit();
            shapeView.bounds = new Rect();
        } catch (Exception e) {
        }
        shapeView.requestLayout();
        shapeView.invalidate();
        // Index into ShapeMasks.maskResIds and maskRotations; it must be within both arrays or
        // decoding throws.
        int origIndex = clickListener.index;
        // Replace the default mask with the selected shape
        if (shapeView.maskBitmap != null) {
            shapeView.maskBitmap.recycle();
        }
        shapeView.maskBitmap = BitmapFactory.decodeResource(shapeView.getResources(), ShapeMasks.maskResIds[origIndex]);
        shapeView.rotation = ShapeMasks.maskRotations[origIndex];
        shapeView.maskWidth = shapeView.maskBitmap.getWidth();
        shapeView.maskHeight = shapeView.maskBitmap.getHeight();
        // Dropping editBitmap makes renderEdit allocate a fresh one at the current bitmap size
        // instead of clearing the old one.
        if (shapeView.editBitmap != null) {
            shapeView.editBitmap.recycle();
            shapeView.editBitmap = null;
        }
        shapeView.fitImage();
        shapeView.renderEdit();
        shapeView.invalidate();
        // If the original was being shown, toggleOriginal flips it back, so the new shape starts
        // in the default view and the button icon matches.
        if (activity.isTransparencyShown) {
            activity.antiButton.setImageResource(R.drawable.ic_solidart_anti);
            activity.shapeView.toggleOriginal();
            activity.isTransparencyShown = false;
        }
        activity.antiButton.setVisibility(View.VISIBLE);
    }
}
