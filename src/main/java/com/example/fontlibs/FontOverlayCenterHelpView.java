/*
 * Draws alignment guides over the text layer. Each setter stores its flag or value and calls
 * invalidate, so onDraw repaints with the new state. centerHorizontal draws a vertical line
 * through x = width/2, and centerVertical a horizontal line through y = height/2. While
 * showRotateValue is set, the angle is drawn with a degree sign near the top.
 */
package com.example.fontlibs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Guides over the text layer while a text sticker moves: a vertical and/or horizontal centre
 * line when the sticker is centred that way, and the rotation in degrees while it turns.
 */
public class FontOverlayCenterHelpView extends View {

    public boolean centerHorizontal;
    public boolean centerVertical;
    public boolean showRotateValue;
    public long rotateValue;
    /**
     * White, 2px lines and 36px text are set once in init and shared by all three drawings.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FontOverlayCenterHelpView(Context context) {
        super(context);
        init();
    }

    public FontOverlayCenterHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2f);
        paint.setTextSize(36f);
    }

    public void setIsCenterHorizontal(boolean center) {
        centerHorizontal = center;
        invalidate();
    }

    public void setIsCenterVertical(boolean center) {
        centerVertical = center;
        invalidate();
    }

    public void setIsShowRotateValue(boolean show) {
        showRotateValue = show;
        invalidate();
    }

    /**
     * A whole number of degrees, drawn as is with no wrapping to a range.
     */
    public void setRotateValue(long value) {
        rotateValue = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (centerHorizontal) {
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
        }
        if (centerVertical) {
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
        }
        if (showRotateValue) {
            // With Paint's default left alignment the text starts at the centre line. The baseline
            // sits at twice the text size, 72px with the 36px set in init.
            canvas.drawText(rotateValue + "°", getWidth() / 2f, paint.getTextSize() * 2, paint);
        }
    }
}
