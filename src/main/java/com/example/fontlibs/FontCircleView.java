/*
 * Draws a round color swatch: a filled circle for a nonzero color, or, for color 0, a white ring
 * with a diagonal line clipped inside it. setColor stores the color, switches the shared paint
 * between fill and a 1.5 stroke, then invalidates, and onDraw picks the shape from the same color
 * field.
 */
package com.example.fontlibs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DensityUtils;

public class FontCircleView extends View {
    public Paint paint;
    public Path path;
    public int color;

    public FontCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
    }




    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制透明样式
        if (color == 0) {
            // Clip radius 13.5 sits just outside the 13 ring, so the corner-to-corner line shows
            // only inside the circle.
            path.addCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, DensityUtils.dpToPx(13.5f), Path.Direction.CW);
            canvas.save();
            canvas.clipPath(path);//剪切路径外面的内容
            canvas.drawLine(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
            canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, DensityUtils.dpToPx(13), paint);
            canvas.restore();
        } else {
            canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, DensityUtils.dpToPx(15), paint);

        }

    }

    public void setColor(int color) {

        this.color = color;
        paint.setColor(color);

        //绘制透明样式
        if (color == 0) {
            // Color 0 is drawn as a white outline, not in the stored color.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(DensityUtils.dpToPx(1.5f));
            paint.setColor(Color.WHITE);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0f);

        }
        invalidate();
    }
}
