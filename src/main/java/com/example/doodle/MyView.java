package com.example.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureFrameLayout;

import app.common.base.variant.AppVariant;
import app.math.CommonUtils;
import support.drawing.model.BrushPoint;
import support.drawing.model.StrokeRecord;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Every coordinate stored here, whether path points, shape corners or stamp centers, is in
 * base-image pixels, not view pixels; only onDraw's canvas transform and the touch conversion
 * cross between the two spaces.
 */
public class MyView extends View {

    /**
     * Display size in pixels, read in the constructor from the resources' DisplayMetrics;
     * onSizeChanged copies both values to the host's circleView.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Host activity, cast from the view's Context in the constructor. Its topToolbarLayout is
     * hidden while a stroke is drawn, and its scaleVal, touchX, touchY, touchScale and circleView
     * receive gesture and layout values from this view.
     */
    public MainS23GalaxyMappingActivity activity;
    /**
     * High-water mark of actions plus redoActions. updateMaxStrokes raises it after each finished
     * stroke and canUndo compares against it; nothing in this class lowers it.
     */
    public int maxStrokeCount;
    /**
     * True from touch-down until the stroke is finished on lift; onDraw shows the live preview and
     * the cursor ring only while it is true and touchState is 1.
     */
    public boolean drawing;
    /**
     * Latest touch position in base-image pixels: the event x minus offsetX, divided by scale.
     * With offsetX 40 and scale 0.5, a touch at view x 140 gives 200. The cursor ring and the
     * brush trail are placed at this point.
     */
    public float pointerX;
    public float pointerY;
    /**
     * Image-to-view mapping set by onSizeChanged. onDraw translates by the offsets and then
     * scales, and touch handling applies the inverse, so what is drawn lines up with the finger.
     */
    public float scale = 1.0F;
    public float offsetX;
    public float offsetY;
    /**
     * Index into brushBitmaps of the first stamp of a mask-brush stroke. It is re-rolled at every
     * touch-down as nextInt(7), which the following % 8 and + 0 leave in the range 0 to 6, so at
     * least seven brush bitmaps must be loaded before a stroke in mode 7.
     */
    public int brushType;
    /**
     * Selects which set of eight resources loadBrushBitmaps decodes; only values 1 to 24 pick a
     * resource there.
     */
    public int brushVariant;
    /**
     * Current stroke width in pixels. setStrokeSize derives the other paints' widths from it,
     * mask-brush stamps are scaled to 2 * strokeWidth square, and stamp spacing during a move is
     * tested against 2 * strokeWidth.
     */
    public int strokeWidth;
    /**
     * ARGB color for new strokes. Touch-down copies it into strokePaint, dashPaint, outerGlowPaint
     * and blurPaint, each time followed by alpha.
     */
    public int color;
    /**
     * Stroke opacity from 0 to 255, set by setOpacity. Touch-down reapplies it after every color
     * copy because Paint.setColor also replaces the paint's alpha.
     */
    public int alpha;
    public int sizeLevel;
    /**
     * Gesture zoom captured by resetSettings at each touch-down. It is handed to the host as
     * scaleVal then, and again when a second finger starts a pan or zoom.
     */
    public float baseValue;
    /**
     * Radius of the cursor ring drawn at the pointer. It is set to defaultRadius at touch-down and
     * to 0 on lift, and it is drawn in image pixels, so its size on screen follows scale.
     */
    public int cursorRadius;
    public int defaultRadius;
    /**
     * Current touch point in image pixels, updated on each move. Together with startX and startY
     * it bounds the line, oval and rectangle shapes.
     */
    public float endX;
    public float endY;
    /**
     * Touch-down point in image pixels; every shape runs from here to endX and endY, and the
     * freehand path starts here with moveTo.
     */
    public float startX;
    public float startY;
    /**
     * Point of the previous move event. It goes to the curve helper as the previous point and, on
     * a lift with no move, it is the target of the zero-length segment that leaves a dot.
     */
    public float lastX;
    public float lastY;
    /**
     * Paint for plain strokes, also drawn over outlinePaint for outlined strokes. Replay
     * overwrites its attributes with each record's, so its current state is not necessarily the
     * user's choice.
     */
    public Paint strokePaint;
    /**
     * Canvas the eraser preview draws into instead of the view canvas. updateEraseCanvas points it
     * at strokeBitmap when there are strokes, so the cut lands in that bitmap as the finger moves.
     */
    public Canvas eraseCanvas;
    /**
     * All recorded strokes rendered at base-image size. Every redrawStrokes call replaces it with
     * a new bitmap, so any Canvas wrapping the earlier bitmap no longer affects what is shown.
     */
    public Bitmap strokeBitmap;
    /**
     * Position of the last mask-brush stamp. A new stamp is added only when the finger has moved
     * more than 2 * strokeWidth from it on either axis.
     */
    public float lastMoveX;
    public float lastMoveY;
    /**
     * Eraser paint. Alpha 0 with PorterDuff DST_IN keeps destination pixels scaled by the source
     * alpha, so every pixel under the stroke becomes transparent in strokeBitmap. setOpacity
     * leaves its alpha at 0.
     */
    public Paint erasePaint;
    /**
     * Ring drawn at the pointer while drawing; setOpacity gives it the stroke alpha.
     */
    public Paint cursorPaint;
    /**
     * Finished strokes in drawing order. redrawStrokes replays them front to back, so later
     * records paint over earlier ones and an eraser record clears only what came before it. One
     * lift can add one, two or three records depending on drawMode.
     */
    public List<StrokeRecord> actions;
    /**
     * Geometry of the stroke in progress. Touch-down replaces it with a new Path and recordStroke
     * stores the reference, so each record keeps its own path while the next stroke builds a fresh
     * one; the records of one outlined or glow stroke share a single path.
     */
    public Path path;
    /**
     * Wider underlay for outlined strokes, in a fixed color of its own that setStrokeColor does
     * not change.
     */
    public Paint outlinePaint;
    /**
     * Innermost of the three glow layers, blurred inside its edge; setStrokeColor does not change
     * its color, so it keeps the constructor's value.
     */
    public Paint glowPaint;
    /**
     * Middle glow layer, blurred outward with radius 15 and colored with the stroke color;
     * setStrokeSize makes it 5 pixels wider than the stroke.
     */
    public Paint blurPaint;
    /**
     * Outer glow layer, blurred outward with radius 20 and made 10 pixels wider than the stroke by
     * setStrokeSize. It is drawn first so the other glow layers sit on top.
     */
    public Paint outerGlowPaint;
    /**
     * Dashed stroke paint. Its DashPathEffect fixes the dash lengths when it is built, so they do
     * not follow later width changes on their own.
     */
    public Paint dashPaint;
    /**
     * Paint that fills strokes with patternBitmap through a BitmapShader clamped at the image
     * edges. The shader is set in onDraw and in replay; recordStroke does not capture it.
     */
    public Paint patternPaint;
    /**
     * Only supplies the attributes stored in mask-brush records; replay draws their stamps with
     * fresh Paint objects instead.
     */
    public Paint maskPaint;
    /**
     * Selects the stroke kind: 1 plain, 2 eraser, 3 dashed, 4 outlined, 5 pattern, 6 glow, 7
     * bitmap stamps. Any other value draws no preview and records nothing on lift.
     */
    public int drawMode;
    /**
     * Records available for redo; every newly finished stroke clears this list.
     */
    public List<StrokeRecord> redoActions;
    /**
     * Stamp centers of the live mask-brush preview, in image pixels. Touch-down adds the first
     * point in every mode, and the lists are cleared on lift and on any move that arrives during a
     * two-finger gesture.
     */
    public List<Float> trailX;
    public List<Float> trailY;
    /**
     * Stamps of the current stroke, one entry per point added to trailX and trailY. Each
     * touch-down makes a new list, and a mask-brush record keeps the list it was built with.
     */
    public List<BrushPoint> brushPoints;
    /**
     * The eight scaled stamp images produced by loadBrushBitmaps. Each reload builds a new list,
     * and each BrushPoint holds a reference to the list it was created with, so older strokes
     * replay with their original images and sizes.
     */
    public List<Bitmap> brushBitmaps;
    /**
     * Working bitmap that loadBrushBitmaps decodes into, copies and scales on each of its eight
     * passes; the last scaled image stays here afterwards.
     */
    public Bitmap brushBitmap;
    /**
     * Copy of the opacity that setOpacity applies to the secondary paints; it starts at 1 until
     * setOpacity first runs.
     */
    public int alphaInt;
    public GestureFrameLayout gestureLayout;
    /**
     * Touch phase: 1 while one finger draws, 2 once a second finger starts a pan or zoom, 0 after
     * a cancel or a pointer lift. Moves and the final lift only touch the stroke while it is 1, so
     * a stroke interrupted by a second finger is never recorded.
     */
    public int touchState;
    /**
     * Shape of the stroke: 0 freehand path, 1 straight line, 2 oval, 3 rectangle, the last three
     * spanning the touch-down point and the current point. Each record stores it so that replay
     * can choose matching caps and joins.
     */
    public int paintStyleMode;
    /**
     * Paint for the live mask-brush stamps; onDraw sets only its alpha, once per frame.
     */
    public Paint bitmapPaint;
    /**
     * True from touch-down until the first move arrives. A lift while it is still true adds a
     * zero-length quadTo at the start point, so a tap leaves a round-capped dot.
     */
    public boolean smoothing;
    public String device;
    public boolean isDifferent;

    /**
     * Image drawn beneath the strokes. It sets the size of strokeBitmap and the fit computed in
     * onSizeChanged; while it is null, onDraw draws no strokes and redrawStrokes does nothing.
     */
    public Bitmap baseBitmap;
    /**
     * Fill image for pattern strokes. Each pattern record stores the reference, and onDraw builds
     * a shader from it on every preview frame.
     */
    public Bitmap patternBitmap;

    /**
     * Raises maxStrokeCount to the size of actions plus redoActions when that sum is larger; both
     * branches compute the same thing, since the redo size is 0 in the first. With 3 actions, 2
     * redo entries and a mark of 4, the mark becomes 5; with a mark of 6 it stays 6.
     */
    public void updateMaxStrokes() {
        if (redoActions.size() == 0) {
            if (actions.size() > maxStrokeCount) {
                maxStrokeCount = actions.size();
            }
        } else if (redoActions.size() > 0) {
            int strokeCount = actions.size();
            if (redoActions.size() + strokeCount > maxStrokeCount) {
                strokeCount = actions.size();
                maxStrokeCount = strokeCount + redoActions.size();
            }
        }

    }

    /**
     * Acts only in eraser mode. When strokes exist and strokeBitmap is set, the canvas wraps
     * strokeBitmap so the eraser preview cuts into the existing strokes; otherwise it gets a
     * Canvas with no bitmap behind it. The lift handler calls this after redrawStrokes because
     * that call replaces strokeBitmap, and a canvas over the old bitmap would cut into one that is
     * no longer shown.
     */
    public void updateEraseCanvas() {
        if (drawMode == 2) {
            if (actions.size() > 0) {
                if (strokeBitmap != null) {
                    eraseCanvas = new Canvas(strokeBitmap);
                } else {
                    eraseCanvas = new Canvas();
                }
            } else {
                eraseCanvas = new Canvas();
            }
        }

    }

    /**
     * Applies one opacity to the plain, cursor, pattern, glow, blur, outer glow, dash and outline
     * paints, while erasePaint, maskPaint and bitmapPaint keep their own alpha. A later
     * setStrokeColor replaces the alpha on four of these paints, and touch-down restores it from
     * the alpha field.
     */
    public void setOpacity(int opacity) {
        alpha = opacity;
        alphaInt = opacity;
        strokePaint.setAlpha(opacity);
        cursorPaint.setAlpha(alphaInt);
        patternPaint.setAlpha(alphaInt);
        glowPaint.setAlpha(alphaInt);
        blurPaint.setAlpha(alphaInt);
        outerGlowPaint.setAlpha(alphaInt);
        dashPaint.setAlpha(alphaInt);
        outlinePaint.setAlpha(alphaInt);
    }

    /**
     * Rebuilds the dash pattern from the current width: strokeWidth drawn, twice that skipped,
     * phase 0, so width 12 gives 12-pixel dashes with 24-pixel gaps. setStrokeSize does not call
     * this, so the dash lengths keep the width they were built with until this runs again.
     */
    public void applyDashEffect() {
        DashPathEffect effect = new DashPathEffect(new float[]{(float)strokeWidth, (float)(strokeWidth * 2)}, 0.0F);
        dashPaint.setPathEffect(effect);
    }

    /**
     * Handles every touch on the view and returns true on every path, so the view consumes each
     * event. Coordinates are converted to image pixels before the switch. The masked action picks
     * the case: 0 down, 1 up, 2 move, 3 cancel, 5 second pointer down, 6 pointer up.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        pointerX = (event.getX() - offsetX) / scale;
        pointerY = (event.getY() - offsetY) / scale;
        // Masking with 255 (MotionEvent.ACTION_MASK) strips the pointer-index bits, so a second
        // finger arrives as 5 and its lift as 6, whatever its index.
        int action = event.getAction() & 255;
        int mode;
        switch (action) {
            case 0:
                // Replay may have left these paints holding the last record's color and alpha, so
                // the current choice is restored before the new stroke. setAlpha must follow
                // setColor because setColor replaces the alpha.
                strokePaint.setColor(color);
                strokePaint.setAlpha(alpha);
                dashPaint.setColor(color);
                dashPaint.setAlpha(alpha);
                outerGlowPaint.setColor(color);
                outerGlowPaint.setAlpha(alpha);
                blurPaint.setColor(color);
                blurPaint.setAlpha(alpha);
                // Straight lines and glow strokes preview on a software layer while the finger is
                // down; every lift switches the view back to a hardware layer.
                if (paintStyleMode == 1 || drawMode == 6) {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                } else {
                    setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }

                // resetSettings turns panning and zooming off so this finger draws instead of
                // moving the image; it dereferences gestureLayout, which must already be set.
                touchState = 1;
                resetSettings();
                // Random first stamp image for this stroke's mask-brush trail, from 0 to 6; replay
                // later starts from the same index through the first BrushPoint.
                brushType = (new Random()).nextInt(7) % 8 + 0;
                startX = (event.getX() - offsetX) / scale;
                startY = (event.getY() - offsetY) / scale;
                // A new Path and a new stamp list on every touch-down, so the objects already
                // stored in earlier records are never changed by this stroke.
                path = new Path();
                brushPoints = new ArrayList<>();
                // The first trail point and stamp are added in every drawMode; only mode 7 shows
                // or records them, and the lift clears the trail again.
                trailX.add(pointerX);
                trailY.add(pointerY);
                addBrushPoint(pointerX, pointerY, brushType, alpha, 100, strokeWidth, brushBitmaps);
                // The previous, last-stamp and end points all start at the touch-down point, so a
                // tap with no moves still has consistent values for the dot and shape checks.
                path.moveTo(startX, startY);
                lastY = startY;
                lastX = startX;
                lastMoveX = startX;
                lastMoveY = startY;
                endX = lastX;
                endY = lastY;
                drawing = true;
                smoothing = true;
                cursorRadius = defaultRadius;
                // The toolbar is hidden while drawing; it comes back on lift and when a second
                // finger lands.
                activity.topToolbarLayout.setVisibility(View.GONE);
                return true;
            case 1:
                // The hardware layer is restored on every lift, whatever the touch state.
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
                // The stroke is finished only if the gesture stayed a single-finger stroke; after
                // a second finger, a pointer lift or a cancel nothing is recorded.
                if (touchState == 1) {
                    int styleMode = paintStyleMode;
                    // Freehand strokes are built during moves; here only a tap with no move gets a
                    // zero-length segment at the start point, which the round cap draws as a dot.
                    if (styleMode == 0) {
                        if (smoothing) {
                            path.quadTo(lastX, lastY, lastX, lastY);
                        }
                    } else if (styleMode == 1) {
                        // Shapes are added to the path only if the finger moved far enough by
                        // isMovedEnough; otherwise the record holds just the moveTo and draws
                        // nothing visible.
                        if (isMovedEnough(startX, startY, endX, endY)) {
                            path.lineTo(endX, endY);
                        }
                    } else if (styleMode == 2) {
                        if (isMovedEnough(startX, startY, endX, endY)) {
                            // Orders the corners for addOval. From start (50, 80) to end (20,
                            // 100): right keeps 50 and left becomes 20, then top is 80 and bottom
                            // 100.
                            float right = startX;
                            float left;
                            if (right > endX) {
                                left = endX;
                            } else {
                                left = right;
                                right = endX;
                            }

                            float bottom = startY;
                            float top;
                            if (bottom > endY) {
                                top = endY;
                            } else {
                                top = bottom;
                                bottom = endY;
                            }

                            path.addOval(left, top, right, bottom, Path.Direction.CCW);
                        }
                    } else if (styleMode == 3 && isMovedEnough(startX, startY, endX, endY)) {
                        // Same corner ordering as for the oval, then the rectangle is added to the
                        // path.
                        float right = startX;
                        float left;
                        if (right > endX) {
                            left = endX;
                        } else {
                            left = right;
                            right = endX;
                        }

                        float bottom = startY;
                        float top;
                        if (bottom > endY) {
                            top = endY;
                        } else {
                            top = bottom;
                            bottom = endY;
                        }

                        path.addRect(left, top, right, bottom, Path.Direction.CCW);
                    }

                    // drawing is cleared first so the next frame shows only the replayed
                    // strokeBitmap, without the live preview drawn on top of it.
                    drawing = false;
                    cursorRadius = 0;
                    invalidate();
                    // Each drawMode snapshots its own paint into records; when one stroke makes
                    // several records, their order here is the order replay paints them in.
                    mode = drawMode;
                    if (mode == 1) {
                        recordStroke(mode, strokePaint, baseBitmap, null);
                    }

                    mode = drawMode;
                    if (mode == 3) {
                        recordStroke(mode, dashPaint, baseBitmap, null);
                    }

                    mode = drawMode;
                    if (mode == 2) {
                        recordStroke(mode, erasePaint, baseBitmap, null);
                    }

                    mode = drawMode;
                    // An outlined stroke becomes two records on the same path, the outline first
                    // so the plain stroke is painted over it.
                    if (mode == 4) {
                        recordStroke(mode, outlinePaint, baseBitmap, null);
                        recordStroke(1, strokePaint, baseBitmap, null);
                    }

                    // A glow stroke becomes three records on one path: outer glow, then blur, then
                    // inner glow, the same layer order the preview uses.
                    if (drawMode == 6) {
                        recordStroke(63, outerGlowPaint, baseBitmap, null);
                        recordStroke(62, blurPaint, baseBitmap, null);
                        recordStroke(6, glowPaint, baseBitmap, null);
                    }

                    mode = drawMode;
                    if (mode == 5) {
                        // Pattern records keep patternBitmap so replay can rebuild the shader for
                        // them.
                        recordStroke(mode, patternPaint, patternBitmap, null);
                    }

                    // brushPoints always holds at least the touch-down stamp at this point, so a
                    // mask-brush tap still records one stamp.
                    if (drawMode == 7 && brushPoints.size() > 0) {
                        recordStroke(drawMode, maskPaint, baseBitmap, brushPoints);
                    }

                    // A new stroke discards the redo history. Replay then rebuilds strokeBitmap,
                    // the high-water mark is updated, the trail is cleared, and the eraser canvas
                    // is pointed at the new strokeBitmap, which must happen after the replay.
                    redoActions.clear();
                    redrawStrokes();
                    updateMaxStrokes();
                    invalidate();
                    trailX.clear();
                    trailY.clear();
                    updateEraseCanvas();
                }

                // On every lift, including lifts that recorded nothing, the toolbar returns and
                // the host refreshes its undo and redo state.
                activity.topToolbarLayout.setVisibility(View.VISIBLE);
                activity.updateUndoRedo();
                return true;
            case 2:
                // Moves extend the stroke only in single-finger drawing state.
                if (touchState == 1) {
                    // Any move clears smoothing, so the lift will not add the dot segment.
                    smoothing = false;
                    endX = (event.getX() - offsetX) / scale;
                    endY = (event.getY() - offsetY) / scale;
                    mode = paintStyleMode;
                    if (mode == 0) {
                        // Freehand: hands the current and previous points and the x midpoint to
                        // CommonUtils.quadToPath; with lastX 10 and endX 30 the midpoint passed is
                        // 20.
                        CommonUtils.quadToPath(endY, lastY, 2.0F, path, lastX, lastY, (endX + lastX) / 2.0F);
                    }

                    // Stamp spacing: with strokeWidth 12 the threshold is 24, so moving from the
                    // last stamp at (100, 100) to (120, 130) adds a stamp because y moved 30.
                    if (drawMode == 7 && (Math.abs(endX - lastMoveX) > (float)(strokeWidth * 2) || Math.abs(endY - lastMoveY) > (float)(strokeWidth * 2))) {
                        trailX.add(pointerX);
                        trailY.add(pointerY);
                        addBrushPoint(pointerX, pointerY, brushType, alpha, 100, strokeWidth, brushBitmaps);
                        // Spacing is measured from the last stamp, not the last move event, so a
                        // slow drag still lays stamps once it has covered the distance.
                        lastMoveX = endX;
                        lastMoveY = endY;
                    }

                    invalidate();
                    // The previous point moves to the current one after each move, so the next
                    // move's curve segment starts where this one ended.
                    lastX = endX;
                    lastY = endY;
                } else if (touchState == 2) {
                    trailX.clear();
                    trailY.clear();
                    invalidate();
                }

                return true;
            case 3:
                // A cancel ends drawing state, so the lift that follows records nothing; control
                // then reaches the break below.
                invalidate();
                touchState = 0;
            case 4:
            default:
                break;
            // A second finger switches to gesture mode: the GestureFrameLayout may pan and zoom
            // between 0.6 and 4 with rotation off, and the host receives the zoom captured at
            // touch-down.
            case 5:
                touchState = 2;
                activity.topToolbarLayout.setVisibility(View.VISIBLE);
                Settings settings = gestureLayout.getController().getSettings();
                settings.setMinZoom(0.6F);
                settings.setMaxZoom(4.0F);
                settings.setDoubleTapZoom(-1.0F);
                settings.setPanEnabled(true);
                settings.setZoomEnabled(true);
                settings.setRotationEnabled(false);
                settings.setOverscrollDistance(0.0F, 0.0F);
                settings.setOverzoomFactor(2.0F);
                activity.scaleVal = baseValue;
                break;
            case 6:
                // A pointer lift ends drawing state, so the remaining finger's moves and lift are
                // ignored until a new touch-down.
                touchState = 0;
        }

        return true;
    }

    /**
     * Sets the width on every stroke paint. Glow layers and the outline get extra width so they
     * show around the stroke: with size 12, outer glow is 22 and blur and outline are 17. The dash
     * pattern is not rebuilt here. In mode 7 the stamp images are reloaded because they are scaled
     * to twice the width.
     */
    public void setStrokeSize(int size) {
        strokeWidth = size;
        strokePaint.setStrokeWidth((float)size);
        outerGlowPaint.setStrokeWidth((float)(size + 10));
        blurPaint.setStrokeWidth((float)(size + 5));
        glowPaint.setStrokeWidth((float)size);
        dashPaint.setStrokeWidth((float)size);
        erasePaint.setStrokeWidth((float)size);
        outlinePaint.setStrokeWidth((float)(size + 5));
        if (drawMode == 7) {
            loadBrushBitmaps();
        }

        patternPaint.setStrokeWidth((float)size);
    }

    /**
     * Switching the stroke kind reapplies the opacity and, when entering eraser mode, points the
     * eraser canvas at the current strokeBitmap.
     */
    public void setDrawMode(int mode) {
        drawMode = mode;
        setOpacity(alpha);
        sizeLevel = sizeLevel;
        updateEraseCanvas();
    }

    /**
     * Decodes eight stamp images for brushVariant from resources named s followed by the variant,
     * an underscore and a slot number. Each one becomes a mutable ARGB_8888 copy scaled to 2 *
     * strokeWidth square, in a new list. For several variants, slots 5 to 8 reuse earlier images
     * of the same set. brushVariant must be 1 to 24; otherwise no resource is chosen and the
     * previous brushBitmap, which is null before the first load, goes through copy.
     */
    public void loadBrushBitmaps() {
        // A fresh list, so BrushPoints of earlier strokes keep the images they were stamped with.
        brushBitmaps = new ArrayList<>();
        // Eight passes fill eight slots; onDraw and replay cycle through as many slots as the list
        // holds.
        for(int index = 1; index < 9; ++index) {
            if (index == 1) {
                if (brushVariant == 1) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s1_1);
                }

                if (brushVariant == 2) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s2_1);
                }

                if (brushVariant == 3) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s3_1);
                }

                if (brushVariant == 4) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s4_1);
                }

                if (brushVariant == 5) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s5_1);
                }

                if (brushVariant == 6) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s6_1);
                }

                if (brushVariant == 7) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s7_1);
                }

                if (brushVariant == 8) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s8_1);
                }

                if (brushVariant == 9) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s9_1);
                }

                if (brushVariant == 10) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s10_1);
                }

                if (brushVariant == 11) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s11_1);
                }

                if (brushVariant == 12) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s12_1);
                }

                if (brushVariant == 13) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s13_1);
                }

                if (brushVariant == 14) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s14_1);
                }

                if (brushVariant == 15) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s15_1);
                }

                if (brushVariant == 16) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s16_1);
                }

                if (brushVariant == 17) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s17_1);
                }

                if (brushVariant == 18) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s18_1);
                }

                if (brushVariant == 19) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s19_1);
                }

                if (brushVariant == 20) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s20_1);
                }

                if (brushVariant == 21) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s21_1);
                }

                if (brushVariant == 22) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s22_1);
                }

                if (brushVariant == 23) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s23_1);
                }

                if (brushVariant == 24) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s24_1);
                }
            }

            if (index == 2) {
                if (brushVariant == 1) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s1_2);
                }

                if (brushVariant == 2) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s2_2);
                }

                if (brushVariant == 3) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s3_2);
                }

                if (brushVariant == 4) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s4_2);
                }

                if (brushVariant == 5) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s5_2);
                }

                if (brushVariant == 6) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s6_2);
                }

                if (brushVariant == 7) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s7_2);
                }

                if (brushVariant == 8) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s8_2);
                }

                if (brushVariant == 9) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s9_2);
                }

                if (brushVariant == 10) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s10_2);
                }

                if (brushVariant == 11) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s11_2);
                }

                if (brushVariant == 12) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s12_2);
                }

                if (brushVariant == 13) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s13_2);
                }

                if (brushVariant == 14) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s14_2);
                }

                if (brushVariant == 15) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s15_2);
                }

                if (brushVariant == 16) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s16_2);
                }

                if (brushVariant == 17) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s17_2);
                }

                if (brushVariant == 18) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s18_2);
                }

                if (brushVariant == 19) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s19_2);
                }

                if (brushVariant == 20) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s20_2);
                }

                if (brushVariant == 21) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s21_2);
                }

                if (brushVariant == 22) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s22_2);
                }

                if (brushVariant == 23) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s23_2);
                }

                if (brushVariant == 24) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s24_2);
                }
            }

            if (index == 3) {
                if (brushVariant == 1) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s1_3);
                }

                if (brushVariant == 2) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s2_3);
                }

                if (brushVariant == 3) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s3_3);
                }

                if (brushVariant == 4) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s4_3);
                }

                if (brushVariant == 5) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s5_3);
                }

                if (brushVariant == 6) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s6_3);
                }

                if (brushVariant == 7) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s7_3);
                }

                if (brushVariant == 8) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s8_3);
                }

                if (brushVariant == 9) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s9_3);
                }

                if (brushVariant == 10) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s10_3);
                }

                if (brushVariant == 11) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s11_3);
                }

                if (brushVariant == 12) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s12_3);
                }

                if (brushVariant == 13) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s13_3);
                }

                if (brushVariant == 14) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s14_3);
                }

                if (brushVariant == 15) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s15_3);
                }

                if (brushVariant == 16) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s16_3);
                }

                if (brushVariant == 17) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s17_3);
                }

                if (brushVariant == 18) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s18_3);
                }

                if (brushVariant == 19) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s19_3);
                }

                if (brushVariant == 20) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s20_3);
                }

                if (brushVariant == 21) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s21_3);
                }

                if (brushVariant == 22) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s22_3);
                }

                if (brushVariant == 23) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s23_3);
                }

                if (brushVariant == 24) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s24_3);
                }
            }

            if (index == 4) {
                if (brushVariant == 1) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s1_4);
                }

                if (brushVariant == 2) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s2_4);
                }

                if (brushVariant == 3) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s3_4);
                }

                if (brushVariant == 4) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s4_4);
                }

                if (brushVariant == 5) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s5_4);
                }

                if (brushVariant == 6) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s6_4);
                }

                if (brushVariant == 7) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s7_4);
                }

                if (brushVariant == 8) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s8_4);
                }

                if (brushVariant == 9) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s9_4);
                }

                if (brushVariant == 10) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s10_4);
                }

                if (brushVariant == 11) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s11_4);
                }

                if (brushVariant == 12) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s12_4);
                }

                if (brushVariant == 13) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s13_4);
                }

                if (brushVariant == 14) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s14_4);
                }

                if (brushVariant == 15) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s15_4);
                }

                if (brushVariant == 16) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s16_4);
                }

                if (brushVariant == 17) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s17_4);
                }

                if (brushVariant == 18) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s18_4);
                }

                if (brushVariant == 19) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s19_4);
                }

                if (brushVariant == 20) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s20_4);
                }

                if (brushVariant == 21) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s21_4);
                }

                if (brushVariant == 22) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s22_4);
                }

                if (brushVariant == 23) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s23_4);
                }

                if (brushVariant == 24) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s24_4);
                }
            }

            // From this slot on, some variants decode the same resources as slots 1 to 4, so their
            // eight-slot cycle repeats images.
            if (index == 5) {
                if (brushVariant == 1) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s1_1);
                }

                if (brushVariant == 2) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s2_5);
                }

                if (brushVariant == 3) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s3_5);
                }

                if (brushVariant == 4) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s4_5);
                }

                if (brushVariant == 5) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s5_5);
                }

                if (brushVariant == 6) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s6_5);
                }

                if (brushVariant == 7) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s7_1);
                }

                if (brushVariant == 8) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s8_1);
                }

                if (brushVariant == 9) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s9_5);
                }

                if (brushVariant == 10) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s10_1);
                }

                if (brushVariant == 11) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s11_5);
                }

                if (brushVariant == 12) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s12_5);
                }

                if (brushVariant == 13) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s13_5);
                }

                if (brushVariant == 14) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s14_5);
                }

                if (brushVariant == 15) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s15_1);
                }

                if (brushVariant == 16) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s16_5);
                }

                if (brushVariant == 17) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s17_5);
                }

                if (brushVariant == 18) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s18_1);
                }

                if (brushVariant == 19) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s19_5);
                }

                if (brushVariant == 20) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s20_5);
                }

                if (brushVariant == 21) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s21_1);
                }

                if (brushVariant == 22) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s22_5);
                }

                if (brushVariant == 23) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s23_5);
                }

                if (brushVariant == 24) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s24_1);
                }
            }

            if (index == 6) {
                if (brushVariant == 1) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s1_2);
                }

                if (brushVariant == 2) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s2_6);
                }

                if (brushVariant == 3) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s3_6);
                }

                if (brushVariant == 4) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s4_6);
                }

                if (brushVariant == 5) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s5_6);
                }

                if (brushVariant == 6) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s6_6);
                }

                if (brushVariant == 7) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s7_2);
                }

                if (brushVariant == 8) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s8_2);
                }

                if (brushVariant == 9) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s9_6);
                }

                if (brushVariant == 10) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s10_2);
                }

                if (brushVariant == 11) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s11_6);
                }

                if (brushVariant == 12) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s12_6);
                }

                if (brushVariant == 13) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s13_6);
                }

                if (brushVariant == 14) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s14_6);
                }

                if (brushVariant == 15) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s15_2);
                }

                if (brushVariant == 16) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s16_6);
                }

                if (brushVariant == 17) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s17_6);
                }

                if (brushVariant == 18) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s18_2);
                }

                if (brushVariant == 19) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s19_6);
                }

                if (brushVariant == 20) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s20_6);
                }

                if (brushVariant == 21) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s21_2);
                }

                if (brushVariant == 22) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s22_6);
                }

                if (brushVariant == 23) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s23_6);
                }

                if (brushVariant == 24) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s24_2);
                }
            }

            if (index == 7) {
                if (brushVariant == 1) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s1_3);
                }

                if (brushVariant == 2) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s2_7);
                }

                if (brushVariant == 3) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s3_7);
                }

                if (brushVariant == 4) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s4_7);
                }

                if (brushVariant == 5) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s5_7);
                }

                if (brushVariant == 6) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s6_7);
                }

                if (brushVariant == 7) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s7_3);
                }

                if (brushVariant == 8) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s8_3);
                }

                if (brushVariant == 9) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s9_7);
                }

                if (brushVariant == 10) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s10_3);
                }

                if (brushVariant == 11) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s11_7);
                }

                if (brushVariant == 12) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s12_7);
                }

                if (brushVariant == 13) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s13_7);
                }

                if (brushVariant == 14) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s14_7);
                }

                if (brushVariant == 15) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s15_4);
                }

                if (brushVariant == 16) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s16_7);
                }

                if (brushVariant == 17) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s17_7);
                }

                if (brushVariant == 18) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s18_3);
                }

                if (brushVariant == 19) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s19_7);
                }

                if (brushVariant == 20) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s20_7);
                }

                if (brushVariant == 21) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s21_3);
                }

                if (brushVariant == 22) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s22_7);
                }

                if (brushVariant == 23) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s23_7);
                }

                if (brushVariant == 24) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s24_3);
                }
            }

            if (index == 8) {
                if (brushVariant == 1) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s1_4);
                }

                if (brushVariant == 2) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s2_8);
                }

                if (brushVariant == 3) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s3_8);
                }

                if (brushVariant == 4) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s4_8);
                }

                if (brushVariant == 5) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s5_8);
                }

                if (brushVariant == 6) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s6_8);
                }

                if (brushVariant == 7) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s7_4);
                }

                if (brushVariant == 8) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s8_4);
                }

                if (brushVariant == 9) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s9_8);
                }

                if (brushVariant == 10) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s10_4);
                }

                if (brushVariant == 11) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s11_8);
                }

                if (brushVariant == 12) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s12_8);
                }

                if (brushVariant == 13) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s13_8);
                }

                if (brushVariant == 14) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s14_8);
                }

                if (brushVariant == 15) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s15_4);
                }

                if (brushVariant == 16) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s16_8);
                }

                if (brushVariant == 17) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s17_8);
                }

                if (brushVariant == 18) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s18_4);
                }

                if (brushVariant == 19) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s19_8);
                }

                if (brushVariant == 20) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s20_8);
                }

                if (brushVariant == 21) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s21_4);
                }

                if (brushVariant == 22) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s22_8);
                }

                if (brushVariant == 23) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s23_8);
                }

                if (brushVariant == 24) {
                    brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s24_4);
                }
            }

            // The copy gives a mutable ARGB_8888 bitmap before scaling.
            brushBitmap = brushBitmap.copy(Bitmap.Config.ARGB_8888, true);
            int size = strokeWidth;
            // A width of 0 would ask createScaledBitmap for a 0-by-0 bitmap, which it rejects. The
            // width is raised to 5 instead, which also changes strokeWidth itself, so the stamps
            // become 10 by 10.
            if (size == 0) {
                strokeWidth = 5;
                size = strokeWidth;
            }

            // Width 12 gives 24-by-24 stamps, so drawing each stamp at its center minus
            // strokeWidth centers it on the touch point.
            brushBitmap = Bitmap.createScaledBitmap(brushBitmap, size * 2, size * 2, true);
            brushBitmaps.add(brushBitmap);
        }

    }

    /**
     * Image for export. In two themes and the default case it returns strokeBitmap alone: strokes
     * on transparency, or null before any replay. In the charcoal-theme case it builds a new image
     * of the base with the strokes on top, or returns null if there is no strokeBitmap yet.
     */
    public Bitmap getResultBitmap() {
        if (!AppVariant.isGraphiteTheme(activity.getPackageName()) && !AppVariant.isSlateTheme(activity.getPackageName())) {
            if (AppVariant.isCharcoalTheme(activity.getPackageName())) {
                Bitmap bitmap = strokeBitmap;
                if (bitmap != null) {
                    // Merge the base image and the strokes into one bitmap
                    Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), strokeBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);
                    // Base first, then strokes, so strokes cover the image; eraser records cut
                    // only the strokes layer, so the base shows through where they erased.
                    canvas.drawBitmap(baseBitmap, 0.0F, 0.0F, null);
                    canvas.drawBitmap(strokeBitmap, 0.0F, 0.0F, null);
                    return result;
                }
                return null;
            }
            return strokeBitmap;
        }
        return strokeBitmap;
    }

    /**
     * Constructor for creating the view in code; it delegates with no attributes.
     */
    public MyView(Context context) {
        this(context, null);
    }

    /**
     * Constructor used when inflating from layout; it delegates with a default style attribute of
     * 0.
     */
    public MyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The Context must be the host activity, because the cast throws ClassCastException otherwise.
     * Sets defaults of width 12, white, full opacity, plain freehand strokes and brush variant 1,
     * then builds every paint once; later setters and replay change these same Paint objects.
     */
    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (MainS23GalaxyMappingActivity)getContext();
        new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        lastMoveX = 0.0F;
        lastMoveY = 0.0F;
        strokeWidth = 12;
        color = -1;
        alpha = 255;
        sizeLevel = 1;
        brushVariant = 1;
        drawMode = 1;
        brushType = 0;
        // Starts in drawing state; each touch-down sets it to 1 again.
        touchState = 1;
        scale = 1.0F;
        baseValue = 1.0F;
        cursorRadius = 6;
        defaultRadius = 6;
        // Starts at 1 and takes the real opacity only when setOpacity runs.
        alphaInt = 1;
        // Before layout getWidth and getHeight return 0, so the pointer starts at the origin until
        // the first touch replaces it.
        pointerX = (float)(this.getWidth() / 2);
        pointerY = (float)(this.getHeight() / 2);
        paintStyleMode = 0;
        this.setFocusable(true);
        new DisplayMetrics();
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        screenWidth = widthPixels;
        screenHeight = heightPixels;
        // The stroke lists start empty; brushBitmaps stays empty until loadBrushBitmaps runs,
        // which mode-7 strokes require.
        actions = new ArrayList<>();
        redoActions = new ArrayList<>();
        trailX = new ArrayList<>();
        trailY = new ArrayList<>();
        brushPoints = new ArrayList<>();
        new ArrayList<>();
        brushBitmaps = new ArrayList<>();
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Style.STROKE);
        strokePaint.setStrokeCap(Cap.ROUND);
        strokePaint.setStrokeJoin(Join.ROUND);
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth((float)strokeWidth);
        // CommonUtils.setCornerRadius is applied to the rounded paints here and again in
        // setPaintStyleMode for freehand strokes.
        CommonUtils.setCornerRadius(30.0F, strokePaint);
        strokePaint.setDither(true);
        strokePaint.setFilterBitmap(true);
        erasePaint = new Paint();
        // Alpha 0 combined with DST_IN clears the destination wherever this paint strokes.
        erasePaint.setAlpha(0);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        erasePaint.setAntiAlias(true);
        erasePaint.setDither(true);
        erasePaint.setStyle(Style.STROKE);
        erasePaint.setStrokeCap(Cap.ROUND);
        erasePaint.setStrokeJoin(Join.ROUND);
        erasePaint.setStrokeWidth((float)strokeWidth);
        erasePaint.setPathEffect(new CornerPathEffect(30.0F));
        cursorPaint = new Paint();
        cursorPaint.setColor(-1);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStrokeWidth(5.0F);
        cursorPaint.setStyle(Style.STROKE);
        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Style.STROKE);
        outlinePaint.setStrokeCap(Cap.ROUND);
        outlinePaint.setStrokeJoin(Join.ROUND);
        outlinePaint.setColor(Color.parseColor("#332E2E"));
        // The outline starts 10 pixels wider than the stroke; setStrokeSize later makes it 5
        // wider.
        outlinePaint.setStrokeWidth((float)(strokeWidth + 10));
        CommonUtils.setCornerRadius(30.0F, outlinePaint);
        outlinePaint.setDither(true);
        outlinePaint.setFilterBitmap(true);
        glowPaint = new Paint();
        glowPaint.setAntiAlias(true);
        glowPaint.setStyle(Style.STROKE);
        glowPaint.setStrokeCap(Cap.ROUND);
        glowPaint.setStrokeJoin(Join.ROUND);
        glowPaint.setColor(-1);
        // Inner blur of radius 5 on a white stroke; setStrokeColor never changes this paint's
        // color.
        glowPaint.setMaskFilter(new BlurMaskFilter(5.0F, Blur.INNER));
        CommonUtils.setCornerRadius(30.0F, glowPaint);
        glowPaint.setDither(true);
        glowPaint.setFilterBitmap(true);
        blurPaint = new Paint();
        blurPaint.setAntiAlias(true);
        blurPaint.setStyle(Style.STROKE);
        blurPaint.setStrokeCap(Cap.ROUND);
        blurPaint.setStrokeJoin(Join.ROUND);
        blurPaint.setColor(color);
        blurPaint.setMaskFilter(new BlurMaskFilter(15.0F, Blur.NORMAL));
        CommonUtils.setCornerRadius(30.0F, blurPaint);
        blurPaint.setDither(true);
        blurPaint.setFilterBitmap(true);
        outerGlowPaint = new Paint();
        outerGlowPaint.setAntiAlias(true);
        outerGlowPaint.setStyle(Style.STROKE);
        outerGlowPaint.setStrokeCap(Cap.ROUND);
        outerGlowPaint.setStrokeJoin(Join.ROUND);
        outerGlowPaint.setColor(color);
        outerGlowPaint.setMaskFilter(new BlurMaskFilter(20.0F, Blur.NORMAL));
        CommonUtils.setCornerRadius(30.0F, outerGlowPaint);
        outerGlowPaint.setDither(true);
        outerGlowPaint.setFilterBitmap(true);
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Style.STROKE);
        dashPaint.setColor(color);
        dashPaint.setStrokeWidth((float)strokeWidth);
        dashPaint.setStrokeCap(Cap.ROUND);
        dashPaint.setStrokeJoin(Join.ROUND);
        // Same construction as applyDashEffect, using the default width: 12 on, 24 off.
        DashPathEffect dashEffect = new DashPathEffect(new float[]{(float)strokeWidth, (float)(strokeWidth * 2)}, 0.0F);
        dashPaint.setPathEffect(dashEffect);
        dashPaint.setDither(true);
        dashPaint.setFilterBitmap(true);
        patternPaint = new Paint();
        patternPaint.setAntiAlias(true);
        patternPaint.setStyle(Style.STROKE);
        patternPaint.setStrokeCap(Cap.ROUND);
        patternPaint.setStrokeJoin(Join.ROUND);
        patternPaint.setStrokeWidth((float)strokeWidth);
        // patternBitmap is still null during construction, so no shader is set here; onDraw and
        // replay set it.
        if (patternBitmap != null) {
            patternPaint.setShader(new BitmapShader(patternBitmap, TileMode.CLAMP, TileMode.CLAMP));
        }

        CommonUtils.setCornerRadius(30.0F, patternPaint);
        patternPaint.setDither(true);
        patternPaint.setFilterBitmap(true);
        maskPaint = new Paint();
        maskPaint.setAlpha(0);
        maskPaint.setDither(true);
        maskPaint.setFilterBitmap(true);
        bitmapPaint = new Paint();
        // Copies the default alpha here; onDraw sets it again on every mask-brush preview frame.
        bitmapPaint.setAlpha(alpha);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);
        path = new Path();
    }

    /**
     * True when at least one record exists; a single lift can add up to three.
     */
    public boolean hasStrokes() {
        return actions.size() > 0;
    }

    /**
     * True when the points differ by more than 10 dp, converted by DensityUtils.dpToPx, on either
     * axis, so movement along one axis alone is enough. The inputs are in image pixels, so on
     * screen the threshold is that pixel count times scale; at scale 0.5 a shape needs half as
     * many screen pixels.
     */
    public final boolean isMovedEnough(float x1, float y1, float x2, float y2) {
        return Math.abs(x1 - x2) > DensityUtils.dpToPx(10.0F)
                || Math.abs(y1 - y2) > DensityUtils.dpToPx(10.0F);
    }

    /**
     * Copies a record's paint attributes back onto a shared paint before replaying it; path effect
     * and shader are not included, so callers set those themselves. Because the paint is shared
     * with the live preview, it keeps these values after replay ends.
     */
    public void applyStrokeStyle(Paint paint, StrokeRecord stroke) {
        paint.setAntiAlias(stroke.antiAlias);
        paint.setStyle(stroke.style);
        paint.setStrokeCap(stroke.cap);
        paint.setStrokeJoin(stroke.join);
        paint.setColor(stroke.color);
        paint.setAlpha(stroke.alpha);
        paint.setStrokeWidth(stroke.strokeWidth);
        paint.setXfermode(stroke.xfermode);
        paint.setDither(stroke.dither);
        paint.setMaskFilter(stroke.maskFilter);
    }

    /**
     * Rebuilds strokeBitmap from every record at baseBitmap's size, so the cost grows with the
     * number of records; without a base bitmap it does nothing. The catch swallows Exceptions and
     * Errors such as OutOfMemoryError. If createBitmap fails, the old strokeBitmap stays; if a
     * later draw fails, the new bitmap is left partly drawn.
     */
    public void redrawStrokes() {
        if (baseBitmap == null) {
            return;
        }
        try {
            // A fresh transparent bitmap on each call, so an eraser record affects only the
            // strokes replayed before it.
            strokeBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(strokeBitmap);

            for(StrokeRecord stroke : actions) {
                // Caps, joins and corner effects follow the record's shape style: freehand gets
                // round caps and a 30-pixel CornerPathEffect, shapes get square caps, miter joins
                // and no effect, so their corners stay sharp. These writes stay on the shared
                // paints after replay. The dash paint's path effect is left alone here because it
                // carries the dash pattern.
                if (stroke.styleMode == 0) {
                    strokePaint.setStrokeCap(Paint.Cap.ROUND);
                    strokePaint.setStrokeJoin(Paint.Join.ROUND);
                    strokePaint.setPathEffect(new CornerPathEffect(30.0F));
                    outlinePaint.setStrokeCap(Paint.Cap.ROUND);
                    outlinePaint.setStrokeJoin(Paint.Join.ROUND);
                    outlinePaint.setPathEffect(new CornerPathEffect(30.0F));
                    glowPaint.setStrokeCap(Paint.Cap.ROUND);
                    glowPaint.setStrokeJoin(Paint.Join.ROUND);
                    glowPaint.setPathEffect(new CornerPathEffect(30.0F));
                    blurPaint.setStrokeCap(Paint.Cap.ROUND);
                    blurPaint.setStrokeJoin(Paint.Join.ROUND);
                    blurPaint.setPathEffect(new CornerPathEffect(30.0F));
                    outerGlowPaint.setStrokeCap(Paint.Cap.ROUND);
                    outerGlowPaint.setStrokeJoin(Paint.Join.ROUND);
                    outerGlowPaint.setPathEffect(new CornerPathEffect(30.0F));
                    dashPaint.setStrokeCap(Paint.Cap.ROUND);
                    dashPaint.setStrokeJoin(Paint.Join.ROUND);
                    patternPaint.setStrokeCap(Paint.Cap.ROUND);
                    patternPaint.setStrokeJoin(Paint.Join.ROUND);
                    patternPaint.setPathEffect(new CornerPathEffect(30.0F));
                } else {
                    strokePaint.setStrokeCap(Paint.Cap.SQUARE);
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    strokePaint.setPathEffect(null);
                    outlinePaint.setStrokeCap(Paint.Cap.SQUARE);
                    outlinePaint.setStrokeJoin(Paint.Join.MITER);
                    outlinePaint.setPathEffect(null);
                    glowPaint.setStrokeCap(Paint.Cap.SQUARE);
                    glowPaint.setStrokeJoin(Paint.Join.MITER);
                    glowPaint.setPathEffect(null);
                    blurPaint.setStrokeCap(Paint.Cap.SQUARE);
                    blurPaint.setStrokeJoin(Paint.Join.MITER);
                    blurPaint.setPathEffect(null);
                    outerGlowPaint.setStrokeCap(Paint.Cap.SQUARE);
                    outerGlowPaint.setStrokeJoin(Paint.Join.MITER);
                    outerGlowPaint.setPathEffect(null);
                    dashPaint.setStrokeCap(Paint.Cap.SQUARE);
                    dashPaint.setStrokeJoin(Paint.Join.MITER);
                    patternPaint.setStrokeCap(Paint.Cap.SQUARE);
                    patternPaint.setStrokeJoin(Paint.Join.MITER);
                    patternPaint.setPathEffect(null);
                }

                // Record types map to the paints chosen on lift: 1 plain, 3 dashed, 2 eraser, 4
                // outline, 6, 62 and 63 the three glow layers, 5 pattern, 7 stamps.
                if (stroke.type == 1) {
                    this.applyStrokeStyle(this.strokePaint, stroke);
                    canvas.drawPath(stroke.path, this.strokePaint);
                }

                if (stroke.type == 3) {
                    this.applyStrokeStyle(this.dashPaint, stroke);
                    // A dashed record restores the dash pattern it was recorded with, so later
                    // width changes do not alter strokes already drawn.
                    this.dashPaint.setPathEffect(stroke.pathEffect);
                    canvas.drawPath(stroke.path, this.dashPaint);
                }

                if (stroke.type == 2) {
                    this.applyStrokeStyle(this.erasePaint, stroke);
                    canvas.drawPath(stroke.path, this.erasePaint);
                }

                if (stroke.type == 4) {
                    this.applyStrokeStyle(this.outlinePaint, stroke);
                    canvas.drawPath(stroke.path, this.outlinePaint);
                    this.applyStrokeStyle(this.strokePaint, stroke);
                    canvas.drawPath(stroke.path, this.strokePaint);
                }

                if (stroke.type == 6) {
                    this.applyStrokeStyle(this.glowPaint, stroke);
                    canvas.drawPath(stroke.path, this.glowPaint);
                }

                if (stroke.type == 62) {
                    this.applyStrokeStyle(this.blurPaint, stroke);
                    canvas.drawPath(stroke.path, this.blurPaint);
                }

                if (stroke.type == 63) {
                    this.applyStrokeStyle(this.outerGlowPaint, stroke);
                    canvas.drawPath(stroke.path, this.outerGlowPaint);
                }

                if (stroke.type == 5) {
                    // A pattern record without a bitmap is drawn with whatever shader and
                    // attributes patternPaint already holds.
                    if (stroke.bitmap != null) {
                        this.applyStrokeStyle(this.patternPaint, stroke);
                        this.patternPaint.setShader(new BitmapShader(stroke.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                    }

                    canvas.drawPath(stroke.path, this.patternPaint);
                }

                if (stroke.type == 7) {
                    // Stamp cycle: the first point's image index is the start and each later stamp
                    // takes the next image, wrapping at the size of the current brushBitmaps list;
                    // starting at 5 with eight images gives 5, 6, 7, 0, 1. This is the same order
                    // the live preview uses, so the replay matches it.
                    Iterator<BrushPoint> iter = stroke.points.iterator();
                    // 9 means "not set yet": the first point supplies the starting bitmap index
                    int bitmapIndex = 9;
                    while (iter.hasNext()) {
                        BrushPoint point = iter.next();
                        if (bitmapIndex == 9) {
                            bitmapIndex = point.bitmapIndex;
                        }

                        // A fresh Paint for each stamp, carrying only the alpha recorded for that
                        // stamp.
                        Paint paint = new Paint();
                        paint.setAlpha(point.alpha);
                        // Each stamp is offset by its own radius: radius 12 at (100, 100) draws
                        // the 24-by-24 image from (88, 88), centered on the point.
                        canvas.drawBitmap(point.bitmaps.get(bitmapIndex), point.x.floatValue() - point.radius, point.y.floatValue() - point.radius, paint);
                        if (bitmapIndex < this.brushBitmaps.size() - 1) {
                            ++bitmapIndex;
                        } else {
                            bitmapIndex = 0;
                        }
                    }
                }
            }

            invalidate();
        } catch (Error | Exception ignored) {

        }
    }

    /**
     * Stores the color and applies it to the plain, dash, outer glow and blur paints; outline,
     * inner glow and pattern paints keep their own. setColor also replaces the alpha on those
     * paints, which touch-down restores.
     */
    public void setStrokeColor(int newColor) {
        color = newColor;
        strokePaint.setColor(newColor);
        dashPaint.setColor(color);
        outerGlowPaint.setColor(color);
        blurPaint.setColor(color);
    }

    /**
     * Appends a new record that snapshots the paint's attributes along with the current path,
     * shape style, bitmap and stamp list. The path and the list are stored by reference;
     * touch-down's new objects keep each record separate. The paint's shader is not captured.
     */
    public void recordStroke(int type, Paint paint, Bitmap bitmap, List<BrushPoint> points) {
        StrokeRecord record = new StrokeRecord();
        record.type = type;
        record.styleMode = paintStyleMode;
        record.bitmap = bitmap;
        record.points = points;
        record.path = path;
        record.antiAlias = paint.isAntiAlias();
        record.style = paint.getStyle();
        record.cap = paint.getStrokeCap();
        record.join = paint.getStrokeJoin();
        record.color = paint.getColor();
        record.alpha = paint.getAlpha();
        record.strokeWidth = paint.getStrokeWidth();
        record.xfermode = paint.getXfermode();
        record.dither = paint.isDither();
        record.maskFilter = paint.getMaskFilter();
        record.pathEffect = paint.getPathEffect();
        actions.add(record);
    }

    /**
     * Draws in image pixels: the canvas is translated and then scaled, so with offset (40, 0) and
     * scale 0.5, image point (200, 100) appears at view (140, 50). The layers are the theme
     * background, the base image, the stroke bitmap, the live preview and the cursor ring, in that
     * order.
     */
    @Override
    public void onDraw(Canvas canvas) {
        int styleMode;
        float left;
        float right;
        float top;
        float bottom;
        canvas.translate(offsetX, offsetY);
        float currentScale = scale;
        canvas.scale(currentScale, currentScale);
        super.onDraw(canvas);
        // The background color is chosen by the AppVariant theme checks on the host's package
        // name, with a final default for any other package.
        if (AppVariant.isCharcoalTheme(activity.getPackageName())) {
            canvas.drawColor(-15592942);
        } else if (AppVariant.isGraphiteTheme(activity.getPackageName())) {
            canvas.drawColor(-14803426);
        } else if (AppVariant.isSlateTheme(activity.getPackageName())) {
            canvas.drawColor(-15198184);
        } else {
            canvas.drawColor(-16777216);
        }

        // Until a base image exists, only the background and the cursor ring are drawn.
        if (baseBitmap != null) {
            canvas.drawBitmap(baseBitmap, 0.0F, 0.0F, null);
            if (strokeBitmap != null) {
                canvas.drawBitmap(strokeBitmap, 0.0F, 0.0F, null);
            }

            // The preview appears only during single-finger drawing and mirrors what the lift will
            // record; shapes are drawn directly from the start and end points rather than from the
            // path.
            if (drawing && touchState == 1) {
                if (drawMode == 1) {
                    styleMode = paintStyleMode;
                    if (styleMode == 0) {
                        canvas.drawPath(path, strokePaint);
                    } else if (styleMode == 1) {
                        if (isMovedEnough(startX, startY, endX, endY)) {
                            canvas.drawLine(startX, startY, endX, endY, strokePaint);
                        }
                    } else if (styleMode == 2) {
                        if (isMovedEnough(startX, startY, endX, endY)) {
                            // Same corner ordering as on lift, so the preview and the recorded
                            // shape cover the same box.
                            if (startX > endX) {
                                left = endX;
                            } else {
                                left = startX;
                            }

                            if (startX > endX) {
                                right = startX;
                            } else {
                                right = endX;
                            }

                            if (startY > endY) {
                                top = endY;
                            } else {
                                top = startY;
                            }

                            if (startY > endY) {
                                bottom = startY;
                            } else {
                                bottom = endY;
                            }

                            canvas.drawOval(left, top, right, bottom, strokePaint);
                        }
                    } else if (styleMode == 3) {
                        if (isMovedEnough(startX, startY, endX, endY)) {
                            if (startX > endX) {
                                left = endX;
                            } else {
                                left = startX;
                            }

                            if (startX > endX) {
                                right = startX;
                            } else {
                                right = endX;
                            }

                            if (startY > endY) {
                                top = endY;
                            } else {
                                top = startY;
                            }

                            if (startY > endY) {
                                bottom = startY;
                            } else {
                                bottom = endY;
                            }

                            canvas.drawRect(left, top, right, bottom, strokePaint);
                        }
                    }
                }

                if (drawMode == 3) {
                    styleMode = paintStyleMode;
                    if (styleMode == 0) {
                        canvas.drawPath(path, dashPaint);
                    } else if (styleMode == 1) {
                        if (isMovedEnough(startX, startY, endX, endY)) {
                            canvas.drawLine(startX, startY, endX, endY, dashPaint);
                        }
                    } else if (styleMode == 2) {
                        if (isMovedEnough(startX, startY, endX, endY)) {
                            if (startX > endX) {
                                left = endX;
                            } else {
                                left = startX;
                            }

                            if (startX > endX) {
                                right = startX;
                            } else {
                                right = endX;
                            }

                            if (startY > endY) {
                                top = endY;
                            } else {
                                top = startY;
                            }

                            if (startY > endY) {
                                bottom = startY;
                            } else {
                                bottom = endY;
                            }

                            canvas.drawOval(left, top, right, bottom, dashPaint);
                        }
                    } else if (styleMode == 3) {
                        if (isMovedEnough(startX, startY, endX, endY)) {
                            if (startX > endX) {
                                left = endX;
                            } else {
                                left = startX;
                            }

                            if (startX > endX) {
                                right = startX;
                            } else {
                                right = endX;
                            }

                            if (startY > endY) {
                                top = endY;
                            } else {
                                top = startY;
                            }

                            if (startY > endY) {
                                bottom = startY;
                            } else {
                                bottom = endY;
                            }

                            canvas.drawRect(left, top, right, bottom, dashPaint);
                        }
                    }
                }

                // The eraser preview goes into eraseCanvas instead of the view canvas; when that
                // canvas wraps strokeBitmap, the cut shows up in the frames after each move. Both
                // branches make the same call.
                if (drawMode == 2) {
                    if (actions.size() > 0) {
                        eraseCanvas.drawPath(path, erasePaint);
                    } else {
                        eraseCanvas.drawPath(path, erasePaint);
                    }
                }

                // The outline is drawn under the plain stroke, as the two records will be
                // replayed.
                if (drawMode == 4) {
                    styleMode = paintStyleMode;
                    if (styleMode == 0) {
                        canvas.drawPath(path, outlinePaint);
                        canvas.drawPath(path, strokePaint);
                    } else if (styleMode == 1) {
                        if (isMovedEnough(startX, startY, endX, endY)) {
                            canvas.drawLine(startX, startY, endX, endY, outlinePaint);
                            canvas.drawLine(startX, startY, endX, endY, strokePaint);
                        }
                    } else if (styleMode == 2) {
                        if (isMovedEnough(startX, startY, endX, endY)) {
                            if (startX > endX) {
                                left = endX;
                            } else {
                                left = startX;
                            }

                            if (startX > endX) {
                                right = startX;
                            } else {
                                right = endX;
                            }

                            if (startY > endY) {
                                top = endY;
                            } else {
                                top = startY;
                            }

                            if (startY > endY) {
                                bottom = startY;
                            } else {
                                bottom = endY;
                            }

                            canvas.drawOval(left, top, right, bottom, outlinePaint);
                            canvas.drawOval(left, top, right, bottom, strokePaint);
                        }
                    } else if (styleMode == 3) {
                        if (isMovedEnough(startX, startY, endX, endY)) {
                            if (startX > endX) {
                                left = endX;
                            } else {
                                left = startX;
                            }

                            if (startX > endX) {
                                right = startX;
                            } else {
                                right = endX;
                            }

                            if (startY > endY) {
                                top = endY;
                            } else {
                                top = startY;
                            }

                            if (startY > endY) {
                                bottom = startY;
                            } else {
                                bottom = endY;
                            }

                            canvas.drawRect(left, top, right, bottom, outlinePaint);
                            canvas.drawRect(left, top, right, bottom, strokePaint);
                        }
                    }
                }

                // Three glow layers, outer first, in the same order as the three records made on
                // lift.
                if (drawMode == 6) {
                    styleMode = paintStyleMode;
                    if (styleMode == 0) {
                        canvas.drawPath(path, outerGlowPaint);
                        canvas.drawPath(path, blurPaint);
                        canvas.drawPath(path, glowPaint);
                    } else if (styleMode == 1) {
                        if (isMovedEnough(startX, startY, endX, endY)) {
                            canvas.drawLine(startX, startY, endX, endY, outerGlowPaint);
                            canvas.drawLine(startX, startY, endX, endY, blurPaint);
                            canvas.drawLine(startX, startY, endX, endY, glowPaint);
                        }
                    } else if (styleMode == 2) {
                        if (isMovedEnough(startX, startY, endX, endY)) {
                            if (startX > endX) {
                                left = endX;
                            } else {
                                left = startX;
                            }

                            if (startX > endX) {
                                right = startX;
                            } else {
                                right = endX;
                            }

                            if (startY > endY) {
                                top = endY;
                            } else {
                                top = startY;
                            }

                            if (startY > endY) {
                                bottom = startY;
                            } else {
                                bottom = endY;
                            }

                            canvas.drawOval(left, top, right, bottom, outerGlowPaint);
                            canvas.drawOval(left, top, right, bottom, blurPaint);
                            canvas.drawOval(left, top, right, bottom, glowPaint);
                        }
                    } else if (styleMode == 3) {
                        if (isMovedEnough(startX, startY, endX, endY)) {
                            if (startX > endX) {
                                left = endX;
                            } else {
                                left = startX;
                            }

                            if (startX > endX) {
                                right = startX;
                            } else {
                                right = endX;
                            }

                            if (startY > endY) {
                                top = endY;
                            } else {
                                top = startY;
                            }

                            if (startY > endY) {
                                bottom = startY;
                            } else {
                                bottom = endY;
                            }

                            canvas.drawRect(left, top, right, bottom, outerGlowPaint);
                            canvas.drawRect(left, top, right, bottom, blurPaint);
                            canvas.drawRect(left, top, right, bottom, glowPaint);
                        }
                    }
                }

                if (drawMode == 5) {
                    // The shader is rebuilt from patternBitmap on every preview frame, so a newly
                    // set pattern shows at once.
                    patternPaint.setShader(new BitmapShader(patternBitmap, TileMode.CLAMP, TileMode.CLAMP));
                    styleMode = paintStyleMode;
                    if (styleMode == 0) {
                        canvas.drawPath(path, patternPaint);
                    } else if (styleMode == 1) {
                        if (isMovedEnough(startX, startY, endX, endY)) {
                            canvas.drawLine(startX, startY, endX, endY, patternPaint);
                        }
                    } else if (styleMode == 2) {
                        if (isMovedEnough(startX, startY, endX, endY)) {
                            if (startX > endX) {
                                left = endX;
                            } else {
                                left = startX;
                            }

                            if (startX > endX) {
                                right = startX;
                            } else {
                                right = endX;
                            }

                            if (startY > endY) {
                                top = endY;
                            } else {
                                top = startY;
                            }

                            if (startY > endY) {
                                bottom = startY;
                            } else {
                                bottom = endY;
                            }

                            canvas.drawOval(left, top, right, bottom, patternPaint);
                        }
                    } else if (styleMode == 3) {
                        if (isMovedEnough(startX, startY, endX, endY)) {
                            if (startX > endX) {
                                left = endX;
                            } else {
                                left = startX;
                            }

                            if (startX > endX) {
                                right = startX;
                            } else {
                                right = endX;
                            }

                            if (startY > endY) {
                                top = endY;
                            } else {
                                top = startY;
                            }

                            if (startY > endY) {
                                bottom = startY;
                            } else {
                                bottom = endY;
                            }

                            canvas.drawRect(left, top, right, bottom, patternPaint);
                        }
                    }
                }

                // Live stamps follow the same cycle as replay, starting at brushType, and each is
                // centered by subtracting strokeWidth. brushBitmaps must already be loaded,
                // because get on a shorter list throws.
                if (drawMode == 7) {
                    int bitmapIndex = brushType;
                    Iterator<Float> xIterator = trailX.iterator();
                    Iterator<Float> yIterator = trailY.iterator();
                    bitmapPaint.setAlpha(alpha);

                    while(xIterator.hasNext() && yIterator.hasNext()) {
                        Float x = xIterator.next();
                        Float y = yIterator.next();
                        canvas.drawBitmap(brushBitmaps.get(bitmapIndex), x.floatValue() - (float)strokeWidth, y.floatValue() - (float)strokeWidth, bitmapPaint);
                        if (bitmapIndex < brushBitmaps.size() - 1) {
                            bitmapIndex++;
                        } else {
                            bitmapIndex = 0;
                        }
                    }
                }
            }
        }

        // The cursor ring is drawn in image pixels, even when there is no base image.
        if (drawing && touchState == 1) {
            canvas.drawCircle(pointerX, pointerY, (float)cursorRadius, cursorPaint);
        }

    }

    /**
     * Fits the base image into the view while keeping its aspect ratio. Each axis gives the ratio
     * of image size to view size; the larger ratio sets scale and the other axis is centered. A
     * 2000-by-1000 image in a 1000-by-1000 view gives ratios 2 and 1, scale 0.5, a 1000-by-500
     * drawn size and offsetY 250. A 500-by-1000 image gives scale 1 and offsetX 250. Without a
     * base image the NullPointerException is swallowed and the previous values stay.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        try {
            int width = baseBitmap.getWidth();
            int height = baseBitmap.getHeight();
            float widthRatio = (float)width * 1.0F / (float)this.getWidth();
            float heightRatio = (float)height * 1.0F / (float)this.getHeight();
            float drawWidth;
            int drawHeight;
            if (widthRatio > heightRatio) {
                scale = 1.0F / widthRatio;
                drawWidth = (float)this.getWidth();
                drawHeight = (int)((float)height * scale);
            } else {
                // The assignment inside the expression sets scale in this branch before the width
                // is computed.
                drawWidth = (float)(int)((float)width * (scale = 1.0F / heightRatio));
                drawHeight = this.getHeight();
            }

            offsetX = ((float)this.getWidth() - drawWidth) / 2.0F;
            offsetY = ((float)this.getHeight() - (float)drawHeight) / 2.0F;
            MainS23GalaxyMappingActivity mainActivity = activity;
            // The host and its circleView receive the same mapping, so their overlays line up with
            // this view's drawing.
            mainActivity.touchX = offsetX;
            mainActivity.touchY = offsetY;
            mainActivity.touchScale = scale;
            CircleView circleView = mainActivity.circleView;
            circleView.offsetX = offsetX;
            circleView.offsetY = offsetY;
            circleView.scale = scale;
            circleView.screenWidth = screenWidth;
            circleView.screenHeight = screenHeight;
            invalidate();
        } catch (Exception ignored) {
        }

    }

    /**
     * False when redoActions is empty. Otherwise it is true unless actions.size() - 1 equals
     * maxStrokeCount: with 3 actions, 2 redo entries and a mark of 5, 2 differs from 5, so it is
     * true.
     */
    public boolean canUndo() {
        if (redoActions.size() <= 0) {
            return false;
        } else {
            return actions.size() - 1 != maxStrokeCount;
        }
    }

    /**
     * Appends a stamp to brushPoints with the image list reference given, so replay draws from the
     * images loaded at stamping time; radius is the offset used to center the stamp.
     */
    public void addBrushPoint(Float x, Float y, int bitmapIndex, int pointAlpha, int unused, int radius, List<Bitmap> bitmaps) {
        BrushPoint point = new BrushPoint();
        point.x = x;
        point.y = y;
        point.bitmapIndex = bitmapIndex;
        point.alpha = pointAlpha;
        point.radius = radius;
        point.bitmaps = bitmaps;
        brushPoints.add(point);
    }

    /**
     * Must be called before the first touch, since touch-down and the second-finger handler both
     * dereference this layout.
     */
    public void setPaintGestureView(GestureFrameLayout layout) {
        gestureLayout = layout;
    }

    /**
     * Stores the shape style for new strokes and sets caps and joins on the shared paints:
     * freehand gets round caps plus CommonUtils.setCornerRadius, shapes get square caps, miter
     * joins and no path effect. The dash paint's effect is untouched in both branches. Replay
     * resets these attributes from each record's style anyway.
     */
    public void setPaintStyleMode(int mode) {
        paintStyleMode = mode;
        if (mode == 0) {
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            CommonUtils.setCornerRadius(30.0F, strokePaint);
            outlinePaint.setStrokeCap(Paint.Cap.ROUND);
            outlinePaint.setStrokeJoin(Paint.Join.ROUND);
            CommonUtils.setCornerRadius(30.0F, outlinePaint);
            glowPaint.setStrokeCap(Paint.Cap.ROUND);
            glowPaint.setStrokeJoin(Paint.Join.ROUND);
            CommonUtils.setCornerRadius(30.0F, glowPaint);
            blurPaint.setStrokeCap(Paint.Cap.ROUND);
            blurPaint.setStrokeJoin(Paint.Join.ROUND);
            CommonUtils.setCornerRadius(30.0F, blurPaint);
            outerGlowPaint.setStrokeCap(Paint.Cap.ROUND);
            outerGlowPaint.setStrokeJoin(Paint.Join.ROUND);
            CommonUtils.setCornerRadius(30.0F, outerGlowPaint);
            dashPaint.setStrokeCap(Paint.Cap.ROUND);
            dashPaint.setStrokeJoin(Paint.Join.ROUND);
            patternPaint.setStrokeCap(Paint.Cap.ROUND);
            patternPaint.setStrokeJoin(Paint.Join.ROUND);
            CommonUtils.setCornerRadius(30.0F, patternPaint);
        } else {
            strokePaint.setStrokeCap(Paint.Cap.SQUARE);
            strokePaint.setStrokeJoin(Paint.Join.MITER);
            strokePaint.setPathEffect(null);
            outlinePaint.setStrokeCap(Paint.Cap.SQUARE);
            outlinePaint.setStrokeJoin(Paint.Join.MITER);
            outlinePaint.setPathEffect(null);
            glowPaint.setStrokeCap(Paint.Cap.SQUARE);
            glowPaint.setStrokeJoin(Paint.Join.MITER);
            glowPaint.setPathEffect(null);
            blurPaint.setStrokeCap(Paint.Cap.SQUARE);
            blurPaint.setStrokeJoin(Paint.Join.MITER);
            blurPaint.setPathEffect(null);
            outerGlowPaint.setStrokeCap(Paint.Cap.SQUARE);
            outerGlowPaint.setStrokeJoin(Paint.Join.MITER);
            outerGlowPaint.setPathEffect(null);
            dashPaint.setStrokeCap(Paint.Cap.SQUARE);
            dashPaint.setStrokeJoin(Paint.Join.MITER);
            patternPaint.setStrokeCap(Paint.Cap.SQUARE);
            patternPaint.setStrokeJoin(Paint.Join.MITER);
            patternPaint.setPathEffect(null);
        }

    }

    /**
     * Runs at each touch-down and turns off pan, zoom and rotation so the finger draws instead of
     * moving the image. It reads the controller's current zoom into baseValue and the host's
     * scaleVal; gestureLayout must be set.
     */
    public void resetSettings() {
        Settings settings = gestureLayout.getController().getSettings();
        settings.setPanEnabled(false);
        settings.setZoomEnabled(false);
        settings.setRotationEnabled(false);
        float zoom = gestureLayout.getController().getState().getZoom();
        baseValue = gestureLayout.getController().getState().getZoom();
        activity.scaleVal = baseValue;
    }
}
