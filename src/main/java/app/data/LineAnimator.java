/*
 * Keeps the geometry of a pair of horizontal lines: a center point and the spacing between them.
 * It paints the lines into a LineView's bitmap, hit-tests touches near either line, and ties three
 * fade animations to redraws. bindLineView must run before anything that touches the view or the
 * animations. allocateBitmap must supply a canvas before drawLines paints. animState, set from
 * outside this class, picks what each animation does at its start and end.
 */
package app.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.module.LineView;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;

import app.geometry.IntRange;

public class LineAnimator {
    public Animation alphaInLine;
    public boolean animating;

    /**
     * Read by the animation listener; only values 1, 2 and 3 trigger line updates or redraws.
     */
    public int animState;
    /**
     * Center of the line pair. Both x and y start at half the screen width.
     */
    public IntRange centerRange;
    public Context context;
    /**
     * Display density, used to turn the 40 dp hit margin into pixels.
     */
    public float density;

    public IntRange baseRange;
    public IntRange lineRange;
    public Animation lineAlphaOut;
    public LineView lineView;
    /**
     * Gap between the two lines in pixels. It starts at 40% of the screen height, for example 800
     * on a 2000-pixel-tall display.
     */
    public float lineSpacing;
    public int screenWidth;
    public float lineTop;
    public float lineBottom;
    public Animation lineAlphaIn;
    public int mode;
    public int screenHeight;
    public float offsetY;
    public boolean clipPending;
    /** Touch state of a drag on the band: where it went down and where it is now. */
    public IntRange downPoint = new IntRange();
    public IntRange movePoint = new IntRange();
    public float downX;
    public float downY;
    public boolean moved;
    /** Set while a border of the band is dragged; resizeEdge is 1 for the top one, 2 the bottom. */
    public boolean resizing;
    public int resizeEdge;
    public float resizeLastY;

    /**
     * Display metrics are read once here; later size changes do not update screenWidth,
     * screenHeight or the defaults derived from them.
     */
    public LineAnimator(Context context) {
        this.baseRange = new IntRange();
        this.lineRange = new IntRange();
        this.centerRange = new IntRange();

        this.context = context;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        IntRange intRange = this.centerRange;
        intRange.y = this.screenWidth / 2;
        intRange.x = this.screenWidth / 2;
        this.lineSpacing = ((float) this.screenHeight * 0.4F);

        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * The three animations receive the same listener through setupAnimation, and that listener
     * dereferences lineView, so the view has to be bound before any animation starts.
     */
    public void bindLineView(LineView lineView) {
        this.lineView = lineView;
        this.lineAlphaIn = AnimationUtils.loadAnimation(this.context, R.anim.line_alpha_in);
        this.alphaInLine = AnimationUtils.loadAnimation(this.context, R.anim.alpha_in_line);
        this.lineAlphaOut = AnimationUtils.loadAnimation(this.context, R.anim.line_alpha_out);
        setupAnimation(this.lineAlphaIn);
        setupAnimation(this.alphaInLine);
        setupAnimation(this.lineAlphaOut);
    }

    // draws both horizontal lines into the line view's bitmap
    public final void drawLines() {
        LineView lineView = this.lineView;
        float centerY = this.centerRange.y;
        float spacing = this.lineSpacing;
        // save and restore keep this pass's clip from carrying over to later draws on the same
        // canvas.
        lineView.canvas.save();
        if (lineView.clipRect != null) {
            // When recenterClip is set, the clip rect is shifted once so its center matches the
            // center of the canvas clip bounds, and then the flag is cleared.
            if (lineView.recenterClip) {
                Rect clipBounds = lineView.canvas.getClipBounds();
                int clipCenterX = clipBounds.centerX();
                int clipCenterY = clipBounds.centerY();
                float rectCenterX = lineView.clipRect.centerX();
                float rectCenterY = lineView.clipRect.centerY();
                lineView.clipRect.offset(clipCenterX - rectCenterX, clipCenterY - rectCenterY);
                lineView.recenterClip = false;
            }
            lineView.canvas.clipRect(lineView.clipRect);
        }
        lineView.canvas.drawPaint(lineView.clearPaint);
        float halfSpacing = spacing / 2.0F;
        // Each line's y is clamped to 0..viewHeight. Example: center 500 and spacing 800 give 100
        // and 900; with a viewHeight of 850, the lower line is drawn at 850.
        float topY = FilterShop.clamp(centerY - halfSpacing, 0.0F, lineView.viewHeight);
        float bottomY = FilterShop.clamp(centerY + halfSpacing, 0.0F, lineView.viewHeight);
        Canvas topCanvas = lineView.canvas;
        int width = lineView.viewWidth;
        // Each line runs from one view width left of the bitmap to one view width past its right
        // edge.
        topCanvas.drawLine(-width, topY, width * 2, topY, lineView.linePaint);
        Canvas bottomCanvas = lineView.canvas;
        int width1 = lineView.viewWidth;
        bottomCanvas.drawLine(-width1, bottomY, width1 * 2, bottomY, lineView.linePaint);
        lineView.canvas.restore();
        Bitmap bitmap = lineView.bitmap;
        // The bitmap is handed to the view only if it exists and is not recycled; invalidate runs
        // in either case.
        if (bitmap != null && !bitmap.isRecycled()) {
            lineView.setImageBitmap(lineView.bitmap);
        }
        this.lineView.invalidate();
    }

    // 1: near the upper line, 2: near the lower line, 0: neither
    public int hitTestLine(MotionEvent motionEvent) {
        double y2 = (double) motionEvent.getY();
        double y1 = (double) this.centerRange.y - this.lineSpacing / 2.0;
        double y3 = this.lineSpacing / 2.0 + (double) this.centerRange.y;
        // Example: center 1000 and spacing 800 put the lines at 600 and 1400; at density 2.5 the
        // margin is 100 px. Then y 550 gives 1, y 1450 gives 2, and y exactly 600 gives 0.
        double d4 = (double) (this.density * 40.0F);
        // Returns 1 only within 40 dp above the upper line. Returns 2 only
        // within 40 dp below the lower line. Points between the lines give 0.
        if (y1 - y2 >= d4 || y2 >= y1) {
            return y2 - y3 < d4 && y2 > y3 ? 2 : 0;
        } else {
            return 1;
        }
    }

    /**
     * Replaces the view's bitmap with a new ARGB_4444 bitmap of the given size and builds a canvas
     * on it. drawLines paints through that canvas, so this must run before the first draw.
     */
    public void allocateBitmap(int width, int height) {
        LineView lineView = this.lineView;
        if (lineView.bitmap != null) {
            lineView.bitmap = null;
        }
        if (lineView.canvas != null) {
            lineView.canvas = null;
        }
        lineView.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Bitmap bitmap = lineView.bitmap;
        // The canvas is created only for a usable bitmap; otherwise the canvas stays null.
        if (bitmap != null && !bitmap.isRecycled()) {
            lineView.canvas = new Canvas(lineView.bitmap);
        }
    }

    /**
     * Fill-after keeps the final alpha once an animation ends. At start, states 1 and 2 push the
     * center into the view and make it visible, while state 3 only pushes the center. At end,
     * states 1 through 3 each repaint the lines.
     */
    public final void setupAnimation(Animation animation) {
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                int state = animState;
                if (state == 1) {
                    drawLines();
                } else if (state == 2) {
                    drawLines();
                } else if (state == 3) {
                    drawLines();
                }

            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                int state = animState;
                if (state == 1) {
                    updateLines();
                    lineView.setVisibility(View.VISIBLE);
                } else if (state == 2) {
                    updateLines();
                    lineView.setVisibility(View.VISIBLE);
                } else if (state == 3) {
                    updateLines();
                }

            }
        });
    }

    /**
     * Passes the current center and spacing to the LineView and schedules a redraw; this method
     * paints nothing onto the canvas itself.
     */
    public final void updateLines() {
        this.lineView.setLineCenter(this.centerRange.x, this.centerRange.y, this.lineSpacing);
        this.lineView.invalidate();
    }
}
