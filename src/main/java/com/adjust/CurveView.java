/*
 * Shows an editable tone-curve square: a grid, a smooth curve through the control points of the
 * selected channel, point markers and two slider bars for the selected point. Four point lists
 * exist (combined RGB, red, green, blue) and activePoints aliases one of them; a single handles
 * list runs parallel to it, one HandlePair per point index. Touches select, insert, drag or merge
 * points, after which updateSpline turns the points into Bezier handles, all four lists go to the
 * CurveFilter and the GPUImageView is asked to render. resetPoints needs curveRect from onLayout,
 * and resetCurves also needs setCurveFilter and setGpuImageView called first.
 */
package com.adjust;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import base.app.common.utils.math.LinearSolver;

import com.camera.iphone11.pro.R;

import editor.curve.CurveFilter;
import editor.curve.CurvePoint;
import editor.curve.HandlePair;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class CurveView extends View {
    public ArrayList<CurvePoint> activePoints;
    public Paint bitmapPaint;
    public RectF curveRect;
    /**
     * Side length of the square curve area, set by onLayout.
     */
    public float curveWidth;
    public Paint curvePaint;
    public Paint gridPaint;
    public Paint pointPaint;
    /**
     * A down gesture sets at most one of these three flags; up or cancel clears all of them.
     */
    public boolean draggingPoint = false;
    public boolean draggingX = false;
    public boolean draggingY = false;
    /**
     * -1 means no selection; index 0 is never selected because hit tests start at index 1.
     */
    public int selectedIndex = -1;
    public CurvePoint selectedPoint;
    /**
     * Right-hand sides of the spline system, one per interior point, kept between calls so a drag
     * can rewrite a single row.
     */
    public CurvePoint[] systemPoints;
    public ArrayList<HandlePair> handles;
    public ArrayList<CurvePoint> rgbPoints;
    public ArrayList<CurvePoint> redPoints;
    public ArrayList<CurvePoint> greenPoints;
    public ArrayList<CurvePoint> bluePoints;
    public CurveFilter curveCalculator;
    public RectF hBarRect;
    public RectF vBarRect;
    /**
     * Tridiagonal coefficient matrix of side size-2; rhs and solution are work arrays of the same
     * length.
     */
    public float[][] matrix;
    public float[] rhs;
    public float[] solution;
    public int color;
    public Bitmap hBarBitmap;
    public Bitmap vBarBitmap;
    public Path curvePath;
    public GPUImageView gpuImageView;
    /**
     * Spline control vertices, one per point: both end points plus the solved interior values.
     */
    public CurvePoint[] tangents;

    public CurveView(Context context) {
        super(context);
        initView();
    }

    public CurveView(Context context, @Nullable AttributeSet attr) {
        super(context, attr);
        initView();
    }

    public CurveView(Context context, @Nullable AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initView();
    }

    public final void initView() {
        this.curvePaint = new Paint();
        this.curvePaint.setAntiAlias(true);
        this.curvePaint.setStyle(Paint.Style.STROKE);
        this.curvePaint.setStrokeWidth(5.0f);
        // -1 is opaque white and -16777216 opaque black in ARGB; the grid and RGB curve use white,
        // the marker centres black.
        this.curvePaint.setColor(-1);
        this.gridPaint = new Paint();
        this.gridPaint.setStyle(Paint.Style.STROKE);
        this.gridPaint.setStrokeWidth(1.0f);
        this.gridPaint.setColor(-1);
        this.pointPaint = new Paint();
        this.pointPaint.setAntiAlias(true);
        this.pointPaint.setStyle(Paint.Style.FILL);
        this.pointPaint.setStrokeWidth(10.0f);
        this.pointPaint.setColor(-16777216);
        this.rgbPoints = new ArrayList();
        this.redPoints = new ArrayList();
        this.greenPoints = new ArrayList();
        this.bluePoints = new ArrayList();
        this.activePoints = new ArrayList();
        this.handles = new ArrayList();
        this.curvePath = new Path();
        this.curveRect = new RectF();
        this.hBarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_curve_bar_h);
        this.vBarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_curve_bar_v);
        this.hBarRect = new RectF();
        this.vBarRect = new RectF();
        this.bitmapPaint = new Paint(1);
        this.bitmapPaint.setDither(true);
        this.bitmapPaint.setFilterBitmap(true);
    }

    /**
     * Seeds each channel with bottom-left twice, then centre and top-right, which gives an
     * identity diagonal. Only the RGB list gets handles through addPoint; the other channel lists
     * hold their own copies of the points without handles.
     */
    public void resetPoints() {
        CurvePoint bottomLeft = new CurvePoint(this.curveRect.left, this.curveRect.bottom);
        CurvePoint center = new CurvePoint(this.curveRect.centerX(), this.curveRect.centerY());
        CurvePoint topRight = new CurvePoint(this.curveRect.right, this.curveRect.top);
        // activePoints must alias the RGB list before addPoint, because addPoint appends to
        // activePoints and also grows handles.
        this.activePoints = this.rgbPoints;
        addPoint(bottomLeft);
        addPoint(bottomLeft);
        addPoint(center);
        addPoint(topRight);
        CurvePoint redStart = new CurvePoint(bottomLeft);
        // The same object fills indices 0 and 1; index 0 is never drawn or hit-tested and serves
        // as the fixed outer end of the spline system.
        this.redPoints.add(redStart);
        this.redPoints.add(redStart);
        this.redPoints.add(new CurvePoint(center));
        this.redPoints.add(new CurvePoint(topRight));
        CurvePoint greenStart = new CurvePoint(bottomLeft);
        this.greenPoints.add(greenStart);
        this.greenPoints.add(greenStart);
        this.greenPoints.add(new CurvePoint(center));
        this.greenPoints.add(new CurvePoint(topRight));
        CurvePoint blueStart = new CurvePoint(bottomLeft);
        this.bluePoints.add(blueStart);
        this.bluePoints.add(blueStart);
        this.bluePoints.add(new CurvePoint(center));
        this.bluePoints.add(new CurvePoint(topRight));
        // White matches the RGB mode of setCurrentMode.
        this.color = -1;
        invalidate();
    }

    public void resetCurves() {
        // Clearing handles together with the lists lets resetPoints rebuild exactly four aligned
        // entries; selectedIndex -1 also hides the slider bars.
        this.rgbPoints.clear();
        this.redPoints.clear();
        this.greenPoints.clear();
        this.bluePoints.clear();
        this.activePoints.clear();
        this.handles.clear();
        this.selectedIndex = -1;
        resetPoints();
        CurveFilter curveFilter = this.curveCalculator;
        ArrayList<CurvePoint> rgbList = this.rgbPoints;
        ArrayList<CurvePoint> redList = this.redPoints;
        ArrayList<CurvePoint> greenList = this.greenPoints;
        ArrayList<CurvePoint> blueList = this.bluePoints;
        RectF rect = this.curveRect;
        // The filter receives all four channels at once; requestRender then redraws the preview
        // with the new curves.
        curveFilter.updateCurves(rgbList, redList, greenList, blueList, rect);
        this.gpuImageView.requestRender();
        invalidate();
    }

    /**
     * Returns the live list, so later edits in the view are visible to the caller and the caller's
     * edits change what is drawn.
     */
    public ArrayList<CurvePoint> getBlueListPoints() {
        return this.bluePoints;
    }

    public RectF getCurveRect() {
        return this.curveRect;
    }

    public ArrayList<CurvePoint> getGreenListPoints() {
        return this.greenPoints;
    }

    public ArrayList<CurvePoint> getRedListPoints() {
        return this.redPoints;
    }

    public ArrayList<CurvePoint> getRgbListPoints() {
        return this.rgbPoints;
    }

    // Solves the tridiagonal spline system for the control points and updates the Bezier handles.
    // With rebuild the whole system is rebuilt, otherwise only the row of the selected point.
    public final void updateSpline(boolean rebuild) {
        // Also needs a handles list with at least as many entries as activePoints, since handles
        // up to index size-1 are written.
        int size = this.activePoints.size();
        if (this.activePoints.size() < 3) {
            return;
        }
        boolean update;
        if (rebuild) {
            // Each interior point i gives the row B(i-1) + 4B(i) + B(i+1) = 6P(i) for the vertices
            // B; with four points the system is 2x2, [[4,1],[1,4]].
            int systemSize = size - 2;
            this.matrix = new float[systemSize][systemSize];
            for (int row = 0; row < systemSize; row += 1) {
                for (int col = 0; col < systemSize; col += 1) {
                    if (row == col) {
                        this.matrix[row][col] = 4.0f;
                    } else if (col == row - 1 || col == row + 1) {
                        this.matrix[row][col] = 1.0f;
                    }
                }
            }
            this.systemPoints = new CurvePoint[systemSize];
            this.rhs = new float[systemSize];
            this.solution = new float[systemSize];
            // The end vertices equal the end points, so they move to the right-hand side: the
            // first row becomes 4B1 + B2 = 6P1 - P0, and the last row likewise subtracts the final
            // point.
            this.systemPoints[0] = new CurvePoint(this.activePoints.get(1));
            this.systemPoints[0].scale(6.0f);
            this.systemPoints[0].subtract(this.activePoints.get(0));
            int length = systemSize - 1;
            for (int row = 1; row < length; row += 1) {
                this.systemPoints[row] = new CurvePoint(this.activePoints.get(row + 1));
                this.systemPoints[row].scale(6.0f);
            }
            this.systemPoints[length] = new CurvePoint(this.activePoints.get(systemSize));
            this.systemPoints[length].scale(6.0f);
            this.systemPoints[length].subtract(this.activePoints.get(size - 1));
            this.tangents = new CurvePoint[size];
            for (int index = 0; index < size; index += 1) {
                this.tangents[index] = new CurvePoint();
            }
            update = true;
        } else if (this.selectedIndex < 0) {
            update = false;
        } else {
            int pointCount = this.activePoints.size();
            // Only the moved point's row changes: indices 0 and 1 both feed row 0, the last two
            // indices feed the last row (which also subtracts the end point), and any other index
            // i feeds row i-1.
            if (this.selectedIndex != 0 && this.selectedIndex != 1) {
                int lastIndex = pointCount - 1;
                if (this.selectedIndex != lastIndex && this.selectedIndex != pointCount - 2) {
                    this.systemPoints[this.selectedIndex - 1] = new CurvePoint(this.activePoints.get(this.selectedIndex));
                    this.systemPoints[this.selectedIndex - 1].scale(6.0f);
                } else {
                    int secondLast = pointCount - 2;
                    this.systemPoints[secondLast - 1] = new CurvePoint(this.activePoints.get(secondLast));
                    this.systemPoints[secondLast - 1].scale(6.0f);
                    this.systemPoints[secondLast - 1].subtract(this.activePoints.get(lastIndex));
                }
            } else {
                this.systemPoints[0] = new CurvePoint(this.activePoints.get(1));
                this.systemPoints[0].scale(6.0f);
                this.systemPoints[0].subtract(this.activePoints.get(0));
            }
            update = true;
        }
        if (update) {
            // End vertices are the end points themselves; only the interior vertices come from the
            // solver.
            this.tangents[0].x = this.activePoints.get(0).x;
            this.tangents[0].y = this.activePoints.get(0).y;
            int last = size - 1;
            this.tangents[last].x = this.activePoints.get(last).x;
            this.tangents[last].y = this.activePoints.get(last).y;
            int count = size - 2;
            // x and y are solved separately against the same matrix; solution is zeroed before
            // each solve and its result is read back into tangents.
            for (int row = 0; row < count; row += 1) {
                this.rhs[row] = this.systemPoints[row].x;
                this.solution[row] = 0.0f;
            }
            LinearSolver.solve(this.matrix, this.solution, this.rhs);
            for (int row = 0; row < count; row += 1) {
                this.tangents[row + 1].x = this.solution[row];
            }
            for (int row = 0; row < count; row += 1) {
                this.rhs[row] = this.systemPoints[row].y;
                this.solution[row] = 0.0f;
            }
            LinearSolver.solve(this.matrix, this.solution, this.rhs);
            for (int row = 0; row < count; row += 1) {
                this.tangents[row + 1].y = this.solution[row];
            }
            // handles lie at one and two thirds between neighbouring control points
            for (int index = 1; index < size; index += 1) {
                CurvePoint previous = this.tangents[index - 1];
                CurvePoint current = this.tangents[index];
                // handles[index-1].points[0] is the outgoing handle of point index-1 and
                // handles[index].points[1] the incoming handle of point index; onDraw uses this
                // pair for the segment between them. Because each row satisfies B(i-1) + 4B(i) +
                // B(i+1) = 6P(i), neighbouring segments meet at every point with matching slope.
                CurvePoint handle = this.handles.get(index - 1).points[0];
                handle.x = (previous.x * 0.6666667f) + (current.x * 0.33333334f);
                handle.y = (previous.y * 0.6666667f) + (current.y * 0.33333334f);
                handle = this.handles.get(index).points[1];
                handle.x = (previous.x * 0.33333334f) + (current.x * 0.6666667f);
                handle.y = (previous.y * 0.33333334f) + (current.y * 0.6666667f);
            }
        }
    }

    /**
     * Appends at the end with no x-order check and always rebuilds; the handle pair starts as two
     * copies of the point, so writing a handle never moves the point.
     */
    public final void addPoint(CurvePoint point) {
        this.activePoints.add(point);
        this.handles.add(new HandlePair(new CurvePoint(point), new CurvePoint(point)));
        updateSpline(true);
    }

    /**
     * Removes the same index from both lists to keep them aligned; it does not re-solve, so the
     * caller must follow with updateSpline(true).
     */
    public final void removePoint(int index) {
        this.activePoints.remove(index);
        this.handles.remove(index);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List rgbList = this.rgbPoints;
        // size is the last index of the RGB list; the flat end lines below use the RGB list in
        // every mode.
        int size = rgbList.size() - 1;
        // quarter is a quarter of the square's side, giving grid lines at 1/4, 1/2 and 3/4.
        float quarter = this.curveWidth / 4.0f;
        canvas.drawLine(this.curveRect.left, this.curveRect.top + quarter, this.curveRect.right, this.curveRect.top + quarter, this.gridPaint);
        canvas.drawLine(this.curveRect.left, this.curveRect.centerY(), this.curveRect.right, this.curveRect.centerY(), this.gridPaint);
        canvas.drawLine(this.curveRect.left, this.curveRect.top + (quarter * 3.0f), this.curveRect.right, this.curveRect.top + (quarter * 3.0f), this.gridPaint);
        canvas.drawLine(this.curveRect.left + quarter, this.curveRect.top, this.curveRect.left + quarter, this.curveRect.bottom, this.gridPaint);
        canvas.drawLine(this.curveRect.centerX(), this.curveRect.top, this.curveRect.centerX(), this.curveRect.bottom, this.gridPaint);
        canvas.drawLine(this.curveRect.left + (3.0f * quarter), this.curveRect.top, this.curveRect.left + (quarter * 3.0f), this.curveRect.bottom, this.gridPaint);
        // The frame is always white; the curve then switches to the channel color.
        this.curvePaint.setColor(-1);
        canvas.drawRect(this.curveRect, this.curvePaint);
        canvas.save();
        // Clipping to the square hides any part of the curve that overshoots its edges.
        canvas.clipRect(this.curveRect);
        this.curvePaint.setColor(this.color);
        Paint paint = this.curvePaint;
        Path path = this.curvePath;
        List curvePoints = this.activePoints;
        path.reset();
        int lastIndex = curvePoints.size() - 1;
        // each segment is a cubic Bezier curve sampled in steps of 0.01
        for (int i = 1; i < lastIndex; i += 1) {
            CurvePoint start = (CurvePoint) curvePoints.get(i);
            CurvePoint startHandle = this.handles.get(i).points[0];
            CurvePoint endHandle = this.handles.get(i + 1).points[1];
            CurvePoint end = (CurvePoint) curvePoints.get(i + 1);
            // Each segment starts its own subpath at its start point; t = 1 itself is never
            // sampled.
            path.moveTo(start.x, start.y);
            float t = 0.0f;
            while (t < 1.0f) {
                float oneMinusT = 1.0f - t;
                // Cubic Bezier (1-t)^3 P + 3(1-t)^2 t H0 + 3(1-t) t^2 H1 + t^3 Q, evaluated for x
                // and y.
                path.lineTo(start.x * oneMinusT * oneMinusT * oneMinusT + startHandle.x * 3.0f * oneMinusT * oneMinusT * t + endHandle.x * 3.0f * oneMinusT * t * t + end.x * t * t * t, start.y * oneMinusT * oneMinusT * oneMinusT + startHandle.y * 3.0f * oneMinusT * oneMinusT * t + endHandle.y * 3.0f * oneMinusT * t * t + end.y * t * t * t);
                t += 0.01f;
            }
        }
        canvas.drawPath(path, paint);
        if (size > 0) {
            // Flat lines extend the curve from the left edge to the first visible RGB point and
            // from the last RGB point to the right edge.
            canvas.drawLine(this.curveRect.left, this.rgbPoints.get(1).y, this.rgbPoints.get(1).x, this.rgbPoints.get(1).y, this.curvePaint);
            canvas.drawLine(this.rgbPoints.get(size).x, this.rgbPoints.get(size).y, this.curveRect.right, this.rgbPoints.get(size).y, this.curvePaint);
        }
        canvas.restore();
        List markerPoints = this.activePoints;
        Paint markerPaint = this.pointPaint;
        // Markers start at index 1, skipping the hidden duplicate at index 0; each is a colored
        // disc of radius 20 with a black 15 disc inside, and the selected one gets a colored 10
        // dot in the middle.
        for (size = 1; size < markerPoints.size(); size += 1) {
            markerPaint.setColor(this.color);
            canvas.drawCircle(((CurvePoint) markerPoints.get(size)).x, ((CurvePoint) markerPoints.get(size)).y, 20.0f, markerPaint);
            markerPaint.setColor(-16777216);
            canvas.drawCircle(((CurvePoint) markerPoints.get(size)).x, ((CurvePoint) markerPoints.get(size)).y, 15.0f, markerPaint);
            if (size == this.selectedIndex) {
                markerPaint.setColor(this.color);
                canvas.drawCircle(((CurvePoint) markerPoints.get(size)).x, ((CurvePoint) markerPoints.get(size)).y, 10.0f, markerPaint);
            }
        }
        if (this.selectedIndex >= 0) {
            // Bars are drawn only while a point is selected; onTouchEvent sets and moves their
            // rectangles.
            canvas.drawBitmap(this.vBarBitmap, null, this.vBarRect, this.bitmapPaint);
            canvas.drawBitmap(this.hBarBitmap, null, this.hBarRect, this.bitmapPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A square with 120 px side margins, centred vertically. Example: a 1080 x 1400 view gives
        // side 840 and curveRect (120, 280, 960, 1120). Existing points are not rescaled when the
        // layout changes.
        float curveLeft = 120.0f;
        float curveRight = ((float) (right - left)) - 120.0f;
        this.curveWidth = curveRight - curveLeft;
        float curveTop = (((float) (bottom - top)) - this.curveWidth) / 2.0f;
        this.curveRect.set(curveLeft, curveTop, curveRight, this.curveWidth + curveTop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // Raw getAction codes: 0 down, 1 up, 2 move, 3 cancel; any other value is consumed
            // without effect.
            int action = motionEvent.getAction();
            int i;
            if (action == 0) {
                if (this.curveRect.contains(x, y)) {
                    // action is reused from here on as the point count.
                    action = this.activePoints.size();
                    for (int index = 1; index < action; index += 1) {
                        float pointX = this.activePoints.get(index).x;
                        float pointY = this.activePoints.get(index).y;
                        // A hit is any point within 40 px of the touch; the first hit from index 1
                        // onward wins.
                        if (40.0f >= ((float) Math.sqrt(Math.pow((double) (x - pointX), 2.0d) + Math.pow((double) (y - pointY), 2.0d)))) {
                            this.draggingPoint = true;
                            this.selectedIndex = index;
                            // selectedPoint starts at the touch position, not at the point, and
                            // replaces the point in the list on the next move.
                            this.selectedPoint = new CurvePoint(x, y);
                            break;
                        }
                    }
                    // New points are added only while there are at most 12 entries, so a list tops
                    // out at 13. The new point goes between the neighbours whose x values bracket
                    // the touch, keeping the list sorted by x; touches left of point 1 or right of
                    // the last point add nothing.
                    if (action <= 12 && !this.draggingPoint) {
                        this.selectedPoint = new CurvePoint(x, y);
                        for (i = 2; i < action; i += 1) {
                            if (this.activePoints.get(i - 1).x <= x && x <= this.activePoints.get(i).x) {
                                CurvePoint point = this.selectedPoint;
                                // handles gets a pair at the same index so both lists stay
                                // aligned.
                                this.activePoints.add(i, point);
                                this.handles.add(i, new HandlePair(new CurvePoint(point), new CurvePoint(point)));
                                updateSpline(true);
                                updateSpline(true);
                                this.draggingPoint = true;
                                this.selectedIndex = i;
                                break;
                            }
                        }
                    }
                    if (this.draggingPoint) {
                        // Bars sit 40 to 100 px outside the square: the horizontal one below it at
                        // the touch x, the vertical one to its right at the touch y, each 40 px
                        // across.
                        this.hBarRect.set(x - 20.0f, this.curveRect.bottom + 40.0f, x + 20.0f, this.curveRect.bottom + 100.0f);
                        this.vBarRect.set(this.curveRect.right + 40.0f, y - 20.0f, this.curveRect.right + 100.0f, y + 20.0f);
                    }
                } else if (x >= this.hBarRect.left - 20.0f && x <= this.hBarRect.right + 20.0f && y >= this.hBarRect.top && y <= this.hBarRect.bottom + 20.0f) {
                    this.selectedPoint = this.activePoints.get(this.selectedIndex);
                    this.draggingX = true;
                } else if (x >= this.vBarRect.left && x < this.vBarRect.right + 20.0f && y >= this.vBarRect.top - 30.0f && y < this.vBarRect.bottom + 30.0f) {
                    this.selectedPoint = this.activePoints.get(this.selectedIndex);
                    this.draggingY = true;
                } else {
                    // 4 is INVISIBLE; touching elsewhere hides the view until the gesture ends,
                    // when it is set visible again.
                    setVisibility(View.INVISIBLE);
                }
                // Every down gesture recomputes all curves and re-renders the preview, even when
                // nothing changed.
                CurveFilter curveFilter = this.curveCalculator;
                ArrayList rgbList = this.rgbPoints;
                ArrayList redList = this.redPoints;
                ArrayList greenList = this.greenPoints;
                ArrayList blueList = this.bluePoints;
                RectF rect = this.curveRect;
                curveFilter.updateCurves(rgbList, redList, greenList, blueList, rect);
                this.gpuImageView.requestRender();
                invalidate();
                return true;
            } else if (action != 1) {
                if (action == 2) {
                    if (this.draggingPoint) {
                        action = this.activePoints.size();
                        // clampX and clampDelta return clamped offsets, not positions, so the
                        // point and both bars move by the same amounts.
                        x = clampX(x, this.activePoints);
                        float dy = clampDelta(y - this.selectedPoint.y, this.selectedPoint.y, this.curveRect.top, this.curveRect.bottom);
                        this.selectedPoint.offset(x, dy);
                        this.hBarRect.offset(x, 0.0f);
                        this.vBarRect.offset(0.0f, dy);
                        this.activePoints.set(this.selectedIndex, this.selectedPoint);
                        updateSpline(false);
                        // a point dragged too close to a neighbour merges with it
                        boolean removed = false;
                        // Merging needs more than four entries, which keeps at least three visible
                        // points. Within 20 px of a neighbour, index 1 removes its right
                        // neighbour, the last index removes its left neighbour, and a middle point
                        // removes itself.
                        if (action > 4) {
                            if (this.selectedIndex == 1) {
                                if (this.activePoints.get(this.selectedIndex).x > this.activePoints.get(this.selectedIndex + 1).x - 20.0f) {
                                    removePoint(this.selectedIndex + 1);
                                    removed = true;
                                }
                            } else if (this.selectedIndex == this.activePoints.size() - 1) {
                                if (this.activePoints.get(this.selectedIndex).x < this.activePoints.get(this.selectedIndex - 1).x + 20.0f) {
                                    removePoint(this.selectedIndex - 1);
                                    removed = true;
                                }
                            } else if (this.activePoints.get(this.selectedIndex).x < this.activePoints.get(this.selectedIndex - 1).x + 20.0f
                                    || this.activePoints.get(this.selectedIndex).x > this.activePoints.get(this.selectedIndex + 1).x - 20.0f) {
                                removePoint(this.selectedIndex);
                                removed = true;
                            }
                        }
                        // The point count changed, so the selection is dropped and the spline is
                        // fully rebuilt instead of updated by row.
                        if (removed) {
                            this.selectedIndex = -1;
                            this.draggingPoint = false;
                            updateSpline(true);
                        }
                    } else if (this.draggingX) {
                        // Horizontal bar: only x changes, within the same neighbour limits as a
                        // point drag.
                        x = clampX(x, this.activePoints);
                        this.selectedPoint.offset(x, 0.0f);
                        this.hBarRect.offset(x, 0.0f);
                        this.activePoints.set(this.selectedIndex, this.selectedPoint);
                        updateSpline(false);
                    } else if (this.draggingY) {
                        Float dy = Float.valueOf(clampDelta(y - this.selectedPoint.y, this.selectedPoint.y, this.curveRect.top, this.curveRect.bottom));
                        this.selectedPoint.offset(0.0f, dy.floatValue());
                        this.vBarRect.offset(0.0f, dy.floatValue());
                        this.activePoints.set(this.selectedIndex, this.selectedPoint);
                        updateSpline(false);
                    }
                    CurveFilter curveFilter = this.curveCalculator;
                    ArrayList rgbList = this.rgbPoints;
                    ArrayList redList = this.redPoints;
                    ArrayList greenList = this.greenPoints;
                    ArrayList blueList = this.bluePoints;
                    RectF rect = this.curveRect;
                    curveFilter.updateCurves(rgbList, redList, greenList, blueList, rect);
                    this.gpuImageView.requestRender();
                    invalidate();
                    return true;
                } else if (action != 3) {
                    return true;
                }
            }
            // Up and cancel end here: visibility is restored and the drag flags are cleared, but
            // selectedIndex stays, so the bars remain and can be grabbed by the next down.
            setVisibility(View.VISIBLE);
            this.draggingPoint = false;
            this.draggingX = false;
            this.draggingY = false;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the allowed x offset: the first visible point may move from the left edge to 7.5 px
     * short of its right neighbour, the last from 7.5 px past its left neighbour to the right
     * edge, and the others between both neighbours. Example: neighbours at 200 and 400, point at
     * 300, offset 150 gives 92.5.
     */
    public final float clampX(float touchX, ArrayList<CurvePoint> points) {
        CurvePoint point = this.selectedPoint;
        float dx = touchX - point.x;
        try {
            if (this.selectedIndex == 1) {
                return clampDelta(dx, points.get(this.selectedIndex).x, this.curveRect.left, points.get(this.selectedIndex + 1).x - 7.5f);
            } else if (this.selectedIndex == points.size() - 1) {
                return clampDelta(dx, points.get(this.selectedIndex).x, points.get(this.selectedIndex - 1).x + 7.5f, this.curveRect.right);
            } else {
                return clampDelta(dx, points.get(this.selectedIndex).x, points.get(this.selectedIndex - 1).x + 7.5f, points.get(this.selectedIndex + 1).x - 7.5f);
            }
        } catch (Exception e) {
            // If a neighbour lookup fails, the offset passes through unclamped.
            return dx;
        }
    }

    /**
     * Returns a delta such that start + delta stays within [min, max]. Example: start 10, delta 5,
     * range [0, 12] gives 2. When already out of range in that direction it returns 0.
     */
    public final float clampDelta(float delta, float start, float min, float max) {
        float end = start + delta;
        float noMove = 0.0f;
        if (end < min) {
            if (start > min) {
                return min - start;
            }
        } else if (end > max) {
            if (start < max) {
                return max - start;
            }
        } else {
            return delta;
        }
        return noMove;
    }

    /**
     * Modes 0 to 3 pick RGB (white), red, green or blue as opaque ARGB colors; any other mode
     * keeps the current channel but still rebuilds the spline and redraws.
     */
    public void setCurrentMode(int mode) {
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    if (mode == 3) {
                        this.color = -16776961;
                        this.activePoints = this.bluePoints;
                    }
                } else {
                    this.color = -16711936;
                    this.activePoints = this.greenPoints;
                }
            } else {
                this.color = -65536;
                this.activePoints = this.redPoints;
            }
        } else {
            this.color = -1;
            this.activePoints = this.rgbPoints;
        }
        // The rebuild writes into the shared handles list, so it must hold at least as many
        // entries as the newly active list.
        updateSpline(true);
        invalidate();
    }

    public void setCurveFilter(CurveFilter curveFilter) {
        this.curveCalculator = curveFilter;
    }

    public void setGpuImageView(GPUImageView gpuImageView) {
        this.gpuImageView = gpuImageView;
    }
}
