/*
 * Displays srcBitmap, or currentBitmap once set: the auto result comes from setAutoBitmap and the
 * manual result from a drag. showOriginal forces the source. In manual mode, ACTION_DOWN records
 * the start in source pixels. ACTION_UP saves a copy of verts, lets EyeWarpHelper push the mesh
 * from start to end, and renders srcBitmap through the mesh into a new currentBitmap. verts,
 * bitmapWidth and bitmapHeight are read but not filled here, so the caller sets them before manual
 * drags.
 */
package image.beauty.com.imagebeauty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alexvasilkov.gestures.views.GestureFrameLayout;

import app.beauty.face.effect.warp.EyeWarpHelper;
import beauty.image.core.face.points.FacePoint;
import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;

import java.util.ArrayList;

/**
 * Shows the slim-face result. Auto mode shows the picture the fragment rendered from the face
 * points; manual mode warps a (meshRows+1) x (meshColumns+1) vertex mesh over srcBitmap with each
 * finger drag (radius manualR) and keeps the previous mesh for undo.
 */
public class SlimFaceView extends View {
    public MainS23GalaxyBeautyActivity hostActivity;
    public Bitmap srcBitmap, currentBitmap;
    public int bitmapWidth, bitmapHeight;
    /**
     * 20 by 20 cells give 21 x 21 = 441 vertices, so verts holds 882 floats. Changing these counts
     * later does not resize verts.
     */
    public int meshRows = 20, meshColumns = 20;
    public float[] verts = new float[(meshRows + 1) * (meshColumns + 1) * 2];
    /**
     * Holds the mesh as it was before each drag, one entry per release, oldest first.
     */
    public ArrayList<float[]> meshHistory = new ArrayList<>();
    public ArrayList<PointF> touchPoints = new ArrayList<>();
    public FacePoint leftPoint, rightPoint;
    public Canvas canvas;
    /**
     * Adds the anti-alias (1) and bitmap-filter (2) paint flags to every draw on the mesh canvas.
     */
    public DrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
    public boolean isAuto = true;
    public boolean showOriginal;
    public int manualR = 80;
    private GestureFrameLayout gestureView;
    private final Matrix matrix = new Matrix();

    public SlimFaceView(Context context) {
        this(context, null);
    }

    public SlimFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof MainS23GalaxyBeautyActivity) {
            hostActivity = (MainS23GalaxyBeautyActivity) context;
        }
    }

    public void setSlimFaceGestureView(GestureFrameLayout gestureView) {
        this.gestureView = gestureView;
    }

    public void setIsAuto(boolean auto) {
        this.isAuto = auto;
    }

    /** Brush radius of a manual drag, in bitmap pixels. */
    public void setManualR(int radius) {
        this.manualR = radius;
    }

    public void setAutoBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
    }

    /** The picture to commit, at the source's size. */
    public Bitmap getSaveBitmap() {
        Bitmap shown = currentBitmap != null ? currentBitmap : srcBitmap;
        // For example, an auto result rendered at half size is scaled back up to bitmapWidth x
        // bitmapHeight. Otherwise a mutable copy is returned.
        if (shown.getWidth() != bitmapWidth || shown.getHeight() != bitmapHeight) {
            return Bitmap.createScaledBitmap(shown, bitmapWidth, bitmapHeight, true);
        }
        return shown.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Forgets the result, the mesh history and the face points. */
    public void reset() {
        // verts is not touched here, so the next manual drag continues from the last warped mesh.
        currentBitmap = null;
        meshHistory = new ArrayList<>();
        touchPoints = new ArrayList<>();
        leftPoint = null;
        rightPoint = null;
        showOriginal = false;
    }

    public void clear() {
        reset();
        invalidate();
    }

    public void release() {
        reset();
        srcBitmap = null;
    }

    private void updateMatrix(Bitmap bitmap) {
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap shown = showOriginal || currentBitmap == null ? srcBitmap : currentBitmap;
        if (shown == null || shown.isRecycled()) {
            return;
        }
        updateMatrix(shown);
        canvas.drawBitmap(shown, matrix, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture layer leaves a one-finger touch to this view and takes a second finger's.
        gestureView.requestDisallowInterceptTouchEvent(event.getPointerCount() == 1);
        // Auto mode and multi-finger touches return false, so the rest of such a gesture is not
        // delivered here.
        if (isAuto || srcBitmap == null || event.getPointerCount() > 1) {
            // A touch that turns into a pinch warps nothing.
            touchPoints.clear();
            return false;
        }
        // The matrix is fitted to srcBitmap so that the touch is converted into source pixel
        // coordinates.
        updateMatrix(srcBitmap);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchPoints.clear();
                touchPoints.add(new PointF(point[0], point[1]));
                break;
            case MotionEvent.ACTION_UP:
                if (!touchPoints.isEmpty()) {
                    PointF start = touchPoints.get(0);
                    // The copy is taken before the warp, so the history holds the mesh as it was
                    // before this drag.
                    meshHistory.add(verts.clone());
                    // EyeWarpHelper.cancelled is a static flag shared by every caller, set to
                    // false here right before the warp.
                    EyeWarpHelper.cancelled = false;
                    EyeWarpHelper.warp(0f, new FacePoint(start.x, start.y), new FacePoint(point[0], point[1]), manualR, verts, false);
                    // Every drag renders srcBitmap afresh through the accumulated mesh, not
                    // through the previous result, so earlier warps are not applied twice.
                    currentBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                    (this.canvas = new Canvas(currentBitmap)).setDrawFilter(drawFilter);
                    this.canvas.drawBitmapMesh(srcBitmap, meshColumns, meshRows, verts, 0, null, 0, null);
                    if (hostActivity != null) {
                        hostActivity.originalImageView.setEnabled(true);
                        hostActivity.shareIcon.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
