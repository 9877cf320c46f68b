/*
 * Draws a photo collage in which each bitmap fills one cell of a CollageLayoutModel, and turns
 * touches into edits of that collage. setCollageLayoutModel stores the model. setBitmaps then
 * builds one CollagePiece per bitmap, in cell order. The first onSizeChanged computes contentRect
 * and innerRect, and layoutPieces fills pathList with one outline per cell. onDraw pairs pieces
 * and pathList by index, so both lists must stay the same length and order. onTouchEvent is a
 * small state machine on mode: it drags split lines (MOVE), pans a piece (DRAG), pinch-zooms and
 * rotates it (ZOOM), or, after a long press, swaps two pieces (SWAP). Most of this state is public
 * fields shared between the touch handling and drawing.
 */
package com.telvivo.photolib.FreePath;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.telvivo.photolib.FreePath.Json.Direction;
import com.telvivo.photolib.FreePath.model.CollageLayoutModel;
import com.telvivo.photolib.collage.MainS23GalaxyPuzzleActivity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;

import lib.collage.app.common.CollagePiece;
import lib.collage.app.common.geometry.FloatPoint;
import lib.collage.app.common.layout.CollageBorder;
import lib.collage.app.common.layout.CollageCell;
import lib.collage.app.common.layout.CollageEdge;
import app.common.config.AppConfig;
import app.util.DensityUtils;
import app.util.ZipUtils;
import app.ui.listeners.BlurUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class FreePathView extends View {
    /**
     * Current gesture state; onTouchEvent sets it on down and pointer-down, the long-press
     * runnable switches it to SWAP, and every up resets it to NONE.
     */
    public Mode mode = Mode.NONE;
    public Context context;
    /**
     * One outline path per layout cell, rebuilt by BlurUtil.addLayoutPaths; onDraw reads entry i
     * as the clip for piece i.
     */
    public List<Path> pathList;
    /**
     * Pieces in cell order; addPieceBitmap appends, so the list position equals the cell index
     * given there.
     */
    public List<CollagePiece> pieces;
    public List<Bitmap> bitmaps;
    /**
     * Reassigned from layoutModel.images on each drawSelectedPiece call.
     */
    public ArrayList<CollageBorder> lineGroups;

    public CollagePiece selectedPiece;

    /**
     * Finger distance and angle from the previous applied ZOOM step; each step uses the change
     * since then and then moves the baseline forward.
     */
    public float startSpacing;
    public float startRotation;

    /**
     * startX/startY hold the pointer position of the previous handled event, so each move applies
     * only the latest delta; downX/downY stay at the press point for slop and tap tests.
     */
    public float startX;
    public float startY;
    public float downX;
    public float downY;
    public float touchSlop;
    public boolean hasMoved;

    /**
     * 15dp in pixels; a dragged split line must keep at least this distance from the innerRect
     * edges along its direction of travel.
     */
    public float touchHandleSize;

    /**
     * Reused scratch points: lineStartVertex carries the drag offset during MOVE, and
     * lineEndVertex carries the touch point during split-line hit testing.
     */
    public FloatPoint lineStartVertex = new FloatPoint();
    public FloatPoint lineEndVertex = new FloatPoint();
    public CollageBorder activeLineGroup;
    /**
     * Buffer that BlurUtil.addSplitPoints fills with the two screen endpoints of a split line; the
     * code uses it only when it holds exactly two points.
     */
    public List<FloatPoint> vertexPair = new ArrayList<>();

    public Paint paint;

    public Paint selectedPaint;

    public Paint borderPaint = new Paint();

    public Paint selectedBorderPaint;

    public boolean drawWhiteBorder;
    public Paint thumbPaint;
    public Paint outerBorderPaint;
    /**
     * Set to 3dp plus borderStrokeWidth in initPaints and setBorderStrokeWidth.
     */
    public float outerBorderWidth;
    public float borderStrokeWidth;

    /**
     * When true, drawSelectedPiece outlines the selected piece and always looks for split lines
     * next to it; hideRedLines turns it off.
     */
    public boolean drawRedLine = true;

    /**
     * Gap between cells; half of it insets innerRect and each cell's fitting rectangle, and it is
     * the stroke width of each piece's borderPaint.
     */
    public float borderMargin;

    public float cornerRadius;
    public CornerPathEffect pathEffect;
    /**
     * Lets onSizeChanged compute the rectangles only once; it is cleared on the first size change.
     */
    public boolean needsLayout = true;

    public CollageLayoutModel layoutModel;
    public ArrayList<CollageCell> pieceShapes;
    /**
     * View bounds minus padding; pieces and edges are positioned against it and innerRect.
     */
    public Rect contentRect;
    /**
     * contentRect inset by half the margin (or by setOuterBorderPadding); split points, the edge
     * limits for line drags and the cell paths are computed against it.
     */
    public Rect innerRect;
    /**
     * Midpoint of the first two fingers at pointer-down; it stays fixed as the scale pivot for the
     * rest of that gesture.
     */
    public PointF zoomCenter;

    public boolean drawPathBorder = false;
    public boolean drawOuterBorder = false;

    public OnPieceSelectedListener pieceSelectedListener;

    public RectF clipBounds;

    /**
     * Runs the delayed long-press switch to SWAP; callbacks are removed on up and on most moves.
     */
    public Handler handler;

    /**
     * Piece that was selected at the previous up in DRAG mode; comparing it with selectedPiece
     * tells a repeat tap on the same piece from a tap on a new one.
     */
    public CollagePiece lastSelectedPiece;
    /**
     * First piece other than the dragged one under the finger during SWAP, or null.
     */
    public CollagePiece swapTarget;
    /**
     * Set after a tap selects a new piece; a further untouched tap on that same piece then
     * deselects it.
     */
    public boolean awaitingDoubleTap;

    public enum Mode {
        NONE,
        MOVE,
        DRAG,
        ZOOM,
        SWAP
    }

    /**
     * onTouchEvent casts the listener to the activity's FreePathListener class, so any listener
     * set here must be of that class.
     */
    public interface OnPieceSelectedListener {
    }

    /**
     * 添加图片
     */
    public void addPieceBitmap(Bitmap bitmap, int index) {
        // Computes the cell's bounding box from its path against contentRect, so the bitmap can be
        // placed and scaled to cover that cell.
        RectF cellBounds;
        if (layoutModel != null) {
            CollageCell collageCell = layoutModel.pieces.get(index);
            cellBounds = new RectF();
            collageCell.toPath(contentRect).computeBounds(cellBounds, true);
        } else {
            cellBounds = null;
        }
        Matrix matrix = new Matrix();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (cellBounds != null) {
            // Moves the bitmap centre onto the cell centre; the half sizes use integer division,
            // so odd sizes round down.
            matrix.postTranslate(cellBounds.centerX() - width / 2, cellBounds.centerY() - height / 2);
            float halfMargin = this.borderMargin * 0.5f;
            cellBounds.inset(halfMargin, halfMargin);
            float scale;
            // Cover fit: the larger of the two scale ratios wins, so the bitmap fills the inset
            // cell and the overflow is clipped when drawn. Example: a 400x200 cell and a 100x100
            // bitmap give 200*100 = 20000, which is not greater than 400*100 = 40000, so the scale
            // is 400/100 = 4 and the 400x400 image covers the cell.
            if (cellBounds.height() * width > cellBounds.width() * height) {
                scale = (cellBounds.height() + 0.0f) / height;
            } else {
                scale = (cellBounds.width() + 0.0f) / width;
            }
            matrix.postScale(scale, scale, cellBounds.centerX(), cellBounds.centerY());
        }
        // Needs layoutModel to be non-null despite the check above, and index must exist in
        // layoutModel.pieces.
        CollagePiece collagePiece = new CollagePiece(bitmap, this.contentRect, layoutModel.pieces.get(index), matrix, index);
        // Gives new pieces the current corner effect, so setCircleRadius calls made earlier still
        // apply to them.
        collagePiece.outlinePaint.setPathEffect(pathEffect);
        collagePiece.borderPaint.setPathEffect(pathEffect);
        collagePiece.borderPaint.setStrokeWidth(borderMargin);
        pieces.add(collagePiece);
    }

    /**
     * Appends one piece per bitmap, with list position i as the cell index; pieces is not cleared,
     * so a second call adds further pieces after the first set.
     */
    public void setBitmaps(List<Bitmap> bitmaps) {
        if (bitmaps != null) {
            this.bitmaps = bitmaps;
            int size = bitmaps.size();
            for (int i = 0; i < size; i++) {
                addPieceBitmap(bitmaps.get(i), i);
            }
        }
    }

    /**
     * Euclidean distance between pointers 0 and 1; the event must carry at least two pointers.
     * Example: (0,0) and (30,40) give 50.
     */
    public final float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((y * y) + (x * x));
    }

    /**
     * Angle in degrees of the vector from pointer 1 to pointer 0, as returned by atan2, in the
     * range -180 to 180.
     */
    public final float rotation(MotionEvent motionEvent) {
        return (float) Math.toDegrees(Math.atan2((double) (motionEvent.getY(0) - motionEvent.getY(1)), (double) (motionEvent.getX(0) - motionEvent.getX(1))));
    }

    /**
     * Translates by the finger movement since the previous event; onTouchEvent moves startX/startY
     * forward afterwards, so the deltas add up to the whole drag.
     */
    public final void moveSelectedPiece(CollagePiece collagePiece, MotionEvent motionEvent) {
        if (collagePiece != null) {
            collagePiece.translate(motionEvent.getX() - this.startX, motionEvent.getY() - this.startY);
        }
    }

    /**
     * Outlines the piece when red lines are on, then redraws with a 12px stroke each split line
     * that borders the piece along its whole length. The line scan also runs in NONE, SWAP and
     * MOVE modes even when red lines are off.
     */
    public final void drawSelectedPiece(Canvas canvas, CollagePiece collagePiece) {
        Path path = collagePiece.path;
        if (drawRedLine) {
            canvas.drawPath(path, this.selectedBorderPaint);
        }
        if (drawRedLine || this.mode == Mode.NONE || this.mode == Mode.SWAP || this.mode == Mode.MOVE) {
            this.lineGroups = this.layoutModel.images;
            for (int i = 0; i < this.lineGroups.size(); i++) {
                CollageBorder collageLineGroup = this.lineGroups.get(i);
                Direction mDirection = collageLineGroup.direction;
                // Falls back to contentRect if innerRect was never sized, so split points are not
                // computed against an empty rectangle.
                if (innerRect.width() <= 0 || innerRect.height() <= 0) {
                    innerRect.set(this.contentRect);
                }
                BlurUtil.addSplitPoints(vertexPair, collageLineGroup, innerRect);

                if (vertexPair == null || vertexPair.size() != 2) {
                    continue;
                }
                // 分割线紧贴选中图片的一侧时才加粗绘制
                boolean inPiece = false;
                FloatPoint lineStart = vertexPair.get(0);
                FloatPoint lineEnd = vertexPair.get(1);
                // A horizontal split line borders the piece if both endpoints, moved 1px plus the
                // margin just below it, or both moved just above it, fall inside the piece.
                // Example: margin 10 and endpoint y 300 probe y 311, then y 289.
                if (mDirection == Direction.UP_DOWN) {
                    if (collagePiece.contains(lineStart.x, (lineStart.y + 1.0f) + this.borderMargin) && collagePiece.contains(lineEnd.x, (lineEnd.y + 1.0f) + this.borderMargin)) {
                        inPiece = true;
                    } else if (collagePiece.contains(lineStart.x, (lineStart.y - 1.0f) - this.borderMargin) && collagePiece.contains(lineEnd.x, (lineEnd.y - 1.0f) - this.borderMargin)) {
                        inPiece = true;
                    }
                }

                // Same probe for a vertical split line, moving the endpoints 1px plus the margin
                // to the right, then to the left.
                if (mDirection == Direction.LEFT_RIGHT) {
                    if (collagePiece.contains((lineStart.x + 1.0f) + this.borderMargin, lineStart.y) && collagePiece.contains((lineEnd.x + 1.0f) + this.borderMargin, lineEnd.y)) {
                        inPiece = true;
                    } else if (collagePiece.contains((lineStart.x - 1.0f) - this.borderMargin, lineStart.y) && collagePiece.contains((lineEnd.x - 1.0f) - this.borderMargin, lineEnd.y)) {
                        inPiece = true;
                    }
                }

                if (inPiece) {
                    // Widens the stroke only for this line and then restores the 4px width that
                    // initPaints set, so the outline drawn above is not affected.
                    this.selectedBorderPaint.setStrokeWidth(12.0f);
                    canvas.drawLine(lineStart.x, lineStart.y, lineEnd.x, lineEnd.y, this.selectedBorderPaint);
                    this.selectedBorderPaint.setStrokeWidth(4.0f);
                }
            }
        }
    }

    /**
     * Resets the piece matrix and cover-fits the bitmap into its cell, using the same
     * centre-then-scale method as addPieceBitmap but with the piece's own areaBounds. If
     * areaBounds is null it returns right after the reset, which leaves an identity matrix.
     */
    public final void fitPieceToBounds(CollagePiece collagePiece) {
        collagePiece.matrix.reset();
        if (innerRect.width() <= 0 || innerRect.height() <= 0) {
            innerRect.set(this.contentRect);
        }
        RectF areaBounds = collagePiece.areaBounds;
        if (areaBounds == null) {
            return;
        }
        // Half sizes come from integer division, as in addPieceBitmap.
        collagePiece.translate(areaBounds.centerX() - ((float) (collagePiece.getWidth() / 2)), areaBounds.centerY() - ((float) (collagePiece.getHeight() / 2)));
        RectF insetBounds = new RectF(collagePiece.areaBounds);
        float halfMargin = this.borderMargin * 0.5f;
        insetBounds.inset(halfMargin, halfMargin);
        float length;
        int size;
        // Chooses the side to match, so the scaled bitmap covers the whole inset cell.
        if (insetBounds.height() * ((float) collagePiece.bitmapWidth) > insetBounds.width() * collagePiece.bitmapHeight) {
            length = insetBounds.height() + 0.0f;
            size = collagePiece.bitmapHeight;
        } else {
            length = insetBounds.width() + 0.0f;
            size = collagePiece.bitmapWidth;
        }
        collagePiece.scale(length / size, areaBounds.centerX(), areaBounds.centerY());
    }

    /**
     * Re-fits every piece, which discards any pan, zoom, rotation or flip the user applied.
     */
    public void refitPieces() {
        if (this.pieces != null && this.pieces.size() > 0) {
            for (int i = 0; i < this.pieces.size(); i++) {
                fitPieceToBounds(this.pieces.get(i));
            }
        }
    }

    /**
     * Toggles the flag and mirrors the piece around the centre of its current bounds; two calls in
     * a row bring back the original image.
     */
    public void flipSelectedHorizontal() {
        if (this.selectedPiece != null) {
            this.selectedPiece.flipHorizontal = !this.selectedPiece.flipHorizontal;
            this.selectedPiece.matrix.postScale(-1.0f, 1.0f, this.selectedPiece.currentBounds.centerX(), this.selectedPiece.currentBounds.centerY());
            this.selectedPiece.matrix.toString();
            invalidate();
        }
    }

    /**
     * Vertical counterpart of flipSelectedHorizontal, mirroring across the horizontal axis through
     * the bounds centre.
     */
    public void flipSelectedVertical() {
        if (this.selectedPiece != null) {
            this.selectedPiece.flipVertical = !this.selectedPiece.flipVertical;
            this.selectedPiece.matrix.postScale(1.0f, -1.0f, this.selectedPiece.currentBounds.centerX(), this.selectedPiece.currentBounds.centerY());
            this.selectedPiece.matrix.toString();
            invalidate();
        }
    }

    /**
     * Each of the three constructors hands off to initPaints, so all fields and paints are ready
     * whichever one the framework uses.
     */
    public FreePathView(Context context) {
        super(context);
        initPaints(context);
    }

    public FreePathView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaints(context);
    }

    public FreePathView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initPaints(context);
    }

    /**
     * Creates the lists, rectangles, paints and handler that the rest of the class expects to be
     * non-null; it must run before any other method.
     */
    public final void initPaints(Context context) {
        this.context = context;
        pathList = new ArrayList<>();
        this.pieces = new ArrayList<>();
        new ArrayList<>();
        this.contentRect = new Rect();
        this.innerRect = new Rect();
        new ArrayList<>();
        this.touchSlop = (float) ViewConfiguration.get(context).getScaledTouchSlop();
        // 15 density-independent pixels converted to screen pixels; this is the edge margin for
        // split-line drags.
        this.touchHandleSize = TypedValue.applyDimension(1, 15.0f, getResources().getDisplayMetrics());
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.selectedPaint = new Paint(this.paint);
        this.selectedPaint.setColor(-1);
        this.selectedPaint.setStrokeWidth(4.0f);
        // Border stroke is 1dp; outerBorderWidth below adds 3dp to it. Example: at density 2 that
        // is 2 + 6 = 8px.
        this.borderStrokeWidth = FilterShop.dp2px(this.context.getApplicationContext(), 1.0f);
        this.borderPaint = new Paint(this.paint);
        this.borderPaint.setColor(-6710887);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(this.borderStrokeWidth);
        this.selectedBorderPaint = new Paint(this.paint);
        this.selectedBorderPaint.setColor(this.context.getResources().getColor(com.camera.iphone11.pro.R.color.collage_selected_border_color));
        this.selectedBorderPaint.setStyle(Paint.Style.STROKE);
        this.selectedBorderPaint.setStrokeWidth(4.0f);
        this.thumbPaint = new Paint();
        this.thumbPaint.setAntiAlias(true);
        this.thumbPaint.setColor(this.context.getResources().getColor(com.camera.iphone11.pro.R.color.collage_border_bg_thumb));
        this.outerBorderPaint = new Paint();
        float borderWidth = this.borderStrokeWidth;
        this.outerBorderWidth = FilterShop.dp2px(this.context.getApplicationContext(), 3.0f) + borderWidth;
        this.outerBorderPaint.setAntiAlias(true);
        this.outerBorderPaint.setColor(-14211289);
        this.outerBorderPaint.setStyle(Paint.Style.STROKE);
        this.outerBorderPaint.setStrokeWidth(this.outerBorderWidth);
        new PaintFlagsDrawFilter(0, 3);
        // The handler is tied to the looper of the constructing thread, which must therefore have
        // one.
        this.handler = new Handler();
    }

    /**
     * Rotates the selected piece by the given degrees and redraws; it does nothing when no piece
     * is selected.
     */
    public void scaleSelectedPiece(float degrees) {
        if (this.selectedPiece != null) {
            this.selectedPiece.rotate(degrees);
            invalidate();
        }
    }

    /**
     * Turns off the selection outline and split-line highlight and sets the highlight colour to 0,
     * fully transparent in ARGB, so nothing stays visible even in modes that still run the line
     * scan.
     */
    public void hideRedLines() {
        for (int i = 0; i < pieces.size(); i++) {
            Objects.requireNonNull(pieces.get(i));
        }
        this.drawRedLine = false;

        setSelectedBorderColor(0);

        invalidate();
    }

    //  创建/更新图片布局
    public final void layoutPieces(Rect rect) {
        for (int i = 0; i < this.pieces.size(); i++) {
            CollagePiece collagePiece = pieces.get(i);
            collagePiece.setContentRect(this.contentRect);
            collagePiece.boundsChanged = true;
            collagePiece.insetRect = rect;
            collagePiece.update();
        }

        // An empty rectangle leaves the old paths in place instead of building degenerate ones.
        if (rect.width() > 0 && rect.height() > 0) {
            this.pathList.clear();
            BlurUtil.addLayoutPaths(this.pathList, this.layoutModel, rect);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            System.currentTimeMillis();
            if (this.layoutModel == null) {
                return;
            }

            Drawable drawable = getBackground();
            if (drawable != null) {
                drawable.draw(canvas);
            }
            System.currentTimeMillis();
            this.pieces.size();
            for (int i = 0; i < this.pieces.size(); i++) {
                CollagePiece collagePiece = this.pieces.get(i);
                // 交换模式下被拖动的图片稍后半透明绘制
                if (collagePiece != this.selectedPiece || this.mode != Mode.SWAP) {
                    Path path = this.pathList.get(i);
                    if (this.clipBounds == null) {
                        this.clipBounds = new RectF();
                    }
                    // Clips to the bounding rectangle of path i, which is reused between frames
                    // through clipBounds.
                    path.computeBounds(this.clipBounds, true);
                    canvas.save();
                    canvas.clipRect(this.clipBounds);
                    collagePiece.draw(canvas, 255);
                    canvas.restore();
                }
            }
            // Fills contentRect with the thumb colour and strokes every cell path at twice the
            // outer width; since a stroke is centred on the path, each side of a cell edge gets
            // one outer width. The width is then restored.
            if (this.drawWhiteBorder) {
                canvas.drawRect(this.contentRect, this.thumbPaint);
                this.outerBorderPaint.setStrokeWidth(outerBorderWidth * 2.0f);
                for (int i = 0; i < this.pathList.size(); i++) {
                    canvas.drawPath(this.pathList.get(i), this.outerBorderPaint);
                }
                this.outerBorderPaint.setStrokeWidth(outerBorderWidth);
            }
            if (this.drawPathBorder) {
                for (int i = 0; i < this.pathList.size(); i++) {
                    Path path = this.pathList.get(i);
                    path.toString();
                    canvas.drawPath(path, this.borderPaint);
                }
            }
            if (this.drawOuterBorder) {
                // Doubles the stroke because it is centred on the contentRect edge, so the inner
                // half is borderStrokeWidth wide; the width is restored straight after.
                this.borderPaint.setStrokeWidth(this.borderStrokeWidth * 2.0f);
                canvas.drawRect(this.contentRect, this.borderPaint);
                this.borderPaint.setStrokeWidth(this.borderStrokeWidth);
            }
            System.currentTimeMillis();
            if (this.selectedPiece != null && this.mode != Mode.SWAP) {
                drawSelectedPiece(canvas, this.selectedPiece);
            }
            if (this.selectedPiece != null && this.mode == Mode.SWAP) {
                this.selectedPiece.draw(canvas, 128);
                if (this.swapTarget != null) {
                    drawSelectedPiece(canvas, this.swapTarget);
                }
            }
            System.currentTimeMillis();
        } catch (Exception e) {
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        getWidth();
        getHeight();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (this.needsLayout) {
            this.needsLayout = false;
            this.contentRect.left = getPaddingLeft();
            this.contentRect.top = getPaddingTop();
            this.contentRect.right = width - getPaddingRight();
            this.contentRect.bottom = height - getPaddingBottom();
            this.innerRect.set(this.contentRect);
            this.innerRect.inset((int) (this.borderMargin * 0.5f), (int) (this.borderMargin * 0.5f));
            if (this.layoutModel != null) {
                layoutPieces(this.innerRect);
                refitPieces();
            }
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        switch (motionEvent.getAction() & 255) {
            // On press, a split line within 10dp of the touch takes priority and starts MOVE;
            // otherwise the first piece containing the point becomes selected and DRAG starts. If
            // no piece is hit, the previous selectedPiece stays selected.
            case 0: {
                this.startX = x;
                this.downX = x;
                this.startY = y;
                this.downY = y;
                // 查找按下位置附近的分割线
                ArrayList<CollageBorder> collageLineGroupList = this.layoutModel.images;
                float dp = FilterShop.dp2px(getContext().getApplicationContext(), 10.0f);
                CollageBorder lineGroup = null;
                for (int i = 0; i < collageLineGroupList.size(); i++) {
                    CollageBorder candidate = collageLineGroupList.get(i);
                    BlurUtil.addSplitPoints(this.vertexPair, candidate, this.innerRect);

                    if (this.vertexPair != null && this.vertexPair.size() == 2) {
                        FloatPoint start = this.vertexPair.get(0);
                        FloatPoint end = this.vertexPair.get(1);
                        FloatPoint endVertex = lineEndVertex;

                        endVertex.x = downX;
                        endVertex.y = downY;

                        double distance = cal(candidate.direction, start, end, endVertex);
                        // Both sides are squared distances. Example: with 10dp = 30px the limit is
                        // 900, so a touch 20px from the line (400) picks that line.
                        if (distance != -1.0d && distance <= Math.pow((double) dp, 2.0d)) {
                            lineGroup = candidate;
                            break;
                        }
                    }
                }
                this.activeLineGroup = lineGroup;
                if (this.activeLineGroup != null) {
                    try {
                        // A 10ms haptic pulse; any failure there is ignored so the line drag still
                        // starts.
                        ZipUtils.vibrate(10L);
                    } catch (Exception e) {
                    }
                    this.mode = Mode.MOVE;
                    return true;
                }
                for (int j = 0; j < this.pieces.size(); j++) {
                    CollagePiece collagePiece = this.pieces.get(j);
                    if (collagePiece != null && collagePiece.contains(this.downX, this.downY)) {
                        this.selectedPiece = collagePiece;
                        break;
                    }
                }
                if (this.selectedPiece != null) {
                    this.mode = Mode.DRAG;
                    // 长按后进入交换模式
                    this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FreePathView view = FreePathView.this;
                            view.mode = Mode.SWAP;
                            view.invalidate();
                        }
                    }, 500L);
                }

                return true;
            }
            // On release in SWAP with a target, the two piece indices are broadcast inside this
            // app's package and both pieces are refit; this view does not reorder pieces or
            // bitmaps itself. The selection is cleared in every case.
            case 1:
                switch (this.mode) {
                    case SWAP:
                        if (this.selectedPiece != null && this.swapTarget != null) {

                            Intent intent = new Intent();
                            intent.setAction("receiver_switch_bitmap");
                            intent.putExtra("switch_bitmap_replace", this.selectedPiece.index);
                            intent.putExtra("switch_bitmap_will_replace", this.swapTarget.index);
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);

                            this.fitPieceToBounds(this.selectedPiece);
                            this.fitPieceToBounds(this.swapTarget);
                            Objects.requireNonNull(this.selectedPiece);
                            this.lastSelectedPiece = null;
                        }
                        this.selectedPiece = null;
                        this.swapTarget = null;

                        break;
                    // Tap handling: a second untouched tap on the already selected piece deselects
                    // it and hides the overlay. A tap on a different piece, with less than 10dp
                    // travel and no move past the slop, opens the overlay and arms
                    // awaitingDoubleTap.
                    case DRAG:
                        if (this.lastSelectedPiece == this.selectedPiece && !this.hasMoved) {
                            if (this.awaitingDoubleTap) {
                                this.selectedPiece = null;
                                this.awaitingDoubleTap = false;
                                if (this.pieceSelectedListener != null) {
                                    FrameLayout overlayLayout = ((MainS23GalaxyPuzzleActivity.FreePathListener) this.pieceSelectedListener).activity.overlayLayout;
                                    if (overlayLayout != null) {
                                        overlayLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else if (this.lastSelectedPiece != this.selectedPiece && !this.hasMoved && Math.abs(this.downX - motionEvent.getX()) < DensityUtils.dp2px(10.0f) && Math.abs(this.downY - motionEvent.getY()) < DensityUtils.dp2px(10.0f)) {
                            if (!(this.pieceSelectedListener == null || this.selectedPiece == null)) {
                                MainS23GalaxyPuzzleActivity.FreePathListener listener = (MainS23GalaxyPuzzleActivity.FreePathListener) this.pieceSelectedListener;
                                MainS23GalaxyPuzzleActivity collageActivity = listener.activity;

                                if (!collageActivity.filterApplied) {
                                    // Overlay height by activity mode: modes 8 and 4 give 213dp;
                                    // 5, 6, 7 and 1 give 193dp; 2 gives 440dp; any other mode
                                    // gives 440dp while text is being added and 193dp otherwise.
                                    int type = collageActivity.currentMode;
                                    int overlayHeight = type == 8 ? DensityUtils.dp2px(213.0f) :
                                            type == 4 ? DensityUtils.dp2px(213.0f) :
                                                    type == 5 ? DensityUtils.dp2px(193.0f) :
                                                            type == 6 ? DensityUtils.dp2px(193.0f) :
                                                                    type == 2 ? DensityUtils.dp2px(440.0f) :
                                                                            type == 7 ? DensityUtils.dp2px(193.0f) :
                                                                                    type == 1 ?
                                                                                            DensityUtils.dp2px(193.0f) :
                                                                                            collageActivity.isAddingText ? DensityUtils.dp2px(440.0f) : DensityUtils.dp2px(193.0f);
                                    if (listener.activity.overlayLayout != null) {
                                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listener.activity.overlayLayout.getLayoutParams();
                                        layoutParams.height = overlayHeight;
                                        listener.activity.overlayLayout.setLayoutParams(layoutParams);
                                        listener.activity.overlayLayout.setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                            // Armed whether or not the overlay was shown, so the next plain tap on
                            // this piece deselects it.
                            this.awaitingDoubleTap = true;
                        }
                        this.lastSelectedPiece = this.selectedPiece;
                        break;
                    default:
                        break;
                }
                // Every release cancels a pending long press and resets the gesture state,
                // whatever the mode was.
                this.handler.removeCallbacksAndMessages((Object) null);
                this.mode = Mode.NONE;
                this.hasMoved = false;
                invalidate();
                break;
            case 2:
                // The slop test only flips hasMoved once per gesture; until then moves are
                // ignored, so small jitter neither drags nor cancels the long press.
                if (!this.hasMoved && (Math.abs(x - this.downX) > this.touchSlop || Math.abs(y - this.downY) > this.touchSlop)) {
                    this.hasMoved = true;
                }
                if (this.hasMoved && this.mode != Mode.NONE) {
                    switch (this.mode) {
                        case MOVE: {
                            // 拖动分割线，超出边界时不移动
                            float dx = motionEvent.getX() - this.startX;
                            float dy = motionEvent.getY() - this.startY;
                            FloatPoint delta = this.lineStartVertex;
                            delta.x = dx;
                            delta.y = dy;
                            CollageBorder collageLineGroup = this.activeLineGroup;
                            Rect innerBounds = innerRect;
                            float handleSize = this.touchHandleSize;

                            boolean outOfBounds = false;

                            if (collageLineGroup != null) {
                                Direction mDirection = collageLineGroup.direction;
                                List<CollageEdge> splitPointsX = collageLineGroup.leadingEdges;
                                List<CollageEdge> splitPointsY = collageLineGroup.trailingEdges;
                                for (int i = 0; i < splitPointsX.size(); i++) {
                                    FloatPoint point = splitPointsX.get(i).toPoint(innerBounds);
                                    float movedX = point.x + delta.x;
                                    float movedY = point.y + delta.y;
                                    if (mDirection == Direction.LEFT_RIGHT
                                            ? movedX < ((float) innerBounds.left) + handleSize || movedX > ((float) innerBounds.right) - handleSize
                                            : movedY < ((float) innerBounds.top) + handleSize || movedY > ((float) innerBounds.bottom) - handleSize) {
                                        outOfBounds = true;
                                        break;
                                    }
                                }
                                if (!outOfBounds) {
                                    for (int i = 0; i < splitPointsY.size(); i++) {
                                        FloatPoint point = splitPointsY.get(i).toPoint(innerBounds);
                                        float movedX = point.x + delta.x;
                                        float movedY = point.y + delta.y;
                                        if (mDirection == Direction.LEFT_RIGHT
                                                ? movedX < ((float) innerBounds.left) + handleSize || movedX > ((float) innerBounds.right) - handleSize
                                                : movedY < ((float) innerBounds.top) + handleSize || movedY > ((float) innerBounds.bottom) - handleSize) {
                                            outOfBounds = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            if (outOfBounds) {
                                // A blocked step is dropped, not stored: the baseline moves to the
                                // current position, so the line only moves again on later motion
                                // that stays in bounds.
                                this.startX = x;
                                this.startY = y;
                            } else {
                                // Calls prepareMove on every edge, leading then trailing, before
                                // any applyMove, so no edge is prepared after another one has
                                // already moved in this step.
                                CollageBorder lineGroup = this.activeLineGroup;
                                FloatPoint offset = this.lineStartVertex;
                                Rect contentBounds = contentRect;
                                Iterator<CollageEdge> leadingToPrepare = lineGroup.leadingEdges.iterator();
                                while (leadingToPrepare.hasNext()) {
                                    leadingToPrepare.next().prepareMove(lineGroup.direction, offset, contentBounds);
                                }
                                Iterator<CollageEdge> trailingToPrepare = lineGroup.trailingEdges.iterator();
                                while (trailingToPrepare.hasNext()) {
                                    trailingToPrepare.next().prepareMove(lineGroup.direction, offset, contentBounds);
                                }
                                Iterator<CollageEdge> leadingToApply = lineGroup.leadingEdges.iterator();
                                while (leadingToApply.hasNext()) {
                                    leadingToApply.next().applyMove(lineGroup.direction, offset, contentBounds);
                                }
                                Iterator<CollageEdge> trailingToApply = lineGroup.trailingEdges.iterator();
                                while (trailingToApply.hasNext()) {
                                    trailingToApply.next().applyMove(lineGroup.direction, offset, contentBounds);
                                }
                                // Re-applies the changed model, which updates pieces and rebuilds
                                // paths, then refits every piece to its resized cell; any pan or
                                // zoom on those pieces is lost.
                                setCollageLayoutModel(this.layoutModel);
                                refitPieces();
                            }
                            break;
                        }
                        case DRAG:
                            moveSelectedPiece(this.selectedPiece, motionEvent);
                            break;
                        case ZOOM:
                            // Scales by the ratio of the current to the previous finger spacing
                            // around the fixed zoomCenter. A step is skipped if the result would
                            // be under a tenth of the bitmap width, e.g. width 100 with bitmap
                            // 1000 and factor 0.9 gives 0.09. A skipped step keeps startSpacing,
                            // and null bounds give -1, which always skips.
                            if (this.selectedPiece != null && motionEvent.getPointerCount() >= 2) {
                                float spacing = spacing(motionEvent);
                                float scaleFactor = spacing / this.startSpacing;
                                RectF bounds = this.selectedPiece.currentBounds;
                                // 缩放后过小则忽略
                                if (!((bounds != null ? bounds.width() : -1.0f) * scaleFactor / ((float) this.selectedPiece.bitmapWidth) < 0.1f)) {
                                    PointF center = this.zoomCenter;
                                    this.selectedPiece.scale(scaleFactor, center.x, center.y);
                                    this.startSpacing = spacing;
                                }
                            }
                            // Rotates by the change in finger angle since the previous step, then
                            // moves the baseline.
                            if (this.selectedPiece != null && motionEvent.getPointerCount() >= 2) {
                                float rotation = rotation(motionEvent);
                                this.selectedPiece.rotate(rotation - this.startRotation);
                                this.startRotation = rotation;
                            }
                            break;
                        case SWAP: {
                            // Target is the first piece in list order under the finger other than
                            // the dragged one, or null, while the dragged piece follows the
                            // finger.
                            CollagePiece target = null;
                            Iterator<CollagePiece> it = this.pieces.iterator();
                            while (it.hasNext()) {
                                CollagePiece next = it.next();
                                if (next.contains(motionEvent.getX(), motionEvent.getY()) && next != this.selectedPiece) {
                                    target = next;
                                    break;
                                }
                            }
                            this.swapTarget = target;
                            moveSelectedPiece(this.selectedPiece, motionEvent);
                            break;
                        }
                        default:
                            break;
                    }
                    // Moving outside SWAP cancels the pending long press, so a real drag never
                    // becomes a swap.
                    if (this.mode != Mode.SWAP) {
                        this.handler.removeCallbacksAndMessages((Object) null);
                    }
                    this.startX = x;
                    this.startY = y;
                    invalidate();
                    boolean debug = AppConfig.debug;
                }
                break;
            // A second finger starts ZOOM only when a piece is selected, but the spacing, angle
            // and centre baselines are recorded in any case.
            case 5:
                if (this.selectedPiece != null) {
                    this.mode = Mode.ZOOM;
                    new StringBuilder().append("ACTION_POINTER_DOWN: mCurrentMode - ").append(this.mode).toString();
                }
                this.startSpacing = spacing(motionEvent);
                this.startRotation = rotation(motionEvent);
                this.zoomCenter = new PointF((motionEvent.getX(0) + motionEvent.getX(1)) * 0.5f, (motionEvent.getY(0) + motionEvent.getY(1)) * 0.5f);
                break;
        }
        return true;
    }

    // 计算触点到分割线距离的平方，不在线段范围内时返回 -1
    private double cal(Direction lineGroup, FloatPoint anchor1, FloatPoint anchor2, FloatPoint currentPoint) {
        double currentDistance;
        double angle = Math.atan2(anchor1.y - anchor2.y, anchor1.x - anchor2.x);
        float anchor1X = anchor1.x;
        float anchor2X = anchor2.x;
        float anchor1Y = anchor1.y;
        float anchor2Y = anchor2.y;
        float touchX = currentPoint.x;
        float touchY = currentPoint.y;
        float lineY = (touchX - anchor1X) / (anchor2X - anchor1X) * (anchor2Y - anchor1Y) + anchor1Y;
        float lineX = (touchY - anchor1Y) / (anchor2Y - anchor1Y) * (anchor2X - anchor1X) + anchor1X;
        if (lineGroup == Direction.UP_DOWN) {
            if (anchor1X < anchor2X) {
                if (touchX >= anchor1X && touchX <= anchor2X) {
                    currentDistance = Math.pow((double) (touchY - lineY), 2.0d) + Math.pow((double) (touchX - touchX), 2.0d);
                } else {
                    currentDistance = -1.0;
                }
            } else {
                if ((anchor2X < anchor1X && touchX >= anchor2X) && touchX <= anchor1X) {
                    currentDistance = Math.pow((double) (touchY - lineY), 2.0d) + Math.pow((double) (touchX - touchX), 2.0d);
                } else {
                    currentDistance = -1.0;
                }
            }
        } else if (lineGroup != Direction.LEFT_RIGHT) {
            currentDistance = -1.0;
        } else if (anchor1Y < anchor2Y) {
            if (touchY >= anchor1Y && touchY <= anchor2Y) {
                currentDistance = Math.pow((double) (touchY - touchY), 2.0d) + Math.pow((double) (touchX - lineX), 2.0d);
            } else {
                currentDistance = -1.0;
            }
        } else {
            if ((anchor2Y < anchor1Y && touchY >= anchor2Y) && touchY <= anchor1Y) {
                currentDistance = Math.pow((double) (touchY - touchY), 2.0d) + Math.pow((double) (touchX - lineX), 2.0d);
            } else {
                currentDistance = -1.0d;
            }
        }
        return currentDistance;
    }

    /**
     * Stores the model and refreshes every piece against contentRect and innerRect. If the piece
     * and cell counts match, it rebinds piece i to cell i. Paths are rebuilt only once contentRect
     * has a size, so before the first onSizeChanged they come from layoutPieces instead. The model
     * must not be null.
     */
    public void setCollageLayoutModel(CollageLayoutModel collageLayoutModel) {
        this.layoutModel = collageLayoutModel;
        collageLayoutModel.hashCode();
        for (int i = 0; i < this.pieces.size(); i++) {
            CollagePiece collagePiece = this.pieces.get(i);
            collagePiece.setContentRect(this.contentRect);
            collagePiece.insetRect = innerRect;
            collagePiece.update();
        }

        this.pieceShapes = this.layoutModel.pieces;
        if (this.pieces != null && this.pieces.size() == this.pieceShapes.size()) {
            for (int i = 0; i < this.pieces.size(); i++) {
                CollagePiece collagePiece = this.pieces.get(i);
                collagePiece.cell = this.pieceShapes.get(i);
                collagePiece.update();
            }
        }
        if (this.contentRect.width() > 0 && contentRect.height() > 0) {
            String name = this.layoutModel.name;
            this.pathList.clear();
            // The path list is built against innerRect, as in layoutPieces.
            BlurUtil.addLayoutPaths(this.pathList, this.layoutModel, this.innerRect);
        }

        invalidate();
    }

    /**
     * Sets innerRect to contentRect inset by the padding, truncated to whole pixels, and lays the
     * pieces out again; it neither refits pieces nor redraws.
     */
    public void setOuterBorderPadding(float padding) {
        this.innerRect.set(this.contentRect);
        this.innerRect.inset((int) padding, (int) padding);
        layoutPieces(this.innerRect);
    }

    /**
     * Changes only the paint; the new colour appears on the next draw.
     */
    public void setSelectedBorderColor(int color) {
        this.selectedBorderPaint.setColor(color);
    }

    public void setBorderColor(int color) {
        this.borderPaint.setColor(color);
        invalidate();
    }

    /**
     * Keeps outerBorderWidth at 3dp plus the new width. Example: at density 2 with width 4px, the
     * outer width becomes 10px.
     */
    public void setBorderStrokeWidth(float borderStrokeWidth) {
        this.borderStrokeWidth = borderStrokeWidth;
        this.borderPaint.setStrokeWidth(borderStrokeWidth);
        this.outerBorderWidth = FilterShop.dp2px(this.context.getApplicationContext(), 3.0f) + this.borderStrokeWidth;
        this.outerBorderPaint.setStrokeWidth(this.outerBorderWidth);

        invalidate();
    }

    /**
     * Sets each piece's border stroke to the margin and insets innerRect by half of it, e.g.
     * margin 20 gives an inset of 10, without refitting the pieces.
     */
    public void setBorderMargin(float margin) {
        this.borderMargin = margin;
        for (int i = 0; i < this.pieces.size(); i++) {
            this.pieces.get(i).borderPaint.setStrokeWidth(margin);
        }
        setOuterBorderPadding(margin * 0.5f);
        invalidate();
    }

    /**
     * The corner radius is three times the argument, e.g. 4 gives 12. It applies to the selection
     * paints and to each existing piece's three paints; pieces added later get it through
     * addPieceBitmap on their outline and border paints only.
     */
    public void setCircleRadius(float radius) {
        this.cornerRadius = radius * 3.0f;
        this.pathEffect = null;
        this.pathEffect = new CornerPathEffect(this.cornerRadius);
        this.selectedPaint.setPathEffect(this.pathEffect);
        this.selectedBorderPaint.setPathEffect(this.pathEffect);
        for (int i = 0; i < this.pieces.size(); i++) {
            this.pieces.get(i).imagePaint.setPathEffect(this.pathEffect);
            this.pieces.get(i).borderPaint.setPathEffect(this.pathEffect);
            this.pieces.get(i).outlinePaint.setPathEffect(this.pathEffect);
        }
        invalidate();
    }

    /**
     * Clears both the current and the previous selection and redraws, so the next tap counts as a
     * fresh selection.
     */
    public void setNeedDrawBorder(boolean needDraw) {
        this.selectedPiece = null;
        this.lastSelectedPiece = null;
        invalidate();
    }

    /**
     * This setter and the three flag setters below only change a flag read by onDraw; they do not
     * redraw, so the change appears on the next draw.
     */
    public void setNeedDrawOuterBorder(boolean needDraw) {
        this.drawOuterBorder = needDraw;
    }

    public void setNeedDrawPathBorder(boolean needDraw) {
        this.drawPathBorder = needDraw;
    }

    public void setNeedDrawRedLine(boolean needDraw) {
        this.drawRedLine = needDraw;
    }

    public void setNeedDrawWhiteBorder(boolean needDraw) {
        this.drawWhiteBorder = needDraw;
    }

    /**
     * A null argument is ignored, so an existing listener cannot be cleared this way.
     */
    public void setOnPieceSelectedListener(OnPieceSelectedListener onPieceSelectedListener) {
        if (onPieceSelectedListener != null) {
            this.pieceSelectedListener = onPieceSelectedListener;
        }
    }
}
