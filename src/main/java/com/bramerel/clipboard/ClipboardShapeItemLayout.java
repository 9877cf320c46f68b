/*
 * Wraps one ClipboardShapeItemView and turns taps into selecting or deselecting it. A tap that
 * starts inside clipRectF selects the item view, which then draws its border and handles gestures
 * itself. The same tap clears the static touchEnabled flag, so this layout stops claiming touches.
 * A later down outside clipRectF, or inside it while the item is selected, marks isOutsideTouch.
 * reset then turns touchEnabled back on and deselects the item view. setClipboardShapeItemView has
 * to be called before a tap lands inside clipRectF, because the handlers dereference itemView
 * there.
 */
package com.bramerel.clipboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class ClipboardShapeItemLayout extends FrameLayout {

  public float downX;
  public float downY;
  public ClipboardShapeItemView itemView;
  public RectF clipRectF = new RectF();

  /**
   * Static, so every layout instance shares it; ClipboardShapeItemView also sets it back to true
   * when a tap deselects the item.
   */
  public static boolean touchEnabled = true;
  public boolean isOutsideTouch = false;

  public ClipboardShapeItemLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

  }

  public ClipboardShapeItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }


  /**
   * Acts only after an outside touch: it re-enables touch for all layouts and tells the item view
   * to drop its border, which also invalidates that view.
   */
  public void reset() {
    if (isOutsideTouch) {
      touchEnabled = true;
      if (itemView != null) {
        itemView.setIsCanDrawBitmap(false);
      }
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        float xRaw_p = ev.getRawX();
        float yRaw_p = ev.getRawY();
        downX = ev.getX();
        downY = ev.getY();
        // While touch is disabled, a down outside clipRectF, or inside it while the item view is
        // selected, counts as an outside touch, and reset undoes the selection.
        if (touchEnabled == false) {
          if (Math.abs(ev.getX() - downX) < 10 && Math.abs(ev.getY() - downY) < 10)// 判断是否点击事件
          {
            if (!clipRectF.contains(downX, downY)) {
              isOutsideTouch = true;
            } else if (clipRectF.contains(downX, downY)
                && itemView.canDrawBitmap == true) {
              isOutsideTouch = true;
            }

            ClipboardShapeItemLayout.this.reset();// 传递给子类
          }
        }
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        float x_center = ev.getX(0) - ev.getX(1);
        float y_center = ev.getY(0) - ev.getY(1);
        float sumOfSquares = x_center * x_center + y_center * y_center;
        float distanceSquare = (float) Math
            .sqrt((double) sumOfSquares);
        float dx = ev.getX(0) - ev.getX(1);
        float dy = ev.getY(0) - ev.getY(1);
        double degree = Math.toDegrees(Math.atan2(dy, dx));

        break;
      case MotionEvent.ACTION_MOVE:

        break;
      case MotionEvent.ACTION_UP:

        // A tap is an up within 10 px of the down on both axes. For example, down (100,100) and up
        // (108,95) counts, but up (112,100) does not.
        if (Math.abs(ev.getX() - downX) < 10 && Math.abs(ev.getY() - downY) < 10)// 判断是否点击事件
        {
          // The hit test uses the down position, so a tap that starts inside clipRectF selects the
          // item even if it ends a few pixels outside.
          if (clipRectF.contains(downX, downY)) {
            itemView.setIsCanDrawBitmap(true);
            touchEnabled = false;
            isOutsideTouch = false;
          } else {
            isOutsideTouch = true;
          }


          ClipboardShapeItemLayout.this.reset();  // 传递给子类
        }
        break;

      default:
        break;
    }

    // The return value decides whether the layout claims the gesture. Once an item is selected
    // this returns false, so after that down the layout gets no more events of the gesture.
    return touchEnabled == true;

  }

  public void setClipboardShapeItemView(ClipboardShapeItemView itemView) {
    this.itemView = itemView;
  }

  /**
   * Keeps the caller's rect object itself, so any later change the caller makes to it moves the
   * hit area.
   */
  public void setRectF(RectF rectF) {
    this.clipRectF = rectF;
  }


}
