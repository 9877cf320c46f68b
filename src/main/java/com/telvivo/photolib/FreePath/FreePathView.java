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
    public Mode mode = Mode.NONE;
    public Context context;
    public List<Path> pathList;
    public List<CollagePiece> pieces;
    public List<Bitmap> bitmaps;
    public ArrayList<CollageBorder> lineGroups;

    public CollagePiece selectedPiece;

    public float startSpacing;
    public float startRotation;

    public float startX;
    public float startY;
    public float downX;
    public float downY;
    public float touchSlop;
    public boolean hasMoved;

    public float touchHandleSize;

    public FloatPoint lineStartVertex = new FloatPoint();
    public FloatPoint lineEndVertex = new FloatPoint();
    public CollageBorder activeLineGroup;
    public List<FloatPoint> vertexPair = new ArrayList<>();

    public Paint paint;

    public Paint selectedPaint;

    public Paint borderPaint = new Paint();

    public Paint selectedBorderPaint;

    /**
     * Existing Chinese comments translated: 205 says a split line is drawn thick only when it hugs
     * one side of the selected piece; 391 says in swap mode the dragged piece is drawn later at
     * half opacity.
     */
    public boolean drawWhiteBorder;
    public Paint thumbPaint;
    public Paint outerBorderPaint;
    public float outerBorderWidth;
    public float borderStrokeWidth;

    public boolean drawRedLine = true;

    public float borderMargin;

    public float cornerRadius;
    public CornerPathEffect pathEffect;
    public boolean needsLayout = true;

    public CollageLayoutModel layoutModel;
    public ArrayList<CollageCell> pieceShapes;
    public Rect contentRect;
    public Rect innerRect;
    public PointF zoomCenter;

    public boolean drawPathBorder = false;
    public boolean drawOuterBorder = false;

    public OnPieceSelectedListener pieceSelectedListener;

    public RectF clipBounds;

    public Handler handler;

    public CollagePiece lastSelectedPiece;
    public CollagePiece swapTarget;
    public boolean awaitingDoubleTap;

    public enum Mode {
        NONE,
        MOVE,
        DRAG,
        ZOOM,
        SWAP
    }

    public interface OnPieceSelectedListener {
    }

    /**
     * 添加图片
     */
    public void addPieceBitmap(Bitmap bitmap, int i) {
        RectF rectF;
        if (layoutModel != null) {
            CollageCell collageCell = layoutModel.pieces.get(i);
            rectF = new RectF();
            collageCell.toPath(contentRect).computeBounds(rectF, true);
        } else {
            rectF = null;
        }
        Matrix matrix = new Matrix();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (rectF != null) {
            // The bitmap is centered on its cell first, then scaled about the cell center, so the
            // scaling keeps it centered.
            matrix.postTranslate(rectF.centerX() - width / 2, rectF.centerY() - height / 2);
            float f2 = this.borderMargin * 0.5f;
            rectF.inset(f2, f2);
            float scale;
            // Cross-multiplication picks the scale that covers the cell, which is inset by half
            // the margin. For example, a 100x200 cell and a 400x400 bitmap give 200*400 > 100*400,
            // so the scale is 200/400 = 0.5 and the image overflows in width.
            if (rectF.height() * width > rectF.width() * height) {
                scale = (rectF.height() + 0.0f) / height;
            } else {
                scale = (rectF.width() + 0.0f) / width;
            }
            matrix.postScale(scale, scale, rectF.centerX(), rectF.centerY());
        }
        // Needs layoutModel to be non-null despite the check above, and index i must exist in
        // layoutModel.pieces.
        CollagePiece collagePiece = new CollagePiece(bitmap, this.contentRect, layoutModel.pieces.get(i), matrix, i);
        collagePiece.outlinePaint.setPathEffect(pathEffect);
        collagePiece.borderPaint.setPathEffect(pathEffect);
        collagePiece.borderPaint.setStrokeWidth(borderMargin);
        pieces.add(collagePiece);
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        if (bitmaps != null) {
            this.bitmaps = bitmaps;
            int size = bitmaps.size();
            for (int i = 0; i < size; i++) {
                addPieceBitmap(bitmaps.get(i), i);
            }
        }
    }

    public final float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((y * y) + (x * x));
    }

    public final float rotation(MotionEvent motionEvent) {
        return (float) Math.toDegrees(Math.atan2((double) (motionEvent.getY(0) - motionEvent.getY(1)), (double) (motionEvent.getX(0) - motionEvent.getX(1))));
    }

    public final void moveSelectedPiece(CollagePiece collagePiece, MotionEvent motionEvent) {
        if (collagePiece != null) {
            collagePiece.translate(motionEvent.getX() - this.startX, motionEvent.getY() - this.startY);
        }
    }

    public final void drawSelectedPiece(Canvas canvas, CollagePiece collagePiece) {
        Path m = collagePiece.path;
        if (drawRedLine) {
            canvas.drawPath(m, this.selectedBorderPaint);
        }
        if (drawRedLine || this.mode == Mode.NONE || this.mode == Mode.SWAP || this.mode == Mode.MOVE) {
            this.lineGroups = this.layoutModel.images;
            for (int i = 0; i < this.lineGroups.size(); i++) {
                CollageBorder collageLineGroup = this.lineGroups.get(i);
                Direction mDirection = collageLineGroup.direction;
                // innerRect can still be empty before a layout pass, so split points are computed
                // against the full content rect instead.
                if (innerRect.width() <= 0 || innerRect.height() <= 0) {
                    innerRect.set(this.contentRect);
                }
                BlurUtil.addSplitPoints(vertexPair, collageLineGroup, innerRect);

                if (vertexPair == null || vertexPair.size() != 2) {
                    continue;
                }
                // 分割线紧贴选中图片的一侧时才加粗绘制
                boolean inPiece = false;
                FloatPoint floatPoint1 = vertexPair.get(0);
                FloatPoint floatPoint2 = vertexPair.get(1);
                if (mDirection == Direction.UP_DOWN) {
                    // A line counts as bordering the piece when both endpoints, nudged by 1px plus
                    // the margin to one side, fall inside the piece.
                    if (collagePiece.contains(floatPoint1.x, (floatPoint1.y + 1.0f) + this.borderMargin) && collagePiece.contains(floatPoint2.x, (floatPoint2.y + 1.0f) + this.borderMargin)) {
                        inPiece = true;
                    } else if (collagePiece.contains(floatPoint1.x, (floatPoint1.y - 1.0f) - this.borderMargin) && collagePiece.contains(floatPoint2.x, (floatPoint2.y - 1.0f) - this.borderMargin)) {
                        inPiece = true;
                    }
                }

                if (mDirection == Direction.LEFT_RIGHT) {
                    if (collagePiece.contains((floatPoint1.x + 1.0f) + this.borderMargin, floatPoint1.y) && collagePiece.contains((floatPoint2.x + 1.0f) + this.borderMargin, floatPoint2.y)) {
                        inPiece = true;
                    } else if (collagePiece.contains((floatPoint1.x - 1.0f) - this.borderMargin, floatPoint1.y) && collagePiece.contains((floatPoint2.x - 1.0f) - this.borderMargin, floatPoint2.y)) {
                        inPiece = true;
                    }
                }

                if (inPiece) {
                    // The thicker stroke is temporary. Width 4 is restored so the next outline
                    // drawn with this paint is unaffected.
                    this.selectedBorderPaint.setStrokeWidth(12.0f);
                    canvas.drawLine(floatPoint1.x, floatPoint1.y, floatPoint2.x, floatPoint2.y, this.selectedBorderPaint);
                    this.selectedBorderPaint.setStrokeWidth(4.0f);
                }
            }
        }
    }

    public final void fitPieceToBounds(CollagePiece collagePiece) {
        collagePiece.matrix.reset();
        if (innerRect.width() <= 0 || innerRect.height() <= 0) {
            // A zero-sized innerRect, before any layout pass, falls back to the full content rect.
            innerRect.set(this.contentRect);
        }
        RectF rectF = collagePiece.areaBounds;
        if (rectF == null) {
            return;
        }
        // Resetting the matrix first makes the fit absolute, which discards any user pan, zoom,
        // rotation and matrix flip.
        collagePiece.translate(rectF.centerX() - ((float) (collagePiece.getWidth() / 2)), rectF.centerY() - ((float) (collagePiece.getHeight() / 2)));
        RectF rectF2 = new RectF(collagePiece.areaBounds);
        float f = this.borderMargin * 0.5f;
        rectF2.inset(f, f);
        float length;
        int size;
        // Same cover-fit rule as in addPieceBitmap, but measured against the piece's cell bounds.
        if (rectF2.height() * ((float) collagePiece.bitmapWidth) > rectF2.width() * collagePiece.bitmapHeight) {
            length = rectF2.height() + 0.0f;
            size = collagePiece.bitmapHeight;
        } else {
            length = rectF2.width() + 0.0f;
            size = collagePiece.bitmapWidth;
        }
        collagePiece.scale(length / size, rectF.centerX(), rectF.centerY());
    }

    public void refitPieces() {
        if (this.pieces != null && this.pieces.size() > 0) {
            for (int i = 0; i < this.pieces.size(); i++) {
                fitPieceToBounds(this.pieces.get(i));
            }
        }
    }

    public void flipSelectedHorizontal() {
        if (this.selectedPiece != null) {
            this.selectedPiece.flipHorizontal = !this.selectedPiece.flipHorizontal;
            // Mirrors about the current on-screen center so the piece stays in place. A later
            // fitPieceToBounds resets the matrix but not the flip flag.
            this.selectedPiece.matrix.postScale(-1.0f, 1.0f, this.selectedPiece.currentBounds.centerX(), this.selectedPiece.currentBounds.centerY());
            this.selectedPiece.matrix.toString();
            invalidate();
        }
    }

    public void flipSelectedVertical() {
        if (this.selectedPiece != null) {
            this.selectedPiece.flipVertical = !this.selectedPiece.flipVertical;
            this.selectedPiece.matrix.postScale(1.0f, -1.0f, this.selectedPiece.currentBounds.centerX(), this.selectedPiece.currentBounds.centerY());
            this.selectedPiece.matrix.toString();
            invalidate();
        }
    }

    public FreePathView(Context context) {
        super(context);
        initPaints(context);
    }

    public FreePathView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaints(context);
    }

    public FreePathView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initPaints(context);
    }

    public final void initPaints(Context context) {
        this.context = context;
        pathList = new ArrayList<>();
        this.pieces = new ArrayList<>();
        new ArrayList<>();
        this.contentRect = new Rect();
        this.innerRect = new Rect();
        new ArrayList<>();
        this.touchSlop = (float) ViewConfiguration.get(context).getScaledTouchSlop();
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
        float f2 = this.borderStrokeWidth;
        this.outerBorderWidth = FilterShop.dp2px(this.context.getApplicationContext(), 3.0f) + f2;
        this.outerBorderPaint.setAntiAlias(true);
        this.outerBorderPaint.setColor(-14211289);
        this.outerBorderPaint.setStyle(Paint.Style.STROKE);
        this.outerBorderPaint.setStrokeWidth(this.outerBorderWidth);
        new PaintFlagsDrawFilter(0, 3);
        this.handler = new Handler();
    }

    public void scaleSelectedPiece(float f2) {
        if (this.selectedPiece != null) {
            // This rotates by the given degrees; it does not scale.
            this.selectedPiece.rotate(f2);
            invalidate();
        }
    }

    public void hideRedLines() {
        for (int i = 0; i < pieces.size(); i++) {
            Objects.requireNonNull(pieces.get(i));
        }
        this.drawRedLine = false;

        // Transparent color, so the selection outline stays invisible even if drawRedLine is set
        // again.
        setSelectedBorderColor(0);

        invalidate();
    }

    //  创建/更新图片布局
    public final void layoutPieces(Rect rect) {
        // Every piece recomputes against the new inset rect before the shared path list is
        // rebuilt. Paths are only rebuilt for a non-empty rect.
        for (int i = 0; i < this.pieces.size(); i++) {
            CollagePiece collagePiece = pieces.get(i);
            collagePiece.setContentRect(this.contentRect);
            collagePiece.boundsChanged = true;
            collagePiece.insetRect = rect;
            collagePiece.update();
        }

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
            for (int i4 = 0; i4 < this.pieces.size(); i4++) {
                CollagePiece collagePiece = this.pieces.get(i4);
                // 交换模式下被拖动的图片稍后半透明绘制
                if (collagePiece != this.selectedPiece || this.mode != Mode.SWAP) {
                    // pathList is indexed in step with pieces, so a size mismatch throws, and the
                    // surrounding catch silently ends the frame.
                    Path path = this.pathList.get(i4);
                    if (this.clipBounds == null) {
                        this.clipBounds = new RectF();
                    }
                    path.computeBounds(this.clipBounds, true);
                    canvas.save();
                    // The clip is the path's bounding box, not the path itself, so non-rectangular
                    // cells clip to their bounding box.
                    canvas.clipRect(this.clipBounds);
                    collagePiece.draw(canvas, 255);
                    canvas.restore();
                }
            }
            if (this.drawWhiteBorder) {
                canvas.drawRect(this.contentRect, this.thumbPaint);
                // Doubled because a stroke is centered on the path, so half of the width falls
                // outside each cell.
                this.outerBorderPaint.setStrokeWidth(outerBorderWidth * 2.0f);
                for (int i5 = 0; i5 < this.pathList.size(); i5++) {
                    canvas.drawPath(this.pathList.get(i5), this.outerBorderPaint);
                }
                this.outerBorderPaint.setStrokeWidth(outerBorderWidth);
            }
            if (this.drawPathBorder) {
                for (int i6 = 0; i6 < this.pathList.size(); i6++) {
                    Path path3 = this.pathList.get(i6);
                    path3.toString();
                    canvas.drawPath(path3, this.borderPaint);
                }
            }
            if (this.drawOuterBorder) {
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
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        getWidth();
        getHeight();
        // Software layer type.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // Runs only for the first size change. Later resizes do not recompute contentRect.
        if (this.needsLayout) {
            this.needsLayout = false;
            this.contentRect.left = getPaddingLeft();
            this.contentRect.top = getPaddingTop();
            this.contentRect.right = i - getPaddingRight();
            this.contentRect.bottom = i2 - getPaddingBottom();
            this.innerRect.set(this.contentRect);
            // Half the margin per side, so adjacent cells end up a full margin apart.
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
                    // vertexPair is refilled for each candidate. Only groups that yield exactly
                    // two endpoints can be grabbed.
                    BlurUtil.addSplitPoints(this.vertexPair, candidate, this.innerRect);

                    if (this.vertexPair != null && this.vertexPair.size() == 2) {
                        FloatPoint start = this.vertexPair.get(0);
                        FloatPoint floatPoint1 = this.vertexPair.get(1);
                        FloatPoint endVertex = lineEndVertex;

                        // lineEndVertex is reused here only as scratch space to hold the touch
                        // point.
                        endVertex.x = downX;
                        endVertex.y = downY;

                        double distance = cal(candidate.direction, start, floatPoint1, endVertex);
                        // Squared distance is compared with dp squared, which avoids a square
                        // root. A value of -1 means the touch is outside the line's extent.
                        if (distance != -1.0d && distance <= Math.pow((double) dp, 2.0d)) {
                            lineGroup = candidate;
                            break;
                        }
                    }
                }
                this.activeLineGroup = lineGroup;
                if (this.activeLineGroup != null) {
                    try {
                        ZipUtils.vibrate(10L);
                    } catch (Exception e) {
                    }
                    this.mode = Mode.MOVE;
                    return true;
                }
                // The first piece in list order that contains the touch wins, so where pieces
                // overlap, the earlier index takes the touch. selectedPiece is not cleared
                // beforehand; a tap on empty space keeps the previous selection.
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
                    case DRAG:
                        // A second tap on the same piece without movement clears the selection and
                        // hides the overlay. awaitingDoubleTap is only set by a first tap on a
                        // different piece.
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
                                MainS23GalaxyPuzzleActivity.FreePathListener pieceSelectedListener2 = (MainS23GalaxyPuzzleActivity.FreePathListener) this.pieceSelectedListener;
                                MainS23GalaxyPuzzleActivity collageActivity = pieceSelectedListener2.activity;

                                if (!collageActivity.filterApplied) {
                                    int type = collageActivity.currentMode;
                                    // The overlay height depends on the activity's current menu
                                    // type. Types 2 and the text-adding state get 440dp, types 4
                                    // and 8 get 213dp, and everything else gets 193dp.
                                    int a2 = type == 8 ? DensityUtils.dp2px(213.0f) :
                                            type == 4 ? DensityUtils.dp2px(213.0f) :
                                                    type == 5 ? DensityUtils.dp2px(193.0f) :
                                                            type == 6 ? DensityUtils.dp2px(193.0f) :
                                                                    type == 2 ? DensityUtils.dp2px(440.0f) :
                                                                            type == 7 ? DensityUtils.dp2px(193.0f) :
                                                                                    type == 1 ?
                                                                                            DensityUtils.dp2px(193.0f) :
                                                                                            collageActivity.isAddingText ? DensityUtils.dp2px(440.0f) : DensityUtils.dp2px(193.0f);
                                    if (pieceSelectedListener2.activity.overlayLayout != null) {
                                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pieceSelectedListener2.activity.overlayLayout.getLayoutParams();
                                        layoutParams.height = a2;
                                        pieceSelectedListener2.activity.overlayLayout.setLayoutParams(layoutParams);
                                        pieceSelectedListener2.activity.overlayLayout.setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                            this.awaitingDoubleTap = true;
                        }
                        // Recorded on every DRAG release, so the next tap is compared against this
                        // piece.
                        this.lastSelectedPiece = this.selectedPiece;
                        break;
                    default:
                        break;
                }
                // Cancels any pending long-press-to-swap callback, so a callback from a finished
                // gesture cannot flip the mode afterwards.
                this.handler.removeCallbacksAndMessages((Object) null);
                this.mode = Mode.NONE;
                this.hasMoved = false;
                invalidate();
                break;
            case 2:
                if (!this.hasMoved && (Math.abs(x - this.downX) > this.touchSlop || Math.abs(y - this.downY) > this.touchSlop)) {
                    this.hasMoved = true;
                }
                // Nothing moves until the touch has passed slop. startX/startY are then reset
                // after each move, so every handler below receives per-event deltas, not totals.
                if (this.hasMoved && this.mode != Mode.NONE) {
                    switch (this.mode) {
                        case MOVE: {
                            // 拖动分割线，超出边界时不移动
                            float f3 = motionEvent.getX() - this.startX;
                            float f4 = motionEvent.getY() - this.startY;
                            FloatPoint floatPoint = this.lineStartVertex;
                            floatPoint.x = f3;
                            floatPoint.y = f4;
                            CollageBorder collageLineGroup = this.activeLineGroup;
                            Rect g2 = innerRect;
                            float f5 = this.touchHandleSize;

                            boolean outOfBounds = false;

                            if (collageLineGroup != null) {
                                Direction mDirection = collageLineGroup.direction;
                                List<CollageEdge> splitPointsX = collageLineGroup.leadingEdges;
                                List<CollageEdge> splitPointsY = collageLineGroup.trailingEdges;
                                // Every leading and trailing edge point must stay at least
                                // touchHandleSize (15dp) inside innerRect along the axis the line
                                // moves. If any point would cross, the whole move is rejected.
                                for (int i3 = 0; i3 < splitPointsX.size(); i3++) {
                                    FloatPoint point = splitPointsX.get(i3).toPoint(g2);
                                    float a2 = point.x + floatPoint.x;
                                    float b2 = point.y + floatPoint.y;
                                    if (mDirection == Direction.LEFT_RIGHT
                                            ? a2 < ((float) g2.left) + f5 || a2 > ((float) g2.right) - f5
                                            : b2 < ((float) g2.top) + f5 || b2 > ((float) g2.bottom) - f5) {
                                        outOfBounds = true;
                                        break;
                                    }
                                }
                                if (!outOfBounds) {
                                    for (int i4 = 0; i4 < splitPointsY.size(); i4++) {
                                        FloatPoint a3 = splitPointsY.get(i4).toPoint(g2);
                                        float a4 = a3.x + floatPoint.x;
                                        float b3 = a3.y + floatPoint.y;
                                        if (mDirection == Direction.LEFT_RIGHT
                                                ? a4 < ((float) g2.left) + f5 || a4 > ((float) g2.right) - f5
                                                : b3 < ((float) g2.top) + f5 || b3 > ((float) g2.bottom) - f5) {
                                            outOfBounds = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            if (outOfBounds) {
                                // On rejection the anchor still advances, so the part of the drag
                                // that went out of bounds is dropped rather than saved up.
                                this.startX = x;
                                this.startY = y;
                            } else {
                                CollageBorder collageLineGroup2 = this.activeLineGroup;
                                FloatPoint offset = this.lineStartVertex;
                                Rect g = contentRect;
                                Iterator<CollageEdge> it2 = collageLineGroup2.leadingEdges.iterator();
                                // All edges are prepared before any edge is applied, so each
                                // edge's prepare step sees positions from before the move. Merging
                                // the loops would let earlier edges affect later ones.
                                while (it2.hasNext()) {
                                    it2.next().prepareMove(collageLineGroup2.direction, offset, g);
                                }
                                Iterator<CollageEdge> it3 = collageLineGroup2.trailingEdges.iterator();
                                while (it3.hasNext()) {
                                    it3.next().prepareMove(collageLineGroup2.direction, offset, g);
                                }
                                Iterator<CollageEdge> it4 = collageLineGroup2.leadingEdges.iterator();
                                while (it4.hasNext()) {
                                    it4.next().applyMove(collageLineGroup2.direction, offset, g);
                                }
                                Iterator<CollageEdge> it5 = collageLineGroup2.trailingEdges.iterator();
                                while (it5.hasNext()) {
                                    it5.next().applyMove(collageLineGroup2.direction, offset, g);
                                }
                                // Reassigning the same model rebuilds the cell outlines and paths,
                                // and the refit then resets every piece's pan, zoom and flip to
                                // fit its new cell.
                                setCollageLayoutModel(this.layoutModel);
                                refitPieces();
                            }
                            break;
                        }
                        case DRAG:
                            moveSelectedPiece(this.selectedPiece, motionEvent);
                            break;
                        case ZOOM:
                            if (this.selectedPiece != null && motionEvent.getPointerCount() >= 2) {
                                float spacing = spacing(motionEvent);
                                float f2 = spacing / this.startSpacing;
                                RectF rectF = this.selectedPiece.currentBounds;
                                // 缩放后过小则忽略
                                if (!((rectF != null ? rectF.width() : -1.0f) * f2 / ((float) this.selectedPiece.bitmapWidth) < 0.1f)) {
                                    PointF center = this.zoomCenter;
                                    this.selectedPiece.scale(f2, center.x, center.y);
                                    // startSpacing only advances on an accepted step, so a
                                    // rejected pinch resumes from the last accepted spread.
                                    this.startSpacing = spacing;
                                }
                            }
                            if (this.selectedPiece != null && motionEvent.getPointerCount() >= 2) {
                                float rotation = rotation(motionEvent);
                                // Rotation is applied as a delta from the previous event's finger
                                // angle, in degrees.
                                this.selectedPiece.rotate(rotation - this.startRotation);
                                this.startRotation = rotation;
                            }
                            break;
                        case SWAP: {
                            CollagePiece target = null;
                            Iterator<CollagePiece> it = this.pieces.iterator();
                            while (it.hasNext()) {
                                CollagePiece next = it.next();
                                // The dragged piece is never its own swap target. When nothing
                                // else is under the finger, the target becomes null, and releasing
                                // then swaps nothing.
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
                    // Moving in DRAG, MOVE or ZOOM cancels the pending swap timer; once in SWAP,
                    // it has already fired.
                    if (this.mode != Mode.SWAP) {
                        this.handler.removeCallbacksAndMessages((Object) null);
                    }
                    this.startX = x;
                    this.startY = y;
                    invalidate();
                    boolean debug = AppConfig.debug;
                }
                break;
            case 5:
                if (this.selectedPiece != null) {
                    this.mode = Mode.ZOOM;
                    new StringBuilder().append("ACTION_POINTER_DOWN: mCurrentMode - ").append(this.mode).toString();
                }
                // Pinch baseline: spread, angle and midpoint of the first two pointers, taken even
                // when no piece is selected.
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
        float f6 = anchor1.x;
        float f7 = anchor2.x;
        float f8 = anchor1.y;
        float f9 = anchor2.y;
        float f10 = currentPoint.x;
        float f11 = currentPoint.y;
        // Interpolated y on the line at the touch x. A vertical segment (equal x) divides by zero
        // here, but that value is only read by the UP_DOWN branch.
        float f12 = (f10 - f6) / (f7 - f6) * (f9 - f8) + f8;
        // Interpolated x on the line at the touch y. A horizontal segment (equal y) divides by
        // zero here, but that value is only read by the LEFT_RIGHT branch.
        float f13 = (f11 - f8) / (f9 - f8) * (f7 - f6) + f6;
        if (lineGroup == Direction.UP_DOWN) {
            if (f6 < f7) {
                if (f10 >= f6 && f10 <= f7) {
                    currentDistance = Math.pow((double) (f11 - f12), 2.0d) + Math.pow((double) (f10 - f10), 2.0d);
                } else {
                    currentDistance = -1.0;
                }
            } else {
                // Covers endpoints given right-to-left. When both x values are equal, neither
                // branch matches and the result is -1.
                if ((f7 < f6 && f10 >= f7) && f10 <= f6) {
                    currentDistance = Math.pow((double) (f11 - f12), 2.0d) + Math.pow((double) (f10 - f10), 2.0d);
                } else {
                    currentDistance = -1.0;
                }
            }
        } else if (lineGroup != Direction.LEFT_RIGHT) {
            currentDistance = -1.0;
        } else if (f8 < f9) {
            if (f11 >= f8 && f11 <= f9) {
                currentDistance = Math.pow((double) (f11 - f11), 2.0d) + Math.pow((double) (f10 - f13), 2.0d);
            } else {
                currentDistance = -1.0;
            }
        } else {
            if ((f9 < f8 && f11 >= f9) && f11 <= f8) {
                currentDistance = Math.pow((double) (f11 - f11), 2.0d) + Math.pow((double) (f10 - f13), 2.0d);
            } else {
                currentDistance = -1.0d;
            }
        }
        return currentDistance;
    }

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
        // Cells are only reassigned when the piece and cell counts match; otherwise pieces keep
        // their old cells.
        if (this.pieces != null && this.pieces.size() == this.pieceShapes.size()) {
            for (int i2 = 0; i2 < this.pieces.size(); i2++) {
                CollagePiece collagePiece2 = this.pieces.get(i2);
                collagePiece2.cell = this.pieceShapes.get(i2);
                collagePiece2.update();
            }
        }
        if (this.contentRect.width() > 0 && contentRect.height() > 0) {
            String str = this.layoutModel.name;
            this.pathList.clear();
            // The path list is built against innerRect, as in layoutPieces.
            BlurUtil.addLayoutPaths(this.pathList, this.layoutModel, this.innerRect);
        }

        invalidate();
    }

    public void setOuterBorderPadding(float f2) {
        this.innerRect.set(this.contentRect);
        this.innerRect.inset((int) f2, (int) f2);
        layoutPieces(this.innerRect);
    }

    public void setSelectedBorderColor(int i) {
        this.selectedBorderPaint.setColor(i);
    }

    public void setBorderColor(int i) {
        this.borderPaint.setColor(i);
        invalidate();
    }

    public void setBorderStrokeWidth(float borderStrokeWidth) {
        this.borderStrokeWidth = borderStrokeWidth;
        this.borderPaint.setStrokeWidth(borderStrokeWidth);
        this.outerBorderWidth = FilterShop.dp2px(this.context.getApplicationContext(), 3.0f) + this.borderStrokeWidth;
        this.outerBorderPaint.setStrokeWidth(this.outerBorderWidth);

        invalidate();
    }

    public void setBorderMargin(float f2) {
        this.borderMargin = f2;
        for (int i = 0; i < this.pieces.size(); i++) {
            this.pieces.get(i).borderPaint.setStrokeWidth(f2);
        }
        // Applied to innerRect as half of the margin, relative to contentRect.
        setOuterBorderPadding(f2 * 0.5f);
        invalidate();
    }

    public void setCircleRadius(float f2) {
        // The corner radius is three times the value given.
        this.cornerRadius = f2 * 3.0f;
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

    public void setNeedDrawBorder(boolean z) {
        // The flag argument is ignored; this only clears the current and previous selection.
        this.selectedPiece = null;
        this.lastSelectedPiece = null;
        invalidate();
    }

    public void setNeedDrawOuterBorder(boolean z) {
        this.drawOuterBorder = z;
    }

    public void setNeedDrawPathBorder(boolean z) {
        this.drawPathBorder = z;
    }

    public void setNeedDrawRedLine(boolean z) {
        this.drawRedLine = z;
    }

    public void setNeedDrawWhiteBorder(boolean z) {
        this.drawWhiteBorder = z;
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener onPieceSelectedListener) {
        // A null listener is ignored, so an existing listener cannot be cleared.
        if (onPieceSelectedListener != null) {
            this.pieceSelectedListener = onPieceSelectedListener;
        }
    }
}
