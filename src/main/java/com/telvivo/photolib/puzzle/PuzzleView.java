/*
 * Each PuzzleInfo pairs a photo drawable with a template cell index, a cell rect (area) and a
 * matrix for its placement. setPuzzleLayout, addPiece, size changes and the spacing setters all go
 * through refreshPieces, which computes each cell from the template and refits photos whose cell
 * changed; onDraw then clips each photo to its rounded cell and applies its matrix. Touch handling
 * keeps selectedInfo, pans that photo within its cell, and after a hold tracks a swap target whose
 * exchange is broadcast on release. Rotate and flip act on the selected photo's matrix around its
 * cell centre.
 */
package com.telvivo.photolib.puzzle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import app.collage.puzzle.PuzzleInfo;
import lib.collage.puzzle.layout.TemplateInfo;

/**
 * The grid collage: draws one photo per template cell, each cropped to its cell (with spacing and
 * rounded corners), and lets the user pick a cell and pan its photo. The selected cell gets a
 * coloured outline.
 */
public class PuzzleView extends View {

    public interface OnPieceSelectedListener {
        void onPieceSelected(PuzzleInfo puzzleInfo);
    }

    public TemplateInfo puzzleLayout;
    public List<PuzzleInfo> puzzleInfos = new ArrayList<>();
    public PuzzleInfo selectedInfo;
    /**
     * The selection before the latest touch-down, kept when a new down replaces selectedInfo.
     */
    public PuzzleInfo previousInfo;
    public PuzzleInfo pendingInfo;
    public OnPieceSelectedListener listener;
    public boolean needsLayout;

    public int borderWidth;
    public int outLineWidth;
    public float circleRadius;
    public float extraSize;
    public boolean moveLineEnable;
    public boolean needDrawBorder;
    public boolean needDrawOuterBorder;
    public boolean showRedBorder;
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public float downX;
    public float downY;
    /**
     * True once the hold timer fires; while set, moves pick a swap target instead of panning.
     */
    public boolean swapping;
    /**
     * Set when the finger first leaves the touch slop; it cancels the hold timer so a drag never
     * turns into a swap.
     */
    private boolean panning;
    public PuzzleInfo swapTarget;
    /**
     * Posted 500 ms after a touch-down on a photo; panning or lifting the finger removes it first.
     */
    public Runnable startSwap = new Runnable() {
        @Override
        public void run() {
            swapping = true;
            invalidate();
        }
    };

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(4f);
        selectedPaint.setColor(Color.RED);
    }

    public void setPuzzleLayout(TemplateInfo layout) {
        puzzleLayout = layout;
        refreshLayout();
    }

    public void addPiece(Bitmap bitmap, int index) {
        puzzleInfos.add(new PuzzleInfo(new BitmapDrawable(getResources(), bitmap), index));
        refreshPieces();
    }

    /**
     * Places every photo in the cell of its index, centre-cropped. Photos beyond the template's
     * cells stay undrawn until a template with more cells is set. A photo already placed in a
     * cell that has not moved keeps its pan, turns and flips; a new photo (its drawable not yet
     * placed, as after a replace) is fitted.
     */
    public void refreshPieces() {
        if (puzzleLayout == null || getWidth() == 0) {
            return;
        }
        // Half the border width plus extraSize is passed as cell spacing: borderWidth 8 and
        // extraSize 2 give 6.
        float spacing = borderWidth / 2f + extraSize;
        // Inset by half the outline width, the line onDraw strokes the outer border along:
        // outLineWidth 10 on a 1000 px wide view gives 5 to 995, 990 wide.
        RectF outer = new RectF(outLineWidth / 2f, outLineWidth / 2f, getWidth() - outLineWidth / 2f, getHeight() - outLineWidth / 2f);
        for (PuzzleInfo info : puzzleInfos) {
            // Photos whose index has no cell in this template, or with no drawable, keep their
            // current area.
            if (info.index < puzzleLayout.getPieceCount() && info.drawable != null) {
                RectF cell = puzzleLayout.getCellRect(info.index, outer.width(), outer.height(), spacing);
                // The cell is built in the outer box's own coordinates, so it is shifted by that
                // box's corner.
                cell.offset(outer.left, outer.top);
                // Empty drawable bounds mark a photo never fitted, so it is fitted even if its
                // area already equals the cell; RectF.equals compares the four edges.
                if (!cell.equals(info.area) || info.drawable.getBounds().isEmpty()) {
                    info.area.set(cell);
                    info.fillArea();
                }
            }
        }
        invalidate();
    }

    public void refreshLayout() {
        needsLayout = false;
        refreshPieces();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshPieces();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (puzzleLayout == null) {
            return;
        }
        for (PuzzleInfo info : puzzleInfos) {
            if (info.drawable == null || info.index >= puzzleLayout.getPieceCount()) {
                continue;
            }
            // The rounded clip keeps the photo inside its cell however its matrix moves it; save
            // and restore undo both clip and matrix before the next piece.
            Path clip = new Path();
            clip.addRoundRect(info.area, circleRadius, circleRadius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            canvas.concat(info.matrix);
            info.drawable.draw(canvas);
            canvas.restore();
            // Drawn after restore, so the border is not clipped and its stroke straddles the cell
            // edge.
            if (needDrawBorder && borderWidth > 0) {
                borderPaint.setStrokeWidth(borderWidth);
                canvas.drawRoundRect(info.area, circleRadius, circleRadius, borderPaint);
            }
            // && binds before ||, so the swap target is outlined whenever set, while the selected
            // cell needs showRedBorder; both use selectedPaint.
            if (info == selectedInfo && showRedBorder || info == swapTarget) {
                canvas.drawRoundRect(info.area, circleRadius, circleRadius, selectedPaint);
            }
        }
        if (needDrawOuterBorder && outLineWidth > 0) {
            borderPaint.setStrokeWidth(outLineWidth);
            canvas.drawRect(outLineWidth / 2f, outLineWidth / 2f, getWidth() - outLineWidth / 2f, getHeight() - outLineWidth / 2f, borderPaint);
        }
    }

    public PuzzleInfo findPiece(float x, float y) {
        // The first piece in list order whose area holds the point wins; a point in the spacing or
        // outside every cell gives null.
        for (PuzzleInfo info : puzzleInfos) {
            if (info.drawable != null && info.area.contains(x, y)) {
                return info;
            }
        }
        return null;
    }

    /**
     * A tap picks the cell under the finger; dragging moves the photo inside its cell, never
     * uncovering it. Holding a cell for half a second, as in the free-path view, starts a swap:
     * the photo is let go over another cell and the screen is asked to exchange the two photos.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Every down replaces the selection, possibly with null when the finger lands
                // between cells.
                previousInfo = selectedInfo;
                selectedInfo = findPiece(downX, downY);
                swapping = false;
                panning = false;
                swapTarget = null;
                if (selectedInfo != null) {
                    // Only a hit starts the hold timer and notifies the listener.
                    postDelayed(startSwap, 500L);
                    if (listener != null) {
                        listener.onPieceSelected(selectedInfo);
                    }
                }
                invalidate();
                // Returning true claims the gesture so the later move and up events come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selectedInfo != null && swapping) {
                    PuzzleInfo target = findPiece(event.getX(), event.getY());
                    swapTarget = target == selectedInfo ? null : target;
                    invalidate();
                } else if (selectedInfo != null) {
                    if (!panning) {
                        // Moves within the system touch slop are ignored, so a still finger can
                        // still become a swap after the hold.
                        if (Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                            return true;
                        }
                        panning = true;
                        removeCallbacks(startSwap);
                    }
                    // The photo's bounds, as drawn, must keep covering the cell.
                    RectF shown = new RectF(selectedInfo.drawableBounds);
                    selectedInfo.matrix.mapRect(shown);
                    // dx is kept between area.right minus shown.right and area.left minus
                    // shown.left: with area 0 to 100 and the photo shown from -20 to 130, a 50 px
                    // drag becomes 20, putting the photo's left edge on the cell's.
                    float dx = Math.max(selectedInfo.area.right - shown.right, Math.min(selectedInfo.area.left - shown.left, event.getX() - downX));
                    float dy = Math.max(selectedInfo.area.bottom - shown.bottom, Math.min(selectedInfo.area.top - shown.top, event.getY() - downY));
                    selectedInfo.matrix.postTranslate(dx, dy);
                    // The anchor moves to the finger each time, so each move applies only its
                    // increment and any clamped distance is dropped.
                    downX = event.getX();
                    downY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel is handled like a lift, so it can also end a swap.
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startSwap);
                if (swapping && selectedInfo != null && swapTarget != null) {
                    // The exchange itself is left to whatever receives this broadcast, given the
                    // dragged cell index and the target cell index; setPackage keeps delivery
                    // within this app.
                    Intent intent = new Intent("receiver_switch_bitmap");
                    intent.putExtra("switch_bitmap_replace", selectedInfo.index);
                    intent.putExtra("switch_bitmap_will_replace", swapTarget.index);
                    intent.setPackage(getContext().getPackageName());
                    getContext().sendBroadcast(intent);
                }
                swapping = false;
                swapTarget = null;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    public void rotate(float degrees) {
        if (selectedInfo != null) {
            // Turning about the cell centre keeps the photo in place; no clamp is applied, and the
            // next pan measures the turned photo through mapRect.
            selectedInfo.matrix.postRotate(degrees, selectedInfo.area.centerX(), selectedInfo.area.centerY());
            invalidate();
        }
    }

    public void flipHorizontal() {
        if (selectedInfo != null) {
            selectedInfo.matrix.postScale(-1f, 1f, selectedInfo.area.centerX(), selectedInfo.area.centerY());
            invalidate();
        }
    }

    public void flipVertical() {
        if (selectedInfo != null) {
            selectedInfo.matrix.postScale(1f, -1f, selectedInfo.area.centerX(), selectedInfo.area.centerY());
            invalidate();
        }
    }

    public void setBorderWidthAnHeight(int width) {
        // Border width feeds cell spacing, so cells are recomputed, unlike setCircleRadius which
        // only redraws.
        borderWidth = width;
        refreshPieces();
    }

    public void setOutLineWidth(int width) {
        outLineWidth = width;
        refreshPieces();
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
        invalidate();
    }

    public void setExtraSize(float size) {
        extraSize = size;
        refreshPieces();
    }

    public void setMoveLineEnable(boolean enable) {
        moveLineEnable = enable;
    }

    public void setNeedDrawBorder(boolean need) {
        needDrawBorder = need;
        invalidate();
    }

    public void setNeedDrawOuterBorder(boolean need) {
        needDrawOuterBorder = need;
        invalidate();
    }

    public void setSelectedBorderColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    public void setShowRedBorder(boolean show) {
        showRedBorder = show;
        invalidate();
    }

    public void setOnPieceSelectedlistener(OnPieceSelectedListener listener) {
        this.listener = listener;
    }
}
