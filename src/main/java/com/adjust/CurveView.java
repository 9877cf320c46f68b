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

/**
 * Editable tone-curve view with one point list per channel (RGB, red, green, blue). Only
 * activePoints is edited and drawn as a spline. Every list starts with a duplicate of its first
 * point, so indices from 1 are the visible points and handles runs parallel to activePoints.
 */
public class CurveView extends View {
    public ArrayList<CurvePoint> activePoints;
    public Paint bitmapPaint;
    public RectF curveRect;
    public float curveWidth;
    public Paint curvePaint;
    public Paint gridPaint;
    public Paint pointPaint;
    public boolean draggingPoint = false;
    public boolean draggingX = false;
    public boolean draggingY = false;
    public int selectedIndex = -1;
    public CurvePoint selectedPoint;
    public CurvePoint[] systemPoints;
    public ArrayList<HandlePair> handles;
    public ArrayList<CurvePoint> rgbPoints;
    public ArrayList<CurvePoint> redPoints;
    public ArrayList<CurvePoint> greenPoints;
    public ArrayList<CurvePoint> bluePoints;
    public CurveFilter curveCalculator;
    public RectF hBarRect;
    public RectF vBarRect;
    public float[][] matrix;
    public float[] rhs;
    public float[] solution;
    public int color;
    public Bitmap hBarBitmap;
    public Bitmap vBarBitmap;
    public Path curvePath;
    public GPUImageView gpuImageView;
    public CurvePoint[] tangents;

    public CurveView(Context context) {
        super(context);
        initView();
    }

    public CurveView(Context context, @Nullable AttributeSet attr) {
        super(context, attr);
        initView();
    }

    public CurveView(Context context, @Nullable AttributeSet attr, int i) {
        super(context, attr, i);
        initView();
    }

    /**
     * The bar bitmaps are decoded here, so resources must be available when the view is built.
     */
    public final void initView() {
        this.curvePaint = new Paint();
        this.curvePaint.setAntiAlias(true);
        this.curvePaint.setStyle(Paint.Style.STROKE);
        this.curvePaint.setStrokeWidth(5.0f);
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
        // addPoint appends to activePoints, so it must point at rgbPoints before the adds.
        this.activePoints = this.rgbPoints;
        // The first point is added twice on purpose: drawing and hit tests start at index 1, and
        // index 0 is the spline's fixed start.
        addPoint(bottomLeft);
        addPoint(bottomLeft);
        addPoint(center);
        addPoint(topRight);
        CurvePoint redStart = new CurvePoint(bottomLeft);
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
        // -1 is opaque white, the RGB curve colour.
        this.color = -1;
        invalidate();
    }

    /**
     * Clears all channels, reseeds them, then pushes the curves to the filter and refreshes the
     * GPU view. curveCalculator and gpuImageView must already be set, or this throws.
     */
    public void resetCurves() {
        this.rgbPoints.clear();
        this.redPoints.clear();
        this.greenPoints.clear();
        this.bluePoints.clear();
        // activePoints aliases one of the channel lists, so this clear is also covered by the
        // clears above.
        this.activePoints.clear();
        this.handles.clear();
        this.selectedIndex = -1;
        resetPoints();
        CurveFilter curveFilter = this.curveCalculator;
        ArrayList<CurvePoint> arrayList = this.rgbPoints;
        ArrayList<CurvePoint> arrayList2 = this.redPoints;
        ArrayList<CurvePoint> arrayList3 = this.greenPoints;
        ArrayList<CurvePoint> arrayList4 = this.bluePoints;
        RectF rectF = this.curveRect;
        curveFilter.updateCurves(arrayList, arrayList2, arrayList3, arrayList4, rectF);
        this.gpuImageView.requestRender();
        invalidate();
    }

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
    // With z the whole system is rebuilt, otherwise only the row of the selected point.
    public final void updateSpline(boolean z) {
        // Fewer than 3 points give an empty system of size - 2, so the method returns early.
        int size = this.activePoints.size();
        if (this.activePoints.size() < 3) {
            return;
        }
        boolean update;
        // The matrix is the classic 1-4-1 tridiagonal of size n = size - 2. Example: size 4 gives
        // the 2x2 matrix [[4,1],[1,4]].
        if (z) {
            int i = size - 2;
            this.matrix = new float[i][i];
            for (int i2 = 0; i2 < i; i2 += 1) {
                for (int i3 = 0; i3 < i; i3 += 1) {
                    if (i2 == i3) {
                        this.matrix[i2][i3] = 4.0f;
                    } else if (i3 == i2 - 1 || i3 == i2 + 1) {
                        this.matrix[i2][i3] = 1.0f;
                    }
                }
            }
            this.systemPoints = new CurvePoint[i];
            this.rhs = new float[i];
            this.solution = new float[i];
            // The right-hand side is 6*P[k+1], and the end rows subtract the fixed end points: the
            // first row is 6*P1 - P0, the last row is 6*P[n] - P[size-1].
            this.systemPoints[0] = new CurvePoint(this.activePoints.get(1));
            this.systemPoints[0].scale(6.0f);
            this.systemPoints[0].subtract(this.activePoints.get(0));
            int length = i - 1;
            for (int i4 = 1; i4 < length; i4 += 1) {
                this.systemPoints[i4] = new CurvePoint(this.activePoints.get(i4 + 1));
                this.systemPoints[i4].scale(6.0f);
            }
            this.systemPoints[length] = new CurvePoint(this.activePoints.get(i));
            this.systemPoints[length].scale(6.0f);
            this.systemPoints[length].subtract(this.activePoints.get(size - 1));
            // tangents holds the B-spline control points, with both ends pinned to the end points.
            this.tangents = new CurvePoint[size];
            for (int i5 = 0; i5 < size; i5 += 1) {
                this.tangents[i5] = new CurvePoint();
            }
            update = true;
        } else if (this.selectedIndex < 0) {
            update = false;
        } else {
            int size2 = this.activePoints.size();
            // Only the right-hand side row of the dragged point is refreshed; the matrix and the
            // other rows are reused from the last full rebuild. This is valid only while the
            // number of points is unchanged.
            if (this.selectedIndex != 0 && this.selectedIndex != 1) {
                int i7 = size2 - 1;
                if (this.selectedIndex != i7 && this.selectedIndex != size2 - 2) {
                    this.systemPoints[this.selectedIndex - 1] = new CurvePoint(this.activePoints.get(this.selectedIndex));
                    this.systemPoints[this.selectedIndex - 1].scale(6.0f);
                } else {
                    // A drag on either of the last two points rewrites the last row, which carries
                    // the subtraction of the end point.
                    int i6 = size2 - 2;
                    this.systemPoints[i6 - 1] = new CurvePoint(this.activePoints.get(i6));
                    this.systemPoints[i6 - 1].scale(6.0f);
                    this.systemPoints[i6 - 1].subtract(this.activePoints.get(i7));
                }
            } else {
                // Indices 0 and 1 share the first row, because point 0 is the duplicate of point
                // 1.
                this.systemPoints[0] = new CurvePoint(this.activePoints.get(1));
                this.systemPoints[0].scale(6.0f);
                this.systemPoints[0].subtract(this.activePoints.get(0));
            }
            update = true;
        }
        if (update) {
            this.tangents[0].x = this.activePoints.get(0).x;
            this.tangents[0].y = this.activePoints.get(0).y;
            int last = size - 1;
            this.tangents[last].x = this.activePoints.get(last).x;
            this.tangents[last].y = this.activePoints.get(last).y;
            int count = size - 2;
            // x and y are solved separately with the same matrix; solution is zeroed before each
            // solve.
            for (int i8 = 0; i8 < count; i8 += 1) {
                this.rhs[i8] = this.systemPoints[i8].x;
                this.solution[i8] = 0.0f;
            }
            LinearSolver.solve(this.matrix, this.solution, this.rhs);
            for (int i8 = 0; i8 < count; i8 += 1) {
                this.tangents[i8 + 1].x = this.solution[i8];
            }
            for (int i8 = 0; i8 < count; i8 += 1) {
                this.rhs[i8] = this.systemPoints[i8].y;
                this.solution[i8] = 0.0f;
            }
            LinearSolver.solve(this.matrix, this.solution, this.rhs);
            for (int i8 = 0; i8 < count; i8 += 1) {
                this.tangents[i8 + 1].y = this.solution[i8];
            }
            // handles lie at one and two thirds between neighbouring control points
            for (int i9 = 1; i9 < size; i9 += 1) {
                CurvePoint previous = this.tangents[i9 - 1];
                CurvePoint current = this.tangents[i9];
                CurvePoint handle = this.handles.get(i9 - 1).points[0];
                // Example: for previous x 0 and current x 90, this handle gets x 30 and the next
                // handle gets x 60.
                handle.x = (previous.x * 0.6666667f) + (current.x * 0.33333334f);
                handle.y = (previous.y * 0.6666667f) + (current.y * 0.33333334f);
                // The second handle belongs to the next pair's points[1], so handles must have
                // size entries.
                handle = this.handles.get(i9).points[1];
                handle.x = (previous.x * 0.33333334f) + (current.x * 0.6666667f);
                handle.y = (previous.y * 0.33333334f) + (current.y * 0.6666667f);
            }
        }
    }

    /**
     * Every point needs a matching HandlePair before the spline is rebuilt, because updateSpline
     * indexes handles by point.
     */
    public final void addPoint(CurvePoint point) {
        this.activePoints.add(point);
        this.handles.add(new HandlePair(new CurvePoint(point), new CurvePoint(point)));
        updateSpline(true);
    }

    /**
     * Does not re-solve the spline; callers must call updateSpline(true) afterwards.
     */
    public final void removePoint(int i) {
        this.activePoints.remove(i);
        this.handles.remove(i);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List arrayList = this.rgbPoints;
        int size = arrayList.size() - 1;
        // f is a quarter of the square's side, giving grid lines at 1/4, 1/2 and 3/4.
        float f = this.curveWidth / 4.0f;
        canvas.drawLine(this.curveRect.left, this.curveRect.top + f, this.curveRect.right, this.curveRect.top + f, this.gridPaint);
        canvas.drawLine(this.curveRect.left, this.curveRect.centerY(), this.curveRect.right, this.curveRect.centerY(), this.gridPaint);
        canvas.drawLine(this.curveRect.left, this.curveRect.top + (f * 3.0f), this.curveRect.right, this.curveRect.top + (f * 3.0f), this.gridPaint);
        canvas.drawLine(this.curveRect.left + f, this.curveRect.top, this.curveRect.left + f, this.curveRect.bottom, this.gridPaint);
        canvas.drawLine(this.curveRect.centerX(), this.curveRect.top, this.curveRect.centerX(), this.curveRect.bottom, this.gridPaint);
        canvas.drawLine(this.curveRect.left + (3.0f * f), this.curveRect.top, this.curveRect.left + (f * 3.0f), this.curveRect.bottom, this.gridPaint);
        this.curvePaint.setColor(-1);
        canvas.drawRect(this.curveRect, this.curvePaint);
        canvas.save();
        // Curve drawing is clipped to the square; the point circles below are drawn after restore,
        // so they are not clipped.
        canvas.clipRect(this.curveRect);
        this.curvePaint.setColor(this.color);
        Paint paint = this.curvePaint;
        Path path = this.curvePath;
        List list = this.activePoints;
        path.reset();
        int size2 = list.size() - 1;
        // each segment is a cubic Bezier curve sampled in steps of 0.01
        for (int i = 1; i < size2; i += 1) {
            CurvePoint start = (CurvePoint) list.get(i);
            CurvePoint startHandle = this.handles.get(i).points[0];
            CurvePoint endHandle = this.handles.get(i + 1).points[1];
            CurvePoint end = (CurvePoint) list.get(i + 1);
            path.moveTo(start.x, start.y);
            float f3 = 0.0f;
            // Because of float stepping, t may stop just short of 1, so the exact end point may
            // not be drawn.
            while (f3 < 1.0f) {
                float f4 = 1.0f - f3;
                path.lineTo(start.x * f4 * f4 * f4 + startHandle.x * 3.0f * f4 * f4 * f3 + endHandle.x * 3.0f * f4 * f3 * f3 + end.x * f3 * f3 * f3, start.y * f4 * f4 * f4 + startHandle.y * 3.0f * f4 * f4 * f3 + endHandle.y * 3.0f * f4 * f3 * f3 + end.y * f3 * f3 * f3);
                f3 += 0.01f;
            }
        }
        canvas.drawPath(path, paint);
        // Flat extensions from the left edge to the first visible RGB point and from the last
        // point to the right edge. These always use rgbPoints, not the active channel.
        if (size > 0) {
            canvas.drawLine(this.curveRect.left, this.rgbPoints.get(1).y, this.rgbPoints.get(1).x, this.rgbPoints.get(1).y, this.curvePaint);
            canvas.drawLine(this.rgbPoints.get(size).x, this.rgbPoints.get(size).y, this.curveRect.right, this.rgbPoints.get(size).y, this.curvePaint);
        }
        canvas.restore();
        List arrayList2 = this.activePoints;
        Paint paint2 = this.pointPaint;
        // Index 0 is the hidden duplicate, so drawing starts at 1. -16777216 is opaque black,
        // giving a ring in the curve colour with a black centre.
        for (size = 1; size < arrayList2.size(); size += 1) {
            paint2.setColor(this.color);
            canvas.drawCircle(((CurvePoint) arrayList2.get(size)).x, ((CurvePoint) arrayList2.get(size)).y, 20.0f, paint2);
            paint2.setColor(-16777216);
            canvas.drawCircle(((CurvePoint) arrayList2.get(size)).x, ((CurvePoint) arrayList2.get(size)).y, 15.0f, paint2);
            if (size == this.selectedIndex) {
                paint2.setColor(this.color);
                canvas.drawCircle(((CurvePoint) arrayList2.get(size)).x, ((CurvePoint) arrayList2.get(size)).y, 10.0f, paint2);
            }
        }
        // The drag bars are shown only while a point is selected.
        if (this.selectedIndex >= 0) {
            canvas.drawBitmap(this.vBarBitmap, null, this.vBarRect, this.bitmapPaint);
            canvas.drawBitmap(this.hBarBitmap, null, this.hBarRect, this.bitmapPaint);
        }
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        // The curve area is a square inset 120 px from the left and right edges and centred
        // vertically. Example: left 0, right 1080, top 0, bottom 1920 gives side 840 and top 540.
        float f = 120.0f;
        float f2 = ((float) (i3 - i)) - 120.0f;
        this.curveWidth = f2 - f;
        float f3 = (((float) (i4 - i2)) - this.curveWidth) / 2.0f;
        this.curveRect.set(f, f3, f2, this.curveWidth + f3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            int action = motionEvent.getAction();
            int i;
            // Actions: 0 down, 1 up, 2 move, 3 cancel.
            if (action == 0) {
                if (this.curveRect.contains(x, y)) {
                    action = this.activePoints.size();
                    for (int i2 = 1; i2 < action; i2 += 1) {
                        float f2 = this.activePoints.get(i2).x;
                        float f3 = this.activePoints.get(i2).y;
                        // A touch within 40 px of a visible point selects it; the first match in
                        // index order wins.
                        if (40.0f >= ((float) Math.sqrt(Math.pow((double) (x - f2), 2.0d) + Math.pow((double) (y - f3), 2.0d)))) {
                            this.draggingPoint = true;
                            this.selectedIndex = i2;
                            this.selectedPoint = new CurvePoint(x, y);
                            break;
                        }
                    }
                    // A new point is inserted only while there are at most 12 points, and only
                    // between two existing points by x.
                    if (action <= 12 && !this.draggingPoint) {
                        this.selectedPoint = new CurvePoint(x, y);
                        for (i = 2; i < action; i += 1) {
                            if (this.activePoints.get(i - 1).x <= x && x <= this.activePoints.get(i).x) {
                                CurvePoint point = this.selectedPoint;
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
                    // The bars are placed below and to the right of the square, aligned to the
                    // touch.
                    if (this.draggingPoint) {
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
                CurveFilter curveFilter = this.curveCalculator;
                ArrayList arrayList = this.rgbPoints;
                ArrayList arrayList2 = this.redPoints;
                ArrayList arrayList3 = this.greenPoints;
                ArrayList arrayList4 = this.bluePoints;
                RectF rectF = this.curveRect;
                curveFilter.updateCurves(arrayList, arrayList2, arrayList3, arrayList4, rectF);
                this.gpuImageView.requestRender();
                invalidate();
                return true;
            } else if (action != 1) {
                if (action == 2) {
                    if (this.draggingPoint) {
                        action = this.activePoints.size();
                        // Move offsets are deltas, so selectedPoint is moved in place and the bars
                        // follow by the same amount.
                        x = clampX(x, this.activePoints);
                        float dy = clampDelta(y - this.selectedPoint.y, this.selectedPoint.y, this.curveRect.top, this.curveRect.bottom);
                        this.selectedPoint.offset(x, dy);
                        this.hBarRect.offset(x, 0.0f);
                        this.vBarRect.offset(0.0f, dy);
                        this.activePoints.set(this.selectedIndex, this.selectedPoint);
                        updateSpline(false);
                        // a point dragged too close to a neighbour merges with it
                        boolean removed = false;
                        // Merging happens only above 4 points, which keeps the duplicate, the two
                        // ends and at least one more point.
                        if (action > 4) {
                            // An end point is never removed; the neighbour that comes too close is
                            // removed instead.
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
                        if (removed) {
                            this.selectedIndex = -1;
                            this.draggingPoint = false;
                            // After a removal the selection is cleared and the whole system is
                            // rebuilt, because its size changed.
                            updateSpline(true);
                        }
                    } else if (this.draggingX) {
                        x = clampX(x, this.activePoints);
                        this.selectedPoint.offset(x, 0.0f);
                        this.hBarRect.offset(x, 0.0f);
                        this.activePoints.set(this.selectedIndex, this.selectedPoint);
                        updateSpline(false);
                    } else if (this.draggingY) {
                        Float valueOf2 = Float.valueOf(clampDelta(y - this.selectedPoint.y, this.selectedPoint.y, this.curveRect.top, this.curveRect.bottom));
                        this.selectedPoint.offset(0.0f, valueOf2.floatValue());
                        this.vBarRect.offset(0.0f, valueOf2.floatValue());
                        this.activePoints.set(this.selectedIndex, this.selectedPoint);
                        updateSpline(false);
                    }
                    CurveFilter curveFilter2 = this.curveCalculator;
                    ArrayList arrayList5 = this.rgbPoints;
                    ArrayList arrayList6 = this.redPoints;
                    ArrayList arrayList7 = this.greenPoints;
                    ArrayList arrayList8 = this.bluePoints;
                    RectF rectF2 = this.curveRect;
                    curveFilter2.updateCurves(arrayList5, arrayList6, arrayList7, arrayList8, rectF2);
                    this.gpuImageView.requestRender();
                    invalidate();
                    return true;
                } else if (action != 3) {
                    return true;
                }
            }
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
     * Returns the allowed x delta that keeps the point between the left and right limits, with a
     * 7.5 px gap to its neighbours. On an index error it returns the raw delta.
     */
    public final float clampX(float f, ArrayList<CurvePoint> arrayList) {
        CurvePoint point = this.selectedPoint;
        float f2 = f - point.x;
        try {
            if (this.selectedIndex == 1) {
                return clampDelta(f2, arrayList.get(this.selectedIndex).x, this.curveRect.left, arrayList.get(this.selectedIndex + 1).x - 7.5f);
            } else if (this.selectedIndex == arrayList.size() - 1) {
                return clampDelta(f2, arrayList.get(this.selectedIndex).x, arrayList.get(this.selectedIndex - 1).x + 7.5f, this.curveRect.right);
            } else {
                return clampDelta(f2, arrayList.get(this.selectedIndex).x, arrayList.get(this.selectedIndex - 1).x + 7.5f, arrayList.get(this.selectedIndex + 1).x - 7.5f);
            }
        } catch (Exception e) {
            return f2;
        }
    }

    /**
     * Returns a delta f such that start value f2 + f stays within [f3, f4]. Example: f2 10, f 5,
     * range [0, 12] gives 2. When already out of range in that direction it returns 0.
     */
    public final float clampDelta(float f, float f2, float f3, float f4) {
        float f5 = f2 + f;
        float f6 = 0.0f;
        if (f5 < f3) {
            if (f2 > f3) {
                return f3 - f2;
            }
        } else if (f5 > f4) {
            if (f2 < f4) {
                return f4 - f2;
            }
        } else {
            return f;
        }
        return f6;
    }

    /**
     * Modes: 0 RGB in white, 1 red, 2 green, 3 blue. Any other value keeps the current channel but
     * still rebuilds the spline.
     */
    public void setCurrentMode(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i == 3) {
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
