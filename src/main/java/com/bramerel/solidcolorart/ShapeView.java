/*
 * Places a shape mask over an image and lets the user drag, pinch-scale and rotate it. renderEdit
 * builds the edit bitmap by drawing the mask through imageMatrix and multiplying the image into
 * it, so the image shows only inside the mask. onDraw stretches a background bitmap and that edit
 * bitmap into bounds. fitImage sets the mask's starting placement and onLayout fits the bitmap
 * into the view. Each touch event updates imageRect and imageMatrix in bitmap units and
 * re-renders.
 */
package com.bramerel.solidcolorart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class ShapeView extends View {

    /**
     * When this is false, the edit bitmap uses originalBitmap and the background is grayBitmap;
     * when it is true, the two swap.
     */
    public boolean showOriginal = false;
    public Bitmap originalBitmap;
    public Bitmap grayBitmap;

    public Paint paint = new Paint();
    public Bitmap maskBitmap;
    public Bitmap editBitmap;
    public PorterDuffXfermode multiplyMode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
    public Canvas editCanvas = new Canvas();
    public PaintFlagsDrawFilter drawFilter;
    public int maskWidth;
    public int maskHeight;

    public boolean multiTouch = false;
    public float lastTouchX;
    public float lastTouchY;
    public float startDistance;
    public float startAngle;
    public float rotation;

    public int offsetX;
    public int offsetY;
    public int right;
    public int bottom;

    public RectF imageRect;
    public Matrix imageMatrix;
    public int zoomStep = 0;
    public int bitmapWidth;
    public int bitmapHeight;

    public ShapeView(Context context) {
        super(context);
    }

    public ShapeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    // Builds a grayscale copy of the original bitmap
    private void getCoverBitmap() {
        if (originalBitmap == null) {
            return;
        }
        if (grayBitmap != null) {
            // The old gray bitmap is recycled before it is replaced, so nothing else may still be
            // drawing it.
            grayBitmap.recycle();
        }
        int w = originalBitmap.getWidth();
        int h = originalBitmap.getHeight();

        int[] pix = new int[w * h];
        originalBitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int alpha = 0xFF << 24;
        for(int i = 0; i < h; i++) {
            for(int j = 0; j < w; j++) {
                int index = w * i + j;
                int red = pix[index] & 0x00ff0000;
                red >>= 16;
                int green = pix[index] & 0x0000ff00;
                green >>= 8;
                int blue = pix[index] & 0x000000ff;

                // Weighted luminance: pure red (255, 0, 0) gives (int) 76.5 = 76, and the alpha is
                // forced to opaque.
                int gray = (int)(red * 0.3 + green * 0.59 + blue * 0.11);

                pix[index] = alpha | (gray << 16) | (gray << 8) | gray;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        grayBitmap = ThumbnailUtils.extractThumbnail(bitmap, w, h);
    }

    // 两触点距离
    public final float spacing(MotionEvent event) {
        // Distance between the first two pointers; the event must carry at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // 取旋转角度
    public final float rotationAngle(MotionEvent event) {
        double deltaX = (event.getX(0) - event.getX(1));
        double deltaY = (event.getY(0) - event.getY(1));
        // atan2 gives the direction of the line between the two pointers, from -180 to 180 degrees
        // after conversion; callers use only differences between successive angles.
        double radius = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radius);
    }


    public float scale;
    public Rect bounds;

    /**
     * Flips showOriginal only when both bitmaps exist, but always re-renders and redraws.
     */
    public void toggleOriginal() {
        if (originalBitmap != null && grayBitmap != null) {
            if (!showOriginal) {
                showOriginal = true;
            } else {
                showOriginal = false;
            }
        }
        renderEdit();
        invalidate();
    }

    public final void renderEdit() {
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            return;
        }
        // The edit bitmap is allocated once at the bitmap size and cleared on later calls; if
        // allocation runs out of memory it stays null, and the next call tries again.
        if (editBitmap == null) {
            try {
                editBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                editCanvas.setBitmap(editBitmap);
            } catch (OutOfMemoryError e) {
                System.gc();
            }
        } else {
            editBitmap.eraseColor(Color.TRANSPARENT);
        }
        if (maskBitmap == null || grayBitmap == null) return;
        editCanvas.setDrawFilter(drawFilter);
        // The mask goes down first through imageMatrix. MULTIPLY then keeps alpha Sa*Da, so image
        // pixels survive only where the mask is opaque, tinted by the mask's colors.
        editCanvas.drawBitmap(maskBitmap, imageMatrix, paint);
        paint.setXfermode(multiplyMode);
        if (!showOriginal) {
            editCanvas.drawBitmap(originalBitmap, 0, 0, paint);
        } else {
            editCanvas.drawBitmap(grayBitmap, 0, 0, paint);
        }
        // onDraw uses the same paint, so the blend mode must be cleared here.
        paint.setXfermode(null);
    }

    public final void fitImage() {
        try {

            int borderSize = 100; // 边框大小

            // Fits the mask inside the bitmap less a 100 px border, keeping its aspect ratio and
            // centering it. Example: a 1100x700 bitmap and a 500x400 mask give scaleW 2 and scaleH
            // 1.5, so scale is 1.5, the size is 750x600 and the offsets are 175 and 50.
            float scaleW = ((float) (bitmapWidth - borderSize)) / maskWidth;
            float scaleH = ((float) (bitmapHeight - borderSize)) / maskHeight;
            float scale = scaleW < scaleH ? scaleW : scaleH;

            int newWidth = Math.round(scale * maskWidth);
            int newHeight = Math.round(scale * maskHeight);
            offsetX = (bitmapWidth - newWidth) / 2;
            offsetY = (bitmapHeight - newHeight) / 2;
            right = offsetX + newWidth;
            bottom = offsetY + newHeight;
            imageRect.set(offsetX, offsetY, right, bottom);
            imageMatrix.reset();
            // Translating first and then scaling about the top-left corner maps mask point (0,0)
            // to (left, top) and its far corner to (right, bottom).
            imageMatrix.postTranslate(imageRect.left, imageRect.top);
            imageMatrix.postScale(scale, scale, imageRect.left, imageRect.top);
            if (rotation != 0) {
                // A rotation of -1 means a horizontal mirror about the center; any other nonzero
                // value shrinks the mask to 80% and rotates it by that many degrees.
                if (rotation == -1) {
                    imageMatrix.postScale(-1, +1, imageRect.centerX(), imageRect.centerY());
                } else {
                    imageMatrix.postScale(0.8f, 0.8f, imageRect.centerX(), imageRect.centerY());
                    imageMatrix.postRotate(rotation, imageRect.centerX(), imageRect.centerY());
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            canvas.setDrawFilter(drawFilter);
            // The background is the gray bitmap by default and the original when showOriginal is
            // set, with the edit bitmap on top; each is stretched into bounds.
            if (originalBitmap != null && grayBitmap != null) {
                if (!showOriginal) {
                    canvas.drawBitmap(grayBitmap, null, bounds, paint);
                } else {
                    canvas.drawBitmap(originalBitmap, null, bounds, paint);
                }
            }
            if (editBitmap != null) {
                canvas.drawBitmap(editBitmap, null, bounds, paint);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            return;
        }
        int vWidth = right - left;
        int vHeight = bottom - top;

        // Fits the bitmap into the view, keeping its aspect ratio and centering it, and keeps
        // scale for touch mapping. Example: a 1080x1500 view and a 2160x2000 bitmap give scale 0.5
        // and a 1080x1000 area at (0, 250).
        float scaleX = ((float) vWidth) / bitmapWidth;
        float scaleY = ((float) vHeight) / bitmapHeight;
        scale = scaleX < scaleY ? scaleX : scaleY;
        int newWidth = (int) (bitmapWidth * scale);
        int newHeight = (int) (bitmapHeight * scale);
        int posX = (vWidth - newWidth) / 2;
        int posY = (vHeight - newHeight) / 2;
        int posLeft = posX;
        int posTop = posY;
        int posRight = posLeft + newWidth;
        int posBottom = posTop + newHeight;
        if (bounds != null) bounds.set(posLeft, posTop, posRight, posBottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch coordinates are divided by the layout scale to get bitmap units. The bounds offset
        // is not subtracted, but drags, pinches and angles use only differences between points, so
        // the offset cancels.
        event.setLocation(event.getX() / scale, event.getY() / scale);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = event.getX();
                lastTouchY = event.getY();
            }
            break;
            // 手指松开
            case MotionEvent.ACTION_UP: {
                // Only ACTION_UP clears multiTouch. After one of two fingers lifts, moves with a
                // single pointer do nothing until every finger is up.
                multiTouch = false;
                break;
            }

            // 手指滑动
            case MotionEvent.ACTION_MOVE: {
                // A single finger drags: imageRect and imageMatrix move by the same delta, so the
                // rect keeps tracking the drawn mask.
                if (!multiTouch) {
                    if (imageRect != null) {
                        imageRect.offset(event.getX() - lastTouchX, event.getY() - lastTouchY);
                    }
                    if (imageMatrix != null) {
                        imageMatrix.postTranslate(event.getX() - lastTouchX, event.getY() - lastTouchY);
                    }
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                } else {
                    if (imageRect != null && event.getPointerCount() >= 2) {
                        float nowDistance = spacing(event);
                        // zoomStep is how many whole mask widths fit in imageRect. Growing is
                        // allowed up to 2, and a shrinking pinch resets it to 0, so shrinking
                        // always works. Example: width 1600 over a 500 px mask gives 3, so only
                        // pinches with scale below 1 apply.
                        zoomStep = (int) imageRect.width() / maskBitmap.getWidth();
                        // This is the ratio to the distance at the previous event, because
                        // startDistance is updated after each move.
                        float scale = nowDistance / startDistance;
                        if (scale < 1 && zoomStep > 2) {
                            zoomStep = 0;
                        }
                        if (zoomStep <= 2) {
                            // 双指缩放
                            float cX = imageRect.width();
                            float cY = imageRect.height();
                            // The rect grows equally on each side; for example, width 1000 and
                            // scale 1.1 give deltaX 50.
                            float deltaX = ((scale * cX - cX) / 2f);
                            float deltaY = ((scale * cY - cY) / 2f);
                            imageRect.left -= deltaX;
                            imageRect.top -= deltaY;
                            imageRect.right += deltaX;
                            imageRect.bottom += deltaY;
                            imageMatrix.postScale(scale, scale, imageRect.centerX(), imageRect.centerY());
                        }
                        startDistance = nowDistance;
                    }
                    if (imageRect != null && event.getPointerCount() >= 2) {
                        float nowAngle = rotationAngle(event);
                        float deltaAngle = nowAngle - startAngle;
                        // Rotation is applied only to the matrix, so imageRect stays axis-aligned
                        // and serves as the pivot.
                        imageMatrix.postRotate(deltaAngle, imageRect.centerX(), imageRect.centerY());
                        startAngle = nowAngle;
                    }
                }

                break;
            }

            // 两手指触摸。
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Sets the baselines for the incremental pinch and rotation in ACTION_MOVE.
                multiTouch = true;
                startDistance = spacing(event);
                startAngle = rotationAngle(event);
                float centerX = (event.getX(1) + event.getX(0)) / 2;
                float centerY = (event.getY(1) + event.getY(0)) / 2;
                PointF mid = new PointF(centerX, centerY);
            }
            break;
            default: {
                break;
            }
        }
        // 更新画布
        renderEdit();
        invalidate();
        return true;
    }
}
