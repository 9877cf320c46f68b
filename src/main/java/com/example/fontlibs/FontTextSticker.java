/*
 * Draws a text sticker as an Android view that the user can move, scale and rotate. The text can
 * be bent on an arc, outlined, given a glow, a shadow, a background or an image frame, and it is
 * rendered into an offscreen bitmap that an inherited matrix places on screen. Every style setter
 * updates fields or paints, then runs the rebuild chain rebuildLayout, updatePoints,
 * rebuildBitmap, updateMatrix, which measures the text, resets the ten base points, redraws the
 * bitmap and maps the points. Touches go through a GestureDetector whose onDown picks a ClickType
 * from the corner handles or the outline quad; onScroll, onSingleTapConfirmed and handleMultiTouch
 * then move, scale, rotate, flip or report to an OperationListener. Rotation and centring feedback
 * goes to an overlay help view when one is attached, otherwise to a broadcast limited to this
 * app's package.
 */
package com.example.fontlibs;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.camera.iphone11.pro.R;

import app.common.base.variant.AppVariant;
import app.math.CommonUtils;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;
import app.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends FontBaseImageView, which supplies matrix, animations, drawableSource, centerCoord and
 * the animation timing fields; the code here keeps mappedPoints in step with that matrix.
 */
public class FontTextSticker extends FontBaseImageView {

    /**
     * Default text size before dp2px scaling; the same value goes to all three paints so their
     * layouts line up.
     */
    private static final int TEXT_SIZE = 28;
    /**
     * Counts mirror taps on a framed sticker, cycling from 1 to 4 and then wrapping to 0;
     * setImageStyle resets it.
     */
    public int flipCount;
    /**
     * Offscreen render of the whole sticker, sized width by height; rebuildBitmap recycles and
     * replaces it, so a reference held elsewhere stops being drawable after any rebuild.
     */
    public Bitmap finalBitmap;
    /**
     * Mutable copy of the frame image; when non-null the sticker is in frame mode, which changes
     * measuring, line counting, text placement and the fourth corner icon.
     */
    public Bitmap imageBitmap;
    public String text;
    /**
     * Fill paint for the text itself, drawn last, over strokePaint and shadowPaint.
     */
    public TextPaint textPaint;
    /**
     * Fills the background rounded rectangle in unframed mode; its colour and alpha are reapplied
     * on each rebuildBitmap.
     */
    public Paint backgroundPaint;
    /**
     * Passed to all three StaticLayouts; setAlignment refreshes, unlike setAlign, which only
     * stores a Paint.Align.
     */
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;

    public Context context;
    /**
     * Unscaled sticker size in pixels, set by rebuildLayout; basePoints, the bitmap size and
     * minScale all derive from it.
     */
    public float width;
    public float height;
    public Typeface mTypeface;
    public OperationListener operationListener;
    /**
     * Ten floats holding the top-left, top-right, bottom-right and bottom-left corners, then the
     * centre, as x,y pairs after the matrix is applied; hit tests, scaling and the rotation pivot
     * read these.
     */
    public float[] mappedPoints;
    /**
     * The same ten points in unscaled sticker coordinates, 0..width by 0..height; updatePoints
     * rebuilds them after the size changes.
     */
    public float[] basePoints;
    /**
     * Last angle of the finger around the mapped centre during a scale-handle drag;
     * handleMultiTouch rotates by the change from this value.
     */
    public float startAngle;
    /**
     * Last angle between two fingers; 1000 is a sentinel meaning no two-finger move has set it
     * yet, so the first such move rotates by zero.
     */
    public float rotationBase;
    public GestureDetector gestureDetector;

    /**
     * Canvas that wraps finalBitmap; it is replaced on each rebuildBitmap.
     */
    public Canvas drawCanvas;
    /**
     * Screen rectangles of the four corner icons, recomputed in onDraw from the matrix.
     */
    public Rect deleteRect;
    public Rect editRect;
    public Rect mirrorRect;
    public Rect rotateRect;

    /**
     * Draws the four outline lines in drawControls.
     */
    public Paint borderPaint;
    /**
     * When true, the border and icons are drawn; onDown switches it as touches land inside or
     * outside the sticker.
     */
    public boolean inEdit = true;

    /**
     * Set by onDown and read by the other gesture callbacks through its ordinal.
     */
    public ClickType clickType;
    /**
     * Inset of the background rounded rectangle from the bitmap edge.
     */
    public int padding;

    /**
     * Size of the parent drawing area, used as the snap-to-centre target in onScroll; it is not
     * assigned in this class, so it stays 0 until the owner sets it.
     */
    public int CanvasWidth;
    public int CanvasHeight;

    /**
     * Latches that the sticker has snapped to a centre line, so it does not snap again until
     * dragged at least dp2px(5) away.
     */
    public boolean horizontallyCentered;
    public boolean verticallyCentered;
    /**
     * Optional overlay for the centre guides and the rotation value; when it is null, the rotation
     * value goes out as a broadcast instead.
     */
    public FontOverlayCenterHelpView helpView;
    /** Leftmost and lowest centres of the four control icons, updated on every draw. */
    public float minX;
    public float maxY;

    /**
     * Control icon bitmaps, decoded once in the constructor and scaled into the rects set in
     * onDraw.
     */
    public Bitmap deleteIcon;
    public Bitmap editIcon;
    public Bitmap mirrorIcon;
    public Bitmap rotateIcon;
    public Bitmap copyIcon;
    /**
     * Edge length of each control icon and of the touch square in onDown; the constructor sets it
     * to half the delete icon's width.
     */
    public int iconSize;

    /**
     * True after a touch landed outside the sticker; onTouchEvent then returns false, so the
     * gesture is not consumed here.
     */
    public boolean deselected = false;
    /**
     * Finger positions from the previous two-finger move; all four at zero means no baseline yet,
     * which onScroll checks through their sum.
     */
    public float touchX;
    public float touchY;
    public float secondTouchX;
    public float secondTouchY;

    /**
     * Frame style chosen in setImageStyle; 0 means no frame.
     */
    public int borderStyle;
    /**
     * Text style chosen in applyTextStyle; its value picks the outline and glow widths.
     */
    public int styleIndex;

    /**
     * Translation of the text inside a frame image, set by setImageStyle and adjusted per style in
     * applyStyleLayout.
     */
    public int textOffsetX;
    public int textOffsetY;
    /**
     * Text layout width inside a frame image; it is also the arc width for bent framed text and
     * the base of the available width in line estimates.
     */
    public int layoutWidth;

    /**
     * Pixel size of the frame image, which replaces the text-based width and height in
     * rebuildLayout.
     */
    public int imageWidth;
    public int imageHeight;
    /**
     * Base height of the arc oval for bent framed text, to which the absolute bendingValue is
     * added.
     */
    public int imageSpacing;
    /**
     * Estimated number of text lines in frame mode, used to lift the text and to cap input at
     * three lines.
     */
    public int lineCount;
    /**
     * Extra top offset per frame style, added into textOffsetY; it is only set on screens whose
     * height-to-width ratio lies outside 1.92 to 1.93.
     */
    public int topPadding;

    public int backgroundColor = Color.TRANSPARENT;
    /**
     * Corner radius of the background rectangle in pixels.
     */
    public int bgCornerRadius;

    /**
     * Layout drawn with strokePaint under the main text; FILL_AND_STROKE makes its glyphs wider by
     * the stroke, and that extra width shows as an outline.
     */
    public StaticLayout strokeLayout;
    public TextPaint strokePaint;

    /**
     * Draws a glow layer under the outline; applyTextStyle gives it colour, width and a blur mask.
     */
    public TextPaint shadowPaint;
    public StaticLayout shadowLayout;

    /**
     * Alpha of the background rectangle, applied after its colour, so the default 0 hides the
     * background whatever the colour.
     */
    public int backgroundAlpha = 0;
    /**
     * Last non-zero alpha the user chose, kept while backgroundAlpha is forced to 0 so that it can
     * be restored.
     */
    public int lastBackgroundAlpha;
    /**
     * A drop shadow is applied only when this is not transparent and shadowRadius is above 0; see
     * applyPaintEffects.
     */
    public int shadowColor = Color.TRANSPARENT;
    public float shadowRadius;
    public float shadowX;
    public float shadowY;

    public StaticLayout mainLayout;

    /**
     * Closed quad through the mapped corners, rebuilt in drawControls and used by onDown to test
     * whether a touch falls inside.
     */
    public Path clipPath;
    /**
     * Arc along which bent text is drawn.
     */
    public Path textPath;
    public PathMeasure pathMeasure;
    /**
     * Arc length and text width of the last bent render; both are 0 for straight text.
     */
    public float pathLength;
    public float textLength;

    /**
     * Screen width in pixels, the upper bound for measured text width.
     */
    public int SCREEN_WIDTH;
    /**
     * Minimum sticker width; rebuildLayout never measures narrower, and minScale stops on-screen
     * shrinking below it.
     */
    public int minWidth;
    public float minScale;
    /**
     * Initial screen position of the sticker's top-left corner, applied once in the constructor.
     */
    public int originX;
    public int originY;

    /**
     * Path of the current font; a path starting with fonts is treated as an asset, any other path
     * as a file.
     */
    public String fontPath;
    public String fontColorString;
    /**
     * Unscaled size passed through dp2px for all three paints.
     */
    public int textSize;
    public int textAlpha;
    public int strokeColor;
    /**
     * Raw paint stroke width; the outline shows only while both this and strokeColor are non-zero.
     */
    public float strokeWidth;
    public float lineSpacing;
    /**
     * Letter spacing handed to Paint.setLetterSpacing, which counts in ems.
     */
    public float charSpacing;
    public float skewX;
    public boolean bold;
    public boolean underline;
    public boolean strikeThru;
    public Paint.Align align;

    /**
     * Reset and rebuilt on each flip tap, so it holds only that tap's single mirror scale.
     */
    public Matrix flipMatrix;
    /**
     * Curvature of the arc, stored as twice the value given to setBendingValue; positive values
     * arch up, negative values bend down, and 0 selects the straight layouts.
     */
    public int bendingValue;
    /**
     * Offsets along the arc and away from it for bent text; rebuildBitmap passes them to
     * drawTextOnPath.
     */
    public int bendingOffsetX;
    public int bendingOffsetY;
    /**
     * Without a frame image, decides whether the copy icon is shown and whether a tap on the
     * bottom-left corner requests a flip.
     */
    public boolean canEdit;

    /**
     * Order matters here: paints are set up before rebuildLayout measures with them, rebuildLayout
     * sets width and height before the origin and basePoints use them, and rebuildBitmap renders
     * before the matrix is translated.
     */
    public FontTextSticker(Context context, String text, int canvasWidth, int canvasHeight) {
        super(context);
        // Lower bound for the measured width; see rebuildLayout.
        minWidth = DensityUtils.dp2px(50);
        alignment = Layout.Alignment.ALIGN_CENTER;
        fontPath = "fonts/Roboto-Regular.ttf";
        textSize = TEXT_SIZE;
        strokeColor = Color.TRANSPARENT;
        shadowColor = Color.TRANSPARENT;
        lineSpacing = 1;
        charSpacing = 0;

        flipMatrix = new Matrix();
        bendingValue = 0;
        bendingOffsetX = 0;
        bendingOffsetY = 0;

        pathMeasure = new PathMeasure();
        canEdit = true;

        padding = DensityUtils.dp2px(2);
        backgroundColor = Color.TRANSPARENT;

        backgroundAlpha = 0;
        textAlpha = 255;
        lastBackgroundAlpha = 255;

        shadowRadius = 0;
        shadowX = 0;
        shadowY = 0;

        // Placeholder value, replaced once the delete icon is decoded.
        iconSize = 60;
        topPadding = 0;

        this.context = context;
        this.text = text;
        // Loads the default face; fontPath above names the same asset, so getFontPath agrees with
        // it before any font change.
        this.mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        this.clipPath = new Path();
        this.textPath = new Path();

        Resources resources = this.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        this.SCREEN_WIDTH = displayMetrics.widthPixels;
        this.deleteIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.font_text_delete);
        this.rotateIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.font_ic_rotate);
        this.editIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.font_text_editing);
        this.mirrorIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.font_ic_mirror);
        this.copyIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.font_ic_copy);

        // Icons are drawn at half the delete icon's pixel width; for example, a 120-pixel icon
        // gives iconSize 60, and onDown then uses a 60-pixel touch square.
        int intIconScale = (int) ((float) this.deleteIcon.getWidth() * 0.5F);
        this.iconSize = intIconScale;
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setDither(true);
        this.textPaint.setFilterBitmap(true);
        Typeface mTypeface = this.mTypeface;
        this.textPaint.setTypeface(mTypeface);

        TextPaint textPaint = this.textPaint;
        float textSize = DensityUtils.dp2px(this.textSize);
        textPaint.setTextSize(textSize);
        this.textPaint.setColor(Color.BLACK);

        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setDither(true);
        this.backgroundPaint.setFilterBitmap(true);

        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        try {
            String packageName = this.context.getPackageName();
            // The border colour is one of two fixed ARGB ints, chosen by AppVariant.matchesPackage
            // for this package name.
            int mColor = AppVariant.matchesPackage(packageName) ? -15509007 : -542411;
            this.borderPaint.setColor(mColor);
        } catch (Exception ignored) {
            // Any failure in the lookup falls back to the second colour.
            this.borderPaint.setColor(-542411);
        }

        float strokeWidth = DensityUtils.dp2px(1);
        this.borderPaint.setStrokeWidth(strokeWidth);

        this.strokePaint = new TextPaint();
        // FILL_AND_STROKE lets the stroke widen each glyph, so this layer shows around the fill as
        // an outline.
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
        this.strokePaint.setFilterBitmap(true);
        Typeface mTypeface1 = this.mTypeface;
        this.strokePaint.setTypeface(mTypeface1);
        TextPaint strokePaint = this.strokePaint;
        int intTextSize = DensityUtils.dp2px(this.textSize);
        float floatTextSize = (float) intTextSize;
        strokePaint.setTextSize(floatTextSize);
        this.strokePaint.setColor(this.strokeColor);
        // strokeWidth is still 0 here, so the outline starts out both transparent and zero-width.
        this.strokePaint.setStrokeWidth(this.strokeWidth);

        this.shadowPaint = new TextPaint();
        // The glow paint also starts with a transparent colour and zero width; applyTextStyle
        // later turns it into a glow.
        shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.shadowPaint.setAntiAlias(true);
        this.shadowPaint.setDither(true);
        this.shadowPaint.setFilterBitmap(true);
        Typeface mTypeface2 = this.mTypeface;
        this.shadowPaint.setTypeface(mTypeface2);
        TextPaint shadowPaint = this.shadowPaint;
        int intTextSize2 = DensityUtils.dp2px(this.textSize);
        float floatTextSize2 = (float) intTextSize2;
        shadowPaint.setTextSize(floatTextSize2);
        this.shadowPaint.setColor(this.strokeColor);
        this.shadowPaint.setStrokeWidth(this.strokeWidth);

        // Measures the text and sets width, height and the three layouts, all of which are needed
        // below.
        this.rebuildLayout();

        // Places the sticker half its width before canvasWidth; for example, canvasWidth 1080 and
        // width 300 give 930, while any result under 100 falls back to the canvas centre line.
        int canvasWidthX2 = canvasWidth - ((int) this.width) / 2;
        this.originX = canvasWidthX2;
        int minXPadding = 100;

        if (canvasWidthX2 < minXPadding) {
            canvasWidthX2 = canvasWidth / 2;
            this.originX = canvasWidthX2;
        }

        // Same rule vertically; for example, canvasHeight 150 and height 200 give 50, which is
        // under 100, so originY becomes 75.
        int canvasHeightY2 = canvasHeight - (int) this.height / 2;
        this.originY = canvasHeightY2;

        if (canvasHeightY2 < minXPadding) {
            canvasHeightY2 = canvasHeight / 2;
            this.originY = canvasHeightY2;
        }

        // Corners run clockwise from top-left, and the centre sits at indexes 8 and 9;
        // handleMultiTouch pivots on that centre.
        this.basePoints = new float[]{0.0f, 0.0f, width, 0.0f, width, height, 0.0f, height, (width / 2.0f), (height / 2.0f)};

        // Cloned so that mapPoints below writes into a separate array and basePoints stay
        // unscaled.
        this.mappedPoints = this.basePoints.clone();

        this.rebuildBitmap();
        // The matrix starts as a pure translation, so mappedPoints are basePoints shifted by the
        // origin.
        this.matrix.postTranslate(this.originX, this.originY);
        this.matrix.mapPoints(this.mappedPoints, this.basePoints);
        Point startPoint = new Point((int) this.width, (int) this.height);
        Point endPoint = new Point((int) this.width / 2, (int) this.height / 2);
        // Seeds the handle-drag angle with the direction of the bottom-right corner from the
        // centre; in unscaled coordinates that is 180 minus asin(w/diagonal), for example 135
        // degrees for a square.
        this.startAngle = this.angleBetween(startPoint, endPoint);
        // The sentinel 1000 marks that no two-finger baseline angle exists yet.
        this.rotationBase = 1000.0f;
        this.gestureDetector = new GestureDetector(context, new GestureListener());
        this.deleteRect = new Rect();
        this.rotateRect = new Rect();
        this.mirrorRect = new Rect();
        this.editRect = new Rect();
    }

    // Scales and rotates the sticker, either with two fingers or by dragging the scale handle.
    public static void handleMultiTouch(FontTextSticker sticker, MotionEvent event) {
        float endX;
        float endY;
        float startX;
        float startY;
        float currentX;
        float currentY;
        float anchorX;
        float anchorY;

        // With two fingers, the ratio compares the current finger spread to the spread saved from
        // the previous move; with one finger on the scale handle, it compares the finger's
        // distance from the mapped top-left corner to the current top-left to bottom-right
        // diagonal.
        if (event.getPointerCount() == 2) {
            endX = sticker.secondTouchX;
            endY = sticker.secondTouchY;
            startX = sticker.touchX;
            startY = sticker.touchY;
            currentX = event.getX(1);
            currentY = event.getY(1);
            anchorX = event.getX(0);
            anchorY = event.getY(0);
        } else {
            endX = sticker.mappedPoints[4];
            endY = sticker.mappedPoints[5];
            anchorX = sticker.mappedPoints[0];
            anchorY = sticker.mappedPoints[1];
            currentX = event.getX();
            currentY = event.getY();
            startX = anchorX;
            startY = anchorY;
        }

        float oldDx = endX - startX;
        float oldDy = endY - startY;
        // For example, saved fingers 200 pixels apart that are now 220 apart give a scale of 1.1;
        // the result is the step for this move, not a running total.
        float oldDistance = (float) Math.sqrt(oldDy * oldDy + oldDx * oldDx);
        float newDx = currentX - anchorX;
        float newDy = currentY - anchorY;
        float scale = (float) Math.sqrt(newDy * newDy + newDx * newDx) / oldDistance;
        // Shrinking is refused once getScaleValue is below minScale, but growing is always
        // allowed; for example, at scale 0.2 with minScale 0.25 a step of 0.9 is skipped while a
        // step of 1.1 applies.
        if (!(sticker.getScaleValue() < sticker.minScale) || !(scale < 1.0F)) {
            Matrix stickerMatrix = sticker.matrix;
            float[] points = sticker.mappedPoints;
            // Scales about the mapped centre, so the sticker grows in place.
            stickerMatrix.postScale(scale, scale, points[8], points[9]);
            sticker.updateMatrix();
            if (event.getPointerCount() == 2) {
                // Saving the new finger positions makes the next move's ratio relative to this
                // one, so the steps multiply into the total zoom.
                sticker.saveTouchState(anchorX, anchorY, currentX, currentY);
            }
        }

        if (event.getPointerCount() == 2) {
            // Angle of the first finger as seen from the second, in degrees clockwise from
            // straight up, as computed by angleBetween.
            float angle = sticker.angleBetween(new Point((int) event.getX(0), (int) event.getY(0)),
                    new Point((int) event.getX(1), (int) event.getY(1)));

            // On the first two-finger move the base takes the current angle, so the rotation below
            // is zero rather than a jump.
            if (sticker.rotationBase == 1000.0F) {
                sticker.rotationBase = angle;
            }

            Matrix stickerMatrix = sticker.matrix;
            float rotation = angle - sticker.rotationBase;
            float[] points = sticker.mappedPoints;
            // Rotates by the change since the last move, about the mapped centre, then records the
            // new angle as the base.
            stickerMatrix.postRotate(rotation, points[8], points[9]);
            sticker.updateMatrix();
            sticker.rotationBase = angle;

            if (sticker.helpView != null) {
                float[] values = new float[9];
                sticker.matrix.getValues(values);
                // Reads the total rotation back out of the matrix: for rotation t at scale s,
                // MSCALE_X is s*cos t and MSKEW_X is -s*sin t, so atan2 gives -t and the negation
                // below restores t; for example, after postRotate(30) the shown value is 30.
                long rotateValue = Math.round(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180D / Math.PI));
                sticker.helpView.setVisibility(View.VISIBLE);
                sticker.helpView.setIsShowRotateValue(true);
                sticker.helpView.setRotateValue(rotateValue * -1L);
            } else {
                float[] values = new float[9];
                sticker.matrix.getValues(values);
                long rotateValue = Math.round(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180D / Math.PI));
                // Without an overlay the value is broadcast, and setPackage limits delivery to
                // this app's package.
                Intent intent = new Intent("show_rotate_value");
                intent.putExtra("value", (int) rotateValue * -1);
                intent.setPackage(sticker.context.getPackageName());
                sticker.context.sendBroadcast(intent);
            }
        } else {
            // Single-finger path: the angle of the finger around the mapped centre is compared
            // with the angle remembered from the previous move.
            float angle = sticker.angleBetween(new Point((int) event.getX(), (int) event.getY()),
                    new Point((int) sticker.mappedPoints[8], (int) sticker.mappedPoints[9]));
            Matrix stickerMatrix = sticker.matrix;
            float rotation = angle - sticker.startAngle;
            float[] points = sticker.mappedPoints;
            stickerMatrix.postRotate(rotation, points[8], points[9]);
            sticker.updateMatrix();
            // Storing the new angle makes each move rotate only by its own increment; onTouchEvent
            // seeds it again on release.
            sticker.startAngle = angle;
            if (sticker.helpView != null) {
                float[] values = new float[9];
                sticker.matrix.getValues(values);
                long rotateValue = Math.round(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180D / Math.PI));
                sticker.helpView.setVisibility(View.VISIBLE);
                sticker.helpView.setIsShowRotateValue(true);
                sticker.helpView.setRotateValue(rotateValue * -1L);
            } else {
                float[] values = new float[9];
                sticker.matrix.getValues(values);
                long rotateValue = Math.round(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180D / Math.PI));
                Intent intent = new Intent("show_rotate_value");
                intent.putExtra("value", (int) rotateValue * -1);
                intent.setPackage(sticker.context.getPackageName());
                sticker.context.sendBroadcast(intent);
            }
        }
    }

    // Per-style placement of the text inside the frame image.
    public final void applyStyleLayout(int styleIndex, int paddingTen) {
        // Each frame style sets textOffsetY afresh to a style-specific dp2px amount plus
        // paddingTen and topPadding. Some styles also shift textOffsetX or change layoutWidth
        // relative to what setImageStyle has just assigned, so repeated calls without that reset
        // would add up the shifts. Indexes outside 1 to 102 leave all three fields unchanged.
        if (styleIndex == 1) {
            textOffsetY = DensityUtils.dp2px(35) + paddingTen + topPadding;

        } else if (styleIndex == 2) {
            textOffsetY = DensityUtils.dp2px(35) + paddingTen + topPadding;

        } else if (styleIndex == 3) {
            textOffsetY = DensityUtils.dp2px(30) + paddingTen + topPadding;
            // Moving the text left while widening the layout by the same amount keeps the right
            // edge in place; for example, textOffsetX 40 and layoutWidth 300 become 25 and 315
            // when dp2px(5) is 15.
            textOffsetX -= DensityUtils.dp2px(5);
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 4) {
            textOffsetY = DensityUtils.dp2px(30) + paddingTen + topPadding;

        } else if (styleIndex == 5) {
            textOffsetY = DensityUtils.dp2px(30) + paddingTen + topPadding;

        } else if (styleIndex == 6) {
            textOffsetY = DensityUtils.dp2px(40) + paddingTen + topPadding;

        } else if (styleIndex == 7) {
            textOffsetY = DensityUtils.dp2px(35) + paddingTen + topPadding;

        } else if (styleIndex == 8) {
            textOffsetY = DensityUtils.dp2px(30) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(5);
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 9) {
            textOffsetY = DensityUtils.dp2px(25) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(5);
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 10) {
            textOffsetY = DensityUtils.dp2px(28) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(5);
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 11) {
            textOffsetY = DensityUtils.dp2px(30) + paddingTen + topPadding;

        } else if (styleIndex == 12) {
            textOffsetY = DensityUtils.dp2px(35) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(5);
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 13) {
            textOffsetY = DensityUtils.dp2px(35) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(5);
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 14) {
            textOffsetY = DensityUtils.dp2px(40) + paddingTen + topPadding;

        } else if (styleIndex == 15) {
            textOffsetY = DensityUtils.dp2px(40) + paddingTen + topPadding;

        } else if (styleIndex == 16) {
            textOffsetY = DensityUtils.dp2px(28) + paddingTen + topPadding;

        } else if (styleIndex == 17) {
            textOffsetY = DensityUtils.dp2px(40) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(5);

        } else if (styleIndex == 18) {
            textOffsetY = DensityUtils.dp2px(25) + paddingTen + topPadding;
            // This style only widens the layout, so the text area grows to the right.
            layoutWidth += DensityUtils.dp2px(20);

        } else if (styleIndex == 19) {
            textOffsetY = DensityUtils.dp2px(28) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(5);

        } else if (styleIndex == 20) {
            textOffsetY = DensityUtils.dp2px(30) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(5);
            layoutWidth += DensityUtils.dp2px(20);

        } else if (styleIndex == 21) {
            textOffsetY = DensityUtils.dp2px(30) + paddingTen + topPadding;

        } else if (styleIndex == 22) {
            textOffsetY = DensityUtils.dp2px(30) + paddingTen + topPadding;

        } else if (styleIndex == 23) {
            textOffsetY = DensityUtils.dp2px(25) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(5);

        } else if (styleIndex == 24) {
            textOffsetY = DensityUtils.dp2px(30) + paddingTen + topPadding;

        } else if (styleIndex == 25) {
            textOffsetY = DensityUtils.dp2px(35) + paddingTen + topPadding;

        } else if (styleIndex == 26) {
            textOffsetY = DensityUtils.dp2px(30) + paddingTen + topPadding;

        } else if (styleIndex == 27) {
            textOffsetY = DensityUtils.dp2px(30) + paddingTen + topPadding;

        } else if (styleIndex == 28) {
            textOffsetY = DensityUtils.dp2px(25) + paddingTen + topPadding;

        } else if (styleIndex == 29) {
            textOffsetY = DensityUtils.dp2px(25) + paddingTen + topPadding;

        } else if (styleIndex == 30) {
            textOffsetY = DensityUtils.dp2px(30) + paddingTen + topPadding;

        } else if (styleIndex == 31) {
            textOffsetY = DensityUtils.dp2px(25) + paddingTen + topPadding;

        } else if (styleIndex == 32) {
            textOffsetY = DensityUtils.dp2px(25) + paddingTen + topPadding;

        } else if (styleIndex == 33) {
            textOffsetY = DensityUtils.dp2px(25) + paddingTen + topPadding;

        } else if (styleIndex == 34) {
            textOffsetY = DensityUtils.dp2px(28) + paddingTen + topPadding;

        } else if (styleIndex == 35) {
            textOffsetY = DensityUtils.dp2px(20) + paddingTen + topPadding;

        } else if (styleIndex == 36) {
            textOffsetY = DensityUtils.dp2px(20) + paddingTen + topPadding;

        } else if (styleIndex == 37) {
            textOffsetY = DensityUtils.dp2px(28) + paddingTen + topPadding;

        } else if (styleIndex == 38) {
            textOffsetY = DensityUtils.dp2px(30) + paddingTen + topPadding;

        } else if (styleIndex == 39) {
            textOffsetY = DensityUtils.dp2px(30) + paddingTen + topPadding;

        } else if (styleIndex == 40) {
            textOffsetY = DensityUtils.dp2px(35) + paddingTen + topPadding;

        } else if (styleIndex == 41) {
            textOffsetY = DensityUtils.dp2px(35) + paddingTen + topPadding;

        } else if (styleIndex == 42) {
            textOffsetY = DensityUtils.dp2px(35) + paddingTen + topPadding;

        } else if (styleIndex == 43) {
            textOffsetY = DensityUtils.dp2px(35) + paddingTen + topPadding;

        } else if (styleIndex == 44) {
            textOffsetY = DensityUtils.dp2px(40) + paddingTen + topPadding;

        } else if (styleIndex == 45) {
            textOffsetY = DensityUtils.dp2px(35) + paddingTen + topPadding;

        } else if (styleIndex == 46) {
            textOffsetY = DensityUtils.dp2px(28) + paddingTen + topPadding;

        } else if (styleIndex == 47) {
            textOffsetY = DensityUtils.dp2px(30) + paddingTen + topPadding;

        } else if (styleIndex == 48) {
            textOffsetY = DensityUtils.dp2px(28) + paddingTen + topPadding;

        } else if (styleIndex == 49) {
            textOffsetY = DensityUtils.dp2px(25) + paddingTen + topPadding;

        } else if (styleIndex == 50) {
            textOffsetY = DensityUtils.dp2px(23) + paddingTen + topPadding;

        } else if (styleIndex == 51) {
            textOffsetY = DensityUtils.dp2px(25) + paddingTen + topPadding;

        } else if (styleIndex == 52) {
            textOffsetY = DensityUtils.dp2px(30) + paddingTen + topPadding;

        } else if (styleIndex == 53) {
            textOffsetY = DensityUtils.dp2px(35) + paddingTen + topPadding;

        } else if (styleIndex == 54) {
            textOffsetY = DensityUtils.dp2px(25) + paddingTen + topPadding;

        } else if (styleIndex == 55) {
            textOffsetY = DensityUtils.dp2px(25) + paddingTen + topPadding;

        } else if (styleIndex == 56) {
            // Shifting left and widening by the same dp2px(15) keeps the right edge where it was.
            textOffsetY = DensityUtils.dp2px(20) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(15);
            layoutWidth += DensityUtils.dp2px(15);

        } else if (styleIndex == 57) {
            textOffsetY = DensityUtils.dp2px(25) + paddingTen + topPadding;
            // A positive shift moves the text right without changing its width.
            textOffsetX += DensityUtils.dp2px(5);

        } else if (styleIndex == 58) {
            textOffsetY = DensityUtils.dp2px(23) + paddingTen + topPadding;

        } else if (styleIndex == 59) {
            textOffsetY = DensityUtils.dp2px(23) + paddingTen + topPadding;

        } else if (styleIndex == 60) {
            textOffsetY = DensityUtils.dp2px(50) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(20);
            layoutWidth += DensityUtils.dp2px(10);

        } else if (styleIndex == 61) {
            textOffsetY = DensityUtils.dp2px(30) + paddingTen + topPadding;
            textOffsetX += DensityUtils.dp2px(3);
            layoutWidth += DensityUtils.dp2px(10);

        } else if (styleIndex == 62) {
            textOffsetY = DensityUtils.dp2px(40) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(5);

        } else if (styleIndex == 63) {
            textOffsetY = DensityUtils.dp2px(45) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(12);

        } else if (styleIndex == 64) {
            textOffsetY = DensityUtils.dp2px(50) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(10);

        } else if (styleIndex == 65) {
            textOffsetY = DensityUtils.dp2px(35) + paddingTen + topPadding;
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 66) {
            textOffsetY = DensityUtils.dp2px(50) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(8);

        } else if (styleIndex == 67) {
            textOffsetY = DensityUtils.dp2px(60) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(14);

        } else if (styleIndex == 68) {
            textOffsetY = DensityUtils.dp2px(40) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(1);

        } else if (styleIndex == 69) {
            textOffsetY = DensityUtils.dp2px(35) + paddingTen + topPadding;
            textOffsetX += DensityUtils.dp2px(7);

        } else if (styleIndex == 70) {
            textOffsetY = DensityUtils.dp2px(45) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(22);

        } else if (styleIndex == 71) {
            textOffsetY = DensityUtils.dp2px(55) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(18);
            layoutWidth += DensityUtils.dp2px(10);

        } else if (styleIndex == 72) {
            textOffsetY = DensityUtils.dp2px(20) + paddingTen + topPadding;
            // Moving right by dp2px(15) and widening by dp2px(5) moves both edges of the text area
            // to the right.
            textOffsetX += DensityUtils.dp2px(15);
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 73) {
            textOffsetY = DensityUtils.dp2px(40) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(14);

        } else if (styleIndex == 74) {
            textOffsetY = DensityUtils.dp2px(55) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(19);
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 75) {
            textOffsetY = DensityUtils.dp2px(30) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(0);
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 76) {
            textOffsetY = DensityUtils.dp2px(30) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(0);
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 77) {
            textOffsetY = DensityUtils.dp2px(30) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(0);
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 78) {
            textOffsetY = DensityUtils.dp2px(30) + paddingTen + topPadding;
            textOffsetX += DensityUtils.dp2px(6);
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 79) {
            textOffsetY = DensityUtils.dp2px(35) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(19);
            // Here the layout both starts earlier and gets narrower, so the right edge moves left
            // by the sum of the two amounts.
            layoutWidth -= DensityUtils.dp2px(15);

        } else if (styleIndex == 80) {
            textOffsetY = DensityUtils.dp2px(40) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(19);
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 81) {
            textOffsetY = DensityUtils.dp2px(35) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(12);
            layoutWidth -= DensityUtils.dp2px(5);

        } else if (styleIndex == 82) {
            textOffsetY = DensityUtils.dp2px(40) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(12);
            layoutWidth += DensityUtils.dp2px(0);

        } else if (styleIndex == 83) {
            textOffsetY = DensityUtils.dp2px(64) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(40);
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 84) {
            textOffsetY = DensityUtils.dp2px(45) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(40);
            layoutWidth -= DensityUtils.dp2px(22);

        } else if (styleIndex == 85) {
            textOffsetY = DensityUtils.dp2px(50) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(40);
            layoutWidth -= DensityUtils.dp2px(15);

        } else if (styleIndex == 86) {
            textOffsetY = DensityUtils.dp2px(50) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(40);
            layoutWidth += DensityUtils.dp2px(0);

        } else if (styleIndex == 87) {
            textOffsetY = DensityUtils.dp2px(25) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(19);
            layoutWidth += DensityUtils.dp2px(0);

        } else if (styleIndex == 88) {
            textOffsetY = DensityUtils.dp2px(25) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(25);
            layoutWidth += DensityUtils.dp2px(0);

        } else if (styleIndex == 89) {
            textOffsetY = DensityUtils.dp2px(55) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(45);
            layoutWidth += DensityUtils.dp2px(0);

        } else if (styleIndex == 90) {
            textOffsetY = DensityUtils.dp2px(23) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(27);
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 91) {
            textOffsetY = DensityUtils.dp2px(25) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(25);
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 92) {
            textOffsetY = DensityUtils.dp2px(20) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(15);
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 93) {
            textOffsetY = DensityUtils.dp2px(20) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(28);
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 94) {
            textOffsetY = DensityUtils.dp2px(35) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(25);
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 95) {
            textOffsetY = DensityUtils.dp2px(50) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(30);
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 96) {
            // The largest drop of any style, dp2px(70) below the frame top before padding.
            textOffsetY = DensityUtils.dp2px(70) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(43);
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 97) {
            textOffsetY = DensityUtils.dp2px(50) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(19);
            layoutWidth += DensityUtils.dp2px(5);

        } else if (styleIndex == 98) {
            textOffsetY = DensityUtils.dp2px(40) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(43);
            layoutWidth -= DensityUtils.dp2px(10);

        } else if (styleIndex == 99) {
            textOffsetY = DensityUtils.dp2px(35) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(48);
            layoutWidth -= DensityUtils.dp2px(10);

        } else if (styleIndex == 100) {
            textOffsetY = DensityUtils.dp2px(45) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(44);
            layoutWidth -= DensityUtils.dp2px(10);

        } else if (styleIndex == 101) {
            textOffsetY = DensityUtils.dp2px(35) + paddingTen + topPadding;
            textOffsetX -= DensityUtils.dp2px(28);
            layoutWidth -= DensityUtils.dp2px(20);

        } else if (styleIndex == 102) {
            textOffsetY = DensityUtils.dp2px(33) + paddingTen + topPadding;
            // The highest handled index; the text moves right by dp2px(40) and widens.
            textOffsetX += DensityUtils.dp2px(40);
            layoutWidth += DensityUtils.dp2px(5);

        }
    }

    /**
     * Resets the text styling to a black fill with no gradient, outline or glow, then rebuilds.
     * shadowColor, shadowRadius and fontColorString are left alone, so refresh may add a drop
     * shadow again and, when fontColorString is set, replaces the black with the parsed colour.
     */
    public void resetStyle() {
        this.styleIndex = 0;
        this.strokeWidth = 0;
        this.strokeColor = Color.TRANSPARENT;
        textPaint.setColor(Color.BLACK);
        textPaint.setShader(null);
        strokePaint.setColor(Color.TRANSPARENT);
        strokePaint.setStrokeWidth(strokeWidth);
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setStrokeWidth(strokeWidth);
        shadowPaint.setMaskFilter(null);

        this.refresh();
    }

    /**
     * Returns the direction from point2 to point1 in degrees, measured clockwise from straight up
     * on screen, in the range -180 to 180; for example, a point directly to the right gives 90, to
     * the left -90, above 0, and below-right with dx 1 and dy 10 about 174.3.
     */
    public float angleBetween(Point point1, Point point2) {
        float diffX = (float) (point1.x - point2.x);
        float diffY = (float) (point1.y - point2.y);

        // asin of dx over the distance covers only -90 to 90, so the quadrant checks below extend
        // the range for points below point2.
        float angle = (float) (Math.asin(diffX / Math.sqrt(diffY * diffY + diffX * diffX)) * 180.0 / Math.PI);

        if (!Float.isNaN(angle)) {
            // When point1 is above or level with point2, the asin value is already the clockwise
            // angle.
            if (diffX >= 0.0f && diffY <= 0.0f || diffX <= 0.0f && diffY <= 0.0f) {
                return angle;
            }
            float base;
            // Below and to the left: for example, dx -1 and dy 10 give -180 - (-5.7) = -174.3.
            if (diffX <= 0.0f && diffY >= 0.0f) {
                base = -180.0F;
            } else {
                if (!(diffX >= 0.0f && diffY >= 0.0f)) {
                    return 0.0F;
                }
                base = 180.0F;
            }
            // Below and to the right, the result is 180 minus the asin value.
            return base - angle;
        }

        // Identical points make 0/0, so asin yields NaN and the angle defaults to 0.
        return 0.0F;
    }

    /**
     * Rebuilds clipPath from the current mapped corners, which onDown later uses as the hit area,
     * then draws the outline and the corner icons into the rects placed by onDraw.
     */
    public final void drawControls(Canvas canvas) {
        this.clipPath.reset();
        this.clipPath.moveTo(this.mappedPoints[0], this.mappedPoints[1]);
        this.clipPath.lineTo(this.mappedPoints[2], this.mappedPoints[3]);
        this.clipPath.lineTo(this.mappedPoints[4], this.mappedPoints[5]);
        this.clipPath.lineTo(this.mappedPoints[6], this.mappedPoints[7]);
        this.clipPath.lineTo(this.mappedPoints[0], this.mappedPoints[1]);
        canvas.drawLine(this.mappedPoints[0], this.mappedPoints[1], this.mappedPoints[2], this.mappedPoints[3], this.borderPaint);
        canvas.drawLine(this.mappedPoints[2], this.mappedPoints[3], this.mappedPoints[4], this.mappedPoints[5], this.borderPaint);
        canvas.drawLine(this.mappedPoints[4], this.mappedPoints[5], this.mappedPoints[6], this.mappedPoints[7], this.borderPaint);
        canvas.drawLine(this.mappedPoints[6], this.mappedPoints[7], this.mappedPoints[0], this.mappedPoints[1], this.borderPaint);
        canvas.drawBitmap(this.deleteIcon, null, this.deleteRect, null);
        canvas.drawBitmap(this.rotateIcon, null, this.rotateRect, null);
        canvas.drawBitmap(this.editIcon, null, this.editRect, null);
        // The bottom-left slot shows the mirror icon for framed stickers; otherwise it shows the
        // copy icon, and only when canEdit is set. onSingleTapConfirmed treats that slot the same
        // way.
        if (this.imageBitmap != null) {
            canvas.drawBitmap(this.mirrorIcon, null, this.mirrorRect, null);
        } else if (this.canEdit) {
            canvas.drawBitmap(this.copyIcon, null, this.mirrorRect, null);
        }
    }

    /**
     * Must follow every change to matrix or basePoints so that hit tests and pivots use current
     * positions; postInvalidate may be called off the UI thread.
     */
    public final void updateMatrix() {
        this.matrix.mapPoints(this.mappedPoints, this.basePoints);
        this.postInvalidate();
    }

    public Paint.Align getAlign() {
        return align;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBgCornerRadius() {
        return bgCornerRadius;
    }

    @Override
    public Bitmap getBitmap() {
        return this.finalBitmap;
    }

    /**
     * Returns a single-element list holding the current render.
     */
    @Override
    public List<Bitmap> getBitmapList() {
        ArrayList<Bitmap> bitmapArrayList = new ArrayList<Bitmap>();
        bitmapArrayList.add(this.finalBitmap);
        return bitmapArrayList;
    }

    public String getFontPath() {
        return fontPath;
    }

    public int getLastBackgroundAlpha() {
        return lastBackgroundAlpha;
    }

    /**
     * Renders finalBitmap through the sticker matrix, with filtering, into a new bitmap that
     * belongs to the caller.
     */
    @Override
    public Bitmap getMatrixBitmap() {
        int textWidth = this.finalBitmap.getWidth();
        int textHeight = this.finalBitmap.getHeight();

        return Bitmap.createBitmap(this.finalBitmap, 0, 0, textWidth, textHeight, this.matrix, true);
    }

    /**
     * Returns a fresh copy of the nine matrix values, so editing the array does not move the
     * sticker.
     */
    public float[] getMatrixValue() {
        float[] matrixValuesArray = new float[9];
        this.matrix.getValues(matrixValuesArray);
        return matrixValuesArray;
    }

    /**
     * Current on-screen scale: the squared mapped distance from the top-left corner to the centre,
     * divided by what CommonUtils.scaleDiffOffset returns for the base offsets, then
     * square-rooted. handleMultiTouch compares the result with minScale.
     */
    public float getScaleValue() {
        float baseDx = this.basePoints[8] - this.basePoints[0];
        float baseDxSquared = (this.basePoints[8] - this.basePoints[0]) * baseDx;
        float baseDy = this.basePoints[9] - this.basePoints[1];
        float baseLengthSquared = CommonUtils.scaleDiffOffset(this.basePoints[9], this.basePoints[1], baseDy, baseDxSquared);
        float mappedDx = this.mappedPoints[8] - this.mappedPoints[0];
        float mappedDxSquared = (this.mappedPoints[8] - this.mappedPoints[0]) * mappedDx;
        float mappedDy = this.mappedPoints[9] - this.mappedPoints[1];

        return (float) Math.sqrt(((this.mappedPoints[9] - this.mappedPoints[1]) * mappedDy + mappedDxSquared) / baseLengthSquared);
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public float getShadowX() {
        return shadowX;
    }

    public float getShadowY() {
        return shadowY;
    }

    public float getSkewX() {
        return skewX;
    }

    public String getStringFontColor() {
        return fontColorString;
    }

    public String getText() {
        return text;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    /**
     * Reads the colour from the paint, so it includes any alpha set by setTextAlpha or
     * setTextColor.
     */
    public int getTextColor() {
        return textPaint.getColor();
    }

    /**
     * Copies the ten mapped points into a new array, so callers cannot change the sticker's own
     * state through it.
     */
    public float[] getTextPoints() {
        float[] pointsFloatArray = new float[10];
        pointsFloatArray[0] = this.mappedPoints[0];
        pointsFloatArray[1] = this.mappedPoints[1];
        pointsFloatArray[2] = this.mappedPoints[2];
        pointsFloatArray[3] = this.mappedPoints[3];
        pointsFloatArray[4] = this.mappedPoints[4];
        pointsFloatArray[5] = this.mappedPoints[5];
        pointsFloatArray[6] = this.mappedPoints[6];
        pointsFloatArray[7] = this.mappedPoints[7];
        pointsFloatArray[8] = this.mappedPoints[8];
        pointsFloatArray[9] = this.mappedPoints[9];

        return pointsFloatArray;
    }

    public Typeface getmTypeface() {
        return mTypeface;
    }

    /**
     * Copies the shared style fields onto the given paint; rebuildLayout calls it for all three
     * paints so that they measure alike.
     */
    public TextPaint applyPaintEffects(TextPaint textPaint) {

        if (fontColorString != null) {
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, which
            // aborts the rebuild that called this.
            int colorToHex = Color.parseColor(fontColorString);
            textPaint.setColor(colorToHex);
        }

        textPaint.setFakeBoldText(bold);
        textPaint.setUnderlineText(underline);
        textPaint.setStrikeThruText(strikeThru);
        textPaint.setTypeface(mTypeface);
        textPaint.setTextSkewX(skewX);
        textPaint.setLetterSpacing(charSpacing);

        // With an active outline, the drop shadow belongs on the outline paint beneath the fill,
        // and the fill's own shadow is cleared; without an outline, the fill carries the shadow.
        // The glow paint receives no shadow layer in this method.
        if (strokeColor != Color.TRANSPARENT && strokeWidth != 0) {
            if (textPaint == this.textPaint) {
                textPaint.clearShadowLayer();
            }
            if (textPaint == this.strokePaint) {
                if (shadowColor != Color.TRANSPARENT && shadowRadius > 0) {
                    textPaint.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
                } else {
                    textPaint.clearShadowLayer();
                }
            }
        } else {
            if (textPaint == this.textPaint) {
                if (shadowColor != Color.TRANSPARENT && shadowRadius > 0) {
                    textPaint.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
                } else {
                    textPaint.clearShadowLayer();
                }
            }
        }

        return textPaint;
    }

    /**
     * The rebuild order is fixed: rebuildLayout sets width, height and layouts; updatePoints needs
     * that size; rebuildBitmap renders at that size; updateMatrix maps the new points and redraws.
     * Swapping steps would leave hit areas or the bitmap sized for the previous text.
     */
    public void refresh() {
        this.rebuildLayout();
        this.updatePoints();
        this.rebuildBitmap();
        this.updateMatrix();
    }

    /**
     * Redraws finalBitmap from scratch at width by height. The background or frame image goes
     * first, then the text, either as three stacked StaticLayouts or as three passes along an arc.
     * Any exception, for example from a zero-sized bitmap, ends the drawing quietly.
     */
    public final void rebuildBitmap() {
        try {

            // The old bitmap is recycled before it is replaced, so nothing may keep drawing it
            // after a rebuild.
            if (this.finalBitmap != null && !this.finalBitmap.isRecycled()) {
                this.finalBitmap.recycle();
                this.finalBitmap = null;
            }

            // The bitmap size truncates width and height to whole pixels, while basePoints keep
            // the fractional size.
            this.finalBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);

            this.drawCanvas = new Canvas(this.finalBitmap);

            final RectF rectF = new RectF();
            rectF.top = padding;
            // Background rectangle, inset by padding on every side.
            rectF.bottom = this.finalBitmap.getHeight() - padding;
            rectF.left = padding;
            rectF.right = this.finalBitmap.getWidth() - padding;
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setColor(backgroundColor);
            // setAlpha after setColor overrides the colour's own alpha, so backgroundAlpha alone
            // decides visibility.
            backgroundPaint.setAlpha(backgroundAlpha);

            if (imageBitmap != null) {
                // The frame image is stretched to fill the whole bitmap and takes the place of the
                // background rectangle.
                RectF src = new RectF(0, 0, width, height);
                drawCanvas.drawBitmap(imageBitmap, null, src, null);
            } else {
                drawCanvas.drawRoundRect(rectF, bgCornerRadius, bgCornerRadius, backgroundPaint);
            }

            // save and restore confine the translation below to the text drawing.
            this.drawCanvas.save();

            if (imageBitmap != null) {
                // Framed text is lifted by one text height per line, up to two lines; for example,
                // textOffsetY 150 with text size 50 draws at 100 for one line and at 50 for two or
                // more.
                if (lineCount <= 2) {
                    drawCanvas.translate(textOffsetX, textOffsetY - (lineCount * textPaint.getTextSize()));
                } else {
                    drawCanvas.translate(textOffsetX, textOffsetY - (textPaint.getTextSize() * 2));
                }
            } else {
                // Unframed straight text gets a small fixed inset; bent text is shifted so the arc
                // fits. An upward bend moves slightly down, and a downward bend moves up by
                // dp2px(|b|/2 + 10); for example, b = -40 lifts the text by dp2px(30).
                if (bendingValue == 0) {
                    this.drawCanvas.translate(DensityUtils.dp2px(5), DensityUtils.dp2px(10));
                } else if (bendingValue > 0) {
                    this.drawCanvas.translate(0, DensityUtils.dp2px(6));
                } else if (imageBitmap != null) {
                    this.drawCanvas.translate(0, DensityUtils.dp2px(6));
                } else {
                    this.drawCanvas.translate(0, -DensityUtils.dp2px(Math.abs(bendingValue) / 2 + 10));
                }
            }

            // Layers are drawn in the order glow, outline, fill, so the fill lands on top.
            if (bendingValue == 0) {

                this.shadowLayout.draw(this.drawCanvas);

                this.strokeLayout.draw(this.drawCanvas);

                this.mainLayout.draw(this.drawCanvas);

                // Zeroed so that these two fields describe only bent renders.
                this.pathLength = 0.0F;
                this.textLength = 0.0F;

            } else {
                this.textPath.reset();

                if (imageBitmap != null) {
                    // Framed arc: the upper half of an oval layoutWidth wide and imageSpacing +
                    // |bendingValue| tall, traced left to right from the left point; the vertical
                    // offset is halved with integer division, and the arc runs the same way
                    // whatever the sign of the bend.
                    textPath.addArc(0, 0, layoutWidth, imageSpacing + Math.abs(bendingValue), -180.0f, 180.0f);
                    drawCanvas.drawTextOnPath(text, textPath, bendingOffsetX, bendingOffsetY / 2, shadowPaint);
                    drawCanvas.drawTextOnPath(text, textPath, bendingOffsetX, bendingOffsetY / 2, strokePaint);
                    drawCanvas.drawTextOnPath(text, textPath, bendingOffsetX, bendingOffsetY / 2, textPaint);
                } else {
                    if (bendingValue > 0) {
                        // Positive bend: the upper half of an oval spanning the padded rect, with
                        // its top lowered by dp2px(20) and its bottom deepened by dp2px(b/2),
                        // traced clockwise from the left point over the top, so the text arches
                        // upward.
                        this.textPath.addArc(rectF.left, rectF.top + DensityUtils.dp2px(20), rectF.right, rectF.bottom + DensityUtils.dp2px(bendingValue / 2), -180.0F, 180.0F);
                    } else {
                        // Negative bend: a sweep of -180 runs from the left point through the
                        // bottom, so the text follows a downward curve but still reads left to
                        // right.
                        this.textPath.addArc(rectF.left, rectF.top + DensityUtils.dp2px(20), rectF.right, rectF.bottom + DensityUtils.dp2px(Math.abs(bendingValue) / 2), 180.0F, -180.0F);
                    }
                    drawCanvas.drawTextOnPath(text, textPath, bendingOffsetX, bendingOffsetY, shadowPaint);
                    drawCanvas.drawTextOnPath(text, textPath, bendingOffsetX, bendingOffsetY, strokePaint);
                    drawCanvas.drawTextOnPath(text, textPath, bendingOffsetX, bendingOffsetY, textPaint);
                }
                // Measures the arc length and the text width of this render, for later comparison.
                this.pathMeasure.setPath(textPath, false);
                this.pathLength = pathMeasure.getLength();
                this.textLength = textPaint.measureText(text);

            }

            this.drawCanvas.restore();

        } catch (Exception exception) {
        }

    }

    /**
     * Replaces basePoints with a new array for the current size; mappedPoints is left as it is
     * until updateMatrix fills it again.
     */
    public final void updatePoints() {
        float[] points = new float[10];
        points[0] = 0.0F;
        points[1] = 0.0F;
        points[2] = width;
        points[3] = 0.0F;
        points[4] = width;
        points[5] = height;
        points[6] = 0.0F;
        points[7] = height;
        points[8] = width / 2.0F;
        points[9] = height / 2.0F;
        this.basePoints = points;
    }

    /**
     * Measures the text and derives width, height, lineCount, minScale and the three
     * StaticLayouts; callers follow it with updatePoints and rebuildBitmap.
     */
    public final void rebuildLayout() {

        // The paints are updated first, so measurement sees the current typeface, bold, spacing
        // and skew.
        this.applyPaintEffects(this.textPaint);
        this.applyPaintEffects(this.strokePaint);
        this.applyPaintEffects(this.shadowPaint);

        float measuredTextWidth = 0.0f;

        // Framed stickers take the frame image's width instead of the text's width.
        if (imageBitmap != null) {
            measuredTextWidth = imageWidth;
        } else {
            String text = this.text;
            TextPaint textPaint = this.textPaint;
            // Measured with the fill paint, so the outline width is not included.
            measuredTextWidth = textPaint.measureText(text);
            if (text.contains("\n")) {
                // The -1 limit keeps trailing empty lines, and the widest line sets the width.
                String[] strArrays = text.split("\n", -1);
                measuredTextWidth = textPaint.measureText(strArrays[0]);

                for (int i10 = 0; i10 < strArrays.length; i10++) {
                    if (textPaint.measureText(strArrays[i10]) > measuredTextWidth) {
                        measuredTextWidth = textPaint.measureText(strArrays[i10]);
                    }
                }
            }

            // The width is clamped between minWidth and the screen width; for example, a 40-pixel
            // word with minWidth 150 is measured as 150.
            if (measuredTextWidth >= (float) this.SCREEN_WIDTH) {
                measuredTextWidth = (float) this.SCREEN_WIDTH;
            } else if (measuredTextWidth <= (float) this.minWidth) {
                measuredTextWidth = (float) this.minWidth;
            }
        }

        this.width = measuredTextWidth;

        if (imageBitmap != null) {
            if (!TextUtils.isEmpty(text)) {

                // Line estimate for framed text; split without a limit drops trailing empty
                // strings, so text ending in a newline does not count an extra line.
                if (text.contains("\n")) {

                    String[] lines = text.split("\n");
                    lineCount = lines.length;

                    // With exactly three lines, the wraps of the third line are added; for
                    // example, a 600-pixel third line in 280 pixels of available width adds 2,
                    // giving 5.
                    if (lineCount == 3) {
                        String lastLine = lines[2];
                        float lastLineWidth = textPaint.measureText(lastLine);
                        float availableWidth = (layoutWidth - DensityUtils.dp2px(5));
                        float extraLines = (lastLineWidth / availableWidth);
                        lineCount += (int) extraLines;
                    }
                } else {

                    float textWidth = textPaint.measureText(text);
                    float availableWidth = (layoutWidth - DensityUtils.dp2px(5));
                    // A single line counts its wraps plus one; for example, 500 pixels of text in
                    // 200 available pixels counts 3.
                    lineCount = (int) (textWidth / availableWidth) + 1;
                }
            }
        }

        // A margin of dp2px(20) is added to the sticker, and the layout itself is dp2px(10)
        // narrower than the sticker so the text keeps clear of the edges; framed text uses
        // layoutWidth instead.
        this.width += (float) DensityUtils.dp2px(20);
        float width = imageBitmap != null ? layoutWidth : (this.width - (float) DensityUtils.dp2px(10));

        // All three layouts share text, width, alignment and spacing, so their lines coincide when
        // stacked; lineSpacing is the multiplier, with no added spacing and font padding included.
        this.shadowLayout = new StaticLayout(this.text, this.shadowPaint, (int) width, this.alignment, this.lineSpacing, 0, true);

        this.strokeLayout = new StaticLayout(this.text, this.strokePaint, (int) width, this.alignment, this.lineSpacing, 0, true);

        this.mainLayout = new StaticLayout(this.text, this.textPaint, (int) width, this.alignment, this.lineSpacing, 0, true);

        // Height is rebuilt from zero each time, so no earlier bending value carries over.
        this.height = 0.0f;
        int textHeight = 0;

        // textHeight is 0 here, so this branch runs whenever the layout has any height; bending
        // adds dp2px(|b|/5), for example dp2px(8) for b = 40.
        if (textHeight < this.mainLayout.getHeight()) {
            textHeight = this.mainLayout.getHeight() + DensityUtils.dp2px(20);

            this.height = DensityUtils.dp2px((Math.abs(bendingValue) / 5)) + textHeight;

        }

        // Smallest allowed scale; for example, minWidth 150 and width 600 give 0.25, so
        // handleMultiTouch cannot shrink the on-screen sticker below minWidth.
        this.minScale = (float) minWidth / this.width;

        // Framed stickers take their height from the image, overriding the text-based value.
        if (imageBitmap != null)
            this.height = (float) imageHeight + DensityUtils.dp2px(20);

    }

    /**
     * Applies a preset look (fill colour, optional vertical gradient, outline and glow), then
     * rebuilds. It zeroes the drop shadow fields so applyPaintEffects clears any shadow layer, and
     * it sets the paints directly without touching strokeColor or strokeWidth.
     */
    public void applyTextStyle(int styleIndex, int textColor, int outlineColor, int glowColor, int gradientStartColor, int gradientEndColor) {
        this.shadowRadius = 0.0F;
        this.shadowColor = 0;
        this.styleIndex = styleIndex;
        textPaint.setColor(textColor);
        if (gradientStartColor != 0) {
            // The gradient spans mainLayout from top to bottom as it was before this call's
            // refresh, so a later size change keeps the old span until the style is applied again.
            textPaint.setShader(new LinearGradient(mainLayout.getWidth() / 2, 0.0F, mainLayout.getWidth() / 2, mainLayout.getHeight(),
                    gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
        } else {
            textPaint.setShader(null);
        }
        if (outlineColor != 0) {
            strokePaint.setColor(outlineColor);
            // The outline is 2 wide for style 20 and up, and 5 wide below that.
            if (styleIndex >= 20) {
                strokePaint.setStrokeWidth(2.0F);
            } else {
                strokePaint.setStrokeWidth(5.0F);
            }
        } else {
            strokePaint.setColor(0);
            strokePaint.setStrokeWidth(0.0F);
        }
        // Glow alone: a thin stroke with a NORMAL blur, which spreads both inside and outside the
        // glyphs.
        if (glowColor != 0 && outlineColor == 0) {
            shadowPaint.setColor(glowColor);
            shadowPaint.setStrokeWidth(3.0F);
            shadowPaint.setMaskFilter(new BlurMaskFilter(6.0F, BlurMaskFilter.Blur.NORMAL));
        } else if (glowColor != 0 && outlineColor != 0) {
            // Glow with an outline: an OUTER blur draws only outside the shape, so the outline
            // stays crisp; styles 1 to 3 use width 10 and radius 14, the others width 4 and radius
            // 10.
            float glowWidth = styleIndex != 1 && styleIndex != 2 && styleIndex != 3 ? 4.0F : 10.0F;
            shadowPaint.setColor(glowColor);
            shadowPaint.setStrokeWidth(glowWidth);
            if (styleIndex != 1 && styleIndex != 2 && styleIndex != 3) {
                shadowPaint.setMaskFilter(new BlurMaskFilter(10.0F, BlurMaskFilter.Blur.OUTER));
            } else {
                shadowPaint.setMaskFilter(new BlurMaskFilter(14.0F, BlurMaskFilter.Blur.OUTER));
            }
        } else {
            shadowPaint.setColor(0);
            shadowPaint.setStrokeWidth(0.0F);
            shadowPaint.setMaskFilter(null);
        }
        this.refresh();
    }

    /**
     * With the flag set, the background goes fully transparent while lastBackgroundAlpha keeps the
     * earlier value for restoring; otherwise both fields take alphaValue.
     */
    public void setBackgroundAlphaValue(int alphaValue, boolean isAlphaValueZero) {
        if (isAlphaValueZero)
            backgroundAlpha = 0;
        else {
            backgroundAlpha = alphaValue;
            lastBackgroundAlpha = alphaValue;
        }
        this.refresh();
    }

    /**
     * Style 0 drops the frame and rebuilds as plain text. Any other style copies the bitmap as a
     * mutable frame, takes its size, sets the text origin and width from the arguments, picks
     * topPadding for the screen shape, applies the per-style offsets and rebuilds. For styles
     * other than 0, bitmap must be non-null.
     */
    public void setImageStyle(int borderStyle, int drawableResourceId, Bitmap bitmap, int xValueText, int yValueText, int yMax, int yMin) {
        this.borderStyle = borderStyle;
        flipCount = 0;

        if (borderStyle == 0) {
            imageBitmap = null;
            this.rebuildLayout();
            this.updatePoints();
            this.rebuildBitmap();
            this.updateMatrix();

        } else {
            // The copy belongs to the sticker, so later flips replace it without touching the
            // caller's bitmap.
            imageBitmap = bitmap.copy(bitmap.getConfig(), true);

            imageWidth = imageBitmap.getWidth();
            imageHeight = imageBitmap.getHeight();

            // Reset here before applyStyleLayout, whose relative shifts build on these values.
            textOffsetX = DensityUtils.dp2px(10) + xValueText;
            // yMax is used as the text layout width, and yMin as the base height of the arc oval.
            layoutWidth = yMax;
            imageSpacing = yMin;

            // When getScreenHeight over getScreenWidth falls outside 1.92 to 1.93, the per-style
            // topPadding applies; for example, 2340 by 1080 gives 2.17 and applies it, while 2076
            // by 1080 gives 1.92 and keeps topPadding at its previous value, which is 0 initially.
            if (BitmapUtil.getScreenHeight() * 1.0F / BitmapUtil.getScreenWidth() * 1.0F < 1.92
                    || BitmapUtil.getScreenHeight() * 1.0F / BitmapUtil.getScreenWidth() * 1.0F > 1.93) {
                if (borderStyle == 1) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 2) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 3) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 4) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 5) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 6) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 7) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 8) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 9) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 10) {
                    // A smaller padding here places the text higher in the frame; border styles
                    // without a case leave topPadding unchanged.
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 11) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 12) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 13) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 14) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 15) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 16) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 17) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 18) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 19) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 20) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 21) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 22) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 23) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 24) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 25) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 26) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 27) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 28) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 29) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 30) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 31) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 32) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 33) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 34) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 35) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 36) {
                    topPadding = DensityUtils.dp2px(0);

                } else if (borderStyle == 37) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 38) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 39) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 40) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 41) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 42) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 43) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 44) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 45) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 46) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 47) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 48) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 49) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 50) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 51) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 52) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 53) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 54) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 55) {
                    topPadding = DensityUtils.dp2px(5);

                } else if (borderStyle == 56) {
                    topPadding = DensityUtils.dp2px(0);

                } else if (borderStyle == 57) {
                    topPadding = DensityUtils.dp2px(2);

                } else if (borderStyle == 58) {
                    topPadding = DensityUtils.dp2px(2);

                } else if (borderStyle == 59) {
                    topPadding = DensityUtils.dp2px(2);

                } else if (borderStyle == 60) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 61) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 62) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 63) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 64) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 65) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 66) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 67) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 68) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 69) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 70) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 71) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 72) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 73) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 74) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 75) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 76) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 77) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 78) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 79) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 80) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 81) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 82) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 83) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 84) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 85) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 86) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 87) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 88) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 89) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 90) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 91) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 92) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 93) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 94) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 95) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 96) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 97) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 98) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 99) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 100) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 101) {
                    topPadding = DensityUtils.dp2px(10);

                } else if (borderStyle == 102) {
                    topPadding = DensityUtils.dp2px(10);

                }
            }

            // yValueText becomes applyStyleLayout's paddingTen, which is added to textOffsetY.
            this.applyStyleLayout(borderStyle, yValueText);
            // The full rebuild runs only after the offsets are final.
            this.rebuildLayout();
            this.updatePoints();
            this.rebuildBitmap();
            this.updateMatrix();

        }
    }

    /**
     * Hides the overlay when the sticker leaves the window, so its guides do not linger.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (helpView != null) {
            helpView.setVisibility(View.GONE);
        }
    }

    /**
     * Places the four control icons at the matrix-mapped corners of finalBitmap and records minX,
     * maxY and centerCoord. It draws the controls while editing, then draws the sticker through
     * the first animation, through the second if the first drew nothing, or through drawableSource
     * if neither drew.
     */
    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        try {
            float[] values = new float[9];
            this.matrix.getValues(values);
            // Maps each bitmap corner by hand as x' = v0*x + v1*y + v2 and y' = v3*x + v4*y + v5,
            // for the corners (0,0), (w,0), (0,h) and (w,h).
            float pointX = values[1] * 0.0F + values[0] * 0.0F + values[2];
            float pointY = values[4] * 0.0F + values[3] * 0.0F + values[5];
            float pointX1 = values[1] * 0.0F + values[0] * (float) this.finalBitmap.getWidth() + values[2];
            float pointY2 = values[4] * 0.0F + values[3] * (float) this.finalBitmap.getWidth() + values[5];
            float pointX3 = values[1] * (float) this.finalBitmap.getHeight() + values[0] * 0.0F + values[2];
            float pointY3 = values[4] * (float) this.finalBitmap.getHeight() + values[3] * 0.0F + values[5];
            float pointX4 = values[1] * (float) this.finalBitmap.getHeight() + values[0] * (float) this.finalBitmap.getWidth() + values[2];
            float pointY4 = values[4] * (float) this.finalBitmap.getHeight() + values[3] * (float) this.finalBitmap.getWidth() + values[5];

            int size = this.iconSize;
            // Icons are centred on the corners: delete at top-left, rotate at bottom-right, edit
            // at top-right, and mirror or copy at bottom-left, matching the corners onDown tests.
            Rect rect = this.deleteRect;
            rect.left = (int) (pointX - (float) (size / 2));
            rect.right = (int) ((float) (size / 2) + pointX);
            rect.top = (int) (pointY - (float) (size / 2));
            rect.bottom = (int) ((float) (size / 2) + pointY);
            rect = this.rotateRect;
            rect.left = (int) (pointX4 - (float) (size / 2));
            rect.right = (int) ((float) (size / 2) + pointX4);
            rect.top = (int) (pointY4 - (float) (size / 2));
            rect.bottom = (int) ((float) (size / 2) + pointY4);
            rect = this.editRect;
            rect.left = (int) (pointX1 - (float) (size / 2));
            rect.right = (int) (pointX1 + (float) (size / 2));
            rect.top = (int) (pointY2 - (float) (size / 2));
            rect.bottom = (int) (pointY2 + (float) (size / 2));
            rect = this.mirrorRect;
            rect.left = (int) (pointX3 - (float) (size / 2));
            rect.right = (int) (pointX3 + (float) (size / 2));
            rect.top = (int) (pointY3 - (float) (size / 2));
            rect.bottom = (int) (pointY3 + (float) (size / 2));

            // minX ends as the leftmost of the four icon centres.
            this.minX = (float) this.deleteRect.centerX();
            if (this.minX > (float) this.rotateRect.centerX()) {
                this.minX = (float) this.rotateRect.centerX();
            }

            if (this.minX > (float) this.editRect.centerX()) {
                this.minX = (float) this.editRect.centerX();
            }

            if (this.minX > (float) this.mirrorRect.centerX()) {
                this.minX = (float) this.mirrorRect.centerX();
            }

            // maxY ends as the lowest of the four icon centres.
            this.maxY = (float) this.mirrorRect.centerY();
            if (this.maxY < (float) this.rotateRect.centerY()) {
                this.maxY = (float) this.rotateRect.centerY();
            }

            if (this.maxY < (float) this.editRect.centerY()) {
                this.maxY = (float) this.editRect.centerY();
            }

            if (this.maxY < (float) this.mirrorRect.centerY()) {
                this.maxY = (float) this.mirrorRect.centerY();
            }

            // The centre is the midpoint of the top-left and bottom-right corners, which holds for
            // any rotation or scale.
            float halfDiagonalX = Math.abs(pointX - pointX4) / 2.0F;
            float centerX = Math.min(pointX, pointX4) + halfDiagonalX;
            float halfDiagonalY = Math.abs(pointY - pointY4) / 2.0F;
            // centerCoord is passed to the animation and drawableSource draw calls below.
            this.centerCoord = new float[]{centerX, Math.min(pointY, pointY4) + halfDiagonalY};

            // Controls are drawn first, so anything the later draw calls paint lands on top of
            // them.
            if (this.inEdit) {
                this.drawControls(canvas);
            }

            // Only the first two animations are consulted, and the second runs only when the first
            // reports that it did not draw.
            boolean loadEffectOnSticker = false;
            boolean loadDragOnSticker = false;
            for (int i = 0; i < this.animations.size(); ++i) {
                if (i == 0) {
                    loadEffectOnSticker = this.animations.get(i).draw(this.finalBitmap, canvas, null, this.matrix, this.centerCoord, this.startTime, this.endTime, 0L, this.animDuration);
                } else if (i == 1) {
                    if (!loadEffectOnSticker) {
                        loadDragOnSticker = this.animations.get(i).draw(this.finalBitmap, canvas, null, this.matrix, this.centerCoord, this.startTime, this.endTime, 0L, this.animDuration);
                    } else {
                        loadDragOnSticker = false;
                    }
                }
            }

            if (!loadEffectOnSticker && !loadDragOnSticker) {
                this.drawableSource.draw(this.finalBitmap, canvas, null, this.matrix, this.centerCoord, this.startTime, this.endTime, 0L, this.animDuration);
            }
        } catch (Exception e) {

        }

    }

    /**
     * The gesture detector handles the event first, so onDown has already set deselected before
     * the return value is chosen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        this.gestureDetector.onTouchEvent(motionEvent);
        // Action 1 is ACTION_UP, 6 is ACTION_POINTER_UP, and 262 is the pointer-up of the pointer
        // at index 1; any of them ends the current scale-and-rotate gesture.
        if (1 == motionEvent.getAction() || 6 == motionEvent.getAction() || 6 == motionEvent.getAction() || 262 == motionEvent.getAction()) {
            // Zeroing the saved touches and restoring the 1000 sentinel make the next two-finger
            // move start a fresh baseline, and seeding startAngle again from the bottom-right
            // handle makes the next handle drag start with zero rotation.
            this.saveTouchState(0.0f, 0.0f, 0.0f, 0.0f);
            this.rotationBase = 1000.0F;
            this.startAngle = this.angleBetween(new Point((int) this.mappedPoints[4], (int) this.mappedPoints[5]), new Point((int) this.mappedPoints[8], (int) this.mappedPoints[9]));
            if (this.helpView != null) {
                this.helpView.setIsShowRotateValue(false);
                this.helpView.setIsCenterHorizontal(false);
                this.helpView.setIsCenterVertical(false);
            }
            // This broadcast goes out on every release, whether or not an overlay is attached.
            Intent intent = new Intent("hide_rotate_value");
            intent.setPackage(this.context.getPackageName());
            context.sendBroadcast(intent);

        }

        // Returning false after a touch outside the sticker lets the event reach views below; on
        // ACTION_DOWN it also means this view gets no further events of that gesture.
        return !this.deselected;
    }

    /**
     * Saving all zeros is the reset that onScroll checks for.
     */
    public final void saveTouchState(float firstX, float firstY, float secondX, float secondY) {
        this.touchX = firstX;
        this.touchY = firstY;
        this.secondTouchX = secondX;
        this.secondTouchY = secondY;
    }

    /**
     * Restores a saved placement: it adopts the given array as mappedPoints without copying, sets
     * the matrix from nine values and shifts it by dp2px(10) on both axes. mappedPoints then hold
     * the caller's values, without that shift, until the next updateMatrix.
     */
    public void setPointsAndMatrix(float[] points, float[] matrixValues) {
        this.mappedPoints = points;
        this.matrix.reset();
        this.matrix.setValues(matrixValues);
        this.matrix.postTranslate(DensityUtils.dp2px(10), DensityUtils.dp2px(10));
        invalidate();
    }

    /**
     * Stores the value only; nothing is rebuilt or redrawn.
     */
    public void setAlign(Paint.Align align) {
        this.align = align;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        this.refresh();
    }

    /**
     * Leaves frame mode and shows a colour rectangle, which stays invisible while backgroundAlpha
     * is 0.
     */
    @Override
    public void setBackgroundColor(int color) {
        imageBitmap = null;
        this.backgroundColor = color;
        this.refresh();
    }

    /**
     * Each step moves the text 6 pixels along the arc; for example, 5 gives an offset of 30.
     */
    public void setBendingOffsetXValue(int textValue) {
        this.bendingOffsetX = textValue * 6;
        this.rebuildLayout();
        this.updatePoints();
        this.rebuildBitmap();
        this.updateMatrix();
    }

    /**
     * Offset from the arc in pixels; framed text uses half of it.
     */
    public void setBendingOffsetYValue(int textValue) {
        this.bendingOffsetY = textValue;
        this.rebuildLayout();
        this.updatePoints();
        this.rebuildBitmap();
        this.updateMatrix();
    }

    /**
     * Stored doubled and rounded; for example, 15 becomes 30, which adds dp2px(6) to the height
     * and selects the upward arc.
     */
    public void setBendingValue(int bendingValue) {
        this.bendingValue = Math.round(bendingValue * 2.0F);
        this.rebuildLayout();
        this.updatePoints();
        this.rebuildBitmap();
        this.updateMatrix();
    }

    public void setBgCornerRadius(int radius) {
        this.bgCornerRadius = radius;
        this.refresh();
    }

    public void setBold(boolean bold) {
        this.bold = bold;
        this.refresh();
    }

    public void setCharSpacing(float charSpacing) {
        this.charSpacing = charSpacing;
        this.refresh();
    }

    /**
     * Paths starting with fonts load from the app assets; any other path loads from the file
     * system if the file exists.
     */
    public void setFontPathFromAsset(String fontPath) {
        this.fontPath = fontPath;
        if (fontPath.startsWith("fonts")) {
            AssetManager assetManager = this.getContext().getAssets();
            Typeface typeface = Typeface.createFromAsset(assetManager, fontPath);
            this.mTypeface = typeface;
            this.refresh();
        } else if (FileUtil.exists(fontPath)) {
            this.mTypeface = Typeface.createFromFile(fontPath);
        }

    }

    /**
     * If createFromFile throws, the previous typeface stays in use while fontPath already names
     * the new file.
     */
    public void setFontPathFromFile(String fontPath) {
        this.fontPath = fontPath;

        try {
            Typeface faceFromFile = Typeface.createFromFile(fontPath);
            this.mTypeface = faceFromFile;
        } catch (Exception ignored) {
        }

        this.refresh();

    }

    /**
     * Shows or hides the border and the icons.
     */
    @Override
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        this.invalidate();
    }

    public void setLastBackgroundAlpha(int value) {
        lastBackgroundAlpha = value;
    }

    /**
     * Line-height multiplier for all three layouts; 1 gives normal spacing.
     */
    public void setLineSpacing(float spacing) {
        lineSpacing = spacing;
        this.refresh();
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    /**
     * Starts with both centre guides off; view must be non-null.
     */
    public void setOverlayCenterHelpView(FontOverlayCenterHelpView view) {
        this.helpView = view;
        view.setIsCenterHorizontal(false);
        helpView.setIsCenterVertical(false);
    }

    /**
     * The shadow takes effect only with a radius above 0; see applyPaintEffects for which layer
     * carries it.
     */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        this.refresh();
    }

    public void setShadowRadius(float radius) {
        shadowRadius = radius;
        this.refresh();
    }

    public void setShadowX(float shadowX) {
        this.shadowX = shadowX;
        this.refresh();
    }

    public void setShadowY(float shadowY) {
        this.shadowY = shadowY;
        this.refresh();
    }

    /**
     * Passed to setTextSkewX, where negative values lean the glyphs to the right.
     */
    public void setSkewX(float skewX) {
        this.skewX = skewX;
        this.refresh();
    }

    public void setStrikeThru(boolean strikeThru) {
        this.strikeThru = strikeThru;
        this.refresh();
    }

    /**
     * Stored only; it is applied to the paints at the next rebuild and must be a string that
     * Color.parseColor accepts.
     */
    public void setStringFontColor(String color) {
        this.fontColorString = color;

    }

    /**
     * The outline paint stays transparent while strokeWidth is 0, so both colour and size must be
     * set before an outline shows.
     */
    public void setStrokeColor(int color) {
        this.strokeColor = color;

        if (strokeWidth == 0.0f) {
            strokePaint.setColor(Color.TRANSPARENT);
            strokePaint.setStrokeWidth(strokeWidth);
        } else {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
        }
        this.refresh();
    }

    /**
     * A size of 0 hides the outline; any other size brings back the stored strokeColor.
     */
    public void setStrokeSize(float size) {
        this.strokeWidth = size;
        if (size == 0.0f) {
            strokePaint.setColor(Color.TRANSPARENT);
            strokePaint.setStrokeWidth(strokeWidth);
        } else {
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
        }
        this.refresh();
    }

    /**
     * In frame mode, estimates the line count again the same way as rebuildLayout and accepts the
     * text only when it fits in at most three lines; unframed text is always accepted.
     */
    public void setText(String text) {
        if (imageBitmap != null) {
            if (!TextUtils.isEmpty(text)) {
                if (text.contains("\n")) {
                    String[] lines = text.split("\n");
                    lineCount = lines.length;
                    if (lineCount == 3) {
                        float lastLineWidth = textPaint.measureText(lines[2]);
                        lineCount += (int) (lastLineWidth / (layoutWidth - DensityUtils.dp2px(5)));
                    }
                } else {
                    lineCount = (int) (textPaint.measureText(text) / (layoutWidth - DensityUtils.dp2px(5))) + 1;
                }
            }
            // Text estimated at four or more lines is not applied and nothing is rebuilt; for
            // example, four explicit lines give lineCount 4.
            if (lineCount <= 3) {
                this.text = text;
                this.rebuildLayout();
                this.updatePoints();
                this.rebuildBitmap();
                this.updateMatrix();
            }
        } else {
            this.text = text;
            this.rebuildLayout();
            this.updatePoints();
            this.rebuildBitmap();
            this.updateMatrix();
        }
    }

    /**
     * The alpha goes straight onto the fill paint.
     */
    public void setTextAlpha(int alpha) {
        this.textAlpha = alpha;
        textPaint.setAlpha(alpha);
        this.rebuildLayout();
        this.updatePoints();
        this.rebuildBitmap();
        this.updateMatrix();
    }

    /**
     * setColor replaces the alpha as well, so textAlpha is applied again; when fontColorString is
     * set, the rebuild below replaces this colour with the parsed one.
     */
    public void setTextColor(int color) {
        textPaint.setColor(color);
        textPaint.setAlpha(textAlpha);
        this.rebuildLayout();
        this.updatePoints();
        this.rebuildBitmap();
        this.updateMatrix();
    }

    /**
     * All three paints get the same pixel size, so the fill, outline and glow line up.
     */
    public void setTextSize(int size) {
        this.textSize = size;
        TextPaint textPaint = this.textPaint;
        float floatTextSize = DensityUtils.dp2px(size);
        textPaint.setTextSize(floatTextSize);

        TextPaint strokePaint = this.strokePaint;
        float floatTextSize2 = DensityUtils.dp2px(size);
        strokePaint.setTextSize(floatTextSize2);

        TextPaint shadowPaint = this.shadowPaint;
        float floatTextSize3 = DensityUtils.dp2px(size);
        shadowPaint.setTextSize(floatTextSize3);

        this.rebuildLayout();
        this.updatePoints();
        this.rebuildBitmap();
        this.updateMatrix();
    }

    public void setUnderLine(boolean underline) {
        this.underline = underline;
        this.refresh();
    }

    /**
     * Same effect as setInEdit, but the redraw is posted, so it may be called from another thread.
     */
    public void setUsing(boolean using) {
        this.inEdit = using;
        this.postInvalidate();
    }

    /**
     * Stores the face without rebuilding; it reaches the paints at the next rebuild.
     */
    public void setmTypeface(Typeface typeface) {
        this.mTypeface = typeface;
    }

    /**
     * Callbacks fired by the gesture listener; operationListener must be set before any tap or
     * drag on the sticker, since it is called without a null check.
     */
    public interface OperationListener {
        /**
         * Fired when the bottom-left slot is tapped on an unframed sticker with canEdit set.
         */
        void onFlipRequested(FontTextSticker sticker);

        void onEditRequested(FontTextSticker sticker);

        void onSelected(FontTextSticker sticker);

        void onTouchStarted(FontTextSticker sticker);

        void onDeleteRequested(FontTextSticker sticker);
    }

    /**
     * The gesture callbacks switch on ordinal numbers (DELETE 0, EDITOR 1, SCALE 2, IMAGE 4, FLIP
     * 6), so reordering or inserting constants changes behaviour.
     */
    public enum ClickType {
        DELETE,
        EDITOR,
        SCALE,
        ROTATE,
        IMAGE,
        OUT,
        FLIP
    }

    /**
     * Inner listener fed by onTouchEvent; onDown sets clickType, and the later callbacks act on
     * it.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private GestureListener() {
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // A double tap inside the body (ordinal 4, IMAGE) asks the owner to edit the text.
            if (FontTextSticker.this.clickType.ordinal() == 4) {
                FontTextSticker.this.operationListener.onEditRequested(FontTextSticker.this);
            }

            return super.onDoubleTap(event);
        }

        /**
         * Classifies the touch by checking a square of iconSize around it for the four mapped
         * corners in a fixed order, with the first hit winning; otherwise it tests the point
         * against the outline quad.
         */
        @Override
        public boolean onDown(MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int halfIcon = FontTextSticker.this.iconSize / 2;
            RectF touchRect = new RectF(x - halfIcon, y - halfIcon, halfIcon + x, halfIcon + y);
            // Corners map to actions: top-left delete, top-right edit, bottom-right scale and
            // rotate, bottom-left flip or copy. On a tiny sticker where several corners fit in the
            // square, delete wins.
            if (touchRect.contains(FontTextSticker.this.mappedPoints[0], FontTextSticker.this.mappedPoints[1])) {
                FontTextSticker.this.clickType = ClickType.DELETE;
            } else if (touchRect.contains(FontTextSticker.this.mappedPoints[2], FontTextSticker.this.mappedPoints[3])) {
                FontTextSticker.this.clickType = ClickType.EDITOR;
            } else if (touchRect.contains(FontTextSticker.this.mappedPoints[4], FontTextSticker.this.mappedPoints[5])) {
                FontTextSticker.this.clickType = ClickType.SCALE;
            } else if (touchRect.contains(FontTextSticker.this.mappedPoints[6], FontTextSticker.this.mappedPoints[7])) {
                FontTextSticker.this.clickType = ClickType.FLIP;
            } else {
                RectF bounds = new RectF();
                // clipPath is the quad from the last drawControls, which runs only while inEdit,
                // so after deselection the hit area is the last outline that was drawn.
                FontTextSticker.this.clipPath.computeBounds(bounds, true);
                Region region = new Region();
                // A Region clipped to the quad's bounds turns the path into a point set for
                // contains.
                region.setPath(FontTextSticker.this.clipPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

                if (region.contains(x, y)) {
                    if (FontTextSticker.this.deselected) {
                        FontTextSticker.this.deselected = false;
                    }

                    if (!FontTextSticker.this.inEdit) {
                        // A touch inside turns the controls back on and clears the deselected
                        // state.
                        FontTextSticker.this.inEdit = true;
                        FontTextSticker.this.postInvalidate();
                    }

                    FontTextSticker.this.clickType = ClickType.IMAGE;
                } else {
                    // A touch outside hides the controls and marks the sticker deselected, which
                    // makes onTouchEvent decline the gesture.
                    if (FontTextSticker.this.inEdit) {
                        FontTextSticker.this.inEdit = false;
                        FontTextSticker.this.postInvalidate();
                    }

                    if (!FontTextSticker.this.deselected) {
                        FontTextSticker.this.deselected = true;
                    }

                    FontTextSticker.this.clickType = ClickType.OUT;
                }
            }

            // Body touches bring the sticker above its siblings and tell the owner it is selected.
            if (FontTextSticker.this.clickType == ClickType.IMAGE) {
                FontTextSticker.this.operationListener.onTouchStarted(FontTextSticker.this);
                FontTextSticker.this.bringToFront();
                FontTextSticker.this.invalidate();
                FontTextSticker.this.operationListener.onSelected(FontTextSticker.this);
            }

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {

            // SCALE (ordinal 2) drags the bottom-right handle to scale and rotate with one finger;
            // IMAGE (ordinal 4) moves the sticker with one finger or pinches it with two.
            switch (FontTextSticker.this.clickType.ordinal()) {
                case 2:
                    if (moveEvent.getPointerCount() <= 1) {
                        // Only a single finger drives the handle; a second finger on it is
                        // ignored.
                        FontTextSticker.handleMultiTouch(FontTextSticker.this, moveEvent);
                    }
                    break;
                case 4:
                    FontTextSticker.this.operationListener.onTouchStarted(FontTextSticker.this);
                    if (moveEvent.getPointerCount() == 2) {
                        // A zero sum of the saved touches means there is no baseline yet, so the
                        // current fingers become the baseline and the first ratio is 1.
                        if (FontTextSticker.this.touchX + FontTextSticker.this.touchY + FontTextSticker.this.secondTouchX + FontTextSticker.this.secondTouchY == 0.0F) {
                            float firstX = moveEvent.getX(0);
                            float firstY = moveEvent.getY(0);
                            float secondX = moveEvent.getX(1);
                            float secondY = moveEvent.getY(1);
                            FontTextSticker.this.touchX = firstX;
                            FontTextSticker.this.touchY = firstY;
                            FontTextSticker.this.secondTouchX = secondX;
                            FontTextSticker.this.secondTouchY = secondY;
                        }

                        FontTextSticker.handleMultiTouch(FontTextSticker.this, moveEvent);
                    } else if (moveEvent.getPointerCount() == 1) {
                        // distanceX and distanceY are the previous position minus the current one,
                        // hence the negation.
                        FontTextSticker.this.matrix.postTranslate(-distanceX, -distanceY);
                        FontTextSticker.this.updateMatrix();
                        // The horizontal centre comes from the edit and delete icon rects placed
                        // in the last onDraw, so it reflects the position before this move.
                        int centerX = Math.round(FontTextSticker.this.deleteRect.right - FontTextSticker.this.editRect.left) / 2 + FontTextSticker.this.editRect.left;
                        int halfCanvasWidth = FontTextSticker.this.CanvasWidth / 2;
                        int offsetX = centerX - halfCanvasWidth;
                        // Within dp2px(5) of the canvas centre, the sticker jumps onto the centre
                        // once; for example, a centre at 538 against 540 shifts it by 2. The latch
                        // stops it from snapping again until it moves dp2px(5) or more away.
                        if (Math.abs(offsetX) < DensityUtils.dp2px(5) && !FontTextSticker.this.horizontallyCentered) {
                            FontTextSticker.this.matrix.postTranslate(halfCanvasWidth - centerX, 0.0F);
                            FontTextSticker.this.updateMatrix();
                            if (FontTextSticker.this.helpView != null) {
                                FontTextSticker.this.helpView.setVisibility(View.VISIBLE);
                                FontTextSticker.this.helpView.setIsCenterHorizontal(true);
                            }

                            FontTextSticker.this.horizontallyCentered = true;
                        } else if (Math.abs(offsetX) >= DensityUtils.dp2px(5)) {
                            if (FontTextSticker.this.helpView != null) {
                                FontTextSticker.this.helpView.setIsCenterHorizontal(false);
                            }

                            // Moving far enough away releases the latch and clears the guide.
                            FontTextSticker.this.horizontallyCentered = false;
                        }

                        // The vertical centre comes from the delete icon's top and the rotate
                        // icon's bottom, and snaps the same way.
                        int centerY = Math.round(FontTextSticker.this.rotateRect.bottom - FontTextSticker.this.deleteRect.top) / 2 + FontTextSticker.this.deleteRect.top;
                        int halfCanvasHeight = FontTextSticker.this.CanvasHeight / 2;
                        int offsetY = centerY - halfCanvasHeight;
                        if (Math.abs(offsetY) < DensityUtils.dp2px(5) && !FontTextSticker.this.verticallyCentered) {
                            FontTextSticker.this.matrix.postTranslate(0.0F, halfCanvasHeight - centerY);
                            FontTextSticker.this.updateMatrix();
                            if (FontTextSticker.this.helpView != null) {
                                FontTextSticker.this.helpView.setVisibility(View.VISIBLE);
                                FontTextSticker.this.helpView.setIsCenterVertical(true);
                            }

                            FontTextSticker.this.verticallyCentered = true;
                        } else if (Math.abs(offsetY) >= DensityUtils.dp2px(5)) {
                            if (FontTextSticker.this.helpView != null) {
                                FontTextSticker.this.helpView.setIsCenterVertical(false);
                            }

                            FontTextSticker.this.verticallyCentered = false;
                        }
                    }
            }

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // DELETE (0) and EDITOR (1) forward to the owner, and IMAGE (4) reports a touch; a tap
            // on the SCALE handle does nothing.
            switch (FontTextSticker.this.clickType.ordinal()) {
                case 0:
                    FontTextSticker.this.operationListener.onDeleteRequested(FontTextSticker.this);
                    break;
                case 1:
                    FontTextSticker.this.operationListener.onEditRequested(FontTextSticker.this);
                    break;
                case 4:
                    FontTextSticker.this.operationListener.onTouchStarted(FontTextSticker.this);
                    break;
                case 6:
                    // Flips on framed stickers apply to the already flipped image, so the four
                    // states build on each other: 1 is horizontal, 2 is horizontal then vertical
                    // (a half turn), 3 is vertical only, and 4 returns to the original, after
                    // which the counter wraps to 0.
                    if (FontTextSticker.this.imageBitmap != null) {
                        FontTextSticker.this.flipCount++;
                        FontTextSticker.this.flipMatrix.reset();
                        if (FontTextSticker.this.flipCount == 1) {
                            FontTextSticker.this.flipMatrix.postScale(-1, 1);
                        } else if (FontTextSticker.this.flipCount == 2) {
                            FontTextSticker.this.flipMatrix.postScale(1, -1);
                        } else if (FontTextSticker.this.flipCount == 3) {
                            FontTextSticker.this.flipMatrix.postScale(-1, 1);
                        } else if (FontTextSticker.this.flipCount == 4) {
                            FontTextSticker.this.flipMatrix.postScale(1, -1);
                            FontTextSticker.this.flipCount = 0;
                        }

                        // Replaces imageBitmap with the flipped copy; refresh then redraws the
                        // sticker.
                        FontTextSticker.this.imageBitmap = Bitmap.createBitmap(FontTextSticker.this.imageBitmap, 0, 0, FontTextSticker.this.imageBitmap.getWidth(), FontTextSticker.this.imageBitmap.getHeight(), FontTextSticker.this.flipMatrix, true);
                        FontTextSticker.this.refresh();
                    } else if (FontTextSticker.this.canEdit) {
                        FontTextSticker.this.operationListener.onFlipRequested(FontTextSticker.this);
                    }
            }

            return true;
        }

    }
}
