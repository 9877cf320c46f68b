/*
 * Shows a photo tinted by a solid colour, gradient or light-texture layer, and lets the user erase
 * the tint back to the photo or paint it in again with one finger. Most appearance setters rebuild
 * resultBitmap the same way: they overlay colorLayer on sourceBitmap, run the result through
 * LutFilter with the solid_color_lut asset, scale it to bounds, and copy it into gradientBitmap at
 * the bounds offset. Touches grow an erase path or a restore path. onDraw previews that path over
 * originalBitmap, and commitStroke bakes it into resultBitmap when the finger lifts, while a popup
 * magnifier shows the area under the raised cursor. bounds and gestureLayout must be set before
 * images are loaded or touched, because the rebuild steps and onTouchEvent dereference them.
 */
package com.bramerel.solidcolorart;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.base.common.UI.MagnifierView;
import com.base.common.easylut.CoordinateToColor;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureFrameLayout;

import lib.image.core.util.BitmapUtil;
import lib.lut.core.filter.LutFilter;
import lib.lut.core.filter.LutStrategy;
import app.util.DensityUtils;

import java.io.InputStream;

public class SolidColorArtView extends View {
    /**
     * Colour that setBitmap and setColor fill colorLayer with. getColor returns it, and
     * applyGradient and the light methods leave it unchanged.
     */
    public int fillColor = 0xB0FF7A78;

    /**
     * originalBitmap is the untouched copy drawn beneath the edit in onDraw and in restore
     * commits; sourceBitmap is the copy that every rebuild blends colorLayer onto.
     */
    public Bitmap sourceBitmap, originalBitmap;
    /**
     * colorLayer is the tint layer, the same size as sourceBitmap. gradientBitmap is sized to the
     * drawing area and holds the finished result at the bounds position, so it can texture restore
     * strokes in view coordinates.
     */
    public Bitmap colorLayer, gradientBitmap;
    /**
     * After any rebuild or commit this bitmap is bounds-sized, not source-sized, because it is
     * scaled or cropped to bounds.
     */
    public Bitmap resultBitmap;
    /**
     * Shared by the rebuild steps. Its OVERLAY transfer mode is set only around the colorLayer
     * draw and then cleared, so the later plain draws that use this paint are not blended.
     */
    public Paint maskPaint;
    /**
     * colorLayer as it was before transparency was applied. setTransparency always starts from it,
     * so two calls with alpha 128 leave the layer at 128 rather than compounding to about 64.
     */
    public Bitmap baseBitmap;

    /**
     * Drawing-area size set in setBitmap; the magnifier crop is clamped inside it.
     */
    public int viewWidth, viewHeight;
    /**
     * cursorBitmap is a render of the view around the touch point, and magnifierBitmap is the
     * square cut from it for the popup. Each is recycled before it is replaced.
     */
    public Bitmap cursorBitmap;
    public Bitmap magnifierBitmap;
    public int screenWidth, screenHeight;

    public Activity activity;
    public View magnifierContent;
    public PopupWindow magnifierPopup;
    public MagnifierView magnifierView;
    /**
     * Side of the square magnifier crop: screenHeight / 8, the same size as the popup window.
     */
    public int magnifierSize;

    public enum ViewAction {
        ERASE_ACTION,
        RESTORE_ACTION
    }

    /**
     * Decides which path records touches and how onDraw and commitStroke composite that path.
     */
    public ViewAction currentAction = ViewAction.ERASE_ACTION;
    /**
     * A stroke begins only once the finger has moved more than 10 px from the down point, measured
     * on either axis.
     */
    public float downX, downY;
    public boolean moved;
    /**
     * Strokes are drawn this many pixels above the finger so the finger does not hide them. At 0
     * the stroke follows the finger exactly.
     */
    public int fingerOffset = DensityUtils.dp2px(65f);
    /**
     * Radius of the cursor circle. setPaintSize keeps both stroke widths at twice this value, so
     * the circle matches the painted width.
     */
    public int strokeRadius = 35;
    public int touchMode = 1;
    /**
     * Raw finger position used to place the cursor. setBitmap starts it at the centre of the
     * drawing area.
     */
    public float touchX, touchY;
    public boolean showCircle = true;
    public boolean magnifierEnabled = true;
    /**
     * These flags let the magnifier swap sides only once each time the finger enters a top corner.
     * dismissMagnifier sets both back to true.
     */
    public boolean magnifierOnLeft = true;
    public boolean magnifierOnRight = true;
    /**
     * When false, touches are ignored and no cursor is drawn.
     */
    public boolean canDraw = true;
    public boolean pickingColor;
    /**
     * The live paths are reset after each commit. The backup paths collect every stroke for
     * restoreAllStrokes to replay.
     */
    public Path erasePath, eraseBackupPath;
    public Path restorePath, restoreBackupPath;

    public Paint erasePaint;
    public Paint restorePaint;
    public Paint alphaPaint;
    public Paint fillPaint;
    public Paint circlePaint;
    public Bitmap fingerBitmap;

    public static final int DRAG = 1;
    public static final int ZOOM = 2;

    public GestureFrameLayout gestureLayout;
    /**
     * Last accepted stroke point, already shifted up by fingerOffset.
     */
    public float lastX, lastY;
    /**
     * Image rectangle in view coordinates, stored by reference from setBitmapRectF, so later
     * changes the caller makes to that RectF take effect here.
     */
    public RectF bounds;

    /**
     * Builds the stroke, cursor and magnifier resources once. Images arrive later through
     * setBitmap.
     */
    public SolidColorArtView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setDither(true);

        erasePath = new Path();
        restorePath = new Path();

        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        erasePaint.setDither(true);
        erasePaint.setColor(0xFF000000);
        // CLEAR makes the stroke punch transparent pixels into whatever layer it is drawn on,
        // instead of painting black.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        // Width 70 is twice the default strokeRadius of 35, so the stroke matches the cursor
        // circle until setPaintSize changes both.
        erasePaint.setStrokeWidth(70f);
        // The blur feathers the stroke edge so erased borders blend softly.
        erasePaint.setMaskFilter(new BlurMaskFilter(5f, BlurMaskFilter.Blur.NORMAL));

        restorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        restorePaint.setDither(true);
        restorePaint.setColor(0xFF000000);
        restorePaint.setStyle(Paint.Style.STROKE);
        restorePaint.setStrokeJoin(Paint.Join.ROUND);
        restorePaint.setStrokeCap(Paint.Cap.ROUND);
        restorePaint.setStrokeWidth(70f);
        restorePaint.setMaskFilter(new BlurMaskFilter(5f, BlurMaskFilter.Blur.NORMAL));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.accent_color));
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(getResources().getColor(R.color.accent_color));
        circlePaint.setStrokeWidth(DensityUtils.dp2px(2f));
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);

        screenWidth = BitmapUtil.getScreenWidth();
        screenHeight = BitmapUtil.getScreenHeight();
        magnifierSize = screenHeight / 8;
        // The popup content is inflated once here and reused by every magnifier popup.
        magnifierContent = LayoutInflater.from(context).inflate(R.layout.pop_magnifier, null);
        magnifierView = magnifierContent.findViewById(R.id.magnifier_view);

        eraseBackupPath = new Path();
        restoreBackupPath = new Path();

        alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        fingerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cutout_finger);
        // The finger icon is scaled to 20 dp square and drawn centred on the real touch point.
        fingerBitmap = Bitmap.createScaledBitmap(fingerBitmap, DensityUtils.dp2px(20f), DensityUtils.dp2px(20f), true);
        // Software rendering is used because BlurMaskFilter is not applied on hardware-accelerated
        // canvases.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public int getColor() {
        return this.fillColor;
    }

    public Bitmap getResultBitmap() {
        return this.resultBitmap;
    }

    /**
     * Replays all recorded restore strokes and then all erase strokes onto the current
     * resultBitmap, committing each path. It always leaves currentAction set to ERASE_ACTION,
     * whatever it was before.
     */
    public void restoreAllStrokes() {
        currentAction = ViewAction.RESTORE_ACTION;
        restorePath.set(restoreBackupPath);
        commitStroke();
        currentAction = ViewAction.ERASE_ACTION;
        erasePath.set(eraseBackupPath);
        commitStroke();
    }

    /**
     * Draws the image and the stroke in progress, then the cursor on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until an image has been loaded and bounds set.
        if (resultBitmap == null || bounds == null) {
            return;
        }
        if (currentAction == ViewAction.ERASE_ACTION) {
            canvas.drawBitmap(originalBitmap, (Rect) null, bounds, null);
            // The offscreen layer makes CLEAR remove only resultBitmap pixels, so originalBitmap
            // shows through where the user erases. Without the layer the clear would also wipe the
            // photo underneath.
            int layer = canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(resultBitmap, (Rect) null, bounds, null);
            canvas.drawPath(erasePath, erasePaint);
            canvas.restoreToCount(layer);
        }
        if (currentAction == ViewAction.RESTORE_ACTION) {
            canvas.drawBitmap(originalBitmap, (Rect) null, bounds, null);
            canvas.drawBitmap(resultBitmap, (Rect) null, bounds, null);
            canvas.save();
            canvas.clipRect(bounds);

            // The shader reads gradientBitmap in view coordinates, so the restore stroke paints
            // back exactly the tinted pixels from the last rebuild at the same screen position.
            BitmapShader shader = new BitmapShader(gradientBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            restorePaint.setShader(shader);

            canvas.drawPath(restorePath, restorePaint);
            canvas.restore();
        }

        // While picking is on, the unedited photo covers the edit.
        if (pickingColor) {
            canvas.drawBitmap(originalBitmap, (Rect) null, bounds, null);
        }

        if (canDraw && showCircle) {
            // Both branches draw the same circle; the nonzero branch also draws the finger icon at
            // the real touch point below the circle.
            if (fingerOffset == 0) {
                canvas.drawCircle(touchX, touchY - fingerOffset, strokeRadius, circlePaint);
            } else {
                canvas.drawCircle(touchX, touchY - fingerOffset, strokeRadius, circlePaint);
                //draw finger
                canvas.drawBitmap(fingerBitmap, touchX - fingerBitmap.getWidth() / 2, touchY - fingerBitmap.getHeight() / 2, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The event is still consumed so it does not fall through while drawing is off.
        if (resultBitmap == null || canDraw == false) {
            return true;
        }
        Settings settings;
        // Masking with 255 drops the pointer index, so second-finger down and up events match the
        // POINTER cases.
        switch (motionEvent.getAction() & 255) {
            case MotionEvent.ACTION_DOWN:
                // A single finger draws, so panning, zooming and rotation in the surrounding
                // gesture layout are switched off until a second finger lands.
                touchMode = DRAG;
                settings = gestureLayout.getController().getSettings();
                settings.setPanEnabled(false);
                settings.setZoomEnabled(false);
                settings.setRotationEnabled(false);
                downX = motionEvent.getX();
                downY = motionEvent.getY();

                touchX = motionEvent.getX();
                touchY = motionEvent.getY();

                lastX = motionEvent.getX();
                // The stroke starts fingerOffset above the finger, at the cursor centre.
                lastY = motionEvent.getY() - fingerOffset;

                if (currentAction == ViewAction.ERASE_ACTION) {

                    // The move is written to both the live path and its backup so the stroke can
                    // be replayed later.
                    erasePath.moveTo(lastX, lastY);
                    eraseBackupPath.moveTo(lastX, lastY);

                } else if (currentAction == ViewAction.RESTORE_ACTION) {

                    restorePath.moveTo(lastX, lastY);
                    restoreBackupPath.moveTo(lastX, lastY);

                }

                int pointX = (int) motionEvent.getX();
                int pointY = (int) motionEvent.getY() - fingerOffset;

                if (magnifierEnabled) {
                    // Renders the view around the point and then cuts the magnifier square from
                    // that render.
                    renderClipAround(pointX, pointY);

                    // The crop is clamped to [0, viewWidth - magnifierSize]. For example, with
                    // viewWidth 1080 and magnifierSize 292, x = 1000 gives 854; 1080 - 854 = 226 ≤
                    // 292, so cropX becomes 788. x = 100 gives -46, which becomes 0.
                    int cropX = pointX - magnifierSize / 2;
                    if (cropX <= 0) {
                        cropX = 0;
                    } else if (viewWidth - cropX <= magnifierSize) {
                        cropX = viewWidth - magnifierSize;
                    }
                    int cropY = pointY - magnifierSize / 2;
                    if (cropY <= 0) {
                        cropY = 0;
                    } else if (viewHeight - cropY <= magnifierSize) {
                        cropY = viewHeight - magnifierSize;
                    }
                    cropBitmap(cursorBitmap, cropX, cropY, magnifierSize, magnifierSize);
                    // On finger-down the popup always opens at the left edge, whichever branch
                    // runs.
                    int mPopSize = screenHeight / 8;

                    if (pointX < mPopSize && pointY < mPopSize) {
                        showMagnifier(0);

                    } else {
                        showMagnifier(0);
                    }
                }

                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    // Movement within 10 px of the down point is ignored, so a tap does not start
                    // a stroke. Once past that threshold, moved stays true until the finger lifts.
                    if (Math.abs(motionEvent.getX() - downX) > 10 || Math.abs(motionEvent.getY() - downY) > 10) {
                        if (!moved) {
                            moved = true;
                        }
                    }
                    if (moved) {
                        touchX = motionEvent.getX();
                        touchY = motionEvent.getY();

                        float currentX = motionEvent.getX();
                        float currentY = motionEvent.getY() - fingerOffset;

                        if (currentAction == ViewAction.ERASE_ACTION) {

                            float dx = Math.abs(currentX - lastX);
                            float dy = Math.abs(currentY - lastY);
                            // Points closer than 4 px on both axes are skipped. Accepted points
                            // add a quadratic curve whose control point is the previous point and
                            // whose end is the midpoint. For example, from (100,200) to (110,204),
                            // it curves through (100,200) and ends at (105,202).
                            if (dx >= 4 || dy >= 4) {

                                erasePath.quadTo(lastX, lastY, (currentX + lastX) / 2, (currentY + lastY) / 2f);
                                eraseBackupPath.quadTo(lastX, lastY, (currentX + lastX) / 2, (currentY + lastY) / 2f);

                                // lastX and lastY update only when a point is accepted, so small
                                // moves add up until one passes the threshold.
                                lastX = currentX;
                                lastY = currentY;
                            }

                        } else if (currentAction == ViewAction.RESTORE_ACTION) {

                            float dx = Math.abs(currentX - lastX);
                            float dy = Math.abs(currentY - lastY);
                            if (dx >= 4 || dy >= 4) {

                                restorePath.quadTo(lastX, lastY, (currentX + lastX) / 2, (currentY + lastY) / 2f);
                                restoreBackupPath.quadTo(lastX, lastY, (currentX + lastX) / 2, (currentY + lastY) / 2f);

                                lastX = currentX;
                                lastY = currentY;
                            }
                        }


                        int moveX = (int) motionEvent.getX();
                        int moveY = (int) motionEvent.getY() - fingerOffset;

                        if (magnifierEnabled) {

                            renderClipAround(moveX, moveY);
                            int cropX = moveX - magnifierSize / 2;
                            if (cropX <= 0) {
                                cropX = 0;
                            } else if (viewWidth - cropX <= magnifierSize) {
                                cropX = viewWidth - magnifierSize;
                            }
                            int cropY = moveY - magnifierSize / 2;
                            if (cropY <= 0) {
                                cropY = 0;
                            } else if (viewHeight - cropY <= magnifierSize) {
                                cropY = viewHeight - magnifierSize;
                            }
                            cropBitmap(cursorBitmap, cropX, cropY, magnifierSize, magnifierSize);

                            int mPopSize = screenHeight / 8;
                            // When the finger is in the top-left square of side screenHeight/8,
                            // where the popup sits, the popup moves to the right edge. It is
                            // dismissed only on the first switch, which the flag pair tracks.
                            if (moveX < mPopSize && moveY < mPopSize) {
                                if (magnifierOnLeft) {
                                    magnifierOnLeft = false;
                                    magnifierOnRight = true;
                                    if (magnifierPopup != null && magnifierPopup.isShowing()) {
                                        magnifierPopup.dismiss();
                                    }
                                }
                                showMagnifier(screenWidth - mPopSize);

                            }
                            // In the top-right corner the popup moves back to the left edge,
                            // mirroring the case above.
                            if (moveX > (viewWidth - mPopSize) && moveY < mPopSize) {
                                if (magnifierOnRight) {
                                    magnifierOnRight = false;
                                    magnifierOnLeft = true;
                                    if (magnifierPopup != null && magnifierPopup.isShowing()) {
                                        magnifierPopup.dismiss();
                                    }
                                }
                                showMagnifier(0);

                            }
                            if (magnifierBitmap != null) {
                                magnifierView.setImageBitmap(magnifierBitmap);
                            }
                        }
                        invalidate();
                    }
                    // A drag leaves the switch here and reaches the final return true.
                    break;
                }
                // Once a second finger is down, moves belong to the gesture layout, so the
                // magnifier is hidden.
                if (touchMode == ZOOM) {
                    dismissMagnifier();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                moved = false;
                if (touchMode == DRAG) {
                    // A stroke is committed only when the finger lifts in drag mode. touchMode
                    // stays ZOOM after a pinch until the next ACTION_DOWN.
                    commitStroke();
                    invalidate();
                    dismissMagnifier();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                moved = false;
                dismissMagnifier();
                return true;
            // A second finger hands control to the gesture layout, which allows panning and
            // zooming up to 4x but no rotation. A doubleTapZoom of -1 is passed to the layout.
            case MotionEvent.ACTION_POINTER_DOWN:
                touchMode = ZOOM;
                settings = gestureLayout.getController().getSettings();
                settings.setMaxZoom(4f);
                settings.setDoubleTapZoom(-1f);
                settings.setPanEnabled(true);
                settings.setZoomEnabled(true);
                settings.setRotationEnabled(false);
                settings.setOverscrollDistance(0f, 0f);
                settings.setOverzoomFactor(2f);
                return true;
        }
        return true;
    }

    /**
     * Bakes the live path into resultBitmap and resets that path, so onDraw stops previewing it
     * separately. Nested catches mean a failed crop keeps the old resultBitmap but still resets
     * the path, while an earlier failure, such as bounds being null, keeps the path.
     */
    public final void commitStroke() {
        if (currentAction == ViewAction.ERASE_ACTION) {
            try {
                // The scratch canvas is sized to the drawing area (screen width × window height −
                // 195 dp), the same area bounds lies in, so the bounds crop lines up.
                Bitmap tmp = Bitmap.createBitmap(BitmapUtil.getScreenWidth(), BitmapUtil.getWindowHeight() - DensityUtils.dp2px(195f), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(tmp);

                // As in onDraw, the layer confines CLEAR to resultBitmap. Outside the drawn bounds
                // the scratch bitmap is still blank.
                int layer = canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
                canvas.drawBitmap(resultBitmap, (Rect) null, bounds, maskPaint);
                canvas.drawPath(erasePath, erasePaint);
                canvas.restoreToCount(layer);
                try {
                    // Cutting the bounds rectangle back out keeps resultBitmap bounds-sized for
                    // the next draw.
                    resultBitmap = BitmapUtil.cropBitmapFiltered(tmp, Math.round(bounds.left), Math.round(bounds.top), Math.round(bounds.width()), Math.round(bounds.height()), true);
                } catch (Exception e) {
                }

                erasePath.reset();
            } catch (Exception e) {
            }

        } else if (currentAction == ViewAction.RESTORE_ACTION) {
            try {
                Bitmap tmp = Bitmap.createBitmap(BitmapUtil.getScreenWidth(), BitmapUtil.getWindowHeight() - DensityUtils.dp2px(195f), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(tmp);
                // originalBitmap goes under the result here, so previously erased spots are filled
                // with photo pixels in the baked bitmap, and the textured restore stroke is
                // painted over both.
                canvas.drawBitmap(originalBitmap, (Rect) null, bounds, null);
                canvas.drawBitmap(resultBitmap, (Rect) null, bounds, null);
                canvas.save();
                canvas.clipRect(bounds);

                BitmapShader shader = new BitmapShader(gradientBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                restorePaint.setShader(shader);

                canvas.drawPath(restorePath, restorePaint);
                canvas.restore();
                try {
                    resultBitmap = BitmapUtil.cropBitmapFiltered(tmp, Math.round(bounds.left), Math.round(bounds.top), Math.round(bounds.width()), Math.round(bounds.height()), true);
                } catch (Exception e) {
                }
                restorePath.reset();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Replaces magnifierBitmap with the region (x = i, y = i2, width = i3, height = i4) of the
     * given bitmap. It returns null, leaving magnifierBitmap null, if the source is null or the
     * region falls outside it.
     */
    public final Bitmap cropBitmap(Bitmap bitmap, int i, int i2, int i3, int i4) {
        Bitmap bitmap2;
        try {
            if (this.magnifierBitmap != null && (!this.magnifierBitmap.isRecycled())) {
                this.magnifierBitmap.recycle();
                this.magnifierBitmap = null;
            }
            bitmap2 = Bitmap.createBitmap(bitmap, i, i2, i3, i4);
            try {
                this.magnifierBitmap = bitmap2;
            } catch (Exception unused) {
            }
        } catch (Exception unused) {
            bitmap2 = null;
        }
        return bitmap2;
    }

    /**
     * Renders the whole view, including cursor and finger icon, into a fresh view-sized bitmap
     * clipped to a square of half-side screenHeight/8 around the point. The render is stored as
     * cursorBitmap, replacing and recycling the previous one.
     */
    public final Bitmap renderClipAround(int centerX, int centerY) {
        if (cursorBitmap != null) {
            cursorBitmap.recycle();
        }
        invalidate();
        Bitmap b;
        // The clip half-side equals the magnifier side, so the rendered square is twice as wide as
        // the crop taken from it, which leaves room after clamping.
        int cropSize = BitmapUtil.getScreenHeight() / 8;
        try {
            b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
            Canvas cv = new Canvas(b);
            cv.clipRect(centerX - cropSize, centerY - cropSize, centerX + cropSize,
                    centerY + cropSize);
            draw(cv);
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the same render is tried once more. If that also fails,
            // cursorBitmap becomes null and the later crop yields nothing.
            try {
                b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
                Canvas cv = new Canvas(b);
                cv.clipRect(centerX - cropSize, centerY - cropSize, centerX + cropSize,
                        centerY + cropSize);
                draw(cv);
            } catch (OutOfMemoryError ee) {
                b = null;
            }
        }
        cursorBitmap = b;
        return b;
    }

    /**
     * Hides the popup and resets both side flags so the next drag starts with the default side
     * logic. It does nothing if the popup is not showing.
     */
    public void dismissMagnifier() {
        if (magnifierPopup != null && magnifierPopup.isShowing()) {
            magnifierOnLeft = true;
            magnifierOnRight = true;
            magnifierPopup.dismiss();
            invalidate();
        }
    }

    /**
     * Decodes a bitmap from the app assets. It returns null when the asset cannot be opened or
     * decoded, or when memory runs out.
     */
    public final Bitmap loadAssetBitmap(String name) {
        AssetManager am = getResources().getAssets();
        Bitmap bitmap = null;
        InputStream is;
        try {
            is = am.open(name);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception ignored) {
        } catch (OutOfMemoryError e) {
        }
        return bitmap;
    }

    // 0: 上到下 1：左到右 2: 下到上 3: 右到左
    public void applyGradient(int direction, int... colors) {
        // Replaces colorLayer with a linear gradient across its full size, then rebuilds
        // resultBitmap the same way as setColor. A directional shader is set only for directions 0
        // to 3; any other value fills the layer with a plain paint.
        try {
            // Only 2 or 4 colours create a new layer. Any other count keeps the old colorLayer,
            // but the blend below is still rebuilt.
            if (colors.length == 2) {
                // The new layer copies the size of the current colorLayer, so setBitmap must have
                // run first. Otherwise the exception skips to the rebuild.
                Bitmap newColorLayer = Bitmap.createBitmap(colorLayer.getWidth(), colorLayer.getHeight(), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(newColorLayer);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                if (direction == 0) {
                    // 纵向
                    Shader shader = new LinearGradient(canvas.getWidth() / 2, 0, canvas.getWidth() / 2, canvas.getHeight(),
                            colors[0], colors[1], Shader.TileMode.CLAMP);
                    paint.setShader(shader);
                } else if (direction == 1) {
                    // 横向
                    Shader shader = new LinearGradient(0, canvas.getHeight() / 2, canvas.getWidth(), canvas.getHeight() / 2,
                            colors[0], colors[1], Shader.TileMode.CLAMP);
                    paint.setShader(shader);
                } else if (direction == 2) {
                    // 下到上
                    Shader shader = new LinearGradient(canvas.getWidth() / 2, canvas.getHeight(), canvas.getWidth() / 2, 0,
                            colors[0], colors[1], Shader.TileMode.CLAMP);
                    paint.setShader(shader);
                } else if (direction == 3) {
                    // 从右到左的水平渐变
                    Shader shader = new LinearGradient(canvas.getWidth(), canvas.getHeight() / 2, 0, canvas.getHeight() / 2,
                            colors[0], colors[1], Shader.TileMode.CLAMP);
                    paint.setShader(shader);
                }
                canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
                this.colorLayer = newColorLayer;
            } else if (colors.length == 4) {
                Bitmap newColorLayer = Bitmap.createBitmap(colorLayer.getWidth(), colorLayer.getHeight(), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(newColorLayer);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                if (direction == 0) {
                    // 从上到下的垂直渐变
                    Shader shader = new LinearGradient(canvas.getWidth() / 2, 0, canvas.getWidth() / 2, canvas.getHeight(),
                            new int[]{colors[0], colors[1], colors[2], colors[3]}, null, Shader.TileMode.CLAMP);
                    paint.setShader(shader);
                } else if (direction == 1) {
                    // 从左到右的水平渐变
                    Shader shader = new LinearGradient(0, canvas.getHeight() / 2, canvas.getWidth(), canvas.getHeight() / 2,
                            new int[]{colors[0], colors[1], colors[2], colors[3]}, null, Shader.TileMode.CLAMP);
                    paint.setShader(shader);
                } else if (direction == 2) {
                    // 从下到上的垂直渐变
                    Shader shader = new LinearGradient(canvas.getWidth() / 2, canvas.getHeight(), canvas.getWidth() / 2, 0,
                            new int[]{colors[0], colors[1], colors[2], colors[3]}, null, Shader.TileMode.CLAMP);
                    paint.setShader(shader);
                } else if (direction == 3) {
                    // 从右到左的水平渐变
                    Shader shader = new LinearGradient(canvas.getWidth(), canvas.getHeight() / 2, 0, canvas.getHeight() / 2,
                            new int[]{colors[0], colors[1], colors[2], colors[3]}, null, Shader.TileMode.CLAMP);
                    paint.setShader(shader);
                }
                // 颜色渐变
                canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
                this.colorLayer = newColorLayer;
            }

            // The untinted-by-alpha copy is saved so setTransparency can start from this gradient.
            this.baseBitmap = Bitmap.createBitmap(this.colorLayer);
        } catch (Exception e) {
        }

        // Standard rebuild: overlay colorLayer on sourceBitmap at source size, apply the LUT, then
        // scale to bounds and copy into gradientBitmap. If anything fails, the remaining steps are
        // skipped and whatever was assigned so far stays.
        try {
            resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_4444);
            RectF targetRect = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            Canvas canvas = new Canvas(resultBitmap);
            // The overlay is drawn inside its own layer so OVERLAY blends only with sourceBitmap,
            // not with anything else on the canvas.
            int layerID0 = canvas.saveLayer(targetRect, maskPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(sourceBitmap, (Rect) null, targetRect, maskPaint);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
            canvas.drawBitmap(colorLayer, (Rect) null, targetRect, maskPaint);
            maskPaint.setXfermode(null);
            canvas.restoreToCount(layerID0);

            Bitmap targetLUT = loadAssetBitmap("Lut/solid_color_lut.png");
            // LutFilter maps the blended colours through the asset table using RGB_TO_XYZ
            // coordinates.
            LutFilter t = new LutFilter(targetLUT, new LutStrategy(), CoordinateToColor.Type.RGB_TO_XYZ, null);
            resultBitmap = t.apply(resultBitmap);

            // 渐变背景预览
            gradientBitmap = Bitmap.createBitmap(BitmapUtil.getScreenWidth(), BitmapUtil.getWindowHeight() - DensityUtils.dp2px(195f), Bitmap.Config.ARGB_4444);
            Canvas gradCanvas = new Canvas(gradientBitmap);
            // Scaling to bounds size keeps resultBitmap matching how onDraw and commitStroke draw
            // it. The translate places the copy in gradientBitmap at the same spot as on screen.
            resultBitmap = Bitmap.createScaledBitmap(resultBitmap, Math.round(bounds.width()), Math.round(bounds.height()), true);
            gradCanvas.translate(Math.round(bounds.left), Math.round(bounds.top));
            gradCanvas.drawBitmap(resultBitmap, 0, 0, maskPaint);
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    /**
     * Shows the magnifier popup at x = offsetX and y = 55 dp in window coordinates, creating it at
     * screenHeight/8 square the first time, not focusable. If activity is not the expected
     * activity class or is null, the cast fails and the exception is swallowed, so nothing shows.
     */
    public final void showMagnifier(final int offsetX) {
        try {
            if (magnifierPopup == null) {
                magnifierPopup = new PopupWindow(magnifierContent, screenHeight / 8, screenHeight / 8, false);
                magnifierContent.measure(0, 0);
            }
            if (magnifierBitmap != null) {
                magnifierView.setImageBitmap(magnifierBitmap);
            }
            magnifierPopup.showAtLocation(((MainS23GalaxySolidColorArtActivity) activity).backButton, Gravity.NO_GRAVITY, offsetX,
                    DensityUtils.dp2px(55f));
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Loads a new image: it keeps two copies, fills colorLayer with fillColor, builds the first
     * result, and records the drawing area. bounds must already be set, or the final scale step
     * fails and resultBitmap stays source-sized.
     */
    public void setBitmap(Bitmap bitmap) {
        try {
            this.originalBitmap = bitmap.copy(bitmap.getConfig(), true);
            sourceBitmap = bitmap.copy(bitmap.getConfig(), true);

            colorLayer = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_4444);
            colorLayer.eraseColor(fillColor);
            resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_4444);
            RectF targetRect = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            Canvas canvas = new Canvas(resultBitmap);
            int layerID0 = canvas.saveLayer(targetRect, maskPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(sourceBitmap, (Rect) null, targetRect, maskPaint);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
            canvas.drawBitmap(colorLayer, (Rect) null, targetRect, maskPaint);
            maskPaint.setXfermode(null);
            canvas.restoreToCount(layerID0);

            // The drawing area is taken as the screen width by the window height minus 195 dp,
            // matching every scratch and gradient bitmap.
            this.viewWidth = BitmapUtil.getScreenWidth();
            this.viewHeight = BitmapUtil.getWindowHeight() - DensityUtils.dp2px(195f);
            this.touchX = BitmapUtil.getScreenWidth() / 2;
            this.touchY = (BitmapUtil.getWindowHeight() - DensityUtils.dp2px(195f)) / 2;

            Bitmap targetLUT = loadAssetBitmap("Lut/solid_color_lut.png");
            LutFilter t = new LutFilter(targetLUT, new LutStrategy(), CoordinateToColor.Type.RGB_TO_XYZ, null);
            resultBitmap = t.apply(resultBitmap);

            // 渐变背景预览
            gradientBitmap = Bitmap.createBitmap(BitmapUtil.getScreenWidth(), BitmapUtil.getWindowHeight() - DensityUtils.dp2px(195f), Bitmap.Config.ARGB_4444);
            Canvas gradCanvas = new Canvas(gradientBitmap);
            resultBitmap = Bitmap.createScaledBitmap(resultBitmap, Math.round(bounds.width()), Math.round(bounds.height()), true);
            gradCanvas.translate(Math.round(bounds.left), Math.round(bounds.top));
            gradCanvas.drawBitmap(resultBitmap, 0, 0, maskPaint);
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    /**
     * Sets the image rectangle in view coordinates that every draw, crop and rebuild uses.
     */
    public void setBitmapRectF(RectF displayRect) {
        this.bounds = displayRect;
    }

    /**
     * Fills the whole colorLayer with one colour, replacing any gradient or light texture, and
     * rebuilds resultBitmap. Earlier strokes are lost from resultBitmap but stay in the backup
     * paths.
     */
    public void setColor(int color) {
        try {
            this.fillColor = color;
            this.colorLayer.eraseColor(color);
            this.baseBitmap = Bitmap.createBitmap(this.colorLayer);
            resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_4444);
            RectF targetRect = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            Canvas canvas = new Canvas(resultBitmap);
            int layerID0 = canvas.saveLayer(targetRect, maskPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(sourceBitmap, (Rect) null, targetRect, maskPaint);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
            canvas.drawBitmap(colorLayer, (Rect) null, targetRect, maskPaint);
            maskPaint.setXfermode(null);
            canvas.restoreToCount(layerID0);

            Bitmap targetLUT = loadAssetBitmap("Lut/solid_color_lut.png");
            LutFilter t = new LutFilter(targetLUT, new LutStrategy(), CoordinateToColor.Type.RGB_TO_XYZ, null);
            resultBitmap = t.apply(resultBitmap);

            // 渐变背景预览
            gradientBitmap = Bitmap.createBitmap(BitmapUtil.getScreenWidth(), BitmapUtil.getWindowHeight() - DensityUtils.dp2px(195f), Bitmap.Config.ARGB_4444);
            Canvas gradCanvas = new Canvas(gradientBitmap);
            resultBitmap = Bitmap.createScaledBitmap(resultBitmap, Math.round(bounds.width()), Math.round(bounds.height()), true);
            gradCanvas.translate(Math.round(bounds.left), Math.round(bounds.top));
            gradCanvas.drawBitmap(resultBitmap, 0, 0, maskPaint);
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    public void setCurrentAction(ViewAction viewAction) {
        this.currentAction = viewAction;
    }

    /**
     * Changes the cursor offset and redraws so the circle moves at once.
     */
    public void setFingerOffset(int offset) {
        this.fingerOffset = offset;
        invalidate();
    }

    public void setIsCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
        invalidate();
    }

    public void setIsPickColor(boolean pickColor) {
        pickingColor = pickColor;
        invalidate();
    }

    /**
     * Hides or shows the cursor circle and finger icon.
     */
    public void setIsShowCircle(boolean isShowCircle) {
        this.showCircle = isShowCircle;
        invalidate();
    }

    /**
     * Replaces colorLayer with one of 20 light textures, for index 0 to 19, cropped to the layer's
     * aspect ratio and stretched to its size, then rebuilds the blend. Any other index leaves
     * resId at 0, decoding fails, and the old layer is kept.
     */
    public void setLight(int lightIndex) {
        Paint paint = null;
        try {
            int targetW = colorLayer.getWidth();
            int targetH = colorLayer.getHeight();

            Bitmap tmp = Bitmap.createBitmap(colorLayer.getWidth(), colorLayer.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(tmp);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Bitmap lightGallery;
            int resId = 0;
            try {
                switch (lightIndex) {
                    case 0:
                        resId = R.drawable.ic_light_1;
                        break;
                    case 1:
                        resId = R.drawable.ic_light_2;
                        break;
                    case 2:
                        resId = R.drawable.ic_light_3;
                        break;
                    case 3:
                        resId = R.drawable.ic_light_4;
                        break;
                    case 4:
                        resId = R.drawable.ic_light_5;
                        break;
                    case 5:
                        resId = R.drawable.ic_light_6;
                        break;
                    case 6:
                        resId = R.drawable.ic_light_7;
                        break;
                    case 7:
                        resId = R.drawable.ic_light_8;
                        break;
                    case 8:
                        resId = R.drawable.ic_light_9;
                        break;
                    case 9:
                        resId = R.drawable.ic_light_10;
                        break;
                    case 10:
                        resId = R.drawable.ic_light_11;
                        break;
                    case 11:
                        resId = R.drawable.ic_light_12;
                        break;
                    case 12:
                        resId = R.drawable.ic_light_13;
                        break;
                    case 13:
                        resId = R.drawable.ic_light_14;
                        break;
                    case 14:
                        resId = R.drawable.ic_light_15;
                        break;
                    case 15:
                        resId = R.drawable.ic_light_16;
                        break;
                    case 16:
                        resId = R.drawable.ic_light_17;
                        break;
                    case 17:
                        resId = R.drawable.ic_light_18;
                        break;
                    case 18:
                        resId = R.drawable.ic_light_19;
                        break;
                    case 19:
                        resId = R.drawable.ic_light_20;
                        break;
                }
            } catch (Exception ignored) {
            }
            lightGallery = BitmapFactory.decodeResource(getResources(), resId);

            //按照源图像缩放
            if (targetW >= targetH) {
                // For a landscape or square target, the top of the texture is cropped to height =
                // width / (W / H). For example, a 1200×800 target and a 900-wide texture give a
                // 900×600 crop, scaled to 1200×800.
                float width = lightGallery.getWidth();
                float ratio = width / ((float) targetW / (float) targetH);
                int nowHeight = Math.round(ratio);
                lightGallery = BitmapUtil.cropBitmap(lightGallery, 0, 0, lightGallery.getWidth(), nowHeight);
                lightGallery = Bitmap.createScaledBitmap(lightGallery, targetW, targetH, true);
            } else {
                // For a portrait target, the left part is cropped to width = height / (H / W). For
                // example, an 800×1200 target and a 900-high texture give a 600×900 crop.
                float ratio = (float) targetH / (float) targetW;
                float cropWidth = lightGallery.getHeight() / ratio;
                try {
                    lightGallery = BitmapUtil.cropBitmap(lightGallery, 0, 0, Math.round(cropWidth), lightGallery.getHeight());
                    lightGallery = Bitmap.createScaledBitmap(lightGallery, targetW, targetH, true);
                } catch (Exception e) {
                    // If that crop throws, a crop a quarter as tall is tried. The integer quarter
                    // is divided by the ratio, so a height of 1000 with a ratio of 1.5 gives
                    // 167×250 before scaling.
                    lightGallery = BitmapUtil.cropBitmap(lightGallery, 0, 0, Math.round(lightGallery.getHeight() / 4 / ratio), lightGallery.getHeight() / 4);
                    lightGallery = Bitmap.createScaledBitmap(lightGallery, targetW, targetH, true);
                }
            }
            // The texture is drawn onto a fresh bitmap, which becomes colorLayer, and baseBitmap
            // is set from it for setTransparency.
            canvas.drawBitmap(lightGallery, 0, 0, paint);
            this.colorLayer = tmp;
            this.baseBitmap = Bitmap.createBitmap(this.colorLayer);
        } catch (Exception e) {
        }

        // Same rebuild as applyGradient, but using the local paint. If the first block failed
        // before that paint was created, this block fails too and nothing changes.
        try {
            resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_4444);
            RectF targetRect = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            Canvas canvas = new Canvas(resultBitmap);
            int layerID0 = canvas.saveLayer(targetRect, paint, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(sourceBitmap, (Rect) null, targetRect, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
            canvas.drawBitmap(colorLayer, (Rect) null, targetRect, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(layerID0);

            Bitmap targetLUT = loadAssetBitmap("Lut/solid_color_lut.png");
            LutFilter t = new LutFilter(targetLUT, new LutStrategy(), CoordinateToColor.Type.RGB_TO_XYZ, null);
            resultBitmap = t.apply(resultBitmap);

            // 渐变背景预览
            gradientBitmap = Bitmap.createBitmap(BitmapUtil.getScreenWidth(), BitmapUtil.getWindowHeight() - DensityUtils.dp2px(195f), Bitmap.Config.ARGB_4444);
            Canvas gradCanvas = new Canvas(gradientBitmap);
            resultBitmap = Bitmap.createScaledBitmap(resultBitmap, Math.round(bounds.width()), Math.round(bounds.height()), true);
            gradCanvas.translate(Math.round(bounds.left), Math.round(bounds.top));
            gradCanvas.drawBitmap(resultBitmap, 0, 0, paint);
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    /**
     * Like setLight, but the texture is supplied by the caller and both orientation branches have
     * a quarter-size fallback crop.
     */
    public void setLightGallery(Bitmap lightGallery) {
        Paint paint = null;
        try {
            int targetW = colorLayer.getWidth();
            int targetH = colorLayer.getHeight();
            Bitmap tmp = Bitmap.createBitmap(colorLayer.getWidth(), colorLayer.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(tmp);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            //按照源图像缩放
            if (targetW >= targetH) {

                // mWidth is the target aspect W / H. For example, 1200×800 gives 1.5, so a
                // 900-wide texture is cropped to 900×600.
                float mWidth = (float) targetW / (float) targetH;
                float height = lightGallery.getWidth() / mWidth;
                try {
                    lightGallery = BitmapUtil.cropBitmap(lightGallery, 0, 0, lightGallery.getWidth(), Math.round(height));
                    lightGallery = Bitmap.createScaledBitmap(lightGallery, targetW, targetH, true);
                } catch (Exception e) {
                    // Fallback: a quarter of the width, with the height from the same ratio. For
                    // example, 900 wide gives 225×150 at a ratio of 1.5.
                    lightGallery = Bitmap.createScaledBitmap(BitmapUtil.cropBitmap(lightGallery, 0, 0, lightGallery.getWidth() / 4, Math.round(lightGallery.getWidth() / 4 / mWidth)), targetW, targetH, true);
                }

            } else {
                // Portrait case: the crop width is the texture height divided by H / W. For
                // example, a height of 900 on an 800×1200 target gives a width of 600.
                float ratio = (float) targetH / (float) targetW;
                float cropWidth = lightGallery.getHeight() / ratio;
                try {
                    lightGallery = BitmapUtil.cropBitmap(lightGallery, 0, 0, Math.round(cropWidth), lightGallery.getHeight());
                    lightGallery = Bitmap.createScaledBitmap(lightGallery, targetW, targetH, true);
                } catch (Exception e) {
                    lightGallery = Bitmap.createScaledBitmap(BitmapUtil.cropBitmap(lightGallery, 0, 0, Math.round(lightGallery.getHeight() / 4 / ratio), lightGallery.getHeight() / 4), targetW, targetH, true);
                }
            }
            canvas.drawBitmap(lightGallery, 0, 0, paint);
            this.colorLayer = tmp;
            this.baseBitmap = Bitmap.createBitmap(this.colorLayer);
        } catch (Exception e) {
        }

        try {
            resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_4444);
            RectF targetRect = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            Canvas canvas = new Canvas(resultBitmap);
            int layerID0 = canvas.saveLayer(targetRect, paint, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(sourceBitmap, (Rect) null, targetRect, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
            canvas.drawBitmap(colorLayer, (Rect) null, targetRect, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(layerID0);

            Bitmap targetLUT = loadAssetBitmap("Lut/solid_color_lut.png");
            LutFilter t = new LutFilter(targetLUT, new LutStrategy(), CoordinateToColor.Type.RGB_TO_XYZ, null);
            resultBitmap = t.apply(resultBitmap);

            // 渐变背景预览
            gradientBitmap = Bitmap.createBitmap(BitmapUtil.getScreenWidth(), BitmapUtil.getWindowHeight() - DensityUtils.dp2px(195f), Bitmap.Config.ARGB_4444);
            Canvas gradCanvas = new Canvas(gradientBitmap);
            resultBitmap = Bitmap.createScaledBitmap(resultBitmap, Math.round(bounds.width()), Math.round(bounds.height()), true);
            gradCanvas.translate(Math.round(bounds.left), Math.round(bounds.top));
            gradCanvas.drawBitmap(resultBitmap, 0, 0, paint);
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    public void setLoadingImageView(RotateLoading loadingImageView) {
    }

    public void setPaintGestureView(GestureFrameLayout paintGestureView) {
        this.gestureLayout = paintGestureView;
    }

    /**
     * Brush radius is the size plus 35, and both stroke widths become the diameter. For example, a
     * size of 10 gives radius 45 and width 90.
     */
    public void setPaintSize(int paintSize) {
        this.strokeRadius = paintSize + 35;
        erasePaint.setStrokeWidth(strokeRadius * 2);
        restorePaint.setStrokeWidth(strokeRadius * 2);
        invalidate();
    }

    /**
     * Rebuilds the blend with colorLayer faded by alpha. Alpha 0 skips blending and the LUT, so
     * the plain photo becomes the result.
     */
    public void setTransparency(int alpha) {
        try {
            // With alpha 0, resultBitmap is only the original photo scaled to bounds, and
            // colorLayer is left as it was.
            if (alpha == 0) {
                resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_4444);
                RectF targetRect = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                Canvas canvas = new Canvas(resultBitmap);
                canvas.drawBitmap(originalBitmap, (Rect) null, targetRect, maskPaint);

                // 渐变背景预览
                gradientBitmap = Bitmap.createBitmap(BitmapUtil.getScreenWidth(), BitmapUtil.getWindowHeight() - DensityUtils.dp2px(195f), Bitmap.Config.ARGB_4444);
                Canvas gradCanvas = new Canvas(gradientBitmap);
                resultBitmap = Bitmap.createScaledBitmap(resultBitmap, Math.round(bounds.width()), Math.round(bounds.height()), true);
                gradCanvas.translate(Math.round(bounds.left), Math.round(bounds.top));
                gradCanvas.drawBitmap(resultBitmap, 0, 0, maskPaint);
            } else {
                // The alpha is applied to baseBitmap, not to the current colorLayer, so each call
                // sets an absolute opacity for the layer.
                alphaPaint.setAlpha(alpha);

                Bitmap t = Bitmap.createBitmap(colorLayer.getWidth(), colorLayer.getHeight(), Bitmap.Config.ARGB_4444);
                Canvas c = new Canvas(t);
                c.drawBitmap(baseBitmap, 0, 0, alphaPaint);
                colorLayer = t;
                resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_4444);
                RectF targetRect = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                Canvas canvas = new Canvas(resultBitmap);
                int layerID0 = canvas.saveLayer(targetRect, maskPaint, Canvas.ALL_SAVE_FLAG);
                canvas.drawBitmap(sourceBitmap, (Rect) null, targetRect, maskPaint);
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
                canvas.drawBitmap(colorLayer, (Rect) null, targetRect, maskPaint);
                maskPaint.setXfermode(null);
                canvas.restoreToCount(layerID0);

                Bitmap targetLUT = loadAssetBitmap("Lut/solid_color_lut.png");
                LutFilter m = new LutFilter(targetLUT, new LutStrategy(), CoordinateToColor.Type.RGB_TO_XYZ, null);
                resultBitmap = m.apply(resultBitmap);

                // 渐变背景预览
                gradientBitmap = Bitmap.createBitmap(BitmapUtil.getScreenWidth(), BitmapUtil.getWindowHeight() - DensityUtils.dp2px(195f), Bitmap.Config.ARGB_4444);
                Canvas gradCanvas = new Canvas(gradientBitmap);
                resultBitmap = Bitmap.createScaledBitmap(resultBitmap, Math.round(bounds.width()), Math.round(bounds.height()), true);
                gradCanvas.translate(Math.round(bounds.left), Math.round(bounds.top));
                gradCanvas.drawBitmap(resultBitmap, 0, 0, maskPaint);
            }
        } catch (Exception | OutOfMemoryError e) {
        }
    }
}
