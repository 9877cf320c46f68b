package com.bramerel.clipboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a frame template's pieces on the edges of the shown image (the clip rect). The eight
 * slots are, in order: left-top, top, right-top, left, right, left-bottom, bottom, right-bottom;
 * each visible slot draws its (already scaled) bitmap against its corner or edge. With no clip
 * rect nothing is drawn.
 */
public class ClipboardFrameView extends View {
    public RectF clipRect;
    public Bitmap[] bitmaps = new Bitmap[8];
    public boolean[] visible = new boolean[8];
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public ClipboardFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClipRectF(RectF rect) {
        // A copy, so later changes to the caller's rect do not move the frame.
        clipRect = rect == null ? null : new RectF(rect);
    }

    public void setFrameBitmaps(Bitmap leftTop, Bitmap top, Bitmap rightTop, Bitmap left, Bitmap right,
                                Bitmap leftBottom, Bitmap bottom, Bitmap rightBottom) {
        // Both setters replace their array with exactly eight entries, which onDraw reads by index
        // 0..7.
        bitmaps = new Bitmap[]{leftTop, top, rightTop, left, right, leftBottom, bottom, rightBottom};
    }

    public void setFrameVisibility(boolean leftTop, boolean top, boolean rightTop, boolean left, boolean right,
                                   boolean leftBottom, boolean bottom, boolean rightBottom) {
        visible = new boolean[]{leftTop, top, rightTop, left, right, leftBottom, bottom, rightBottom};
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (clipRect == null) {
            return;
        }
        for (int i = 0; i < 8; i++) {
            Bitmap bitmap = bitmaps[i];
            // Hidden, missing and recycled pieces are skipped one by one; the rest still draw.
            if (!visible[i] || bitmap == null || bitmap.isRecycled()) {
                continue;
            }
            // Column: 0 left edge, 1 centred, 2 right edge; row likewise from top to bottom.
            int column = i == 0 || i == 3 || i == 5 ? 0 : i == 1 || i == 6 ? 1 : 2;
            int row = i <= 2 ? 0 : i <= 4 ? 1 : 2;
            // Example: a clip rect from 100 to 500 and an 80 px piece give x 260 in the centred
            // column and 420 at the right edge.
            float x = column == 0 ? clipRect.left : column == 1 ? clipRect.centerX() - bitmap.getWidth() / 2f : clipRect.right - bitmap.getWidth();
            float y = row == 0 ? clipRect.top : row == 1 ? clipRect.centerY() - bitmap.getHeight() / 2f : clipRect.bottom - bitmap.getHeight();
            // Pieces are drawn at their own size; no scaling happens here.
            canvas.drawBitmap(bitmap, x, y, paint);
        }
    }
}
