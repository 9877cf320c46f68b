/*
 * Shows a bitmap on a SurfaceView through a 32 x 32 vertex mesh and a view matrix that supports
 * panning and pinch zoom. Body reshaping edits move mesh vertices in bitmap pixel coordinates.
 * Each edit rebuilds one source array from the undeformed grid or from another edit's output,
 * copies it into mesh, and redraws. commitWarp and mergeBitmap bake the deformed mesh into a new
 * bitmap and rebuild a flat grid. Undo snapshots are whole copies of mesh.
 */
package com.bramerel.adjustbody;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.photo.adjust.LineLimitListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Mesh vertices are in bitmap pixels; matrix maps bitmap pixels to view pixels, and its inverse
 * maps touches and view rectangles back before any vertex is moved.
 */
public class PhotoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public Bitmap bitmap;
    public SurfaceHolder holder;
    public LineLimitInterface limitListener;
    public Paint paint;
    /**
     * 1024 vertices are a 32 x 32 grid; each array stores x,y pairs, so 2048 floats, which is what
     * drawBitmapMesh needs for 31 x 31 cells.
     */
    public int pointCount = 1024;
    /**
     * Undeformed grid from initMesh, or the mesh accepted by resetMesh(true); edits restart from
     * it when no other edit has run.
     */
    public float[] baseMesh = new float[pointCount * 2];
    /**
     * The mesh actually drawn and baked; every edit ends by copying its source array into it.
     */
    public float[] mesh = new float[pointCount * 2];
    public float[] initialMesh = new float[pointCount * 2];
    /**
     * Output of stretchVertically; rotateWarp and slimHorizontally start from it once hasWarp is
     * set.
     */
    public float[] warpSource = new float[pointCount * 2];
    /**
     * Output of rotateWarp and slimHorizontally; stretchVertically starts from it once hasMove is
     * set, and bulgeAt always starts from it.
     */
    public float[] moveSource = new float[pointCount * 2];
    public float[] liquifySource = new float[pointCount * 2];
    /**
     * Holds center x,y, then left,top, then right,bottom of a warp rectangle, mapped in place from
     * view to bitmap coordinates.
     */
    public float[] rectPoints = new float[6];
    public float touchY;

    public Matrix matrix;

    public RectF bitmapRect;
    public RectF mappedRect;
    public int bitmapWidth1;
    public int bitmapHeight1;
    public int offsetx = 0;
    public int offsety = 0;
    public Canvas canvas;
    public Bitmap originBitmap;
    public PointF centerPoint;
    public float maxZoom;
    public float minZoom;
    public Matrix inverseMatrix;
    public float[] matrixValues;
    /**
     * 0 means no gesture, 1 means a one-finger drag, and 2 means a two-finger pinch.
     */
    public int touchMode = 0;
    public float touchX;
    public float pinchDistance;
    public float[] touchPoint = new float[2];
    public List<float[]> undoHistory = new ArrayList<>();
    public List<float[]> redoHistory = new ArrayList<>();
    /**
     * historyIndex is the position of the current snapshot in undoHistory (-1 before any is
     * saved), and historyCount counts undo plus redo entries.
     */
    public int historyIndex = -1;
    public int historyCount = 0;

    public float scale = 1.0f;
    /**
     * These flags choose the starting arrays for later edits; resetMesh(false) is the only shown
     * code that clears them.
     */
    public boolean hasWarp = false;
    public boolean hasMove = false;

    public PhotoSurfaceView(Context context) {
        super(context);
        initView(context);
    }

    public PhotoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PhotoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Registers the view as its own surface callback, so the first draw and fit happen in
     * surfaceCreated and surfaceChanged.
     */
    public final void initView(Context context) {
        holder = getHolder();
        holder.addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);
        setZOrderOnTop(false);

        matrix = new Matrix();
        inverseMatrix = new Matrix();
        matrixValues = new float[9];
        bitmapRect = new RectF();
        centerPoint = new PointF();
        mappedRect = new RectF();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    public void setOutPutPath(String outPutPath) {
    }

    /**
     * Returns the horizontal offset from the last fit; panning and zooming move matrix but leave
     * this value unchanged.
     */
    public int getDx() {
        return offsetx;
    }

    /**
     * Resets matrix to scale-then-translate, so view = bitmap * scale + offset. Example: a 2000 x
     * 1000 bitmap in a 1000 x 1600 view matches the first case, so scale = 0.5.
     */
    public final void fitBitmapToView(Bitmap bitmap, int width, int height) {
        int w1 = bitmap.getWidth();
        int h1 = bitmap.getHeight();
        this.bitmapWidth1 = w1;
        this.bitmapHeight1 = h1;
        bitmapRect.set(0, 0, w1, h1);

        matrix.reset();
        centerPoint.set(width / 2f, height / 2f);

        float scale = 1.0f;
        if (w1 > width && h1 < height) {
            scale = (1f * width) / w1;
        }
        if (h1 > height && w1 < width) {
            scale = (1f * height) / h1;
        }
        if (w1 > width && h1 > height) {
            scale = Math.min((1f * width) / w1, (1f * height) / h1);
        }
        // A smaller bitmap is enlarged until one side fills the view. Combinations with an equal
        // side not listed here keep scale 1.0.
        if (w1 < width && h1 < height) {
            scale = Math.min((1f * width) / w1, (1f * height) / h1);
        }
        if (w1 == width && h1 > height) {
            scale = (1f * height) / h1;
        }

        // The scaled size is rounded and cast before the integer halving. Example continued:
        // offsetx = 500 - 1000/2 = 0, offsety = 800 - 500/2 = 550.
        offsetx = (width / 2) - (int) (w1 * scale + 0.5f) / 2;
        offsety = (height / 2) - (int) (h1 * scale + 0.5f) / 2;
        this.scale = scale;
        // Pinch zoom is limited to between 1x and 4x of this fit scale.
        minZoom = 1.0f * scale;
        maxZoom = 4.0f * scale;

        matrix.postScale(scale, scale);
        matrix.postTranslate(offsetx, offsety);
    }

    public final void initMesh(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return;
        }

        // The fit uses the argument, but vertex positions come from the field bitmap; setBitmap
        // passes the field itself, so both are the same there.
        fitBitmapToView(bitmap, width, height);

        // 32 x 32 vertices spread evenly over the bitmap, i.e. a 31 x 31 cell mesh
        int w1 = this.bitmap.getWidth();
        int h1 = this.bitmap.getHeight();
        int count = 0;
        for (int i = 0; i < 32; i++) {
            // Rows and columns are spaced size/31 apart, so the last vertex lands exactly on
            // (width, height). Example: a width of 620 gives x = 0, 20, ..., 620.
            float fy = h1 * i / 31f;
            for (int j = 0; j < 32; j++) {
                float fx = w1 * j / 31f;
                mesh[(count * 2)] = fx;
                baseMesh[(count * 2)] = mesh[(count * 2)];
                mesh[(count * 2) + 1] = fy;
                baseMesh[(count * 2) + 1] = mesh[(count * 2) + 1];
                count++;
            }
        }

        // Syncs all three edit sources to the fresh grid so the next edit starts flat.
        copyMeshes();

        System.arraycopy(mesh, 0, initialMesh, 0, initialMesh.length);
    }

    public void setLineLimitInterface(LineLimitInterface listener) {
        this.limitListener = listener;
    }

    /**
     * Requires a saved snapshot (historyIndex >= 0). It overwrites that snapshot instead of adding
     * a new one.
     */
    public void updateCurrentState() {
        undoHistory.set(historyIndex, mesh.clone());
    }

    /**
     * When the index is not at the end, redo entries are dropped and removed from the count before
     * the new snapshot is appended.
     */
    public void saveState() {
        if (historyIndex != historyCount - 1) {
            historyCount -= redoHistory.size();
            redoHistory.clear();
        }
        historyIndex++;
        historyCount++;
        undoHistory.add(mesh.clone());
    }

    /**
     * Each call restarts from baseMesh or moveSource, so stretchAmount is absolute rather than
     * cumulative across calls. Any exception, such as a null bitmap, is swallowed.
     */
    public void stretchVertically(Rect warpArea, float stretchAmount) {
        try {
            if (!hasMove) {
                System.arraycopy(baseMesh, 0, warpSource, 0, warpSource.length - 1);
            } else {
                System.arraycopy(moveSource, 0, warpSource, 0, warpSource.length - 1);
            }
            matrix.getValues(matrixValues);
            float cy = warpArea.centerY();
            float sy = matrixValues[0];

            // Converts the view y of the area center to bitmap y. Example: center 800, translate
            // 550, scale 0.5 gives bitmap y 500.
            float bmpCy = (cy - matrixValues[5]) / sy;
            int h = bitmap.getHeight();

            for (int i = 0; i < pointCount * 2; i += 2) {
                float vtx = warpSource[i + 1];
                float delta = vtx - bmpCy;
                // Shift falls off linearly with distance. Example: h 1000, center 500, vertex at
                // 700, amount 0.1 gives factor 0.8, shift 16, new y 716. Vertices on the center
                // line stay put; a positive amount pushes away from it and a negative one pulls
                // toward it.
                float factor = (h - Math.abs(delta)) / h;
                double shift = (double) factor * delta * stretchAmount;
                warpSource[i + 1] = (float) (warpSource[i + 1] + shift);
            }

            System.arraycopy(warpSource, 0, mesh, 0, mesh.length - 1);
            drawToSurface();

            // Marks warpSource as holding a result, so rotateWarp and slimHorizontally now build
            // on it.
            hasWarp = true;
        } catch (Exception e) {
        }
    }

    /**
     * Single-finger moves pan within the image's bounds, two-finger moves zoom about the midpoint,
     * and lifting one finger snaps the image back into place. Every ACTION_MOVE redraws.
     */
    public void handleTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = 1;
                touchX = x;
                touchY = y;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                touchMode = 2;
                // Starting finger distance; each move measures its scale factor against this
                // value.
                pinchDistance = (float) Math.sqrt(
                        (event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1)) +
                                (event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1))
                );
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    float dx = x - touchX;
                    float dy = y - touchY;
                    matrix.mapRect(mappedRect, bitmapRect);
                    int width = getWidth();
                    int height = getHeight();
                    // An image no wider than the view cannot pan sideways. Otherwise the step is
                    // clamped so no gap opens at an edge. Example: view 1000, left -50, dx +80
                    // would give left 30, so dx becomes 50 and left stops at 0.
                    if (mappedRect.width() <= width) {
                        dx = 0;
                    } else if (mappedRect.left + dx > 0) {
                        dx = mappedRect.left < 0 ? -mappedRect.left : 0;
                    } else if (mappedRect.right + dx < width) {
                        dx = mappedRect.right > width ? width - mappedRect.right : 0;
                    }

                    if (mappedRect.height() <= height) {
                        dy = 0;
                    } else if (mappedRect.top + dy > 0) {
                        dy = mappedRect.top < 0 ? -mappedRect.top : 0;
                    } else if (mappedRect.bottom + dy < height) {
                        dy = mappedRect.bottom > height ? height - mappedRect.bottom : 0;
                    }

                    // centerPoint follows pans only; zooming leaves it unchanged.
                    matrix.postTranslate(dx, dy);
                    centerPoint.offset(dx, dy);
                    touchY = y;
                    touchX = x;
                } else if (touchMode == 2 && event.getPointerCount() == 2) {
                    float x1 = event.getX(0);
                    float y1 = event.getY(0);
                    float x2 = event.getX(1);
                    float y2 = event.getY(1);
                    float newDistance = (float) Math.sqrt(
                            (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)
                    );
                    // Ratio of the new to the old finger distance. A step that would leave
                    // [minZoom, maxZoom] is skipped entirely rather than clamped. Example: scale
                    // 0.5 times 1.1 gives 0.55, which is applied if it is within range.
                    float scaleFactor = newDistance / pinchDistance;
                    matrix.getValues(matrixValues);
                    float currentScale = matrixValues[0];
                    float newScale = currentScale * scaleFactor;

                    if (newScale >= minZoom && newScale <= maxZoom) {
                        float centerX = (x1 + x2) / 2;
                        float centerY = (y1 + y2) / 2;
                        matrix.postScale(scaleFactor, scaleFactor, centerX, centerY);
                    }
                    // Updated even when the zoom step was rejected, so the next step is measured
                    // from the current finger positions.
                    pinchDistance = newDistance;
                    touchX = (x1 + x2) / 2;
                    touchY = (y1 + y2) / 2;
                }
                drawToSurface();
                break;

            // Centers an image smaller than the view, otherwise closes any edge gap. Example: view
            // 1000, image 800 wide centered at 450, so dx = 50. touchMode stays 2 here, so later
            // one-finger moves only redraw until ACTION_UP.
            case MotionEvent.ACTION_POINTER_UP:
                matrix.mapRect(mappedRect, bitmapRect);
                int width = getWidth();
                int height = getHeight();
                float dx = 0;
                float dy = 0;

                if (mappedRect.width() < width) {
                    dx = width / 2f - mappedRect.centerX();
                } else if (mappedRect.right < width) {
                    dx = width - mappedRect.right;
                } else if (mappedRect.left > 0) {
                    dx = -mappedRect.left;
                }

                if (mappedRect.height() < height) {
                    dy = height / 2f - mappedRect.centerY();
                } else if (mappedRect.bottom < height) {
                    dy = height - mappedRect.bottom;
                } else if (mappedRect.top > 0) {
                    dy = -mappedRect.top;
                }

                matrix.postTranslate(dx, dy);
                drawToSurface();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = 0;
                break;
        }
    }

    /**
     * Copies every element except the last, so the final y of each source keeps its previous
     * value.
     */
    public void copyMeshes() {
        System.arraycopy(mesh, 0, warpSource, 0, warpSource.length - 1);
        System.arraycopy(mesh, 0, moveSource, 0, moveSource.length - 1);
        System.arraycopy(mesh, 0, liquifySource, 0, liquifySource.length - 1);
    }

    /**
     * true accepts the current mesh as the new base without redrawing; false discards edits back
     * to the base and redraws. Either way history restarts with one snapshot.
     */
    public void resetMesh(boolean updateState) {
        if (updateState) {
            System.arraycopy(mesh, 0, baseMesh, 0, baseMesh.length);
            float[] updated = mesh.clone();
            undoHistory.clear();
            undoHistory.add(updated);
        } else {
            System.arraycopy(baseMesh, 0, mesh, 0, mesh.length);
            drawToSurface();
            hasMove = false;
            hasWarp = false;
            float[] base = baseMesh.clone();
            undoHistory.clear();
            undoHistory.add(base);
        }
        copyMeshes();
        historyIndex = 0;
        historyCount = 1;
        redoHistory.clear();
    }

    /**
     * Any exception or OutOfMemoryError is swallowed, leaving whatever state was reached.
     */
    public void setBitmap(Bitmap newBitmap, boolean saveHistory) {
        if (newBitmap == null) {
            return;
        }
        try {
            // Works on a mutable ARGB_8888 copy; with saveHistory, originBitmap refers to this
            // copy.
            bitmap = newBitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (saveHistory) {
                originBitmap = bitmap;
            }
            // Before layout getWidth and getHeight are 0, which gives a fit scale of 0;
            // surfaceChanged refits with the real size.
            initMesh(bitmap, getWidth(), getHeight());
            drawToSurface();
            if (saveHistory) {
                saveState();
            }
        } catch (Exception | OutOfMemoryError e) {

        }
    }

    /**
     * Returns the undeformed working bitmap; mesh edits are only in it after commitWarp or
     * mergeBitmap.
     */
    public Bitmap getSaveBitmap() {
        if (bitmap != null) {
            return bitmap;
        }
        return null;
    }

    /**
     * Pushes vertices within radius view pixels of (x, y) outward, with no displacement at the
     * center or the rim. Each call restarts from moveSource, so earlier bulges are replaced, and
     * no flag is set, so later stretch or warp edits drop it.
     */
    public void bulgeAt(float x, float y, float radius, float strength) {
        try {
            System.arraycopy(moveSource, 0, liquifySource, 0, liquifySource.length - 1);
            touchPoint[0] = x;
            touchPoint[1] = y;

            inverseMatrix.reset();
            matrix.invert(inverseMatrix);
            inverseMatrix.mapPoints(touchPoint);

            matrix.getValues(matrixValues);
            float scale = matrixValues[0];

            // The radius is in view pixels; dividing by the zoom gives bitmap pixels. Example: 100
            // at scale 0.5 becomes 200.
            float adjustedRadius = radius / scale;

            // A bounding box, clipped to the bitmap, cheaply rejects vertices before the exact
            // circle test.
            int minX = (int) (touchPoint[0] - adjustedRadius < 0 ? 0 : touchPoint[0] - adjustedRadius);
            int minY = (int) (touchPoint[1] - adjustedRadius < 0 ? 0 : touchPoint[1] - adjustedRadius);
            int maxX = (int) (touchPoint[0] + adjustedRadius > bitmap.getWidth() ? bitmap.getWidth() - 1 : touchPoint[0] + adjustedRadius);
            int maxY = (int) (touchPoint[1] + adjustedRadius > bitmap.getHeight() ? bitmap.getHeight() - 1 : touchPoint[1] + adjustedRadius);

            int step = 2;
            float radiusSqr = adjustedRadius * adjustedRadius;
            // strength 0 gives 0.5 and 1 gives 0.7; below -2.5 the weight turns negative and
            // vertices pull inward.
            float weight = (2 * strength + 5) / 10f;

            for (int i = 0; i < pointCount * 2; i += step) {
                if (minX <= liquifySource[i] && liquifySource[i] <= maxX
                        && minY <= liquifySource[i + 1] && liquifySource[i + 1] <= maxY) {
                    float dx = liquifySource[i] - touchPoint[0];
                    float dy = liquifySource[i + 1] - touchPoint[1];
                    float distSqr = dx * dx + dy * dy;

                    if (distSqr <= radiusSqr) {
                        double dis = Math.sqrt(distSqr);
                        double f = dis / adjustedRadius;
                        double nor_f = f - 1;
                        // Equals 1 + (f-1)^2 * f * weight. Example: r 100, d 50, weight 0.5 gives
                        // 1.0625, so the vertex moves from 50 to about 53.1 px from the center.
                        double f_weight = 1.0 - nor_f * nor_f * f * -weight;
                        dis *= f_weight;

                        // New positions are rounded to whole bitmap pixels.
                        int nx = (int) (dx / Math.sqrt(distSqr) * dis + touchPoint[0] + 0.5);
                        int ny = (int) (dy / Math.sqrt(distSqr) * dis + touchPoint[1] + 0.5);
                        liquifySource[i] = nx;
                        liquifySource[i + 1] = ny;
                    }
                }
            }
            System.arraycopy(liquifySource, 0, mesh, 0, mesh.length - 1);
            drawToSurface();
        } catch (Exception e) {
        }
    }

    public int getLastListSize() {
        return undoHistory.size();
    }

    public int getNextListSize() {
        return redoHistory.size();
    }

    /**
     * Fit scale from the last fitBitmapToView, not the current pinch zoom.
     */
    public float getScale() {
        return scale;
    }

    /**
     * Bakes the warped image and then draws the overlay over it, mapping the overlay from view
     * into bitmap coordinates. Nothing is added to undo history.
     */
    public void mergeBitmap(Bitmap mergeBitmap, Matrix mergeMatrix) {
        if (mergeBitmap == null) {
            return;
        }
        try {
            Bitmap tempBitmap = Bitmap.createBitmap(bitmapWidth1, bitmapHeight1, Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(tempBitmap);
            tempCanvas.drawBitmapMesh(bitmap, 31, 31, mesh, 0, null, 0, null);

            matrix.getValues(matrixValues);
            // Modifies the caller's matrix in place. Example: scale 0.5 and translate (0, 550) map
            // view (100, 650) to (100, 100), then to (200, 200).
            mergeMatrix.postTranslate(-matrixValues[2], -matrixValues[5]);
            mergeMatrix.postScale(1 / matrixValues[0], 1 / matrixValues[0]);
            tempCanvas.drawBitmap(mergeBitmap, mergeMatrix, null);
            // Resets the mesh before setBitmap rebuilds a flat grid for the baked image.
            System.arraycopy(baseMesh, 0, mesh, 0, baseMesh.length);

            setBitmap(tempBitmap, false);
        } catch (Exception | OutOfMemoryError e) {

        }
    }

    /**
     * Renders the deformed mesh into a bitmap of the same size and makes it the new flat starting
     * point, without saving history.
     */
    public void commitWarp() {
        try {
            Bitmap tempBitmap = Bitmap.createBitmap(bitmapWidth1, bitmapHeight1, Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(tempBitmap);
            tempCanvas.drawBitmapMesh(bitmap, 31, 31, mesh, 0, null, 0, null);
            System.arraycopy(baseMesh, 0, mesh, 0, baseMesh.length);
            setBitmap(tempBitmap, false);
        } catch (Exception | OutOfMemoryError e) {

        }
    }

    /**
     * Rebuilds moveSource from baseMesh, or from warpSource after a stretch, so warpStrength is
     * absolute per call. The rectangle is given in view coordinates.
     */
    public void rotateWarp(Rect warpArea, int angle, float warpStrength) {
        try {
            if (!hasWarp) {
                System.arraycopy(baseMesh, 0, moveSource, 0, moveSource.length - 1);
            } else {
                System.arraycopy(warpSource, 0, moveSource, 0, moveSource.length - 1);
            }

            rectPoints[0] = warpArea.centerX();
            rectPoints[1] = warpArea.centerY();

            rectPoints[2] = warpArea.left;
            rectPoints[3] = warpArea.top;
            rectPoints[4] = warpArea.right;
            rectPoints[5] = warpArea.bottom;

            inverseMatrix.reset();
            matrix.invert(inverseMatrix);
            inverseMatrix.mapPoints(rectPoints);

            float centerX = rectPoints[0];
            float centerY = rectPoints[1];
            float imgWidth = bitmap.getWidth();
            float imgHeight = bitmap.getHeight();

            applyRotatedWarp(centerX, centerY, imgWidth, imgHeight,
                    rectPoints[2], rectPoints[3], rectPoints[4], rectPoints[5], angle, warpStrength);
            System.arraycopy(moveSource, 0, mesh, 0, mesh.length - 1);
            drawToSurface();
            hasMove = true;
        } catch (Exception e) {
        }
    }

    /**
     * angle is in degrees: cos scales horizontal pull and sin scales vertical pull, so 0 only
     * narrows and 90 only shortens. Positive strength pulls vertices toward the center.
     */
    public final void applyRotatedWarp(float centerX, float centerY, float imgWidth, float imgHeight,
                                       float left, float top, float right, float bottom, int angle, float warpStrength) {
        float rectHalfHeight = (bottom - top) / 2f;
        float rectHalfWidth = (right - left) / 2f;

        double angleRad = angle * Math.PI / 180;
        double sin = Math.sin(angleRad);
        double cos = Math.cos(angleRad);

        for (int i = 0; i < pointCount * 2; i += 2) {
            float dx = moveSource[i] - centerX;
            float dy = moveSource[i + 1] - centerY;
            double ratio;

            // Horizontal band test only: vertices past the rectangle's sides still move, weakening
            // as ratio falls. Example: imgWidth 1000, dx 40, half-width 200 gives ratio 0.96, and
            // strength 0.1 moves the vertex 3.84 inward.
            if (Math.abs(dy) <= rectHalfHeight) {
                ratio = (imgWidth - Math.abs(dx)) / imgWidth;
                if (Math.abs(dx) < rectHalfWidth / 4f) {
                    moveSource[i] = (float) (-dx * ratio * warpStrength * cos + moveSource[i]);
                } else if (Math.abs(dx) < rectHalfWidth / 2f) {
                    moveSource[i] = (float) (-dx * ratio * ratio * warpStrength * cos + moveSource[i]);
                } else {
                    moveSource[i] = (float) (-dx * ratio * ratio * warpStrength / 4.0 * cos + moveSource[i]);
                }
            }

            // The vertical pass uses thirds of the half-height, and the outer part gets one third
            // of the pull.
            if (Math.abs(dx) <= rectHalfWidth) {
                ratio = (imgHeight - Math.abs(dy)) / imgHeight;
                if (Math.abs(dy) < rectHalfHeight / 3f) {
                    moveSource[i + 1] = (float) (-dy * ratio * warpStrength * sin + moveSource[i + 1]);
                } else if (Math.abs(dy) < rectHalfHeight * 2f / 3f) {
                    moveSource[i + 1] = (float) (-dy * ratio * ratio * warpStrength * sin + moveSource[i + 1]);
                } else {
                    moveSource[i + 1] = (float) (-dy * ratio * ratio * warpStrength / 3.0 * sin + moveSource[i + 1]);
                }
            }
        }
    }

    /**
     * Same starting rules as rotateWarp, but vertices outside the mapped rectangle are left
     * untouched.
     */
    public void slimHorizontally(Rect warpArea, float shiftAmount) {
        try {
            if (!hasWarp) {
                System.arraycopy(baseMesh, 0, moveSource, 0, moveSource.length - 1);
            } else {
                System.arraycopy(warpSource, 0, moveSource, 0, moveSource.length - 1);
            }
            rectPoints[0] = warpArea.centerX();
            rectPoints[1] = warpArea.centerY();

            rectPoints[2] = warpArea.left;
            rectPoints[3] = warpArea.top;
            rectPoints[4] = warpArea.right;
            rectPoints[5] = warpArea.bottom;

            inverseMatrix.reset();
            matrix.invert(inverseMatrix);
            inverseMatrix.mapPoints(rectPoints);
            float ovalCenterX = rectPoints[0];
            float ovalCenterY = rectPoints[1];
            float imgWidth = bitmap.getWidth();
            bitmap.getHeight();

            applyHorizontalWarp(ovalCenterX, ovalCenterY, imgWidth,
                    rectPoints[2], rectPoints[3], rectPoints[4], rectPoints[5], shiftAmount);
            System.arraycopy(moveSource, 0, mesh, 0, mesh.length - 1);
            drawToSurface();
            hasMove = true;
        } catch (Exception e) {
        }
    }

    /**
     * Pull toward centerX is full in the inner quarter of the half-width, squared in the next
     * quarter, and squared and quartered beyond that. Example: dx 120 of half-width 200 in a
     * 1000-wide image gives ratio 0.88, so amount 0.1 shifts the vertex by 9.3.
     */
    public final void applyHorizontalWarp(float centerX, float centerY, float imgWidth,
                                          float left, float top, float right, float bottom, float amount) {
        float rectHalfHeight = (bottom - top) / 2f;
        float rectWidth = (right - left);
        float rectHalfWidth = rectWidth / 2f;

        for (int i = 0; i < pointCount * 2; i += 2) {
            float dx = moveSource[i] - centerX;
            float dy = moveSource[i + 1] - centerY;

            if (Math.abs(dy) <= rectHalfHeight && Math.abs(dx) <= rectHalfWidth) {
                double ratio = (imgWidth - Math.abs(dx)) / imgWidth;
                if (Math.abs(dx) < rectHalfWidth / 4f) {
                    moveSource[i] = (float) (moveSource[i] + -dx * ratio * amount);
                } else if (Math.abs(dx) < rectHalfWidth / 2f) {
                    moveSource[i] = (float) (moveSource[i] + -dx * ratio * ratio * amount);
                } else {
                    moveSource[i] = (float) (moveSource[i] + -dx * ratio * ratio * amount / 4.0);
                }
            }
        }
    }

    /**
     * lockCanvas returns null when no surface exists, and then nothing is drawn. The canvas is
     * posted even if drawing throws, so the surface is not left locked.
     */
    public void drawToSurface() {
        synchronized (this) {
            canvas = holder.lockCanvas();

            try {
                if (canvas != null && bitmap != null) {
                    canvas.drawColor(Color.rgb(0, 0, 0));
                    canvas.concat(matrix);
                    canvas.drawBitmapMesh(bitmap, 31, 31, mesh, 0, null, 0, paint);
                }
            }  catch (Exception e) {
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Recreating the surface keeps a mesh already built for this bitmap, so unbaked edits
        // survive; the grid is only built when none matches the bitmap yet.
        if (bitmap != null && baseMesh[baseMesh.length - 2] == bitmap.getWidth()
                && baseMesh[baseMesh.length - 1] == bitmap.getHeight()) {
            fitBitmapToView(bitmap, getWidth(), getHeight());
        } else {
            // With a null bitmap initMesh returns at once, and the draw below only clears nothing.
            initMesh(bitmap, getWidth(), getHeight());
        }
        drawToSurface();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (bitmap == null) {
            return;
        }
        fitBitmapToView(bitmap, width, height);
        drawToSurface();
        if (limitListener != null) {
            // This cast assumes the listener is always a LineLimitListener.
            LineLimitListener callback = (LineLimitListener) limitListener;
            // On-screen height of the fitted image. Example: 1000 * 0.5 = 500, sent with the
            // horizontal offset to the three overlay views.
            float limit = bitmapHeight1 * scale;
            callback.activity.adjustLegView.configure(limit, offsetx);
            callback.activity.slimerWaistView.configure(limit, offsetx);
            callback.activity.plumpBreastView.configure(limit, offsetx);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }


    /**
     * Empty type stored by setLineLimitInterface; surfaceChanged casts it to LineLimitListener to
     * reach the activity's views.
     */
    public interface LineLimitInterface {
    }

}
