/*
 * Draws a free-form collage of photo pieces and lets the user select, drag, pinch-zoom, rotate and
 * flip them by touch. setBitmaps creates the pieces, the first onSizeChanged gives them bounds,
 * and onDraw paints them in list order. Touch handling picks the topmost hit and moves it to the
 * list end, so the piece on top is both drawn last and hit first. The selected, lastSelected, mode
 * and moved fields carry gesture state from down through move to up. A tap that ends a drag shows
 * or hides an overlay panel on the hosting activity, reached through the listener.
 */
package com.telvivo.photolib.FreePuzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.telvivo.photolib.collage.MainS23GalaxyPuzzleActivity;

import app.common.config.AppConfig;
import lib.collage.core.ViewUtils;
import lib.collage.core.piece.PuzzlePiece;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class FreePuzzleView extends View {

    /**
     * List order is paint order: the last element is drawn on top, and ACTION_DOWN scans from the
     * end.
     */
    public List<PuzzlePiece> pieces;
    /**
     * True until the first onSizeChanged sizes the pieces; later size changes leave them where
     * they are.
     */
    public boolean needsLayout;
    public PaintFlagsDrawFilter drawFilter;
    /**
     * Touch anchor; drag and rotate steps reset it after each move, so every step applies only the
     * change since the previous event.
     */
    public float downX;
    public float downY;
    /**
     * Distance and angle between the first two pointers, measured at ACTION_POINTER_DOWN and
     * updated as ZOOM steps are applied.
     */
    public float pinchDistance;
    public float pinchAngle;
    public float touchSlop;
    public Paint linePaint;
    /**
     * Becomes true once the finger passes the reduced slop on both axes, and is reset on
     * ACTION_UP.
     */
    public boolean moved;
    /**
     * The piece that was selected before the current gesture; ACTION_UP compares it with selected
     * to tell a repeat tap from a first tap.
     */
    public PuzzlePiece lastSelected;
    public PuzzlePiece selected;


    public Paint borderPaint;
    public float strokeWidth;
    /**
     * NONE after an ACTION_DOWN that hit no piece; ACTION_UP treats that case as a tap on empty
     * space.
     */
    public Mode mode = Mode.NONE;

    public OnPieceSelectedListener pieceSelectedListener;

    public Bitmap borderBitmap;

    public enum Mode {NONE,DRAG,ZOOM,ROTATE};

    public FreePuzzleView(Context context) {
        this(context,null);
    }

    public FreePuzzleView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public FreePuzzleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.pieces = new ArrayList<>();
        this.needsLayout = true;

        strokeWidth = ViewUtils.dpToPx(context.getApplicationContext(), 2);
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(0xFFF7B935);
        borderPaint.setFilterBitmap(true);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setColor(0xFFFFFFFF);
        linePaint.setStrokeWidth(strokeWidth);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // draw filter for rotating and zooming
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        // Default frame bitmap, 50×50 and opaque white; setBorderBackgroundColor replaces it.
        borderBitmap = Bitmap.createBitmap(50,50,Bitmap.Config.ARGB_8888);
        borderBitmap.eraseColor(Color.parseColor("#ffffff"));

        // Software rendering lets shadowPaint's shadow layer show on paths, since hardware
        // acceleration on older Android versions draws shadow layers only for text.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Appends to any existing pieces without clearing them. Null entries are skipped, but each
     * piece still gets its index and the full count from the original list, e.g. [a, null, c]
     * gives pieces with index 0 and 2, and a total of 3.
     */
    public void setBitmaps(final List<Bitmap> bitmaps) {

        int n = bitmaps.size();
        for (int i = 0; i < n; i++) {
            if (bitmaps.get(i) != null){
                PuzzlePiece piece = new PuzzlePiece(this, bitmaps.get(i),i,n);
                pieces.add(piece);
            }
        }
        invalidate();
    }

    /**
     * Needs at least two pointers, because getX(1) is read. Pointers at (3,4) and (0,0) give 5.
     */
    public final float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Angle of the vector from pointer 1 to pointer 0, in degrees within -180..180. Pointers at
     * (10,10) and (0,0) give 45.
     */
    public final float angle(MotionEvent event) {
        float deltaX = event.getX(0) - event.getX(1);
        float deltaY = event.getY(0) - event.getY(1);
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }

    /**
     * The piece must not be null. It is removed and re-added so it moves to the list end, which
     * puts it on top for drawing and hit testing. If it was not in the list, remove does nothing
     * and it is simply added.
     */
    public final void selectPiece(final PuzzlePiece piece) {

        if (selected != null) {
            selected.setSelected(false);
            lastSelected = selected;
        }

        selected = piece;
        pieces.remove(selected);
        pieces.add(selected);
        selected.setSelected(true);
    }

    public void flipHorizontal() {
        if (selected != null) {
            // XOR with true toggles the flag, so two flips restore both the flag and the image.
            selected.flippedHorizontal ^= true;
            // mirror around the piece center in its unrotated orientation
            selected.matrix.postRotate(-selected.rotation, selected.rect.centerX(), selected.rect.centerY());
            selected.matrix.postScale(-1.0f, 1.0f, selected.rect.centerX(), selected.rect.centerY());
            selected.matrix.postRotate(selected.rotation, selected.rect.centerX(), selected.rect.centerY());
            invalidate();
        }
    }

    public void flipVertical() {
        if (selected != null) {
            selected.flippedVertical ^= true;
            // mirror around the piece center in its unrotated orientation
            selected.matrix.postRotate(-selected.rotation, selected.rect.centerX(), selected.rect.centerY());
            selected.matrix.postScale(1.0f, -1.0f, selected.rect.centerX(), selected.rect.centerY());
            selected.matrix.postRotate(selected.rotation, selected.rect.centerX(), selected.rect.centerY());
            invalidate();
        }
    }

    public void rotatePiece(float angle) {
        if (selected != null) {
            // The remainder keeps the angle within (-360, 360): 350 + 20 gives 10, and -10 - 355
            // gives -5.
            selected.rotation = (selected.rotation + angle) % 360.0f;
            selected.matrix.postRotate(angle, selected.rect.centerX(), selected.rect.centerY());
            // The rotate handle's hit area is turned about the same center, so it follows the
            // handle icon.
            ViewUtils.rotateRect(selected.rotateRect, selected.rect.centerX(), selected.rect.centerY(), angle);
            invalidate();
        }
    }

    public Bitmap getBorderBitmap() {
        return borderBitmap;
    }

    /**
     * Only the pieces' flags are cleared; selected and lastSelected keep their references.
     */
    public void deselectAll() {
        int count = pieces.size();
        for (int i = 0; i < count; ++i) {
            PuzzlePiece piece = pieces.get(i);
            piece.setSelected(false);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.setDrawFilter(drawFilter);
        int count = pieces.size();
        for (int i = 0; i < count; ++i) {
            PuzzlePiece piece = pieces.get(i);
            canvas.save();
            Paint paint = borderPaint;
            Bitmap bitmap = piece.bitmap;
            // A piece whose bitmap is null or recycled is skipped entirely, including its frame,
            // shadow and selection border.
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.setDrawFilter(PuzzlePiece.drawFilter);

                // clip to the rotated content bounds, grown by the shadow size
                if (piece.shadowMatrix == null) {
                    piece.shadowMatrix = new Matrix();
                }
                // The clip is the axis-aligned bounds of the rotated content, grown on every side
                // by shadowInset plus shadowRadius. A 100×100 content rect at 45° maps to about
                // 141×141, and with an inset of 4 and a radius of 10 it grows by 14 per side.
                piece.shadowMatrix.reset();
                piece.shadowMatrix.postRotate(piece.rotation, piece.contentRect.centerX(), piece.contentRect.centerY());
                if (piece.shadowBounds == null) {
                    piece.shadowBounds = new RectF();
                }
                piece.shadowMatrix.mapRect(piece.shadowBounds, piece.contentRect);
                RectF shadowBounds = piece.shadowBounds;
                float grow = -(PuzzlePiece.shadowInset + piece.shadowRadius);
                shadowBounds.inset(grow, grow);
                canvas.save();
                canvas.clipRect(piece.shadowBounds);
                System.currentTimeMillis();

                piece.shadowRect.set(piece.contentRect);
                // The shadow path sits 2 px inside the frame, so the blur spreads out from just
                // under its edge.
                piece.shadowRect.inset(2.0f, 2.0f);
                piece.shadowPath.reset();
                piece.shadowPath.addRoundRect(piece.shadowRect, piece.cornerRadius, piece.cornerRadius, Path.Direction.CW);
                piece.contentPath.reset();
                piece.contentPath.addRoundRect(piece.contentRect, piece.cornerRadius, piece.cornerRadius, Path.Direction.CW);

                // shadow and frame
                canvas.save();
                // The canvas is rotated about the photo rect's center, the same pivot rotatePiece
                // and the touch code use.
                canvas.rotate(piece.rotation, piece.rect.centerX(), piece.rect.centerY());
                System.currentTimeMillis();
                canvas.drawPath(piece.shadowPath, PuzzlePiece.shadowPaint);
                System.currentTimeMillis();
                // The frame bitmap is stretched to contentRect and clipped to its rounded outline.
                canvas.clipPath(piece.contentPath);
                Bitmap frameBitmap = piece.frameBitmap;
                if (frameBitmap != null && !frameBitmap.isRecycled()) {
                    System.currentTimeMillis();
                    canvas.drawBitmap(piece.frameBitmap, null, piece.contentRect, paint);
                    System.currentTimeMillis();
                }
                canvas.restore();
                System.currentTimeMillis();

                // photo, masked by the rounded piece shape on its own layer
                piece.maskPath.reset();
                piece.maskPath.addRoundRect(piece.rect, piece.cornerRadius, piece.cornerRadius, Path.Direction.CW);
                if (piece.clipMatrix == null) {
                    piece.clipMatrix = new Matrix();
                }
                piece.clipMatrix.reset();
                piece.clipMatrix.postRotate(piece.rotation, piece.rect.centerX(), piece.rect.centerY());
                if (piece.clipBounds == null) {
                    piece.clipBounds = new RectF();
                }
                // The layer covers the axis-aligned bounds of the rotated photo rect.
                // restoreToCount(saveLayer) composites it back, and the restore after it pops the
                // clip saved just before.
                piece.clipMatrix.mapRect(piece.clipBounds, piece.rect);
                canvas.save();
                canvas.clipRect(piece.clipBounds);
                RectF layerBounds = piece.clipBounds;
                int saveLayer = canvas.saveLayer(layerBounds.left, layerBounds.top, layerBounds.right, layerBounds.bottom, paint, 31);
                canvas.rotate(piece.rotation, piece.rect.centerX(), piece.rect.centerY());
                // The layer is cleared and the rounded mask is painted before the photo, so the
                // photo's compositing with that shape depends on PuzzlePiece.bitmapPaint.
                canvas.drawColor(0xFFFFFFFF, PorterDuff.Mode.CLEAR);
                canvas.drawPath(piece.maskPath, PuzzlePiece.maskPaint);
                canvas.drawPath(piece.maskPath, PuzzlePiece.maskStrokePaint);
                // The rotation is undone before the bitmap is drawn because piece.matrix already
                // includes it from rotatePiece and the gesture code, so keeping it would rotate
                // the photo twice.
                canvas.rotate(-piece.rotation, piece.rect.centerX(), piece.rect.centerY());
                System.currentTimeMillis();
                canvas.drawBitmap(piece.bitmap, piece.matrix, PuzzlePiece.bitmapPaint);
                System.currentTimeMillis();
                canvas.restoreToCount(saveLayer);
                canvas.restore();
                System.currentTimeMillis();

                // selection border and rotate handle
                canvas.save();
                // The selection border uses borderPaint, a 2 dp stroke with fixed 5 px corners,
                // and the rotate icon is drawn into iconRect in the same rotated space.
                if (piece.contentRect != null && piece.isSelected) {
                    canvas.rotate(piece.rotation, piece.rect.centerX(), piece.rect.centerY());
                    canvas.drawRoundRect(piece.contentRect, 5.0f, 5.0f, paint);
                    canvas.drawBitmap(PuzzlePiece.rotateIcon, piece.iconSourceRect, piece.iconRect, null);
                }
                canvas.restore();
                System.currentTimeMillis();
                // Pops the shadow-bounds clip saved before the shadow was drawn; the restore after
                // the if pops the per-piece save.
                canvas.restore();
                System.currentTimeMillis();
            }
            canvas.restore();
        }

    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        try {
            super.onSizeChanged(w, h, oldw, oldh);
            if (needsLayout) {
                // Cleared before laying out, so this block runs once. Any exception or
                // OutOfMemoryError thrown below is caught and ignored, and the layout is not
                // retried.
                needsLayout = false;
                int paddingLeft = getPaddingLeft();
                int paddingTop = getPaddingTop();

                // The rect spans the full w×h, shifted by the left and top padding.
                Rect bounds = new Rect(paddingLeft, paddingTop, w + paddingLeft, h + paddingTop);

                int total = pieces.size();
                for (int i = 0; i < total; i++) {
                    pieces.get(i).setBounds(bounds);
                    pieces.get(i).setTotal(total);
                }
                invalidate();
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The mask strips the pointer index, so ACTION_POINTER_DOWN matches for any second finger.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Scans from the topmost piece, checking the rotate handle before the content for
                // each piece. The content test is axis-aligned and ignores rotation. A touch that
                // hits nothing leaves mode at NONE and the selection unchanged.
                for (int i = pieces.size() - 1; i >= 0; --i) {
                    PuzzlePiece piece = pieces.get(i);
                    if (piece.rotateRect.contains(Math.round(downX),Math.round(downY))) {
                        mode = Mode.ROTATE;
                        selectPiece(piece);
                        break;
                    } else if (piece.contentRect.contains(Math.round(downX), Math.round(downY))) {
                        mode = Mode.DRAG;
                        selectPiece(piece);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Both axes must pass 0.3 × touchSlop, so a purely horizontal or vertical move
                // never sets moved. With a slop of 24 px, each axis must pass 7.2 px.
                if (!moved && Math.abs(event.getX() - downX) > touchSlop * 0.3f && Math.abs(event.getY() - downY) > touchSlop * 0.3f) {
                    moved = true;
                }
                if (moved && selected != null) {

                    switch (mode) {
                        case NONE:
                            break;
                        case DRAG:
                            if (selected != null) {
                                // The offset since the last event is applied to the matrix and to
                                // every rect, so the photo, frame, icon and handle move together.
                                float offsetX = event.getX() - downX;
                                float offsetY = event.getY() - downY;
                                selected.matrix.postTranslate(offsetX,offsetY);
                                selected.rect.offset(offsetX,offsetY);
                                selected.contentRect.offset(offsetX,offsetY);
                                selected.iconRect.offset(offsetX,offsetY);
                                selected.rotateRect.offset(offsetX,offsetY);
                                downX = event.getX();
                                downY = event.getY();
                            }
                            break;
                        case ZOOM:
                            if (selected != null && event.getPointerCount() >= 2) {
                                float newDist = spacing(event);
                                // The ratio is taken against the last accepted distance. A step is
                                // rejected if the new width would fall below 15% of initialSize: a
                                // width of 200 with initialSize 1000 and a scale of 0.7 gives
                                // 0.14, so pinchDistance stays put.
                                float scale = newDist / pinchDistance;
                                if (selected.rect.width() * scale / selected.initialSize < .15f) {
                                    // too small, ignore
                                }
                                else {
                                    selected.scaleBy(scale);
                                    pinchDistance = newDist;
                                }
                            }
                            if (selected != null && event.getPointerCount() >= 2) {
                                float newAngle = angle(event);
                                // Turns the piece by the change in finger angle since the previous
                                // event, not since the pinch began.
                                float change = newAngle - pinchAngle;
                                selected.rotateBy(change);

                                pinchAngle = newAngle;
                            }
                            break;
                        case ROTATE:
                            if (selected != null) {
                                float nowX = event.getX();
                                float nowY = event.getY();
                                // The vector from the photo center to the handle center, and the
                                // same vector moved by the finger's travel. The ratio of their
                                // lengths is the scale: with the handle 100 px right of center and
                                // a 10 px move to the right, 110/100 gives 1.1.
                                float toCenterX1 = selected.rotateRect.centerX() - selected.rect.centerX();
                                float toCenterY1 = selected.rotateRect.centerY() - selected.rect.centerY();
                                float toCenterX2 = nowX - downX + toCenterX1;
                                float toCenterY2 = nowY - downY + toCenterY1;
                                float dist1 = (float) Math.sqrt(toCenterX1 * toCenterX1 + toCenterY1 * toCenterY1);
                                float dist2 = (float) Math.sqrt(toCenterX2 * toCenterX2 + toCenterY2 * toCenterY2);
                                selected.scale = dist2 / dist1;
                                if (selected.rect.width() * selected.scale / selected.initialSize < .15f) {
                                    // too small, ignore
                                }
                                else {
                                    selected.scaleBy(selected.scale);
                                    float cos = (toCenterX1 * toCenterX2 + toCenterY1 * toCenterY2) / (dist1 * dist2);
                                    // Float rounding can push the dot-product ratio slightly past
                                    // ±1, where acos is undefined, so that step's rotation is
                                    // skipped.
                                    if (cos > 1.0 || cos < -1.0) {
                                        // out of acos range, ignore
                                    }
                                    else {
                                        double angle = Math.acos(cos);
                                        // The sign of the 2D cross product gives the turn
                                        // direction. For a handle at (100,0) moved 10 px down, the
                                        // cross product is 1000, so the piece turns about +5.7°.
                                        float direction = toCenterX1 * toCenterY2 - toCenterX2 * toCenterY1 > 0 ? 1 : -1;
                                        selected.angle = (float) Math.toDegrees(angle) * direction;
                                        selected.rotateBy(selected.angle);
                                    }
                                }
                                // The anchor is reset even when the step was rejected as too
                                // small.
                                downX = event.getX();
                                downY = event.getY();
                            }
                            break;
                        default:
                            break;
                    }
                    invalidate();
                    boolean enabled = AppConfig.enabled;
                }
                break;
            case MotionEvent.ACTION_UP:
                switch (mode) {
                    case DRAG:
                        // A tap within 10 dp with no move on the piece that was already selected
                        // opens the overlay panel. The first tap on a newly selected piece takes
                        // the else branch instead.
                        if (lastSelected == selected && !moved && Math.abs(downX - event.getX()) < DensityUtils.dp(10) && Math.abs(downY - event.getY()) < DensityUtils.dp(10)) {
                            if(  pieceSelectedListener != null && selected != null) {
                                // The listener must be the activity's FreePuzzleListener; any
                                // other implementation makes this cast throw ClassCastException.
                                MainS23GalaxyPuzzleActivity.FreePuzzleListener listener = (MainS23GalaxyPuzzleActivity.FreePuzzleListener) pieceSelectedListener;
                                MainS23GalaxyPuzzleActivity activity = listener.activity;
                                // The panel is shown only while no filter is applied on the
                                // activity.
                                if (!activity.filterApplied) {
                                    // panel height depends on the activity's current menu
                                    int menuType = activity.currentMode;
                                    // menuType 8 and 4 give 213dp; 2 gives 440dp; 5, 6, 7 and 1
                                    // give 193dp; any other value depends on isAddingText.
                                    int panelHeight = menuType == 8 ? DensityUtils.dp(213)
                                            : menuType == 4 ? DensityUtils.dp(213)
                                            : menuType == 5 ? DensityUtils.dp(193)
                                            : menuType == 6 ? DensityUtils.dp(193)
                                            : menuType == 2 ? DensityUtils.dp(440)
                                            : menuType == 7 ? DensityUtils.dp(193)
                                            : menuType == 1 ? DensityUtils.dp(193)
                                            : activity.isAddingText ? DensityUtils.dp(440) : DensityUtils.dp(193);
                                    FrameLayout layout = listener.activity.overlayLayout;
                                    if(layout != null) {
                                        // The overlay's layout params must be
                                        // FrameLayout.LayoutParams for this cast to succeed.
                                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
                                        layoutParams.height = panelHeight;
                                        listener.activity.overlayLayout.setLayoutParams(layoutParams);
                                        listener.activity.overlayLayout.setVisibility(View.VISIBLE);
                                    }
                                }

                            }

                        } else if(lastSelected != selected && !moved && Math.abs(downX - event.getX()) < DensityUtils.dp(10) && Math.abs(downY - event.getY()) < DensityUtils.dp(10)) {
                            // A first tap on a newly selected piece hides the panel.
                            if (pieceSelectedListener != null && selected != null) {
                                FrameLayout layout = ((MainS23GalaxyPuzzleActivity.FreePuzzleListener) pieceSelectedListener).activity.overlayLayout;
                                if(layout != null)
                                    layout.setVisibility(View.GONE);
                            }
                        }
                        // Remembered so the next tap on this piece counts as a repeat tap.
                        lastSelected = selected;
                        break;
                    case NONE:
                        // A tap on empty space clears the selection only when both references are
                        // set. After any gesture that ended in DRAG, ROTATE or ZOOM they refer to
                        // the same piece, so deselecting lastSelected unmarks it.
                        if (!moved) {
                            if (selected != null && lastSelected != null) {
                                lastSelected.setSelected(false);
                                selected = null;
                                lastSelected = null;
                                if(pieceSelectedListener != null) {
                                    FrameLayout layout = ((MainS23GalaxyPuzzleActivity.FreePuzzleListener) pieceSelectedListener).activity.overlayLayout;
                                    if(layout != null)
                                        layout.setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                    case ROTATE:
                        lastSelected = selected;
                        break;
                    case ZOOM:
                        lastSelected = selected;
                        break;
                    default:
                        break;
                }
                // Every gesture ends here, so the next ACTION_DOWN starts with no mode and no
                // movement.
                mode = Mode.NONE;
                moved = false;
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Sets the baselines for the first ZOOM step; a second finger replaces DRAG or
                // ROTATE mode only when a piece is selected.
                pinchDistance = spacing(event);
                pinchAngle = angle(event);
                float xZoom = (event.getX(0) + event.getX(1)) * .5f;
                float yZoom = (event.getY(0) + event.getY(1)) * .5f;
                PointF midPoint = new PointF(xZoom, yZoom);
                if (selected != null) {
                    selected.setSelected(true);
                    mode = Mode.ZOOM;
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of each gesture.
        return true;
    }

    public void setBorderBackgroundColor(int color) {
        // toHexString gives the ARGB digits with no leading zeros, e.g. 0xFF336699 becomes
        // "ff336699" and is parsed as "#ff336699".
        String colorHex = Integer.toHexString(color);

        Bitmap bitmap = Bitmap.createBitmap(50,50,Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.parseColor("#"+colorHex));
        this.borderBitmap = bitmap;
        // The view's borderBitmap and every piece's frameBitmap end up as the same bitmap object.
        // Nothing here calls invalidate, so the change appears on the next redraw.
        setBorderBitmap(bitmap);
    }

    public void setBorderBitmap(Bitmap bitmap) {
        for (int i = 0; i < pieces.size(); i++) {
            PuzzlePiece piece = pieces.get(i);
            piece.frameBitmap = bitmap;
            BitmapDrawable bmDrawable = new BitmapDrawable(piece.view.getResources(), piece.frameBitmap);
        }
    }

    public void setBorderColor(int color) {
        setBorderBackgroundColor(color);

    }

    /**
     * Passes the width to each piece and does not invalidate.
     */
    public void setBorderSize(int size) {
        for (int i = 0; i < pieces.size(); i++) {
            PuzzlePiece piece = pieces.get(i);
            piece.setBorderWidth(size);
        }
    }

    /**
     * onDraw rebuilds the rounded paths from cornerRadius each time, so the new radius shows on
     * the next draw.
     */
    public void setCircularSize(float cornerRadius) {
        for (int i = 0; i < pieces.size(); i++) {
            PuzzlePiece piece = pieces.get(i);
            piece.cornerRadius = cornerRadius;
        }
    }

    /**
     * A null argument is ignored, so an existing listener cannot be cleared this way.
     */
    public void setOnPieceSelectedlistener(OnPieceSelectedListener pieceSelectedListener) {
        if (pieceSelectedListener != null) {
            this.pieceSelectedListener = pieceSelectedListener;
        }

    }

    /**
     * Has no methods; the touch code casts it to the activity's listener to reach the overlay
     * panel.
     */
    public interface OnPieceSelectedListener {
    }

    /**
     * shadowPaint is static and shared, so each iteration overwrites it and the last piece's
     * shadowColor is the one used for every piece. With no pieces, the paint is left unchanged.
     */
    public void setShadowBlurRadius(float shadowBlurRadius) {
        for (int i = 0; i < pieces.size(); i++) {
            PuzzlePiece piece = pieces.get(i);
            piece.shadowRadius = shadowBlurRadius;
            PuzzlePiece.shadowPaint.setShadowLayer(piece.shadowRadius, 0, 0, piece.shadowColor);
        }
    }
}
