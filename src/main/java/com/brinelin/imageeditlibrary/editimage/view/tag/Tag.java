package com.brinelin.imageeditlibrary.editimage.view.tag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One label on the photo: a text on a tag background (the caller sets the background on
 * textView). While it is the selected tag it draws a dashed frame; touches go to the tag view's
 * listener, which moves and selects it. saved marks a tag that stays when the unsaved ones are
 * cleared.
 */
public class Tag extends FrameLayout {
    public TextView textView;
    public boolean saved;
    public boolean needDrawBorder;
    public Paint borderPaint;
    public OnTagTouchListener onTagTouchListener;

    public Tag(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        float density = getResources().getDisplayMetrics().density;
        // 5dp padding on every side (15 px at density 3), with a 1dp dashed stroke whose dashes
        // and gaps are 4dp.
        int padding = Math.round(5 * density);
        setPadding(padding, padding, padding, padding);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        setWillNotDraw(false);
    }

    public void setOnTagTouchListener(OnTagTouchListener listener) {
        this.onTagTouchListener = listener;
    }

    public void setNeedDrawBorder(boolean needDrawBorder) {
        this.needDrawBorder = needDrawBorder;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a listener set, its answer decides the whole touch, and the FrameLayout's own
        // handling is skipped.
        if (onTagTouchListener != null) {
            return onTagTouchListener.onTagTouch(this, event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the frame sits over the text and its background.
        super.dispatchDraw(canvas);
        if (needDrawBorder) {
            // A stroke is centred on its path, so insetting by its width keeps the whole line
            // inside the bounds.
            float inset = borderPaint.getStrokeWidth();
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
        }
    }

    public interface OnTagTouchListener {
        boolean onTagTouch(Tag tag, MotionEvent event);
    }
}
