/*
 * Darkens the view outside cropRect with four semi-transparent black rectangles and outlines
 * cropRect in a 3 px white stroke; nothing here handles touch, so the rectangle changes only
 * through setCropRect or the object getCropRect returns.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Crop overlay: dims everything outside the crop rectangle and outlines it. The rectangle starts
 * as the photo's on-screen rectangle.
 */
public class CropImageView extends View {

    public RectF cropRect = new RectF();
    public Paint dimPaint = new Paint();
    public Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        dimPaint.setColor(0x99000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3f);
    }

    public void setCropRect(RectF rect) {
        // set copies the values, so later changes to the caller's rect do not move the crop.
        cropRect.set(rect);
        invalidate();
    }

    public RectF getCropRect() {
        // The live rectangle is returned; edits to it show at the next redraw.
        return cropRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The top and bottom strips span the full width, and the side strips cover only the crop's
        // own height, so no area is darkened twice.
        canvas.drawRect(0, 0, getWidth(), cropRect.top, dimPaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect, linePaint);
    }
}
