/*
 * Shows a shape bitmap with a foreground image clipped to it, and lets the user move, scale,
 * rotate and perspective-warp both with handles. One matrix maps content space, which is
 * contentRect sized to the bitmap, onto the view. originalPoints holds the content corners, and
 * currentPoints holds the mapped corners plus the centre, refreshed by updateHandles. setBitmap
 * sizes contentRect and sets the starting matrix. onDraw paints and, when handles are shown,
 * places the hit rects that onTouchEvent tests on the next down. Tapping the close icon drops the
 * bitmap and broadcasts click_shape_close to the app's own package.
 */
package com.bramerel.clipboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.Nullable;

import com.camera.iphone11.pro.R;

import app.math.CommonUtils;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;

public class ClipboardShapeView extends View {

  /**
   * A copy owned by this view, made by setBitmap, and set to null when the close icon is tapped.
   */
  public Bitmap bitmap;

  /**
   * Hit areas for the four corner dots, moved on each draw with handles shown. By position,
   * topLeftHandle sits on corner 0, bottomRightHandle on corner 1, topRightHandle on corner 2 and
   * bottomLeftHandle on corner 3.
   */
  public RectF topLeftHandle;
  public RectF bottomRightHandle;
  public RectF bottomLeftHandle;
  public RectF topRightHandle;

  /**
   * originalPoints holds the four content corners clockwise from top-left. currentPoints holds the
   * same corners after the matrix in entries 0 to 7, and the mapped centre in entries 8 and 9.
   */
  public float[] originalPoints;
  public float[] currentPoints;

  public Paint bitmapPaint;
  public Paint circlePaint;
  public Paint outlinePaint;

  public Path outlinePath;

  /**
   * Gesture flags set on a down and all cleared on up or cancel; more than one can be set in the
   * same gesture.
   */
  public boolean translating;
  public boolean rotatingHandle;
  public boolean topLeftHandleActive;
  public boolean topRightHandleActive;
  public boolean bottomRightHandleActive;
  public boolean bottomLeftHandleActive;
  public boolean scaling;
  public ScaleGestureDetector scaleDetector;
  public float lastX;
  public float lastY;
  public Matrix matrix;
  public RectF contentRect;

  public boolean showHandles = false;

  public Bitmap forgroundBitmap;
  public Bitmap closeIcon, scaleIcon;

  public RectF closeHandleRect;
  public RectF scaleHandleRect;

  public Context context;

  public ClipboardShapeView(Context context) {
    super(context);
    init(context);
  }

  public ClipboardShapeView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ClipboardShapeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public final void init(Context context) {
    this.context = context;

    circlePaint = new Paint();
    circlePaint.setStyle(Paint.Style.FILL);
    circlePaint.setAntiAlias(true);
    circlePaint.setColor(context.getResources().getColor(R.color.white_text_color));


    bitmapPaint = new Paint();
    bitmapPaint.setAntiAlias(true);
    bitmapPaint.setDither(true);
    bitmapPaint.setFilterBitmap(true);

    scaleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_ic_scale_white_18dp);
    closeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_ic_close_white_18dp);
    // The icons are halved, and the close and scale hit rects take the halved size.
    scaleIcon = Bitmap
        .createScaledBitmap(scaleIcon, scaleIcon.getWidth() / 2, scaleIcon.getHeight() / 2, true);
    closeIcon = Bitmap
        .createScaledBitmap(closeIcon, closeIcon.getWidth() / 2, closeIcon.getHeight() / 2, true);

    scaleHandleRect = new RectF(0, 0, scaleIcon.getWidth(), scaleIcon.getHeight());
    closeHandleRect = new RectF(0, 0, closeIcon.getWidth(), closeIcon.getHeight());

    topLeftHandle = new RectF(0, 0, 70, 70);
    bottomRightHandle = new RectF(0, 0, 70, 70);
    bottomLeftHandle = new RectF(0, 0, 70, 70);
    topRightHandle = new RectF(0, 0, 70, 70);

    originalPoints = new float[8];
    // Ten floats: four corner pairs and the centre.
    currentPoints = new float[10];

    matrix = new Matrix();
    outlinePath = new Path();

    outlinePaint = new Paint();
    outlinePaint.setStyle(Paint.Style.STROKE);
    outlinePaint.setAntiAlias(true);
    outlinePaint.setStrokeWidth(3);
    outlinePaint.setColor(context.getResources().getColor(R.color.white_text_color));

    contentRect = new RectF();


    // Pinch scaling happens about the centre stored by the last updateHandles; the detector is
    // only fed events while scaling is set.
    scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
      @Override
      public void onScaleEnd(ScaleGestureDetector detector) {
      }

      @Override
      public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
      }

      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        matrix.postScale(scaleFactor, scaleFactor, currentPoints[8], currentPoints[9]);
        return true;
      }
    });
  }

  public Bitmap getmBitmap() {
    return bitmap;
  }


  public Matrix getmMatrix() {
    return matrix;
  }

  // Maps the content corners and center through the current matrix
  public final void updateHandles() {
    // Corners go in the same order as originalPoints, so corner drags can hand currentPoints
    // straight to setPolyToPoly.
    currentPoints[0] = contentRect.left;
    currentPoints[1] = contentRect.top;
    currentPoints[2] = contentRect.right;
    currentPoints[3] = contentRect.top;
    currentPoints[4] = contentRect.right;
    currentPoints[5] = contentRect.bottom;
    currentPoints[6] = contentRect.left;
    currentPoints[7] = contentRect.bottom;
    currentPoints[8] = contentRect.centerX();
    currentPoints[9] = contentRect.centerY();
    matrix.mapPoints(currentPoints);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The layer keeps the SRC_IN foreground limited to what the bitmap drew inside it. With no
    // bitmap the layer is empty, so the foreground leaves nothing visible.
    int tempCanvas = canvas.saveLayer(null, null, 31);

    if (bitmap != null) {
      canvas.drawBitmap(bitmap, matrix, bitmapPaint);
    }

    bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(forgroundBitmap, matrix, bitmapPaint);
    bitmapPaint.setXfermode(null);

    canvas.restoreToCount(tempCanvas);

    if (showHandles == true) {
      // Corners are refreshed so icons and dots follow the latest matrix; the hit rects set below
      // are the ones the next down tests.
      this.updateHandles();

      // The close icon sits up and left of corner 0 by 1.5 times its size. For example, a 24 px
      // icon at corner (200,300) is drawn at (164,264).
      float closeHandleX = currentPoints[0] - closeHandleRect.width() * 1.5F;
      float closeHandleY = currentPoints[1] - closeHandleRect.height() * 1.5F;
      closeHandleRect.offsetTo(closeHandleX, closeHandleY);
      canvas.drawBitmap(closeIcon, closeHandleX, closeHandleY, null);

      // The scale icon sits one icon size beyond corner 2 (entries 4 and 5) on both axes.
      float scaleHandleX = currentPoints[4] + scaleHandleRect.width();
      float scaleHandleY = currentPoints[5] + scaleHandleRect.height();
      scaleHandleRect.offsetTo(scaleHandleX, scaleHandleY);
      canvas.drawBitmap(scaleIcon, scaleHandleX, scaleHandleY, null);

      float topLeftHandleX = currentPoints[0] - topLeftHandle.width() / 2;
      float topLeftHandleY = currentPoints[1] - topLeftHandle.height() / 2;
      topLeftHandle.offsetTo(topLeftHandleX, topLeftHandleY);
      canvas.drawCircle(currentPoints[0], currentPoints[1], 15, circlePaint);

      float bottomRightX = currentPoints[2] - bottomRightHandle.width() / 2;
      float bottomRightY = currentPoints[3] - bottomRightHandle.height() / 2;
      bottomRightHandle.offsetTo(bottomRightX, bottomRightY);
      canvas.drawCircle(currentPoints[2], currentPoints[3], 15, circlePaint);

      float topRightX = currentPoints[4] - topRightHandle.width() / 2;
      float topRightY = currentPoints[5] - topRightHandle.height() / 2;
      topRightHandle.offsetTo(topRightX, topRightY);
      canvas.drawCircle(currentPoints[4], currentPoints[5], 15, circlePaint);

      float bottomLeftX = currentPoints[6] - bottomLeftHandle.width() / 2;
      float bottomLeftY = currentPoints[7] - bottomLeftHandle.height() / 2;
      bottomLeftHandle.offsetTo(bottomLeftX, bottomLeftY);
      canvas.drawCircle(currentPoints[6], currentPoints[7], 15, circlePaint);

      // The outline joins the four mapped corners, so it follows rotation and perspective.
      outlinePath.reset();
      outlinePath.moveTo(currentPoints[0], currentPoints[1]);
      outlinePath.lineTo(currentPoints[2], currentPoints[3]);
      outlinePath.lineTo(currentPoints[4], currentPoints[5]);
      outlinePath.lineTo(currentPoints[6], currentPoints[7]);
      outlinePath.close();
      canvas.drawPath(outlinePath, outlinePaint);

    }

  }

  public void setBitmap(Bitmap mBitmap) {


    if (mBitmap == null) {
      return;
    }

    // Copied into a mutable ARGB_8888 bitmap, so the view keeps its own pixels.
    bitmap = mBitmap.copy(Bitmap.Config.ARGB_8888, true);

    float scale = 1;

    int bitmapWith = bitmap.getWidth();
    int bitmapHigh = bitmap.getHeight();

    int canvasWidth = 300;
    int canvasHigh = 300;

    // The longer side is fitted to 300 px; for example, a 600x400 bitmap gives a scale of 0.5.
    if (bitmapWith > bitmapHigh) {
      scale = ((float) canvasWidth) / bitmapWith;
    } else {
      scale = ((float) canvasHigh) / bitmapHigh;
    }
    // Centres the scaled width on x = 0; for example, 600 wide at scale 0.5 gives x = -150.
    float x = 0 * 0.5F + 0 - 0.5F * bitmapWith * scale;

    // bottom Icon
    int buttomIconHeight = DensityUtils.dp2px(130.0F);

    int screenHeight = BitmapUtil.getScreenHeight();

    // Integer arithmetic centres the unscaled bitmap height in the screen height above a 130 dp
    // bottom strip, dropping any half pixel. If 130 dp is 390 px, a 2000 px screen and a 400 px
    // bitmap give (2000 - 390 - 400) / 2 = 605.
    float y = (screenHeight - buttomIconHeight - bitmapHigh) / 2;

    // Content space is the bitmap's own pixel rect.
    contentRect.set(0, 0, bitmapWith, bitmapHigh);
    originalPoints[0] = 0;
    originalPoints[1] = 0;
    originalPoints[2] = bitmapWith;
    originalPoints[3] = 0;
    originalPoints[4] = bitmapWith;
    originalPoints[5] = bitmapHigh;
    originalPoints[6] = 0;
    originalPoints[7] = bitmapHigh;

    currentPoints[0] = 0;
    currentPoints[1] = 0;
    currentPoints[2] = bitmapWith;
    currentPoints[3] = 0;
    currentPoints[4] = bitmapWith;
    currentPoints[5] = bitmapHigh;
    currentPoints[6] = 0;
    currentPoints[7] = bitmapHigh;
    currentPoints[8] = bitmapWith / 2.0F;
    currentPoints[9] = bitmapHigh / 2.0F;

    // The source and target corners are equal here, so this resets the matrix to identity. The
    // scale and then the translate follow, so the translate is in view pixels and is not scaled.
    matrix.setPolyToPoly(originalPoints, 0, currentPoints, 0, 4);

    matrix.postScale(scale, scale);
    matrix.postTranslate(x, y);

    invalidate();

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN: {
        // Captured before any change, so the close icon only works if the handles were already
        // visible before this down.
        boolean handlesShown = showHandles;

        float[] point = {x, y};
        // The touch is mapped back into content space, so the contentRect test follows rotation,
        // scale and perspective.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        inverse.mapPoints(point);
        if (contentRect.contains(point[0], point[1])) {
          translating = true;
          showHandles = true;
        } else {
          showHandles = false;
        }

        // Each corner rect sets the flag for the corner it sits on. So the rect named
        // bottomRightHandle (corner 1) drives topRightHandleActive, and topRightHandle (corner 2)
        // drives bottomRightHandleActive.
        if (topLeftHandle.contains(x, y)) {
          topLeftHandleActive = true;
          showHandles = true;
        } else if (bottomRightHandle.contains(x, y)) {
          topRightHandleActive = true;
          showHandles = true;
        } else if (topRightHandle.contains(x, y)) {
          bottomRightHandleActive = true;
          showHandles = true;
        } else if (bottomLeftHandle.contains(x, y)) {
          bottomLeftHandleActive = true;
          showHandles = true;
        }

        // The scale icon overrides a body hit: dragging it scales and rotates instead of moving.
        if (scaleHandleRect.contains(x, y)) {
          rotatingHandle = true;
          translating = false;
          showHandles = true;
        }

        // Close drops the bitmap and sends a broadcast limited to this package so listeners learn
        // the shape was closed.
        if (handlesShown && closeHandleRect.contains(x, y)) {
          showHandles = false;
          bitmap = null;

          Intent shapeIntent = new Intent("click_shape_close");
          shapeIntent.setPackage(context.getPackageName());
          context.sendBroadcast(shapeIntent);

          invalidate();
        }

        // A down that hit nothing returns false, so this view receives no more events of that
        // gesture.
        if (showHandles == false) {
          invalidate();
          return false;
        }

        lastX = x;
        lastY = y;
        invalidate();
        return true;
      }
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
        translating = false;
        rotatingHandle = false;
        topLeftHandleActive = false;
        topRightHandleActive = false;
        bottomRightHandleActive = false;
        bottomLeftHandleActive = false;
        scaling = false;
        return true;
      }
      // Two-finger scaling starts only while a body drag is on and the fingers are more than 1 px
      // apart; the second finger is ignored otherwise.
      case MotionEvent.ACTION_POINTER_DOWN: {

        if (!translating) {
          return true;
        }

        float x_1 = event.getX(0) - event.getX(1);
        float y_1 = event.getY(0) - event.getY(1);
        float sum = x_1 * x_1 + y_1 * y_1;
        float distance = (float) Math.sqrt(sum);

        if (distance > 1) {
          scaling = true;
        }
        return true;
      }
      case MotionEvent.ACTION_MOVE: {
        if (translating) {
          // Translation adds the step since the previous event, whereas corner drags place the
          // corner at the finger.
          matrix.postTranslate(x - lastX, y - lastY);
        }
        if (rotatingHandle) {

          // rotation
          this.updateHandles();
          // The pivot is the current mapped centre. The finger position is shifted up and left by
          // 1.414 icon sizes before its distance from the pivot is measured.
          float pivotX = currentPoints[8];
          float pivotY = currentPoints[9];
          float pivotDiffX = x - scaleHandleRect.width() * 1.414F - pivotX;
          float pivotDiffY = y - scaleHandleRect.height() * 1.414F - pivotY;
          float diffPivot = (float) CommonUtils.sqrtOfPowerPlus(pivotDiffY, 2,
              Math.pow(pivotDiffX, 2));

          // The reference length comes from corners 0 and 2 and is halved; the finger measure
          // divided by it is the scale factor. Both are recomputed from this move's positions, so
          // the factor is relative to the present size, not the size at the down.
          float disXD0 = currentPoints[4] - currentPoints[0];
          float disYD1 = currentPoints[5] - currentPoints[1];
          float diffD0D1 = (float) CommonUtils.sqrtOfPowerPlus(disYD1, 2, Math.pow(disXD0, 2));
          diffD0D1 /= 2F;

          float disFinger = diffPivot;
          float radioDis = disFinger / diffD0D1;

          matrix.postScale(radioDis, radioDis, pivotX, pivotY);

          PointF vector1 = new PointF();
          PointF vector2 = new PointF();

          vector1.set(lastX - pivotX, lastY - pivotY);
          vector2.set(x - pivotX, y - pivotY);

          double cosAngleNom1 = Math.sqrt(vector1.x * vector1.x + vector1.y * vector1.y);
          double cosAngleNom2 = Math.sqrt(vector2.x * vector2.x + vector2.y * vector2.y);

          double cosAngle = (vector1.x * vector2.x + vector1.y * vector2.y)
              / (cosAngleNom1 * cosAngleNom2);

          cosAngle = cosAngle > 1 ? 1 : cosAngle;
          // acos gives an unsigned angle, and the sign comes from the perpendicular test below.
          // For example, pivot (0,0), last (10,0), now (0,10): cosine 0, so 90 degrees. vertical
          // is (1,0) and compare = 1 > 0, so +90 is applied, which turns clockwise on screen just
          // as the finger did.
          double degrees = 180 * Math.acos(cosAngle) / Math.PI;

          vector1.x = (float) (vector1.x / cosAngleNom1);
          vector1.y = (float) (vector1.y / cosAngleNom1);
          vector2.x = (float) (vector2.x / cosAngleNom2);
          vector2.y = (float) (vector2.y / cosAngleNom2);

          PointF vertical = new PointF(vector2.y, -vector2.x);
          float compare = vector1.x * vertical.x + vector1.y * vertical.y;
          boolean reverse = compare > 0;
          double finalDegree = reverse ? degrees : -degrees;

          matrix.postRotate((float) finalDegree, pivotX, pivotY);

          showHandles = true;
        }
        // ScaleGestureDetector only sees moves once a two-finger scale has begun.
        if (scaling) {
          scaleDetector.onTouchEvent(event);
        }
        boolean requiresUpdate = false;
        // A corner moves to the finger only if the finger is outside the triangle of the other
        // three corners and passes both crossSign side tests. Those tests use the lines from the
        // opposite corner to its two neighbours; if any check fails, the corner stays put.
        if (topLeftHandleActive && isOutsideTriangle(x, y,
            currentPoints[2], currentPoints[3],
            currentPoints[4], currentPoints[5],
            currentPoints[6], currentPoints[7])
            && crossSign(x, y, currentPoints[4], currentPoints[5],
            currentPoints[6], currentPoints[7]) > 0F
            && crossSign(x, y, currentPoints[4], currentPoints[5],
            currentPoints[2], currentPoints[3]) < 0F) {

          currentPoints[0] = x;
          currentPoints[1] = y;
          requiresUpdate = true;
          showHandles = true;
        }
        if (topRightHandleActive && isOutsideTriangle(x, y,
            currentPoints[0], currentPoints[1],
            currentPoints[4], currentPoints[5],
            currentPoints[6], currentPoints[7])
            && crossSign(x, y, currentPoints[6], currentPoints[7],
            currentPoints[0], currentPoints[1]) > 0F
            && crossSign(x, y, currentPoints[6], currentPoints[7],
            currentPoints[4], currentPoints[5]) < 0F) {

          currentPoints[2] = x;
          currentPoints[3] = y;
          requiresUpdate = true;
          showHandles = true;
        }
        if (bottomRightHandleActive && isOutsideTriangle(x, y,
            currentPoints[2], currentPoints[3],
            currentPoints[0], currentPoints[1],
            currentPoints[6], currentPoints[7])
            && crossSign(x, y, currentPoints[0], currentPoints[1],
            currentPoints[2], currentPoints[3]) > 0F
            && crossSign(x, y, currentPoints[0], currentPoints[1],
            currentPoints[6], currentPoints[7]) < 0F) {

          currentPoints[4] = x;
          currentPoints[5] = y;
          requiresUpdate = true;
          showHandles = true;
        }
        if (bottomLeftHandleActive && isOutsideTriangle(x, y,
            currentPoints[2], currentPoints[3],
            currentPoints[4], currentPoints[5],
            currentPoints[0], currentPoints[1])
            && crossSign(x, y, currentPoints[2], currentPoints[3],
            currentPoints[4], currentPoints[5]) > 0F
            && crossSign(x, y, currentPoints[2], currentPoints[3],
            currentPoints[0], currentPoints[1]) < 0F) {

          currentPoints[6] = x;
          currentPoints[7] = y;
          requiresUpdate = true;
          showHandles = true;
        }
        // Corner drags rebuild the matrix as the map from the content corners to the edited quad.
        // currentPoints holds the corners from the last updateHandles plus this edit, so earlier
        // moves, scales and rotations carry over.
        if (requiresUpdate) {
          matrix.setPolyToPoly(originalPoints, 0, currentPoints, 0, 4);
        }
        invalidate();
        // These feed the next move's translate step and the rotation's previous vector.
        lastY = y;
        lastX = x;
        return true;
      }
      case MotionEvent.ACTION_POINTER_UP: {
        // When one of two fingers lifts, the reference point moves to the finger that stays, so
        // the next translate step starts from that finger.
        int remainingIndex = event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(remainingIndex);
        lastY = event.getY(remainingIndex);
        return true;
      }
    }
    return true;
  }

  // Barycentric test: true when (x, y) is not inside the triangle (x1,y1)-(x2,y2)-(x3,y3)
  public final boolean isOutsideTriangle(float x, float y,
      float x1, float y1,
      float x2, float y2,
      float x3, float y3) {
    float dy23 = y2 - y3;
    float dx13 = x1 - x3;
    float dx32 = x3 - x2;
    // S is the triangle term from CommonUtils.computeAdd, and a, b and c are the barycentric
    // weights of (x, y). If S is zero the weights become infinite or NaN, the range checks fail,
    // and the point counts as outside.
    float S = CommonUtils.computeAdd(y1, y3, dx32, dy23 * dx13);
    float dx = x - x3;
    float dy = y - y3;
    float a = (dx32 * dy + dy23 * dx) / S;
    float b = (dx13 * dy + (y3 - y1) * dx) / S;
    float c = 1.0F - a - b;
    return !(0 <= a && a <= 1)
        || !(0 <= b && b <= 1)
        || !(0 <= c && c <= 1);
  }

  /**
   * Side value of p1 against the line through p2 and p3, built with CommonUtils.computeSubtract;
   * corner drags use only its sign.
   */
  public final float crossSign(float p1x, float p1y, float p2x, float p2y, float p3x, float p3y) {
    float nom = (p3y - p2y);
    nom = CommonUtils.computeSubtract(p1x, p2x, nom, (p1y - p2y) * (p3x - p2x));
    return nom;
  }

  /**
   * Shows or hides the handles from outside; takes effect at the next draw.
   */
  public void setDrawOutside(boolean f) {
    showHandles = f;
  }

  public void setForgroundBitmap(Bitmap bitmap) {
    forgroundBitmap = bitmap;

  }

}
