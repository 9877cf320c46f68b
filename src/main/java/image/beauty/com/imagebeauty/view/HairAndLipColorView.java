/*
 * Touch strokes are stored in paths in bitmap coordinates. redrawPaths replays them through
 * pathCanvas into maskBitmap. composite then reads the source and mask pixels and writes the
 * recoloured picture into drawBitmap, which onDraw fits into the view. loadBitmap must run first
 * because it creates the mask and its canvas; until then, and after finishEditing clears them,
 * redrawPaths returns at once and touches are refused. During a drag only the current stroke is
 * added to the mask. When the stroke ends, the whole list is replayed.
 */
package image.beauty.com.imagebeauty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.camera.iphone11.pro.R;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Finger painting of hair colour, lipstick and teeth whitening. Strokes build a mask over the
 * photo in the colour each was painted in; inside the mask each pixel is recoloured with that
 * colour at the chosen alpha (brightness kept: channel = colour channel * (luminance + 0.5)).
 * Paint mode 1 adds to the mask, 2 erases from it, 0 draws nothing. getMode() is the tool chosen
 * with enterPaintMode or enterEraserMode (1 or 2), 0 before that or once drawing is switched off.
 */
public class HairAndLipColorView extends View {

    /** One finger stroke: the path in bitmap pixels, its width, whether it erases and its colour. */
    public static class DrawPath {
        public Path path;
        /**
         * Zero or less makes drawStroke fill the closed path instead of stroking it. addFillPath
         * uses 0, and applyTempPaint recolours only these entries.
         */
        public float width;
        public boolean erase;
        /**
         * Only the RGB part counts. drawStroke forces the alpha to opaque, so the mask's alpha
         * records coverage alone.
         */
        public int color;

        public DrawPath(Path path, float width, boolean erase, int color) {
            this.path = path;
            this.width = width;
            this.erase = erase;
            this.color = color;
        }
    }

    /** Told when a stroke ends. */
    public interface OnFingerTouchListener {
        void onFingerTouch();
    }

    public MainS23GalaxyBeautyActivity hostActivity;
    /**
     * sourceBitmap is never modified. maskBitmap and drawBitmap have its width and height, so
     * composite can index all three with one pixel index.
     */
    public Bitmap sourceBitmap, maskBitmap, colorBitmap, layerBitmap, tempBitmap, drawBitmap;
    public Canvas pathCanvas;
    public List<DrawPath> paths = new ArrayList<>();
    public List<DrawPath> undonePaths;
    public DrawPath currentPath;
    public int undoCount;
    public boolean isEditable;
    public boolean drawEnabled = true;
    /**
     * paintMode gates touches (0 refuses them), while mode is only what getMode reports.
     * loadBitmap zeroes mode but keeps paintMode, so drawing continues with the previous tool
     * while getMode says 0.
     */
    public int paintMode = 1;
    public int paintColor = Color.RED;
    public int toolMode;
    private int mode;
    /**
     * With a full-coverage mask pixel, 200 moves the pixel 200/255 of the way to the target
     * colour.
     */
    private int alpha = 200;
    /**
     * In view pixels. onTouchEvent converts it to bitmap pixels when a stroke starts, so strokes
     * look equally wide at any zoom.
     */
    private float paintWidth = 38f;
    /**
     * Only sizes the outline circle drawn at the view centre. It has no effect on stroke width.
     */
    private float radius = 19f;
    private boolean showCircle;
    private boolean needShowOriginal;
    private boolean teethWhite;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnFingerTouchListener fingerTouchListener;
    private GestureFrameLayout gestureView;
    private float lastX, lastY;

    public HairAndLipColorView(Context context) {
        this(context, null);
    }

    public HairAndLipColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof MainS23GalaxyBeautyActivity) {
            hostActivity = (MainS23GalaxyBeautyActivity) context;
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.WHITE);
    }

    /**
     * Starts editing bitmap with tool mode 1 lipstick, 2 hair, 3 teeth; the mask starts empty.
     */
    public void loadBitmap(int mode, Bitmap bitmap, boolean keepPaths) {
        toolMode = mode;
        sourceBitmap = bitmap;
        // A new empty mask is made for every load. With keepPaths, the kept strokes are replayed
        // onto it at their stored bitmap coordinates.
        maskBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        pathCanvas = new Canvas(maskBitmap);
        if (!keepPaths || paths == null) {
            paths = new ArrayList<>();
            undonePaths = new ArrayList<>();
            undoCount = 0;
        }
        isEditable = true;
        drawEnabled = true;
        // getMode reports 0 until enterPaintMode or enterEraserMode is called.
        mode = 0;
        redrawPaths();
        requestLayout();
        invalidate();
    }

    public void setHairAndLipColorGestureView(GestureFrameLayout gestureView) {
        this.gestureView = gestureView;
    }

    public void setOnFingerTouchListener(OnFingerTouchListener listener) {
        this.fingerTouchListener = listener;
    }

    public void setPaintWidth(int width) {
        this.paintWidth = width;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setShowCircle(boolean showCircle) {
        this.showCircle = showCircle;
        invalidate();
    }

    /** Paint alpha 0..255 of the colour over the masked pixels. */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        // Only the blend amount changes, so composite is enough; the mask does not need replaying.
        composite();
    }

    public void setIsTeethWhite(boolean teethWhite) {
        this.teethWhite = teethWhite;
    }

    public void setNeedShowOriginal(boolean needShowOriginal) {
        // No invalidate here, so the switch appears at the next redraw.
        this.needShowOriginal = needShowOriginal;
    }

    public void setCanDrawPath(boolean canDraw) {
        this.drawEnabled = canDraw;
    }

    public int getMode() {
        return drawEnabled ? mode : 0;
    }

    public boolean isTempPaintMode() {
        return paintMode == 1;
    }

    public void enterPaintMode() {
        mode = 1;
        paintMode = 1;
        drawEnabled = true;
    }

    public void enterEraserMode() {
        mode = 2;
        paintMode = 2;
        drawEnabled = true;
    }

    /** Back from erasing to painting. */
    public void resetMode() {
        enterPaintMode();
    }

    public void setTempPaintColor(int color) {
        // Both colour setters write the same field. Already stored strokes keep their colour until
        // applyTempPaint or applyPaintColor copies it onto them.
        paintColor = color;
    }

    public void setColorPaintColor(int color) {
        paintColor = color;
    }

    /** A filled area (the found lips) takes the paint colour; strokes keep theirs. */
    public void applyTempPaint() {
        for (DrawPath drawPath : paths) {
            if (drawPath.width <= 0f) {
                drawPath.color = paintColor;
            }
        }
        redrawPaths();
    }

    /** Everything painted takes the paint colour. */
    public void applyPaintColor() {
        for (DrawPath drawPath : paths) {
            drawPath.color = paintColor;
        }
        redrawPaths();
    }

    public void refreshPaint() {
        composite();
    }

    /** Drops every stroke; the photo shows unpainted. */
    public void resetPaint() {
        if (paths != null) {
            paths.clear();
        }
        if (undonePaths != null) {
            undonePaths.clear();
        }
        undoCount = 0;
        redrawPaths();
    }

    /** Ends editing: strokes and bitmaps are dropped. */
    public void finishEditing() {
        isEditable = false;
        if (paths != null) {
            paths.clear();
        }
        if (undonePaths != null) {
            undonePaths.clear();
        }
        undoCount = 0;
        currentPath = null;
        drawBitmap = null;
        maskBitmap = null;
        pathCanvas = null;
        sourceBitmap = null;
    }

    public void release() {
        finishEditing();
    }

    /** Adds a closed area to the mask, as if it had been painted (used for the found lips). */
    public void addFillPath(Path area) {
        // Width 0 makes drawStroke fill the area. The entry takes the current paint colour and
        // stays in paths, so it survives later replays.
        DrawPath fill = new DrawPath(area, 0f, false, paintColor);
        paths.add(fill);
        redrawPaths();
    }

    /** Clears the mask and replays every stroke onto it, then rebuilds the coloured picture. */
    public void redrawPaths() {
        if (pathCanvas == null) {
            return;
        }
        // The mask is rebuilt from nothing because erase strokes and recoloured entries cannot be
        // patched in. Replaying in list order lets later strokes cover earlier ones and lets
        // erasers clear what came before them.
        maskBitmap.eraseColor(Color.TRANSPARENT);
        for (DrawPath drawPath : paths) {
            drawStroke(drawPath);
        }
        composite();
    }

    /** The photo with the colour applied; the strokes are baked in. */
    public Bitmap getSaveBitmap() {
        // Refreshes drawBitmap first so the copy reflects the current alpha and strokes. This
        // needs a loaded source, otherwise drawBitmap may still be null.
        composite();
        return drawBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    private void drawStroke(DrawPath drawPath) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Opaque colour means the mask alpha is 255 inside a stroke and lower only at anti-aliased
        // edges.
        paint.setColor(drawPath.color | 0xFF000000);
        if (drawPath.width <= 0f) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(drawPath.width);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
        if (drawPath.erase) {
            // CLEAR makes the covered mask pixels fully transparent, removing both the colour and
            // the coverage of earlier strokes there.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        pathCanvas.drawPath(drawPath.path, paint);
    }

    // Recolours the masked pixels of the source, each in its stroke's colour, into drawBitmap.
    private void composite() {
        if (sourceBitmap == null || sourceBitmap.isRecycled() || maskBitmap == null) {
            invalidate();
            return;
        }
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        // Two full-size arrays are allocated per call, and composite runs on every drag move, so
        // the cost grows with bitmap area.
        int[] pixels = new int[width * height];
        int[] mask = new int[width * height];
        sourceBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        maskBitmap.getPixels(mask, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // The unsigned shift yields the mask alpha as 0..255. Zero-coverage pixels keep the
            // source pixel unchanged.
            int coverage = mask[i] >>> 24;
            if (coverage != 0) {
                // The mask pixel supplies the stroke's colour. For example, edge coverage 128 with
                // alpha 200 gives 128*200/255 = 100, while full coverage gives 200.
                pixels[i] = recolor(pixels[i], mask[i], coverage * alpha / 255);
            }
        }
        if (drawBitmap == null || drawBitmap.getWidth() != width || drawBitmap.getHeight() != height) {
            // drawBitmap is reused while the size matches, so repeated composites during a drag
            // allocate only the arrays.
            drawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        drawBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        invalidate();
    }

    /** Mixes the colour over pixel by amount/255, keeping the pixel's brightness. */
    public static int recolor(int pixel, int color, int amount) {
        int r = (pixel >> 16) & 0xff;
        int g = (pixel >> 8) & 0xff;
        int b = pixel & 0xff;
        // The offset puts the factor between 0.5 (black) and 1.5 (white). For grey 100,100,100 it
        // is 100/255 + 0.5 ≈ 0.892, so red 255,0,0 becomes the target 227,0,0.
        float luminance = (0.299f * r + 0.587f * g + 0.114f * b) / 255f + 0.5f;
        // Above 1.0 the product can pass 255, hence the clamp.
        int tr = Math.min(255, (int) (((color >> 16) & 0xff) * luminance));
        int tg = Math.min(255, (int) (((color >> 8) & 0xff) * luminance));
        int tb = Math.min(255, (int) ((color & 0xff) * luminance));
        // Integer blend that truncates toward zero. With amount 200, grey 100 moves to r = 100 +
        // 127*200/255 = 199 and g = b = 100 - 20000/255 = 22.
        r += (tr - r) * amount / 255;
        g += (tg - g) * amount / 255;
        b += (tb - b) * amount / 255;
        // The source pixel's alpha is kept, so transparency of the photo survives recolouring.
        return (pixel & 0xff000000) | (r << 16) | (g << 8) | b;
    }

    private void updateMatrix() {
        matrix.reset();
        // With no bitmap or an unmeasured view the matrix stays identity and inverse keeps its
        // previous value.
        if (sourceBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The source is shown while the original is requested or before the first composite.
        Bitmap shown = needShowOriginal || drawBitmap == null ? sourceBitmap : drawBitmap;
        if (shown == null || shown.isRecycled()) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(shown, matrix, null);
        if (showCircle) {
            // Drawn at the view centre in view pixels, regardless of where the finger is.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture layer leaves a one-finger touch to this view and takes a second finger's.
        gestureView.requestDisallowInterceptTouchEvent(event.getPointerCount() == 1);
        // A touch that turns into a pinch or is cancelled paints nothing.
        if (currentPath != null && (event.getPointerCount() > 1 || event.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            // Replaying without the unfinished stroke removes what the drag had already drawn into
            // the mask.
            currentPath = null;
            redrawPaths();
        }
        if (!isEditable || !drawEnabled || paintMode == 0 || pathCanvas == null || event.getPointerCount() > 1) {
            // Returning false on ACTION_DOWN means the rest of that gesture is not delivered here.
            return false;
        }
        updateMatrix();
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        // Converts one view pixel into bitmap pixels. A 2000-wide bitmap shown 1000 wide gives 2,
        // so width 38 becomes 76.
        float scale = inverse.mapRadius(1f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Path path = new Path();
                path.moveTo(point[0], point[1]);
                currentPath = new DrawPath(path, Math.max(1f, paintWidth * scale), paintMode == 2, paintColor);
                lastX = point[0];
                lastY = point[1];
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    // The previous point is the control point and the midpoint is the end, which
                    // smooths the line between touch samples.
                    currentPath.path.quadTo(lastX, lastY, (point[0] + lastX) / 2f, (point[1] + lastY) / 2f);
                    lastX = point[0];
                    lastY = point[1];
                    // Drawn onto the mask as is, without replay, so the stroke shows while
                    // dragging. The release replays the whole list.
                    drawStroke(currentPath);
                    composite();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    currentPath.path.lineTo(point[0], point[1]);
                    paths.add(currentPath);
                    currentPath = null;
                    redrawPaths();
                    if (hostActivity != null) {
                        // Switches the host's compare button to undo and enables it, and reveals
                        // the share icon, once a stroke exists.
                        hostActivity.originalImageView.setImageResource(R.drawable.ic_undo_beauty);
                        hostActivity.originalImageView.setEnabled(true);
                        hostActivity.shareIcon.setVisibility(View.VISIBLE);
                    }
                    if (fingerTouchListener != null) {
                        fingerTouchListener.onFingerTouch();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
