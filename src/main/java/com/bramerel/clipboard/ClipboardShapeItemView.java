/*
 * Draws a shape mask bitmap with a foreground image clipped to the mask's opaque pixels, and lets
 * the user drag, pinch-scale and rotate that foreground. The foreground's placement lives in
 * imageMatrix. fitForeground gives it an initial fill, and gestures rebuild it from startMatrix,
 * which is captured at each down. canDrawBitmap is the selected state: it adds a border in onDraw
 * and makes onTouchEvent claim gestures. ClipboardShapeItemLayout sets it through
 * setIsCanDrawBitmap, and a tap here clears it and re-enables the layout's static touchEnabled.
 */
package com.bramerel.clipboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.camera.iphone11.pro.R;

import app.math.CommonUtils;
import app.common.base.variant.AppVariant;
import app.util.DensityUtils;

public class ClipboardShapeItemView extends AppCompatImageView {

  /**
   * Pointer distance and angle captured when the second finger goes down; pinch moves are measured
   * against them.
   */
  public float oldDist = 1;
  public float oldRotation = 0;

  public float downX = 0.0F;
  public float downY = 0.0F;

  public Bitmap bitmap;
  public Bitmap forgroundBitmap;

  public Paint bitmapPaint;
  public RectF bmpRectf;
  public Paint borderpaint;

  public PointF pivot = new PointF();

  public Matrix imageMatrix = new Matrix();
  public Matrix tempMatrix = new Matrix();
  public Matrix startMatrix = new Matrix();

  /**
   * 0 is idle, 1 is a one-finger drag, and 2 is a two-finger pinch and rotate.
   */
  public int touchMode = 0;

  /**
   * Set by any touch; once it is true, fitForeground leaves imageMatrix alone.
   */
  public boolean scaleFitted = false;
  public boolean canDrawBitmap = false;

  /**
   * Angle in degrees of the vector from the second pointer to the first; returns 0 if reading the
   * pointers throws.
   */
  public final float getRotationAngle(MotionEvent event) {
    try {

      double deltaX = (event.getX(0) - event.getX(1));
      double deltaY = (event.getY(0) - event.getY(1));
      double radians = Math.atan2(deltaY, deltaX);
      return (float) Math.toDegrees(radians);
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * Straight-line distance between the first two pointers; unlike getRotationAngle it has no
   * try/catch.
   */
  public final float getPointerDistance(MotionEvent event) {
    float x = event.getX(0) - event.getX(1);
    float y = event.getY(0) - event.getY(1);
    return (float) Math.sqrt(x * x + y * y);
  }

  public ClipboardShapeItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    int scrWidth = context.getResources().getDisplayMetrics().widthPixels;
    int screnHiget = context.getResources().getDisplayMetrics().heightPixels;

    bitmapPaint = new Paint();
    bitmapPaint.setAntiAlias(true);
    bitmapPaint.setDither(true);
    imageMatrix = CommonUtils.createFilterMatrix(bitmapPaint, true);
    bmpRectf = new RectF();

    borderpaint = new Paint(1);
    borderpaint.setStyle(Paint.Style.STROKE);
    borderpaint.setStrokeWidth(DensityUtils.dp2px(2.0F));

    if (AppVariant
        .isPosterMaker(context.getPackageName())) {
      borderpaint.setColor(context.getResources().getColor(R.color.poster_maker_accent_color));
    } else {
      borderpaint.setColor(context.getResources().getColor(R.color.accent_color));
    }

  }

  @Override
  public void onDraw(Canvas canvas) {
    try {
      int c_Width = canvas.getWidth();
      int newHeight = canvas.getHeight();

      PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
      canvas.setDrawFilter(pfd);
      // The mask is drawn on the canvas and again inside a layer. In the layer it is the
      // destination for SRC_IN, so the foreground shows only where the mask has alpha.
      canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
      int tempCanvas = canvas.saveLayer(bmpRectf, null, 31);
      canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

      bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      canvas.drawBitmap(forgroundBitmap, imageMatrix, bitmapPaint);
      // Cleared so the shared paint draws normally on the next pass.
      bitmapPaint.setXfermode(null);

      canvas.restoreToCount(tempCanvas);

      // A selected item gets a stroke around the whole canvas, in the accent colour chosen in the
      // constructor.
      if (canDrawBitmap == true) {
        canvas.save();
        RectF rectH = new RectF(0, 0, c_Width, newHeight);
        canvas.drawRect(rectH, borderpaint);
        canvas.restore();

      }
    }
    catch (Exception exception) {

    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Any touch ends the initial fit.
    scaleFitted = true;

    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        touchMode = 1;


        downX = event.getX();
        downY = event.getY();
        // Drags are measured from this snapshot, so each move sets an absolute offset rather than
        // adding to the last one.
        startMatrix.set(imageMatrix);

        break;

      case MotionEvent.ACTION_POINTER_DOWN:
        touchMode = 2;
        oldDist = getPointerDistance(event);
        oldRotation = getRotationAngle(event);
        startMatrix.set(imageMatrix);
        // The pivot is the midpoint at the second down and stays fixed for the rest of the
        // gesture.
        pivot.set((event.getX(0) + event.getX(1)) / 2,
            (event.getY(0) + event.getY(1)) / 2);

        break;

      case MotionEvent.ACTION_MOVE:
        if (touchMode == 2) {
          tempMatrix.set(startMatrix);
          float dRotation = getRotationAngle(event) - oldRotation;
          // For example, fingers 100 px apart at the down and 150 px now give a scale of 1.5 about
          // the pivot. An angle going from 0 to 30 degrees gives a 30 degree rotation.
          float dscale = getPointerDistance(event) / oldDist;
          tempMatrix.postScale(dscale, dscale, pivot.x, pivot.y);
          tempMatrix.postRotate(dRotation, pivot.x, pivot.y);

          imageMatrix.set(tempMatrix);
          invalidate();
        } else if (touchMode == 1) {
          tempMatrix.set(startMatrix);
          tempMatrix.postTranslate(event.getX() - downX, event.getY()
              - downY);
          imageMatrix.set(tempMatrix);
          invalidate();
        }
        break;
      case MotionEvent.ACTION_POINTER_UP:
        // Lifting one of two fingers stops all movement, and dragging needs a fresh down.
        touchMode = 0;
        break;
      case MotionEvent.ACTION_UP:
        // A tap while selected in drag mode deselects the item and lets the layout take taps
        // again.
        if (canDrawBitmap == true && touchMode == 1) {
          if (Math.abs(event.getX() - downX) < 10
              && Math.abs(event.getY() - downY) < 10)// 判断是否点击事件
          {
            canDrawBitmap = false;
            invalidate();
            ClipboardShapeItemLayout.touchEnabled = true;
          }
        }
        touchMode = 0;
        break;
    }

    // An unselected view declines the down, so it receives none of that gesture.
    return canDrawBitmap;
  }

  /**
   * Until the first touch, the foreground is scaled to fill the bitmap's width or height and
   * centred on the other axis. applyShape calls it on a reset matrix, so the shape holds the whole
   * picture before any draw. Example: bitmap 400x400, foreground 200x300 gives f1 = 2, scaled
   * height 600, y = (400 - 600) / 2 = -100.
   */
  public void fitForeground() {
    if (!scaleFitted) {
      if (forgroundBitmap.getWidth() <= forgroundBitmap.getHeight()) {
        final float f1 = bitmap.getWidth() * 1.0F / forgroundBitmap.getWidth();
        final float y = (bitmap.getHeight() - forgroundBitmap.getHeight() * f1) / 2.0F;
        imageMatrix.postScale(f1, f1);
        imageMatrix.postTranslate(0.0F, y);
      } else {
        // Landscape case, for example bitmap 400x400 and foreground 300x200: f2 = 2, scaled width
        // 600, x = (400 - 600) / 2 = -100.
        final float f2 = bitmap.getHeight() * 1.0F / forgroundBitmap.getHeight();
        final float x = (bitmap.getWidth() - forgroundBitmap.getWidth() * f2) / 2.0F;
        imageMatrix.postScale(f2, f2);
        imageMatrix.postTranslate(x, 0.0F);
      }
    }
  }

  public void setForgroundBitmap(Bitmap mBitmap) {
    forgroundBitmap = mBitmap;
  }

  /**
   * ClipboardShapeItemLayout calls this to select or deselect; invalidate redraws with or without
   * the border.
   */
  public void setIsCanDrawBitmap(boolean f) {
    canDrawBitmap = f;
    invalidate();
  }

}
