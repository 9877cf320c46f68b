package com.jalrevik;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.loading.RotateLoading;

import java.util.ArrayList;
import java.util.List;

import app.util.ZipUtils;

/**
 * Canvas of both cut-out screens. The picture is scaled to fit the view (ZipUtils.resizeBitmap, the
 * size the undo entries are kept at too) and drawn centred. The brush erases
 * (MANUAL_CLEAR) or paints the original back (REPAIR_CLEAR) at a point {@link #offset} above the
 * finger; AUTO_CLEAR draws a lasso whose outside {@link LassoClearTask} clears; two fingers, or
 * one finger in ZOOM or while the brush is paused, zoom and pan the view. Every finished step goes
 * onto {@link #undoList}; the screens' undo and redo buttons walk that list.
 */
public class DrawView extends View {

    public enum DrawViewAction {
        AUTO_CLEAR,
        MANUAL_CLEAR,
        REPAIR_CLEAR,
        ZOOM
    }

    /**
     * Brush diameter in view pixels; shared because the screens set it directly in lasso mode.
     */
    public static float paintSize = 60.0f;
    /**
     * History is capped at this many steps; the oldest entry is recycled first.
     */
    private static final int MAX_HISTORY = 10;

    public Activity activity;
    public DrawViewAction action = DrawViewAction.ZOOM;
    /**
     * True while a finger stroke edits the picture; false leaves one finger to pan.
     */
    public boolean selecting;
    public boolean repairMode;
    public boolean showOriginal;
    public boolean autoExclude;
    public boolean cornerInside;
    /**
     * Set when a lasso has been closed and not applied yet.
     */
    public boolean lassoPending;
    /**
     * Distance in pixels between the finger and the point the brush works on.
     */
    public float offset;
    public int viewWidth;
    public int viewHeight;

    public Bitmap currentBitmap;
    public Bitmap originalBitmap;
    public Bitmap updatedBitmap;
    public List<Bitmap> undoList = new ArrayList<>();
    public List<Bitmap> redoList = new ArrayList<>();

    public Path lassoPath = new Path();
    public Path savedLassoPath = new Path();
    public AsyncTask lassoTask;

    public Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ImageView undoButton;
    public ImageView redoButton;
    public LinearLayout autoExcludeLayout;
    public ImageView autoExcludeButton;
    public TextView autoExcludeText;
    public TextView lassoGoView;
    public RotateLoading loadingView;

    /**
     * Message 0 redraws the view once a finger has been lifted.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                invalidate();
            }
        }
    };

    /**
     * Zoom and pan applied on top of the view-sized bitmap.
     */
    private final Matrix zoomMatrix = new Matrix();
    private Bitmap pendingImage;
    private Bitmap beforeTouch;
    private boolean pendingUpdate;
    private boolean touching;
    private boolean strokeDirty;
    private float lastX;
    private float lastY;
    private float cursorX;
    private float cursorY;
    private float lastSpan;
    private float lastFocusX;
    private float lastFocusY;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(4.0f);
        outlinePaint.setColor(Color.WHITE);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(3.0f);
        cursorPaint.setColor(Color.RED);
    }

    public void setAction(DrawViewAction action) {
        this.action = action;
        if (action != DrawViewAction.AUTO_CLEAR) {
            lassoPath.reset();
            savedLassoPath.reset();
            lassoPending = false;
        }
        invalidate();
    }

    public void setPaintSize(int size) {
        paintSize = size;
        invalidate();
    }

    /**
     * Shows a new picture fitted to the view. A base picture (update false) becomes the original
     * the first time and the updated base after that; an update only replaces what is shown.
     */
    public void setImage(Bitmap bitmap, boolean update) {
        // Before the first layout the view size is still 0, so the picture waits for
        // onSizeChanged; a second early call replaces the first.
        if (viewWidth == 0 || viewHeight == 0) {
            pendingImage = bitmap;
            pendingUpdate = update;
            return;
        }
        Bitmap fitted = ZipUtils.resizeBitmap(bitmap, viewWidth, viewHeight);
        if (!update) {
            // The first base picture is kept as the original that repair strokes and showOriginal
            // draw from; later base pictures only go to updatedBitmap.
            if (originalBitmap == null) {
                originalBitmap = fitted;
            } else {
                updatedBitmap = fitted;
            }
        }
        currentBitmap = fitted;
        invalidate();
    }

    /**
     * Ends any stroke or gesture in progress and hides the brush cursor.
     */
    public void clearTouch() {
        touching = false;
        lastSpan = 0;
        invalidate();
    }

    /**
     * Records the bounds of the kept pixels in {@link ZipUtils#cropRect} and rebuilds the drawing
     * cache, so a save sees the picture as it is now.
     */
    public void saveState() {
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            ZipUtils.cropRect = keptBounds(currentBitmap);
        }
        destroyDrawingCache();
        buildDrawingCache();
    }

    /**
     * Bounds of the pixels that are not fully transparent; empty when there are none.
     */
    public static RectF keptBounds(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // One int per pixel, for example 1080 x 1920 = 2,073,600 ints, about 8 MB, so this is
        // costly on large bitmaps.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = w;
        int top = h;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Alpha is the top byte of an ARGB int; the unsigned shift gives 0..255, and 0
                // means fully transparent.
                if ((pixels[y * w + x] >>> 24) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // right is still -1 only when no pixel had any alpha.
        if (right < 0) {
            return new RectF();
        }
        // right and bottom are inclusive pixel indices, so 1 is added; a lone kept pixel at (3, 5)
        // gives (3, 5, 4, 6).
        return new RectF(left, top, right + 1, bottom + 1);
    }

    /**
     * Called when a finger is lifted: a finished brush stroke becomes one undo step.
     */
    public void onTouchReleased() {
        if (strokeDirty) {
            strokeDirty = false;
            // The snapshot is taken from the stroke's working copy once the finger is lifted, so a
            // whole stroke is a single step.
            pushHistory(Bitmap.createBitmap(currentBitmap));
        }
        touching = false;
        invalidate();
    }

    /**
     * Adds a step: starts a new branch of history (redo is dropped) and keeps at most
     * MAX_HISTORY steps.
     */
    void pushHistory(Bitmap step) {
        undoList.add(step);
        // On the eleventh push the oldest entry is recycled and dropped, leaving MAX_HISTORY
        // entries.
        if (undoList.size() > MAX_HISTORY) {
            undoList.get(0).recycle();
            undoList.remove(0);
        }
        // Any new step makes the redo steps unreachable, so they are discarded and redo is
        // disabled.
        redoList.clear();
        if (undoButton != null) {
            undoButton.setEnabled(true);
        }
        if (redoButton != null) {
            redoButton.setEnabled(false);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // A picture that arrived before layout is shown now, with the update flag it was given.
        if (pendingImage != null && w > 0 && h > 0) {
            Bitmap image = pendingImage;
            pendingImage = null;
            setImage(image, pendingUpdate);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // originalBitmap may still be null, in which case nothing is drawn under the lasso or
        // cursor.
        Bitmap shown = showOriginal ? originalBitmap : currentBitmap;
        if (shown != null && !shown.isRecycled()) {
            canvas.drawBitmap(shown, bitmapMatrix(shown), bitmapPaint);
        }
        if (action == DrawViewAction.AUTO_CLEAR) {
            canvas.drawPath(lassoPath, outlinePaint);
        } else if (touching && selecting && action != DrawViewAction.ZOOM) {
            canvas.drawCircle(cursorX, cursorY, paintSize / 2, cursorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without a picture means this view receives no more events of the
        // gesture.
        if (currentBitmap == null) {
            return false;
        }
        // Any second finger, ZOOM mode or a paused brush sends the event to zoom and pan instead
        // of editing.
        if (event.getPointerCount() > 1 || action == DrawViewAction.ZOOM || !selecting) {
            if (event.getPointerCount() > 1 && strokeDirty) {
                // A touch that turns into a pinch takes back its stroke.
                currentBitmap = beforeTouch;
                strokeDirty = false;
                touching = false;
            }
            zoom(event);
            return true;
        }
        float x = event.getX();
        // The brush works offset pixels above the finger so the finger does not hide it; with
        // offset 100 a touch at y 500 works at y 400.
        float y = event.getY() - offset;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // The lasso stays in view coordinates; LassoClearTask maps it into the bitmap.
                if (action == DrawViewAction.AUTO_CLEAR) {
                    lassoPath.reset();
                    lassoPath.moveTo(x, y);
                } else {
                    // Strokes go into a copy, so no bitmap held by the history is changed.
                    beforeTouch = currentBitmap;
                    currentBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    lastX = x;
                    lastY = y;
                    stroke(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (action == DrawViewAction.AUTO_CLEAR) {
                    lassoPath.lineTo(x, y);
                } else if (touching) {
                    stroke(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch is handled like a lift: the lasso is closed, or the stroke
                // becomes a step.
                if (action == DrawViewAction.AUTO_CLEAR) {
                    lassoPath.close();
                    savedLassoPath.set(lassoPath);
                    lassoPending = true;
                    touching = false;
                } else {
                    onTouchReleased();
                }
                break;
            default:
                break;
        }
        cursorX = x;
        cursorY = y;
        invalidate();
        return true;
    }

    /**
     * Erases, or paints the original back in repair mode, along the segment from the last point.
     */
    private void stroke(float x, float y) {
        Matrix toBitmap = new Matrix();
        // The inverse of the view mapping turns touch points into bitmap pixels.
        bitmapMatrix(currentBitmap).invert(toBitmap);
        float[] points = {lastX, lastY, x, y};
        toBitmap.mapPoints(points);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Dividing by the zoom keeps the brush paintSize view pixels wide; 60 at 2x zoom is 30
        // bitmap pixels.
        paint.setStrokeWidth(paintSize / getZoomScale());
        // Painting back needs repair mode, the REPAIR_CLEAR action and an original; otherwise the
        // stroke erases.
        if (repairMode && action == DrawViewAction.REPAIR_CLEAR && originalBitmap != null) {
            paint.setShader(new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // SRC with the original as shader writes the original's pixels, alpha included, under
            // the stroke.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        } else {
            // CLEAR makes the pixels under the stroke fully transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        Canvas canvas = new Canvas(currentBitmap);
        Path segment = new Path();
        segment.moveTo(points[0], points[1]);
        // A tiny step keeps a single tap visible as a dot.
        segment.lineTo(points[2] + 0.1f, points[3]);
        canvas.drawPath(segment, paint);
        lastX = x;
        lastY = y;
        strokeDirty = true;
    }

    /**
     * Maps the bitmap onto the view: centred, then zoomed and panned.
     */
    Matrix bitmapMatrix(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Centres the bitmap: a 1000-pixel-wide bitmap in a 1080-wide view is moved 40 to the
        // right.
        matrix.setTranslate((viewWidth - bitmap.getWidth()) / 2.0f, (viewHeight - bitmap.getHeight()) / 2.0f);
        // postConcat applies zoom and pan in view space, after centring.
        matrix.postConcat(zoomMatrix);
        return matrix;
    }

    private float getZoomScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // Reading the X scale alone works because only uniform scales and translations are put on
        // zoomMatrix.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Pinch scales around the fingers' centre, a drag pans.
     */
    private void zoom(MotionEvent event) {
        int count = event.getPointerCount();
        float focusX = 0;
        float focusY = 0;
        for (int i = 0; i < count; i++) {
            focusX += event.getX(i);
            focusY += event.getY(i);
        }
        focusX /= count;
        focusY /= count;
        // span is the distance between the first two fingers and 0 with one finger.
        float span = count > 1 ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : 0;
        int masked = event.getActionMasked();
        // When the finger count changes, span flips between zero and non-zero; that event only
        // resets the anchors, so the picture does not jump.
        if (masked == MotionEvent.ACTION_MOVE && (span > 0) == (lastSpan > 0)) {
            if (span > 0 && lastSpan > 0) {
                float scale = span / lastSpan;
                float newScale = getZoomScale() * scale;
                // Zoom stays within 1x to 8x; a step that would leave that range is skipped while
                // panning still applies.
                if (newScale >= 1.0f && newScale <= 8.0f) {
                    zoomMatrix.postScale(scale, scale, focusX, focusY);
                }
            }
            zoomMatrix.postTranslate(focusX - lastFocusX, focusY - lastFocusY);
            invalidate();
        }
        lastFocusX = focusX;
        lastFocusY = focusY;
        lastSpan = (masked == MotionEvent.ACTION_UP || masked == MotionEvent.ACTION_POINTER_UP) ? 0 : span;
        if (masked == MotionEvent.ACTION_POINTER_UP) {
            // The remaining finger becomes the new anchor, so the picture does not jump.
            int up = event.getActionIndex();
            int other = up == 0 ? 1 : 0;
            lastFocusX = event.getX(other);
            lastFocusY = event.getY(other);
        }
    }

    /**
     * Clears every pixel outside the closed lasso and records the result as one step.
     */
    public static class LassoClearTask extends AsyncTask<Integer, Void, Bitmap> {
        public final DrawView view;
        private final Bitmap source;
        private final Path path = new Path();

        public LassoClearTask(DrawView view) {
            this.view = view;
            // The lasso is mapped into bitmap pixels now, with the zoom at the time the task is
            // made.
            this.source = view.currentBitmap;
            Matrix toBitmap = new Matrix();
            view.bitmapMatrix(source).invert(toBitmap);
            view.lassoPath.transform(toBitmap, path);
        }

        @Override
        protected void onPreExecute() {
            if (view.loadingView != null) {
                view.loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            try {
                // The copy leaves the shown bitmap untouched while the clear runs off the main
                // thread.
                Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
                Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
                clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                // INVERSE_WINDING fills everything outside the path, so the clear keeps only the
                // inside.
                path.setFillType(Path.FillType.INVERSE_WINDING);
                new Canvas(result).drawPath(path, clear);
                return result;
            } catch (Exception | OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (view.loadingView != null) {
                view.loadingView.setVisibility(View.GONE);
            }
            view.lassoTask = null;
            // Only a successful clear changes the picture and becomes an undo step.
            if (result != null) {
                view.currentBitmap = result;
                view.pushHistory(Bitmap.createBitmap(result));
            }
            view.lassoPath.reset();
            view.savedLassoPath.reset();
            view.invalidate();
        }
    }
}
