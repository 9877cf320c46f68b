/*
 * Shows a photo and lets the user brush mosaic, blur, diamond or circle pixel effects over it with
 * one finger, or erase them, while a second finger hands pan and zoom to a surrounding
 * GestureFrameLayout. setBitmap must be called first: it stores the source and builds the four
 * effect bitmaps that strokes reveal. Touch events grow a live path that onDraw previews. On lift,
 * the path, a copy of its paint and a copy of the chosen effect bitmap become a MosaicStroke in
 * undoList, and updateResultBitmap replays the whole list into resultBitmap, which onDraw layers
 * over the source. The gesture view and function layout are injected through setters and must be
 * set before touches arrive.
 */
package com.bramerel.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.camera.iphone11.pro.R;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureFrameLayout;

import app.math.CommonUtils;
import app.common.base.variant.AppVariant;
import lib.image.core.util.BitmapUtil;
import app.mosaic.effect.MosaicStroke;
import app.mosaic.effect.PixelateUtil;
import app.util.DensityUtils;

import java.util.ArrayList;

public class MosaicView extends View {
    /**
     * Original photo, drawn first in onDraw and used to size the overlay built by
     * updateResultBitmap; while it is null, onDraw draws only the brush ring.
     */
    public Bitmap sourceBitmap;
    /**
     * Committed strokes in drawing order; updateResultBitmap replays every entry from index 0, so
     * later strokes, erase strokes included, paint over earlier ones.
     */
    public ArrayList<MosaicStroke> undoList;
    /**
     * Emptied each time a new stroke is committed, and its size decides whether the redo icon
     * shows as active.
     */
    public ArrayList<MosaicStroke> redoList;
    /**
     * Effect selector: 1 mosaic, 2 blur, 3 diamond, 4 circle, matching the bitmaps built in
     * setBitmap. For any other value no effect bitmap is drawn through the mask, so the stroke's
     * opaque black path itself stays visible.
     */
    public int mode;
    /**
     * Brush diameter in pixels, also used as the preview ring's diameter; the default of 60
     * matches the initial stroke widths set in the constructor.
     */
    public int paintSize;
    /**
     * True brushes the effect in, false erases committed effect along the path.
     */
    public boolean paintMode;
    /**
     * 1 while a single finger draws, 2 once a second finger has touched down; a stroke is
     * committed on lift only while this is still 1, and only the next first-finger down sets it
     * back to 1.
     */
    public int touchMode;
    /**
     * Live path of the stroke in progress; both this and erasePath restart on every down, but only
     * the one matching paintMode is extended on move.
     */
    public Path paintPath;
    public Path erasePath;
    /**
     * Template paint for effect strokes; it starts transparent and is set to opaque black before
     * each path draw, because the path's alpha is the mask that SRC_IN then fills with the effect.
     */
    public Paint mosaicPaint;
    public Paint erasePaint;
    /**
     * Last accepted touch point, which is where the next curve segment starts.
     */
    public float lastX;
    public float lastY;
    public Paint circlePaint;
    public boolean showCircle;

    public LinearLayout functionLayout;

    public GestureFrameLayout gestureView;

    public long timestamp;

    /**
     * Flattened overlay of all committed strokes, transparent where nothing is painted; null until
     * the first commit, and it keeps its old value if a rebuild fails.
     */
    public Bitmap resultBitmap;
    public Context context;

    public MosaicView(Context context) {
        this(context, null);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MosaicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        undoList = new ArrayList();
        redoList = new ArrayList();
        mode = 1;
        paintSize = 60;
        paintMode = true;
        touchMode = 1;
        this.context = context;
        paintPath = new Path();
        erasePath = new Path();

        // Flag 1 is ANTI_ALIAS_FLAG; round caps and joins give both stroke paints a circular
        // footprint like the preview ring.
        mosaicPaint = new Paint(1);
        mosaicPaint.setDither(true);
        mosaicPaint.setColor(0x00000000);
        mosaicPaint.setStyle(Paint.Style.STROKE);
        mosaicPaint.setStrokeJoin(Paint.Join.ROUND);
        mosaicPaint.setStrokeCap(Paint.Cap.ROUND);
        mosaicPaint.setStrokeWidth(60.0f);

        erasePaint = new Paint(1);
        erasePaint.setDither(true);
        erasePaint.setColor(0);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeWidth(60.0f);

        circlePaint = new Paint(1);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        // -1 is opaque white; the ring is 2dp wide whatever the brush size.
        circlePaint.setColor(-1);
        circlePaint.setStrokeWidth(DensityUtils.dpToPx(2.0f));
    }

    // Replays the stroke history into a single overlay bitmap.
    public final void updateResultBitmap() {
        try {
            // A fresh transparent bitmap the size of the source is rebuilt on every call, so the
            // cost grows with the number of strokes; any exception or OutOfMemoryError leaves
            // resultBitmap unchanged.
            Bitmap bitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            for (int index = 0; index < this.undoList.size(); index++) {
                if (this.undoList.get(index).paintMode) {
                    this.undoList.get(index).paint.setColor(0xff000000);
                    // Each paint stroke gets its own layer (31 saves all flags): the opaque black
                    // path is drawn, then the effect bitmap with SRC_IN keeps only pixels inside
                    // the path, and restoring composites that clipped effect over the canvas.
                    // Without the layer, SRC_IN would also act against earlier strokes.
                    int saveLayer = canvas.saveLayer(0.0f, 0.0f, width, height, null, 31);
                    canvas.drawPath(this.undoList.get(index).path, this.undoList.get(index).paint);
                    // The xfermode is set only after the path is drawn and cleared again
                    // afterwards, because the stored paint serves both draws and is reused on
                    // every later replay.
                    this.undoList.get(index).paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    if (this.undoList.get(index).mode == 1) {
                        // Mode 1's bitmap is the 5% downscale from setBitmap, so it is stretched
                        // back over the source rectangle; for example, a 1000x800 source gives a
                        // 50x40 bitmap whose pixels become 20x20 blocks.
                        canvas.drawBitmap(this.undoList.get(index).bitmap, null, new RectF(0.0f, 0.0f, (float) this.sourceBitmap.getWidth(), (float) this.sourceBitmap.getHeight()), this.undoList.get(index).paint);
                    } else if (this.undoList.get(index).mode == 2) {
                        // Modes 2 to 4 are drawn unscaled at the origin.
                        canvas.drawBitmap(this.undoList.get(index).bitmap, 0.0f, 0.0f, this.undoList.get(index).paint);
                    } else if (this.undoList.get(index).mode == 3) {
                        canvas.drawBitmap(this.undoList.get(index).bitmap, 0.0f, 0.0f, this.undoList.get(index).paint);
                    } else if (this.undoList.get(index).mode == 4) {
                        canvas.drawBitmap(this.undoList.get(index).bitmap, 0.0f, 0.0f, this.undoList.get(index).paint);
                    }
                    this.undoList.get(index).paint.setXfermode(null);
                    canvas.restoreToCount(saveLayer);
                } else {
                    this.undoList.get(index).paint.setColor(0xff000000);
                    // Erase strokes use CLEAR directly on the overlay canvas, making every pixel
                    // under the path transparent, so earlier effect there disappears and onDraw
                    // shows the source through it.
                    this.undoList.get(index).paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    canvas.drawPath(this.undoList.get(index).path, this.undoList.get(index).paint);
                    this.undoList.get(index).paint.setXfermode(null);
                }
            }
            this.resultBitmap = bitmap;
        } catch (Exception | OutOfMemoryError ignored) {
        }
    }

    public final void updateUndoRedoViews() {
        try {
            // Each icon switches to its active drawable, tinted with the variant's accent color,
            // when its list has entries, and otherwise back to the inactive drawable tinted white;
            // failures such as unset image views are swallowed.
            if (this.undoList.size() > 0) {
                this.undoView.setImageResource(R.drawable.doodle_undo_active);
                if (AppVariant.isPosterMaker(context.getPackageName())) {
                    this.undoView.setColorFilter(context.getResources().getColor(R.color.poster_maker_accent_color));
                } else {
                    this.undoView.setColorFilter(context.getResources().getColor(R.color.accent_color));
                }
            } else {
                this.undoView.setImageResource(R.drawable.doodle_undo_inactive);
                this.undoView.setColorFilter(-1);
            }
            if (this.redoList.size() > 0) {
                this.redoView.setImageResource(R.drawable.doodle_redo_active);
                if (AppVariant.isPosterMaker(context.getPackageName())) {
                    this.redoView.setColorFilter(context.getResources().getColor(R.color.poster_maker_accent_color));
                } else {
                    this.redoView.setColorFilter(context.getResources().getColor(R.color.accent_color));
                }
            } else {
                this.redoView.setImageResource(R.drawable.doodle_redo_inactive);
                this.redoView.setColorFilter(-1);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // Drawing order is source, then committed overlay, then the live stroke preview.
        if (this.sourceBitmap != null) {
            canvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, null);
            if (this.paintMode) {
                if (this.resultBitmap != null) {
                    canvas.drawBitmap(this.resultBitmap, 0.0f, 0.0f, null);
                }
                if (!this.paintPath.isEmpty()) {
                    this.mosaicPaint.setColor(0xff000000);
                    // The live preview repeats updateResultBitmap's layer-and-SRC_IN sequence with
                    // the current mode's effect bitmap, so what the user sees while dragging
                    // matches what a commit stores.
                    int saveLayer = canvas.saveLayer(0.0f, 0.0f, width, height, null, 31);
                    canvas.drawPath(this.paintPath, this.mosaicPaint);
                    this.mosaicPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    int currentMode = this.mode;
                    if (currentMode == 1) {
                        canvas.drawBitmap(this.mosaicBitmap, null, new RectF(0.0f, 0.0f, (float) this.sourceBitmap.getWidth(), (float) this.sourceBitmap.getHeight()), this.mosaicPaint);
                    } else if (currentMode == 2) {
                        canvas.drawBitmap(this.blurBitmap, 0.0f, 0.0f, this.mosaicPaint);
                    } else if (currentMode == 3) {
                        canvas.drawBitmap(this.diamondBitmap, 0.0f, 0.0f, this.mosaicPaint);
                    } else if (currentMode == 4) {
                        canvas.drawBitmap(this.circleBitmap, 0.0f, 0.0f, this.mosaicPaint);
                    }
                    this.mosaicPaint.setXfermode(null);
                    canvas.restoreToCount(saveLayer);
                }
            } else if (!this.erasePath.isEmpty()) {
                this.erasePaint.setColor(0xff000000);
                // An erase in progress draws the overlay inside its own layer and clears it along
                // erasePath there, so CLEAR removes only overlay pixels and the source underneath
                // stays visible; resultBitmap itself changes only when the stroke is committed.
                int saveLayer = canvas.saveLayer(0.0f, 0.0f, width, height, null, 31);
                if (this.resultBitmap != null) {
                    canvas.drawBitmap(this.resultBitmap, 0.0f, 0.0f, null);
                }
                this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawPath(this.erasePath, this.erasePaint);
                this.mosaicPaint.setXfermode(null);
                canvas.restoreToCount(saveLayer);
            } else if (this.resultBitmap != null) {
                canvas.drawBitmap(this.resultBitmap, 0.0f, 0.0f, null);
            }
        }
        if (this.showCircle) {
            // The brush-size ring is centered on the view, not on the touch point, and its
            // diameter equals paintSize.
            canvas.drawCircle((float) (getWidth() / 2), (float) (getHeight() / 2), (float) (this.paintSize / 2), this.circlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Masking with 255 drops the pointer index bits; 0, 1, 2 and 5 are ACTION_DOWN, ACTION_UP,
        // ACTION_MOVE and ACTION_POINTER_DOWN, and any other action just returns true.
        switch (motionEvent.getAction() & 255) {
            case 0:
                this.touchMode = 1;
                // On first-finger down, pan, zoom and double tap are turned off so the finger
                // draws instead of moving the gesture view.
                Settings controller = this.gestureView.getController().getSettings();
                controller.setPanEnabled(false);
                controller.setZoomEnabled(false);
                controller.setDoubleTapEnabled(false);
                float scale = this.gestureView.getController().getState().getZoom();
                float downX = motionEvent.getX();
                float downY = motionEvent.getY();
                try {
                    // The tool panel hides while drawing and reappears on lift or when a second
                    // finger starts a gesture.
                    this.functionLayout.setVisibility(View.GONE);
                    this.lastX = downX;
                    this.lastY = downY;
                    // Both paths restart at the touch point whatever paintMode is, so switching
                    // modes between strokes never carries an old path over.
                    this.paintPath.reset();
                    this.paintPath.moveTo(downX, downY);
                    this.erasePath.reset();
                    this.erasePath.moveTo(downX, downY);
                    break;
                } catch (Exception ignored) {
                    break;
                }
            case 1:
                // A touch sequence that involved a second finger is dropped without committing,
                // and the partial path stays until the next down resets it.
                if (this.touchMode != 1) {
                    return true;
                }
                try {
                    this.functionLayout.setVisibility(View.VISIBLE);
                    MosaicStroke entry = new MosaicStroke();
                    entry.paintMode = this.paintMode;
                    if (this.paintMode) {
                        // Paint and path are copied so later brush-size changes and the path
                        // resets below do not alter the stored stroke.
                        Paint paint = new Paint();
                        paint.set(this.mosaicPaint);
                        Path path = new Path();
                        path.set(this.paintPath);
                        entry.paint = paint;
                        entry.path = path;
                        int currentMode = this.mode;
                        entry.mode = currentMode;
                        // The effect bitmap is copied per stroke, so each history entry holds its
                        // own bitmap memory; a mode outside 1 to 4 leaves entry.bitmap null.
                        if (currentMode == 1) {
                            entry.bitmap = this.mosaicBitmap.copy(this.mosaicBitmap.getConfig(), true);
                        } else if (currentMode == 2) {
                            entry.bitmap = this.blurBitmap.copy(this.blurBitmap.getConfig(), true);
                        } else if (currentMode == 3) {
                            entry.bitmap = this.diamondBitmap.copy(this.diamondBitmap.getConfig(), true);
                        } else if (currentMode == 4) {
                            entry.bitmap = this.circleBitmap.copy(this.circleBitmap.getConfig(), true);
                        }
                        this.undoList.add(entry);
                        updateResultBitmap();
                    } else {
                        Paint paint2 = new Paint();
                        paint2.set(this.erasePaint);
                        Path path2 = new Path();
                        path2.set(this.erasePath);
                        entry.paint = paint2;
                        entry.path = path2;
                        // Erase entries record the mode, but updateResultBitmap ignores it for
                        // them.
                        entry.mode = this.mode;
                        this.undoList.add(entry);
                        updateResultBitmap();
                    }
                    this.paintPath.reset();
                    this.erasePath.reset();
                    this.redoList.clear();
                    updateUndoRedoViews();
                } catch (Exception ignored) {
                }
                // invalidate runs even if the commit threw, so the view still redraws.
                invalidate();
                break;
            case 2:
                if (this.touchMode == 1) {
                    float moveX = motionEvent.getX();
                    float moveY = motionEvent.getY();
                    try {
                        // Moves under 4 pixels on both axes are ignored, and lastX/lastY advance
                        // only on accepted moves, so small steps add up. For example, from
                        // (100,100) to (103,110) the 10-pixel y change is enough, and the x
                        // midpoint passed on is 101.5.
                        float abs = Math.abs(moveX - this.lastX);
                        float abs2 = Math.abs(moveY - this.lastY);
                        if (abs >= 4.0f || abs2 >= 4.0f) {
                            if (this.paintMode) {
                                CommonUtils.quadToPath(moveY, this.lastY, 2.0f, this.paintPath, this.lastX, this.lastY, (moveX + this.lastX) / 2.0f);
                            } else {
                                CommonUtils.quadToPath(moveY, this.lastY, 2.0f, this.erasePath, this.lastX, this.lastY, (moveX + this.lastX) / 2.0f);
                            }
                            this.lastX = moveX;
                            this.lastY = moveY;
                        }
                    } catch (Exception ignored) {
                    }
                    invalidate();
                    break;
                }
                break;
            case 5:
                // A second finger hands zoom and pan over to the gesture view.
                this.touchMode = 2;
                Settings controller2 = this.gestureView.getController().getSettings();
                // Zoom is held between 0.6 and 4 with an overzoom factor of 2 and no overscroll;
                // pan and zoom stay enabled until the next first-finger down turns them off.
                controller2.setMinZoom(0.6f);
                controller2.setMaxZoom(4.0f);
                controller2.setDoubleTapZoom(-1.0f);
                controller2.setPanEnabled(true);
                controller2.setZoomEnabled(true);
                controller2.setDoubleTapEnabled(false);
                controller2.setOverscrollDistance(0.0f, 0.0f);
                controller2.setOverzoomFactor(2.0f);
                this.functionLayout.setVisibility(View.VISIBLE);
                break;
        }
        return true;
    }

    public Bitmap mosaicBitmap;
    public Bitmap blurBitmap;
    public Bitmap diamondBitmap;
    public Bitmap circleBitmap;

    public void setBitmap(Bitmap data) {
        sourceBitmap = data;
        // A 0.05 scale with filtering gives the low-resolution image that mode 1 stretches back
        // into blocks.
        Matrix matrix = CommonUtils.createScaleMatrix(0.05f, 0.05f);
        mosaicBitmap = Bitmap.createBitmap(data, 0, 0, data.getWidth(), data.getHeight(), matrix, true);
        // Blur and both pixelate effects each get their own mutable copy, so sourceBitmap is never
        // passed to them; the four effect bitmaps are built once here and copied per stroke on
        // commit.
        blurBitmap = BitmapUtil.blur(data.copy(data.getConfig(), true), 20.0f);
        Bitmap diamondSource = data.copy(data.getConfig(), true);
        // Diamond and circle layers differ only in shape; both set a and b to 30.
        PixelateLayer diamondLayer = new PixelateLayer(PixelateLayer.Shape.Diamond, null);
        Float offset = 30.0f;
        diamondLayer.a = 30.0f;
        diamondLayer.b = offset;
        diamondBitmap = PixelateUtil.pixelate(diamondSource, new PixelateLayer[]{diamondLayer});
        Bitmap circleSource = data.copy(data.getConfig(), true);
        PixelateLayer circleLayer = new PixelateLayer(PixelateLayer.Shape.Circle, null);
        circleLayer.a = 30.0f;
        circleLayer.b = offset;
        circleBitmap = PixelateUtil.pixelate(circleSource, new PixelateLayer[]{circleLayer});
    }

    public void setFunctionLayout(LinearLayout linearLayout) {
        this.functionLayout = linearLayout;
    }

    /**
     * Redraws at once so the ring appears or disappears immediately.
     */
    public void setIsShowCircle(boolean show) {
        this.showCircle = show;
        invalidate();
    }

    /**
     * There is no invalidate here; the new mode applies to the next live-path draw and the next
     * commit.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPaintGestureView(GestureFrameLayout gestureFrameLayout) {
        this.gestureView = gestureFrameLayout;
    }

    /**
     * There is no invalidate here; the next down restarts both paths, so the switch takes effect
     * from the next stroke.
     */
    public void setPaintMode(boolean enabled) {
        this.paintMode = enabled;
    }

    /**
     * Both stroke paints are updated so the live preview and the next commit use the new width,
     * while committed strokes keep the width of their own paint copies; invalidate redraws the
     * preview ring.
     */
    public void setPaintSize(int size) {
        this.paintSize = size;
        this.mosaicPaint.setStrokeWidth((float) size);
        this.erasePaint.setStrokeWidth((float) size);
        invalidate();
    }

    public ImageView redoView;

    public ImageView undoView;

    public void setRedoView(ImageView imageView) {
        this.redoView = imageView;
    }

    public void setUndoView(ImageView imageView) {
        this.undoView = imageView;
    }
}
