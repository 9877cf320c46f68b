/*
 * Draws a horizontal two-colour gradient across the whole view, taking startColor and endColor as
 * set on the public fields when it draws.
 */
package com.bramerel.solidcolorart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Preview of the custom gradient: startColor on the left running into endColor on the right.
 */
public class CustomGradientView extends View {
    public int startColor = 0xFFFFFFFF;
    public int endColor = 0xFF000000;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomGradientView(Context context) {
        super(context);
    }

    public CustomGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new shader is made on every draw, so new colours and a new width show after the next
        // invalidate. CLAMP keeps the end colours past the edges.
        paint.setShader(new LinearGradient(0.0f, 0.0f, getWidth(), 0.0f, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), paint);
    }
}
